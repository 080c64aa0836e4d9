package com.maris.awt;

import java.awt.Graphics;
import java.awt.Image;

public class zImageButton
    extends zGenericButton
{
	//  striscia verticale di quattro quadri: normale, sopra, premuto, disabilitato
	private Image m_strip = null;

	public zImageButton(Image strip){
		m_strip=strip;
	}
	public void paint(Graphics g){
		// Shifts the strip up by whole frames: with height 20, PRESSED draws at y -40.
		g.drawImage(m_strip,0,-getState()*size().height,this);
	}
}
