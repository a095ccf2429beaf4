package com.calvera.engine.math;

import java.util.Random;

public class MathUtil {
	private static final Random _random = new Random();

	/**
	 * A whole number from min up to, but not including, max; random(0, 10) gives 0 to 9.
	 */
	public static int random(int min, int max) {
		// max must be greater than min; nextInt throws when max equals min.
		return min + _random.nextInt(max - min);
	}

	public static float random(float min, float max) {
		// The result can equal min but never reaches max.
		return min + _random.nextFloat() * (max - min);
	}

	public static float dis(float x1, float y1, float x2, float y2) {
		// hypot avoids overflow in the squared terms.
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}
}
