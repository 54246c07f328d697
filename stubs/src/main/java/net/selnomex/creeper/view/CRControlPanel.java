// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper.view;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

import net.selnomex.creeper.CRController;
import net.selnomex.creeper.model.CRParameters;
import net.selnomex.creeper.vo.CRVector3d;

/**
 * The panel beside the world view: a program's own inputs, the trial duration with the Start,
 * Help and Output buttons, and the view movement buttons.
 */
public class CRControlPanel extends JPanel {

	/** How far one press of a view movement button moves the view. */
	private static final int VIEW_STEP = 100;

	protected CRController controller;
	protected JTextField trialDurationField;
	protected JPanel preStartSimulationPanel;
	protected JPanel startSimulationPanel;

	private final CRPopup helpPopup = new CRPopup("Help");
	private final JPanel viewMovementPanel;

	public CRControlPanel(int width_, int height_, CRController controller_) {
		super(new FlowLayout(FlowLayout.LEFT));
		controller = controller_;
		setSize(width_, height_);
		setPreferredSize(getSize());

		preStartSimulationPanel = CRComponentFactory.createFlowLayoutJPanel(-1, 0, this);
		startSimulationPanel = CRComponentFactory.createFlowLayoutJPanel(-1, 35, this);
		CRComponentFactory.createJLabel("Trial duration: ", startSimulationPanel);
		trialDurationField = CRComponentFactory.createJTextField("", 50, startSimulationPanel);
		CRComponentFactory.createJButton("Start", this::onStartSimulationClicked, startSimulationPanel);
		CRComponentFactory.createJButton("Help", e -> helpPopup.setVisible(true), startSimulationPanel);
		CRComponentFactory.createJButton("Output", e -> CROutputPopup.getSingleton().setVisible(true), startSimulationPanel);

		viewMovementPanel = CRComponentFactory.createFlowLayoutJPanel(-1, 35, this);
		CRComponentFactory.createJButton("Left", e -> moveView(-VIEW_STEP, 0), viewMovementPanel);
		CRComponentFactory.createJButton("Right", e -> moveView(VIEW_STEP, 0), viewMovementPanel);
		CRComponentFactory.createJButton("Up", e -> moveView(0, VIEW_STEP), viewMovementPanel);
		CRComponentFactory.createJButton("Down", e -> moveView(0, -VIEW_STEP), viewMovementPanel);
		viewMovementPanel.setVisible(false);

		redisplayParameters();
	}

	public CRControlPanel(Dimension size_, CRController controller_) {
		this(size_.width, size_.height, controller_);
	}

	private void moveView(int dx_, int dy_) {
		CRRenderer renderer = controller.getRenderer();
		renderer.centerAtViewPosition(new CRVector3d(renderer.viewPosition.x + renderer.getWidth() / 2.0 + dx_,
				renderer.viewPosition.y + renderer.getHeight() / 2.0 + dy_, 0));
	}

	/**
	 * Reads the trial duration and starts the simulation when the parameters pass their check.
	 */
	protected void onStartSimulationClicked(ActionEvent e_) {
		CRParameters parameters = CRParameters.getSingleton();
		parameters.trialDuration = Integer.parseInt(trialDurationField.getText());
		if (parameters.checkSelf()) {
			System.out.println(parameters.toString());
			controller.startSimulation();
		}
	}

	public CRPopup getHelpPopup() {
		return helpPopup;
	}

	public void setShowViewMovementControls(boolean show_) {
		viewMovementPanel.setVisible(show_);
	}

	/** Writes the CRParameters values into the panel's fields. */
	public void redisplayParameters() {
		trialDurationField.setText(String.valueOf(CRParameters.getSingleton().trialDuration));
	}
}
