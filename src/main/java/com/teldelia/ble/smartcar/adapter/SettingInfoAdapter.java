/*
 * Shows one button per entry, taking text and a top icon from two parallel lists, and highlights
 * the selected position. A click records the position, reports it through the callback, then
 * refreshes so only the clicked button is drawn selected. setOnClickListener must be called before
 * any click, and drawableList must be at least as long as strList.
 */
package com.teldelia.ble.smartcar.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.interfaces.Interface;

import java.util.List;

public class SettingInfoAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> strList;
    private List<Drawable> drawableList;
    private Interface.BtnClickCallBack clickCallBack;
    /**
     * Starts at 0, so the first button is highlighted until something else is chosen.
     */
    private int selectPosition = 0;

    public SettingInfoAdapter(Context context, List<String> list, List<Drawable> drawableList) {
        this.mContext = context;
        this.strList = list;
        this.drawableList = drawableList;
    }

    @Override
    public int getCount() {
        return strList.size();
    }

    @Override
    public Object getItem(int i) {
        return strList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Changes the highlight without a refresh; call notifyChange to redraw.
     */
    public void setSelect(int position){
        this.selectPosition = position;
    }

    public void setOnClickListener(Interface.BtnClickCallBack calllBack){
        this.clickCallBack = calllBack;
    }

    @Override
    public View getView(final int mPosition, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_settinginfo_item, null);
            viewHolder.btn_conversation = (Button) convertView.findViewById(R.id.btn_conversation);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // setCompoundDrawables draws a drawable only after its bounds are set; here they are 60 by
        // 60 pixels.
        drawableList.get(mPosition).setBounds(0,0,60, 60);
        viewHolder.btn_conversation.setCompoundDrawables(null, drawableList.get(mPosition), null, null);

        viewHolder.btn_conversation.setText(strList.get(mPosition));

        viewHolder.btn_conversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPosition = mPosition;
                clickCallBack.BtnClickCallBackFun(selectPosition);
                notifyChange();
            }
        });

        // Set on every bind because recycled views keep their previous selected state.
        if (selectPosition == mPosition){
            viewHolder.btn_conversation.setSelected(true);
        }else{
            viewHolder.btn_conversation.setSelected(false);
        }

        return convertView;
    }

    public static class ViewHolder {
        private Button btn_conversation;
    }

    public void notifyChange(){
        notifyDataSetChanged();
    }
}
