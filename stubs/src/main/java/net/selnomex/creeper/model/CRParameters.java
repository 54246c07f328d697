// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper.model;

import net.selnomex.creeper.CRController;

/**
 * Parameters of a simulation. A subclass registered with setSingletonReference replaces this
 * class's own instance, and the framework always reads the parameters through getSingleton.
 */
public class CRParameters {

	private static CRParameters singletonReference;

	public int scenario = 0;
	public String reportFolderName = "reports";
	public int numOfTrials = 1;
	public int numOfRuns = 1;
	/** Length of a trial in time units. */
	public int trialDuration = 0;

	private CRController controller;

	public static CRParameters getSingleton() {
		if (singletonReference == null) {
			singletonReference = new CRParameters();
		}
		return singletonReference;
	}

	public static void setSingletonReference(CRParameters parameters_) {
		singletonReference = parameters_;
	}

	public CRController getController() {
		return controller;
	}

	public void setController(CRController controller_) {
		controller = controller_;
	}

	@Override
	public String toString() {
		return "Scenario: " + scenario + "\nReport folder: " + reportFolderName + "\nTrials: " + numOfTrials
				+ "\nRuns: " + numOfRuns + "\nTrial duration: " + trialDuration + "\n";
	}

	/**
	 * Prints each wrong value to System.err.
	 * @return false when a value is wrong
	 */
	public boolean checkSelf() {
		boolean ok = true;
		if (numOfTrials < 1) {
			System.err.println("CRParameters :: number of trials below 1");
			ok = false;
		}
		if (numOfRuns < 1) {
			System.err.println("CRParameters :: number of runs below 1");
			ok = false;
		}
		if (trialDuration < 1) {
			System.err.println("CRParameters :: trial duration below 1");
			ok = false;
		}
		return ok;
	}
}
