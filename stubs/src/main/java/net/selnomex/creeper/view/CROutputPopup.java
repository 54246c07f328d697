// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper.view;

import java.util.ArrayDeque;

import javax.swing.Timer;

/**
 * The output window: it keeps the latest lines that the simulation displays, and while it is
 * shown it brings its text up to date twice a second.
 */
public class CROutputPopup extends CRPopup {

	private static final int MAX_LINES = 300;

	private static CROutputPopup singletonReference;

	private final ArrayDeque<String> lines = new ArrayDeque<String>();
	private final Timer refreshTimer = new Timer(500, e -> refresh());

	private CROutputPopup() {
		super("Output");
	}

	public static CROutputPopup getSingleton() {
		if (singletonReference == null) {
			singletonReference = new CROutputPopup();
		}
		return singletonReference;
	}

	/** Adds the line and drops the oldest beyond MAX_LINES. */
	public void displayOutput(String line_) {
		lines.addLast(line_);
		if (lines.size() > MAX_LINES) {
			lines.removeFirst();
		}
	}

	/** Shows the lines, the latest at the bottom. */
	private void refresh() {
		textArea.setText(String.join("\n", lines));
	}

	@Override
	public void setVisible(boolean visible_) {
		if (visible_) {
			refresh();
			refreshTimer.start();
		} else {
			refreshTimer.stop();
		}
		super.setVisible(visible_);
	}
}
