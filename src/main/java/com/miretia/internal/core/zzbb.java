/*
 * Holds three values of any types, including null. Equality and hashing go through Objects.equals
 * and Objects.hash on all three. equals also requires exactly the same runtime class, so a
 * subclass instance never equals a zzbb.
 */
package com.miretia.internal.core;

import java.util.Objects;

public class zzbb<T1, T2, T3> {
	
	private T1 first;
	private T2 second;
	private T3 third;

	public zzbb(T1 first, T2 second, T3 third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public T1 zzaInternal() {
		return first;
	}
	
	public T2 zzbInternal() {
		return second;
	}
	
	public T3 zzcInternal() {
		return third;
	}
	
	@Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
		zzbb<?, ?, ?> triple = (zzbb<?, ?, ?>) object;
		return Objects.equals(first, triple.first) && Objects.equals(second, triple.second) && Objects.equals(third, triple.third);
    }

	@Override
    public int hashCode() {
        return Objects.hash(first, second, third);
    }
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Example: values 1, "x" and null print as "(1,x,null)".
		sb.append('(').append(first).append(',').append(second).append(',').append(third).append(')');
		return sb.toString();
	}
}
