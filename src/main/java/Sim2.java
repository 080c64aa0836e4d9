/*
 * Simulates a ball falling under gravity with linear air resistance, stepping time by a fixed
 * interval and plotting position and velocity against time. A background thread loads the images,
 * builds the buttons and three sliders, then creates the off-screen buffers; until the back buffer
 * exists, paint shows only a loading message. Buttons and sliders report through action, which
 * either starts a zTimer that calls timerAction repeatedly or steps Forward/Backward once. Each
 * step runs CalcCoords, which keeps the previous and current plot points. repaint then draws the
 * segment between them into a persistent graph buffer, so traces accumulate until cleared.
 */
import com.maris.awt.Slider;
import com.maris.awt.advImageButton;
import com.maris.awt.zGenericButton;
import com.maris.awt.zImageButton;
import com.maris.util.Primitive;
import com.maris.util.zITimerListener;
import com.maris.util.zTimer;
import com.maris.util.zUtil;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

public class Sim2 
    extends Applet 
    implements Runnable, zITimerListener
{
	//  Colore dei caratteri
    protected Color m_stringColor = null;
    
	//  Thread per il caricamento delle immagini
	protected Thread m_loadData = null;
	
	// Canvas su cui disegnare
	protected Graphics m_gr = null;
	
	//Variabili relative all' Implementazione del DD
	//      Zona per l'Off Screen
	private Graphics backGC = null;
	private Image backBuffer = null;
	protected int m_loadProgress = 0; 
	// Immagini Usate per il caricamento esterno
	// (delle animazioni) e per i bottoni
	private Image m_bgImage = null;
	private Image m_sliderImage = null;
	private Image m_ballImage = null;
	private Image m_startImage = null;
	private Image m_initImage = null;
	private Image m_pauseImage = null;
	private Image m_fwImage = null;
	private Image m_bwImage = null;
	private Image m_cleartraceImage = null;
	private zImageButton m_Start = null;
	private zImageButton m_Init = null;
	private zImageButton m_Pause = null;
	private zImageButton m_cleartrace = null;	
	private advImageButton m_fw = null;	
	private advImageButton m_bw = null;
	private Slider    m_sdVel	= null;	
	private Slider    m_sdPos	= null;	
	private Slider    m_sdAr	= null;	
	private boolean m_isRun = false;
	//Fine settore relativo al DD
	private int m_ButtonWidth;
	private int m_ButtonHeight;
	private zTimer timer = null;
	private int appWidth;
	private int appHeight;
	private Font font12=null;
	/**
	 * Area of the background holding both graphs; graphBuffer has this size, so graph coordinates
	 * are shifted by its origin before drawing into it.
	 */
	private static final Rectangle graphRect=new Rectangle(193,12,250,294);
	private Graphics graphGC = null;
	private Image graphBuffer = null;
	private boolean clearTraces=true;
		
	/**
	 * factor is pixels per position unit for the ball, factorX pixels per time unit on the graphs,
	 * factorYP and factorYV the vertical scales of the position and velocity plots; at the time
	 * limit of 4, xOffset is 240, inside the 250-pixel graph width.
	 */
	private static final double 
		factor=13.0,
		factorX=60.0,
		factorYP=7.5,
		factorYV=5.0;
	private static final int
		ballSize=21,
		semiBallSize=ballSize/2,
		xBall=87,
		yBall=111,
		x0P=197,
		y0P=80,
		x0V=197,
		y0V=218;
	/**
	 * With 0.05 per step, the end limit at time 4 is reached after 80 steps.
	 */
	private static final double deltat=0.05;
		
	private double
		m_vel=0,
		m_pos=0,
		m_airRes=0,
		m_currTime=0;
	//Costanti per gli offset relativi alle linee che rappresentano
	//le velocita' 
	private static final int xv=97;
	/**
	 * yB is the ball's top edge, yV adds 8 pixels per velocity unit, and yv1/yv2 are the arrow
	 * ends moved down by half the ball so the arrow starts at its centre.
	 */
	private int yB,yV,yv1,yv2;
	//coordinate dei punti da interpolare
	private Point
		m_P[]={new Point(0,0),new Point(0,0)},
		m_V[]={new Point(0,0),new Point(0,0)};
	// variabili per l' animazione
	private double m_currVel,m_currPos;
	private String m_mediaBase = null;
	//assegna l'esatta dimensione alle componenti del DD
	private synchronized void newBackBuffer(){
		// If createImage yields null, backGC falls back to the on-screen Graphics.
		backBuffer=getParent().createImage(appWidth,appHeight);
		if(zUtil.sysIsMacOS()&&zUtil.sysIsNetscape())
			font12 = new Font("Arial", Font.PLAIN, 11);
		else
			font12 = new Font("Arial", Font.PLAIN, 12);
		backGC=backBuffer!=null?backBuffer.getGraphics():getGraphics();
	}
	private void drawGraphBuffer(){
		// Background is drawn shifted by minus the graph origin so the buffer's (0,0) matches the
		// graph corner, wiping the traces.
		if(graphBuffer==null)return;
		if(clearTraces){
			graphGC.drawImage(m_bgImage,-graphRect.x,-graphRect.y,this);
			return;
		}
		// At time 0, index 0 still holds the point from before the reset, so no segment is drawn.
		if(m_currTime>0){
			graphGC.setColor(Color.black);
			graphGC.drawLine(m_P[0].x-graphRect.x,
				m_P[0].y-graphRect.y,
				m_P[1].x-graphRect.x,
				m_P[1].y-graphRect.y);
			graphGC.setColor(Color.red);
			graphGC.drawLine(m_V[0].x-graphRect.x,
				m_V[0].y-graphRect.y,
				m_V[1].x-graphRect.x,
				m_V[1].y-graphRect.y);
		}
	}
	public void paint(Graphics g){
		if(backBuffer!=null){
			// Pause only clears m_isRun; the timer is actually stopped here on the next paint.
			if(!m_isRun&&timer!=null){
			    timer.stop();
			    timer=null;
			}
			backGC.drawImage(m_bgImage, 0, 0, this);
			backGC.drawImage(m_ballImage,xBall,yB,this);
			// The arrow is skipped when the velocity rounds to under one pixel, since
			// int(m_currVel*8) is then 0.
			if(yB-yV!=0){
				backGC.setColor(Color.red);
				backGC.drawString("V",xv+4,yv1+4);
				Primitive.vectorDraw(
					backGC,
					new Point(xv,yv1),
					new Point(xv,yv2),
					new Dimension(10,6),7
				);
			}
			backGC.setFont(font12);
			backGC.setColor(m_stringColor);
			// Position is shown negated, matching the sign of the slider value; the simulation
			// measures y downwards.
			backGC.drawString(zUtil.formatDouble(-m_pos,1),258,347);
			backGC.drawString(zUtil.formatDouble( m_vel,1),420,347);
			backGC.drawString(zUtil.formatDouble( m_airRes,2),113,347);
			m_sdVel.draw(backGC);
			m_sdPos.draw(backGC);
			m_sdAr.draw(backGC);
			drawGraphs(backGC);
			g.drawImage(backBuffer,0,0,this);
		}else{
			g.setColor(m_stringColor);
			String s="Loading media";
			// One " ." per loaded image, up to nine.
			for(int i=0;i<m_loadProgress;i++)s+=" .";
			g.drawRect(0,0,appWidth-1,appHeight-1);
			g.drawString(s,20,20);
		}
	}
	public void repaint(){
		// Every repaint appends the current segment to the graph buffer, so a repaint without a
		// new step draws the same segment again.
		drawGraphBuffer();
		super.repaint();
	}
	protected boolean IsChangeCursor(zImageButton b,int x,int y){
		// inside works in the button's own coordinates, so applet coordinates are shifted by the
		// button's location; sliders take applet coordinates directly.
		Point loc=b.location();
		return b.isEnabled()&&b.inside(x-loc.x,y-loc.y);
	}
	public boolean mouseUp(Event evt,int x,int y){
		// Reuses mouseMove so slider hover and the cursor are updated on release.
		return mouseMove(evt,x,y);
	}
	protected boolean IsChangeCursor(Slider s,int x,int y){
		return s.isEnabled()&&s.inside(x,y);
	}
	private void drawGraphs(Graphics g){
		g.drawImage(graphBuffer,graphRect.x,graphRect.y,this);
		drawPoints(g);
	}
	public void destroy(){
		removeAll();
		if(timer!=null){
			timer.stop();
			timer=null;
		}
		m_loadData=null;
		backGC=graphGC=null;
		backBuffer=graphBuffer=null;
		m_bgImage = null;
		m_sliderImage = null;
		m_ballImage = null;
		m_startImage = null;
		m_initImage = null;
		m_pauseImage = null;
		m_fwImage = null;
		m_bwImage = null;
		m_cleartraceImage = null;
		m_Start = m_Init = m_Pause = m_cleartrace = null;
		m_fw = m_bw = null;
		m_sdVel = m_sdPos = m_sdAr = null;
	}
	protected boolean InitData(){
		// The slider speed is positive upwards, but y grows downwards here, so it is negated.
		m_currVel=-m_vel;
		m_currPos=m_pos;
		m_currTime=0;
		CalcCoords();
		return true;
	}
	public void update(Graphics g){
		paint(g);
	}
	public void Forward(){
		if(!isLimitEnd()){
			// Explicit Euler: position advances with the velocity before the update. Example:
			// v=-2, airRes 0 gives position -0.1 and velocity -2+0.49=-1.51.
			m_currPos+=m_currVel*deltat;
			m_currVel+=(9.8-m_airRes*m_currVel)*deltat;
			m_currTime+=deltat;
			CalcCoords();
		}
		// Once stepped, repaint starts drawing traces, even when the end limit blocked the step.
		clearTraces=false;
	}
	private synchronized void newGraphBuffer(){
		graphBuffer=getParent().createImage(
			graphRect.width,
			graphRect.height
		);
		graphGC=graphBuffer!=null?graphBuffer.getGraphics():getGraphics();
	}
	public void Backward(){
		if(!isLimitStart()){
			// Inverts Forward: from v_new = v_old + (9.8 - k·v_old)·dt it solves v_old, then
			// undoes the position step with that same velocity, retracing the forward path up to
			// rounding.
			m_currVel=(m_currVel-9.8*deltat)/(1-m_airRes*deltat);
			m_currPos-=m_currVel*deltat;
			m_currTime-=deltat;
			CalcCoords();
		}
		clearTraces=false;
	}
	public void timerAction(zTimer t){
		Forward();
		if(!isLimitEnd())
			repaint();
		else action(null,m_Pause);
	}
	public boolean action(Event evt,Object obj){
		// Start locks the sliders and stepping buttons and replaces any running timer with a new
		// one.
		if(m_Start==obj){
			m_sdVel.disable();
			m_sdPos.disable();
			m_sdAr.disable();
			m_Start.disable();
			m_Pause.enable();
			m_bw.disable();
			m_fw.disable();
			m_isRun=true;
			if (timer!=null)timer.stop();
			timer=new zTimer(this,50);
			timer.start();
		}else if(m_Init==obj){
			m_isRun=false;
			if (timer!=null)timer.stop();
			InitData();
			m_sdVel.enable();
			m_sdPos.enable();
			m_sdAr.enable();
			m_Start.enable();
			m_Pause.disable();
			m_bw.disable();
			m_fw.enable();
			repaint();
		}else if(m_Pause==obj){
			m_isRun=false;
			m_Pause.disable();
			m_bw.enable();
			// Start and forward stay disabled when paused at the end limit.
			if(!isLimitEnd()){
				m_Start.enable();
				m_fw.enable();
			}
			repaint();
		}else if(m_fw==obj){
			Forward();
			m_bw.enable();
			if(isLimitEnd()){
				m_Start.disable();
				m_fw.disable();
				m_fw.stop();
			}
			m_sdVel.disable();
			m_sdPos.disable();
			m_sdAr.disable();
			repaint();
		}else if(m_bw==obj){
			Backward();
			m_Start.enable();m_fw.enable();
			if(isLimitStart()){
				m_bw.disable();
				m_bw.stop();
			}
			m_sdVel.disable();
			m_sdPos.disable();
			m_sdAr.disable();
			repaint();
		}else if (m_cleartrace==obj){
			clearTraces=true;
			repaint();
		}else if (m_sdVel==obj){
			// Slider position p maps to initial speed -2+12p; the default 0.1666 gives about 0.
			m_vel=-2.+12*((Slider)obj).getPosition();
			InitData();
			repaint();
		}else if (m_sdPos==obj){
			// Maps p to 2-4p, so the default p=0.5 gives position 0.
			m_pos=2.-4.*((Slider)obj).getPosition();
			InitData();
			repaint();
		}else if (m_sdAr==obj){
			// Unlike the other sliders, this does not reset the run; the new coefficient applies
			// from the next step.
			m_airRes=((Slider)obj).getPosition();
			repaint();
		}
		return true;
	}
	public boolean mouseDown(Event evt,int x,int y){
		// Sliders are created in run before newBackBuffer, so a non-null back buffer guarantees
		// they exist.
		if(backBuffer!=null){
			m_sdVel.mouseDown(x,y);
			m_sdPos.mouseDown(x,y);
			m_sdAr.mouseDown(x,y);
		}
		return true;
	}
	private void drawPoints(Graphics g){
		// Current points are drawn on the back buffer, not the graph buffer, so they move instead
		// of persisting.
		g.setColor(Color.black);
		g.fillRect(m_P[1].x-2,m_P[1].y-2,4,4);
		g.setColor(Color.red);
		g.fillRect(m_V[1].x-2,m_V[1].y-2,4,4);
	}
	protected void CalcCoords(){
		// Example: position 1 puts the ball top at 111+13=124; the time offset is rounded, the
		// other offsets truncated.
		yB=yBall+(int)(m_currPos*factor);
		yV=yB+(int)(m_currVel*8);
		yv1=yB+semiBallSize;
		yv2=yV+semiBallSize;
		int xOffset=(int)Math.round(m_currTime*factorX);
		int yOffsetP=(int)(m_currPos*factorYP);
		int yOffsetV=(int)(m_currVel*factorYV);
		// Shifting the current points into slot 0 before computing new ones is what lets a single
		// segment be drawn per step.
		m_P[0].move(m_P[1].x,m_P[1].y);
		m_V[0].move(m_V[1].x,m_V[1].y);
		m_P[1].move(x0P+xOffset,y0P+yOffsetP);
		m_V[1].move(x0V+xOffset,y0V+yOffsetV);

	}
	public void run(){
		// carica i media
		m_loadProgress=0;
		// Images are loaded in file1..file9 order; each repaint refreshes the loading dots while
		// backBuffer is still null.
		m_bgImage =
		  zUtil.loadImage(this, getCodeBase(),m_mediaBase+getParameter("file1"));
		m_loadProgress++;
		if(null!=m_gr)
			repaint();
		m_ballImage =
		  zUtil.loadImage(this, getCodeBase(),m_mediaBase+getParameter("file2"));
		m_loadProgress++;
		if(null!=m_gr)
			repaint();
		m_sliderImage =
		  zUtil.loadImage(this, getCodeBase(),m_mediaBase+getParameter("file3"));
		m_loadProgress++;
		if(null!=m_gr)
			repaint();
		m_startImage =
		  zUtil.loadImage(this, getCodeBase(),m_mediaBase+getParameter("file4"));
		m_loadProgress++;
		if(null!=m_gr)
			repaint();
		m_initImage =
		  zUtil.loadImage(this, getCodeBase(),m_mediaBase+getParameter("file5"));
		m_loadProgress++;
		if(null!=m_gr)
			repaint();
		m_pauseImage =
		  zUtil.loadImage(this, getCodeBase(),m_mediaBase+getParameter("file6"));
		m_loadProgress++;
		if(null!=m_gr)
			repaint();
		m_fwImage =
		  zUtil.loadImage(this, getCodeBase(),m_mediaBase+getParameter("file7"));
		m_loadProgress++;
		if(null!=m_gr)
			repaint();
		m_bwImage =
		  zUtil.loadImage(this, getCodeBase(),m_mediaBase+getParameter("file8"));
		m_loadProgress++;
		if(null!=m_gr)
			repaint();
		m_cleartraceImage =
		  zUtil.loadImage(this, getCodeBase(),m_mediaBase+getParameter("file9"));
		m_loadProgress++;
		if(null!=m_gr)
			repaint();
		m_Start=new zImageButton(m_startImage);
		add(m_Start);
		m_Start.reshape(
            7,
            368,
            m_startImage.getWidth(this),
            m_startImage.getHeight(this)>>>2
        );
		// Buttons stay hidden until the buffers exist and the first full repaint has been made.
		m_Start.hide();
	    m_Pause=new zImageButton(m_pauseImage);
	    add(m_Pause);
	    m_Pause.reshape(
            106,
            368,
            m_pauseImage.getWidth(this),
            m_pauseImage.getHeight(this)>>>2
        );
	    m_Pause.hide();
		m_Init=new zImageButton(m_initImage);
		add(m_Init);
		m_Init.reshape(
            205,
            368,
            m_initImage.getWidth(this),
            m_initImage.getHeight(this)>>>2
        );
		m_Init.hide();
		m_bw=new advImageButton(m_bwImage,500,50);
		add(m_bw);
		m_bw.reshape(
            304,
            368,
            m_bwImage.getWidth(this),
            m_bwImage.getHeight(this)>>>2
        );
        m_bw.hide();
		m_fw=new advImageButton(m_fwImage,500,50);
		add(m_fw);
		m_fw.reshape(
            403,
            368,
            m_fwImage.getWidth(this),
            m_fwImage.getHeight(this)>>>2
        );
        m_fw.hide();
		m_cleartrace=new zImageButton(m_cleartraceImage);
		add(m_cleartrace);
		m_cleartrace.reshape(
            288,
            308,
            m_cleartraceImage.getWidth(this),
            m_cleartraceImage.getHeight(this)>>>2
        );
		m_cleartrace.hide();
		// Sliders are placed by their track endpoints along y=357 before InitData reads their
		// positions through the defaults below.
		m_sdPos=new Slider(m_sliderImage,178,357,327,357,8,this);
		m_sdPos.setPosition(1./2.);
		m_sdPos.show();
		m_sdVel=new Slider(m_sliderImage,346,357,495,357,24,this);
		m_sdVel.setPosition(0.1666);
		m_sdVel.show();
		m_sdAr=new Slider(m_sliderImage,10,357,160,357,20,this);
		m_sdAr.setPosition(0.);
		m_sdAr.show();
		InitData();
		newBackBuffer();
		newGraphBuffer();
		// On macOS a half-second pause comes before the first full repaint.
		if(zUtil.sysIsMacOS())
			try{Thread.sleep(500);} catch(Exception e) {}
		repaint();
		m_Start.show();
		m_Init.show();
		m_Pause.show();
		m_Pause.disable();
		m_fw.show();
		m_bw.show();
		m_bw.disable();
		m_cleartrace.show();
	}
	
	public void init(){
	    setLayout(null);
		appHeight = size().height;
		appWidth = size().width;
		m_gr = getGraphics();
	    String background = getParameter("background");
	    if(background != null){
	        Color c = zUtil.parseHTMLColor(background);
	        if(c != null){
		        setBackground(c);
		        // Text colour is the RGB complement of the background, keeping labels readable
		        // against it.
		        m_stringColor=new Color(
		            255-c.getRed(),255-c.getGreen(),255-c.getBlue()
		        );
			}
		}
	    m_mediaBase = getParameter("mediabase");
	    // Without the parameter, file names are used without a prefix.
	    if(m_mediaBase == null)m_mediaBase = "";
		//inizia il thread per l'esecuzione
		m_loadData = new Thread(this);
		m_loadData.start();
	}
	protected boolean isLimitEnd(){
		// The float cast makes a time of 3.99999…, accumulated from 80 additions of 0.05, count as
		// 4.
		return 
			m_currPos>=6||
			(float)m_currTime>=4;
	}
	public boolean mouseDrag(Event evt,int x,int y){
		if(backBuffer!=null){
			m_sdVel.mouseDrag(x,y);
			m_sdPos.mouseDrag(x,y);
			m_sdAr.mouseDrag(x,y);
		}
		return true;
	}
	protected boolean isLimitStart(){
		// Half a step of tolerance absorbs the rounding left after stepping back to the start.
		return m_currTime<deltat/2;
	}
	public boolean mouseMove(Event evt,int x,int y){
		if(backBuffer!=null){
			m_sdVel.mouseMove(x,y);
			m_sdPos.mouseMove(x,y);
			m_sdAr.mouseMove(x,y);
	    	Container c=getParent();
	    	// The cursor can only be changed through an enclosing Frame; elsewhere only slider
	    	// hover is updated.
	    	if (c instanceof Frame){
				if(IsChangeCursor(m_sdVel,x,y)||
					IsChangeCursor(m_sdPos,x,y)||
					IsChangeCursor(m_sdAr,x,y)||
					IsChangeCursor(m_cleartrace,x,y)||
					IsChangeCursor(m_Start,x,y)||
					IsChangeCursor(m_Init,x,y)||
					IsChangeCursor(m_Pause,x,y)||
					IsChangeCursor(m_bw,x,y)||
					IsChangeCursor(m_fw,x,y)
				)((Frame)c).setCursor(Frame.HAND_CURSOR);
				else
        		   	((Frame)c).setCursor(Frame.DEFAULT_CURSOR);
			}
		}
		return true;
	}
}
