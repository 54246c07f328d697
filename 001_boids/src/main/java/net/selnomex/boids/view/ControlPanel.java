package net.selnomex.boids.view;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.selnomex.boids.Settings;
import net.selnomex.creeper.CRController;
import net.selnomex.creeper.view.CRComponentFactory;
import net.selnomex.creeper.view.CRControlPanel;

/**
 * This class controls the panel holding the
 * various graphical components.
 */

public class ControlPanel extends CRControlPanel{

	private JTextField numOfBoidsField;  

	//Constructor
	public ControlPanel(int width_, int height_,
			final CRController controller_){
		
		super(width_, height_,  controller_);
		
		trialDurationField.setText("600");
		
		Dimension newSize = startSimulationPanel.getPreferredSize();
		// Only the height is overridden and the width is kept, leaving room for the extra Boids
		// row.
		newSize.height=60;
		startSimulationPanel.setPreferredSize(newSize);
		
		CRComponentFactory.createJLabel("Boids: ", startSimulationPanel);
		// The default of 20 is read only when start is clicked; edits during a run have no effect
		// until then.
		this.numOfBoidsField = CRComponentFactory.createJTextField("20", 50, startSimulationPanel);
		
		CRComponentFactory.createDividerJPanel(-1, 5, this);

		//create the real time settings for this controller panel
		JPanel realTimeSettings = CRComponentFactory.createFlowLayoutJPanel(-1, 160, this);

		CRComponentFactory.createJCheckBox("Add random movement", Settings.getSingleton().getAddRandomMovement(), new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each listener writes straight into the shared Settings singleton, so changes
				// apply while a simulation is running.
				Settings.getSingleton().setAddRandomMovement(((JCheckBox)e.getSource()).isSelected());
			}
		}, realTimeSettings);
		
		CRComponentFactory.createJCheckBox("Use request accumulator", Settings.getSingleton().useRequestAccumulator, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Settings.getSingleton().useRequestAccumulator = ((JCheckBox)e.getSource()).isSelected();
			}
		}, realTimeSettings);

		//Spacer before the random movement frequency slider
		CRComponentFactory.createFlowLayoutJPanel(-1, 15, realTimeSettings);
		
		CRComponentFactory.createJLabel("Random movement every         ", realTimeSettings);
		CRComponentFactory.createJSlider(220, 5, 55, Settings.getSingleton().randomMovementFrequency, new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e) {
				Settings.getSingleton().randomMovementFrequency = ((JSlider)e.getSource()).getValue();
			}
		}, realTimeSettings);
		CRComponentFactory.createJLabel(" seconds", realTimeSettings);
		
		
		//Spacer before the random movement time mean slider
		CRComponentFactory.createFlowLayoutJPanel(-1, 15, realTimeSettings);
		
		CRComponentFactory.createJLabel("Random movement time mean:", realTimeSettings);
		CRComponentFactory.createJSlider(220, 1, 10, Settings.getSingleton().randomMovementLengthMean, new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e) {
				Settings.getSingleton().randomMovementLengthMean = ((JSlider)e.getSource()).getValue();
			}
		}, realTimeSettings);
		CRComponentFactory.createJLabel(" seconds", realTimeSettings);

	}

	@Override
	protected void onStartSimulationClicked(ActionEvent e) {
		// The text is parsed only here. Blank or non-numeric input is reported and nothing starts.
		// The count is stored before calling super so it is already in Settings when the base
		// handler runs.
		try {
			Settings.getSingleton().numOfBoids = Integer.parseInt(numOfBoidsField.getText());
		} catch (NumberFormatException ex) {
			System.err.println("ControlPanel :: number of boids not a number");
			return;
		}
		super.onStartSimulationClicked(e);
	}

	
}
