/*
 * End-to-end checks of Sim2 started through Sim2Viewer.main. Each test calls open first, then
 * drives the applet with synthetic mouse events dispatched on the event thread. It reads private
 * fields by reflection to check values, times, enabled controls and buffer pixels. After every
 * test, close stops, destroys and disposes everything on the event thread.
 */
import com.maris.awt.Slider;
import com.maris.util.zUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

//  Sim2 come lo avvia Sim2Viewer, guidato dal mouse
public class Sim2Test
{
	private Frame m_frame;
	private Sim2 m_applet;

	private void open(String... args) throws Exception{
		//  il vero puntatore fuori dalla finestra: i suoi eventi non si mescolano ai nostri
		Dimension screen=Toolkit.getDefaultToolkit().getScreenSize();
		new Robot().mouseMove(screen.width-1,screen.height-1);
		Sim2Viewer.main(args);
		// The last showing frame found is taken as the viewer.
		for(Frame f:Frame.getFrames())
			if(f.isShowing())m_frame=f;
		m_applet=(Sim2)m_frame.getComponent(0);
		// Loading counts as done once six components exist and the sixth is visible.
		waitFor(()->m_applet.getComponentCount()==6&&m_applet.getComponent(5).isVisible());
	}
	@After
	public void close() throws Exception{
		EventQueue.invokeAndWait(()->{
			m_applet.stop();
			m_applet.destroy();
			m_frame.dispose();
		});
	}
	/**
	 * Polls every 20 ms and fails the test after 5 seconds.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception{
		long end=System.currentTimeMillis()+5000;
		while(!done.call()){
			assertTrue("timed out",System.currentTimeMillis()<end);
			Thread.sleep(20);
		}
	}
	/**
	 * Reads a private field of Sim2 by name; a renamed field throws NoSuchFieldException.
	 */
	private Object get(String name) throws Exception{
		Field f=Sim2.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(m_applet);
	}
	private double num(String name) throws Exception{
		return ((Number)get(name)).doubleValue();
	}
	private Component button(String name) throws Exception{
		return (Component)get(name);
	}
	/**
	 * Sliders are not components, so their enabled flag is read through Slider.isEnabled.
	 */
	private boolean on(String name) throws Exception{
		Object o=get(name);
		return o instanceof Slider?((Slider)o).isEnabled():((Component)o).isEnabled();
	}
	private int pixel(String image,int x,int y) throws Exception{
		// The mask drops the alpha byte, leaving 0xRRGGBB.
		return ((BufferedImage)get(image)).getRGB(x,y)&0xffffff;
	}
	private static void mouse(Component c,int id,int x,int y) throws Exception{
		// Press and drag events carry the button-1 mask; move and release events carry none.
		int mods=id==MouseEvent.MOUSE_PRESSED||id==MouseEvent.MOUSE_DRAGGED?InputEvent.BUTTON1_DOWN_MASK:0;
		// invokeAndWait returns only after the handlers have run, so the next check sees their
		// effect.
		EventQueue.invokeAndWait(()->c.dispatchEvent(new MouseEvent(
			c,id,System.currentTimeMillis(),mods,x,y,1,false,MouseEvent.BUTTON1)));
	}
	private void click(String name) throws Exception{
		// A press and a release at the same point make a full click.
		mouse(button(name),MouseEvent.MOUSE_PRESSED,5,5);
		mouse(button(name),MouseEvent.MOUSE_RELEASED,5,5);
	}
	//  trascina il cursore dal suo pomello a x
	private void drag(int x0,int x) throws Exception{
		// The press at x0 grabs the knob, the drag moves it to x, and the release ends the
		// gesture.
		mouse(m_applet,MouseEvent.MOUSE_PRESSED,x0,357);
		mouse(m_applet,MouseEvent.MOUSE_DRAGGED,x,357);
		mouse(m_applet,MouseEvent.MOUSE_RELEASED,x,357);
	}

