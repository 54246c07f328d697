/*
 * Builds the Swing control panel for the robot foraging simulation. Before a run starts, it shows
 * text fields for deposits, quality groups, quality variance and robots, plus a B-Swarm checkbox.
 * During a run, it offers a button that centers the view on the base and checkboxes for display
 * overlays. The checkboxes write to the shared Parameters and Settings singletons as soon as they
 * are clicked. The text fields are read only when start is clicked, and they are copied into
 * Parameters before the superclass start logic runs.
 */
package net.selnomex.robotForaging.view;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.selnomex.creeper.CRController;
import net.selnomex.creeper.view.CRComponentFactory;
import net.selnomex.creeper.view.CRControlPanel;
import net.selnomex.robotForaging.model.Parameters;
import net.selnomex.robotForaging.model.Settings;
import net.selnomex.robotForaging.model.World;

public class ControlPanel extends CRControlPanel {
    /**
     * Kept as a field so that redisplayParameters can resync it with Parameters; the display
     * checkboxes below are not kept.
     */
    protected JCheckBox bSwarmCheckBox;

    protected JTextField numOfDeposits;
    protected JTextField numOfQualityGroups;
    protected JTextField qualityGroupVariance;
    protected JTextField numOfRobots;

    public ControlPanel(Dimension size_, CRController controller_) {
        super(size_, controller_);
        
        setShowViewMovementControls(true);

        Settings settings = Settings.getSingleton();
        Parameters parameters = Parameters.getParametersSingleton();
        
        // Keeps the current width and fixes the height at 70 so the extra pre-start rows fit.
        preStartSimulationPanel.setPreferredSize(new Dimension(preStartSimulationPanel.getWidth(),70));
        CRComponentFactory.createJLabel("Deposits: ", preStartSimulationPanel);
        // The initial text is a literal default, not the current Parameters value.
        numOfDeposits = CRComponentFactory.createJTextField("100", 45, preStartSimulationPanel);
        CRComponentFactory.createJLabel("  Quality groups: ", preStartSimulationPanel);
        numOfQualityGroups = CRComponentFactory.createJTextField("0", 45, preStartSimulationPanel);
        CRComponentFactory.createJLabel("  Quality group variance: ", preStartSimulationPanel);
        qualityGroupVariance = CRComponentFactory.createJTextField("0.01", 45, preStartSimulationPanel);
        CRComponentFactory.createJLabel("Robots: ", preStartSimulationPanel);
        numOfRobots = CRComponentFactory.createJTextField("50", 45, preStartSimulationPanel);

        // B-swarm
        bSwarmCheckBox = CRComponentFactory.createJCheckBox("Use B-Swarm", parameters.useBSwarm, new ActionListener() { 
            @Override 
            public void actionPerformed(ActionEvent e_) { 
                // Takes effect at once in the singleton, unlike the text fields, which wait for
                // the start click.
                Parameters.getParametersSingleton().useBSwarm = ((JCheckBox)e_.getSource()).isSelected();
            }
        }, preStartSimulationPanel);
        
        // View panel
        CRComponentFactory.createDividerJPanel(-1, 5, this);

        // Casts the controller's world to this package's World to reach the base position.
        CRComponentFactory.createJButton("Center at base", 
            new ActionListener() { @Override public void actionPerformed(ActionEvent e_)
                { controller.getRenderer().centerAtViewPosition(((World)controller.getWorld()).getBase().getPosition()); }
            }, this);
        
        // Movement
        JPanel movementPanel = CRComponentFactory.createFlowLayoutJPanel(-1, 60, this);

        // Each checkbox starts from the Settings value read at construction and writes back only
        // that one flag.
        CRComponentFactory.createJCheckBox("Show avoid radius", settings.showAvoidRadius, 
            new ActionListener() { 
                @Override 
                public void actionPerformed(ActionEvent e_) { 
                    Settings.getSingleton().showAvoidRadius = ((JCheckBox)e_.getSource()).isSelected();
                }
            }, movementPanel);
        
        CRComponentFactory.createJCheckBox("Show odometry position", settings.showOdometryPosition, 
            new ActionListener() { 
                @Override 
                public void actionPerformed(ActionEvent e_) { 
                    Settings.getSingleton().showOdometryPosition = ((JCheckBox)e_.getSource()).isSelected();
                }
            }, movementPanel);

        CRComponentFactory.createJCheckBox("Show estimated deposit position", settings.showEstimDepoPosition, 
            new ActionListener() { 
                @Override 
                public void actionPerformed(ActionEvent e_) { 
                    Settings.getSingleton().showEstimDepoPosition = ((JCheckBox)e_.getSource()).isSelected();
                }
            }, movementPanel);
        
        // Draw the parameters into the GUI elements
        redisplayParameters();        
    }

    @Override
    public void redisplayParameters() {
        super.redisplayParameters();
        
        // Skips the sync if the checkbox has not been created yet, which avoids a
        // NullPointerException.
        if (bSwarmCheckBox != null)
            bSwarmCheckBox.setSelected(Parameters.getParametersSingleton().useBSwarm);
    }
    
    @Override
    protected void onStartSimulationClicked(final ActionEvent actionEvent) {
        Parameters parameters = Parameters.getParametersSingleton();
        
        // The fields are parsed one by one, so bad input throws NumberFormatException part way
        // through. For example, robots "50" with deposits "abc" stores 50 robots, throws on
        // deposits, and never reaches the superclass start.
        parameters.numOfRobots = Integer.parseInt(numOfRobots.getText());
        parameters.numOfDeposits = Integer.parseInt(numOfDeposits.getText());
        parameters.numOfDepositQualityGroups = Integer.parseInt(numOfQualityGroups.getText());
        parameters.depositQualityVariance = Double.parseDouble(qualityGroupVariance.getText());
        
        // Called last so that the start logic sees the newly stored values.
        super.onStartSimulationClicked(actionEvent);
    }
    
}
