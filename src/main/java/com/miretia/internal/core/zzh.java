package com.miretia.internal.core;

/**
 * <div class="cs">
 * Pair of X and Y coordinates.
 * </div>
 * <div class="vb">
 * Pair of X and Y coordinates.</div>
 */
public class zzh {
	/**
	 * Unlike Point, this class has no equals or hashCode, so instances compare by identity.
	 */
	private double x;
	/**
	 * No method assigns x or y after construction, so an instance keeps the values it was created
	 * with.
	 */
	private double y;
	
	/**
	 * <div class="cs">
	 * Creates a new instance of <see cref="Coordinates"/> structure.
	 * </div>
	 * <div class="vb">
	 * Creates a new instance of <see cref="Coordinates"/> structure.
	 * </div>
	 */
	public zzh(double x, double y) {
		this.x = x;
		this.y = y;
	}
	
	public double zzaInternal() {
		return x;
	}
	
	public double zzbInternal() {
		return y;
	}
}
