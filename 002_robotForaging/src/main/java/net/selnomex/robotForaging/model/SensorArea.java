package net.selnomex.robotForaging.model;

import net.selnomex.creeper.model.CRBaseSituatedModel;
import net.selnomex.creeper.vo.CRVector3d;

/**
 * Representation of the sensor area. Just to see it, nothing
 * is redefined otherwise
 */
public class SensorArea extends CRBaseSituatedModel {
		
	/**
	 * Only drawn. The shape is always a circle and the image comes from the caller.
	 */
	public SensorArea(int id_, CRVector3d position_, CRVector3d size_, String imageFileName_) {
		super(id_, position_, size_, 0, SHAPE.CIRCLE, imageFileName_);
	}

}
