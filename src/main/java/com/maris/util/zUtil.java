/*
 * Static helpers: platform checks read from system properties, number text that ignores the
 * locale, blocking image loading and "#RRGGBB" parsing.
 */
package com.maris.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;

public class zUtil
{
	public static boolean sysIsMacOS(){
		return System.getProperty("os.name").startsWith("Mac");
	}
	public static boolean sysIsNetscape(){
		return System.getProperty("java.vendor").startsWith("Netscape");
	}
	//  arrotonda a decimals cifre, con il punto e senza "-0"
	public static String formatDouble(double value,int decimals){
		// BigDecimal.valueOf goes through Double.toString, so -1.45 rounds away from zero to -1.5.
		// A BigDecimal zero carries no sign, so -0.04 prints as 0.0.
		return BigDecimal.valueOf(value).setScale(decimals,RoundingMode.HALF_UP).toPlainString();
	}
	//  carica l'immagine e ne attende la fine
	public static Image loadImage(Component owner,URL base,String name){
		Image img;
		try{
			img=owner.getToolkit().getImage(new URL(base,name));
		}catch(Exception e){
			// A bad URL gives null instead of an exception.
			return null;
		}
		MediaTracker tracker=new MediaTracker(owner);
		tracker.addImage(img,0);
		// An interrupt ends the wait early, and the returned image may still be loading.
		try{tracker.waitForID(0);} catch(InterruptedException e) {}
		return img;
	}
	//  "#RRGGBB", altrimenti null
	public static Color parseHTMLColor(String s){
		// Checking the first digit rejects "#-2abEF", which parseInt would otherwise accept as a
		// negative number.
		if(s.length()!=7||s.charAt(0)!='#'||Character.digit(s.charAt(1),16)<0)
			return null;
		try{
			return new Color(Integer.parseInt(s.substring(1),16));
		}catch(NumberFormatException e){
			return null;
		}
	}
}
