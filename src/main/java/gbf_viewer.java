import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

// Host of the applet: the stub and context that a browser used to hand it, and its window.
public class gbf_viewer implements AppletStub, AppletContext {

	URL base;

	public static void main(String[] args) throws Exception {
		lance();
	}

	// Opens the window, then init() and start(), as a browser did; returns the started applet.
	static gbf_util0 lance() throws Exception {
		gbf_viewer v=new gbf_viewer();
		// Folder holding gbf_util0.class and gbf0.gif.
		v.base=new URL(gbf_util0.class.getResource("gbf_util0.class"),".");
		final gbf_util0 a=new gbf_util0();
		a.setStub(v);
		a.setPreferredSize(new Dimension(665,335));
		final Frame fr=new Frame("GBF");
		fr.add(a);
		fr.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				a.stop();
				a.destroy();
				fr.dispose();
				System.exit(0);
			}
		});
		// init() needs a displayable applet for createImage and getGraphics.
		fr.pack();
		a.init();
		a.start();
		fr.setVisible(true);
		return a;
	}

	public URL getCodeBase() { return base; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public AppletContext getAppletContext() { return this; }

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return null; }
	public String getParameter(String name) { return null; }
	public void appletResize(int width, int height) {}
	public AudioClip getAudioClip(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return null; }
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	public void showStatus(String status) {}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
