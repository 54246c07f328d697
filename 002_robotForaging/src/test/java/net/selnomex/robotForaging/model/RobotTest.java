/*
 * Drives the foraging model one world update at a time and checks odometry error, recruitment when
 * a robot unloads, the neighbourhood search giving up, and deposit extraction. start sets the
 * parameters, starts the simulation and removes the world's only deposit, so no robot can find
 * resource. Each test then places robots by hand, sets their state and steps with update, which
 * fails if the simulation ends early. end runs the remaining updates so the run finishes and
 * writes its reports into the temporary folder.
 */
package net.selnomex.robotForaging.model;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.selnomex.creeper.CRController;
import net.selnomex.creeper.model.CRParameters;
import net.selnomex.creeper.vo.CRVector3d;
import net.selnomex.robotForaging.RobotForaging;
import net.selnomex.robotForaging.RobotForagingTest;

/**
 * Four robots, waiting near the base with B-Swarm, in a world whose one deposit is taken away.
 */
class RobotTest {

	private CRController controller;
	private World world;
	private Parameters parameters;

	@TempDir
	File reportFolder;

	@BeforeEach
	void start() throws Throwable {
		RobotForagingTest.edt(() -> {
			new RobotForaging().init();
			controller = CRParameters.getSingleton().getController();
			parameters = Parameters.getParametersSingleton();
			parameters.reportFolderName = reportFolder.getPath();
			// These are set before startSimulation, whose startTrial calls world.onTrialStart. At
			// 10 updates per time unit, trialDuration 10 gives 100 updates per trial.
			parameters.numOfRobots = 4;
			parameters.numOfDeposits = 1;
			parameters.numOfDepositQualityGroups = 0;
			parameters.depositQualityVariance = 0;
			parameters.trialDuration = 10;
			parameters.useBSwarm = true;
			parameters.useNeighborhoodSearch = true;
			controller.startSimulation();
			world = (World) controller.getWorld();
			// The first situated model is taken to be the deposit. Without it, searches find
			// nothing.
			world.removeSituatedModel(world.getSituatedModels().get(0));
		});
	}

	@AfterEach
	void end() throws Throwable {
		RobotForagingTest.edt(() -> {
			// The empty loop runs until performUpdate returns false, which is after the last run's
			// onRunEnd.
			while (controller.performUpdate()) {
			}
		});
	}

	private Robot robot(int id_) {
		// The robots follow index 0 in the dynamic model list, so robot id_ sits at id_ + 1.
		return (Robot) world.getDynamicModels().get(id_ + 1);
	}

	/** Puts the robot there, its estimate true. */
	private static void place(Robot robot_, double x_, double y_) {
		robot_.getPosition().x = x_;
		robot_.getPosition().y = y_;
		// A copy, so odometry error moves only the estimate, not the true position.
		robot_.estimatedPosition = new CRVector3d(robot_.getPosition());
	}

	private void update(int times_) {
		for (int i = 0; i < times_; i++) {
			// The assertion catches a simulation that ends before the test's steps are done.
			assertTrue(controller.performUpdate());
		}
	}

	@Test
	void odometryErrsAfterEverySegmentAndIsTrueAgainAtTheBase() throws Throwable {
		RobotForagingTest.edt(() -> {
			Robot robot = robot(0);
			place(robot, 650, 800);
			robot.depositEstimate = new CRVector3d(650, 1200, 0);
			robot.setState(Robot.State.GOING_TO_DEPOSIT);
			parameters.odomSegmentLength = 10;
			parameters.odomVarianceCoeff = 0;
			// With zero variance, even after several segments the estimate stays exact.
			update(30);
			assertEquals(0, CRVector3d.subtractVectors(robot.estimatedPosition, robot.getPosition()).getMagnitude(), 1e-9);
			parameters.odomVarianceCoeff = 0.1;
			update(9);
			assertEquals(0, CRVector3d.subtractVectors(robot.estimatedPosition, robot.getPosition()).getMagnitude(), 1e-9);
			// Ten updates after the variance becomes nonzero, a segment of length 10 completes,
			// and only then does the error appear.
			update(1);
			assertNotEquals(0, CRVector3d.subtractVectors(robot.estimatedPosition, robot.getPosition()).getMagnitude(), 1e-9);

			// y 660 is close to where the unloading test's robot unloads, and the test expects
			// that to reset the estimate to the true position.
			robot.getPosition().y = 660;
			update(1);
			assertEquals(0, CRVector3d.subtractVectors(robot.estimatedPosition, robot.getPosition()).getMagnitude(), 1e-9);
		});
	}

