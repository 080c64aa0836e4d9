/*
 * A Canvas button whose state (NORMAL, OVER, PRESSED, DISABLED) follows the mouse entering,
 * leaving, pressing and releasing. Subclasses paint from getState, and a completed click posts an
 * ACTION_EVENT through fire.
 */
package com.maris.awt;

import java.awt.Canvas;
import java.awt.Event;
import java.awt.Graphics;

public class zGenericButton
    extends Canvas
{
	//  Stati del bottone
	protected static final int NORMAL=0,OVER=1,PRESSED=2,DISABLED=3;
	protected int m_state = NORMAL;

	//  lo stato da disegnare
	protected int getState(){
		// A disabled button reports DISABLED whatever m_state holds.
		return isEnabled()?m_state:DISABLED;
	}
	protected void setState(int state){
		if(m_state!=state){
			m_state=state;
			repaint();
		}
	}
	public void enable(){
		super.enable();
		m_state=NORMAL;
		repaint();
	}
	public void disable(){
		super.disable();
		m_state=NORMAL;
		repaint();
	}
	//  invia l'ACTION_EVENT che arriva ad action() del contenitore
	protected void fire(){
		postEvent(new Event(this,Event.ACTION_EVENT,this));
	}
	public boolean mouseEnter(Event evt,int x,int y){
		if(isEnabled())setState(OVER);
		return true;
	}
	public boolean mouseExit(Event evt,int x,int y){
		if(isEnabled())setState(NORMAL);
		return true;
	}
	public boolean mouseDown(Event evt,int x,int y){
		if(isEnabled())setState(PRESSED);
		return true;
	}
	public boolean mouseUp(Event evt,int x,int y){
		// The button fires only when the press began on it while enabled and the release falls
		// inside it.
		if(isEnabled()&&m_state==PRESSED&&inside(x,y))fire();
		if(isEnabled())setState(inside(x,y)?OVER:NORMAL);
		return true;
	}
	/**
	 * This skips the default background clear, so paint must cover the whole area.
	 */
	public void update(Graphics g){
		paint(g);
	}
}
