/*
 * Supplies MaskedImage with a mask: a bitmap the size of the view holding one anti-aliased filled
 * oval that touches all four edges, so a square view gives a circle and a wider view gives an
 * ellipse.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.teldelia.ble.smartcar.R;

public class CircularImage extends MaskedImage {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask() {
		// The size comes from the laid-out view, so this only works after layout.
		// Bitmap.createBitmap throws IllegalArgumentException when the width or height is zero.
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getResources().getColor(R.color.log_color_ty));

		float w = getWidth();
		float h = getHeight();

		canvas.drawOval(new RectF(0, 0, w, h), paint);
		return mask;
	}
}
