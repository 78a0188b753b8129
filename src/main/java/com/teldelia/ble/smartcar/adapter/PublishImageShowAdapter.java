/*
 * Shows the chosen image paths in a grid that ends with a "last" sentinel cell. The sentinel opens
 * the photo chooser, and every other cell shows its image with a close button that removes it.
 * setImagePathList appends the sentinel and refreshes. noticChange refreshes the grid and writes
 * the image count, excluding the sentinel, into the host view's counter. getCount reads the list
 * directly, so setImagePathList must run before the adapter is asked for rows.
 */
package com.teldelia.ble.smartcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.BBSSelfPhotoChooseActivity;
import com.teldelia.ble.smartcar.view.PublishImageShowView;

import java.util.List;

public class PublishImageShowAdapter extends BaseAdapter{

    private Context mContext;
    private List<String> mImagePathList;
    private PublishImageShowView showView;
    private Activity mActivity;

    public PublishImageShowAdapter(Context context, Activity activity, PublishImageShowView publishImageShowView){
        this.mContext = context;
        this.mActivity = activity;
        this.showView = publishImageShowView;
    }

    public void setImagePathList(List<String> list){
        mImagePathList = list;
        // The sentinel is added to the caller's own list. Two paths become three cells, and the
        // counter shows 2.
        mImagePathList.add("last");
        noticChange();
    }

    @Override
    public int getCount() {
        return mImagePathList.size();
    }

    @Override
    public Object getItem(int i) {
        return mImagePathList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int mPosition, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.publishimageshow_item, null);
            viewHolder.publishchooseimage_iv = (ImageView) convertView.findViewById(R.id.publishchooseimage_iv);
            viewHolder.publishchooseimage_close_iv = (ImageView) convertView.findViewById(R.id.publishchooseimage_close_iv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The sentinel cell is recognised by string equality with "last".
        if (mImagePathList.get(mPosition).equals("last")){
            viewHolder.publishchooseimage_iv.setImageResource(R.drawable.lt_86);
            viewHolder.publishchooseimage_close_iv.setVisibility(View.GONE);
            viewHolder.publishchooseimage_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, BBSSelfPhotoChooseActivity.class);
                    // Started through the given activity, so the chooser's result returns to that
                    // activity with request code 20001.
                    mActivity.startActivityForResult(intent, 20001);
                }
            });
        }else {
            ExampleApplication.getInstance().imageLoader.displayImage(mImagePathList.get(mPosition), viewHolder.publishchooseimage_iv,ExampleApplication.getInstance().headoptions);
            viewHolder.publishchooseimage_close_iv.setVisibility(View.VISIBLE);
            // Clears any chooser listener left on a recycled view that last showed the sentinel.
            viewHolder.publishchooseimage_iv.setOnClickListener(null);
        }

        // Set on every cell, but the close button is hidden on the sentinel. updateFace receives
        // the list size including the sentinel.
        viewHolder.publishchooseimage_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImagePathList.remove(mPosition);
                noticChange();
                showView.updateFace(mImagePathList.size());
            }
        });

        return convertView;
    }


    public static class ViewHolder{
        private ImageView publishchooseimage_iv, publishchooseimage_close_iv;
    }

    public void noticChange(){
        notifyDataSetChanged();
        String dateString = mContext.getResources().getString(R.string.publishchoosecount);
        // Subtracts one for the sentinel.
        String choosecount = String.format(dateString, mImagePathList.size() - 1);
        showView.choose_count_tv.setText(choosecount);
    }
}
