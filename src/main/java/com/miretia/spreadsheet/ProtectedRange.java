package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;

import java.util.Locale;

/**
 * Represents the protected range in Excel worksheet.
 * @see ProtectedRangeCollection
 */
public final class ProtectedRange {
	private ProtectedRangeCollection owner;
	private String title;
	private String refersToCells;
	private String algorithmName;
	private String hashValue;
	private String saltValue;
	private String providerName;
	private int spinCount;
	private int passwordHash;
	/**
	 * The security descriptor of the range as read from the file; it is written back unchanged.
	 */
	private String securityDescriptor;
	
	/**
	 * Gets protected range owner.
	 */
	public ProtectedRangeCollection getOwner() {
		return owner;
	}
	
	/**
	 * Not validated. setTitle uses this owner for its duplicate-title check.
	 */
	public void setOwner(ProtectedRangeCollection value) {
		this.owner = value;
	}

	/**
	 * Gets the security descriptor kept for the range, or null when it has none.
	 */
	public String zzaInternal() {
		return securityDescriptor;
	}

	/**
	 * Sets the security descriptor kept for the range; null removes it.
	 */
	public void zzaInternal(String value) {
		this.securityDescriptor = value;
	}

	/**
	 * Creates new protected range.
	 */
	private ProtectedRange() {
	}
	
	/**
	 * Creates new protected range.
	 * 
	 * @param title     Range title.
	 * @param refersToCells Range reference.
	 */
	ProtectedRange(String title, String refersToCells)
	{
		// No validation here. addNew validates the title and reference before calling this.
		this.title = title;
		this.refersToCells = refersToCells;
	}

	/**
	 * Gets range title. Used as a name of the range that is displayed to users.
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * @param value Range title.
	 */
	public void setTitle(String value)
	{
		// The duplicate lookup uses the new title against the whole owner, including this range.
		// Without an owner, only the blank check applies.
		validateTitle(value, "value", getOwner());

		this.title = value;
	}

	/**
	 * Gets comma-separated ranges that make up the protected range.
	 * <p>
	 * For range A1 to  E4, the RefersToCells value is as follows:
	 * <pre>{@code range.setRefersToCells("=sheet1!$A$1:$E$4");}</pre>
	 * It is possible to specify multiple ranges.
	 * <pre>{@code range.setRefersToCells("=sheet1!$A$1:$E$4,sheet1!$H$4:$I$4");}</pre>
	 */
	public String getRefersToCells()
	{
		return refersToCells;
	}

	/**
	 * @param value Range reference.
	 */
	public void setRefersToCells(String value)
	{
		// Only blank values are rejected. The reference text is not parsed here.
		checkNotBlank(value, "value");

		this.refersToCells = value;
	}

	/**
	 * The name of the algorithm used for hashing the password.
	 */
	public String getAlgorithmName()
	{
		return algorithmName;
	}

	public void setAlgorithmName(String value)
	{
		algorithmName = value;
	}

	/**
	 * Specifies the hash value for the password required to edit this range.
	 */
	public String getHashValue()
	{
		return hashValue;
	}

	public void setHashValue(String value)
	{
		hashValue = value;
	}
	
	/**
	 * Specifies the salt value used as part of the hashing process for the password required to edit this range.
	 */
	public String getSaltValue()
	{
		return saltValue;
	}

	public void setSaltValue(String value)
	{
		saltValue = value;
	}

	/**
	 * Gets the provider name.
	 */
	public String getProviderName()
	{
		return providerName;
	}

	public void setProviderName(String value)
	{
		providerName = value;
	}

	/**
	 * Specifies the number of times to iterate the hashing of the password required to edit this range.
	 */
	public int getSpinCount()
	{
		return spinCount;
	}

	public void setSpinCount(int value)
	{
		spinCount = value;
	}

	/**
	 * Gets the password hash.
	 */
	public int getPasswordHash()
	{
		return passwordHash;
	}
	
	public void setPasswordHash(int value)
	{
		passwordHash = value;
	}
	
	/**
	 * Sets password for protected range.
	 * @param password Range password.
	 */
	public void setPassword(String password)
	{
		// Clears the hash, salt, provider and spin count, so only passwordHash describes the
		// password afterwards. addNew(title, refersToCells) passes null here.
		hashValue = null;
		saltValue = null;
		providerName = null;
		spinCount = 0;
		passwordHash = WorksheetProtection.computePasswordHash(password);
	}

	/**
	 * Validates that title is not null or empty, and that owner collection does not already have range with specified title.
	 *
	 * @param title  Range title.
	 * @param owner  Range owner.
	 * @param paramName
	 *               Title argument name.
	 */
	public static void validateTitle(String title, String paramName, ProtectedRangeCollection owner) throws IllegalArgumentException
	{
		// The exception message is only the parameter name.
		if (zzaw.zzaInternal(title))
			throw new IllegalArgumentException(paramName);

		// A range without an owner skips the duplicate check.
		if (owner != null && owner.get(title) != null)
			throw new IllegalArgumentException(String.format(Locale.ROOT, "A range with the title '%1$s' already exists. Please enter a new title for the range.", title));
	}

	/**
	 * Checks that string argument is not null or empty, and throws an exception if it is.
	 *
	 * @param value     argument value
	 * @param paramName argument name
	 */
	public static void checkNotBlank(String value, String paramName) throws IllegalArgumentException
	{
		if (zzaw.zzaInternal(value))
			throw new IllegalArgumentException(paramName);
	}

	/**
	 * Returns a copy of the protected range.
	 * It does not set the owner on the newly created copy.
	 */
	public ProtectedRange copy()
	{
		// The owner is left null so the copy can join another collection. It passes that
		// collection's title check only if its title is not already there.
		ProtectedRange copy = new ProtectedRange();
		copy.title = title;
		copy.refersToCells = refersToCells;
		copy.algorithmName = algorithmName;
		copy.hashValue = hashValue;
		copy.saltValue = saltValue;
		copy.providerName = providerName;
		copy.spinCount = spinCount;
		copy.passwordHash = passwordHash;
		copy.securityDescriptor = securityDescriptor;
		copy.setOwner((ProtectedRangeCollection)null);

		return copy;
	}

	@Override
	public String toString() {
		return String.format(Locale.ROOT, "Title = %1$s, Refers to cells = %2$s", title, refersToCells);
	}

	/**
	 * Delegates to copy(), so it never actually throws CloneNotSupportedException.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return this.copy();
	}
}
