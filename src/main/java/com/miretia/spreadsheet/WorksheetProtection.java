/*
 * Holds a worksheet's protection settings: fifteen allow-flags, a 16-bit password hash, and
 * algorithm name, hash value, salt and spin count fields. setPassword clears the four algorithm
 * fields and stores only the hash from computePasswordHash. That method rejects characters outside
 * a fixed set and folds the rest into a rotating 15-bit XOR value. The copy constructor carries
 * over every flag and both kinds of password data from another instance.
 */
package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;

public final class WorksheetProtection {

	/**
	 * Besides ASCII letters and digits, these are the only characters computePasswordHash accepts;
	 * any other character makes it throw.
	 */
	private static final char[] specialCharacters = new char[] { '!', '@', '#', '$', '%', '^', '&', '*', '(', ')', '+', '=', '-', '_' };

	private String algorithmName;

	private String hashValue;

	private String saltValue;

	private int spinCount;

	/**
	 * Written by setPassword through the range check in setPasswordHash; the copy constructor
	 * assigns it directly from an instance that was itself checked.
	 */
	private int passwordHash;

	/**
	 * Only the two selection flags start as true; every other allow-flag starts false.
	 */
	private boolean allowSelectingLockedCells = true;
	private boolean allowSelectingUnlockedCells = true;
	private boolean allowFormattingCells;
	private boolean allowFormattingColumns;
	private boolean allowFormattingRows;
	private boolean allowInsertingColumns;
	private boolean allowInsertingRows;
	private boolean allowInsertingHyperlinks;
	private boolean allowDeletingColumns;
	private boolean allowDeletingRows;
	private boolean allowSorting;
	private boolean allowUsingAutoFilter;
	private boolean allowUsingPivotTableReports;
	private boolean allowEditingObjects;
	private boolean allowEditingScenarios;

	public String getAlgorithmName() {
		return this.algorithmName;
	}

	public void setAlgorithmName(String value) {
		this.algorithmName = value;
	}

	public String getHashValue() {
		return this.hashValue;
	}

	public void setHashValue(String value) {
		this.hashValue = value;
	}

	public String getSaltValue() {
		return this.saltValue;
	}

	public void setSaltValue(String value) {
		this.saltValue = value;
	}

	public int getSpinCount() {
		return this.spinCount;
	}

	public void setSpinCount(int value) {
		this.spinCount = value;
	}

	/**
	 * Package-private, so instances come from code in this package.
	 */
	WorksheetProtection() {
	}

	WorksheetProtection(WorksheetProtection protection) {
		this.setAllowDeletingColumns(protection.isAllowDeletingColumns());
		this.setAllowDeletingRows(protection.isAllowDeletingRows());
		this.setAllowEditingObjects(protection.isAllowEditingObjects());
		this.setAllowEditingScenarios(protection.isAllowEditingScenarios());
		this.setAllowFormattingCells(protection.isAllowFormattingCells());
		this.setAllowFormattingColumns(protection.isAllowFormattingColumns());
		this.setAllowFormattingRows(protection.isAllowFormattingRows());
		this.setAllowInsertingColumns(protection.isAllowInsertingColumns());
		this.setAllowInsertingHyperlinks(protection.isAllowInsertingHyperlinks());
		this.setAllowInsertingRows(protection.isAllowInsertingRows());
		this.setAllowSelectingLockedCells(protection.isAllowSelectingLockedCells());
		this.setAllowSelectingUnlockedCells(protection.isAllowSelectingUnlockedCells());
		this.setAllowSorting(protection.isAllowSorting());
		this.setAllowUsingAutoFilter(protection.isAllowUsingAutoFilter());
		this.setAllowUsingPivotTableReports(protection.isAllowUsingPivotTableReports());
		// Assigned directly, not through setPasswordHash, because the source value already passed
		// that range check.
		this.passwordHash = protection.passwordHash;

		this.setAlgorithmName(protection.getAlgorithmName());
		this.setHashValue(protection.getHashValue());
		this.setSaltValue(protection.getSaltValue());
		this.setSpinCount(protection.getSpinCount());
	}

	public int getPasswordHash() {
		return this.passwordHash;
	}

	/**
	 * Accepts values from Short.MIN_VALUE to Short.MAX_VALUE * 2 + 1 (65535), so both signed short
	 * values and unsigned 16-bit values pass; anything outside this range throws.
	 */
	public void setPasswordHash(int passwordHash) {

		// The upper bound works out to 65535 and is computed in int arithmetic, so it does not
		// overflow; this admits both signed and unsigned 16-bit forms.
		if (passwordHash < Short.MIN_VALUE || passwordHash > Short.MAX_VALUE * 2 + 1)
			throw new IllegalArgumentException("Password hash needs to be set to value of max Short.MAX_VALUE * 2 + 1");

		this.passwordHash = passwordHash;
	}

