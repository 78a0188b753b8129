package com.teldelia.ble.smartcar.imageshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 大图浏览的图片: 双指缩放, 在原大小到 4 倍之间
 */
public class TouchImageView extends ImageView {
	private final ScaleGestureDetector detector;
	private float scale = 1;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Clamped to the range 1 to 4, e.g. scale 3 times a factor of 1.5 gives 4.5, which
				// becomes 4.
				scale = Math.max(1, Math.min(scale * d.getScaleFactor(), 4));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Always true, so the view keeps getting the rest of the gesture's events.
		return true;
	}
}
