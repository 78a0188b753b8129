/*
 * A TextView that always reports itself as focused, so a marquee set in its layout keeps running
 * even while another view holds focus.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字: 一直当作有焦点, 文字过长时在布局给的 marquee 方式下滚动
 */
public class MarqueeText extends TextView {

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
