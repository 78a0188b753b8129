/*
 * Dialog that shows one image loaded from a URI; it closes when the user touches outside it, and
 * its click, data and listener hooks are empty.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseDialog;

public class BigImageShowDialog extends BaseDialog {
    private ImageView bigimageshow_iv;

    public BigImageShowDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_bigimageshow);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        bigimageshow_iv = (ImageView) findViewById(R.id.bigimageshow_iv);

    }

    @Override
    public void setListener() {

    }

    /**
     * Loading goes through the application's shared imageLoader with its headoptions display
     * settings, so bigimageshow_iv must already have been looked up in initView.
     */
    public void setImageShow(String uri){
        ExampleApplication.getInstance().imageLoader.displayImage(uri, bigimageshow_iv, ExampleApplication.getInstance().headoptions);
    }
}
