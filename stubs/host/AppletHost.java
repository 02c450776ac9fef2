/*
 * Stand-in for a browser's Java plug-in (the applet host): no such host runs here, so this
 * plays its part for portal.in.video.Main and no more. Arguments are the applet's parameters,
 * name=value; showDocument prints what it was asked to show.
 */
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import portal.in.video.Main;

public final class AppletHost {
	public static void main(String[] args) {
		final HashMap params = new HashMap();
		for(int i = 0; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if(eq > 0) params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}

		final AppletContext context = new AppletContext() {
			public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
			public void showDocument(URL url) { showDocument(url, "_self"); }
			public AudioClip getAudioClip(URL url) { return null; }
			public Image getImage(URL url) { return null; }
			public Applet getApplet(String name) { return null; }
			public Enumeration getApplets() { return null; }
			public void showStatus(String status) {}
			public void setStream(String key, InputStream stream) {}
			public InputStream getStream(String key) { return null; }
			public Iterator getStreamKeys() { return null; }
		};

		final Main applet = new Main();
		applet.setStub(new AppletStub() {
			// This always reports active, even before start, whereas a browser's host reports an
			// applet active only from just before start until just before stop.
			public boolean isActive() { return true; }
			// Both bases are null, whereas a browser's plug-in gives the page's URL and the
			// applet's URL.
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String name) { return (String) params.get(name); }
			public AppletContext getAppletContext() { return context; }
			public void appletResize(int width, int height) {}
		});

		final Frame frame = new Frame("Applet host");
		frame.add(applet);
		frame.setSize(300, 100);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				frame.dispose();
			}
		});
		frame.setVisible(true);
		applet.init();
		applet.start();
	}
}
