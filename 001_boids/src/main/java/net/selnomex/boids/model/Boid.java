package net.selnomex.boids.model;

import java.util.ArrayList;

import net.selnomex.boids.Settings;
import net.selnomex.creeper.CRSettings;
import net.selnomex.creeper.helpers.CRMaths;
import net.selnomex.creeper.model.CRBaseDynamicModel;
import net.selnomex.creeper.model.CRBaseSituatedModel;
import net.selnomex.creeper.report.CRTimeSeriesReport;
import net.selnomex.creeper.view.CROutputPopup;
import net.selnomex.creeper.vo.CRVector3d;

/**
 * Class representing a single boid in the flock. Steers by separation,
 * alignment, cohesion and optional random movement, and counts
 * collisions with other boids.
 */
public class Boid extends CRBaseDynamicModel {

	
	
	/** Maximum range of sight. */
	private final int FIELD_OF_VIEW_RANGE = 100; 	
	
	/** Max turning speed in one time unit. */
	private final double MAX_ROTATION_REQUEST = 0.03;	
	
	/** Max thrust change in one time unit. */
	private final double MAX_THRUST_REQUEST = 0.03;	
	
	/** Distance below which a boid steers away from a neighbour. */
	private final int MIN_BOID_DISTANCE = 50;
	
	
	/**
	 * Rotation requests are fractions of a half-turn, later multiplied by 180 to give degrees.
	 */
	private final double ANGLE_CHANGE_MULTIPLIER = 0.01;	
	
	private final double SPEED_CHANGE_MULTIPLIER = 0.1;	
	
	private final boolean SHOW_WHAT_0_SEES = false;		
	
	/**
	 * A random heading request lies within 0.01 * 0.2 = 0.002 in either direction, which is 0.36
	 * degrees per update.
	 */
	private final double RANDOM_MAX_ANGLE_CHANGE = 0.2;
	
	/**
	 * A random speed request lies within 0.1 * 0.1 = 0.01 in either direction.
	 */
	private final double RANDOM_MAX_THRUST_CHANGE = 0.1;
	
	
	
	
	
	
	/**
	 * Per-update accumulators. They are reset in onUpdateLoopStart, filled in update and consumed
	 * in onUpdateLoopEnd.
	 */
	private int neighboursInView;	
	CRVector3d averageNeighbourPosition;
	CRVector3d averageNeighbourVelocity;
		
	CRVector3d separationSteeringRequest;
	CRVector3d alignmentSteeringRequest;
	CRVector3d cohesionSteeringRequest;
	CRVector3d randomSteeringRequest;
	
	/**
	 * Remaining updates of random movement. A value of 0 or below means none is active.
	 */
	private int randomBehaviourCounter;
	
	
	
	
	
	
	
	
	/****************************************************************************************
	 * METHODS *******************************************************************************
	 ****************************************************************************************/
	
	/**
	 * Constructor of the class.
	 * @param id_ Id of the boid.
	 * @param pos_ Initial position of the boid.
	 * @param rotation_ Initial orientation of the boid.
	 */
	public Boid(int id_, CRVector3d pos_, double rotation_) {	
		
		// Size 20 x 20. A collision is counted when a neighbour is closer than size.x, which is
		// 20.
		super(id_, pos_, new CRVector3d(20, 20, 0), rotation_, CRBaseSituatedModel.SHAPE.CIRCLE, "boid.png");	
		
		this.imageFileName = "boid.png";		
		
		// The initial thrust is drawn uniformly between minThrustForce and maxThrustForce.
		minThrustForce = 0.2;
		
		randomBehaviourCounter = -1;
						
		//set initial speed
		setThrustForce(CRMaths.getRandomDouble(true) * (maxThrustForce - minThrustForce) + minThrustForce);	
		
		// Unlike the other requests, this one is not recreated each update, so a random heading
		// persists over several updates.
		randomSteeringRequest = new CRVector3d();
	}	
		
	
	
	
	
	
	
