// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper.vo;

/**
 * A three-dimensional vector.
 */
public class CRVector3d {

	public double x;
	public double y;
	public double z;

	public CRVector3d() {
	}

	public CRVector3d(double x_, double y_, double z_) {
		x = x_;
		y = y_;
		z = z_;
	}

	public CRVector3d(CRVector3d vector_) {
		this(vector_.x, vector_.y, vector_.z);
	}

	public void multiplyBy(double value_) {
		x *= value_;
		y *= value_;
		z *= value_;
	}

	public void addVector(CRVector3d vector_) {
		x += vector_.x;
		y += vector_.y;
		z += vector_.z;
	}

	public double getMagnitude() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	/** Scales the vector to length 1; a zero vector stays zero. */
	public void normalize() {
		double magnitude = getMagnitude();
		if (magnitude > 0) {
			multiplyBy(1.0 / magnitude);
		}
	}

	/** @return a new vector a_ - b_ */
	public static CRVector3d subtractVectors(CRVector3d a_, CRVector3d b_) {
		return new CRVector3d(a_.x - b_.x, a_.y - b_.y, a_.z - b_.z);
	}

	public static double dotProduct(CRVector3d a_, CRVector3d b_) {
		return a_.x * b_.x + a_.y * b_.y + a_.z * b_.z;
	}
}
