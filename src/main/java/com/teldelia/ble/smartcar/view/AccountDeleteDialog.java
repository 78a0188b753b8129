/*
 * Full-screen confirmation dialog for deleting one account. A caller fills in the message, user id
 * and list position with setText. Tapping the confirm image hands that id and position back
 * through the base class's mInface callback and then closes the dialog. The cancel image and a tap
 * on the outer background layout only close it.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseDialog;

public class AccountDeleteDialog extends BaseDialog {
    private RelativeLayout dialog_rl;
    private ImageView surechoose_iv;
    private ImageView cancelchoose_iv;
    private TextView deleteaccount_tv;
    private String userid;
    private String text;
    private int position;

    /**
     * The content view is set in the constructor, before onCreate runs init(), so the findViewById
     * lookups in initView can find the views.
     */
    public AccountDeleteDialog(Context context) {
        super(context, R.style.MyFullDialog);
        setContentView(R.layout.dialog_deleteaccount);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.surechoose_iv:
                // userid and position are whatever the last setText call stored; if setText was
                // never called, they are null and 0.
                mInface.setValue(userid,position);
                mDialog.dismiss();
                break;
            case R.id.cancelchoose_iv:
                dismiss();
                break;
            case R.id.dialog_rl:
                mDialog.dismiss();
                break;

        }
    }

    /**
     * deleteaccount_tv is assigned only in initView, so this needs that lookup to have run first.
     */
    public void setText(String text,String userid,int position) {
        deleteaccount_tv.setText(text);
        this.userid = userid;
        this.position = position;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        dialog_rl = (RelativeLayout) findViewById(R.id.dialog_rl);
        surechoose_iv = (ImageView) findViewById(R.id.surechoose_iv);
        cancelchoose_iv = (ImageView) findViewById(R.id.cancelchoose_iv);
        deleteaccount_tv = (TextView) findViewById(R.id.deleteaccount_tv);

    }

    @Override
    public void setListener() {
        dialog_rl.setOnClickListener(this);
        surechoose_iv.setOnClickListener(this);
        cancelchoose_iv.setOnClickListener(this);

    }
}
