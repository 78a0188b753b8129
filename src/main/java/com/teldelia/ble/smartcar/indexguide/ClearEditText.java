package com.teldelia.ble.smartcar.indexguide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.teldelia.ble.smartcar.R;

/**
 * 带清除按钮的输入框: 有内容时右侧显示清除图标, 点它清空
 */
public class ClearEditText extends EditText implements TextWatcher {
	private final Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getResources().getDrawable(R.drawable.ic_clear);
		int size = (int) getTextSize();
		// Bounds must be set by hand, because setCompoundDrawables uses the drawable's existing
		// bounds.
		mClearDrawable.setBounds(0, 0, size, size);
		addTextChangedListener(this);
		// Shows the icon at once if the layout already supplied text.
		afterTextChanged(getText());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Counts only a release within the right padding area, which includes the icon, and only
		// while the icon is shown.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void afterTextChanged(Editable s) {
		Drawable[] d = getCompoundDrawables();
		// Keeps the left, top and bottom drawables from the layout and swaps only the right one.
		setCompoundDrawables(d[0], d[1], s.length() > 0 ? mClearDrawable : null, d[3]);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
