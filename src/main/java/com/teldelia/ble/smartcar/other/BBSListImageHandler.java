/*
 * Drives an auto-advancing ViewPager from a Handler. Each MSG_UPDATE_IMAGE moves the pager one
 * page and queues the next update after MSG_DELAY ms, while the other messages pause, resume or
 * resync the page counter. The Activity is held only weakly, and no further update is queued once
 * it is gone.
 */
package com.teldelia.ble.smartcar.other;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.teldelia.ble.smartcar.R;

import java.lang.ref.WeakReference;

/**通过弱引用持有Activity
 * 只要Activity退出，没有其他强引用 该Activity就是被释放 不会出现内存泄漏
 * 创建一个Handler来更新ViewPager的条目
 *
 */
public class BBSListImageHandler extends Handler {
	/** 请求更新显示的View。 */
	public static final int MSG_UPDATE_IMAGE = 1;
	/** 请求暂停轮播。 */
	public static final int MSG_KEEP_SILENT = 2;
	/** 请求恢复轮播。 */
	public static final int MSG_BREAK_SILENT = 3;
	/**
	 * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使轮播的页面出错。 例如当前如果在第一页，本来准备播放的是第二页，而这时候用户滑动到了末页，
	 * 则应该播放的是第一页，如果继续按照原来的第二页播放，则逻辑上有问题。
	 */
	public static final int MSG_PAGE_CHANGED = 4;

	// 轮播间隔时间
	public static final long MSG_DELAY = 3000;

	// 使用弱引用避免Handler泄露.这里的泛型参数可以不是Activity，也可以是Fragment等
	private WeakReference<? extends Activity> weakReference;
	private int currentItem = 0;

	public BBSListImageHandler(WeakReference<? extends Activity> wk) {
		weakReference = wk;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Activity activity = weakReference.get();
		if (activity == null) {
			// Activity已经回收，无需再处理UI了
			return;
		}
		// 检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。
		if (hasMessages(MSG_UPDATE_IMAGE)) {
			// Clearing pending updates before every message keeps at most one update queued. As a
			// result, MSG_KEEP_SILENT and MSG_PAGE_CHANGED both leave none queued until
			// MSG_BREAK_SILENT arrives.
			removeMessages(MSG_UPDATE_IMAGE);
		}
		switch (msg.what) {
		case MSG_UPDATE_IMAGE:
			// Advances from the last recorded page: after MSG_PAGE_CHANGED with arg1 4, the next
			// update shows page 5.
			currentItem++;
			((ViewPager) activity.findViewById(R.id.bbs_head_phos)).setCurrentItem(currentItem);
			// 准备下次播放
			sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
					MSG_DELAY);
			break;

		case MSG_KEEP_SILENT:
			// 只要不发送消息就暂停了
			break;

		case MSG_BREAK_SILENT:
			sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
					MSG_DELAY);
			break;

		case MSG_PAGE_CHANGED:
			// 记录当前的页号，避免播放的时候页面显示不正确。
			currentItem = msg.arg1;
			break;

		default:
			break;
		}
	}

}
