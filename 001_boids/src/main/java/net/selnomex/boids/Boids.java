/*
 * Builds and wires the boids applet when it starts. It first sets size and timing on the shared
 * settings singleton, then creates the controller and attaches an image provider, a report
 * controller, the world and a control panel. The report controller gets five time-series charts
 * and one CSV report. The help popup is then filled with a text that describes the control panel
 * options. Report titles act as lookup keys: World and Boid fetch these reports by the exact same
 * strings, so a renamed title must be renamed in both places.
 */
package net.selnomex.boids;

import java.awt.Dimension;

import javax.swing.JApplet;

import net.selnomex.boids.images.ImageProvider;
import net.selnomex.boids.model.World;
import net.selnomex.boids.report.ReportController;
import net.selnomex.boids.view.ControlPanel;
import net.selnomex.creeper.CRController;
import net.selnomex.creeper.CRSettings;
import net.selnomex.creeper.report.CRCsvReport;
import net.selnomex.creeper.report.CRTimeSeriesReport;

import org.jfree.data.Range;

/**
 * All the setup happens in init; the only state kept is the controller, which owns everything
 * built there.
 */
public class Boids extends JApplet {
	
	/****************************************************************************************
	 * ATTRIBUTES ***************************************************************************
	 ****************************************************************************************/
				
	/** CRController for simulation. */
	private CRController crController;
	
	/****************************************************************************************
	 * METHODS ******************************************************************************
	 ****************************************************************************************/

