// Stand-in for a window of the simulation framework, written from its callers (see README).
package net.selnomex.creeper.view;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A window that shows a text.
 */
public class CRPopup extends JFrame {

	protected final JTextArea textArea = new JTextArea();

	public CRPopup(String title_) {
		super(title_);
		textArea.setEditable(false);
		add(new JScrollPane(textArea));
		setSize(700, 500);
	}

	public void setText(String text_) {
		textArea.setText(text_);
		textArea.setCaretPosition(0);
	}
}
