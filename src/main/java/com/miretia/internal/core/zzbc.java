/*
 * Holds two values of any types, including null. Equality requires the same runtime class and
 * Objects.equals on both values, and the hash comes from Objects.hash of both.
 */
package com.miretia.internal.core;

import java.util.Objects;

public class zzbc<T1, T2> {
	
	private T1 first;
	private T2 second;

	public zzbc(T1 first, T2 second) {
		this.first = first;
		this.second = second;
	}

	public T1 zzaInternal() {
		return first;
	}
	
	public T2 zzbInternal() {
		return second;
	}
	
	@Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
		zzbc<?, ?> pair = (zzbc<?, ?>) object;
		return Objects.equals(first, pair.first) && Objects.equals(second, pair.second);
    }

	@Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Example: values 1 and "x" print as "(1,x)".
		sb.append('(').append(first).append(',').append(second).append(')');
		return sb.toString();
	}
	
}
