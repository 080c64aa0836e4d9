/*
 * Runs a thread that sleeps for the period and then calls the listener, until stop clears
 * m_thread. Each check compares the stored thread with the running one, so a stop or a fresh start
 * retires the old loop.
 */
package com.maris.util;

public class zTimer
    implements Runnable
{
	private zITimerListener m_listener;
	private int m_period;
	private volatile Thread m_thread = null;

	public zTimer(zITimerListener listener,int period){
		m_listener=listener;
		m_period=period;
	}
	public void start(){
		m_thread=new Thread(this);
		m_thread.start();
	}
	//  puo' essere chiamato piu' volte, anche da timerAction
	public void stop(){
		m_thread=null;
	}
	public void run(){
		Thread me=Thread.currentThread();
		while(m_thread==me){
			try{Thread.sleep(m_period);} catch(InterruptedException e) {return;}
			// A stop that arrives during the sleep cancels the pending call.
			if(m_thread==me)
				m_listener.timerAction(this);
		}
	}
}
