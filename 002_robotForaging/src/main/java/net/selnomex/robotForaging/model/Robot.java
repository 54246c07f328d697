package net.selnomex.robotForaging.model;

import java.awt.Graphics2D;

import net.selnomex.creeper.CRSettings;
import net.selnomex.creeper.helpers.CRMaths;
import net.selnomex.creeper.images.CRImageProvider;
import net.selnomex.creeper.model.CRBaseDynamicModel;
import net.selnomex.creeper.model.CRBaseSituatedModel;
import net.selnomex.creeper.vo.CRVector3d;

/**
 * A foraging robot. It scouts by a random walk from the base, takes a packet from a deposit that
 * it senses and carries it home. It steers home, and back to the deposit, by odometry: an
 * estimate of its position that is true at the base, adds each move and takes a Gaussian error
 * on every segment travelled. With B-Swarm, robots with nothing to do wait near the base, where
 * a robot that unloads recruits them to its deposit.
 */
public class Robot extends CRBaseDynamicModel {

	enum State { SCOUTING, GOING_HOME, GOING_TO_DEPOSIT, SEARCHING_NEIGHBOURHOOD, WAITING_NEAR_BASE }

	/** Distance travelled in one update. */
	private static final double SPEED = 1;

	/** A deposit whose centre is this near is sensed. */
	private static final double SENSOR_RANGE = 20;

	/**
	 * Robots closer than this and ahead are avoided. The drawn circle has diameter 30.
	 */
	private static final double AVOID_RADIUS = 15;

	/** Degrees turned in one update away from robots ahead within the avoid radius. */
	private static final double AVOID_TURN = 20;

	/** Variance, in square degrees, of the heading change of a random walk step. */
	private static final double RANDOM_TURN_VARIANCE = 225;

	/** Gross amount taken from a deposit into one packet. */
	private static final double EXTRACTION_RATE = 1;

	State state;

	/** Updates spent in the current state. */
	private int stateTime;

	/** Where the robot believes it is. */
	CRVector3d estimatedPosition;

	/** Distance travelled since the last odometry error. */
	private double segmentTravelled;

	/** Estimated position of the remembered deposit, null when the robot knows none. */
	CRVector3d depositEstimate;

	/** Id of the robot that recruited this one to its deposit, -1 when it found it itself. */
	int recruiterId = -1;

	/** The resource carried home, null when none. */
	Deposit.Packet packet;

	public Robot(int id_, CRVector3d position_) {
		// Random heading in 0..360. The estimate is a separate vector, so odometry errors never
		// move the true position.
		super(id_, position_, new CRVector3d(10, 10, 0), Math.random() * 360, SHAPE.CIRCLE, "robot.png");
		setThrustForce(SPEED);
		estimatedPosition = new CRVector3d(position_);
		// With B-Swarm a new robot starts by waiting near the base.
		setState(nothingToDo());
	}

	private State nothingToDo() {
		return Parameters.getParametersSingleton().useBSwarm ? State.WAITING_NEAR_BASE : State.SCOUTING;
	}

	void setState(State state_) {
		state = state_;
		stateTime = 0;
	}

