package net.selnomex.robotForaging.model;

import net.selnomex.creeper.model.CRBaseSituatedModel;
import net.selnomex.creeper.view.CRRenderer;
import net.selnomex.creeper.vo.CRVector3d;

public class Deposit extends CRBaseSituatedModel {

	/**
	 *  Resource packet class.
	 *  This is what robot actually gets from the deposit.
	 *  We need a gross (non-weighted) amount and a net (weighted by concentration) amount.
	 */
	public class Packet {
		public double grossAmount;
		public double netAmount;
		
		public Packet() {
			grossAmount = 0;
			netAmount = 0; 
		}
	}

	private double resourceConcentration;
	private double resourceAmount;
	private World world;

	public Deposit(	double resourceAmount_, 
					double resourceConcentration_, 
					int id_, 
					CRVector3d position_,
					CRVector3d size_,
					World world_) {

		super(	id_, 
				position_, 
				size_, 0, 
				SHAPE.CIRCLE, 
				CRRenderer.CR_BLUE_CIRCLE);

		resourceAmount = resourceAmount_;
		resourceConcentration = resourceConcentration_;
		world = world_;
	}

	public Packet extractResource(double extractionRate) {
		Packet packet = new Packet();
		double extractedAmount = 0;

		// No more than what remains is taken. With 3 left and a rate of 5, the packet holds 3 and
		// the amount drops to 0.
		if (resourceAmount > 0) {
			extractedAmount = Math.min(extractionRate, resourceAmount);
			resourceAmount -= extractedAmount;
		}

		// The deposit asks to be removed as soon as it is empty. An empty deposit returns a zero
		// packet and asks again.
		if (resourceAmount <= 0) {
			world.removeSituatedModel(this);
		}
		packet.grossAmount = extractedAmount;
		// The net amount is weighted by concentration. For example, 5 × 0.4 gives 2.
		packet.netAmount = extractedAmount * resourceConcentration;

		return packet;
	}

	public double getQuantity() {
		return resourceAmount;
	}

	public void setResourceConcentration(double concentration_) {
		resourceConcentration = concentration_;
		// The value is clamped to [0, 1]. The tooltip and alpha always show the clamped value; the
		// constructor does not clamp.
		if (resourceConcentration > 1.0) resourceConcentration = 1.0;
		else if (resourceConcentration < 0.0) resourceConcentration = 0.0;
		toolTip = String.valueOf(resourceConcentration);
		alpha = resourceConcentration;
	}
	
	public double getResourceConcentration() {
		return resourceConcentration;
	}
}
