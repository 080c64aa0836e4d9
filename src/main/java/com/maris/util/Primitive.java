package com.maris.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

public class Primitive
{
	//  freccia piena da from a to: asta larga width,
	//  punta lunga head.width e larga head.height per lato
	public static void vectorDraw(Graphics g,Point from,Point to,Dimension head,int width){
		double dx=to.x-from.x,dy=to.y-from.y;
		double len=Math.sqrt(dx*dx+dy*dy);
		// A zero-length arrow has no direction, so nothing is drawn.
		if(len==0)return;
		// The head length is capped at the arrow length, so its base never passes behind from.
		double ux=dx/len,uy=dy/len,hl=Math.min(head.width,len);
		int bx=(int)Math.round(to.x-ux*hl),by=(int)Math.round(to.y-uy*hl);
		int sx=(int)Math.round(-uy*width/2),sy=(int)Math.round(ux*width/2);
		int hx=(int)Math.round(-uy*head.height),hy=(int)Math.round(ux*head.height);
		g.fillPolygon(
			new int[]{from.x+sx,bx+sx,bx-sx,from.x-sx},
			new int[]{from.y+sy,by+sy,by-sy,from.y-sy},4
		);
		g.fillPolygon(new int[]{to.x,bx+hx,bx-hx},new int[]{to.y,by+hy,by-hy},3);
	}
}
