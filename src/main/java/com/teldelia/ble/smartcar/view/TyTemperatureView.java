/*
 * Draws the same style of gauge as a temperature scale. There are nine integer labels from -40 to
 * 120 in steps of 20, or those values converted to Fahrenheit, chosen once in the constructor from
 * the application's temperature unit. Redraws follow the same thread-per-pass flow: draw locks the
 * canvas, countPosition lays out labels and ticks and draws the marker, and DrawRect paints the
 * labels and the bar through shared fields.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.teldelia.ble.smartcar.EnumConstants;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;

import java.util.ArrayList;
import java.util.List;

public class TyTemperatureView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private SurfaceHolder mSurfaceHolder = null;
	/**
	 * Unlike TyProgressView, this view never clamps the value. Until updateTemperature is called,
	 * the marker is placed for -100, left of the first tick.
	 */
	private float mValue = -100;
	private List<Integer> linepoint;
	private List<Integer> textValue;
	private List<Float> textpoint;
	private Paint mPaint;

	private Canvas canvas;

	private static final float INIT_NUM_X = 10;

	private static final int SCALE_MAX = 8;

	public TyTemperatureView(Context context) {
		super(context);

		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		setZOrderOnTop(true);
		setFocusable(true);
		textValue = new ArrayList<Integer>();
		init();
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		new Thread(this).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {

	}

	@Override
	public void run() {
		draw();
	}

	private void draw() {
		canvas = mSurfaceHolder.lockCanvas();
		if ((mSurfaceHolder != null) && canvas != null) {
			canvas.drawColor(Color.parseColor("#3A3F42"));
			mPaint = new Paint();
			mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.share));
			countPosition();
			DrawRect rect = new DrawRect(canvas);
			for (int i = 0; i < 9; i++) {
				rect.draw(i);
			}
			mSurfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	public void countPosition() {

		textpoint = new ArrayList<Float>();
		linepoint = new ArrayList<Integer>();
		List<Float> numlist = new ArrayList<Float>();
		float numsum = 0;

		for (int i = 0; i < SCALE_MAX + 1; i++) {
			// String concatenation of an Integer yields text such as "-40". The same text is drawn
			// later, so measured widths match the drawn labels.
			float x = mPaint.measureText("" + textValue.get(i));
			numlist.add(x);
			numsum = numsum + x;
		}

		float spanX = (getWidth() - numsum - (INIT_NUM_X * 2)) / 8;
		for (int i = 0; i < SCALE_MAX + 1; i++) {
			float textAdd = 0;
			for (int j = 0; j < i; j++) {
				textAdd = textAdd + numlist.get(j);
			}
			textpoint.add(((INIT_NUM_X + spanX * i) + textAdd));
			linepoint.add((int) ((INIT_NUM_X + spanX * i + textAdd) + numlist.get(i) / 2));
		}

		float tmpX = linepoint.get(linepoint.size() - 1) - linepoint.get(0);
		// In Celsius the span is 120 - (-40) = 160. In Fahrenheit it is 248 - (-40) = 288.
		float tmpY = textValue.get(textValue.size() - 1) - textValue.get(0);
		// With ticks 30..770, a reading of 25 °C gives (25 + 40) / 160 * 740 + 30 ≈ 330.6.
		float tmp = (float) ((mValue - textValue.get(0)) / tmpY * tmpX + linepoint.get(0));

		// triangular marker pointing at the current value
		Path path = new Path();
		path.moveTo(tmp, 30);
		path.lineTo(tmp - 10, 10);
		path.lineTo(tmp + 10, 10);
		path.close();
		mPaint.setColor(Color.parseColor("#A1A6AA"));
		canvas.drawPath(path, mPaint);
	}

	/**
	 * Each call starts a new thread that redraws once. No thread is reused or stopped.
	 */
	public void updateTemperature(float value) {
		mValue = value;
		new Thread(this).start();
	}

	public class DrawRect {

		public DrawRect(Canvas canvas) {

		}

		/**
		 * Index 1 draws a left-rounded bar from tick 0 to tick 1. Index 8 draws a right-rounded
		 * bar from tick 6 to tick 8, overlapping index 7. Index 5 starts 2 px past tick 4. The
		 * remaining indices fill single gaps, so the bar covers tick 0 to tick 8.
		 */
		public void draw(int num) {
			Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
			mPaint.setColor(getResources().getColor(R.color.white));
			mPaint.setTypeface(typeface);
			canvas.drawText("" + textValue.get(num), textpoint.get(num), 100, mPaint);
			RectF rect_int = null;
			if (num > 0) {
				if (num == 1) {
					float[] outerR = new float[] { 20, 20, 0, 0, 0, 0, 20, 20 };
					ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
					drawable.getPaint().setColor(Color.parseColor("#00a4d4"));
					drawable.setBounds(linepoint.get(num - 1), 30, linepoint.get(num), 55);
					drawable.draw(canvas);
				} else if (num == SCALE_MAX) {
					float[] outerR = new float[] { 0, 0, 20, 20, 20, 20, 0, 0 };
					ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
					drawable.getPaint().setColor(Color.parseColor("#00a4d4"));
					drawable.setBounds(linepoint.get(num - 2), 30, linepoint.get(num), 55);
					drawable.draw(canvas);
				} else if (num == 5) {
					rect_int = new RectF(linepoint.get(num - 1) + 2, 30, linepoint.get(num), 55);
					mPaint.setColor(Color.parseColor("#00a4d4"));
					canvas.drawRect(rect_int, mPaint);
				} else {
					rect_int = new RectF(linepoint.get(num - 1), 30, linepoint.get(num), 55);
					mPaint.setColor(Color.parseColor("#00a4d4"));
					canvas.drawRect(rect_int, mPaint);
				}
			}
		}

	}

	public void init() {
		for (int i = 0; i < 9; i++) {
			// The unit is read when the view is built. Changing it later does not relabel an
			// existing view.
			if (ExampleApplication.getInstance().getTemperature() == EnumConstants.TemperatureUnit.C) {
				textValue.add(i, (-40 + i * 20));
			} else {
				// Celsius labels converted with F = 32 + 1.8C and truncated to int: i = 0 gives
				// -40, i = 2 gives 32 and i = 8 gives 248.
				textValue.add(i, (int) (32 + 1.8 * (-40 + i * 20)));
			}
		}
	}
}
