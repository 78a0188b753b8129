/*
 * Paces delivery of queued items to a listener. Callers add items with readyMessage. A task on a
 * one-thread executor drains the queue and posts each item, or each batch, to a Handler, sleeping
 * WAITTIME ms after every post. The Handler then calls NextMessage on its own thread. While a task
 * is draining, msgService is set, so further adds only enqueue.
 */
package com.teldelia.ble.smartcar.message;

import android.os.Handler;
import android.os.Message;

import com.teldelia.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheMessageManager<T> {
	public static final int SENDMESSAGE = 101;
	public static final int WAITTIME = 500;//多高频率执行
	public static final int MULTIPLE_SIZE = 100;//List最多拥有容量

	/**
	 * SINGLE sends one item per round, while MULTIPLE sends a List of up to MULTIPLE_SIZE items.
	 */
	private MessageType mMessageType = MessageType.SINGLE;// 默认是单独发送，不是回合制

	private ConcurrentLinkedQueue<T> msgQueue = new ConcurrentLinkedQueue<T>();
	private ExecutorService executor = Executors.newScheduledThreadPool(1);
	private boolean msgService = false;
	private long lasttime = System.currentTimeMillis();
	private CacheMessageListener listener;

	public interface CacheMessageListener<T> {
		void NextMessage(T msg);
	}

	/**
	 * 消息处理类
	 * 
	 * @param l
	 */
	public CacheMessageManager(CacheMessageListener l) {
		super();
		this.listener = l;
	}

	public CacheMessageManager(CacheMessageListener l, MessageType mType) {
		super();
		this.listener = l;
		mMessageType = mType;
	}

	public enum MessageType {
		SINGLE, MULTIPLE;
	}

	public void readyMessage(T log) {
		msgQueue.add(log);
		if (msgService)
			return;
		sendWaitingMessage(false);
	}

	private void sendWaitingMessage(boolean wait) {
		if (msgService)
			return;
		if (executor.isTerminated())
			return;
		executor.execute(new MessageRunnable(handeHandler, wait));
	}

	/**
	 * 清空所有待发送的消息
	 * 
	 */
	public void removeAllMessage() {
		msgQueue.clear();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the manager, so
	 * NextMessage runs there. In MULTIPLE mode obj is a List of queued items rather than a single
	 * T.
	 */
	Handler handeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SENDMESSAGE) {
				final T log = (T) msg.obj;
				lasttime = System.currentTimeMillis();
				LogUtils.i("CacheMessageManager 处理接收到的log信息");
				listener.NextMessage(log);

			}
		}
	};

	class MessageRunnable implements Runnable {
		private Handler handler;
		private boolean wait;

		public MessageRunnable(Handler handler, boolean wait) {
			this.handler = handler;
			this.wait = wait;
		}

		@Override
		public void run() {
			msgService = true;
			boolean first=true;
			while (msgQueue.peek() != null) {
				Object obj = null;
				final long mintime = WAITTIME;//执行间隔时间
				switch (mMessageType) {
				case SINGLE://单独发射
					obj = msgQueue.poll();
					break;
				case MULTIPLE://回合制
					List<T> messageList = new ArrayList<T>();
					int num = 0;
					// Caps each batch at MULTIPLE_SIZE. For example, 250 queued items go out as
					// batches of 100, 100 and 50, posted 500 ms apart.
					while (num < MULTIPLE_SIZE && msgQueue.peek() != null) {
						messageList.add(msgQueue.poll());
						num++;
					}
					obj = messageList;
					break;

				default:
					break;
				}

				Message msg = handler.obtainMessage();
				msg.what = SENDMESSAGE;
				msg.obj = obj;
				LogUtils.d(Long.toString(System.currentTimeMillis())+(first?"创建了新task":"没有创建新task"));
				first=false;
				handler.sendMessage(msg);
				try {
					// Spaces posts WAITTIME ms apart, counted from the post, not from when the
					// listener finishes.
					Thread.sleep(mintime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			msgService = false;
		}
	}

}
