package com.jaldato.newcomics.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.jaldato.newcomics.data.TaskStates.TaskState;

import java.util.Queue;

/**
 * Runs the chapter download queue. Screens add DownloadTask objects to the queue, either through
 * the binder's DownloadQueue or through instance.getTaskQueue(); a scheduler thread starts the next
 * waiting task whenever none is running, and DownloadMonitor keeps the running task's progress
 * saved.
 */
public class DownloaderService extends Service {

	/** The running service, or null while none runs. */
	public static DownloaderService instance = null;

	/** The queue all screens share; its tasks wait in the same static queue DownloadQueue keeps. */
	public static DownloadQueue taskManager = null;

	/** Set by stopAll and onDestroy; ends the scheduler and DownloadMonitor threads. */
	public static volatile boolean stopped = false;

	private final DownloaderBinder binder = new DownloaderBinder();

	/**
	 * Handed to clients that bind; gives them the download queue.
	 */
	public class DownloaderBinder extends Binder {
		public DownloadQueue getDownloadManager() {
			return taskManager;
		}

		public DownloaderService getService() {
			return DownloaderService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (taskManager == null) {
			taskManager = new DownloadQueue();
		}
		instance = this;
		stopped = false;
		new Thread(new DownloadMonitor(this), "download-monitor").start();
		new Thread(new Scheduler(), "download-scheduler").start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		stopped = true;
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public Queue<DownloadTask> getTaskQueue() {
		return taskManager.getQueue();
	}

	/**
	 * Applies a state to the task of that comic and chapter, or to all its tasks when chapterId is
	 * -1. A paused or cancelled task stops after the page it is loading.
	 */
	public boolean setTaskState(int mangaId, int chapterId, TaskState state) {
		return taskManager.updateState(mangaId, chapterId, state);
	}

	/**
	 * Stops downloading before the app exits: the threads end, and the current and waiting tasks
	 * are stored as paused so they can be resumed later.
	 */
	public static void stopAll() {
		stopped = true;
		if (taskManager != null && taskManager.getCurrent() != null) {
			taskManager.pauseAll();
		}
	}

	/**
	 * Starts the next waiting task whenever no task is running.
	 */
	private class Scheduler implements Runnable {
		@Override
		public void run() {
			while (!stopped) {
				DownloadQueue manager = taskManager;
				if (manager != null && !manager.startNext()) {
					DownloadTask current = manager.getCurrent();
					if (manager.getQueue().isEmpty()
							&& (current == null || current.getState() != TaskState.RUNNING)) {
						manager.onQueueIdle();
					}
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
