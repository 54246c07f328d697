// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper.view;

import javax.swing.text.BadLocationException;

/**
 * The output window: it keeps the latest lines that the simulation displays.
 */
public class CROutputPopup extends CRPopup {

	private static final int MAX_LINES = 300;

	private static CROutputPopup singletonReference;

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
		textArea.append(line_ + "\n");
		try {
			while (textArea.getLineCount() > MAX_LINES + 1) {
				textArea.replaceRange("", 0, textArea.getLineEndOffset(0));
			}
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}
}
