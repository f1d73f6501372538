/*
 * Holds a parsed number format: the sections for positive, negative, zero and text values, plus
 * two flags the formatter reads. A General format keeps only its text section.
 */
package com.miretia.spreadsheet.internal.numberformatparser;

public final class zzi
{
	private zzk positive;
	
	public zzk getPositive()
	{
		return positive;
	}
	
	private void setPositive(zzk value)
	{
		positive = value;
	}
	
	private zzk negative;
	
	public zzk getNegative()
	{
		return negative;
	}
	
	private void setNegative(zzk value)
	{
		negative = value;
	}
	
	private zzk zero;
	
	public zzk getZero()
	{
		return zero;
	}
	
	private void setZero(zzk value)
	{
		zero = value;
	}
	
	private zzk text;
	
	public zzk getText()
	{
		return text;
	}
	
	private void setText(zzk value)
	{
		text = value;
	}
	
	private boolean general;
	
	public boolean isGeneral()
	{
		return general;
	}
	
	private void setGeneral(boolean value)
	{
		general = value;
	}
	
	/**
	 * True when the format contains date or time codes; the formatter then converts right-aligned
	 * doubles with the date system.
	 */
	private boolean applyGeneralDefault;
	
	public boolean isApplyGeneralDefault()
	{
		return applyGeneralDefault;
	}
	
	private void setApplyGeneralDefault(boolean value)
	{
		applyGeneralDefault = value;
	}
	
	/**
	 * Number sections are stored only for a format that is not General, so for General they stay
	 * null and only the text section is set.
	 */
	public zzi(zzk _positive, zzk _negative, zzk _zero, zzk _text, boolean _general, boolean _applyGeneralDefault)
	{
		setText(_text);
		setApplyGeneralDefault(_applyGeneralDefault);
		if (_general)
			setGeneral(true);
		else
		{
			setPositive(_positive);
			setNegative(_negative);
			setZero(_zero);
		}
	}
}
