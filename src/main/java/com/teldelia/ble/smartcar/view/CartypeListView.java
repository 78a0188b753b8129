/*
 * Shows the three car types, each a name with an icon, as a single-choice list and saves the
 * chosen type in the application object. A row's position doubles as the EnumConstants.CarType
 * ordinal: initView uses the current type's ordinal as the highlighted row, and a click stores
 * CarType.values()[position]. The highlighted row uses drawableList and an accent colour, and the
 * other rows use the drawableList1 variants. The chosen name and icon are pushed to the CarChoose
 * callback and also kept for getName and getDrawable. The list is sized to show all rows.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.EnumConstants;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public class CartypeListView extends BaseView {
    private ListView cartyset_lv;
    /**
     * Row index of the current car type; it is also the ordinal used to index CarType.
     */
    private int selectPosition = 0;
    private MyAdapter mAdapter;
    private List<String> strList;
    private List<Drawable> drawableList;
    private List<Drawable> drawableList1;
    private CarChoose mCarFun;
    /**
     * Empty and null until the selected row is first drawn or clicked; getView and the click
     * handler both refresh them.
     */
    private String nameValue = "";
    private Drawable drawableValue = null;

    public interface CarChoose {
        void carChooseFun(String text,Drawable drawable);
    }

    public CartypeListView(Context mContext,CarChoose mCarFun) {
        super(mContext);
        this.mCarFun = mCarFun;
        init();
    }

    @Override
    public void initView() {
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.activity_cartyset_list, null);
        cartyset_lv = (ListView) mView.findViewById(R.id.cartyset_lv);
        // Read in initView, before initData builds the adapter, so the first render highlights the
        // saved type.
        selectPosition = ExampleApplication.getInstance().getCarType().ordinal();
    }

    @Override
    public void setListener() {
        cartyset_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                nameValue = strList.get(position);
                drawableValue = drawableList.get(position);
                // Rows 0, 1 and 2 become CarType.values()[0], [1] and [2], so the string and
                // drawable lists must follow the enum's declaration order.
                ExampleApplication.getInstance().setCarType(
                        EnumConstants.CarType.values()[position]);
                // The callback gets the selected-state drawable, not the dimmed one from
                // drawableList1.
                mCarFun.carChooseFun(strList.get(position),drawableList.get(position));
                selectPosition = position;
                // The redraw moves the arrow and swaps the icons and colours between the old and
                // new rows.
                mAdapter.notifyDataSetChanged();
            }

        });

    }

    @Override
    public void initData() {

        strList = new ArrayList<String>();
        drawableList = new ArrayList<Drawable>();
        drawableList1 = new ArrayList<Drawable>();
        strList.add(mContext.getResources().getString(R.string.jiaoche));
        strList.add(mContext.getResources().getString(R.string.pika));
        strList.add(mContext.getResources().getString(R.string.xiulvche));
        // drawableList holds the selected-state icons and drawableList1 the unselected ones, each
        // at the same index as its name in strList.
        drawableList.add(mContext.getResources().getDrawable(R.drawable.shezhi_jiaoche));
        drawableList.add(mContext.getResources().getDrawable(R.drawable.shezhi_pika));
        drawableList.add(mContext.getResources().getDrawable(R.drawable.shezhi_shangwu));
        drawableList1.add(mContext.getResources().getDrawable(R.drawable.shezhi_jiaoche1));
        drawableList1.add(mContext.getResources().getDrawable(R.drawable.shezhi_pika1));
        drawableList1.add(mContext.getResources().getDrawable(R.drawable.shezhi_shangwu1));


        mAdapter = new MyAdapter();
        cartyset_lv.setAdapter(mAdapter);
        // Must follow setAdapter, because setListViewHeight reads the rows from the adapter and
        // returns early when there is none.
        setListViewHeight(cartyset_lv);

    }

    /*
       设置Item
     */
    public static class ViewHolder {
        private ImageView arrow_iv;
        private ImageView car_iv;
        private TextView carname_tv;

    }

    public class MyAdapter extends BaseAdapter {

        /**
         * Changes only the index; the rows keep their look until notifyDataSetChanged redraws
         * them.
         */
        public void setPosition(int position) {
            selectPosition = position;

        }

        @Override
        public int getCount() {
            return strList.size();
        }

        @Override
        public Object getItem(int position) {
            return strList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.activity_cartyset_list_item, null);
                holder.arrow_iv = (ImageView) convertView.findViewById(R.id.arrow_iv);
                holder.car_iv = (ImageView) convertView.findViewById(R.id.car_iv);
                holder.carname_tv = (TextView) convertView.findViewById(R.id.carname_tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (selectPosition == position) {
                holder.carname_tv.setTextColor(mContext.getResources().getColor(R.color.setinfo_exchange_tv));
                holder.car_iv.setImageDrawable(drawableList.get(position));
                // Rendering the selected row also records its name and icon, so getName and
                // getDrawable reflect the initial selection after the first layout without any
                // click.
                nameValue = strList.get(position);
                drawableValue = drawableList.get(position);
                holder.arrow_iv.setVisibility(View.VISIBLE);
            } else {
                holder.carname_tv.setTextColor(mContext.getResources().getColor(R.color.setinfo_carname_tv));
                holder.car_iv.setImageDrawable(drawableList1.get(position));
                holder.arrow_iv.setVisibility(View.GONE);
            }
            holder.carname_tv.setText(strList.get(position));

            return convertView;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sets the list's height to the sum of every row's measured height plus the dividers between
     * rows, so the list shows all rows without scrolling itself. For example, three rows of 120 px
     * with a 2 px divider give 360 + 2 × 2 = 364 px.
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    public String getName() {
        return nameValue;
    }

    public Drawable getDrawable() {
        return drawableValue;
    }

    /**
     * Replaces the callback passed to the constructor; later clicks report to the new one.
     */
    public void setCarChoose(CarChoose mCarFun){
        this.mCarFun = mCarFun;
    }

 }
