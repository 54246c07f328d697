// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper.helpers;

import java.util.Random;

/**
 * Random numbers and number formatting.
 */
public class CRMaths {

	private static final Random random = new Random();

	/** @return a number in 0..1, or in -1..1 when positiveOnly_ is false */
	public static double getRandomDouble(boolean positiveOnly_) {
		return positiveOnly_ ? random.nextDouble() : random.nextDouble() * 2 - 1;
	}

	public static double getRandomGaussian(double mean_, double variance_) {
		return mean_ + random.nextGaussian() * Math.sqrt(variance_);
	}

	public static String formatDouble(double value_, int decimals_) {
		return String.format("%." + decimals_ + "f", value_);
	}
}
