package net.selnomex.boids.model;

import java.util.ArrayList;

import net.selnomex.boids.Settings;
import net.selnomex.creeper.CRController;
import net.selnomex.creeper.model.CRWorld;
import net.selnomex.creeper.report.CRCsvReport;
import net.selnomex.creeper.report.CRTimeSeriesReport;
import net.selnomex.creeper.vo.CRVector3d;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

/**
 * This class represents the world inside which the boids
 * interact. It creates the boids at the start of each trial and
 * reports collision, heading and speed statistics.
 */
public class World extends CRWorld {
		

	/**
	 * Reset at the start of every update, so it counts only the current step.
	 */
	private int totalCollisions;
	
	/**
	 * Kept alongside the dynamic models for the end-of-run speed average.
	 */
	private ArrayList<Boid> boids;
	
	DescriptiveStatistics headingsStats = new DescriptiveStatistics();
	DescriptiveStatistics speedStats = new DescriptiveStatistics();
	
	
		
	
	/**
	 * Constructor of the class.	 
	 */
	public World(CRController controller_) {
		super(0, new CRVector3d(650, 650, 0), controller_);	
		
		boids = new ArrayList<Boid>();
	}	
	
	
	
	/**
	 * Reset world.	 
	 */
	public void onTrialStart(int trialNumber_, int runNumber_) {				
				
		// Clears the previous trial's boids first. The superclass hook runs only after the new
		// boids exist.
		clearChildren();
		
		for (int i = 0; i < Settings.getSingleton().numOfBoids; i++) {
			
			// Ids run from 0 to n-1, which the per-id reports in Boid rely on.
			Boid newBoid = new Boid(i, new CRVector3d(Math.random() * getSize().x,  Math.random() * getSize().y, 0), Math.random() * 360);
			addDynamicModel(newBoid);
			boids.add(newBoid);
		}
		
		super.onTrialStart(trialNumber_, runNumber_);
	}
	
	
	
	
	/**
	 * Called at the end of a run. Reports the final mean speed of the boids.
	 */
	public void onRunEnd(int runNumber_) {	
		
		double thrustForceTotal = 0;
		
		for (Boid boid : boids) {			
			thrustForceTotal += boid.getVelocity().getMagnitude();
		}				
		
		//report
		((CRCsvReport)(controller.getReportController().getReport("Overal report"))).addValue("Final speed mean", thrustForceTotal / Settings.getSingleton().numOfBoids);		
		
		super.onRunEnd(runNumber_);
	}
	
	
	public void addCollision() {
		totalCollisions++;
	}
	
	public void addToHeadingsStats(double value_) {		
		headingsStats.addValue(value_);
	}
	
	
	public void addToSpeedStats(double value_) {
		speedStats.addValue(value_);
	}
	
	
	

	 

	 /**
	   * Clears all children objects. 
	   */	

	public void clearChildren() {
		
		// Guards the case where this runs before the constructor has assigned boids.
		if (boids != null) {
			boids.clear();		
		}
		
		super.clearChildren();
	}

	  
	  
	  
	
	
	
	

	  /**
	   * Update world in the current simulation step and
	   * report collision, heading and speed statistics.
	   */
	  public void update() {	
		  			  
		  // Statistics are cleared before super.update, so they cover only this step's boid
		  // updates.
		  totalCollisions = 0;  
		  headingsStats.clear();
		  speedStats.clear();
		  
		  super.update();
		  
		((CRTimeSeriesReport)(controller.getReportController().getReport("Percentage of collisions"))).addValueSet(new double[] {  (double)totalCollisions / Settings.getSingleton().numOfBoids });		
		  ((CRTimeSeriesReport)(controller.getReportController().getReport("Standard deviation of heading"))).addValueSet(new double[] {  headingsStats.getStandardDeviation() });
		  ((CRTimeSeriesReport)(controller.getReportController().getReport("Standard deviation of speed"))).addValueSet(new double[] {  speedStats.getStandardDeviation() });
	  }
	
	
		
	
	ArrayList<Boid> getBoids() {
		return boids;
	}
		
	
	
	
	
}
