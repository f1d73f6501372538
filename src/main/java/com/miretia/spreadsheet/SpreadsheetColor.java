package com.miretia.spreadsheet;

import com.miretia.internal.core.ColorUtils;
import com.miretia.spreadsheet.internal.styles.ColorType;
import com.miretia.spreadsheet.internal.styles.ThemeColorIndex;

import java.awt.Color;
import java.util.Locale;

/**
 * Represents spreadsheet cell and other objects' color.
 */
public final class SpreadsheetColor implements com.miretia.internal.core.zzk
{
	/**
	 * Shared by every color created without its own scheme, so theme and indexed lookups never see
	 * a null scheme.
	 */
	private static final com.miretia.spreadsheet.internal.styles.zzn defaultScheme = new com.miretia.spreadsheet.internal.styles.zzn();

	/**
	 * Starts as the empty value so the no-argument constructor yields a color for which isEmpty()
	 * holds.
	 */
	private com.miretia.spreadsheet.internal.styles.zzm data = com.miretia.spreadsheet.internal.styles.zzm.zzaInternal;
	private com.miretia.spreadsheet.internal.styles.zzn scheme;
	private boolean foreground;

	private SpreadsheetColor(com.miretia.spreadsheet.internal.styles.zzm data, com.miretia.spreadsheet.internal.styles.zzn scheme, boolean foreground)
	{
		assert data != null;

		this.data = data;
		// A null scheme falls back to the shared default scheme.
		this.scheme = scheme != null ? scheme : defaultScheme;
		this.foreground = foreground;
	}

	private SpreadsheetColor()
	{
	}

	/**
	 * The foreground flag matters only for automatic colors, where it picks which automatic ARGB
	 * is returned.
	 */
	public static SpreadsheetColor create(com.miretia.spreadsheet.internal.styles.zzm data, com.miretia.spreadsheet.internal.styles.zzn scheme, boolean foreground)
	{
		return new SpreadsheetColor(data, scheme, foreground);
	}

	/**
	 * Creates a new empty spreadsheet color.
	 */
	public static SpreadsheetColor empty()
	{
		return new SpreadsheetColor();
	}

	public com.miretia.spreadsheet.internal.styles.zzm getData()
	{
		return data;
	}

	public boolean isForeground()
	{
		return foreground;
	}

	/**
	 * Gets a value indicating whether this color is empty (has no set value).
	 */
	public boolean isEmpty()
	{
		return data.zzdInternal();
	}

	public short getR()
	{
		return (short)ColorUtils.zzaInternal(toArgb());
	}

	public short getG()
	{
		return (short)ColorUtils.zzbInternal(toArgb());
	}

	public short getB()
	{
		return (short)ColorUtils.zzcInternal(toArgb());
	}

	// Static methods

	/**
	 * Creates a spreadsheet color from a 32-bit ARGB value.
	 * Alpha, red, green and blue components will be represented with highest 8 bits, higher 8 bits, lower 8 bits, and lowest 8 bits respectively.
	 */
	public static SpreadsheetColor fromArgb(int argb)
	{
		return create(new com.miretia.spreadsheet.internal.styles.zzm(ColorType.RGB, argb, 0.0), null, false);
	}

	/**
	 * Creates a spreadsheet color from an opaque color by specifying its red, green, and blue components.
	 *
	 * @param red   The red component value of the created color.
	 * @param green The green component value of the created color.
	 * @param blue  The blue component value of the created color.
	 */
	public static SpreadsheetColor fromArgb(int red, int green, int blue)
	{
		// Each component must lie in 0..255; for example fromArgb(256, 0, 0) throws before any
		// color is built.
		if (red < 0 || red > 255)
			throw new IndexOutOfBoundsException("Illegal red argument: " + red + ". Value is less than 0 or greater than 255.");

		if (green < 0 || green > 255)
			throw new IndexOutOfBoundsException("Illegal green argument: " + green + ". Value is less than 0 or greater than 255.");

		if (blue < 0 || blue > 255)
			throw new IndexOutOfBoundsException("Illegal blue argument: " + blue + ". Value is less than 0 or greater than 255.");

		return create(new com.miretia.spreadsheet.internal.styles.zzm(ColorType.RGB, ColorUtils.zzaInternal(red, green, blue), 0.0), null, false);
	}

	/**
	 * Creates a spreadsheet color from a spreadsheet color name.
	 */
	public static SpreadsheetColor fromName(ColorName name)
	{
		// Only AUTOMATIC is marked foreground, so it resolves to the foreground automatic color
		// rather than the background one.
		return create(name.getColor(), null, name == ColorName.AUTOMATIC);
	}

	// Methods

	private int resolveArgb()
	{
		// Maps the stored kind to a base ARGB: empty gives 0, theme and indexed values are looked
		// up in the scheme, and RGB is used as stored.
		switch (data.zzaInternal())
		{
			case EMPTY:
				return 0;
			case AUTO:
				return com.miretia.spreadsheet.internal.styles.zzn.zzaInternal(foreground);
			case THEME:
				return scheme.zzbInternal(data.zzbInternal());
			case INDEXED:
				return scheme.zzcInternal(data.zzbInternal());
			case RGB:
				return data.zzbInternal();
			default:
				assert false : "Unsupported color type.";
				return 0;
		}
	}

	/**
	 * Returns the 32-bit ARGB value of this color.
	 *
	 * @return ARGB value.
	 */
	public int toArgb()
	{
		// The stored double is applied to the resolved ARGB; toString reads a positive value as
		// lighter and a negative one as darker.
		return ColorUtils.zzaInternal(resolveArgb(), data.zzcInternal());
	}

