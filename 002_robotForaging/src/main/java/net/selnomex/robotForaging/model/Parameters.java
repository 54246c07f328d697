/*
 * Holds the foraging simulation's tunable values as public fields on top of the CRParameters base,
 * shares one instance through a lazily created singleton, and can print and validate them. Every
 * numeric field starts at -1 so that checkSelf can tell an unset value from a set one, while the
 * two feature flags start as true. On its first call, getParametersSingleton copies the scenario,
 * report folder, trial and run counts, trial duration and controller from the CRParameters
 * singleton that exists at that moment, then registers itself as the CRParameters singleton. The
 * values are copied only once, at that first call.
 */
package net.selnomex.robotForaging.model;

import net.selnomex.creeper.model.CRParameters;

/**
 * All the different parameters
 */
public class Parameters extends CRParameters {
		
	//SEARCH and COOP.
	public int neighbourhoodSearchRadius;
	public int neighbourhoodSearchTime; 
	
	//COMMUNICATION
	public int communicationRadius;
	
	//Environment
	public int numOfRobots;
	public int numOfDeposits;
	/**
	 * Base divides its collected totals by this value, so collecting 50 units out of 200 is
	 * reported as 0.25.
	 */
	public double totalResourceAvailable; //in certain units
	public int numOfDepositQualityGroups; //3 groups : 0. - .33 - .66 - 1 for instance
	public double depositQualityVariance;
	
	//SOCIAL INTELLIGENCE
	public int timeToRandWalk;
	public int timeToWalkNearBase;
	public int nearDistanceToBase;
	public boolean useBSwarm;
	public boolean useNeighborhoodSearch;
	
	//ROBOT DEFAULTS
	public double odomSegmentLength; 
	public double odomVarianceCoeff;
	
	private static Parameters singletonReference;
	
	public Parameters() {
		neighbourhoodSearchRadius = -1;
		neighbourhoodSearchTime = -1;
		numOfRobots = -1;
		numOfDeposits = -1;
		totalResourceAvailable = -1;
		numOfDepositQualityGroups = -1;
		depositQualityVariance = -1;
		odomSegmentLength = -1;
		odomVarianceCoeff = -1;
		communicationRadius = -1;
		timeToRandWalk = -1;
		nearDistanceToBase = -1;
		timeToWalkNearBase = -1;
		
		// checkSelf never inspects these flags, so leaving them at their true defaults is always
		// accepted.
		useBSwarm = true;
		useNeighborhoodSearch = true;
	}
	
	/**
	 * Creates the singleton on first use, copying the base parameters
	 * and registering it as the CRParameters singleton.
	 */
	public static Parameters getParametersSingleton() {
		// The first call creates the instance. Later calls return that same object without copying
		// anything again.
		if (singletonReference == null) {
			singletonReference = new Parameters();
			CRParameters origParams = CRParameters.getSingleton();
			singletonReference.scenario = origParams.scenario;
			singletonReference.reportFolderName = origParams.reportFolderName;
			singletonReference.numOfTrials = origParams.numOfTrials;
			singletonReference.numOfRuns = origParams.numOfRuns;
			singletonReference.trialDuration = origParams.trialDuration;
			singletonReference.setController(origParams.getController());
			
			CRParameters.setSingletonReference(singletonReference);
		}
		return singletonReference;
	}
	
	@Override
	public String toString() {
		// The base text comes first. Each blank-line prefix starts a new group of subclass values
		// in the printout.
		String content = super.toString();
		content += "\nNumber of robots: " + numOfRobots + "\n";
		content += "Use B-Swarm: " + String.valueOf(useBSwarm) + "\n";
		content += "Use neighborhood search: " + String.valueOf(useNeighborhoodSearch) + "\n";
		
		content += "\nNumber of deposits: " + numOfDeposits + "\n";
		content += "Deposit quality groups: " + numOfDepositQualityGroups + "\n";
		content += "Deposit quality variance: " + depositQualityVariance + "\n";
		
		content += "\nOdometry variance coefficient: " + odomVarianceCoeff + "\n";
	
		content += "Communication radius: " + communicationRadius + "\n";
		
		content += "Time to random walk: " + timeToRandWalk + "\n";
		content += "Time to walk near base:" + timeToWalkNearBase + "\n";
		
		content += "\nNeighborhood search radius: " + neighbourhoodSearchRadius + "\n";
		content += "Neighborhood search time: " + neighbourhoodSearchTime + "\n";

		content += "Near distance to base: " + nearDistanceToBase + "\n";
		content += "Odometry segment length: " + odomSegmentLength + "\n";

		return content;
	}
	
	@Override
	public boolean checkSelf() {
		// Starting from the base result means a failure in the base fields also yields false. Each
		// check prints its message and moves on instead of returning, so one call reports every
		// unset field.
		boolean ok = super.checkSelf();
		
		if (neighbourhoodSearchRadius < 0) {
			System.err.println("Parameters :: neighborhood search radius not set");
			ok = false;
		}
		
		if (neighbourhoodSearchTime < 0){
			System.err.println("Parameters :: neighborhood search time not set");
			ok = false;
		}
		
		if (numOfRobots < 0) {
			System.err.println("Parameters :: number of robots not set ");
			ok = false;
		}
		
		// This check, along with those for odomSegmentLength and nearDistanceToBase, rejects zero
		// as well as -1. The other checks accept 0 as a valid setting.
		if (numOfDeposits <= 0) {
			System.err.println("Parameters :: number of targets not set or 0");
			ok = false;
		}
		
		if (totalResourceAvailable < 0) {
			System.err.println("Parameters :: total resource available no set");
			ok = false;
		}
		
		if (depositQualityVariance < 0) {
			System.err.println("Parameters :: deposit quality variance not set");
			ok = false;
		}
		
		if (numOfDepositQualityGroups < 0) {
			System.err.println("Parameters :: deposit quality groups not set");
			ok = false;
		}
		
		if (odomSegmentLength <= 0) {
			System.err.println("Parameters :: odometry segment length not set or 0");
			ok = false;
		}
		
		if (odomVarianceCoeff < 0) {
			System.err.println("Parameters :: odomerty variance coefficient not set");
			ok = false;
		}
		
		if (communicationRadius < 0) {
			System.err.println("Parameters :: communication radius not set");
			ok = false;
		}
		
		if (timeToRandWalk < 0) {
			System.err.println("Parameters :: time to random walk not set");
			ok = false;
		}
		
		if (nearDistanceToBase <= 0) {
			System.err.println("Parameters :: near distance to base not set or 0");
			ok = false;
		}
		
		if (timeToWalkNearBase < 0) {
			System.err.println("Parameters :: time to walk near base not set");
			ok = false;
		}
		
		// A true result means every field passed: each count and time is at least 0, and deposits,
		// segment length and near distance are above 0.
		return ok;
	}
	
	/**
	 * Static, so this hides CRParameters.getSingleton rather than overriding it. Only calls made
	 * through Parameters reach getParametersSingleton.
	 */
	public static CRParameters getSingleton() {
		return getParametersSingleton();
	}
	
}
