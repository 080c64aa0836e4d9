//  Sostituisce il visualizzatore di applet: una Frame con un solo Sim2,
//  di cui fa da AppletStub con i parametri della pagina.
//  Gli argomenti nome=valore cambiano quei parametri.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.net.URL;

public class Sim2Viewer
    extends Frame
    implements AppletStub
{
	/**
	 * Page defaults, each as "name=value"; they are looked up after the command-line arguments.
	 */
	private static final String[] params={
		"file1=bg.png","file2=ball.png","file3=slider.png",
		"file4=start.png","file5=init.png","file6=pause.png",
		"file7=fw.png","file8=bw.png","file9=cleartrace.png",
		"mediabase=media/","background=#ffffff"
	};
	private String[] m_args;
	private Applet m_applet = new Sim2();

	public Sim2Viewer(String[] args){
		super("Sim2");
		m_args=args;
		m_applet.setStub(this);
		// pack() sizes the frame around this 500x400 preferred size.
		m_applet.setPreferredSize(new Dimension(500,400));
		add("Center",m_applet);
		//  Sim2.init() legge size() e getGraphics(): servono i peer
		pack();
		m_applet.init();
		show();
		m_applet.start();
	}
	public static void main(String[] args){
		new Sim2Viewer(args);
	}
	public boolean handleEvent(Event evt){
		if(evt.id==Event.WINDOW_DESTROY){
			m_applet.stop();
			m_applet.destroy();
			dispose();
			System.exit(0);
		}
		return super.handleEvent(evt);
	}
	public String getParameter(String name){
		// Arguments are searched before the defaults, so a matching argument wins, and the first
		// match in a list counts. The trailing '=' stops a name from matching a longer name with
		// the same prefix.
		for(String[] list:new String[][]{m_args,params})
			for(String p:list)
				if(p.startsWith(name+"="))return p.substring(name.length()+1);
		return null;
	}
	public URL getCodeBase(){
		try{
			// The directory holding Sim2Viewer.class, so media paths resolve beside the classes;
			// null if the URL cannot be built.
			return new URL(Sim2Viewer.class.getResource("Sim2Viewer.class"),"./");
		}catch(Exception e){
			return null;
		}
	}
	public URL getDocumentBase(){
		return getCodeBase();
	}
	public boolean isActive(){
		return true;
	}
	public AppletContext getAppletContext(){
		return null;
	}
	public void appletResize(int width,int height){
	}
}
