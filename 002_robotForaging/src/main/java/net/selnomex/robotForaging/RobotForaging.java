package net.selnomex.robotForaging;

import java.awt.Dimension;

import javax.swing.JApplet;

import net.selnomex.creeper.CRController;
import net.selnomex.creeper.CRSettings;
import net.selnomex.creeper.report.CRReportController;
import net.selnomex.creeper.report.CRTimeSeriesReport;
import net.selnomex.robotForaging.images.ImageProvider;
import net.selnomex.robotForaging.model.Parameters;
import net.selnomex.robotForaging.model.Settings;
import net.selnomex.robotForaging.model.World;
import net.selnomex.robotForaging.view.ControlPanel;

/**
 * Applet entry point. It sets the CRSettings values, then builds the controller, report,
 * parameters, world and control panel.
 */
public class RobotForaging extends JApplet {

	/** CRController for simulation. */
	private CRController crController;

	/** Initialises the applet. */
	public void init() {

		CRSettings settings = CRSettings.getSingleton();
		settings.setAppletSize(new Dimension(1170, 670));
		settings.setInitialTimeSpeed(100);
		settings.setRenderingDelay(20);

		crController = new CRController(this);
		crController.setImageProvider(new ImageProvider());

		// Base adds both series on every update.
		CRReportController reportController = new CRReportController(crController);
		crController.setReportController(reportController);
		// Variable 0 is the total resource and variable 1 the recruited resource; the tests read
		// them by these indices.
		CRTimeSeriesReport timeSeriesReport = new CRTimeSeriesReport(Settings.REPORT_RESOURCE_COLLECTED, new String[] { Settings.VAR_TOTAL_RESOURCE, Settings.VAR_RECRUITED_RESOURCE }, new Dimension(1000, 500));
		timeSeriesReport.setYAxisTitle("Share of the total resource");
		reportController.addReport(Settings.REPORT_RESOURCE_COLLECTED, timeSeriesReport);

		// Registers Parameters as the framework's parameters. Times are in time units, distances
		// in world units; the control panel fills the deposit and robot values.
		Parameters parameters = Parameters.getParametersSingleton();
		// Parameters multiply times by the time unit interval to count updates.
		parameters.trialDuration = 1000;
		parameters.neighbourhoodSearchRadius = 40;
		parameters.neighbourhoodSearchTime = 20;
		parameters.communicationRadius = 60;
		parameters.totalResourceAvailable = 1000;
		parameters.timeToRandWalk = 80;
		parameters.timeToWalkNearBase = 40;
		parameters.nearDistanceToBase = 80;
		parameters.odomSegmentLength = 10;
		// Each odometry error has variance 0.1 × 10 = 1 per axis, once every 10 units travelled.
		parameters.odomVarianceCoeff = 0.1;

		// The view shows 650 x 650 of the 1300 x 1300 world.
		crController.getRenderer().setPreferredSize(new Dimension(650, 650));

		World world = new World(crController);
		crController.setWorld(world);

		ControlPanel controlPanel = new ControlPanel(new Dimension(480, 600), crController);
		crController.setControlPanel(controlPanel);
	}
}
