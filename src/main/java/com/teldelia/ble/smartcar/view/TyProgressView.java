/*
 * Draws a horizontal gauge on a SurfaceView: nine numeric scale labels, a blue bar under them and
 * a triangular marker at the current value. The labels come from a normal min/max range obtained
 * through Utils and LogConstants, for type 0 or type 1. init fills textValue once, in the
 * constructor. Each redraw runs on a new thread started by surfaceCreated or updateTemperature: it
 * locks the canvas, recomputes label and tick positions in countPosition (which also draws the
 * marker), then lets DrawRect paint each label and bar segment before posting. canvas, mPaint,
 * textpoint and linepoint are fields rewritten on every pass, and DrawRect reads them from the
 * outer instance.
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

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.LogConstants;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TyProgressView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private Context mContext;
	private SurfaceHolder mSurfaceHolder = null;
	/**
	 * Starts at -100, but countPosition raises any negative value to 0 before placing the marker.
	 */
	private float mValue = -100;
	private int mType = 0;
	private List<Integer> linepoint;
	private List<Float> textValue;
	private List<Float> textpoint;
	private Paint mPaint;

	private Canvas canvas;

	private static final float INIT_NUM_X = 10;

	/**
	 * The scale has SCALE_MAX + 1 = 9 labels, indexed 0..8.
	 */
	private static final int SCALE_MAX = 8;

	public TyProgressView(Context context, int type) {
		super(context);
		mContext = context;
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		setZOrderOnTop(true);
		setFocusable(true);
		textValue = new ArrayList<Float>();
		mType = type;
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
		// lockCanvas returns null when the surface is not ready, and the check below then skips
		// the whole pass.
		canvas = mSurfaceHolder.lockCanvas();
		if ((mSurfaceHolder != null) && canvas != null) {
			canvas.drawColor(Color.parseColor("#3A3F42"));
			mPaint = new Paint();
			// The paint and its text size must exist before countPosition, because measureText
			// depends on them.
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
			float x = mPaint.measureText("" + String.valueOf(textValue.get(i)));
			numlist.add(x);
			numsum = numsum + x;
		}

		// The leftover width is split into 8 equal gaps between 9 labels, with a 10 px margin at
		// each end. For example, width 800 and labels 40 px wide each: numsum = 360 and spanX =
		// (800 - 360 - 20) / 8 = 52.5.
		float spanX = (getWidth() - numsum - (INIT_NUM_X * 2)) / 8;
		for (int i = 0; i < SCALE_MAX + 1; i++) {
			float textAdd = 0;
			for (int j = 0; j < i; j++) {
				textAdd = textAdd + numlist.get(j);
			}
			// A label's x is the margin plus i gaps plus the widths of all earlier labels. Its
			// tick (linepoint) is that label's centre, truncated to int. With the numbers above, i
			// = 1 gives x = 102.5 and tick 122.
			textpoint.add(((INIT_NUM_X + spanX * i) + textAdd));
			linepoint.add((int) ((INIT_NUM_X + spanX * i + textAdd) + numlist.get(i) / 2));
		}

		// The clamp is to 0, not to the lowest label. If textValue[0] is above 0, the marker lands
		// left of the first tick.
		if (mValue < 0) {
			mValue = 0;
		}

		float tmpX = linepoint.get(linepoint.size() - 1) - linepoint.get(0);
		float tmpY = textValue.get(textValue.size() - 1) - textValue.get(0);
		// Linear interpolation from value to x. For example, labels 1.8..3.4 (tmpY 1.6) and ticks
		// 30..770 (tmpX 740): a value of 2.6 gives 0.8 / 1.6 * 740 + 30 = 400.
		float tmp = (float) ((mValue - textValue.get(0)) / tmpY * tmpX + linepoint.get(0));

		Path path = new Path();
		// The triangle's tip is at y 30, the top edge of the bar, and its 20 px base is at y 10.
		path.moveTo(tmp, 30);
		path.lineTo(tmp - 10, 10);
		path.lineTo(tmp + 10, 10);
		path.close();
		mPaint.setColor(Color.parseColor("#A1A6AA"));
		canvas.drawPath(path, mPaint);
	}

	public void updateTemperature(float value) {
		mValue = value;
		new Thread(this).start();
	}

	public class DrawRect {

		public DrawRect(Canvas canvas) {

		}

		/**
		 * Label baselines sit at y 100 and bar segments span y 30..55. Index 2 draws a
		 * left-rounded bar from tick 0 to tick 2. Index 8 draws a right-rounded bar from tick 6 to
		 * tick 8. Indices 3..7 fill single gaps, with index 5 starting 2 px right of tick 4.
		 * Indices 0 and 1 draw only their label.
		 */
		public void draw(int num) {
			Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
			mPaint.setColor(getResources().getColor(R.color.white));
			mPaint.setTypeface(typeface);
			canvas.drawText(Float.toString(textValue.get(num)), textpoint.get(num), 100, mPaint);
			RectF rect_int = null;
			if (num > 0) {
				if (num == (SCALE_MAX - 6)) {
					float[] outerR = new float[] { 20, 20, 0, 0, 0, 0, 20, 20 };
					ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
					drawable.getPaint().setColor(Color.parseColor("#00a4d4"));
					drawable.setBounds(linepoint.get(num - 2), 30, linepoint.get(num), 55);
					drawable.draw(canvas);
				} else if (num == SCALE_MAX) {
					float[] outerR = new float[] { 0, 0, 20, 20, 20, 20, 0, 0 };
					ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
					drawable.getPaint().setColor(Color.parseColor("#00a4d4"));
					drawable.setBounds(linepoint.get(num - 2), 30, linepoint.get(num), 55);
					drawable.draw(canvas);
				} else if (num > SCALE_MAX - 6 && num < SCALE_MAX) {
					if (num == 5) {
						mPaint.setColor(Color.parseColor("#00a4d4"));
						rect_int = new RectF(linepoint.get(num - 1) + 2, 30, linepoint.get(num), 55);
						canvas.drawRect(rect_int, mPaint);
					} else {
						mPaint.setColor(Color.parseColor("#00a4d4"));
						rect_int = new RectF(linepoint.get(num - 1), 30, linepoint.get(num), 55);
						canvas.drawRect(rect_int, mPaint);
					}
				}
			}
		}

	}

	public void init() {
		ExampleApplication instance = ExampleApplication.getInstance();
		float pressureValue = 0;
		float nmaxT = 0;
		float nminT = 0;
		// For any other type, nminT and nmaxT stay 0, so all nine labels become 0.
		if (mType == 0) {
			pressureValue = Utils.getPressureValue(instance.getFTyValue(instance.getCarType()), instance.getTyUnit());
			nminT = LogConstants.getNormalTyMinF(pressureValue);
			nmaxT = LogConstants.getNormalTyMaxF(pressureValue);
		} else if (mType == 1) {
			pressureValue = Utils.getPressureValue(instance.getBTyValue(instance.getCarType()), instance.getTyUnit());
			nminT = LogConstants.getNormalTyMinB(pressureValue);
			nmaxT = LogConstants.getNormalTyMaxB(pressureValue);
		}

		// Quarter-steps of the normal range, starting two steps below the minimum. For example,
		// min 2.2 and max 3.0 give a step of 0.2 and labels 1.8, 2.0, 2.2, 2.4, 2.6, 2.8, 3.0,
		// 3.2, 3.4.
		float jian5 = (nmaxT - nminT) / 4;
		float startV = nminT - (jian5 * 2);
		for (int i = 0; i < 9; i++) {
			// Indices 2 and 6 store the range limits exactly, so they are not exposed to the
			// rounding below.
			if (i == 2) {
				textValue.add(i, nminT);
			} else if (i == 6) {
				textValue.add(i, nmaxT);
			} else {
				// Rounds to two decimals via round(x * 100) / 100, then passes the result through
				// Utils.formatFloat.
				float temp = (float) Math.round((startV + i * jian5) * 100) / 100;
				temp = Utils.formatFloat(temp);
				textValue.add(i, temp);
			}

		}
	}
}
