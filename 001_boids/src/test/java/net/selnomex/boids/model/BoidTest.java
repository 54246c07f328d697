package net.selnomex.boids.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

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
}
