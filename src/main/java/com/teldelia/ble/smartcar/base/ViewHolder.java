package com.teldelia.ble.smartcar.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;

/**
 * The holder of view
 */
public class ViewHolder

{
	/**
	 * Caches child views by id so findViewById runs only once per id for each recycled row.
	 */
	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;
	private ExampleApplication app = ExampleApplication.getInstance();
	/**
	 * 私有构造方法
	 * @param context
	 * @param parent
	 * @param layoutId
	 * @param position
	 */
	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position)
	{
		this.mPosition = position;
		mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The holder is stored as the row's tag so get can find it again when the row is recycled.
		mConvertView .setTag(this);
	}
	
	/**
	 * 加载halder
	 * @param context
	 * @param convertView
	 * @param parent
	 * @param layoutId
	 * @param position
	 * @return
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
			int position)
	{
		// A null convertView means a new row, so the layout is inflated; otherwise the holder on
		// the recycled row is reused and layoutId is ignored.
		if (convertView == null)
		{
			return new ViewHolder(context, parent, layoutId, position);
		}
		// The stored position is updated on reuse, so getPosition returns the row's current position.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}
	/**
	 * 返回转换view
	 * @return
	 */
	public View getConvertView()
	{
		return mConvertView;
	}
	/**
	 * 通过viewID获取控件
	 * @param viewId
	 * @return
	 */
	public <T extends View> T getView(int viewId)
	{
		View view = mViews.get(viewId);
		if (view == null){
			view = mConvertView.findViewById(viewId);
			// A missing id puts null in the cache, and the setters that follow will then throw a
			// NullPointerException.
			mViews.put(viewId, view);
		}
		// This cast is unchecked, so a wrong target type fails only where the returned view is
		// used.
		return (T) view;
	}

	/**
	 * 文本框设置文字
	 * @param viewId
	 * @param text
	 * @return
	 */
	public ViewHolder setText(int viewId, String text)
	{
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}
	/**
	 * 图片设置资源
	 * @param viewId
	 * @param drawableId
	 * @return
	 */
	public ViewHolder setImageResource(int viewId, int drawableId)
	{
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}
	
	/**
	 * 图片设置Bitmap
	 * @param viewId
	 * @param bm
	 * @return
	 */
	public ViewHolder setImageBitmap(int viewId, Bitmap bm)
	{
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}
	/**
	 * 网络图片加载
	 * @param viewId
	 * @param url
	 * @return
	 */
	public ViewHolder setImageByUrl(int viewId, String url)
	{
		ImageView view = getView(viewId);
		// The image is loaded with the app's shared imageLoader and headoptions.
		app.imageLoader.displayImage(url, view,app.headoptions);
		return this;
	}
	
	public int getPosition()
	{
		return mPosition;
	}

	/**
	 * 控件显示或隐藏
	 * @param viewId
	 * @param show  true 显示  false 隐藏
	 * @return
	 */
	public ViewHolder setViewShowOrHidden(int viewId,boolean show) {
		// The view is cast to ImageView, so only image views can be passed here; GONE hides the
		// view and takes it out of the layout.
		ImageView view = getView(viewId);
		 if (show) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
		return this;
	}
	
	

	
	
}