	/**
	 * This method runs at the beginning of world's update() call.
	 * It resets the per-update neighbour accumulators and steering requests.
	 */
	public void onUpdateLoopStart() {
		
		//always call this update
		super.onUpdateLoopStart();		
		
		neighboursInView = 0;
		
		averageNeighbourPosition = new CRVector3d();
		averageNeighbourVelocity = new CRVector3d();
		
		separationSteeringRequest = new CRVector3d();
		alignmentSteeringRequest = new CRVector3d();
		cohesionSteeringRequest = new CRVector3d();
		
		// The image is reset every update. It turns green only while random movement is active.
		this.imageFileName = "boid.png";		
	}
	
	
	
	
	

	
	/**
	 * Gathers information about neighbours in view, computes separation
	 * requests, counts collisions and adds heading and speed to the world statistics.
	 */
	public void update() {
		
		// Each boid counts at most one collision per update, which keeps the collision fraction at
		// or below 1.
		boolean hasRegisteredCollision = false;
		
		if (id >= 0) {
			for (CRBaseDynamicModel dynamicModel : world.getDynamicModels()) {				
				
				// Every dynamic model in the world must be a Boid, otherwise this cast throws.
				Boid boid = (Boid)dynamicModel;						
			
				//skip itself
				if (id != boid.id) {									
					
					//if boid is in view...
					boolean neighbourIsInView = false;					
					// The neighbour's position is taken across the world edges when that is
					// nearer, so boids on opposite edges can see each other.
					CRVector3d relativeVectorToNeighbour = getRelativeVectorTo(boid.getRelativePosition(this));					
					
					// Only the y component is limited to FIELD_OF_VIEW_RANGE. A neighbour with y
					// <= 0 counts only when |x| > 0.7.
					neighbourIsInView = (	
							(Math.abs(relativeVectorToNeighbour.y) <= FIELD_OF_VIEW_RANGE) && 
							(relativeVectorToNeighbour.y > 0 || Math.abs(relativeVectorToNeighbour.x) > 0.7)  		/**** APPARENT, HUMAN FOV ***** */
    				);
					
					if (neighbourIsInView) {
													
						
						neighboursInView++;		
						
						/******** COHESION *********/
						
						double neighbourWeight = 1;
						
						//get world position weighted by neighbour weight
						CRVector3d weightedWorldPosition = boid.getRelativePosition(this); 
						weightedWorldPosition.multiplyBy(neighbourWeight);
						
						averageNeighbourPosition.addVector(weightedWorldPosition);																								
						
						/******** ALIGNMENT *********/
						
						CRVector3d weightedVelocity = boid.getVelocity();
						weightedVelocity.multiplyBy(neighbourWeight);
												
						averageNeighbourVelocity.addVector(weightedVelocity);						
						
						/******** SEPARATION *********/
						
						//check neighbour distance
						if (relativeVectorToNeighbour.getMagnitude() < MIN_BOID_DISTANCE) {
								
							// Strength grows as the distance shrinks. At 25 units one neighbour
							// adds 0.01 * 50 / 25 = 0.02.
							CRVector3d distance = CRVector3d.subtractVectors(boid.getRelativePosition(this), position);							
							CRVector3d localDistance = getVectorInLocalCoordinateSystem(distance);							
							double steeringForceDirection = 0;							
							
							// The sign is opposite to calculateSteeringForceTowardsVector, so the
							// boid turns away from the neighbour. A neighbour with x == 0 adds
							// nothing.
							if (localDistance.x < 0) {
								steeringForceDirection = 1; //turn right
							} else if (localDistance.x > 0) {
								steeringForceDirection = -1; //turn left
							}						
							
							//update travel bearing								
							separationSteeringRequest.x += neighbourWeight * steeringForceDirection * ANGLE_CHANGE_MULTIPLIER * MIN_BOID_DISTANCE / distance.getMagnitude(); 							
						}
						
						
						
				        
				        
				        /******** COLLISION DETECTION ********/			
						
						if (relativeVectorToNeighbour.getMagnitude() < size.x && !hasRegisteredCollision) {
							
							hasRegisteredCollision = true; //count only once even if collision with multiple objects occurs
							
							((World)world).addCollision();
						}
					}								
																
				}							
			
			}
			
			
			
			// Maps a negative rotation into 0..360 for the heading statistics, for example -90
			// becomes 270. This assumes the rotation is above -360.
			double rot = rotation;		
			if (rot < 0) {
				rot = 360 + rotation;
			}
			
			((World)world).addToHeadingsStats(rot);
			((World)world).addToSpeedStats(getVelocity().getMagnitude());
		}
		
	}
	
	
	
	
	
	


