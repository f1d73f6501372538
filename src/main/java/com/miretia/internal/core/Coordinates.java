package com.miretia.internal.core;

/**
 * <div class="cs">
 * Pair of X and Y coordinates.
 * </div>
 * <div class="vb">
 * Pair of X and Y coordinates.</div>
 */
public class Coordinates {
	/**
	 * Unlike Point, this class has no equals or hashCode, so instances compare by identity.
	 */
	private double x;
	private double y;
	
	/**
	 * <div class="cs">
	 * Creates a new instance of <see cref="Coordinates"/> structure.
	 * </div>
	 * <div class="vb">
	 * Creates a new instance of <see cref="Coordinates"/> structure.
	 * </div>
	 */
	public Coordinates(double x, double y) {
		this.x = x;
		this.y = y;
	}
	
	public double x() {
		return x;
	}
	
	public double y() {
		return y;
	}
}
