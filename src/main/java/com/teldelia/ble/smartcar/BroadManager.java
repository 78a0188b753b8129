/*
 * Registers one BroadcastReceiver on the given Context for twelve fixed action strings and hands
 * every intent it receives, unfiltered, to each callback added through addBroadCallBack.
 * registerBroad and unregisterBroad must be paired on the same instance, and each callback must
 * check the intent's action itself.
 */
package com.teldelia.ble.smartcar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.teldelia.ble.smartcar.interfaces.Interface;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BroadManager {
	private  Context mContext;
	public BroadManager(Context mContext) {
		this.mContext = mContext;
	}
	 /** 注册广播 */
    public void registerBroad() {
        // The receiver is registered without a Handler, so onReceive and every callback run on the
        // main thread.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.teldelia.ble.taiya.STATE_GATT_CONNECTED");
        intentFilter.addAction("com.teldelia.ble.taiya.STATE_GATT_DISCONNECTED");
        intentFilter.addAction("com.teldelia.ble.taiya.STATE_GATT_CONNECTED_ERROR");
        intentFilter.addAction("com.teldelia.ble.taiya.STATE_GATT_CONNECTEDING");
        intentFilter.addAction("com.teldelia.ble.taiya.STATE_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.teldelia.ble.taiya.STATE_EXTRA_DATA");
        intentFilter.addAction("com.teldelia.ble.taiya.ACTION_UPDATE_FACE");
        intentFilter.addAction("com.teldelia.ble.taiya.STATE_EXCHANGELUNTAI_SUCCESS");
        intentFilter.addAction("com.teldelia.ble.taiya.STATE_LEARN_SUCCESS");
        intentFilter.addAction("com.teldelia.ble.taiya.ACTION_FRONTTY_SET");
        intentFilter.addAction("com.teldelia.ble.taiya.ACTION_REARTY_SET");
        intentFilter.addAction("com.teldelia.ble.taiya.ACTION_DEVICE_TYPE");
        mContext.registerReceiver(mGattUpdateReceiver, intentFilter);
    }
	 /** 解除广播 */
    public void unregisterBroad() {
    	// Android throws IllegalArgumentException if the receiver is not currently registered, so
    	// call this only after registerBroad.
    	mContext.unregisterReceiver(mGattUpdateReceiver);
    }
   /**
    * Because this is a HashSet, adding the same callback twice keeps one entry and the
    * notification order is unspecified. Entries are only ever added in this class.
    */
   private  Set<Interface.BroadReceiverCallBack> mBroadCallBacks = new HashSet<Interface.BroadReceiverCallBack>();
	
	public void addBroadCallBack(Interface.BroadReceiverCallBack bcallback){
		mBroadCallBacks.add(bcallback);
	}
	
	 private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		 @Override
		  public void onReceive(Context context, Intent intent) {
		       // If a callback adds a new callback while being notified, the set changes during
		       // iteration and HashSet's iterator throws ConcurrentModificationException.
		       for (Iterator iterator = mBroadCallBacks.iterator(); iterator.hasNext();) {
		    	   Interface.BroadReceiverCallBack  cb = (Interface.BroadReceiverCallBack) iterator.next();
		    	   cb.BroadReceiverCallBackFun(intent);
				}
		    }
	    };
}
