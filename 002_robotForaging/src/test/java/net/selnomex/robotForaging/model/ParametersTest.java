/*
 * Tests the value ranges that Parameters.checkSelf accepts, and how
 * Parameters.getParametersSingleton builds the shared instance from the framework's CRParameters.
 * Each range case starts from the lowest accepted values and changes one field. Both classes keep
 * their singletons in static fields, so forgetSingleton clears them before the singleton test and
 * after every test.
 */
package net.selnomex.robotForaging.model;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JApplet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.selnomex.creeper.CRController;
import net.selnomex.creeper.model.CRParameters;

class ParametersTest {

	/** @return parameters at the lowest values that checkSelf accepts */
	private static Parameters lowestAccepted() {
		Parameters parameters = new Parameters();
		// Fields refused at zero start at 1 (odomSegmentLength at 0.1), and the rest start at 0,
		// so every case in the test below is exactly one step out of range.
		parameters.trialDuration = 1;
		parameters.neighbourhoodSearchRadius = 0;
		parameters.neighbourhoodSearchTime = 0;
		parameters.communicationRadius = 0;
		parameters.numOfRobots = 0;
		parameters.numOfDeposits = 1;
		parameters.totalResourceAvailable = 0;
		parameters.numOfDepositQualityGroups = 0;
		parameters.depositQualityVariance = 0;
		parameters.timeToRandWalk = 0;
		parameters.timeToWalkNearBase = 0;
		parameters.nearDistanceToBase = 1;
		parameters.odomSegmentLength = 0.1;
		parameters.odomVarianceCoeff = 0;
		return parameters;
	}

	@Test
	void checkSelfRefusesEachValueBelowItsRange() {
		assertTrue(lowestAccepted().checkSelf());
		// Each consumer moves one field just below its range, so a false result can only come from
		// that field.
		List<Consumer<Parameters>> wrongValues = List.of(p -> p.trialDuration = 0, p -> p.neighbourhoodSearchRadius = -1,
				p -> p.neighbourhoodSearchTime = -1, p -> p.communicationRadius = -1, p -> p.numOfRobots = -1, p -> p.numOfDeposits = 0,
				p -> p.totalResourceAvailable = -1, p -> p.numOfDepositQualityGroups = -1, p -> p.depositQualityVariance = -1,
				p -> p.timeToRandWalk = -1, p -> p.timeToWalkNearBase = -1, p -> p.nearDistanceToBase = 0, p -> p.odomSegmentLength = 0,
				p -> p.odomVarianceCoeff = -1);
		for (Consumer<Parameters> wrongValue : wrongValues) {
			// A fresh baseline per case keeps one wrong value from carrying into the next check.
			Parameters parameters = lowestAccepted();
			wrongValue.accept(parameters);
			assertFalse(parameters.checkSelf());
		}
	}

	private static void forgetSingleton() throws Exception {
		// singletonReference is private, so it is reached by reflection, and set with a null
		// target because it is static.
		Field singleton = Parameters.class.getDeclaredField("singletonReference");
		singleton.setAccessible(true);
		singleton.set(null, null);
		// Putting a plain CRParameters back keeps CRParameters.getSingleton from returning the
		// Parameters of an earlier test.
		CRParameters.setSingletonReference(new CRParameters());
	}

	@AfterEach
	void cleanUp() throws Exception {
		forgetSingleton();
	}

	@Test
	void getSingleton2CopiesTheFrameworkValuesOnceAndRegistersItself() throws Exception {
		// Another test may have left a Parameters registered, so the test clears it before it
		// starts.
		forgetSingleton();
		CRParameters framework = CRParameters.getSingleton();
		// The constructor registers the controller with the plain framework instance, so the test
		// expects getParametersSingleton to carry it over.
		CRController controller = new CRController(new JApplet());
		framework.scenario = 3;
		framework.reportFolderName = "elsewhere";
		framework.numOfTrials = 2;
		framework.numOfRuns = 4;
		framework.trialDuration = 70;

		Parameters parameters = Parameters.getParametersSingleton();
		// The new instance replaces the framework's, so framework code reading getSingleton now
		// sees Parameters.
		assertSame(parameters, CRParameters.getSingleton());
		assertSame(controller, parameters.getController());
		assertEquals(List.of(3, "elsewhere", 2, 4, 70), List.of(parameters.scenario, parameters.reportFolderName, parameters.numOfTrials, parameters.numOfRuns, parameters.trialDuration));

		// The framework's values were copied when the instance was built, so this later change
		// must not reach it, and a second call returns the same instance.
		framework.trialDuration = 5;
		assertSame(parameters, Parameters.getParametersSingleton());
		assertEquals(70, parameters.trialDuration);
	}
}
