/*
 * Drives a splash screen: splash() starts a worker that waits until resumeThread releases it and
 * then posts a message. On that message the handler schedules a three-second timer that opens
 * HomeActivity and finishes the splash activity. Cancel and upgrade messages interrupt the worker,
 * and an interrupt during its wait makes it return without posting; cancel also finishes the
 * activity. The worker is referenced by both thread and countThread, and the timer and cancel path
 * use the Activity passed to the constructor.
 */
package com.pribevan.wygj.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pribevan.wygj.activity.HomeActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashHandler extends Handler{
	
	public static final String TAG = SplashHandler.class.getSimpleName() ;

	private Thread countThread ;
	private Activity mActivity ;
	
	/**
	 * SPLASH_MSG_WHAT is posted only by the worker; the two public codes are for callers.
	 */
	private  static final int SPLASH_MSG_WHAT = 0 ;
	public static final int SPLASH_MSG_CANCEL = 1 ;
	public static final int SPLASH_MSG_UPGRADE = 2 ;
	
	/**
	 * Runs on the Timer's own background thread; a TimerTask can be scheduled only once, so a
	 * second SPLASH_MSG_WHAT throws IllegalStateException.
	 */
	TimerTask timerTask  = new TimerTask(){
		
		@Override
		public void run() {
			// 跳转到主界面
			
			Intent intent = new Intent(mActivity,HomeActivity.class);
			
			mActivity.startActivity(intent) ;
		
			mActivity.finish() ;
			
		}
	};
	private Timer timer = new Timer() ; 
	
	public SplashHandler(){}
	
	public SplashHandler(Activity activity){
		this.mActivity = activity ;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SPLASH_MSG_WHAT :
			timer.schedule(timerTask, 3000L) ;
			 break;
		case SPLASH_MSG_CANCEL :  
			// countThread is the worker that splash() started; interrupting it stops the count.
			countThread.interrupt() ;
			mActivity.finish() ;
			break ;
		case SPLASH_MSG_UPGRADE :  
			// Stops the count without finishing the activity.
			countThread.interrupt() ;
			break ;
		default:
			throw new IllegalArgumentException("SplashHandler错误") ;
		}

		// Handler's own handleMessage does nothing, so this call has no effect.
		super.handleMessage(msg);
	}

	public MyThread thread = null ;
	
	/*************************************************************************************************************************************************************
	 * 线程停止休眠
	 */
	public void resumeThread() {
		// Does nothing before splash() or after stopThread().
		if (null != thread) {
			thread.startWork();
		}
	}
	/**
	 * 停止线程
	 */
	public void stopThread() {
		if (null != thread) {
			// 关闭线程
			thread.interrupt();
			// Clears only thread; countThread still refers to the worker, so CANCEL and UPGRADE
			// can still interrupt it.
			thread = null;
		}
	}
	
	
	/*****************************************************************************************************************************************************
	 * 开始显示闪屏界面
	 */
	public void splash(){
		thread = new MyThread();// 建立一个新的线程
		thread.setName("sam_Doe_Just_sad");		// 命名线程
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, thread.getName() + "Alive:" + thread.isAlive() + "State" + thread.getState());
		}
		thread.start();		// 开始线程
		countThread = thread;
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, thread.getName() + "Alive:" + thread.isAlive() + "State" + thread.getState());
		}
		// The worker spins on waiting until this line, then blocks in startWait until resumeThread
		// is called.
		thread.waiting = false;// 激活该线程
		
	}	
	
	
	
	
	
	
	private class MyThread extends Thread {
		public boolean waiting = true;
		public boolean ready = false;
		public void run() {
			String threadName = Thread.currentThread().getName();
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, threadName + "starting");// 输出到log
			}

			while (waiting) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, threadName + "waiting");
				}
			}
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, threadName + "开始等待");
			}
			startWait(); // 开始等待
			// Interrupted before startWork: the count was stopped, so the home screen is not opened.
			if (!ready) {
				return;
			}

			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, threadName + "执行完毕");
			}
			// 通知开始计时跳转主界面
			Message msg = obtainMessage(SPLASH_MSG_WHAT);
			sendMessage(msg) ;

		}// run() 结束

		/**
		 * Blocks until startWork sets ready. An interrupt also ends the wait, with ready left false,
		 * and run then posts no splash message.
		 */
		synchronized void startWait() {
			try {
				while (!ready) {
					wait();// 线程进入休眠

				}
			} catch (InterruptedException e) {
				// 异常是线程的中断
				System.out.println("wait() interrupted");
			}

		}// startWait的结束

		/**
		 * Setting ready before notify lets startWait's loop exit; a call made before the worker
		 * starts waiting is kept in ready, so the wake-up is not lost.
		 */
		synchronized void startWork() {// 恢复线程运行
			ready = true;
			notify(); // 进行notify
		}
	}// MyThread 类 的结束
	
	
	
}
