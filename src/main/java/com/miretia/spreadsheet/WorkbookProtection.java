package com.miretia.spreadsheet;

public class WorkbookProtection {

	private int passwordHash;
	private String algorithmName;
	private String hashValue;
	private String saltValue;
	private int spinCount;
	private boolean protectStructure;
	private boolean protectWindows;

	public String zzaInternal() {
		return algorithmName;
	}

	public void zzaInternal(String value) {
		algorithmName = value;
	}

	public String zzbInternal() {
		return hashValue;
	}

	public void zzbInternal(String value) {
		hashValue = value;
	}

	public String zzcInternal() {
		return saltValue;
	}

	public void zzcInternal(String value) {
		saltValue = value;
	}

	public int zzdInternal() {
		return spinCount;
	}

	public void zzaInternal(int value) {
		spinCount = value;
	}

	WorkbookProtection() {
	}

	/// <summary>
	/// Gets or sets the password hash of the workbook. Value must be between 0 and Short.MAX_VALUE * 2 + 1.
	/// </summary>
	public int getPasswordHash() {
		return passwordHash;
	}

	public void setPasswordHash(final int value) {
		// Accepts 0 to 65535 inclusive, the whole unsigned 16-bit range.
		if ((value < 0) || (value > (java.lang.Short.MAX_VALUE * 2 + 1))) {
			throw new IllegalArgumentException("Password hash needs to be set to value of max Short.MAX_VALUE * 2 + 1");
		}

		passwordHash = value;
	}

	public boolean isProtectStructure() {
		return protectStructure;
	}

	public void setProtectStructure(final boolean value) {
		protectStructure = value;
	}

	public boolean isProtectWindows() {
		return protectWindows;
	}

	public void setProtectWindows(final boolean value) {
		protectWindows = value;
	}

	/**
	 * Sets the password hash from the given password and clears the other hash settings.
	 */
	public void setPassword(final String value) {
		// Clears the algorithm, hash, salt and spin count so only the short password hash stays in
		// effect.
		algorithmName = null;
		hashValue = null;
		saltValue = null;
		spinCount = 0;

		// The hash comes from the same routine worksheet protection uses.
		passwordHash = WorksheetProtection.computePasswordHash(value);
	}
}
