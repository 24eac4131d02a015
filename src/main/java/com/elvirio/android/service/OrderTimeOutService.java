/*
 * Millisecond countdown whose state is held mostly in static fields shared by every instance.
 * getInstance stores the listener and the total. startCountDown then schedules a java.util.Timer
 * task that subtracts one second per run, starting at once, and calls the listener's onChange from
 * the Timer's background thread after each step. When the remaining time reaches zero, or when
 * stopCountDown is called, the remaining time resets to the total and the status returns to
 * PREPARE.
 */
package com.elvirio.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elvirio.android.util.CountDownTimerListener;

import java.util.Timer;
import java.util.TimerTask;

public class OrderTimeOutService extends Service {
 /**
  * Serves both as the tick period and as the amount subtracted per tick, so countingTime must be
  * given in milliseconds.
  */
 private static final long timer_unit =1000;


	public static OrderTimeOutService OrderTimeOutService_2 = null;
	private static CountDownTimerListener mCountDownTimerListener;

	/**
	 * Remaining milliseconds; because it is static, every instance reads and changes the same
	 * value.
	 */
	private static long  timer_couting = 0;
	private static long  mDistination_total = 0;

	public static final int PREPARE = 0;
	public static final int START = 1;
	public static final int PASUSE = 2;

	private int timerStatus = PREPARE;
	
	private Timer timer;
	
	private MyTimerTask timerTask;


	/**
	 * Each call replaces the shared listener and sets both the total and the remaining time to
	 * countingTime, even while a timer is running.
	 */
	public static OrderTimeOutService getInstance( CountDownTimerListener listener,long countingTime ){
		if(OrderTimeOutService_2 == null ){
			OrderTimeOutService_2 = new OrderTimeOutService();
		}
		OrderTimeOutService.setCountDownTimerListener(listener) ;
		mDistination_total=countingTime;
		timer_couting = countingTime;
		return OrderTimeOutService_2;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	public long getCountingTime(){
		return timer_couting;
	}

	public int getTimerStatus(){
		return timerStatus;
	}

	public void startCountDown(){
		startTimer();
		timerStatus = START;
	}
	/**
	 * Must follow startCountDown, since timer is null before that; the remaining time is kept, so
	 * a later startCountDown resumes from it with a new Timer.
	 */
	public void pauseCountDown(){
		timer.cancel();
		timerStatus = PASUSE;
	}
	public void stopCountDown(){
		if(timer!=null){
			timer.cancel();
			initTimerStatus();
			// The listener is called after the reset, so it reads the full total; nothing happens
			// if no timer was ever started.
			mCountDownTimerListener.onChange();
		}
	}


	public static void setCountDownTimerListener(CountDownTimerListener listener) {
		OrderTimeOutService.mCountDownTimerListener = listener;
	}
	private void initTimerStatus(){
		timer_couting = mDistination_total;
		timerStatus = PREPARE;
		
	}
	private void startTimer(){
		timer = new Timer();
		timerTask = new MyTimerTask();
		// With zero delay the first subtraction happens at once; for example, 3000 gives listener
		// calls at 2000, 1000 and 0, after which the task cancels itself and the remaining time
		// goes back to 3000.
		timer.scheduleAtFixedRate(timerTask, 0, timer_unit);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			timer_couting -=timer_unit;

			mCountDownTimerListener.onChange();
			// The listener has already seen the value 0 or below before the reset to the total and
			// PREPARE.
			if(timer_couting<=0){
				cancel();
				initTimerStatus();
			}
				
		}
		
	}
}
