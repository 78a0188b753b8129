/*
 * Shows the "与我相关" list screen: it sets a layout and title and binds a BBSAreaListAdapter in its
 * "atme" mode with the bbs_special_item row layout. It sends no request, and its response
 * callbacks, listener setup and click switch do nothing.
 */
package com.teldelia.ble.smartcar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.BBSAreaListAdapter;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.ArticlesBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;

import java.util.ArrayList;
import java.util.List;

/*
 * 与我相关
 */
public class BGBBSAtMeActivity extends BaseActivity {
    private ListView bbs_special_list;
    BBSAreaListAdapter bbsadapter;
    List<ArticlesBean.ArticleBean> mdata;
    private RelativeLayout bbs_myfav_manager;
    private TextView bbs_myfav_manager_edit;
    private TextView bbs_myfav_manager_complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void OnResponse(String result, int responeType) {

    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean aResponeObject) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    @Override
    public void initView() {
        // initData looks up the title view in this layout, so initView must run before it.
        setContentView(R.layout.bbs_special_myfav_list);
        bbs_special_list = (ListView) findViewById(R.id.bbs_special_list);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
        TextView tttt = (TextView) findViewById(R.id.titlename);
        // The title is set from a literal string rather than a string resource.
        tttt.setText("与我相关");
        new ArrayList<ArticlesBean.ArticleBean>();
        // The "atme" string is passed to the adapter along with the row layout.
        bbsadapter = new BBSAreaListAdapter(this, mdata, R.layout.bbs_special_item, "atme");
        bbs_special_list.setAdapter(bbsadapter);
    }
}
