package com.maris.awt;

import com.maris.util.zITimerListener;
import com.maris.util.zTimer;

import java.awt.Event;
import java.awt.Image;

public class advImageButton
    extends zImageButton
    implements zITimerListener
{
	//  tenuto premuto ripete l'azione dopo m_delay ms, poi ogni m_rate ms
	private int m_delay,m_rate,m_held;
	private zTimer m_timer = null;

	public advImageButton(Image strip,int delay,int rate){
		super(strip);
		m_delay=delay;
		m_rate=rate;
	}
	public boolean mouseDown(Event evt,int x,int y){
		super.mouseDown(evt,x,y);
		if(isEnabled()){
			stop();
			m_held=0;
			// m_held sums the ticks: with delay 400 and rate 100, the first repeat comes on the
			// fourth tick.
			m_timer=new zTimer(this,m_rate);
			m_timer.start();
			fire();
		}
		return true;
	}
	public boolean mouseUp(Event evt,int x,int y){
		stop();
		//  l'azione e' gia' partita alla pressione
		m_state=NORMAL;
		// With the state no longer PRESSED, the superclass only repaints and does not fire a
		// second time.
		return super.mouseUp(evt,x,y);
	}
	public void timerAction(zTimer t){
		//  disabilitato mentre e' premuto: il rilascio non arrivera' piu'
		if(!isEnabled())stop();
		else if((m_held+=m_rate)>=m_delay)fire();
	}
	public void stop(){
		zTimer t=m_timer;
		m_timer=null;
		if(t!=null)t.stop();
	}
}
