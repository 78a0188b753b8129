/*
 * Opens the help screens for adding a car and the QR scan screen. Each guide must show the title
 * and question for the topic passed in its intent extra, and the back, bind and cancel buttons
 * must close their screens.
 */
package com.teldelia.ble.smartcar.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teldelia.ble.smartcar.CarCodeActivity;
import com.teldelia.ble.smartcar.DevicesTestSupport;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.me.addstep.QRCodeScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarGuidesTest extends DevicesTestSupport {

    @Test
    public void guidesShowTheirTopicAndClose() {
        AddUserCarTipsActivity tips = launch(AddUserCarTipsActivity.class,
                new Intent(app, AddUserCarTipsActivity.class).putExtra("Tips-Type", "tyre"));
        assertEquals("轮胎规格 什么是轮胎规格?", text(tips, R.id.tv_title) + " " + text(tips, R.id.tv_tips_title));
        tap(tips, R.id.iv_back);
        // The engine-number guide is selected by the extra value fadong and checked through its
        // two title views.
        CarCodeActivity code = launch(CarCodeActivity.class, new Intent(app, CarCodeActivity.class).putExtra("type", "fadong"));
        assertEquals("发动机号 什么是发动机号?", text(code, R.id.title) + " " + text(code, R.id.cartitle_tv));
        AddUserCarSucessActivity done = launch(AddUserCarSucessActivity.class);
        tap(done, R.id.btn_bind_device);
        QRCodeScanActivity scan = launch(QRCodeScanActivity.class);
        tap(scan, R.id.iv_cancle_scan);
        // All three screens must be finishing after their close buttons are tapped.
        assertTrue(tips.isFinishing() && done.isFinishing() && scan.isFinishing());
    }
}
