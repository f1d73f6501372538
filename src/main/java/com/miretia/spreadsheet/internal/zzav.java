package com.miretia.spreadsheet.internal;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.ExcelFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Arrays;

public final class zzav {

	private static final char[] Digits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	private static final char[] SpaceChars = new char[] { ' ' };

	/**
	 * Calculates string size, padded by 5 pixels in each direction.
	 * 
	 * <param name="text">Text to be measured</param>
	 * <param name="font">Font which is used on text</param>
	 * <returns>Calculated size</returns>
	 */
	public static Dimension zzaInternal(String text, ExcelFont font) {
		// Empty text measures as zero size, with no padding added.
		if (zzaw.zzaInternal(text)) {
			return new Dimension();
		}
		Font fontType = createFont(font);

		AffineTransform affinetransform = new AffineTransform();
		FontRenderContext frc = new FontRenderContext(affinetransform, true, true);
		// Bounds are truncated to whole pixels before the 5-pixel padding is added.
		int textwidth = (int) (fontType.getStringBounds(text, frc).getWidth());
		int textheight = (int) (fontType.getStringBounds(text, frc).getHeight());

		return new Dimension(textwidth + 5, textheight + 5);
	}

	/**
	 * Calculates string size.
	 * 
	 * <param name="text">Text to be measured</param>
	 * <param name="font">Font which is used on text</param>
	 * <returns>Calculated size</returns>
	 */
	public static Dimension zzaInternal(String text, ExcelFont font, Graphics g) {

		FontMetrics metrics = g.getFontMetrics(createFont(font));

		return new Dimension(metrics.stringWidth(text), metrics.getHeight());
	}

	// Measures text with the given graphics; always reports 1 through isFirstBufferItem.
	public static Dimension zzaInternal(String text, ExcelFont font, Graphics g, Dimension lastSize,
			zzad<Integer> isFirstBufferItem) {

		// This is always set to 1, and lastSize is never read.
		isFirstBufferItem.zzaInternal(1);
		return zzaInternal(text, font, g);
	}

	/**
	 * Creates new instance of <see cref="Graphics"/> class.
	 * 
	 * <returns>Created instance</returns>
	 */
	public static Graphics zzaInternal() {
		// A 1x1 image provides a Graphics object for font metrics without a display.
		return (new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)).createGraphics();
	}

	/**
	 * Calculates column width in 1/256 of a character unit.
	 * 
	 * <param name="width">Column width in pixels</param>
	 * <param name="font">The used font in the column</param>
	 * <returns>Column width in 1/256 of a character unit</returns>
	 */
	public static int zzaInternal(int width, ExcelFont font) {
		double digitWidth = zzbInternal(font);

		return pixelsToColumnWidth(width, digitWidth);
	}

	/**
	 * Calculates column width in 1/256 of a character unit.
	 * 
	 * <param name="width">Column width in pixels</param>
	 * <param name="digitWidth">Digit width of used font</param>
	 * <returns>Column width in 1/256 of a character unit</returns>
	 */
	private static int pixelsToColumnWidth(int width, double digitWidth) {
		double characterWidth = toCharacterWidth(width, digitWidth);

		// Adds 5 pixels of padding back before scaling. For example, 64 pixels with a digit width
		// of 7 gives 8.43 characters, and (8.43*7+5)*256/7 truncates to 2341.
		return (int) ((characterWidth * digitWidth + 5) * 256 / digitWidth);
	}

	/**
	 * Converts column width in 1/256 of a character unit to pixels.
	 * 
	 * <param name="columnWidth">Column width to be converted.</param>
	 * <param name="digitWidth">Width of digit, used to calculate width.</param>
	 * <param name="pixelOffset">Offset which is added to the calculated width.</param>
	 */
	public static int zzaInternal(int columnWidth, double digitWidth, int pixelOffset) {
		// Adds about half a pixel, in 1/256 units, before truncating, so the result is rounded
		// rather than cut down.
		int characterWidth = (int) (128 / digitWidth);

		return ((int) (((columnWidth + characterWidth) * digitWidth) / 256)) + pixelOffset;
	}

	/**
	 * Converts pixel width to the character count.
	 * 
	 * <param name="width">Width of the character</param>
	 * <param name="digitWidth">Character width in pixels</param>
	 * <returns>The character count</returns>
	 */
	private static double toCharacterWidth(int width, double digitWidth) {
		// Rounds to hundredths of a character.
		return (int) (((width - 5) * 100) / digitWidth + 0.5) / (double) 100;
	}

	// to create Font type
	private static Font createFont(ExcelFont font) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] fontNames = ge.getAvailableFontFamilyNames();
		Font f;

		// Fonts not installed locally fall back to SansSerif, so measurements depend on the host's
		// fonts.
		if (Arrays.asList(fontNames).contains(font.getName()))
			f = new Font(font.getName(), getFontStyle(font), (int) (font.getSize() / 20f));
		else
			f = new Font("SansSerif", getFontStyle(font), (int) (font.getSize() / 20f));

		return f;
	}

	// for getting Fontstyle for font type
	private static int getFontStyle(ExcelFont font) {
		int ft = Font.PLAIN;

		// A weight above 550 is treated as bold.
		if (font.getWeight() > 550)
			ft |= Font.BOLD;
		if (font.isItalic())
			ft |= Font.ITALIC;

		return ft;
	}

	/**
	 * Gets space character width in specified font.
	 * 
	 * <param name="font">Specified font.</param>
	 * <returns>Space character width in specified font</returns>
	 */
	public static float zzaInternal(ExcelFont font) {
		return getMaxCharWidth(font, SpaceChars);
	}

	/**
	 * Gets digit maximum width in specified font.
	 * 
	 * <param name="font">Specified font.</param>
	 * <returns>Digit maximum width in specified font</returns>
	 */
	public static int zzbInternal(ExcelFont font) {
		// The width is truncated to whole pixels, and column-width conversion relies on that digit
		// width.
		return (int) getMaxCharWidth(font, Digits);
	}

	/**
	 * Gets maximum width of specified characters in specified font.
	 * 
	 * <param name="font">Specified font.</param>
	 * <param name="characters">Specified characters.</param>
	 * <returns>Maximum width of specified characters</returns>
	 */
	private static float getMaxCharWidth(ExcelFont font, char[] characters) {
		return getMaxCharWidth(createFont(font), characters);
	}

	// to getting Max char width of font.
	private static float getMaxCharWidth(Font f, char[] characters) {
		float max = 0;
		Graphics g = zzaInternal();
		FontMetrics metrics = g.getFontMetrics(f);
		for (char a : characters) {
			// Each character is measured with an "M" appended, and the width of "M" is subtracted
			// later, so the result accounts for how the character sits beside a following one.
			int charwidth = metrics.stringWidth(a + "M");
			if (charwidth > max) {
				max = charwidth;
			}
		}

		// removing additional character.
		return max - metrics.stringWidth("M");
	}
}
