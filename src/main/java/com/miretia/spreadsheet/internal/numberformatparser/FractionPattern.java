/*
 * Parses the fraction part of a number-format code, from its first '?' onward. It yields a
 * numerator digit count, a denominator digit count or a fixed denominator, whether integer digits
 * come before the fraction, and an invalid flag. All parsing happens in the constructor; the
 * getters only read the results.
 */
package com.miretia.spreadsheet.internal.numberformatparser;

class FractionPattern
{
	/**
	 * Characters consumed from the first '?' up to the stopping character: "# ??/16" gives 5.
	 */
	private int length;
	private boolean hasWholePart;
	private int numeratorDigits;
	private int denominatorDigits;
	/**
	 * -1 means the denominator size comes from '?' placeholders rather than literal digits.
	 */
	private int fixedDenominator = -1;
	private boolean invalid;
	
	public int getLength()
	{
		return length;
	}
	
	public boolean hasWholePart()
	{
		return hasWholePart;
	}
	
	public int getNumeratorDigits()
	{
		return numeratorDigits;
	}
	
	public int getDenominatorDigits()
	{
		return denominatorDigits;
	}
	
	public int getFixedDenominator()
	{
		return fixedDenominator;
	}
	
	public boolean isInvalid()
	{
		return invalid;
	}
	
	public boolean hasFixedDenominator()
	{
		return fixedDenominator != -1;
	}
	
	public FractionPattern(String format)
	{
		int index = format.indexOf('?');
		String denominatorString = "";
		
		// Parsing numerator digits?
		boolean isNumerator = true;
		
		int i = index;
		while (i < format.length())
		{
			char c = format.charAt(i);
			
			if (isNumerator)
			{
				if (c == '/')
				{
					isNumerator = false;
					i++;
					continue;
				}
				else if (c == '?')
				{
					numeratorDigits++;
				}
				else
				{
					invalid = true;
					return;
				}
			}
			else
			{
				if (Character.isDigit(c))
				{
					denominatorString += c;
				}
				else if (c == '?')
				{
					denominatorDigits++;
				}
				else
					break;
			}
			
			i++;
		}
		
		// Mixing literal digits and '?' in the denominator, as in "?/1?", is rejected.
		if (denominatorDigits > 0 && !denominatorString.equals(""))
		{
			invalid = true;
			return;
		}
		
		if (!denominatorString.equals(""))
		{
			fixedDenominator = Integer.parseInt(denominatorString);
			denominatorDigits = denominatorString.length();
		}
		
		length = i - index;
		// For "?/10" the '0' lies after the '?', so there is no whole part; "# ?/4" has one.
		int locHash = format.indexOf('#');
		int locZero = format.indexOf('0');
		// A whole part exists only when a '#' or '0' comes before the first '?'.
		hasWholePart = !((locHash == -1 || index < locHash) && (locZero == -1 || index < locZero));
	}
}
