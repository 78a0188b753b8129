/*
 * A two-state slide switch drawn from three bitmaps: a track and an "on" or "off" knob. onTouch
 * records the finger's x in nowX while onSlip is set, and onDraw follows it. On release the switch
 * snaps to on or off at half the track width and notifies the listener.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldelia.ble.smartcar.R;

public class CustomSwitchButton extends View implements View.OnTouchListener {
	private Bitmap bg_on, bg_off, bg_bg;
	/**
	 * downX is written on press but never read. nowX is the finger's x, and onDraw uses it only
	 * while onSlip is true.
	 */
	private float downX, nowX;
	private boolean onSlip = false;
	private boolean nowStatus = false;
    
	public CustomSwitchButton(Context context) {
		super(context);
		init();
	}

	public CustomSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public void init(){
		bg_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.lanya_kaiguan2);
		bg_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.lanya_kaiguan);
		bg_bg = BitmapFactory.decodeResource(getResources(),
				R.drawable.lanya_kaiguan1);
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x;
		Bitmap bitmap;
		canvas.drawBitmap(bg_bg, matrix, paint);
		if (onSlip) {
			if (nowX >= bg_bg.getWidth()) {
				x = bg_bg.getWidth() - bg_on.getWidth() / 2;
				bitmap = bg_off;
			} else {
				// While dragging, the knob is centred on the finger and turns to the "on" image
				// past half the track. With a track 100 wide, a knob 40 wide and the finger at 80,
				// x=60 and bg_on is used, since 80>50.
				x = nowX - bg_off.getWidth() / 2;
				if (nowX > (bg_bg.getWidth() / 2)) {
					bitmap = bg_on;
				} else {
					bitmap = bg_off;
				}
			}
		} else {
			if (nowStatus) {
				x = bg_bg.getWidth() - bg_on.getWidth();
				bitmap = bg_on;
			} else {
				x = 0;
				bitmap = bg_off;
			}
		}
		// keep the knob inside the track
		if (x < 0) {
			x = 0;
		} else if (x > bg_bg.getWidth() - bitmap.getWidth()) {
			x = bg_bg.getWidth() - bitmap.getWidth();
		}
		canvas.drawBitmap(bitmap, x, 0, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the track bitmap's bounds returns false, so the view receives no
			// further events for that gesture.
			if (event.getX() > bg_bg.getWidth()
					|| event.getY() > bg_bg.getHeight()) {
				return false;
			}
			onSlip = true;
			downX = event.getX();
			nowX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			nowX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			onSlip = false;
			// The listener fires on every release, even when the state is unchanged. A release at
			// x=50 on a 100-wide track counts as on.
			if (event.getX() >= bg_bg.getWidth() / 2) {
				nowStatus = true;
				nowX = bg_bg.getWidth() - bg_on.getWidth();
			} else {
				nowStatus = false;
				nowX = 0;
			}
			if (listener != null) {
				listener.OnChanged(CustomSwitchButton.this,nowStatus);
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	private OnChangedListener listener;

	public interface OnChangedListener {
		void OnChanged(CustomSwitchButton CustomSwitchButton, boolean CheckState);
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public void setChecked(boolean checkState){
		if(checkState){
			// Sets the position and state without redrawing. onDraw ignores nowX when not sliding,
			// so the knob's position comes from nowStatus alone.
			nowX = bg_off.getWidth();
		}else{
			nowX = 0;
		}
		nowStatus = checkState;
	}
}
