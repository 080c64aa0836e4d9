/*
 * A callback that zTimer calls on its own thread after each period.
 */
package com.maris.util;

public interface zITimerListener
{
	void timerAction(zTimer t);
}
