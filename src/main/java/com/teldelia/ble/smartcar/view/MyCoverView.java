/*
 * A transparent overlay that paints solid black only while a flag is set. drawBlack sets the flag,
 * and a posted runnable clears it and redraws.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * 相机预览上的覆盖层: 拍照时黑屏一下, 像快门
 */
public class MyCoverView extends View {
	private boolean black;
	private final Runnable clear = new Runnable() {
		@Override
		public void run() {
			black = false;
			invalidate();
		}
	};

	public MyCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 黑屏 millis 毫秒 */
	public void drawBlack(int millis) {
		black = true;
		invalidate();
		// Removing the pending clear first restarts the timer, so black lasts millis from the
		// latest call rather than from the first one.
		removeCallbacks(clear);
		postDelayed(clear, millis);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (black) {
			canvas.drawColor(Color.BLACK);
		}
	}
}
