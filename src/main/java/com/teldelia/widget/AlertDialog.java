/*
 * Wraps an Android Dialog built from a custom layout into a chainable confirm dialog with an
 * optional title, message, text input and up to two buttons. Calls must come in a set order: the
 * constructor, then builder(), then any setters, then show(). builder() inflates the views, hides
 * them all and sizes the dialog. Setters record flags and fill views, and show() calls setLayout,
 * which makes the flagged parts visible and picks button backgrounds from how many buttons were
 * set. getEdtMsg reads the input text, for example from inside a button listener.
 */
package com.teldelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;

public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private EditText edt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	private ImageView img_msg;
	//used to compute the width of dialog
	private Display display;
	
	/**
	 * These flags start false and setters only ever set them to true; setLayout reads them at show
	 * time.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showEdtMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;
	
	public AlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}
	
	/**
	 * Must run before any setter, show or dismiss, because the views and the dialog stay null
	 * until here. Every part starts GONE, so only what setters flag becomes visible. Calling it
	 * again creates a fresh dialog and views but keeps the show flags as they were.
	 */
	public AlertDialog builder() {
		// get view
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		
		// get view component
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		edt_msg = (EditText) view.findViewById(R.id.et_msg);
		edt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_msg = (ImageView) view.findViewById(R.id.iv_msg);
		img_msg.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);
		
		// define the dialog
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// The view goes into the dialog's content frame, which is why the width set next uses
		// FrameLayout.LayoutParams. The width is 85% of the display width, so a 1080 px display
		// gives (int)(1080 * 0.85) = 918 px, and the height wraps the content.
		dialog.setContentView(view);
		
		// set dialog width
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85),
				FrameLayout.LayoutParams.WRAP_CONTENT));		
		
		return this;
	}
	
	public AlertDialog setTitle(String title) {
		showTitle = true;
		// An empty title falls back to a built-in default label; any other value, null included,
		// goes to setText as is.
		if ("".equals(title)) {
			txt_title.setText("标题");
		} else {
			txt_title.setText(title);
		}
		
		return this;
	}
	
	public AlertDialog setMsg(String msg) {
		showMsg = true;
		if ("".equals(msg)) {
			txt_msg.setText("内容");
		} else {
			txt_msg.setText(msg);
		}
		
		return this;
	}

	/**
	 * Marks the input field for display; an empty hint leaves the hint empty.
	 */
	public AlertDialog setEdtMsgHint(String hint) {
		showEdtMsg = true;
		if ("".equals(hint)) {
			edt_msg.setHint("");
		} else {
			edt_msg.setHint(hint);
		}

		return this;
	}

	public AlertDialog setEdtMsgLength(int length) {
		showEdtMsg = true;
		// Replaces any existing input filters with a single limit of length characters.
		edt_msg.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				length) });
		return this;
	}

	/**
	 * Requires builder() first, because it acts on the dialog directly.
	 */
	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}
	
	public AlertDialog setPositiveButton(String text, final OnClickListener listener) {
		showPosBtn = true;
		if ("".equals(text)) {
			btn_pos.setText("确定");
		} else {
			btn_pos.setText(text);
		}
		// The listener runs before the dialog is dismissed, so it can still call getEdtMsg; a null
		// listener throws when the button is clicked.
		btn_pos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		
		return this;
	}
	
	public AlertDialog setNegativeButton(String text, final OnClickListener listener) {
		showNegBtn = true;
		if ("".equals(text)) {
			btn_neg.setText("取消");
		} else {
			btn_neg.setText(text);
		}
		// Same order as the positive button: the listener runs first, then the dialog is
		// dismissed.
		btn_neg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		
		return this;
	}
	
	public AlertDialog setPositiveTextClor(int color){
		btn_pos.setTextColor(color);
		return this;
	}
	
	public AlertDialog setPositiveTextSize(int unit,int textSize){
		btn_pos.setTextSize(unit, textSize);
		return this;
	}
	
	/**
	 * Without a unit, TextView treats the size as scaled pixels (sp).
	 */
	public AlertDialog setPositiveTextSize(int textSize){
		btn_pos.setTextSize(textSize);
		return this;
	}
	
	public AlertDialog setNegativeTextClor(int color){
		btn_neg.setTextColor(color);
		return this;
	}
	
	public AlertDialog setNegativeTextSize(int unit,int textSize){
		btn_neg.setTextSize(unit, textSize);
		return this;
	}
	
	public AlertDialog setNegativeTextSize(int textSize){
		btn_neg.setTextSize(textSize);
		return this;
	}

	/**
	 * set layout's display state
	 */
	private void setLayout() {  
        // With neither a title nor a message set, the title view shows a fallback label so the
        // dialog is not empty.
        if(!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }
          
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
          
        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        if (showEdtMsg) {
            edt_msg.setVisibility(View.VISIBLE);
        }
          
        // img_msg stays hidden when no button was set.
        if (!showPosBtn && !showNegBtn) {
            img_msg.setVisibility(View.GONE);
        }

        // Two buttons get the left and right backgrounds plus the divider img_line; a single
        // button gets the one-button background and no divider.
        if (showPosBtn && showNegBtn) {
            img_msg.setVisibility(View.VISIBLE);
            btn_pos.setVisibility(View.VISIBLE); 
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }
          
        if (showPosBtn && !showNegBtn) {
            img_msg.setVisibility(View.VISIBLE);
            btn_pos.setVisibility(View.VISIBLE);  
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        
        if (!showPosBtn && showNegBtn) {
            img_msg.setVisibility(View.VISIBLE);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
	}  
	  
	/**
	 * setLayout must run before dialog.show so that visibility matches the flags; views made
	 * visible once stay visible on later shows.
	 */
	public void show() {
		setLayout();
		dialog.show();
	}  
	  
	public void dismiss() {  
		dialog.dismiss();  
	}  

	/**
	 * Returns the current text even if the input field was never shown.
	 */
	public String getEdtMsg() {
		return edt_msg.getText().toString();
	}

}
