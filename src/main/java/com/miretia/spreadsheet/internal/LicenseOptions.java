/*
 * Defines license options as power-of-two flag values, each registered in a static map by its
 * constructor so forValue can find a constant by its int.
 */
package com.miretia.spreadsheet.internal;

/** Specifies license options. */
public enum LicenseOptions
{
	NONE(0),
	/** Use maintenance number. */
	USE_MAINTENANCE_NUMBER(1),
	/** Use locking code. */
	USE_LOCKING_CODE(2),
	/** Runtime license. */
	RUNTIME_LICENSE(4),
	/** Full license. */
	FULL_LICENSE(8),
	/** Time limited license. */
	TIME_LIMITED(32);

	private int intValue;

	private static java.util.HashMap<Integer, LicenseOptions> mappings;

	/**
	 * Creates the map on first use because the constants' constructors run before any static field
	 * initializer would.
	 */
	private static java.util.HashMap<Integer, LicenseOptions> getMappings() {
		if (mappings == null) {
			synchronized (LicenseOptions.class) {
				if (mappings == null) {
					mappings = new java.util.HashMap<Integer, LicenseOptions>();
				}
			}
		}
		return mappings;
	}

	LicenseOptions(int value) {
		intValue = value;
		getMappings().put(value, this);
	}

	public int getValue() {
		return intValue;
	}

	public static LicenseOptions forValue(int value) {
		// Returns null for an unregistered value, such as 16 or the combined 3.
		return getMappings().get(value);
	}
}
