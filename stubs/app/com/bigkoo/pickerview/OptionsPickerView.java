// Stand-in for the bigkoo Android-PickerView library (see BasePickerView): up to three linked
// columns; the second and third show the lists that belong to the options chosen on their left.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private final int[] selected;
    private final boolean[] cyclic;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.outSideCancelable);
        listener = builder.listener;
        selected = builder.selected;
        cyclic = builder.cyclic;
        for (int i = 0; i < 3; i++) {
            final int column = i;
            pickers[i] = new NumberPicker(context);
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected[column] = newVal;
                    for (int c = column + 1; c < 3; c++) {
                        selected[c] = 0;
                    }
                    refresh();
                }
            });
            columns.addView(pickers[i]);
        }
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        refresh();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        refresh();
    }

    /** Shows in each column the list that the columns on its left select. */
    private void refresh() {
        List<?> list = options1;
        for (int i = 0; i < 3; i++) {
            fill(pickers[i], list, i);
            if (list == null || list.isEmpty()) {
                list = null;
            } else if (i == 0) {
                list = options2 == null || options2.size() <= selected[0] ? null : options2.get(selected[0]);
            } else if (i == 1) {
                list = options3 == null || options3.size() <= selected[0]
                        || options3.get(selected[0]).size() <= selected[1] ? null : options3.get(selected[0]).get(selected[1]);
            }
        }
    }

    private void fill(NumberPicker picker, List<?> list, int column) {
        if (list == null || list.isEmpty()) {
            picker.setVisibility(View.GONE);
            selected[column] = 0;
            return;
        }
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(list.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        selected[column] = Math.min(Math.max(selected[column], 0), names.length - 1);
        picker.setValue(selected[column]);
        picker.setWrapSelectorWheel(cyclic[column]);
        picker.setVisibility(View.VISIBLE);
    }

    @Override
    void onConfirm(View v) {
        // The listener is called with no null check and only after the dialog is already
        // dismissed; the library skips a listener that was never set.
        listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private final int[] selected = new int[3];
        private final boolean[] cyclic = new boolean[3];
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSelectOptions(int option1) {
            return setSelectOptions(option1, 0, 0);
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            selected[0] = option1;
            selected[1] = option2;
            selected[2] = option3;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic[0] = cyclic1;
            cyclic[1] = cyclic2;
            cyclic[2] = cyclic3;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