	public boolean isAllowSelectingLockedCells() {
		return this.allowSelectingLockedCells;
	}

	public void setAllowSelectingLockedCells(boolean value) {
		this.allowSelectingLockedCells = value;
	}

	public boolean isAllowSelectingUnlockedCells() {
		return this.allowSelectingUnlockedCells;
	}

	public void setAllowSelectingUnlockedCells(boolean value) {
		this.allowSelectingUnlockedCells = value;
	}

	public boolean isAllowFormattingCells() {
		return this.allowFormattingCells;
	}

	public void setAllowFormattingCells(boolean value) {
		this.allowFormattingCells = value;
	}

	public boolean isAllowFormattingColumns() {
		return this.allowFormattingColumns;
	}

	public void setAllowFormattingColumns(boolean value) {
		this.allowFormattingColumns = value;
	}

	public boolean isAllowFormattingRows() {
		return this.allowFormattingRows;
	}

	public void setAllowFormattingRows(boolean value) {
		this.allowFormattingRows = value;
	}

	public boolean isAllowInsertingColumns() {
		return this.allowInsertingColumns;
	}

	public void setAllowInsertingColumns(boolean value) {
		this.allowInsertingColumns = value;
	}

	public boolean isAllowInsertingRows() {
		return this.allowInsertingRows;
	}

	public void setAllowInsertingRows(boolean value) {
		this.allowInsertingRows = value;
	}

	public boolean isAllowInsertingHyperlinks() {
		return this.allowInsertingHyperlinks;
	}

	public void setAllowInsertingHyperlinks(boolean value) {
		this.allowInsertingHyperlinks = value;
	}

	public boolean isAllowDeletingColumns() {
		return this.allowDeletingColumns;
	}

	public void setAllowDeletingColumns(boolean value) {
		this.allowDeletingColumns = value;
	}

	public boolean isAllowDeletingRows() {
		return this.allowDeletingRows;
	}

	public void setAllowDeletingRows(boolean value) {
		this.allowDeletingRows = value;
	}

	public boolean isAllowSorting() {
		return this.allowSorting;
	}

	public void setAllowSorting(boolean value) {
		this.allowSorting = value;
	}

	public boolean isAllowUsingAutoFilter() {
		return this.allowUsingAutoFilter;
	}

	public void setAllowUsingAutoFilter(boolean value) {
		this.allowUsingAutoFilter = value;
	}

	public boolean isAllowUsingPivotTableReports() {
		return this.allowUsingPivotTableReports;
	}

	public void setAllowUsingPivotTableReports(boolean value) {
		this.allowUsingPivotTableReports = value;
	}

	public boolean isAllowEditingObjects() {
		return this.allowEditingObjects;
	}

	public void setAllowEditingObjects(boolean value) {
		this.allowEditingObjects = value;
	}

	public boolean isAllowEditingScenarios() {
		return this.allowEditingScenarios;
	}

	public void setAllowEditingScenarios(boolean value) {
		this.allowEditingScenarios = value;
	}

	public void setPassword(String password) {
		// Clearing these first means that afterwards only passwordHash describes the password.
		this.setAlgorithmName(null);
		this.setHashValue(null);
		this.setSaltValue(null);
		this.setSpinCount(0);
		this.setPasswordHash(computePasswordHash(password));
	}

	public static int computePasswordHash(String password) {
		// When the zzaw check on the password holds, the hash is 0 and no character validation
		// takes place.
		if (zzaw.zzaInternal(password))
			return 0;

		// Every character is checked before any hashing, so a bad password throws without a hash
		// being produced.
		for (char c : password.toCharArray()) {
			if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9')
					&& zzaw.zzaInternal(WorksheetProtection.specialCharacters).indexOf(c) < 0)
				throw new IllegalArgumentException(
						"Password contains unsupported char. Currently only char a-z, A-Z, 0-9 and special characters like !, @, #, $, %, ^, &, *, (, ), +, =, -, _ are supported.");
		}

		int password2 = 0;
		int passwordLen = password.length();
		// Characters are folded from last to first; each step rotates the value left by one within
		// 15 bits, so bit 14 wraps to bit 0, then XORs in the character.
		for (int j = passwordLen - 1; j >= 0; j--) {
			password2 = ((((password2 >> 14) & 0x01) | ((password2 << 1) & 0x7FFF)) ^ password.charAt(j));
		}

		// One more rotation after the last character, with no character XORed in.
		password2 = (((password2 >> 14) & 0x01) | ((password2 << 1) & 0x7FFF));
		password2 = password2 ^ passwordLen;
		// For "a" (0x61), the loop gives 0x61, the rotation gives 0xC2, XOR with length 1 gives
		// 0xC3, and this XOR gives 0xCE88 (52872), which fits the unsigned range setPasswordHash
		// accepts.
		password2 = password2 ^ 0xCE4B;
		return password2;
	}
}
