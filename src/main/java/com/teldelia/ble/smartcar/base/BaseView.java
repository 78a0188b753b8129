package com.teldelia.ble.smartcar.base;

import android.content.Context;
import android.view.View;

/**
 * The base customer of the class<br/>
 * all view must inherit {@link BaseView}<br/>
 * all you must overwrite abstract method {@link #initView()}, {@link #setListener()}, {@link #initData()}
 * 
 */
public  abstract class BaseView implements View.OnClickListener {
	public Context mContext;
	public View mView;
	
	public BaseView(Context context) {
		this.mContext = context;
	}
	
	/**
	 * mView stays null until initView assigns it, so getView returns null before init has run.
	 */
	public void init(){
		initView();
		setListener();
		initData();
	}
	public View getView(){
		return mView;
	}
	
	/**
	 * Initialize the view interface
	 */
	public abstract void  initView();
	
	/**
	 * The event listener
	 */
	public abstract void setListener();
	
	/**
	 * Into initialization data 
	 */
	public abstract void initData();
	
	
}
