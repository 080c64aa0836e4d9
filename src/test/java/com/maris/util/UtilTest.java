/*
 * Unit checks of formatDouble, of parseHTMLColor, and of stopping a zTimer from inside its own
 * callback.
 */
package com.maris.util;

import java.awt.Color;
import java.util.Locale;

import org.junit.Test;

import static org.junit.Assert.*;

public class UtilTest
{
	@Test
	public void formatDoubleRoundsWithPointAndNoNegativeZero(){
		Locale locale=Locale.getDefault();
		// The Italian locale uses a decimal comma, so getting a point shows that the formatting
		// ignores the locale.
		Locale.setDefault(Locale.ITALY);
		try{
			assertEquals("0.35",zUtil.formatDouble(0.35000000000000003,2));
			assertEquals("-1.5",zUtil.formatDouble(-1.45,1));
			assertEquals("0.0",zUtil.formatDouble(-0.0,1));
			// -0.04 rounds to zero and prints without the minus sign.
			assertEquals("0.0",zUtil.formatDouble(-0.04,1));
		}finally{
			Locale.setDefault(locale);
		}
	}
	@Test
	public void parseHTMLColorRefusesBadValues(){
		assertEquals(new Color(0x12abEF),zUtil.parseHTMLColor("#12abEF"));
		assertNull(zUtil.parseHTMLColor("12abEF"));
		assertNull(zUtil.parseHTMLColor("#12abEG"));
		// A minus sign after '#' is refused, even though parseInt would accept it.
		assertNull(zUtil.parseHTMLColor("#-2abEF"));
		assertNull(zUtil.parseHTMLColor("red"));
	}
	@Test
	public void timerStoppedFromItsOwnActionCallsNoMore() throws Exception{
		final int[] calls={0};
		zTimer timer=new zTimer(new zITimerListener(){
			public void timerAction(zTimer t){
				calls[0]++;
				// Stopping twice from inside the callback must be harmless.
				t.stop();
				t.stop();
			}
		},10);
		timer.start();
		Thread.sleep(200);
		// Exactly one call is expected: the loop rechecks m_thread after the callback and exits.
		assertEquals(1,calls[0]);
	}
}