	/** Initialises the applet. */
	public void init() {				
				
		//meta data
		CRSettings settings = CRSettings.getSingleton();
		// The width of 1170 leaves room beside the 650-pixel-wide renderer for the 480-wide
		// control panel.
		settings.setAppletSize(new Dimension(1170, 670));
		settings.setInitialTimeSpeed(100);
		settings.setRenderingDelay(20);
		
		crController = new CRController(this);
		
		ImageProvider imageProvider = new ImageProvider();
		crController.setImageProvider(imageProvider);
						
		// Init reports
		ReportController reportController = new ReportController(crController);
		// This must be set before the world starts updating, because World.update and
		// Boid.onUpdateLoopEnd reach every report through controller.getReportController().
		crController.setReportController(reportController);
		
		// There is one series, "val", because World.update adds a one-element value set each step.
		CRTimeSeriesReport timeSeriesReport = new CRTimeSeriesReport("Percentage of collisions", new String[] { "val" }, new Dimension(1000, 500));
		timeSeriesReport.setYAxisTitle("Number of collisions");
		// A range of 0 to 1 fits because each boid registers at most one collision per update and
		// World divides the total by numOfBoids. For example, 3 colliding boids out of 20 plot as
		// 0.15.
		timeSeriesReport.setYAxisDisplayRange(new Range(0, 1));
		timeSeriesReport.setShouldDisplayLegend(false);
		reportController.addReport("Percentage of collisions", timeSeriesReport);
		
		timeSeriesReport = new CRTimeSeriesReport("Standard deviation of heading", new String[] { "val" }, new Dimension(1000, 500));
		timeSeriesReport.setYAxisTitle("Standard deviation of heading");
		timeSeriesReport.setShouldDisplayLegend(false);
		reportController.addReport("Standard deviation of heading", timeSeriesReport);
			
		timeSeriesReport = new CRTimeSeriesReport("Standard deviation of speed", new String[] { "val" }, new Dimension(1000, 500));
		timeSeriesReport.setYAxisTitle("Standard deviation of speed");
		timeSeriesReport.setShouldDisplayLegend(false);
		reportController.addReport("Standard deviation of speed", timeSeriesReport);
		
		// The ten series names match Boid's id < 10 check: each of boids 0 to 9 adds its rotation
		// change under its own id as the series index.
		timeSeriesReport = new CRTimeSeriesReport("Boid angle change", new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" }, new Dimension(1000, 500));
		timeSeriesReport.setYAxisTitle("Boid angle change");
		timeSeriesReport.setShouldDisplayLegend(true);
		reportController.addReport("Boid angle change", timeSeriesReport);
		
		timeSeriesReport = new CRTimeSeriesReport("Boid speed change", new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" }, new Dimension(1000, 500));
		timeSeriesReport.setYAxisTitle("Boid speed change");
		timeSeriesReport.setShouldDisplayLegend(true);
		// Boid clamps each thrust change to plus or minus 0.03 (MAX_THRUST_REQUEST), so the
		// plotted values sit well inside this range.
		timeSeriesReport.setYAxisDisplayRange(new Range(-0.3, 0.3));
		reportController.addReport("Boid speed change", timeSeriesReport);
		
		// The columns are an overall mean plus twenty 30-wide bins per measure, from 0-30 up to
		// 571-600. World.onRunEnd writes "Final speed mean" using this exact column name.
		CRCsvReport csvReport = new CRCsvReport(
				"Overal report", 
				new String[] {
						"Col mean", 
						"Col mean 0-30",
						"Col mean 31-60",
						"Col mean 61-90",
						"Col mean 91-120",
						"Col mean 121-150",
						"Col mean 151-180",
						"Col mean 181-210",
						"Col mean 211-240",
						"Col mean 241-270",
						"Col mean 271-300",
						"Col mean 301-330",
						"Col mean 331-360",
						"Col mean 361-390",
						"Col mean 391-420",
						"Col mean 421-450",
						"Col mean 451-480",
						"Col mean 481-510",
						"Col mean 511-540",
						"Col mean 541-570",
						"Col mean 571-600",
						
						"Rot std mean", 
						"Rot std mean 0-30",
						"Rot std mean 31-60",
						"Rot std mean 61-90",
						"Rot std mean 91-120",
						"Rot std mean 121-150",
						"Rot std mean 151-180",
						"Rot std mean 181-210",
						"Rot std mean 211-240",
						"Rot std mean 241-270",
						"Rot std mean 271-300",
						"Rot std mean 301-330",
						"Rot std mean 331-360",
						"Rot std mean 361-390",
						"Rot std mean 391-420",
						"Rot std mean 421-450",
						"Rot std mean 451-480",
						"Rot std mean 481-510",
						"Rot std mean 511-540",
						"Rot std mean 541-570",
						"Rot std mean 571-600",
						
						"Speed std mean",
						"Speed std mean 0-30",
						"Speed std mean 31-60",
						"Speed std mean 61-90",
						"Speed std mean 91-120",
						"Speed std mean 121-150",
						"Speed std mean 151-180",
						"Speed std mean 181-210",
						"Speed std mean 211-240",
						"Speed std mean 241-270",
						"Speed std mean 271-300",
						"Speed std mean 301-330",
						"Speed std mean 331-360",
						"Speed std mean 361-390",
						"Speed std mean 391-420",
						"Speed std mean 421-450",
						"Speed std mean 451-480",
						"Speed std mean 481-510",
						"Speed std mean 511-540",
						"Speed std mean 541-570",
						"Speed std mean 571-600",
						
						"Final speed mean"
				},
				new Dimension(1000, 500)
		);
		reportController.addReport("Overal report", csvReport);
		
		// 650 by 650 matches the world size passed in World's constructor, so the whole world fits
		// the view.
		crController.getRenderer().setPreferredSize(new Dimension(650, 650));
		
		// The world is built after the reports exist, since its update and onRunEnd look them up
		// by title.
		World world = new World(crController);
		crController.setWorld(world);
		
		// Create control panel
		ControlPanel controlPanel = new ControlPanel(480, 500, crController);			
		crController.setControlPanel(controlPanel);
		
		//add help text
		String helpText = "";		
				
		// Each help line is appended with its own trailing newline, so the popup shows the text
		// line by line as written.
		helpText = helpText + "**********************************************************************************************************" + "\n";
		helpText = helpText + "*******************   B O I D S   W I T H   R A N D O M   M O V E M E N T   ******************" + "\n";
		helpText = helpText + "**********************************************************************************************************" + "\n";		
		helpText = helpText + "\n";				
		// Boid switches to greenBoid.png while its random-movement counter is above zero and
		// random movement is enabled in Settings.
		helpText = helpText + "A demonstration of the Reynolds' boids algorithm where random movement is added" + "\n";
		helpText = helpText + "in order to achieve 'game playing' by the flock. Randomly-moving boids are displayed" + "\n";
		helpText = helpText + "as green." + "\n";
		helpText = helpText + "\n";
		helpText = helpText + "For more info visit http://boids-lab.example/lab/swarmRobotics/boidGamePlaying" + "\n";			
		helpText = helpText + "\n";				
		helpText = helpText + "\n";		
		helpText = helpText + "ADD RANDOM MOVEMENT:" + "\n";		
		helpText = helpText + "  Check this to make boids steer into a random direction for M seconds." + "\n";
		helpText = helpText + "  This will occurs approximatelly every N seconds." + "\n";
		helpText = helpText + "\n";		
		// Settings enables the accumulator by default. Boid then adds the absolute rotation
		// requests in order (separation, alignment, cohesion, random), trims the one that crosses
		// 0.03 and zeroes the rest.
		helpText = helpText + "USE REQUEST ACCUMULATOR:" + "\n";
		helpText = helpText + "  Check this to use the original Reynolds' steering adjustment method" + "\n";
		helpText = helpText + "  where magnitude of each steering request is added to an accumulator" + "\n";
		helpText = helpText + "  and less important steering requests are zeroed or cut off if a maximum" + "\n";
		helpText = helpText + "  accumulated magnitude has been achieved" + "\n";
		helpText = helpText + "\n";			
		helpText = helpText + "RANDOM MOVEMENT EVERY N SECONDS:" + "\n";
		// Settings defaults N to 25. Boid triggers with probability 1 / (N × time unit interval)
		// per update, so N = 25 gives 1 / (25 × interval).
		helpText = helpText + "  The value N of this slider specifies approximatelly how often random movement" + "\n";
		helpText = helpText + "  is triggered in each boid." + "\n";
		helpText = helpText + "\n";			
		helpText = helpText + "RANDOM MOVEMENT TIME MEAN (M SECONDS):" + "\n";
		helpText = helpText + "  The value M of this slider specifies for how long a boid is moving randomly." + "\n";
		helpText = helpText + "  The boid adds a velocity randomly picked when the random movement is triggered" + "\n";
		helpText = helpText + "  to each of its steering request." + "\n";
		// Boid draws the length as getRandomGaussian(M, 1) times the time unit interval and
		// truncates it to an int. M defaults to 5.
		helpText = helpText + "  The actual random movement time is picked from a Gaussian distribution with" + "\n";
		helpText = helpText + "  mean M and variance 1." + "\n";
												
		controlPanel.getHelpPopup().setText(helpText);
	}

	
	
}