	@Test
	void unloadingRecruitsOnlyWaitingRobotsWithinTheCommunicationRadius() throws Throwable {
		RobotForagingTest.edt(() -> {
			Robot unloading = robot(0);
			place(unloading, 650, 690);
			unloading.depositEstimate = new CRVector3d(900, 900, 0);
			// Extracting 4 at quality 0.5 gives a net packet of 2, the base total asserted below.
			unloading.packet = new Deposit(10, 0.5, 7, new CRVector3d(), new CRVector3d(20, 20, 0), world).extractResource(4);
			unloading.setState(Robot.State.GOING_HOME);
			place(robot(1), 650, 740);
			place(robot(2), 650, 760);
			place(robot(3), 660, 700);
			robot(3).setState(Robot.State.SCOUTING);
			// Robot 1 is 50 units from the unloading robot and robot 2 is 70 units away. Robot 3
			// is only about 14 units away but is scouting, so only robot 1 should be recruited.
			update(1);

			assertEquals(2, world.getBase().totalResource);
			assertEquals(Robot.State.GOING_TO_DEPOSIT, unloading.state);
			assertEquals(Robot.State.GOING_TO_DEPOSIT, robot(1).state);
			// recruiterId is the unloading robot's id, and the deposit estimate is copied from it.
			assertEquals(0, robot(1).recruiterId);
			assertEquals(900, robot(1).depositEstimate.x);
			assertEquals(Robot.State.WAITING_NEAR_BASE, robot(2).state);
			assertEquals(Robot.State.SCOUTING, robot(3).state);
			assertNull(robot(3).depositEstimate);
		});
	}

	@Test
	void neighbourhoodSearchGivesUpWhenNoDepositIsFound() throws Throwable {
		RobotForagingTest.edt(() -> {
			parameters.odomVarianceCoeff = 0;
			parameters.neighbourhoodSearchTime = 3;
			Robot robot = robot(0);
			// The same robot is reused for both passes, so its position, estimate, recruiter and
			// state are reset each time.
			for (boolean search : new boolean[] { true, false }) {
				parameters.useNeighborhoodSearch = search;
				place(robot, 300, 300);
				robot.depositEstimate = new CRVector3d(300, 303.5, 0);
				robot.recruiterId = 2;
				robot.setState(Robot.State.GOING_TO_DEPOSIT);
				// The estimate is 3.5 units ahead, so four updates bring the robot to the spot
				// where it searches or gives up.
				update(4);
				if (search) {
					// neighbourhoodSearchTime 3 is 30 updates. The loop checks 29 of them, and the
					// update after it ends the search.
					for (int i = 0; i < 29; i++) {
						assertEquals(Robot.State.SEARCHING_NEIGHBOURHOOD, robot.state);
						// The one unit of slack allows for the final step of the walk.
						assertTrue(CRVector3d.subtractVectors(robot.estimatedPosition, robot.depositEstimate).getMagnitude() <= parameters.neighbourhoodSearchRadius + 1);
						update(1);
					}
					update(1);
				}
				// With no deposit in the world, both paths end heading home with the estimate and
				// recruiter cleared.
				assertEquals(Robot.State.GOING_HOME, robot.state);
				assertNull(robot.depositEstimate);
				assertEquals(-1, robot.recruiterId);
			}
		});
	}

	@Test
	void depositGivesNoMoreThanItHoldsAndDisappearsWhenEmpty() throws Throwable {
		RobotForagingTest.edt(() -> {
			Deposit deposit = new Deposit(3, 0.5, 0, new CRVector3d(100, 100, 0), new CRVector3d(20, 20, 0), world);
			world.addSituatedModel(deposit);
			Deposit.Packet packet = deposit.extractResource(5);
			// The deposit holds 3, so a request for 5 yields 3 gross, and at quality 0.5 that is
			// 1.5 net.
			assertEquals(3, packet.grossAmount);
			assertEquals(1.5, packet.netAmount);
			assertEquals(0, deposit.getQuantity());
			// The emptied deposit removes itself from the world, and later extractions yield 0.
			assertFalse(world.getSituatedModels().contains(deposit));
			assertEquals(0, deposit.extractResource(5).grossAmount);
		});
	}
}
