// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper.model;

import net.selnomex.creeper.vo.CRVector3d;

/**
 * A model that moves: each update it goes thrustForce along its heading. World coordinates have y
 * pointing up on screen.
 */
public class CRBaseDynamicModel extends CRBaseSituatedModel {

	protected double thrustForce;
	protected double minThrustForce = 0;
	protected double maxThrustForce = 1;

	public CRBaseDynamicModel(int id_, CRVector3d position_, CRVector3d size_, double rotation_, SHAPE shape_, String imageFileName_) {
		super(id_, position_, size_, rotation_, shape_, imageFileName_);
	}

	/** Keeps the thrust within minThrustForce..maxThrustForce. */
	public void setThrustForce(double thrustForce_) {
		thrustForce = Math.max(minThrustForce, Math.min(maxThrustForce, thrustForce_));
	}

	/** Keeps the angle within -360..360 by remainder. */
	public void setRotation(double rotation_) {
		rotation = rotation_ % 360;
	}

	/** @return a new vector of length thrustForce along the heading, in world coordinates */
	public CRVector3d getVelocity() {
		double radians = Math.toRadians(rotation);
		return new CRVector3d(Math.sin(radians) * thrustForce, Math.cos(radians) * thrustForce, 0);
	}

	/** @return vector_ in this model's frame: x to its right, y straight ahead */
	public CRVector3d getVectorInLocalCoordinateSystem(CRVector3d vector_) {
		double radians = Math.toRadians(rotation);
		double sin = Math.sin(radians);
		double cos = Math.cos(radians);
		return new CRVector3d(vector_.x * cos - vector_.y * sin, vector_.x * sin + vector_.y * cos, vector_.z);
	}

	/** @return point_ - position in this model's frame */
	public CRVector3d getRelativeVectorTo(CRVector3d point_) {
		return getVectorInLocalCoordinateSystem(CRVector3d.subtractVectors(point_, position));
	}

	public void onUpdateLoopStart() {
	}

	/** Moves by the velocity and wraps the position around the world's edges. */
	public void update() {
		position.addVector(getVelocity());
		CRVector3d worldSize = world.getSize();
		position.x = (position.x % worldSize.x + worldSize.x) % worldSize.x;
		position.y = (position.y % worldSize.y + worldSize.y) % worldSize.y;
	}

	public void onUpdateLoopEnd() {
	}
}
