// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper;

import java.awt.Dimension;

/**
 * Settings that a program sets before it creates its CRController.
 */
public class CRSettings {

	private static CRSettings singletonReference;

	Dimension appletSize = new Dimension(800, 600);
	/** Percentage: 200 runs twice as fast as 100. */
	int initialTimeSpeed = 100;
	/** Milliseconds between two updates at time speed 100. */
	int renderingDelay = 20;

	public static CRSettings getSingleton() {
		if (singletonReference == null) {
			singletonReference = new CRSettings();
		}
		return singletonReference;
	}

	public void setAppletSize(Dimension size_) {
		appletSize = size_;
	}

	public void setInitialTimeSpeed(int speed_) {
		initialTimeSpeed = speed_;
	}

	public void setRenderingDelay(int delay_) {
		renderingDelay = delay_;
	}

	/** @return the number of world updates in one time unit */
	public int getTimeUnitInterval() {
		return 10;
	}
}
