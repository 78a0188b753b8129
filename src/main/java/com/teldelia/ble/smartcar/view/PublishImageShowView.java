/*
 * Builds a GridView of picked images, sized to a set width, plus a count label, and hands out the
 * inflated root through getView. The constructor inflates the views, wires them and seeds the grid
 * with an empty path list. Each time the list changes, initGridView resizes the grid to one column
 * per image plus one extra column. The PublishImageShowAdapter receives this object as a
 * constructor argument.
 */
package com.teldelia.ble.smartcar.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.PublishImageShowAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublishImageShowView {
    private Context mContext;
    private Activity mActivity;
    private GridView publishimageshow_gv;
    /**
     * Public, so code outside this class can set the count text directly.
     */
    public TextView choose_count_tv;
    private View mView;
    private PublishImageShowAdapter mAdapter;
    private PublishImageShowView mObject;

    public PublishImageShowView(Context context, Activity activity){
        mContext = context;
        mActivity = activity;
        mObject = this;
        initView();
        setListener();
        initData();
    }

    public void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.publishimageshow, null);
        publishimageshow_gv = (GridView) mView.findViewById(R.id.publishimageshow_gv);
        choose_count_tv = (TextView) mView.findViewById(R.id.choose_count_tv);
    }

    public void setListener() {
    }

    public void initData() {
        // Sized for one image although the list is empty, which gives two columns at start.
        initGridView(1);
        ArrayList<String> pathList = new ArrayList<>();
        mAdapter = new PublishImageShowAdapter(mContext, mActivity, mObject);
        mAdapter.setImagePathList(pathList);
        publishimageshow_gv.setAdapter(mAdapter);
    }

    public View getView(){
        return mView;
    }

    /**
     * Resizes the grid for the new list and installs a fresh adapter on each call rather than
     * updating the old one.
     */
    public void setImagePathList(List<String> imagePathList) {
        initGridView(imagePathList.size());
        mAdapter = new PublishImageShowAdapter(mContext, mActivity, mObject);
        mAdapter.setImagePathList(imagePathList);
        publishimageshow_gv.setAdapter(mAdapter);
    }

    /**
     * For changes to the list that the current adapter already holds; size is the new image count.
     */
    public void updateFace(int size) {
        initGridView(size);
        mAdapter.notifyDataSetChanged();
    }

    private void initGridView(int size) {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Three columns span the screen width minus 30 pixels, so on a 1080-pixel-wide display
        // each column is 350 pixels.
        int columWidth = (dm.widthPixels - 30) / 3;
        // One column more than there are images. With 2 images and 350-pixel columns the grid has
        // 3 columns and is 1050 pixels wide; from 3 images on it is wider than that screen.
        int groupSize = size + 1;
        int gridViewWidth = columWidth * groupSize;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        publishimageshow_gv.setLayoutParams(params);
        publishimageshow_gv.setColumnWidth(columWidth);
        publishimageshow_gv.setNumColumns(groupSize);
        publishimageshow_gv.setHorizontalSpacing(2);
    }
}
