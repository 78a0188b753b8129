/*
 * Full-screen dialog that previews a head image bitmap and asks the user to confirm it. Confirming
 * closes the dialog and then reports the fixed values 0 and 30003 through the base class's mInface
 * callback. Cancelling, or any touch on the background layout, just closes it.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseDialog;

public class ChooseDialog extends BaseDialog {
    private RelativeLayout dialog_rl;
    private ImageView choosehead_iv;
    private ImageView surechoose_iv;
    private ImageView cancelchoose_iv;
    public ChooseDialog(Context context) {
        super(context, R.style.MyFullDialog);
        setContentView(R.layout.activity_changehead_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.surechoose_iv:
                mDialog.dismiss();
                // The dismiss comes before the callback here, so the receiver runs with the dialog
                // already closed.
                mInface.setValue(0, 30003);
                break;
            case R.id.cancelchoose_iv:
                mDialog.dismiss();
                break;
        }
    }

    @Override
    public void setListener() {
        dialog_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Closes on the first touch event of any kind; returning false leaves the event
                // unconsumed, so the layout's own touch handling still runs.
                mDialog.dismiss();


                return false;
            }
        });
        surechoose_iv.setOnClickListener(this);
        cancelchoose_iv.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        dialog_rl = (RelativeLayout) findViewById(R.id.dialog_rl);
        choosehead_iv = (ImageView) findViewById(R.id.choosehead_iv);
        surechoose_iv = (ImageView) findViewById(R.id.surechoose_iv);
        cancelchoose_iv = (ImageView) findViewById(R.id.cancelchoose_iv);

    }

    /**
     * choosehead_iv is assigned in initView, so that lookup must have run before the caller passes
     * in the bitmap to preview.
     */
    public void setImageView(Bitmap bitmap) {
        choosehead_iv.setImageBitmap(bitmap);
    }
}
