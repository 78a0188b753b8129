/*
 * A compact dropdown: a row that shows the current unit and, when clicked, opens a PopupWindow
 * holding a ListView of either temperature or pressure units. setType must run before the row is
 * clicked, because it lazily builds the popup and its two adapters, installs the adapter for the
 * requested kind and wires an item-click handler. Picking an item maps the list position back to
 * the enum constant, reports it through OnItemSelectedListener, updates the shown text and closes
 * the popup. The popup, list and adapters are built once and shared by every later setType call.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldelia.ble.smartcar.EnumConstants;
import com.teldelia.ble.smartcar.R;

public class MySpinner extends LinearLayout {
    private TextView mTextView;
    private Context mContext;
    private PopupWindow mPopupWindow;
    private ListView mListView;
    /**
     * Built once in makePopupWindow from the TemperatureUnit values in declaration order, so a
     * list position equals an enum ordinal.
     */
    private ArrayAdapter mTempetureAdapter;
    private ArrayAdapter mPressureAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;

    public MySpinner(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates the row layout into this view itself, so view is this layout and the click
        // listener covers the whole row.
        View view = inflate(mContext, R.layout.myspinner, this);
        mTextView = (TextView) view.findViewById(R.id.item_title);
        // The popup is anchored below this spinner, and it exists only once setType has called
        // makePopupWindow.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出悬窗口
                mPopupWindow.showAsDropDown(MySpinner.this);
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener){
        mOnItemSelectedListener = listener;
    }

    /**
     * Can be called repeatedly to switch kinds; each call replaces the list's adapter and click
     * handler. The current unit's ordinal becomes the list's initial selection and its label
     * becomes the row text.
     */
    public void setType(EnumConstants.TyreDataType type, EnumConstants.TemperatureUnit temperatureUnit, EnumConstants.PressureUnit pressureUnit) {
        makePopupWindow();
        switch (type){
            case TEMPERATURE:
                mListView.setAdapter(mTempetureAdapter);
                // The ordinal works as a list index because the adapter strings were built from
                // values() in the same order, so the second constant sits at position 1.
                mListView.setSelection(temperatureUnit.ordinal());
                mTextView.setText(temperatureUnit.getName());

                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This position-to-constant lookup relies on the same ordering that
                        // getTemperatureUnitStrings uses.
                        EnumConstants.TemperatureUnit temperatureUnit = EnumConstants.TemperatureUnit.values()[position];
                        if (mOnItemSelectedListener != null) {
                            mOnItemSelectedListener.onTemperatureChanged(temperatureUnit);
                        }
                        mTextView.setText(temperatureUnit.getName());
                        mPopupWindow.dismiss();
                    }
                });
                break;
            case PRESSURE:
                // Pressure units are shown by their enum constant name, matching
                // getPressureUnitStrings, while temperature units use getName().
                mTextView.setText(pressureUnit.name());
                mListView.setAdapter(mPressureAdapter);
                mListView.setSelection(pressureUnit.ordinal());
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        EnumConstants.PressureUnit pressureUnit = EnumConstants.PressureUnit.values()[position];
                        if (mOnItemSelectedListener != null) {
                            mOnItemSelectedListener.onPressureChanged(pressureUnit);
                        }
                        mTextView.setText(pressureUnit.name());
                        mPopupWindow.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Builds display labels in values() order, so index i of the result matches ordinal i.
     */
    private String[] getTemperatureUnitStrings() {
        EnumConstants.TemperatureUnit[] temperatureUnits = EnumConstants.TemperatureUnit.values();
        String[] temperatureStrings = new String[temperatureUnits.length];
        for (int i = 0; i < temperatureUnits.length; i++) {
            temperatureStrings[i] = temperatureUnits[i].getName();
        }
        return temperatureStrings;
    }

    private String[] getPressureUnitStrings(){
        EnumConstants.PressureUnit[] pressureUnits = EnumConstants.PressureUnit.values();
        String[] pressureStrings = new String[pressureUnits.length];
        for (int i = 0; i < pressureUnits.length; i++) {
            pressureStrings[i] = pressureUnits[i].name();
        }
        return pressureStrings;
    }

    /**
     * Runs its body only on the first call; later setType calls reuse the same popup, list and
     * both adapters.
     */
    private void makePopupWindow() {
        if (mPopupWindow == null) {
            //装填弹窗的内容界面
            View popView = inflate(mContext, R.layout.popup, null);
            //找到内容界面中的ListView
            mListView = (ListView) popView.findViewById(R.id.lv_pop);
            //设置数据源
            mTempetureAdapter = new ArrayAdapter(mContext, R.layout.item_myspinner, R.id.item_title, getTemperatureUnitStrings());
            mPressureAdapter = new ArrayAdapter(mContext, R.layout.item_myspinner, R.id.item_title, getPressureUnitStrings());
            // Wrap-content size with focusable true lets the popup take focus; together with
            // outside-touchable, touches outside the popup close it.
            mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // A touch that reaches the popup's root view closes the popup, and returning false
            // leaves the event unconsumed.
            popView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mPopupWindow.dismiss();
                    return false;
                }
            });
        }
    }

    /**
     * Closes the popup only if it has been built and is visible, so a host may call this before
     * setType.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * One method fires per pick, chosen by the kind passed to the most recent setType.
     */
    public interface OnItemSelectedListener {
        void onTemperatureChanged(EnumConstants.TemperatureUnit temperatureUnit);
        void onPressureChanged(EnumConstants.PressureUnit pressureUnit);
    }
}
