package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.ReceiverTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TyHomeActivityTest extends ReceiverTestSupport {

    @Test
    public void realTimeViewShowsTheReceiversTyres() throws Exception {
        TyHomeActivity home = openTyHome();
        receiver.tyres(G1_IDS[0] + "/30/250", G1_IDS[3] + "/31/150");
        TextView lf = home.findViewById(R.id.tv_press_value_lf);
        await("the readings", () -> !"---".equals(lf.getText().toString()));
        System.out.println(lf.getText() + " " + ((TextView) home.findViewById(R.id.tv_press_value_rr)).getText() + " " + ((TextView) home.findViewById(R.id.tv_tire_pressure_error)).getText());
    }
}
