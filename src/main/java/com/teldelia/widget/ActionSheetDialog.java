/*
 * Builds a dialog anchored to the bottom entirely in code: an optional title row, a vertical list
 * of option rows, and a cancel row. Call builder() first, since it creates the views and the
 * Dialog that every setter and show() use; calling them earlier throws NullPointerException.
 * Options are numbered from 1 in the order added. Tapping one calls its listener with that number
 * and then dismisses the dialog.
 */
package com.teldelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;

/**
 * 底部弹出的选项列表: builder() 之后添加标题和选项, 再 show(); 点击选项后关闭
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;
	private TextView txt_title;
	private TextView txt_cancel;
	/**
	 * newRow reads this when it creates a row, so setItemTextSize only affects rows made
	 * afterwards. The title and cancel rows made in builder() keep 18.
	 */
	private int itemTextSize = 18;

	public enum SheetItemColor {
		/**
		 * Each constant holds a #RRGGBB string that is passed to Color.parseColor.
		 */
		Blue("#037BFF"), Black("#333333");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		/** which: 选项的序号, 从 1 开始 */
		void onClick(int which);
	}

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// Hidden until setTitle gives it text, so a sheet without a title shows no empty row.
		txt_title = newRow("", SheetItemColor.Black.color);
		txt_title.setVisibility(View.GONE);
		root.addView(txt_title);
		lLayout_content = new LinearLayout(context);
		lLayout_content.setOrientation(LinearLayout.VERTICAL);
		root.addView(lLayout_content);
		txt_cancel = newRow("取消", SheetItemColor.Black.color);
		txt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog is assigned later in builder(), but always before any click can happen.
				dialog.dismiss();
			}
		});
		root.addView(txt_cancel);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// BOTTOM gravity with MATCH_PARENT width makes the sheet span the screen width along the
		// bottom edge. setLayout sets the window size after the content is attached.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	private TextView newRow(String text, String color) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setGravity(Gravity.CENTER);
		row.setTextColor(Color.parseColor(color));
		row.setTextSize(itemTextSize);
		// 14 dp of vertical padding, converted to pixels and truncated.
		int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
		row.setPadding(0, padding, 0, padding);
		return row;
	}

	public ActionSheetDialog setTitle(String title) {
		txt_title.setText(title);
		// The title row is hidden by default and only appears once a title is set.
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog setItemTextSize(int size) {
		itemTextSize = size;
		return this;
	}

	public ActionSheetDialog setBootomTextSize(int size) {
		txt_cancel.setTextSize(size);
		return this;
	}

	public ActionSheetDialog setBootomText(String text) {
		txt_cancel.setText(text);
		return this;
	}

	/** color: 颜色资源 id */
	public ActionSheetDialog setBootomTextColor(int color) {
		// getColor takes a resource id, not a packed ARGB value, so passing a colour such as
		// 0xFF0000 throws Resources.NotFoundException.
		txt_cancel.setTextColor(context.getResources().getColor(color));
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// Computed before the row is added, so the first option gets 1 and the second 2. It is
		// captured as final for the click handler.
		final int which = lLayout_content.getChildCount() + 1;
		// A null color falls back to blue.
		TextView item = newRow(text, (color == null ? SheetItemColor.Blue : color).color);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Even with a null listener, the tap still dismisses the dialog.
				if (listener != null) {
					listener.onClick(which);
				}
				dialog.dismiss();
			}
		});
		lLayout_content.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
