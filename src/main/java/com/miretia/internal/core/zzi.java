package com.miretia.internal.core;

import java.util.Objects;

/**
 * <div class="cs">
 * Structure that represents 2-dimensional vector consisting of the two double values X and Y.
 * </div>
 * <div class="vb">
 * Structure that represents 2-dimensional vector consisting of the two double values X and Y.
 * </div>
 */
public class zzi {
	private double x;
	private double y;
	
	/**
	 * <div class="cs">
	 * Creates a new instance of <see cref="Point"/> structure.
	 * </div>
	 * <div class="vb">
	 * Creates a new instance of <see cref="Point"/> structure.
	 * </div>
	 */
	public zzi(double x, double y) {
		this.x = x;
		this.y = y;
	}
	
	public double x() {
		return x;
	}
	
	public double y() {
		return y;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing exact classes keeps equals symmetric, so a subclass instance never equals a
		// plain zzi.
		if (obj == null || getClass() != obj.getClass())
			return false;
		zzi point = (zzi) obj;
		// Double.compare makes NaN equal to NaN and 0.0 different from -0.0, which stays
		// consistent with hashCode.
		return Double.compare(point.x, x) == 0 &&
			Double.compare(point.y, y) == 0;
	}
	
	@Override
	public int hashCode() {
		// Objects.hash boxes to Double, whose hash uses the same bits that Double.compare tests,
		// so equal points hash alike.
		return Objects.hash(x, y);
	}
}
