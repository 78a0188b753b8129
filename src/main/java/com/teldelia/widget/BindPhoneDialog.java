/*
 * Chainable wrapper around an Android Dialog for a fixed-size bind prompt with a bind button and a
 * cancel button. builder() inflates the layout and creates the dialog, and it must be called
 * before any other method. The setters then attach listeners and styling, and show() displays the
 * dialog as laid out, with no visibility logic. Each button's listener runs before the dialog
 * dismisses itself.
 */
package com.teldelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.common.utils.DensityUtils;

public class BindPhoneDialog {
	private Context context;
	private Dialog dialog;
	private TextView mTvCancle,mTvBind;

	private RelativeLayout mRlParent;

	private Display display;
	
	public BindPhoneDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}
	
	public BindPhoneDialog builder() {
		// get view
		View view = LayoutInflater.from(context).inflate(R.layout.view_bindphone_dialog, null);

		// get view component
		mRlParent = (RelativeLayout) view.findViewById(R.id.rl_bindphone_dialog);
		mTvCancle = (TextView) view.findViewById(R.id.tv_cancle);
		mTvBind = (TextView) view.findViewById(R.id.tv_bind);

		// define the dialog
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// The view sits in the dialog's content frame, hence FrameLayout.LayoutParams for the
		// fixed 300 by 282 dp size, which is passed through DensityUtils.dp2px.
		dialog.setContentView(view);
		
		// set dialog size
		mRlParent.setLayoutParams(new FrameLayout.LayoutParams(
				DensityUtils.dp2px(context,300),
				DensityUtils.dp2px(context,282)));

		return this;
	}

	public BindPhoneDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}
	
	public BindPhoneDialog setPositiveButton(String text, final OnClickListener listener) {
		// Empty text falls back to a default label; otherwise the given text is used.
		if ("".equals(text)) {
			mTvBind.setText("绑定");
		} else {
			mTvBind.setText(text);
		}
		mTvBind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		
		return this;
	}
	
	/**
	 * Sets only the click behaviour; the cancel label keeps its current text.
	 */
	public BindPhoneDialog setNegativeButton(final OnClickListener listener) {
		mTvCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs first, then the dialog is dismissed; a null listener throws on
				// click.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		
		return this;
	}
	
	public BindPhoneDialog setPositiveTextClor(int color){
		mTvBind.setTextColor(color);
		return this;
	}
	
	public BindPhoneDialog setPositiveTextSize(int unit, int textSize){
		mTvBind.setTextSize(unit, textSize);
		return this;
	}
	
	public BindPhoneDialog setPositiveTextSize(int textSize){
		mTvBind.setTextSize(textSize);
		return this;
	}
	
	public BindPhoneDialog setNegativeTextClor(int color){
		mTvCancle.setTextColor(color);
		return this;
	}
	
	public BindPhoneDialog setNegativeTextSize(int unit, int textSize){
		mTvCancle.setTextSize(unit, textSize);
		return this;
	}
	
	/**
	 * Without a unit, the size is in scaled pixels (sp).
	 */
	public BindPhoneDialog setNegativeTextSize(int textSize){
		mTvCancle.setTextSize(textSize);
		return this;
	}

	/**
	 * Nothing is shown or hidden here, and a button with no listener set does nothing when tapped.
	 */
	public void show() {
		dialog.show();
	}  
	  
	public void dismiss() {  
		dialog.dismiss();  
	}  
}