	/**
	 * Combines the separation, alignment, cohesion and random steering
	 * requests, applies the resulting rotation and thrust change
	 * and reports the changes.
	 */
	public void onUpdateLoopEnd() {
		
		super.onUpdateLoopEnd();
		
		double rotationChange = 0;
		double thrustForceChange = 0;
		
		// With no neighbours in view there is no steering, the random counter does not tick, and
		// changes of 0 are reported.
		if (neighboursInView > 0) {
			
			Settings settings = Settings.getSingleton();
			
			/**** COHESION - STEER TOWARDS AVERAGE LOCATION OF NEIGHBOURS ON THE LEFT OR RIGHT ****/
			
			averageNeighbourPosition.multiplyBy(1.0 / neighboursInView);
			
			//get average neighbour position
			CRVector3d cohesionDisplacementVector = CRVector3d.subtractVectors(averageNeighbourPosition, position);							
			cohesionDisplacementVector.normalize();
			
			cohesionSteeringRequest.x += calculateSteeringForceTowardsVector(cohesionDisplacementVector);
						
			/**** ALIGNMENT TOWARDS THE AVERAGE NEIGHBOUR VELOCITY ****/	
			
			//calculate average speed, front or back (-1 is backwards, 1 forwards)
			averageNeighbourVelocity.multiplyBy(1.0 / neighboursInView);			
			
			// Speed request in proportion to the forward-speed gap. For example, a neighbour
			// average of 1.0 against an own speed of 0.8 gives 0.1 * 0.2 = 0.02.
			alignmentSteeringRequest.y = SPEED_CHANGE_MULTIPLIER * (averageNeighbourVelocity.y - getVelocity().y);
						
			//get average navigation vector
			averageNeighbourVelocity.normalize();										
			alignmentSteeringRequest.x = calculateSteeringForceTowardsVector(averageNeighbourVelocity);
			
			/**** ADD RANDOM MOVEMENT ****/			
			
			//calculate change probability per time unit for specified change frequency
			double randomChangeProbability = 1.0 / (settings.randomMovementFrequency * CRSettings.getSingleton().getTimeUnitInterval());
			
			//should get new steering request?
			if (Math.random() < randomChangeProbability) {
			
				//get random behaviour length from Gaussian distribution with specified mean
				randomBehaviourCounter = (int)(CRMaths.getRandomGaussian(settings.randomMovementLengthMean, 1) * CRSettings.getSingleton().getTimeUnitInterval());
				
				//set new random heading change and speed change
				randomSteeringRequest.x = ANGLE_CHANGE_MULTIPLIER * (Math.random() * RANDOM_MAX_ANGLE_CHANGE * 2 - RANDOM_MAX_ANGLE_CHANGE);
				randomSteeringRequest.y = SPEED_CHANGE_MULTIPLIER * (Math.random() * RANDOM_MAX_THRUST_CHANGE * 2 - RANDOM_MAX_THRUST_CHANGE);
			}
			
			//apply remaining random behaviour until randomBehaviourCounter goes down to 0
			if (randomBehaviourCounter > 0) {
					
				randomBehaviourCounter--;	
				
				// The random request is applied even when the toggle is off, but
				// randomMovementFactor is then 0. The toggle only decides the colour.
				if (settings.getAddRandomMovement()) {
					setImageFileName("greenBoid.png");
				}
			} else {
				randomSteeringRequest.x = 0;
				randomSteeringRequest.y = 0;				
			}		
			
			/**** APPLY RELATIVE FACTORS ****/
			
			separationSteeringRequest.multiplyBy(settings.separationFactor);
			alignmentSteeringRequest.multiplyBy(settings.alignmentFactor);
			cohesionSteeringRequest.multiplyBy(settings.cohesionFactor);
			// A copy is scaled and trimmed, so the kept random heading stays the same all episode.
			CRVector3d randomSteeringRequest = new CRVector3d(this.randomSteeringRequest);
			randomSteeringRequest.multiplyBy(settings.randomMovementFactor);
			
			
			
			
			
			
			/**** APPLY ALL BEHAVIOURS, NORMALLY USE REQUEST ACCUMULATOR APPROACH ****/			
			
			if (Settings.getSingleton().useRequestAccumulator) {
				
				double changeMagnitudeAccumulator = 0;
				
				ArrayList<CRVector3d> components = new ArrayList<CRVector3d>();
				components.add(separationSteeringRequest);
				components.add(alignmentSteeringRequest);		
				components.add(cohesionSteeringRequest);		
				components.add(randomSteeringRequest);
				
				
				//add behaviours together until maximum exceeded
				changeMagnitudeAccumulator += Math.abs(components.get(0).x);
				if (changeMagnitudeAccumulator < MAX_ROTATION_REQUEST) {
					changeMagnitudeAccumulator += Math.abs(components.get(1).x);
					if (changeMagnitudeAccumulator < MAX_ROTATION_REQUEST) {
						changeMagnitudeAccumulator += Math.abs(components.get(2).x);
						if (changeMagnitudeAccumulator < MAX_ROTATION_REQUEST) {					
							changeMagnitudeAccumulator += Math.abs(components.get(3).x);
							if (changeMagnitudeAccumulator < MAX_ROTATION_REQUEST) {
								//all components were added together without exceeding the maximum value
							} else {
								trimAdjustmentComponent(components, 3, changeMagnitudeAccumulator);
							}
						} else {
							trimAdjustmentComponent(components, 2, changeMagnitudeAccumulator);
						}
					} else {
						trimAdjustmentComponent(components, 1, changeMagnitudeAccumulator);
					}
				} else {
					trimAdjustmentComponent(components, 0, changeMagnitudeAccumulator);
				}
				
				// The sum of magnitudes is at most 0.03 after trimming, so the turn is at most 5.4
				// degrees.
				rotationChange = (separationSteeringRequest.x * 180 + alignmentSteeringRequest.x * 180 + cohesionSteeringRequest.x * 180 + randomSteeringRequest.x * 180);
				
			} else {			
							
				//boid simply combines all its behaviours on each update and clamps the result
				rotationChange = separationSteeringRequest.x + alignmentSteeringRequest.x + cohesionSteeringRequest.x + randomSteeringRequest.x;
				// Clamped to plus or minus 0.03 before conversion, which is plus or minus 5.4
				// degrees.
				rotationChange = Math.max(-MAX_ROTATION_REQUEST, Math.min(MAX_ROTATION_REQUEST, rotationChange));
				rotationChange = rotationChange * 180;
			}						
			
			//update heading change
			setRotation(rotation + rotationChange);				
			
			
			// Only alignment and random requests change thrust. Separation and cohesion steer
			// only.
			thrustForceChange = alignmentSteeringRequest.y + randomSteeringRequest.y;
			thrustForceChange = Math.max(-MAX_THRUST_REQUEST, Math.min(MAX_THRUST_REQUEST, thrustForceChange));		
			setThrustForce(thrustForce + thrustForceChange);
					
			CROutputPopup.getSingleton().displayOutput(id + "  SEP:"+ CRMaths.formatDouble(separationSteeringRequest.x, 6) + "  ALI:" + CRMaths.formatDouble(alignmentSteeringRequest.x, 6) + " ; " + CRMaths.formatDouble(alignmentSteeringRequest.y, 6) + "  COH:" + CRMaths.formatDouble(cohesionSteeringRequest.x, 6) + "  RAN:" + CRMaths.formatDouble(randomSteeringRequest.x, 6) + " ; " + CRMaths.formatDouble(randomSteeringRequest.y, 6));					
			
		
		}
		
		// Only ids 0 to 9 are reported, matching the ten series registered in Boids.init.
		if (id < 10) {
			((CRTimeSeriesReport)(world.getController().getReportController().getReport("Boid angle change"))).addValue(rotationChange, id);
			((CRTimeSeriesReport)(world.getController().getReportController().getReport("Boid speed change"))).addValue(thrustForceChange, id);
		}
		
		
		// Runs after rotation and thrust have been set for this step.
		super.update();
		
		
	}	
	
