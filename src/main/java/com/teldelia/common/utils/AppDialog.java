/*
 * Shows a one-button alert asking the user to connect the Bluetooth device before continuing; the
 * button's click listener does nothing itself.
 */
package com.teldelia.common.utils;

import android.content.Context;
import android.view.View;

import com.teldelia.widget.AlertDialog;

public class AppDialog {

    /**
     * 应用通用Dialog-蓝牙断开弹窗
     */
    public static void showBleDisconnect(Context context) {
        new AlertDialog(context).builder().setMsg("请连接蓝牙设备再进行操作").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }
}
