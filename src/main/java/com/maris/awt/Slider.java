/*
 * A slider with no component of its own: the container paints it with draw and passes mouse calls
 * in the container's coordinates. The knob runs along the segment from (m_x1,m_y1) to (m_x2,m_y2),
 * and its position is a fraction from 0 to 1 snapped to m_steps equal steps. A press inside the
 * hit area grabs the knob. Each drag then projects the pointer onto the segment and posts an
 * ACTION_EVENT to the owner only when the snapped position changes.
 */
package com.maris.awt;

import java.awt.Component;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

//  Cursore disegnato dal contenitore, che gli passa il mouse
//  nelle proprie coordinate; ogni spostamento invia un ACTION_EVENT
public class Slider
{
	private Image m_knob;
	private int m_x1,m_y1,m_x2,m_y2,m_steps;
	private Component m_owner;
	private double m_position = 0;
	private boolean m_visible = false;
	private boolean m_enabled = true;
	private boolean m_grabbed = false;

	public Slider(Image knob,int x1,int y1,int x2,int y2,int steps,Component owner){
		m_knob=knob;
		m_x1=x1;
		m_y1=y1;
		m_x2=x2;
		m_y2=y2;
		m_steps=steps;
		m_owner=owner;
	}
	public void setPosition(double position){
		// The value is clamped to 0..1, then rounded to the nearest step: with 10 steps, 0.37
		// gives round(3.7)/10 = 0.4.
		m_position=Math.round(Math.max(0,Math.min(1,position))*m_steps)/(double)m_steps;
	}
	public double getPosition(){
		return m_position;
	}
	public void show(){
		m_visible=true;
	}
	public void enable(){
		m_enabled=true;
	}
	public void disable(){
		m_enabled=false;
		m_grabbed=false;
	}
	public boolean isEnabled(){
		return m_enabled;
	}
	public boolean inside(int x,int y){
		// The hit area is the segment's bounding box, one pixel larger so that both ends are
		// included, grown on every side by half the knob height.
		Rectangle r=new Rectangle(
			Math.min(m_x1,m_x2),Math.min(m_y1,m_y2),
			Math.abs(m_x2-m_x1)+1,Math.abs(m_y2-m_y1)+1
		);
		int h=m_knob.getHeight(m_owner)/2;
		r.grow(h,h);
		return r.inside(x,y);
	}
	public void draw(Graphics g){
		if(m_visible)g.drawImage(
			m_knob,
			(int)Math.round(m_x1+(m_x2-m_x1)*m_position)-m_knob.getWidth(m_owner)/2,
			(int)Math.round(m_y1+(m_y2-m_y1)*m_position)-m_knob.getHeight(m_owner)/2,
			m_owner
		);
	}
	public void mouseDown(int x,int y){
		// The press also drags, so clicking on the track makes the knob jump to the pointer.
		m_grabbed=m_enabled&&inside(x,y);
		mouseDrag(x,y);
	}
	public void mouseDrag(int x,int y){
		if(!m_grabbed)return;
		double dx=m_x2-m_x1,dy=m_y2-m_y1,old=m_position;
		// Projection example: for a segment from (0,0) to (100,0), x=37 gives 3700/10000 = 0.37,
		// whatever y is.
		setPosition(((x-m_x1)*dx+(y-m_y1)*dy)/(dx*dx+dy*dy));
		if(m_position!=old)
			m_owner.postEvent(new Event(this,Event.ACTION_EVENT,this));
	}
	public void mouseMove(int x,int y){
		// A move with no button held means the drag is over.
		m_grabbed=false;
	}
}
