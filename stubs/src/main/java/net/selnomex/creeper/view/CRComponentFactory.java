// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

/**
 * Creates components, adds each to the given panel and returns it.
 */
public class CRComponentFactory {

	public static JLabel createJLabel(String text_, JPanel panel_) {
		return add(new JLabel(text_), panel_);
	}

	public static JTextField createJTextField(String text_, int width_, JPanel panel_) {
		JTextField field = new JTextField(text_);
		field.setPreferredSize(new Dimension(width_, field.getPreferredSize().height));
		return add(field, panel_);
	}

	public static JButton createJButton(String text_, ActionListener listener_, JPanel panel_) {
		JButton button = new JButton(text_);
		button.addActionListener(listener_);
		return add(button, panel_);
	}

	public static JCheckBox createJCheckBox(String text_, boolean selected_, ActionListener listener_, JPanel panel_) {
		JCheckBox checkBox = new JCheckBox(text_, selected_);
		checkBox.addActionListener(listener_);
		return add(checkBox, panel_);
	}

	public static JSlider createJSlider(int width_, int min_, int max_, int value_, ChangeListener listener_, JPanel panel_) {
		JSlider slider = new JSlider(min_, max_, value_);
		slider.setPreferredSize(new Dimension(width_, slider.getPreferredSize().height));
		slider.addChangeListener(listener_);
		return add(slider, panel_);
	}

	/** A width of -1 takes the parent's full width. */
	public static JPanel createFlowLayoutJPanel(int width_, int height_, JPanel panel_) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		Dimension size = new Dimension(width_ == -1 ? panel_.getWidth() - 10 : width_, height_);
		panel.setSize(size);
		panel.setPreferredSize(size);
		return add(panel, panel_);
	}

	/** A thin line across the panel; a width of -1 takes the parent's full width. */
	public static JPanel createDividerJPanel(int width_, int height_, JPanel panel_) {
		JPanel divider = createFlowLayoutJPanel(width_, height_, panel_);
		divider.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
		return divider;
	}

	private static <T extends JComponent> T add(T component_, JPanel panel_) {
		panel_.add(component_);
		return component_;
	}
}
