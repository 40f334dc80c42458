/*
 * Wraps an android Handler that reaches this object only through a weak reference, passing
 * messages to the constructor's callback or to onMessage and dropping them once this object is
 * collected. Posted runnables go onto the queue as TaskRunnable wrappers that hold them weakly;
 * the strong reference sits in a TaskNode linked into a list headed by tasks, so a task survives
 * while this object does. Running a wrapper unlinks its node and then runs the task.
 */
package com.jaldato.newcomics.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 安全的Handler，在所有持有对它的引用的对象销毁后会自动进行销毁
 * 
 */
public class SafeHandler {

	/**
	 * 任务节点，组成了链
	 * 
	 */
	private static final class TaskNode {
		final TaskRunnable wrapper;
		final Runnable runnable;

		TaskNode prev;
		TaskNode next;

		Lock lock;

		/**
		 * The node holds the task strongly while its wrapper holds both weakly, so the task lives
		 * as long as the node stays reachable from the list.
		 */
		public TaskNode(Lock lock, Runnable runnable) {
			this.runnable = runnable;
			this.lock = lock;
			this.wrapper = new TaskRunnable(new WeakReference<Runnable>(
					runnable), new WeakReference<TaskNode>(this));
		}

		/**
		 * 将自己从链中剔除
		 * 
		 * @return 返回对应这个结点的Runnable
		 */
		public TaskRunnable unlink() {
			// Joins the neighbours: unlinking B from A, B, head leaves A.next = head and head.prev
			// = A.
			lock.lock();
			try {
				// 将前后任务首尾连接
				if (next != null) {
					next.prev = prev;
				}
				if (prev != null) {
					prev.next = next;
				}
				// 自己的前后引用置空
				next = null;
				prev = null;
			} finally {
				lock.unlock();
			}
			return wrapper;
		}

		/**
		 * 在此TaskNode前添加新的TaskNode
		 * 
		 * @param node
		 */
		public void insertBefore(TaskNode node) {

			// Called on the head, this puts the node between head.prev and head: with A before
			// head, inserting N gives A.next = N, N.prev = A, N.next = head and head.prev = N.
			lock.lock();

			try {

				if (prev != null) {
					prev.next = node;
				}

				node.prev = prev;
				prev = node;

				node.next = this;

			} finally {

				lock.unlock();
			}
		}

	}

	/**
	 * 封装后的Runnable，提供安全的弱引用
	 * 
	 */
	private static final class TaskRunnable implements Runnable {

		private final WeakReference<Runnable> runnableRef;
		private final WeakReference<TaskNode> nodeRef;

		TaskRunnable(WeakReference<Runnable> runnableRef,
				WeakReference<TaskNode> nodeRef) {
			this.runnableRef = runnableRef;
			this.nodeRef = nodeRef;
		}

		@Override
		public void run() {

			Runnable runnable = runnableRef.get();
			TaskNode node = nodeRef.get();

			// 首先从链中删除
			if (node != null) {
				node.unlink();
			}

			// 进行对应的任务
			if (runnable != null) {
				runnable.run();
			}

		}

	}

	private static class OwnerHandler extends Handler {

		// 只有弱引用
		private final WeakReference<SafeHandler> owner;

		OwnerHandler(SafeHandler owner) {
			this.owner = new WeakReference<SafeHandler>(owner);
		}

		@Override
		public void handleMessage(Message msg) {

			SafeHandler handler = this.owner.get();

			if (handler != null) {

				// A callback given to the constructor takes precedence; otherwise subclasses
				// receive messages through onMessage, which does nothing by default.
				if (handler.callback != null) {

					handler.callback.handleMessage(msg);

				} else {

					handler.onMessage(msg);
				}
			}
		}
	}

	private final Handler.Callback callback;

	/**
	 * Head of the task list with a null runnable; every posted node is reachable from it through
	 * the prev links.
	 */
	final TaskNode tasks;

	/**
	 * One lock shared by all nodes, since posting may happen on any thread while unlinking runs on
	 * the handler's thread.
	 */
	private Lock lock = new ReentrantLock();

	private final OwnerHandler handler;

	public SafeHandler() {

		this.callback = null;
		tasks = new TaskNode(this.lock, null);
		// Handler's no-argument constructor binds to the current thread's Looper, so this must be
		// constructed on a thread that has one.
		handler = new OwnerHandler(this);
	}

	public SafeHandler(Handler.Callback callback) {

		this.callback = callback;
		tasks = new TaskNode(this.lock, null);
		handler = new OwnerHandler(this);
	}

	public void onMessage(Message msg) {
	}

	/**
	 * 提交任务
	 * 
	 * @param task
	 * @return 是否成功放入消息队列
	 */
	public final boolean post(Runnable task) {

		return handler.post(this.wrapTask(task));
	}

	/**
	 * 提交延迟任务
	 * 
	 * @param task
	 * @param delayMillis
	 * @return
	 */
	public final boolean postDelayed(Runnable task, long delayMillis) {

		return handler.postDelayed(this.wrapTask(task), delayMillis);
	}

	/**
	 * 投递消息
	 * 
	 * @param msg
	 * @return
	 */
	public final boolean sendMessage(Message msg) {
		return handler.sendMessage(msg);
	}

	/**
	 * 投递空消息
	 * 
	 * @param what
	 * @return
	 */
	public final boolean sendEmptyMessage(int what) {
		return handler.sendEmptyMessage(what);
	}

	/**
	 * 投递延迟消息
	 * 
	 * @param msg
	 * @param delayMillis
	 * @return
	 */
	public final boolean sendMessageDelayed(Message msg, long delayMillis) {
		return handler.sendMessageDelayed(msg, delayMillis);
	}

	public final void removeMessages(int what) {
		handler.removeMessages(what);
	}

	/**
	 * 清空队列
	 * 
	 * @param token
	 */
	public final void removeCallbacks(Object token) {
		handler.removeCallbacksAndMessages(token);
	}

	/**
	 * 获取消息实例
	 * 
	 * @return
	 */
	public final Message obtainMessage() {
		return handler.obtainMessage();
	}

	public final Message obtainMessageWhat(int what) {
		return handler.obtainMessage(what);
	}

	public final Message obtainMessageWithArgs(int what, int arg1, int arg2) {
		return handler.obtainMessage(what, arg1, arg2);
	}

	/**
	 * 生成一个安全的Runnable对象，该对象持有的Runnable是untracked的，内部自动清除引用
	 * 
	 * @param source
	 * @return
	 */
	private TaskRunnable wrapTask(Runnable source) {
		if (source == null) {
			throw new NullPointerException("Runnable can't be null");
		}
		TaskNode node = new TaskNode(this.lock, source);
		// 先将结点插入
		tasks.insertBefore(node);
		return node.wrapper;
	}

}
