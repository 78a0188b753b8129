/*
 * Asks the user to confirm a deliberate disconnect and answers the calling screen through the
 * result code alone. The cancel image returns 20012, while the confirm image and any touch that
 * reaches the activity itself return 20013. Each choice closes the screen.
 */
package com.teldelia.ble.smartcar;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;

/**
 * 主动断连
 */
public class TyBleReConnectActivity extends BaseActivity {
    private ImageView cancelchoose_iv;
    private ImageView surechoose_iv;
    private TextView mTvFailText;
    private boolean isStartUnBindFace = false;

    @Override
    public void initView() {
        mTvFailText = (TextView) findViewById(R.id.tv_fail_text);
        surechoose_iv = (ImageView) findViewById(R.id.surechoose_iv);
        cancelchoose_iv = (ImageView) findViewById(R.id.cancelchoose_iv);
    }

    @Override
    public void setListener() {
        surechoose_iv.setOnClickListener(this);
        cancelchoose_iv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        isStartUnBindFace = getIntent().getBooleanExtra("isStartUnBindFace",
                false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelchoose_iv:

                // 20012 and 20013 are the only results this screen sets, and the caller tells
                // cancel from confirm by them.
                setResult(20012);
                finish();
                break;
            case R.id.surechoose_iv:
                setResult(20013);
                finish();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no child view takes counts as confirming; repeated events in the same
        // gesture only set the same result again.
        setResult(20013);
        finish();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ty_ble_re_connect);
        init();
    }


    @Override
    public void OnResponse(String result, int id) {

    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean res) {

    }

}
