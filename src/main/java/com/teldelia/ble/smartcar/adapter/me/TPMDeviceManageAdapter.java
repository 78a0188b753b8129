/*
 * Binds TPMDeviceDetial rows into item_tpms_devices: the type text and type icon, a display name
 * and a bound-car label, and an edit panel that at most one row shows at a time. The host reports
 * row taps through setCheckPostion, which toggles the stored index and redraws all rows; getView
 * then opens the panel only at that index. Bind, detail and delete taps reach onClick, which hands
 * the expanded index to DeviceAndCarManageInterface. That interface has to be set before such
 * taps, since it is called without a null check.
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
import com.teldelia.greendao.entity.TPMDeviceDetial;

import java.util.List;

public class TPMDeviceManageAdapter extends BaseAdapter implements View.OnClickListener {
    private TPMDeviceDetial mTPMDeviceDetial;
    private Context mContext;
    private List<TPMDeviceDetial> mList;
    private boolean showArrow;
    private String macAddress;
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
     * -1 means no row is expanded; otherwise it is the list position whose edit panel is open.
     */
    private int checkPostion = -1;//记录布局是否展开

    /**
     * The raw list is read back as TPMDeviceDetial, so elements of any other type throw
     * ClassCastException when bound.
     */
    public TPMDeviceManageAdapter(Context context, List list) {
        this(context, list, true);
    }

    /**
     * showArrow also gates the edit panel: when it is false, getView leaves the panel's visibility
     * and the arrow image untouched.
     */
    public TPMDeviceManageAdapter(Context context, List list, boolean showArrow) {
        mContext = context;
        mList = list;
        this.showArrow = showArrow;
        this.macAddress = macAddress;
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
        // The position is returned as the id, so ids shift on insertion or removal.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views are cached once; recycled rows take the holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_tpms_devices, null);
            holder.mIvConnectStatus = (ImageView) convertView.findViewById(R.id.iv_device_connect_status);
            holder.mTvDeviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.mTvCarName = (TextView) convertView.findViewById(R.id.tv_bind_car_name);
            holder.mTvDeviceType = (TextView) convertView.findViewById(R.id.tv_device_type);
            holder.mIvDeviceCheck = (ImageView) convertView.findViewById(R.id.iv_device_check);
            holder.mLlDeviceEdit = (LinearLayout) convertView.findViewById(R.id.ll_device_edit);
            holder.mLlBindCar = (LinearLayout) convertView.findViewById(R.id.ll_device_bind_car);
            holder.mLlDeviceDetial = (LinearLayout) convertView.findViewById(R.id.ll_device_detial);
            holder.mLlDeviceDelete = (LinearLayout) convertView.findViewById(R.id.ll_device_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This shared field keeps only the device bound most recently.
        mTPMDeviceDetial = mList.get(position);
        holder.mTvDeviceType.setText(mTPMDeviceDetial.getDevicetype());
        // The icon is matched on the exact type string, so "FreeGo1" and "C530" get their own
        // icons and anything else gets the g1 icon. A null type throws NullPointerException from
        // the String switch.
        switch (mTPMDeviceDetial.getDevicetype()) {
            case "FreeGo1":
                holder.mIvConnectStatus.setImageResource(R.mipmap.icon_device_list_device_freego1);
                break;
            case "C530":
                holder.mIvConnectStatus.setImageResource(R.mipmap.icon_device_list_device_c530);
                break;
            default:
                holder.mIvConnectStatus.setImageResource(R.mipmap.icon_device_list_device_g1);
                break;
        }

        if (!StringUtils.isEmpty(mTPMDeviceDetial.getDevicename())) {
            holder.mTvDeviceName.setText(mTPMDeviceDetial.getDevicename());
        } else {
            // Without a device name, the type fills the name field too.
            holder.mTvDeviceName.setText(mTPMDeviceDetial.getDevicetype());

        }
        // The car label takes the nickname first, then the car type, then the gray placeholder
        // "无". Every branch sets the color so recycled rows do not keep an earlier color.
        if (!StringUtils.isEmpty(mTPMDeviceDetial.getNickname())) {
            holder.mTvCarName.setTextColor(mContext.getResources().getColor(R.color.login_dialog_ok_bule));
            holder.mTvCarName.setText(mTPMDeviceDetial.getNickname());

        } else if (!StringUtils.isEmpty(mTPMDeviceDetial.getCartype())) {

            holder.mTvCarName.setTextColor(mContext.getResources().getColor(R.color.login_dialog_ok_bule));
            holder.mTvCarName.setText(mTPMDeviceDetial.getCartype());
        } else {
            holder.mTvCarName.setTextColor(mContext.getResources().getColor(R.color.text_color_pure_nine));
            holder.mTvCarName.setText("无");
        }

        if (showArrow) {
            holder.mIvDeviceCheck.setVisibility(View.VISIBLE);
            // Example: with checkPostion 1, row 1 shows the up arrow and its panel, and rows 0 and
            // 2 show the down arrow with the panel GONE.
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
        // One listener, this adapter, serves every row, so the click itself carries no row
        // position and onClick falls back on checkPostion.
        holder.mLlBindCar.setOnClickListener(this);
        holder.mLlDeviceDetial.setOnClickListener(this);
        holder.mLlDeviceDelete.setOnClickListener(this);
        return convertView;
    }


    @Override
    public void onClick(View v) {
        // Each branch passes checkPostion, the expanded row, not the row the tapped view sits in:
        // with row 4 open, a detail tap sends 4, and with none open it sends -1. Other view ids do
        // nothing.
        switch (v.getId()) {
            case R.id.ll_device_bind_car://绑定
                mDeviceAndCarManageInterface.bind(checkPostion);
                break;
            case R.id.ll_device_detial://详情
                mDeviceAndCarManageInterface.detial(checkPostion);

                break;
            case R.id.ll_device_delete://删除
                mDeviceAndCarManageInterface.delete(checkPostion);
                break;

        }
    }

    //展开布局
    public void setCheckPostion(int checkPostion) {
        // Triggers a full redraw, so the selected row toggles (a tap on the expanded row closes
        // it) and all others close.
        this.checkPostion = this.checkPostion == checkPostion ? -1 : checkPostion;
        notifyDataSetChanged();
    }

    /**
     * The holder caches one row's child views so that rebinding a recycled row needs no lookups.
     */
    public static class ViewHolder {
        private ImageView mIvConnectStatus;
        private TextView mTvDeviceName;
        private TextView mTvCarName;
        private TextView mTvDeviceType;
        private LinearLayout mLlDeviceEdit;
        private LinearLayout mLlBindCar;
        private LinearLayout mLlDeviceDetial;
        private LinearLayout mLlDeviceDelete;
        private ImageView mIvDeviceCheck;
    }
}