	/**
	 * Returns the RGB value of this color (the ARGB value without the alpha component).
	 *
	 * @return RGB value.
	 */
	public int toRgb()
	{
		// Masking drops the top byte, for example 0x80FF0000 becomes 0xFF0000.
		return toArgb() & 0xFFFFFF;
	}

	public boolean equalsColor(SpreadsheetColor obj)
	{
		// Two empty colors are equal whatever their stored data; an empty and a non-empty color
		// never are, even when both resolve to the same ARGB.
		if (isEmpty() && obj.isEmpty())
			return true;
		else if (isEmpty() || obj.isEmpty())
			return false;
		else
			return toArgb() == obj.toArgb();
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof SpreadsheetColor && equalsColor((SpreadsheetColor)obj);
	}

	@Override
	public int hashCode()
	{
		// Matches equalsColor: all empty colors hash to 0, and other colors hash to their resolved
		// ARGB, so equal colors hash alike.
		return isEmpty() ? 0 : toArgb();
	}

	@Override
	public String toString()
	{
		switch (data.zzaInternal())
		{
			case EMPTY:
				return "Empty";
			case AUTO:
				return "Automatic";
		}

		// formatIndex always returns an empty string, so the value is always built from the
		// resolved components.
		String value = formatIndex(resolveArgb());

		if (com.miretia.internal.core.zzaw.zzaInternal(value))
		{
			int blue = ColorUtils.zzcInternal(toArgb());
			int green = ColorUtils.zzbInternal(toArgb());
			int red = ColorUtils.zzaInternal(toArgb());

			value = String.format(Locale.ROOT, "(%1$s, %2$s, %3$s)", red, green, blue);
		}

		if (data.zzaInternal() == ColorType.THEME)
		{
			String themeLabel = ThemeColorIndex.forValue(data.zzbInternal()).getDescription();

			if (!com.miretia.internal.core.zzaw.zzaInternal(themeLabel))
				value += ", " + themeLabel;
		}

		// The shade is shown as a whole percentage, for example 0.25 becomes "Lighter 25%" and
		// -0.5 becomes "Darker 50%".
		if (data.zzcInternal() != 0)
			value += ", " + (data.zzcInternal() > 0 ? "Lighter" : "Darker") + " " + String.format(Locale.ROOT, "%.0f", (Math.abs(data.zzcInternal()) * 100.0)) + "%";

		return value;
	}

	/**
	 * Returns an ARGB HTML color hex code as a string.
	 *
	 * @param length length of hex code.
	 * @return ARGB HTML color hex code.
	 */
	public String toHex(int length)
	{
		// Pads with zeros up to the given length and then keeps only the rightmost digits, so
		// toHex(6) of 0xFF112233 gives "112233" and toHex(8) gives "FF112233".
		String hex = String.format(Locale.ROOT, "%0" + length + "X", toArgb());

		if (hex.length() > length)
			hex = hex.substring(hex.length() - length);

		return hex;
	}

	/**
	 * Creates a spreadsheet color from an RGB HTML color hex code.
	 *
	 * @param rgbHex RGB HTML color hex code.
	 */
	public static SpreadsheetColor fromHex(String rgbHex)
	{
		// The alpha is forced to 0xFF, so the parsed hex is always treated as opaque.
		return fromArgb(0xFF_000000 | com.miretia.internal.core.zzag.zzdInternal(rgbHex));
	}

	/**
	 * Creates a spreadsheet color from a named color.
	 *
	 * @param colorName named color
	 */
	public static SpreadsheetColor fromNamedColor(String colorName)
	{
		// An unknown name yields null here, and fromColor then returns an empty color.
		return fromColor((Color)ColorUtils.zzaInternal(colorName).orElse(null));
	}

	private static String formatIndex(int index)
	{
		return "";
	}

	/**
	 * Orders colors from brighter to darker by weighting green twice, for example (10,10,10) has
	 * weight 40. Ties are broken first without red, then by green alone.
	 */
	public int compareTo(SpreadsheetColor other) 
	{
		short firstColorR = this.getR();
		short firstColorG = this.getG();
		short firstColorB = this.getB();
		short secondColorR = other.getR();
		short secondColorG = other.getG();
		short secondColorB = other.getB();
		
		int firstResult = (firstColorR + firstColorB + (2 * firstColorG)) - (secondColorR + secondColorB + (2 * secondColorG));
		
		if (firstResult < 0)
			return 1;
		else if (firstResult > 0)
			return -1;
		
		int secondResult = (firstColorB + (2 * firstColorG)) - (secondColorB + (2 * secondColorG));
		
		if (secondResult < 0)
			return 1;
		else if (secondResult > 0)
			return -1;
		
		int thirdResult = firstColorG - secondColorG;
		
		if (thirdResult < 0)
			return 1;
		else if (thirdResult > 0)
			return -1;
		
		return 0;
    }
	
	public java.awt.Color toColor()
	{
		switch (data.zzaInternal())
		{
			case EMPTY:
				// Empty maps to fully transparent black.
				return new java.awt.Color(0, 0, 0, 0);
			case AUTO:
				// An automatic color with no shade returns the predefined scheme color, while a
				// shaded one goes through toArgb.
				if (data.zzcInternal() == 0.0)
					return foreground ? com.miretia.spreadsheet.internal.styles.zzn.zzaInternal : com.miretia.spreadsheet.internal.styles.zzn.zzbInternal;

				break;
		}

		return new java.awt.Color(toArgb(), true);
	}

	public static SpreadsheetColor fromColor(java.awt.Color color)
	{
		if (color == null)
			return empty();

		return fromArgb(ColorUtils.zzaInternal(color));
	}
	
	@Override
	public boolean equalsGeneric(Object obj) 
	{
		// The cast throws for an object that is not a SpreadsheetColor, unlike equals, which
		// returns false.
		return this.equalsColor((SpreadsheetColor)obj);
	}
}
