/*
 * Binds each TPMDeviceDetial in a list to one row of item_select_devices. Each row shows the
 * device type text, an icon chosen from that type, a display name and a bound-car label, plus a
 * check arrow that showArrow makes visible or invisible. The list reference passed in is kept as
 * is, not copied, so count and items follow later changes to it once the host calls
 * notifyDataSetChanged. Rows are recycled through a ViewHolder stored in the view's tag, so
 * getView sets every child view it touches on every call.
 */
package com.teldelia.ble.smartcar.adapter.bugootpms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.greendao.entity.TPMDeviceDetial;

import java.util.List;

public class SelectDeviceAdapter extends BaseAdapter {
    private TPMDeviceDetial mTPMDeviceDetial;
    private Context mContext;
    private List<TPMDeviceDetial> mList;
    private boolean showArrow;
    /**
     * The list is raw, but its elements are read back as TPMDeviceDetial, so an element of any
     * other type raises ClassCastException when its row is bound.
     */
    public SelectDeviceAdapter(Context context, List list) {
        this(context,list,true);
    }

    public SelectDeviceAdapter(Context context, List list, boolean showArrow) {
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
        // The position doubles as the id, so a row's id shifts whenever items are inserted or
        // removed ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and searched for its child views; a recycled view already
        // carries its holder in the tag set in this branch.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_select_devices, null);
            holder.mTvDeviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.mTvCarName = (TextView) convertView.findViewById(R.id.tv_bind_car_name);
            holder.mTvDeviceType = (TextView) convertView.findViewById(R.id.tv_device_type);
            holder.mIvDeviceCheck = (ImageView) convertView.findViewById(R.id.iv_device_check);
            holder.mIvDeviceType = (ImageView) convertView.findViewById(R.id.iv_device_connect_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This shared field is overwritten on each call and holds only the item bound most
        // recently.
        mTPMDeviceDetial = mList.get(position);
        holder.mTvDeviceType.setText(mTPMDeviceDetial.getDevicetype());
        // The icon is matched on the exact, case-sensitive type: "C530" gets the c530 icon, while
        // "c530" or any unknown type falls to the g1 icon. A null type throws
        // NullPointerException, because a switch on a null String does.
        switch (mTPMDeviceDetial.getDevicetype()) {
            case "FreeGo1":
                holder.mIvDeviceType.setImageResource(R.mipmap.icon_device_list_device_freego1);
                break;
            case "C530":
                holder.mIvDeviceType.setImageResource(R.mipmap.icon_device_list_device_c530);
                break;
            default:
                holder.mIvDeviceType.setImageResource(R.mipmap.icon_device_list_device_g1);
                break;

        }
        //设备名称
        if (!StringUtils.isEmpty(mTPMDeviceDetial.getDevicename())) {
            holder.mTvDeviceName.setText(mTPMDeviceDetial.getDevicename());
        } else {
            // Without a name the type is shown instead, so such a row shows e.g. "FreeGo1" in both
            // the name and the type field.
            holder.mTvDeviceName.setText(mTPMDeviceDetial.getDevicetype());
        }
        // The car label takes the nickname first, then the car type, then the gray placeholder
        // "无". Every branch sets the color itself, because a recycled row may still carry the gray
        // from an earlier item.
        if (!StringUtils.isEmpty(mTPMDeviceDetial.getNickname())){
            holder.mTvCarName.setTextColor(mContext.getResources().getColor(R.color.login_dialog_ok_bule));
            holder.mTvCarName.setText(mTPMDeviceDetial.getNickname());

        }else if (!StringUtils.isEmpty(mTPMDeviceDetial.getCartype())){

            holder.mTvCarName.setTextColor(mContext.getResources().getColor(R.color.login_dialog_ok_bule));
            holder.mTvCarName.setText(mTPMDeviceDetial.getCartype());
        } else {
            holder.mTvCarName.setTextColor(mContext.getResources().getColor(R.color.text_color_pure_nine));
            holder.mTvCarName.setText("无");
        }

        if (showArrow){
            holder.mIvDeviceCheck.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the arrow's space, so the row layout is the same
            // whichever way the flag is set.
            holder.mIvDeviceCheck.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public static class ViewHolder {
        private ImageView mIvDeviceType;
        private TextView mTvDeviceName;
        private TextView mTvCarName;
        private TextView mTvDeviceType;
        private ImageView mIvDeviceCheck;



    }

}
