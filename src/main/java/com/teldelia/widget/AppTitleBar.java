/*
 * A custom title bar view with a back image on the left, a title text and a right button that
 * shows either text or a background image. The two-argument constructor reads styled attributes
 * into fields and inflates the layout into this view. onFinishInflate then finds the children,
 * applies those values and wires the clicks. Taps on the back image and the right button are
 * forwarded to an optional TitleOnClickListener, and the public setters change the child views
 * after setup.
 */
package com.teldelia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.common.utils.StringUtils;

public class AppTitleBar extends LinearLayout {

	private RelativeLayout mRelativeLayout;
	private ImageView mIvBack;
	private TextView mTvTitle;
	private TextView mTvRight;

	/**
	 * These fields hold values read from XML attributes in the constructor until onFinishInflate
	 * can apply them to the child views.
	 */
	private String title_text;
	private int title_textColor;
	private int title_textSize;

	private int right_button_imageId;
	private String right_button_text;
	private int right_button_textColor;
	private int right_button_textSize;
	private boolean show_right_button;

	private TypedArray mTypedArray;
	private TitleOnClickListener titleOnClickListener;

	/**
	 * The framework does not call onFinishInflate for a view created in code, so it is called here
	 * to find the children and apply the defaults.
	 */
	public AppTitleBar(Context context) {
		this(context, null);
		onFinishInflate();
	}

	public AppTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attrs null, as on the one-argument path, every read below returns its default.
		mTypedArray=context.obtainStyledAttributes(attrs,R.styleable.AppTitleBar);
		title_text=mTypedArray.getString(R.styleable.AppTitleBar_title_text);
		// The defaults are text_color_major for the title colour and 18 for the title size.
		title_textColor=mTypedArray.getColor(R.styleable.AppTitleBar_title_textColor, getResources().getColor(R.color.text_color_major));
		title_textSize=mTypedArray.getColor(R.styleable.AppTitleBar_title_textSize, 18);

		right_button_imageId=mTypedArray.getResourceId(R.styleable.AppTitleBar_right_button_imageId, 0);
		right_button_text=mTypedArray.getString(R.styleable.AppTitleBar_right_button_text);
		right_button_textColor=mTypedArray.getColor(R.styleable.AppTitleBar_right_button_textColor, getResources().getColor(R.color.login_dialog_ok_bule));
		right_button_textSize=mTypedArray.getColor(R.styleable.AppTitleBar_right_button_textSize, 16);
		// The right button is shown unless the attribute says false.
		show_right_button=mTypedArray.getBoolean(R.styleable.AppTitleBar_show_right_button, true);
		// Inflating with attachToRoot true adds the layout's views as children of this
		// LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.view_app_title_bar, this, true);
		// The TypedArray is recycled once every value has been copied into a field, and it must
		// not be read afterwards.
		mTypedArray.recycle();
	}

	public AppTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mRelativeLayout=(RelativeLayout) findViewById(R.id.rl_title);
		mIvBack=(ImageView) findViewById(R.id.iv_left);
		mTvRight=(TextView) findViewById(R.id.tv_right);
		mTvTitle=(TextView) findViewById(R.id.tv_title);

		// The stored attribute values are applied here, because the setters need the child views
		// found just above.
		setTitle_text(title_text);
		setTitle_textSize(title_textSize);
		setTitle_textColor(title_textColor);
		setShow_right_button(show_right_button);
		// Non-empty text takes priority and the image id is ignored; otherwise the right button's
		// background comes from the image id, which defaults to 0.
		if(!StringUtils.isEmpty(right_button_text)){
			setRight_button_text(right_button_text);
			setRight_button_textColor(right_button_textColor);
			setRight_button_textSize(right_button_textSize);
		}else{
			setRight_button_imageId(right_button_imageId);
		}

		mIvBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No listener exists until setOnTitleClickListener is called, so earlier taps are
				// ignored.
				if(titleOnClickListener != null){
					titleOnClickListener.onLeftClick();
				}
			}
		});
		mTvRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(titleOnClickListener != null){
					titleOnClickListener.onRightClick();
				}
			}
		});
	}


	/**
	 * 设置标题背景色
	 * @param bg_color
	 */

	public void setTitle_background_color(int bg_color) {
		mRelativeLayout.setBackgroundColor(bg_color);
	}

	/**
	 * 设置标题文字
	 * @param title_text
	 */

	public void setTitle_text(String title_text) {
		mTvTitle.setText(title_text);
	}

	/**
	 * 设置标题文字颜色
	 * @param title_textColor
	 */

	public void setTitle_textColor(int title_textColor) {
		mTvTitle.setTextColor(title_textColor);
	}

	/**
	 * 设置标题文字大小
	 * @param title_textSize
	 */

	public void setTitle_textSize(int title_textSize) {
		// setTextSize without a unit uses scaled pixels (sp).
		mTvTitle.setTextSize(title_textSize);;
	}

	/**
	 * 设置右侧按钮的背景图片
	 * @param right_button_imageId
	 */

	public void setRight_button_imageId(int right_button_imageId) {
		mTvRight.setBackgroundResource(right_button_imageId);
	}

	/**
	 * 设置提示文字
	 * @param right_button_text
	 */

	public void setRight_button_text(String right_button_text) {
		mTvRight.setText(right_button_text);
	}

	/**
	 * 设置提示内容颜色
	 * @param right_button_textColor
	 */

	public void setRight_button_textColor(int right_button_textColor) {
		mTvRight.setTextColor(right_button_textColor);
	}

	/**
	 * 设置提示文字的大小
	 * @param right_button_textSize
	 */

	public void setRight_button_textSize(int right_button_textSize) {
		mTvRight.setTextSize(right_button_textSize);;
	}

	/**
	 * 显示右侧按钮
	 * @param show_right_button
	 */

	public void setShow_right_button(boolean show_right_button) {
		// INVISIBLE rather than GONE, so the hidden button still takes up its space in the layout.
		mTvRight.setVisibility(show_right_button?VISIBLE:INVISIBLE);
	}

	public void setOnTitleClickListener(TitleOnClickListener titleOnClickListener){
		this.titleOnClickListener=titleOnClickListener;
	}

	/**
	 * Callback for the two tappable parts of the bar; register it through setOnTitleClickListener.
	 */
	public interface TitleOnClickListener{
		void onLeftClick();
		void onRightClick();
	}
}
