/*
 * Unit tests of Boid inside a World built without a controller. One checks getRelativePosition for
 * boids near opposite edges; the other checks that a random steering episode keeps its heading
 * when later steering requests are scaled or trimmed. step calls onUpdateLoopStart, update and
 * onUpdateLoopEnd for every boid in three separate passes.
 */
package net.selnomex.boids.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.selnomex.boids.Settings;
import net.selnomex.creeper.vo.CRVector3d;

class BoidTest {

	@Test
	void relativePositionTakesTheShorterWayAcrossTheEdges() {
		World world = new World(null);
		Boid a = new Boid(0, new CRVector3d(640, 5, 0), 0);
		Boid b = new Boid(1, new CRVector3d(10, 600, 0), 0);
		Boid c = new Boid(2, new CRVector3d(400, 200, 0), 0);
		world.addDynamicModel(a);
		world.addDynamicModel(b);
		world.addDynamicModel(c);

		// The two directions are not negations of each other: B sees A at (-10, 655) and A sees B
		// at (660, -50). Both are therefore checked.
		CRVector3d aSeenFromB = a.getRelativePosition(b);
		assertEquals(-10, aSeenFromB.x);
		assertEquals(655, aSeenFromB.y);
		CRVector3d bSeenFromA = b.getRelativePosition(a);
		assertEquals(660, bSeenFromA.x);
		assertEquals(-50, bSeenFromA.y);
		CRVector3d cSeenFromA = c.getRelativePosition(a);
		assertEquals(400, cSeenFromA.x);
		assertEquals(200, cSeenFromA.y);
	}

	/** One world update of these boids, in the order the world takes. */
	private static void step(Boid... boids_) {
		for (Boid boid : boids_) {
			boid.onUpdateLoopStart();
		}
		for (Boid boid : boids_) {
			boid.update();
		}
		for (Boid boid : boids_) {
			boid.onUpdateLoopEnd();
		}
	}

	@Test
	void aRandomEpisodeKeepsItsHeadingWhenScaledOrTrimmed() {
		World world = new World(null);
		// Ids from 10 on feed no per-boid report, so the world needs no controller.
		Boid boid = new Boid(10, new CRVector3d(300, 300, 0), 0);
		Boid neighbour = new Boid(11, new CRVector3d(380, 300, 0), 0);
		world.addDynamicModel(boid);
		world.addDynamicModel(neighbour);
		Settings settings = Settings.getSingleton();
		// Factor 0.5, a mean length of 1000 so the episode outlasts the test, and frequency 1 so
		// an episode starts soon.
		settings.randomMovementFactor = 0.5;
		settings.randomMovementLengthMean = 1000;
		settings.randomMovementFrequency = 1;
		// The loop has no bound; it ends only when an episode sets a nonzero random request.
		while (boid.randomSteeringRequest.x == 0) {
			step(boid, neighbour);
		}
		// A huge frequency keeps a new episode from starting, so any change in heading would come
		// from the current one.
		settings.randomMovementFrequency = 1000000;
		double heading = boid.randomSteeringRequest.x;
		step(boid, neighbour);
		step(boid, neighbour);
		assertEquals(heading, boid.randomSteeringRequest.x);
		// Separation from a neighbour 2 units to the right fills the accumulator alone.
		neighbour.getPosition().x = boid.getPosition().x + 2;
		neighbour.getPosition().y = boid.getPosition().y;
		step(boid, neighbour);
		assertEquals(heading, boid.randomSteeringRequest.x);
		// Settings is a singleton shared with other tests, so random movement is switched back on.
		settings.setAddRandomMovement(true);
	}
}
