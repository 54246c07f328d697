// Stand-in for the applet host (a browser or applet viewer), which does not run on Java 17.
package applethost;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does the applet host's part for the applet class named on the command line: creates it, calls
 * init() and start(), and shows it in a window that ends the program when closed.
 */
public class AppletLauncher {

	public static void main(String[] args_) throws Exception {
		JApplet applet = (JApplet) Class.forName(args_[0]).getDeclaredConstructor().newInstance();
		SwingUtilities.invokeAndWait(() -> {
			applet.init();
			applet.start();
			JFrame frame = new JFrame(args_[0]);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(applet);
			frame.pack();
			frame.setVisible(true);
		});
	}
}
