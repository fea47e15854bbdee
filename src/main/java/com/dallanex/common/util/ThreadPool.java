/*
 * Runs submitted Runnables on a fixed set of daemon worker threads, which take tasks first-in
 * first-out from a shared linked-list queue. The queue also serves as the monitor for wait and
 * notify. Workers start in the constructor, and a JVM shutdown hook interrupts them.
 */
package com.dallanex.common.util;

import com.dallanex.common.logger.MyLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ThreadPool {

	private List<PooledThread> threadList = new ArrayList<PooledThread>();

	private LinkedList<Runnable> queue = new LinkedList<Runnable>();

	public ThreadPool(int numOfThread) {
		for (int i = 0; i < numOfThread; i++) {
			PooledThread thread = new PooledThread("thread-" + i);
			thread.start();
			threadList.add(thread);
		}
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				shutdown();
			}
		});
	}
	/**
	 * 关闭所有线程
	 */
	public void shutdown() {
		for (int i = 0; i < threadList.size(); i++)
			threadList.get(i).interrupt();
	}

	/**
	 * 将任务加入队列并唤醒一个等待线程
	 */
	public void executeTask(Runnable task) {
		synchronized (queue) {
			queue.addLast(task);
			// notify wakes one worker waiting on the queue; if none is waiting, the task stays
			// queued until a worker loops back.
			queue.notify();
		}
	}

	private class PooledThread extends Thread {

		public PooledThread(String name) {
			super.setName(name);
			this.setDaemon(true);
		}

		public void run() {
			try {
				// A worker waits only while the queue is empty and then takes the head; a null
				// task means another worker took it first. A RuntimeException from a task is
				// logged and the loop goes on, while an interrupt during the wait ends the thread.
				while (!isInterrupted()) {
					waitForTask();
					Runnable task = retrieveTask();
					if (task != null)
						try {
							task.run();
						}
						catch (RuntimeException e) {
							MyLogger.error(e);
						}
				}
			}
			catch (Exception e) {
			}
		}

		private Runnable retrieveTask() {
			synchronized (queue) {
				if (queue.isEmpty())
					return null;
				return queue.removeFirst();
			}
		}

		private void waitForTask() throws InterruptedException {
			synchronized (queue) {
				if (queue.isEmpty())
					queue.wait();
			}
		}
	}
}