	@Override
	public void update() {
		Parameters parameters = Parameters.getParametersSingleton();
		// State times are in time units. For example, timeToRandWalk 80 means 80 × interval
		// updates.
		int interval = CRSettings.getSingleton().getTimeUnitInterval();
		CRVector3d basePosition = ((World) world).getBase().getPosition();
		// Counted before the checks, so a state left at N × interval is left on exactly that
		// update after setState.
		stateTime++;

		switch (state) {
		case SCOUTING:
			walkRandomly();
			// The deposit check runs first, so sensing a deposit wins over the timeout on the same
			// update.
			if (!takeFromSensedDeposit() && stateTime >= parameters.timeToRandWalk * interval) {
				setState(State.GOING_HOME);
			}
			break;
		case GOING_TO_DEPOSIT:
			steerTowards(depositEstimate);
			// Arriving within one step of the estimate without sensing a deposit means the
			// estimate was off.
			if (!takeFromSensedDeposit() && getEstimatedDistanceTo(depositEstimate) < SPEED) {
				if (parameters.useNeighborhoodSearch) {
					setState(State.SEARCHING_NEIGHBOURHOOD);
				} else {
					forgetDeposit();
				}
			}
			break;
		case SEARCHING_NEIGHBOURHOOD:
			walkRandomlyWithin(depositEstimate, parameters.neighbourhoodSearchRadius);
			if (!takeFromSensedDeposit() && stateTime >= parameters.neighbourhoodSearchTime * interval) {
				forgetDeposit();
			}
			break;
		case WAITING_NEAR_BASE:
			walkRandomlyWithin(basePosition, parameters.nearDistanceToBase);
			if (stateTime >= parameters.timeToWalkNearBase * interval) {
				setState(State.SCOUTING);
			}
			break;
		// This state has no exit here. It ends only when the robot enters the base below.
		case GOING_HOME:
			// Where the estimate is wrong, the robot looks for the base around the place it took for it.
			walkRandomlyWithin(basePosition, World.BASE_RADIUS / 2);
			break;
		}

		// Avoidance runs after the state's steering, so it overrides that heading for this update.
		avoidRobots();
		move(parameters);

		// Inside the base the estimate becomes exact again, in any state. Only a robot going home
		// unloads.
		if (CRVector3d.subtractVectors(position, basePosition).getMagnitude() < World.BASE_RADIUS) {
			estimatedPosition = new CRVector3d(position);
			if (state == State.GOING_HOME) {
				unload(parameters);
			}
		}
	}

	/** Senses a deposit and, if there is one, takes a packet from it and heads home. */
	private boolean takeFromSensedDeposit() {
		// The first deposit within SENSOR_RANGE wins. The remembered position is the robot's own
		// estimate at that moment, not the deposit's centre.
		for (CRBaseSituatedModel model : world.getSituatedModels()) {
			if (model instanceof Deposit && CRVector3d.subtractVectors(model.getPosition(), position).getMagnitude() <= SENSOR_RANGE) {
				packet = ((Deposit) model).extractResource(EXTRACTION_RATE);
				depositEstimate = new CRVector3d(estimatedPosition);
				setState(State.GOING_HOME);
				return true;
			}
		}
		return false;
	}

	/**
	 * With no estimate left, the unload at the base falls back to nothingToDo().
	 */
	private void forgetDeposit() {
		depositEstimate = null;
		recruiterId = -1;
		setState(State.GOING_HOME);
	}

	/** Unloads at the base, recruits with B-Swarm, and goes back to the deposit it knows. */
	private void unload(Parameters parameters_) {
		// The packet is null when the robot comes home empty. A recruiterId of -1 marks resource
		// from a deposit the robot found itself.
		if (packet != null) {
			((World) world).getBase().addResource(packet.netAmount, recruiterId);
			packet = null;
		}
		if (depositEstimate == null) {
			setState(nothingToDo());
			return;
		}
		if (parameters_.useBSwarm) {
			// Every waiting robot within communicationRadius is recruited, each with its own copy
			// of the estimate. The recruiter is going home, not waiting, so it never recruits
			// itself.
			for (CRBaseDynamicModel model : world.getDynamicModels()) {
				if (model instanceof Robot && ((Robot) model).state == State.WAITING_NEAR_BASE
						&& CRVector3d.subtractVectors(model.getPosition(), position).getMagnitude() <= parameters_.communicationRadius) {
					Robot recruit = (Robot) model;
					recruit.depositEstimate = new CRVector3d(depositEstimate);
					recruit.recruiterId = id;
					recruit.setState(State.GOING_TO_DEPOSIT);
				}
			}
		}
		// With or without B-Swarm, a robot that knows a deposit goes back to it.
		setState(State.GOING_TO_DEPOSIT);
	}

	private double getEstimatedDistanceTo(CRVector3d point_) {
		return CRVector3d.subtractVectors(point_, estimatedPosition).getMagnitude();
	}

