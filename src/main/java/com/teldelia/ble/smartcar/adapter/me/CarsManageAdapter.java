/*
 * Binds UserCarDetial rows into item_user_cars, showing nickname, brand, the bound device label
 * and a bound or unbound icon, and lets at most one row open its edit panel. The host calls
 * setCheckPostion on a row tap; it toggles the stored expanded index and redraws all rows, and
 * getView opens the panel only at that index. Bind, detail and delete taps inside rows arrive at
 * onClick, which passes the expanded index to the DeviceAndCarManageInterface. That interface
 * therefore has to be set before those taps, since onClick calls it without a null check.
 */
package com.teldelia.ble.smartcar.adapter.me;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.me.DeviceAndCarManageInterface;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.greendao.entity.UserCarDetial;

import java.util.ArrayList;
import java.util.List;

public class CarsManageAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    /**
     * The empty list is replaced by the constructor argument, so a null argument makes getCount
     * throw NullPointerException.
     */
    private List<UserCarDetial> mList = new ArrayList<UserCarDetial>();
    private boolean showArrow;
    private LinearLayout mLlDeviceEdit;
    private LinearLayout mLlBindCar;
    private LinearLayout mLlDeviceDetial;
    private LinearLayout mLlDeviceDelete;
    private TextView mTvDeviceName;
    private TextView mTvCarName;
    private ImageView mIvDeviceCheck;
    private ImageView mIvDeviceBleConnect;
    private ImageView mIvConnectStatus;
    private DeviceAndCarManageInterface mDeviceAndCarManageInterface;
    /**
     * -1 means no row is expanded; any other value is the list position whose edit panel is open.
     */
    private int checkPostion = -1;//记录布局是否展开
    private UserCarDetial mUserCarDetial;


    public CarsManageAdapter(Context context, List<UserCarDetial> list) {
        this(context, list, true);
    }

    /**
     * showArrow also gates the edit panel: when it is false, getView neither shows nor hides the
     * panel or changes the arrow image.
     */
    public CarsManageAdapter(Context context, List<UserCarDetial> list, boolean showArrow) {
        mContext = context;
        mList = list;
        this.showArrow = showArrow;
    }

    //设置用户操作结果
    public void setDeviceAndCarManageInterface(DeviceAndCarManageInterface deviceAndCarManageInterface) {

        mDeviceAndCarManageInterface = deviceAndCarManageInterface;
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
        // The position doubles as the id, so ids shift when cars are added or removed ahead of a
        // row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and view lookup happen only for a new row; recycled rows take their holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_user_cars, null);
            holder.mIvConnectStatus = (ImageView) convertView.findViewById(R.id.iv_cars_connect_status);
            holder.mTvCarName = (TextView) convertView.findViewById(R.id.tv_car_name);
            holder.mTvCarBrand = (TextView) convertView.findViewById(R.id.tv_car_brand);
            holder.mTvDeviceName = (TextView) convertView.findViewById(R.id.tv_bind_device_name);
            holder.mIvDeviceCheck = (ImageView) convertView.findViewById(R.id.iv_car_check);
            holder.mLlDeviceEdit = (LinearLayout) convertView.findViewById(R.id.ll_car_edit);
            holder.mLlBindCar = (LinearLayout) convertView.findViewById(R.id.ll_car_bind_device);
            holder.mLlDeviceDetial = (LinearLayout) convertView.findViewById(R.id.ll_car_detial);
            holder.mLlDeviceDelete = (LinearLayout) convertView.findViewById(R.id.ll_car_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This shared field holds only the car bound most recently; it is overwritten on each
        // call.
        mUserCarDetial = mList.get(position);
        holder.mTvCarName.setText(mUserCarDetial.getNickname());
        holder.mTvCarBrand.setText(mUserCarDetial.getBrand());

        // The device label takes the device name first, then the device type, then the gray
        // placeholder "无". Color is set in every branch, because recycled rows keep the color of
        // their earlier item.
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


        // This uses the same two fields as the label above, so the unbind icon appears exactly on
        // rows showing the placeholder.
        if (StringUtils.isEmpty(mUserCarDetial.getDevicename()) && StringUtils.isEmpty(mUserCarDetial.getDevicetype())) {
            holder.mIvConnectStatus.setImageResource(R.mipmap.icon_car_unbind);
        } else {
            holder.mIvConnectStatus.setImageResource(R.mipmap.icon_car_bind);
        }

        if (showArrow) {
            holder.mIvDeviceCheck.setVisibility(View.VISIBLE);
            // Example: after setCheckPostion(2), row 2 gets the up arrow and a visible panel,
            // while rows 0, 1 and 3 get the down arrow and a GONE panel.
            if (checkPostion == position) {
                // The expanded row stays open however often it is redrawn; a new tap on it
                // collapses it in setCheckPostion.
                holder.mLlDeviceEdit.setVisibility(View.VISIBLE);
                holder.mIvDeviceCheck.setImageResource(R.mipmap.icon_accout_manage_up);
                LogUtils.d("checkPostion----*" + checkPostion + "----position----*" + position + "---展开");
            } else {
                holder.mLlDeviceEdit.setVisibility(View.GONE);
                holder.mIvDeviceCheck.setImageResource(R.mipmap.icon_accout_manage_down);
                LogUtils.d("checkPostion----*" + checkPostion + "----position----*" + position + "---缩进");
            }
        } else {
            holder.mIvDeviceCheck.setVisibility(View.INVISIBLE);
        }
        // This adapter is the single listener for every row, re-attached on each bind, so onClick
        // cannot tell which row was tapped and relies on checkPostion instead.
        holder.mLlBindCar.setOnClickListener(this);
        holder.mLlDeviceDetial.setOnClickListener(this);
        holder.mLlDeviceDelete.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and each callback receives checkPostion, not the tapped row's
        // own position: with row 3 expanded, a delete tap passes 3. With nothing expanded, -1 is
        // passed. Views with other ids are ignored.
        switch (v.getId()) {
            case R.id.ll_car_bind_device://绑定
                mDeviceAndCarManageInterface.bind(checkPostion);
                break;
            case R.id.ll_car_detial://详情
                mDeviceAndCarManageInterface.detial(checkPostion);

                break;
            case R.id.ll_car_delete://删除
                mDeviceAndCarManageInterface.delete(checkPostion);
                break;

        }

    }

    //展开布局
    public void setCheckPostion(int checkPostion) {
        // notifyDataSetChanged redraws every row, so the old expanded row closes and the chosen
        // one toggles: a tap on the expanded row closes it.
        this.checkPostion = this.checkPostion == checkPostion ? -1 : checkPostion;
        notifyDataSetChanged();
    }

    /**
     * The holder caches one row's child views so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        private ImageView mIvConnectStatus;
        private TextView mTvCarName;
        private TextView mTvCarBrand;
        private TextView mTvDeviceName;
        private LinearLayout mLlDeviceEdit;
        private LinearLayout mLlBindCar;
        private LinearLayout mLlDeviceDetial;
        private LinearLayout mLlDeviceDelete;
        private ImageView mIvDeviceCheck;


    }
}
