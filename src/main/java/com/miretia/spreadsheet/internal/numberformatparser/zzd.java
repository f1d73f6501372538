/*
 * Picks the section of a parsed format that fits a cell value and joins the output of that
 * section's formatters into the cell text. The public method stores the format in a field, then
 * the selectSection overloads sort the value by type, set the alignment and pick a section by
 * condition or sign; booleans and unknown types get no section and fall back to zzg.
 */
package com.miretia.spreadsheet.internal.numberformatparser;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzbe;
import com.miretia.spreadsheet.SpreadsheetColor;
import com.miretia.spreadsheet.internal.zzaw;
import com.miretia.spreadsheet.internal.numberformatparser.zza.zzc;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Locale;
import java.util.Optional;

public final class zzd
{
	/**
	 * Set at the start of each format call and read by both selectSection overloads, so it only
	 * holds the format of the current call.
	 */
	private zzi numberFormat;
	
	public String zzaInternal(zzi _numberFormat, boolean date1904, Object value, zzad<NumberFormatAlignment> alignment, zzad<Optional<SpreadsheetColor>> color)
	{
		if (_numberFormat == null)
			throw new NullPointerException("_numberFormat");
		
		numberFormat = _numberFormat;
		color.zzaInternal(Optional.empty());
		
		// A null value shows as empty and left aligned. Under the General format the value is
		// first turned into its default text, so selection then works on that text.
		if (value == null)
		{
			alignment.zzaInternal(NumberFormatAlignment.LEFT);
			return "";
		}
		else if (_numberFormat.isGeneral())
			value = zzg.zzaInternal(value);
		zzad<Object> outValue = new zzad<Object>();
		
		zzk section = selectSection(value, date1904, outValue, alignment);
		value = outValue.zzaInternal();
		
		// No section means a boolean, kept as its upper-case text, or an unknown type, whose value
		// was cleared and so shows as empty.
		if (section == null)
			return value == null ? "" : zzg.zzaInternal(value);
		
		color.zzaInternal(section.zzaInternal());
		
		// The parser passes its date flag as applyGeneralDefault, so for a format with date or
		// time codes a right-aligned Double goes through zzaw with the date system before the
		// formatters run.
		if (alignment.zzaInternal() == NumberFormatAlignment.RIGHT && _numberFormat.isApplyGeneralDefault() && value instanceof Double)
			value = zzaw.zzaInternal((double)value, date1904);
		
		StringBuilder result = new StringBuilder();
		for (zzc token : section.zzcInternal())
			result.append(token.zzaInternal(value));
		
		return result.toString();
	}
	
	private zzk selectSection(Object value, boolean date1904, zzad<Object> _value, zzad<NumberFormatAlignment> alignment)
	{
		alignment.zzaInternal(NumberFormatAlignment.LEFT);
		switch (zzaw.zzaInternal(value, _value))
		{
			case BYTE:
				alignment.zzaInternal(NumberFormatAlignment.RIGHT);
				return selectSection(((byte)value));
			case SHORT:
				alignment.zzaInternal(NumberFormatAlignment.RIGHT);
				return selectSection(((short)value));
			case LONG:
				alignment.zzaInternal(NumberFormatAlignment.RIGHT);
				return selectSection(((long)value));
			case INTEGER:
				alignment.zzaInternal(NumberFormatAlignment.RIGHT);
				return selectSection(((int)value));
			case FLOAT:
				alignment.zzaInternal(NumberFormatAlignment.RIGHT);
				return selectSection(((float)value));
			case DOUBLE:
				alignment.zzaInternal(NumberFormatAlignment.RIGHT);
				return selectSection(((double)value));
			case BOOLEAN:
				alignment.zzaInternal(NumberFormatAlignment.CENTER);
				_value.zzaInternal(zzg.zzaInternal(value).toUpperCase(Locale.getDefault()));
				return null;
			case CHARACTER:
				if (zzbe.zzbInternal(zzg.zzaInternal(value)))
					alignment.zzaInternal(NumberFormatAlignment.RIGHT);
				return numberFormat.getText();
			case BIG_DECIMAL:
				alignment.zzaInternal(NumberFormatAlignment.RIGHT);
				return selectSection(((BigDecimal)value).doubleValue());
			// The date becomes a number under the date system flag and then picks a section like
			// any other number.
			case LOCAL_DATE_TIME:
				alignment.zzaInternal(NumberFormatAlignment.RIGHT);
				return selectSection(zzaw.zzaInternal((LocalDateTime)value, date1904));
			case STRING:
				if (zzbe.zzbInternal(value.toString()))
					alignment.zzaInternal(NumberFormatAlignment.RIGHT);
				_value.zzaInternal(value);
				return numberFormat.getText();
			default:
				_value.zzaInternal(null);
				return null;
		}
	}
	
	/**
	 * Conditions beat the sign, e.g. "[>100]"big";"small"" shows 5 as small, since the second
	 * condition negates the first. When positive and negative both have conditions and neither
	 * matches, the zero section takes the value: "[>100]0;[<-100]0;0" shows 5 through it.
	 */
	private zzk selectSection(double value)
	{
		if (numberFormat.getPositive().zzbInternal() != null && numberFormat.getPositive().zzbInternal().test(value))
			return numberFormat.getPositive();
		else if (numberFormat.getNegative().zzbInternal() != null && numberFormat.getNegative().zzbInternal().test(value))
			return numberFormat.getNegative();
		else if (numberFormat.getZero().zzbInternal() != null && numberFormat.getZero().zzbInternal().test(value)
				 || numberFormat.getPositive().zzbInternal() != null && numberFormat.getNegative().zzbInternal() != null)
			return numberFormat.getZero();
		else
			return value == 0 ? numberFormat.getZero() : value > 0 ? numberFormat.getPositive() : numberFormat.getNegative();
	}
}
