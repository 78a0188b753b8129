/*
 * A full-width popup with up to two optional lines of text and two image buttons, configured by
 * three string-keyed maps. A tap on either image passes the whole text map to the matching
 * callback method. A finger lifted above the content area closes the popup.
 */
package com.teldelia.ble.smartcar.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.interfaces.Interface;

import java.util.Map;

public class CustomPopupWindow extends PopupWindow {
    private View mMenuView;
    private TextView helper_second_line;
    private TextView helper_first_line;
    private ImageView helper_div_left;
    private ImageView helper_div_right;
    Interface.CustomPopupWindowCallBack mcpwCallBack;
    Map<String,Integer> mimgMap;
    private String second_line;
    private String filst_line;
    Map<String,String> mtextMap;
    Map<String,Integer> msizeMap;
    private Context ctx;
    /**
     * Required keys are "leftId" and "rightId" in _imgMap. When "filst_line" or "second_line" is
     * present in _textMap, "fist_size" or "second_size" must be in _Sizemap. A missing key makes
     * get return null, and unboxing that to an int throws NullPointerException.
     */
    public CustomPopupWindow(Activity context,Interface.CustomPopupWindowCallBack h_cpwCallBack,
    		Map<String,String> _textMap,Map<String,Integer> _Sizemap,Map<String,Integer> _imgMap){
        super(context);
        this.ctx=context;
        this.mtextMap=_textMap;
        this.msizeMap=_Sizemap;
        this.mimgMap=_imgMap;
        this.mcpwCallBack=h_cpwCallBack;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.helper_call_div, null);
        helper_first_line= (TextView) mMenuView.findViewById(R.id.helper_first_line);
        helper_second_line= (TextView) mMenuView.findViewById(R.id.helper_second_line);
        helper_div_left= (ImageView) mMenuView.findViewById(R.id.helper_div_left);
        helper_div_left.setBackgroundResource(mimgMap.get("leftId"));
        helper_div_right= (ImageView) mMenuView.findViewById(R.id.helper_div_right);
        helper_div_right.setBackgroundResource(mimgMap.get("rightId"));
        //默认隐藏按钮文字，有文字时再显示
        helper_first_line.setVisibility(View.GONE);
        helper_second_line.setVisibility(View.GONE);
        // A line stays GONE unless its key maps to a non-null string. The size is unboxed from the
        // map and passed to setTextSize, which reads it as sp.
        if(mtextMap.get("filst_line")!=null){
            filst_line=mtextMap.get("filst_line");
            helper_first_line.setVisibility(View.VISIBLE);
            helper_first_line.setText(filst_line);
            helper_first_line.setTextSize(msizeMap.get("fist_size"));
        }
        if(mtextMap.get("second_line")!=null){
            second_line=mtextMap.get("second_line");
            helper_second_line.setVisibility(View.VISIBLE);
            helper_second_line.setText(second_line);
            helper_second_line.setTextSize(msizeMap.get("second_size"));
        }
        //左侧按钮
        helper_div_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The callback gets the same map that was passed in, not a copy. Any changes the
                // caller made to it after construction are visible here.
                mcpwCallBack.CustomPopupWindowCallBackLeftFun(mtextMap);
            }
        });
        //右侧按钮
        helper_div_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mcpwCallBack.CustomPopupWindowCallBackRightFun(mtextMap);
            }
        });
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // baseline is the top of the helper_call_div view inside the inflated layout, and
                // y is relative to that same layout. If the div's top is at 300 px, lifting the
                // finger at y=120 closes the popup, while y=450 leaves it open.
                int baseline = mMenuView.findViewById(R.id.helper_call_div).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<baseline){
                        dismiss();
                    }
                }
                // Every touch is consumed, including the ones that do not close the popup.
                return true;
            }
        });
    }
}
