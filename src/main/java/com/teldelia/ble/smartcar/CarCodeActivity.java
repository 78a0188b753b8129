/*
 * Shows one of three pairing-guide screens, picked by the "type" string that the starting intent
 * carries. onCreate sets the layout and calls the base class init(). initView must fill the view
 * fields before initData runs, since initData writes into them. onClick and both response
 * callbacks are empty, so the screen does not change once it is filled.
 */
package com.teldelia.ble.smartcar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;

/**
 * 配对指南为此类
 * 通过intent传入type不同，显示不同的标题、说明和图片
 * */
public class CarCodeActivity extends BaseActivity {
    private TextView cartitle_tv;
    private TextView carcontent_tv;
    private TextView carcontent_tv1;
    private ImageView car_iv;
    private TextView title;
    private String type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_code);
        init();
    }

    @Override
    public void initView() {
        title=(TextView) findViewById(R.id.title);
        cartitle_tv=(TextView) findViewById(R.id.cartitle_tv);
        carcontent_tv=(TextView) findViewById(R.id.carcontent_tv);
        carcontent_tv1=(TextView) findViewById(R.id.carcontent_tv1);
        car_iv=(ImageView) findViewById(R.id.car_iv);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
        // 得到type 来设置不同的标题
        type=getIntent().getStringExtra("type");
        // Matching uses endsWith, so any string ending in "carcode", such as "xcarcode", takes
        // this branch. A type matching none of the three suffixes leaves every view as the layout
        // defines it.
        if(type.endsWith("carcode")){
            cartitle_tv.setText(getResources().getString(R.string.what_carcode));
            carcontent_tv.setText(getResources().getString(R.string.carcode_introduce));
            car_iv.setImageResource(R.drawable.peidui_cheliang);
            title.setText(getResources().getString(R.string.carcode));
        }else if(type.endsWith("fadong")){
            cartitle_tv.setText(getResources().getString(R.string.what_fadong));
            carcontent_tv.setText(getResources().getString(R.string.fadong_introduce));
            car_iv.setImageResource(R.drawable.peidui_fadongji);
            title.setText(getResources().getString(R.string.fadongtype));
        }else if(type.endsWith("guige")){
            cartitle_tv.setText(getResources().getString(R.string.what_luntaiguige));
            carcontent_tv.setText(getResources().getString(R.string.luntaiguige_introduce1));
            // Only the tyre-size guide fills the second text view; the other two branches leave it
            // at its layout text.
            carcontent_tv1.setText(getResources().getString(R.string.luntaiguige_introduce2));
            car_iv.setImageResource(R.drawable.peidui_luntai3);
            title.setText(getResources().getString(R.string.carmodel));
        }

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean reponeBean) {

    }

    @Override
    public void OnResponse(String json, int id) {

    }
}