	@Test
	public void loadShowsTheStart() throws Exception{
		open();
		String[] buttons={"m_Start","m_Pause","m_Init","m_bw","m_fw","m_cleartrace"};
		String[] images={"m_startImage","m_pauseImage","m_initImage","m_bwImage","m_fwImage","m_cleartraceImage"};
		for(int i=0;i<6;i++){
			Image img=(Image)get(images[i]);
			assertSame(button(buttons[i]),m_applet.getComponent(i));
			assertEquals(img.getWidth(null),button(buttons[i]).size().width);
			assertEquals(img.getHeight(null)/4,button(buttons[i]).size().height);
			// Only Pause (index 1) and bw (index 3) start disabled.
			assertEquals(i!=1&&i!=3,on(buttons[i]));
		}
		// Position, velocity and air resistance all start at zero.
		assertEquals("0.0",zUtil.formatDouble(-num("m_pos"),1));
		assertEquals("0.0",zUtil.formatDouble(num("m_vel"),1));
		assertEquals("0.00",zUtil.formatDouble(num("m_airRes"),2));
		//  la palla disegnata al suo posto
		waitFor(()->pixel("backBuffer",97,121)==0x2050c0);
	}
	@Test
	public void slidersSetTheStartInSteps() throws Exception{
		open();
		// The knob snaps to steps, so each drag yields an exact value.
		drag(252,180);
		assertEquals(2.,num("m_pos"),0);
		assertEquals(2.,num("m_currPos"),0);
		drag(370,495);
		assertEquals(10.,num("m_vel"),0);
		assertEquals(-10.,num("m_currVel"),0);
		drag(10,60);
		// A tolerance is used because 0.35 comes from step arithmetic.
		assertEquals(0.35,num("m_airRes"),1e-12);
		// After one step forward, the air-resistance slider no longer responds.
		click("m_fw");
		drag(62,160);
		assertEquals(0.35,num("m_airRes"),1e-12);
	}
	@Test
	public void runPausesByItselfAtTheEnd() throws Exception{
		open();
		click("m_Start");
		// While the run goes on, the position slider, both step buttons and Start are off.
		assertFalse(on("m_sdPos")||on("m_fw")||on("m_bw")||on("m_Start"));
		// The run has ended by itself once Pause turns off.
		waitFor(()->!on("m_Pause"));
		assertTrue(num("m_currPos")>=6);
		assertFalse(on("m_Start")||on("m_fw"));
		assertTrue(on("m_bw"));
	}
	@Test
	public void pauseStopsPartWay() throws Exception{
		open();
		click("m_Start");
		waitFor(()->num("m_currTime")>0.2);
		click("m_Pause");
		Thread.sleep(200);
		// Two readings taken 200 ms apart must match exactly once paused.
		double t=num("m_currTime");
		Thread.sleep(200);
		assertEquals(t,num("m_currTime"),0);
		assertTrue(on("m_Start")&&on("m_fw")&&on("m_bw"));
	}
	@Test
	public void stepsRepeatAndUndoEachOther() throws Exception{
		open();
		drag(252,180);
		drag(370,348);
		drag(10,85);
		// Holding fw repeats the step until fw turns itself off.
		mouse(button("m_fw"),MouseEvent.MOUSE_PRESSED,5,5);
		waitFor(()->!on("m_fw"));
		mouse(button("m_fw"),MouseEvent.MOUSE_RELEASED,5,5);
		assertTrue(num("m_currPos")>=6);
		// The test counts one backward step per 0.05 of simulated time.
		long n=Math.round(num("m_currTime")/0.05);
		for(int i=0;i<n;i++){
			assertTrue(on("m_bw"));
			click("m_bw");
		}
		// Undoing every step brings back time 0 and the start position and velocity set by the
		// drags.
		assertFalse(on("m_bw"));
		assertEquals(0,num("m_currTime"),1e-9);
		assertEquals(2,num("m_currPos"),1e-9);
		assertEquals(2,num("m_currVel"),1e-9);
	}
	@Test
	public void initRestartsAndKeepsTheCurves() throws Exception{
		open();
		click("m_fw");
		click("m_fw");
		click("m_Init");
		assertEquals(0,num("m_currTime"),0);
		assertEquals(num("m_pos"),num("m_currPos"),0);
		assertTrue(on("m_sdPos")&&on("m_sdVel")&&on("m_sdAr")&&on("m_Start")&&on("m_fw"));
		assertFalse(on("m_Pause")||on("m_bw"));
		// The curve pixel stays black after Init, so the traces survive the restart.
		assertEquals(0,pixel("graphBuffer",4,68));
	}
	@Test
	public void clearTracesWipesTheCurves() throws Exception{
		open();
		click("m_fw");
		// A step draws red at this pixel, and Clear traces paints it back to white.
		assertEquals(0xff0000,pixel("graphBuffer",4,206));
		click("m_cleartrace");
		assertEquals(0xffffff,pixel("graphBuffer",4,206));
	}
	@Test
	public void backgroundSetsColourAndInverseText() throws Exception{
		open("background=#000080");
		assertEquals(new Color(0x000080),m_applet.getBackground());
		// The text colour is the complement of the background: 0xffffff minus 0x000080.
		assertEquals(new Color(0xffff7f),get("m_stringColor"));
	}
	@Test
	public void handCursorOverAnEnabledSlider() throws Exception{
		open();
		// Hovering the enabled slider shows a hand cursor on the frame. Moving away from it, or
		// first disabling it with a step, gives the default cursor.
		mouse(m_applet,MouseEvent.MOUSE_MOVED,252,357);
		assertEquals(Cursor.HAND_CURSOR,m_frame.getCursor().getType());
		mouse(m_applet,MouseEvent.MOUSE_MOVED,50,50);
		assertEquals(Cursor.DEFAULT_CURSOR,m_frame.getCursor().getType());
		click("m_fw");
		mouse(m_applet,MouseEvent.MOUSE_MOVED,252,357);
		assertEquals(Cursor.DEFAULT_CURSOR,m_frame.getCursor().getType());
	}
	@Test
	public void buttonFiresOnlyOnAClickWhileEnabled() throws Exception{
		open();
		mouse(button("m_Start"),MouseEvent.MOUSE_PRESSED,5,5);
		// A release outside the button does not fire, so Start stays enabled. Clicking the
		// still-disabled Pause then leaves bw off.
		mouse(button("m_Start"),MouseEvent.MOUSE_RELEASED,-5,-5);
		assertTrue(on("m_Start"));
		click("m_Pause");
		assertFalse(on("m_bw"));
	}
}
