package com.teldelia.ble.smartcar.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.teldelia.ble.smartcar.interfaces.Interface;

/**
 * The base customer of the class<br/>
 * all Dialog must inherit {@link BaseDialog}<br/>
 * all you must overwrite abstract method {@link #initView()}, {@link #setListener()}, {@link #initData()}
 * 
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    protected Context mContext;
    public Interface.CommonValueCallBk mInface;
    protected Dialog mDialog;
	
	public BaseDialog( Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		// mDialog points to this same dialog, so subclasses and listeners can dismiss it without a
		// cast.
		mDialog = this;
	}
	/**
	 * Subclasses call init themselves, often after setContentView; views must exist before
	 * setListener and initData.
	 */
	public void init(){
		initView();
		setListener();
		initData();
	}
	/**
	 * Initialize the dialog interface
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
	
	/**
	 * Set feedback value callback
	 * @param mInterface
	 */
	public void setValueCallBK(Interface.CommonValueCallBk mInterface){
		// The callback may stay null, so subclasses must check it before they report a value.
		this.mInface =  mInterface;
	}
	
}
