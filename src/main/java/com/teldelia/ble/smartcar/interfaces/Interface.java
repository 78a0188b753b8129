/*
 * Gathers the app's callback contracts as nested interfaces, each with one or two methods, so a
 * view or helper can hand a result back to whoever registered it: a clicked index, a string, an
 * Intent, a request response, comment text or map data.
 */
package com.teldelia.ble.smartcar.interfaces;

import android.content.Intent;

import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;

import java.util.Map;

/**
 * 接口汇总类
 * 所有的接口都写成静态内部的
 */
public class Interface {

	public interface BtnClickCallBack {

		void BtnClickCallBackFun(int i);
	}

	public interface GetStrCallBK {

		void GetStrCallBKFun(String str);
	}

	public interface CommonValueCallBk {

		void setValue(Object str, int action);
	}

	public interface RequestResponeCallBack {

		void RequestResponeCallBackFun(RequestResponeBean req);
	}

	public interface ChoooseImageCallBk {

		void ChooseImageCallBkFun(int max, String message, boolean isok);
	}

	public interface FaceCallBk {
		void FaceCallBkFun();
	}

	/**
	 * 广播回调
	 */
	public interface BroadReceiverCallBack {
		void BroadReceiverCallBackFun(Intent intent);
	}

	/**
	 * 创建默认添加评论的回调
	 * 
	 */
	public interface CommentCallBack {
		void CommentCallBackFun(String topicId, String content);
	}
	/**
	 * 自定义popupwindow上面btn点击回调
	 * 
	 */
	public interface CustomPopupWindowCallBack{
		/**
		 * The popup reports its left and right buttons through separate methods, each given its
		 * own map.
		 */
		void CustomPopupWindowCallBackLeftFun(Map<String, String> leftmap);
		void CustomPopupWindowCallBackRightFun(Map<String, String> rightmap);
	}
}
