// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper;

import java.awt.BorderLayout;

import javax.swing.JApplet;
import javax.swing.Timer;

import net.selnomex.creeper.images.CRImageProvider;
import net.selnomex.creeper.model.CRParameters;
import net.selnomex.creeper.model.CRWorld;
import net.selnomex.creeper.report.CRReportController;
import net.selnomex.creeper.view.CRControlPanel;
import net.selnomex.creeper.view.CRRenderer;

/**
 * Joins the applet, world, renderer, control panel and reports, and runs the simulation: Start
 * runs numOfRuns runs of numOfTrials trials, each trialDuration time units long.
 */
public class CRController {

	private final JApplet applet;
	private final CRRenderer renderer;
	private final Timer timer;
	private CRImageProvider imageProvider;
	private CRReportController reportController;
	private CRWorld world;

	private boolean running;
	private int runNumber;
	private int trialNumber;
	/** World updates so far in the current trial. */
	private int updates;

	public CRController(JApplet applet_) {
		applet = applet_;
		CRParameters.getSingleton().setController(this);
		renderer = new CRRenderer(this);
		CRSettings settings = CRSettings.getSingleton();
		timer = new Timer(settings.renderingDelay * 100 / settings.initialTimeSpeed, e -> performUpdate());
		applet.setSize(settings.appletSize);
		applet.setPreferredSize(settings.appletSize);
	}

	public void setImageProvider(CRImageProvider imageProvider_) {
		imageProvider = imageProvider_;
	}

	public CRImageProvider getImageProvider() {
		return imageProvider;
	}

	public void setReportController(CRReportController reportController_) {
		reportController = reportController_;
	}

	public CRReportController getReportController() {
		return reportController;
	}

	public CRRenderer getRenderer() {
		return renderer;
	}

	public void setWorld(CRWorld world_) {
		world = world_;
	}

	public CRWorld getWorld() {
		return world;
	}

	/** Lays out the applet: the renderer on the left, the control panel on the right. */
	public void setControlPanel(CRControlPanel controlPanel_) {
		applet.getContentPane().add(renderer, BorderLayout.WEST);
		applet.getContentPane().add(controlPanel_, BorderLayout.CENTER);
	}

	/** Starts the simulation afresh, from its first run and trial. */
	public void startSimulation() {
		runNumber = 0;
		trialNumber = 0;
		running = true;
		startTrial();
		timer.start();
	}

	private void startTrial() {
		updates = 0;
		world.onTrialStart(trialNumber, runNumber);
	}

	/** @return the time units passed in the current trial */
	public int getCurrentTime() {
		return updates / CRSettings.getSingleton().getTimeUnitInterval();
	}

	/**
	 * Performs one world update and moves on to the next trial or run when the time is up. The
	 * timer calls it; a test may call it instead.
	 * @return true while the simulation goes on
	 */
	public boolean performUpdate() {
		if (!running) {
			return false;
		}
		world.update();
		updates++;
		renderer.repaint();
		CRParameters parameters = CRParameters.getSingleton();
		if (getCurrentTime() >= parameters.trialDuration) {
			if (++trialNumber >= parameters.numOfTrials) {
				world.onRunEnd(runNumber);
				reportController.onRunEnd(runNumber);
				trialNumber = 0;
				running = ++runNumber < parameters.numOfRuns;
			}
			if (running) {
				startTrial();
			} else {
				timer.stop();
			}
		}
		return running;
	}
}
