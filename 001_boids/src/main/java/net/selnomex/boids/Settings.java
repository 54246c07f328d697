package net.selnomex.boids;

/**
 * This class stores application settings.
 */
public class Settings {

	
	
	/**
	 * Number of boids in the simulation.
	 */	
	public int numOfBoids = 0;
	
	/**
	 * If true then boids adds each steering request based on importance
	 * and stops adding steering requests once the overall request exceeds the maximum value.
	 */	
	public boolean useRequestAccumulator = true;
	
	/**
	 * If true then boids occasionally steer in a random direction for a while.
	 */
	private boolean addRandomMovement = true;

	
	/**
	 * Weights applied to each steering request in Boid.onUpdateLoopEnd before the requests are
	 * combined or accumulated.
	 */
	public double cohesionFactor;
	public double alignmentFactor;
	public double separationFactor;
	public double randomMovementFactor;
	public int randomMovementLengthMean;
	/**
	 * Used as a divisor in the per-update random-change probability, so it must be positive.
	 */
	public int randomMovementFrequency;
	
	
	
	
	
	
	
	//Singleton pattern attributes		
	/** Reference to the singleton of this class. */
	private static Settings singletonReference;						
	
	
	/**
	 * Singleton pattern method. Returns reference to the one instance of this class
	 * which exists in the system.
	 * @return Reference to the only instance of this class.
	 */
	public static Settings getSingleton() {		
		
		//create object of this class if this is the first time this method is called
		if (singletonReference == null) {
			singletonReference = new Settings();
		}
		
		return singletonReference;		
	}
	
	
	
	/**
	 * Constructor of the class.
	 */
	private Settings() {
		// Defaults are assigned through the setter, so they live in one place.
		setAddRandomMovement(true);
	}
	
	
	
	/**
	 * Besides the flag, this resets every steering factor and random-movement parameter to its
	 * default. Toggling therefore discards any other changes to these fields.
	 */
	public void setAddRandomMovement(boolean value_) {
		
		addRandomMovement = value_;
		
		cohesionFactor = 0.2;
		alignmentFactor = 0.6;
		separationFactor = 0.2;	
				
		if (addRandomMovement) {
			randomMovementFactor = 1; 	
		} else {
			randomMovementFactor = 0;
		}		
		randomMovementLengthMean = 5;
		randomMovementFrequency = 25;
	}	
	
	
	
	
	public boolean getAddRandomMovement() {
		return addRandomMovement;
	}
	
	
	
}
