/*
 * A chainable loading dialog. builder() inflates the layout, starts a frame animation on the image
 * and creates the dialog; after that, setMessage, setCancelable and setNegativeButton fill it in,
 * and show() displays it. The cancel text is shown only if the showNegBtn flag is true when show()
 * runs, because setLayout applies that flag each time. builder() must run first, since every other
 * method uses the views or the dialog it creates.
 */
package com.teldelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;

public class LoadingDialog {
	private Context context;
	private Dialog mDialog;
	private RelativeLayout mRlLoadingDialog;
	private ImageView mIvLoading;
	private TextView mTvShow,mTvCancle;

	private boolean showNegBtn = false;

	private Display mDisplay;
	
	public LoadingDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mDisplay = windowManager.getDefaultDisplay();
	}
	
	public LoadingDialog builder() {
		// get view
		View view = LayoutInflater.from(context).inflate(R.layout.view_loading_dialog, null);

		// get view component
		mRlLoadingDialog = (RelativeLayout) view.findViewById(R.id.rl_loading_dialog);
		mTvShow = (TextView) view.findViewById(R.id.tv_show);
		mTvCancle = (TextView) view.findViewById(R.id.tv_cancle);
		mIvLoading = (ImageView) view.findViewById(R.id.iv_loading);
		// The cast below works only if this drawable is an animation list, and the animation
		// starts at once, before the dialog is shown.
		mIvLoading.setImageResource(R.drawable.animaiton_frame_loading_dialog);
		AnimationDrawable animationDrawable= (AnimationDrawable) mIvLoading.getDrawable();
		animationDrawable.start();

		// define the dialog
		mDialog = new Dialog(context, R.style.AlertDialogStyle);
		// The layout params set next wrap the content inside the dialog's content frame, so the
		// box is sized by its image and text.
		mDialog.setContentView(view);
		
		// set dialog size
		mRlLoadingDialog.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public LoadingDialog setMessage(String message) {
		mTvShow.setText(message);
		return this;
	}

	public LoadingDialog setCancelable(boolean cancel) {
		mDialog.setCancelable(cancel);
		return this;
	}
	
	/**
	 * Turns the cancel text on for the next show; empty text uses a default label.
	 */
	public LoadingDialog setNegativeButton(String text, final OnClickListener listener) {
		showNegBtn = true;
		if ("".equals(text)) {
			mTvCancle.setText("取消");
		} else {
			mTvCancle.setText(text);
		}
		mTvCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the dialog is dismissed; a null listener throws on
				// click.
				listener.onClick(v);
				mDialog.dismiss();
			}
		});
		
		return this;
	}

	public void show() {
		setLayout();
		mDialog.show();
	}  
	  
	private void setLayout() {
        // This runs again on every show, so the flag's current value decides; GONE also removes
        // the cancel text from the layout.
        if (showNegBtn) {
			mTvCancle.setVisibility(View.VISIBLE);
        } else {
			mTvCancle.setVisibility(View.GONE);
        }
	}  
	
	public LoadingDialog setShowPosBtn(boolean show){
		showNegBtn=show;
		return this;
	}

	/**
	 * Requires builder() first, because the dialog is created there.
	 */
	public void dismiss() {  
		mDialog.dismiss();
	}
}