	/**
	 * Only called when the accumulator has passed MAX_ROTATION_REQUEST at index i. The trim never
	 * exceeds |x| of component i, so that component shrinks toward 0 without flipping sign. For
	 * example, a lone separation of 0.05 becomes 0.03.
	 */
	void trimAdjustmentComponent(ArrayList<CRVector3d> components, int i, double changeMagnitudeAccumulator) {
	
		//trim adjustment component so that together with previous component the maximum value is not exceeded
		double trimSize =  Math.abs(changeMagnitudeAccumulator - MAX_ROTATION_REQUEST);
		if (components.get(i).x > 0) {
			components.get(i).x = components.get(i).x - trimSize;
		} else {
			components.get(i).x = components.get(i).x + trimSize;
		}			
		
		//zero all less important components
		for (int j = i + 1; j < components.size(); j++) {
			components.get(j).x = 0;
		}
							
	}
	
	
	/**
	 * Returns direction * 0.01 * angle/π, a value in -0.01..0.01. A vector 90 degrees off gives
	 * dot 0, acos = π/2, result 0.005.
	 */
	double calculateSteeringForceTowardsVector(CRVector3d vector_) {
		
		CRVector3d v = new CRVector3d(getVelocity());
		v.normalize();
		
		CRVector3d localVector = getVectorInLocalCoordinateSystem(vector_);
		
		//get steering force direction (turn left or right)
		int steeringForceDirection = 0;					
		if (localVector.x < 0) {
			steeringForceDirection = -1; //turn left
		} else if (localVector.x > 0) {
			steeringForceDirection = 1; //turn right
		}
		
		double dotProduct = CRVector3d.dotProduct(v, vector_);	
		
		// Vectors that are exactly aligned or exactly opposite, or a dot product pushed past 1 by
		// rounding, return 0. This also keeps acos from returning NaN.
		if (Math.abs(dotProduct) < 1) {
			return steeringForceDirection * ANGLE_CHANGE_MULTIPLIER * Math.acos(dotProduct) / Math.PI; //dot product must be within range -1 to 1						
		} else {
			return 0;
		}		
		
	}
	
	


	/**
	 * Returns this boid's position shifted by a world width or height when it is more than half
	 * the world away from toBoid_. For example, with width 650, x = 640 seen from x = 10 becomes
	 * -10.
	 */
	CRVector3d getRelativePosition(Boid toBoid_) {
	
			CRVector3d returnPosition = new CRVector3d(position); 
			
			//wrap position across the world edges if the other boid is closer that way
			CRVector3d distance = CRVector3d.subtractVectors(position, toBoid_.getPosition());
						
			if (Math.abs(distance.x) > world.getSize().x / 2) {						
				if (position.x > toBoid_.getPosition().x) {						
					returnPosition.x = position.x - world.getSize().x;
				} else {						
					returnPosition.x = world.getSize().x + position.x;
				}					
			}
			
			if (Math.abs(distance.y) > world.getSize().y / 2) {
				if (position.y > toBoid_.getPosition().y) {						
					returnPosition.y = position.y - world.getSize().y;
				} else {						
					returnPosition.y = world.getSize().y + position.y;
				}					
			}
			
			return returnPosition;
			
	}
	
	
	
}
