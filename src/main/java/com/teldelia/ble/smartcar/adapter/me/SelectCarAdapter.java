/*
 * Binds UserCarDetial items into item_add_step_select_car rows, showing each car's nickname,
 * brand, bound device label and a bound or unbound icon. Unlike the management list, rows have no
 * edit panel and no click handling of their own. showArrow only switches the check arrow between
 * visible and invisible. The list is held by reference, and ViewHolder recycling means every bound
 * view is reset on each getView call.
 */
package com.teldelia.ble.smartcar.adapter.me;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.greendao.entity.UserCarDetial;

import java.util.ArrayList;
import java.util.List;

public class SelectCarAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The empty list is replaced in the constructor, so a null argument makes getCount throw
     * NullPointerException.
     */
    private List<UserCarDetial> mList = new ArrayList<UserCarDetial>();
    private boolean showArrow;
    private UserCarDetial mUserCarDetial;


    public SelectCarAdapter(Context context, List<UserCarDetial> list) {
        this(context, list, true);
    }

    public SelectCarAdapter(Context context, List<UserCarDetial> list, boolean showArrow) {
        mContext = context;
        mList = list;
        this.showArrow = showArrow;
    }



    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so it is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and looked up; a recycled row reuses the holder stored in its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_add_step_select_car, null);
            holder.mIvConnectStatus = (ImageView) convertView.findViewById(R.id.iv_cars_connect_status);
            holder.mTvCarName = (TextView) convertView.findViewById(R.id.tv_car_name);
            holder.mTvCarBrand = (TextView) convertView.findViewById(R.id.tv_car_brand);
            holder.mTvDeviceName = (TextView) convertView.findViewById(R.id.tv_bind_device_name);
            holder.mIvDeviceCheck = (ImageView) convertView.findViewById(R.id.iv_car_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This field is shared across calls and keeps only the last car bound.
        mUserCarDetial = mList.get(position);
        holder.mTvCarName.setText(mUserCarDetial.getNickname());
        holder.mTvCarBrand.setText(mUserCarDetial.getBrand());

        // The label takes the device name first, then the device type, then the gray "无". The
        // color is set each time so a recycled row loses the color of its previous item.
        if (!StringUtils.isEmpty(mUserCarDetial.getDevicename())) {
            holder.mTvDeviceName.setTextColor(mContext.getResources().getColor(R.color.login_dialog_ok_bule));
            holder.mTvDeviceName.setText(mUserCarDetial.getDevicename());

        } else if (!StringUtils.isEmpty(mUserCarDetial.getDevicetype())) {
            holder.mTvDeviceName.setTextColor(mContext.getResources().getColor(R.color.login_dialog_ok_bule));
            holder.mTvDeviceName.setText(mUserCarDetial.getDevicetype());
        } else {
            holder.mTvDeviceName.setTextColor(mContext.getResources().getColor(R.color.text_color_pure_nine));
            holder.mTvDeviceName.setText("无");
        }


        // This tests the same two fields as the label, so a row showing "无" is exactly a row with
        // the unbind icon.
        if (StringUtils.isEmpty(mUserCarDetial.getDevicename()) && StringUtils.isEmpty(mUserCarDetial.getDevicetype())) {
            holder.mIvConnectStatus.setImageResource(R.mipmap.icon_car_unbind);
        } else {
            holder.mIvConnectStatus.setImageResource(R.mipmap.icon_car_bind);
        }

        // INVISIBLE keeps the arrow's space, so row width does not change with the flag.
        if (showArrow) {
            holder.mIvDeviceCheck.setVisibility(View.VISIBLE);
        } else {
            holder.mIvDeviceCheck.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public static class ViewHolder {
        private ImageView mIvConnectStatus;
        private TextView mTvCarName;
        private TextView mTvCarBrand;
        private TextView mTvDeviceName;
        private ImageView mIvDeviceCheck;


    }
}
