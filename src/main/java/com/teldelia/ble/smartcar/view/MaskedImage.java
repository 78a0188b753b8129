/*
 * Draws the picture into an offscreen layer, then draws the mask over it with DST_IN. Only the
 * pixels under opaque parts of the mask stay, with their alpha scaled by the mask. The mask is
 * built lazily and reused until the view's size changes.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its picture only where the mask a subclass draws is opaque.
 */
public abstract class MaskedImage extends ImageView {
	private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Bitmap mask;

	{
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Bitmap createMask();

	@Override
	protected void onDraw(Canvas canvas) {
		// A zero-sized view draws nothing, so createMask is never asked for an empty bitmap.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// The mask is rebuilt whenever its size differs from the view's, so createMask should
		// return a bitmap exactly the view's width and height.
		if (mask == null || mask.getWidth() != getWidth() || mask.getHeight() != getHeight()) {
			mask = createMask();
		}
		// The layer keeps DST_IN from cutting into whatever lies beneath the view. restoreToCount
		// composites the masked result back onto the canvas.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		canvas.drawBitmap(mask, 0, 0, maskPaint);
		canvas.restoreToCount(layer);
	}
}
