// Stand-in for the web browser's Java plug-in, which loads an applet from an HTML page; none runs
// here. It reads the page's first <applet> tag, hosts the applet in a Frame and prints every URL
// that the applet hands to showDocument, since there is no browser to open it.
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"deprecation", "removal"})
public class AppletViewer implements AppletStub, AppletContext {
    private static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    private final Hashtable<String, String> params = new Hashtable<String, String>();
    private URL documentBase;
    private URL codeBase;

    public static void main(String[] args) throws Exception {
        open(args[0]);
    }

    public static Applet open(String page) throws Exception {
        File file = new File(page).getAbsoluteFile();
        Matcher tag = APPLET.matcher(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        if (!tag.find())
            throw new IllegalArgumentException("No <applet> tag in " + page);
        Hashtable<String, String> attributes = attributes(tag.group(1));
        AppletViewer viewer = new AppletViewer();
        Matcher param = PARAM.matcher(tag.group(2));
        while (param.find()) {
            Hashtable<String, String> p = attributes(param.group(1));
            viewer.params.put(p.get("name").toLowerCase(), p.containsKey("value") ? p.get("value") : "");
        }
        viewer.documentBase = file.toURI().toURL();
        viewer.codeBase = file.getParentFile().toURI().toURL();
        String code = attributes.get("code").replaceFirst("\\.class$", "");
        final Applet applet = (Applet) Class.forName(code).newInstance();
        int width = Integer.parseInt(attributes.get("width"));
        int height = Integer.parseInt(attributes.get("height"));
        applet.setStub(viewer);
        final Frame frame = new Frame(page);
        frame.add(applet);
        frame.setSize(width, height);
        applet.init();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });
        frame.setVisible(true);
        applet.start();
        return applet;
    }

    private static Hashtable<String, String> attributes(String tag) {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        Matcher m = ATTRIBUTE.matcher(tag);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            attributes.put(m.group(1).toLowerCase(), value);
        }
        return attributes;
    }

    public String getParameter(String name) {
        return params.get(name.toLowerCase());
    }

    public URL getDocumentBase() {
        return documentBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public AppletContext getAppletContext() {
        return this;
    }

    // This stub reports the applet as active at all times, even before start and after stop. A
    // browser reports it active only between start and stop.
    public boolean isActive() {
        return true;
    }

    public void appletResize(int width, int height) {
    }

    public void showDocument(URL url) {
        System.out.println("showDocument " + url);
    }

    public void showDocument(URL url, String target) {
        System.out.println("showDocument " + url + " " + target);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    // This stub always returns null for audio, and getApplets lists no applet, not even the hosted
    // one. A browser returns a playable clip and lists the page's applets.
    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.emptyEnumeration();
    }

    public void showStatus(String status) {
    }

    // This stub discards the stream, so getStream gives null for every key. A browser keeps
    // streams per code base.
    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.<String>emptyIterator();
    }
}
