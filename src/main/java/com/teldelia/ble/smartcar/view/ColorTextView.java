/*
 * A horizontal row with a small square icon, coloured by a plain background colour, followed by a
 * label. All three constructors build the children through init, and the setContent and
 * setContentSize methods change them afterwards.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;

public class ColorTextView extends LinearLayout{
	private Context mContext;
	private TextView mTextView;
	private ImageView mImageView;
	
	public ColorTextView(Context context) {
		super(context);
		// The context is stored before init because init uses it to create both children.
		mContext = context;
		init();
	}
	public ColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	
	public void init(){
		mTextView = new TextView(mContext);
		mImageView = new ImageView(mContext);
		
		int margin = (int) getResources().getDimensionPixelOffset(R.dimen.colortext_icon_margin);
		int iconSize = (int) getResources().getDimensionPixelSize(R.dimen.colortext_icon_size);
		// getDimensionPixelSize already converts to pixels. That is why setTextSize below uses
		// COMPLEX_UNIT_PX and not the default sp unit.
		int textSize = (int) getResources().getDimensionPixelSize(R.dimen.log_text_pie_normal);
		
		setOrientation(HORIZONTAL);
		// The icon is a fixed square from colortext_icon_size, with equal left and right margins.
		// The text view is added second with default params, so it sits to the right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize,iconSize);
		params.leftMargin = margin;
		params.rightMargin = margin;
		addView(mImageView, params);
		addView(mTextView);
		setGravity(Gravity.CENTER_VERTICAL);
		
		mTextView.setTextColor(getResources().getColor(R.color.log_color_text));
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
	}
	
	/**
	 * resId is icon background color
	 * */
	public void setContent(int resId,int stringRes){
		// resId goes straight to setBackgroundColor, so it is used as an ARGB colour value, not a
		// resource id. stringRes is a string resource id.
		mImageView.setBackgroundColor(resId);
		mTextView.setText(stringRes);
	}
	
	/**
	 * resId is icon background color
	 * */
	public void setContent(int resId,String text){
		mImageView.setBackgroundColor(resId);
		mTextView.setText(text);
	}
	
	/**
	 * set size of text and icon
	 * */
	public void setContentSize(int textSize,int iconSize){
		// Both arguments are dimension resource ids. A value of 0 keeps the current size, so
		// setContentSize(0, R.dimen.x) changes only the icon.
		if (textSize != 0) {
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(textSize));
		}
		if (iconSize != 0) {
			// The cast holds because init added the icon with LinearLayout.LayoutParams.
			// setLayoutParams is called again so the new width and height trigger a relayout.
			LayoutParams params = (LayoutParams) mImageView.getLayoutParams();
			int tempSize = getResources().getDimensionPixelSize(iconSize);
			params.width = params.height = tempSize;
			mImageView.setLayoutParams(params);
		}
	}
	
}
