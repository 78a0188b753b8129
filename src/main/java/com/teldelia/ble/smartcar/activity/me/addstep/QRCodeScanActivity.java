/*
 * Shows the scan screen layout and closes it when the cancel image is tapped; no other data or
 * logic is handled here.
 */
package com.teldelia.ble.smartcar.activity.me.addstep;

import android.widget.ImageView;

import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;

/**二维码扫描绑定界面*/
public class QRCodeScanActivity extends BaseActivity {

    private ImageView mIvCancleQR;

    @Override
    protected void onViewClick(int viewId) {
        switch (viewId) {
            case R.id.iv_cancle_scan:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_qrcode_scan);
        mIvCancleQR = (ImageView) findViewById(R.id.iv_cancle_scan);
    }

    @Override
    public void initListener() {
        // The activity itself is the listener, so the tap reaches onViewClick, where
        // iv_cancle_scan finishes.
        mIvCancleQR.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }
}
