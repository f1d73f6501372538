package com.miretia.spreadsheet;

import java.util.Random;

class RandomSource {
	/**
	 * Holds the given Random and index without copying; callers share the same generator.
	 */
	Random random;
	int index;

	public RandomSource(Random random, int index) {
		this.random = random;
		this.index = index;
	}
}
