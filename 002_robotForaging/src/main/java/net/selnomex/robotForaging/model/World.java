package net.selnomex.robotForaging.model;

import net.selnomex.creeper.CRController;
import net.selnomex.creeper.helpers.CRMaths;
import net.selnomex.creeper.model.CRWorld;
import net.selnomex.creeper.vo.CRVector3d;

/**
 * The arena: the base at its centre, the deposits around it and the robots. It is larger than
 * the view.
 */
public class World extends CRWorld {

	/** Base is 100 x 100. */
	static final double BASE_RADIUS = 50;

	private static final double DEPOSIT_SIZE = 20;

	private Base base;

	public World(CRController controller_) {
		// The base ends up at (650, 650), the centre of this 1300 x 1300 world.
		super(0, new CRVector3d(1300, 1300, 0), controller_);
	}

	public Base getBase() {
		return base;
	}

	/**
	 * Creates the base at the centre, the deposits at random places off the base, each holding an
	 * equal share of the total resource, and the robots at the base.
	 */
	public void onTrialStart(int trialNumber_, int runNumber_) {

		// Removes the previous trial's models before the new ones are built.
		clearChildren();

		Parameters parameters = Parameters.getParametersSingleton();
		base = new Base(new CRVector3d(size.x / 2, size.y / 2, 0));
		addDynamicModel(base);

		for (int i = 0; i < parameters.numOfDeposits; i++) {
			CRVector3d position;
			// Redraws until the deposit centre is at least 50 + 10 = 60 from the base centre.
			do {
				position = new CRVector3d(Math.random() * size.x, Math.random() * size.y, 0);
			} while (CRVector3d.subtractVectors(position, base.getPosition()).getMagnitude() < BASE_RADIUS + DEPOSIT_SIZE / 2);

			// Each deposit holds an equal share: 1000 / 100 = 10. The loop runs only when
			// numOfDeposits > 0, so the division never sees zero.
			Deposit deposit = new Deposit(parameters.totalResourceAvailable / parameters.numOfDeposits, 0, i, position, new CRVector3d(DEPOSIT_SIZE, DEPOSIT_SIZE, 0), this);
			deposit.setResourceConcentration(getRandomConcentration(parameters));
			addSituatedModel(deposit);
		}

		for (int i = 0; i < parameters.numOfRobots; i++) {
			// Every robot gets its own copy of the base position.
			addDynamicModel(new Robot(i, new CRVector3d(base.getPosition())));
		}

		super.onTrialStart(trialNumber_, runNumber_);
	}

	/**
	 * @return uniform in 0..1 without quality groups; else Gaussian around the middle of one of
	 * the groups' equal bands of 0..1, chosen at random
	 */
	private double getRandomConcentration(Parameters parameters_) {
		if (parameters_.numOfDepositQualityGroups == 0) {
			return Math.random();
		}
		// The group is uniform in 0..groups-1, with mean (group + 0.5) / groups. For 3 groups the
		// means are 1/6, 1/2 and 5/6.
		int group = (int) (Math.random() * parameters_.numOfDepositQualityGroups);
		return CRMaths.getRandomGaussian((group + 0.5) / parameters_.numOfDepositQualityGroups, parameters_.depositQualityVariance);
	}
}
