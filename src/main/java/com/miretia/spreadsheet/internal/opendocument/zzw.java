/*
 * Holds a length in one internal base unit: construction multiplies a number by the
 * CONVERSION_FACTORS entry for its unit code, and zzaInternal(int) divides by the same entry to
 * convert back, with zzbInternal adding a two-letter suffix. Unit codes index that array directly,
 * so they must stay aligned with it.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.SpreadsheetException;

import java.util.Locale;
import java.util.Optional;

public final class zzw
{
	private static double[] CONVERSION_FACTORS = new double[] {96.0, 3.77952756, 37.7952756, 1.0, 1.33333333, 16.0, 0.0666667, 13.3344, 0.028125, 0.00011015642211940956};
	private double value;

	public zzw()
	{
		this.value = 0.0d;
	}

	public zzw(String distance)
	{
		// The last two characters are taken as the unit and everything before them as the number,
		// so the string must have at least two characters.
		this.value = toBase(parseValue(distance), parseUnit(distance));
	}

	public zzw(double value, int unit)
	{
		this.value = toBase(value, unit);
	}

	/**
	 * Returns empty when zzaw.zzaInternal accepts the string, when it is shorter than two
	 * characters or when the number part does not parse; an unrecognised unit suffix, for example
	 * "3km", still throws from parseUnit.
	 */
	public static Optional<zzw> zzaInternal(String distance)
	{
		if (com.miretia.internal.core.zzaw.zzaInternal(distance) || distance.length() < 2)
		{
			return Optional.empty();
		}
		else
		{
			String numberString = distance.substring(0, distance.length() - 2);
			if (com.miretia.internal.core.zzag.zzaInternal(numberString, Locale.ROOT))
			{
				return Optional.of(new zzw(com.miretia.internal.core.zzag.zzbInternal(numberString, Locale.ROOT), parseUnit(distance)));
			}
			else
			{
				return Optional.empty();
			}
		}
	}

	private static double parseValue(String distance)
	{
		return com.miretia.internal.core.zzc.zzaInternal(distance.substring(0, distance.length() - 2), Locale.ROOT);
	}

	private static int parseUnit(String distance)
	{
		String unit = com.miretia.internal.core.zzaw.zzaInternal(distance, distance.length() - 2, 2);
		switch (unit)
		{
			case "in":
				return DistanceUnit.INCH;
			case "cm":
				return DistanceUnit.CENTIMETER;
			case "mm":
				return DistanceUnit.MILLIMETER;
			case "pt":
				return DistanceUnit.POINT;
			case "px":
				return DistanceUnit.PIXEL;
			case "pc":
				return DistanceUnit.PICA;
			default:
				throw new SpreadsheetException("The measurement unit isn't supported here! uniquetempvar.");
		}
	}

	private static double toBase(double value, int unit)
	{
		return value * CONVERSION_FACTORS[unit];
	}

	public double zzaInternal(int unit)
	{
		double value = this.value / CONVERSION_FACTORS[unit];
		// These units are whole numbers; the capped one is limited to 15.
		if (unit == ExtendedDistanceUnit.ROUNDED_UNIT || unit == ExtendedDistanceUnit.CAPPED_UNIT)
		{
			value = Math.round(value);
		}
		if (unit == ExtendedDistanceUnit.CAPPED_UNIT)
		{
			// For the capped unit, 16.4 rounds to 16 and is then lowered to 15.
			if (value > 15. )
			{
				value = 15.;
			}
		}
		return value;
	}

	public String zzbInternal(int unit)
	{
		String unitStr;
		switch (unit)
		{
			case DistanceUnit.INCH:
				unitStr = "in";
				break;
			case DistanceUnit.CENTIMETER:
				unitStr = "cm";
				break;
			case DistanceUnit.MILLIMETER:
				unitStr = "mm";
				break;
			case DistanceUnit.POINT:
				unitStr = "pt";
				break;
			case DistanceUnit.PIXEL:
				unitStr = "px";
				break;
			case DistanceUnit.PICA:
				unitStr = "pc";
				break;
			default:
				throw new SpreadsheetException("Internal: Unrecognized unit");
		}

		// Only the six parsed units have a suffix here; the converted value is formatted with
		// pattern 0.0000 under Locale.ROOT.
		return com.miretia.internal.core.zzo.zzaInternal(zzaInternal(unit), "0.0000", Locale.ROOT) + unitStr;
	}

	@Override
	public int hashCode()
	{
		// Truncates toward zero, so 1.2 and 1.9 share hash 1, while values equal under equals
		// always hash alike.
		return (int) this.value;
	}

	@Override
	public boolean equals(Object obj)
	{
		zzw otherObj = (obj instanceof zzw) ? (zzw) obj : null;
		return otherObj != null && this.value == otherObj.value;
	}
}