	/** Heads for the point as the odometry estimate sees it. */
	private void steerTowards(CRVector3d point_) {
		CRVector3d direction = CRVector3d.subtractVectors(point_, estimatedPosition);
		// atan2(x, y) puts heading 0 along +y and 90 along +x. A direction of (1, 0) gives 90.
		setRotation(Math.toDegrees(Math.atan2(direction.x, direction.y)));
	}

	private void walkRandomly() {
		// Variance 225 is a standard deviation of 15 degrees.
		setRotation(rotation + CRMaths.getRandomGaussian(0, RANDOM_TURN_VARIANCE));
	}

	/** Walks randomly, turning back towards the centre when the estimate is further than radius_. */
	private void walkRandomlyWithin(CRVector3d centre_, double radius_) {
		// The distance is measured from the estimate, so a wrong estimate centres the walk on the
		// wrong spot.
		if (getEstimatedDistanceTo(centre_) > radius_) {
			steerTowards(centre_);
		} else {
			walkRandomly();
		}
	}

	/** Turns away from the robots ahead within the avoid radius. */
	private void avoidRobots() {
		for (CRBaseDynamicModel model : world.getDynamicModels()) {
			if (model instanceof Robot && model != this) {
				CRVector3d relative = getRelativeVectorTo(model.getPosition());
				// relative.y > 0 counts as ahead. The robot turns away from the side the other
				// robot is on. Only the first such robot counts.
				if (relative.getMagnitude() < AVOID_RADIUS && relative.y > 0) {
					setRotation(rotation + (relative.x > 0 ? -AVOID_TURN : AVOID_TURN));
					return;
				}
			}
		}
	}

	/**
	 * Moves, turning back instead at the world's edge, and adds the move to the estimate with a
	 * Gaussian error after every odometry segment.
	 */
	private void move(Parameters parameters_) {
		CRVector3d velocity = getVelocity();
		CRVector3d next = new CRVector3d(position);
		next.addVector(velocity);
		// A move that would leave 0..size turns the robot round instead. This update then moves
		// neither the robot nor the estimate.
		if (next.x < 0 || next.y < 0 || next.x > world.getSize().x || next.y > world.getSize().y) {
			setRotation(rotation + 180);
			return;
		}
		super.update();
		estimatedPosition.addVector(velocity);
		segmentTravelled += velocity.getMagnitude();
		// Subtracting keeps the remainder, so errors come once per segment length of distance. At
		// the defaults that is variance 0.1 × 10 = 1 per axis.
		if (segmentTravelled >= parameters_.odomSegmentLength) {
			segmentTravelled -= parameters_.odomSegmentLength;
			double variance = parameters_.odomVarianceCoeff * parameters_.odomSegmentLength;
			estimatedPosition.x += CRMaths.getRandomGaussian(0, variance);
			estimatedPosition.y += CRMaths.getRandomGaussian(0, variance);
		}
	}

	/** Draws the robot and, as the Settings ask while drawing, its sensor areas. */
	@Override
	public void draw(Graphics2D g_, CRImageProvider imageProvider_) {
		Settings settings = Settings.getSingleton();
		if (settings.showAvoidRadius) {
			drawSensorArea(position, 2 * AVOID_RADIUS, "avoidRadius.png", g_, imageProvider_);
		}
		if (settings.showOdometryPosition) {
			drawSensorArea(estimatedPosition, 6, "odometryPosition.png", g_, imageProvider_);
		}
		if (settings.showEstimDepoPosition && depositEstimate != null) {
			drawSensorArea(depositEstimate, 8, "depositPosition.png", g_, imageProvider_);
		}
		super.draw(g_, imageProvider_);
	}

	/** Draws a sensor area of that diameter at the world point; g_ has its origin at this robot. */
	private void drawSensorArea(CRVector3d at_, double diameter_, String imageFileName_, Graphics2D g_, CRImageProvider imageProvider_) {
		// A copy keeps the translation out of g_, which super.draw still uses with its origin at
		// the robot.
		Graphics2D g = (Graphics2D) g_.create();
		g.translate(at_.x - position.x, at_.y - position.y);
		new SensorArea(id, at_, new CRVector3d(diameter_, diameter_, 0), imageFileName_).draw(g, imageProvider_);
		g.dispose();
	}
}
