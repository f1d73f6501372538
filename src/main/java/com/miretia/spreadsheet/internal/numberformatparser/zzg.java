/*
 * Turns single values into text: numbers and dates through zzo with a format and locale, other
 * types through core zzc or toString. zzbInternal writes a number as an Excel fraction such as "#
 * ?/?", choosing numerator and denominator, padding both and formatting the whole part apart from
 * the fraction.
 */
package com.miretia.spreadsheet.internal.numberformatparser;

import com.miretia.internal.core.TypeCode;
import com.miretia.internal.core.zzaa;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzo;
import com.miretia.internal.core.zzp;

import java.time.LocalDateTime;
import java.util.Locale;

public final class zzg
{
	private static final LocalDateTime BASE_DATE_TIME = LocalDateTime.of(1899, 12, 31, 0, 0);
	
	public static String zzaInternal(Object value, String format, Locale locale)
	{
		boolean isDateTime = false;
		
		// The base date is formatted as a shifted date whose fives are then turned into zeros
		if (value instanceof LocalDateTime && BASE_DATE_TIME.equals(value))
		{
			value = ((LocalDateTime)value).plusDays(5);
			isDateTime = true;
		}
		
		// A floating-point value with a format that passes the zzaw check, the same check zzj uses
		// to choose General, is written with a pattern from zzp instead.
		if (TypeCode.of(value).isNumericType())
		{
			if (TypeCode.isFloatingPointType(TypeCode.of(value)) && zzaw.zzaInternal(format))
			{
				String numberFormat = zzp.zzaInternal((Number)value, 10);
				return zzo.zzaInternal((Number)value, numberFormat, locale);
			}
			else
				return zzo.zzaInternal((Number)value, format, locale);
		}
		else if (TypeCode.of(value) == TypeCode.LOCAL_DATE_TIME)
		{
			String result = zzo.zzaInternal((LocalDateTime)value, format, locale);
			return isDateTime ? result.replace('5', '0') : result;
		}
		else if (com.miretia.internal.core.zzc.zzaInternal(value))
			return com.miretia.internal.core.zzc.zzbInternal(value, locale);
		else
			return value != null ? value.toString() : "";
	}
	
	public static String zzaInternal(Object value)
	{
		return zzaInternal(value, null, null);
	}
	
	public static String zzbInternal(Object value, String format, Locale locale)
	{
		double number = com.miretia.internal.core.zzc.zzbInternal(value);
		FractionPattern pattern = new FractionPattern(format);
		
		if (pattern.isInvalid())
			return zzo.zzaInternal(number, format, locale);
		
		// An invalid fraction pattern is written as a plain number; otherwise the fraction is
		// taken from the absolute rest left after the whole part.
		double wholePart = zzaa.zzaInternal(number);
		double fractPart = Math.abs(number - wholePart);
		
		int resNominator = 0;
		int resDenominator = 1;
		
		if (!pattern.hasFixedDenominator())
		{
			double minDiff = 1.0;
			int candidateNominator = 0;
			int candidateDenominator = 1;
			
			// The denominator is capped by its digit count, e.g. 9 for "?/?". Starting at 0/1,
			// each step raises whichever of numerator or denominator moves closer to the rest,
			// keeping the best pair and stopping on an exact hit. For 0.25 the pairs run 0/1, 0/2,
			// 0/3, 1/3, 1/4, ending at 1/4.
			int maxDenominator = (int)Math.pow(10, pattern.getDenominatorDigits()) - 1;
			do
			{
				if (Math.abs(fractPart - (double)candidateNominator / candidateDenominator) < minDiff)
				{
					minDiff = Math.abs(fractPart - (double)candidateNominator / candidateDenominator);
					resNominator = candidateNominator;
					resDenominator = candidateDenominator;
				}
				
				if (minDiff == 0)
					break;
				
				if (candidateDenominator == maxDenominator)
					candidateNominator++;
				else if (candidateNominator == maxDenominator)
					candidateDenominator++;
				else
				{
					if (Math.abs(fractPart - (double)(candidateNominator + 1) / candidateDenominator) <
							Math.abs(fractPart - (double)(candidateNominator) / (candidateDenominator + 1)) &&
							candidateNominator < candidateDenominator)
						candidateNominator++;
					else
						candidateDenominator++;
				}
			}
			while (candidateNominator < maxDenominator || candidateDenominator < maxDenominator);
		}
		else
		{
			// A fixed denominator only rounds the numerator, e.g. 0.3 with "?/8" gives 2/8.
			resDenominator = pattern.getFixedDenominator();
			resNominator = (int)Math.round(fractPart * resDenominator);
		}
		
		// With no whole part in the pattern, the denominator times the whole part is added to the
		// numerator.
		if (!pattern.hasWholePart())
			resNominator += (int)(resDenominator * zzaa.zzaInternal(number));
		
		String resFractPart;
		// A zero numerator next to a whole part is blanked to the width of both digit runs plus
		// the slash, so columns stay aligned.
		if (pattern.hasWholePart() && resNominator == 0)
			resFractPart = zzaw.zzaInternal(' ', pattern.getNumeratorDigits() + pattern.getDenominatorDigits() + 1);
		else
			resFractPart = zzaw.zzcInternal(Integer.toString(resNominator), pattern.getNumeratorDigits()) + "/" +
					zzaw.zzbInternal(Integer.toString(resDenominator), pattern.getDenominatorDigits());
		
		int startIndex = format.indexOf('?');
		String wholeFormat = format.substring(0, startIndex);
		
		String wholePartFormated;
		
		if (wholeFormat.length() == 0)
		{
			wholePartFormated = "";
		}
		else if (wholeFormat.trim().equals("#") && wholePart == 0.0 && number < 0.0)
		{
			wholePartFormated = "-";
		}
		else if (wholePart == 0.0 && wholeFormat.trim().replace(",", "").equals(zzaw.zzaInternal('#', wholeFormat.trim().replace(",", "").length())))
		{
			wholePartFormated = " ";
		}
		else
		{
			wholePartFormated = zzo.zzaInternal(wholePart, format.substring(0, startIndex), locale);
		}
		
		// Everything after the fraction pattern is appended as written.
		int endIndex = startIndex + pattern.getLength();
		String othersFormated = format.substring(endIndex);
		
		return wholePartFormated + resFractPart + othersFormated;
	}
}
