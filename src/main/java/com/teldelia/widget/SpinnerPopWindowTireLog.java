/*
 * Popup list for picking an item. Each element is shown through its toString() in a one-line
 * system row. Clicks go straight to the caller's listener, and the popup does not dismiss itself
 * on a click.
 */
package com.teldelia.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 日志页面的下拉选择框: 一个列表, 点击条目交给调用方的监听
 */
public class SpinnerPopWindowTireLog<T> extends PopupWindow {

    public SpinnerPopWindowTireLog(Context context, List<T> list, AdapterView.OnItemClickListener listener) {
        super(context);
        ListView listView = new ListView(context);
        // The adapter wraps the given list. Changing that list later needs notifyDataSetChanged on
        // this adapter, which the class does not keep a reference to.
        listView.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, list));
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the list take key input. With the background drawable set, a touch
        // outside or Back dismisses the popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }
}
