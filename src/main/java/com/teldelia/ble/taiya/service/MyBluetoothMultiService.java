package com.teldelia.ble.taiya.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * G1/C530 接收器的 GATT 服务. 第一版: 只有 FreeGo1 界面用到的部分 (按类名启动、查询、停止);
 * 与接收器的连接和数据由 G1 接收器部分补全
 */
public class MyBluetoothMultiService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
