package com.miretia.internal.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Paper sizes by integer code, stored in twips in portrait orientation.
 */
public final class zzae
{
    /**
     * Filled once in the static block and only read afterwards. Iteration follows HashMap order,
     * not insertion order.
     */
    private static final Map<Integer, PaperSize> SIZES = new HashMap<>();

    /**
     * One twip is 1/20 point, and 1/1440 inch.
     */
    private static final double STEP = 0.05;
    /**
     * STEP converts twips to points and FINE_STEP converts twips to inches.
     */
    private static final double FINE_STEP = 0.0006944444444444445;

    // Default constructor made private to simulate static class.
    private zzae()
    {
    }

    // Mapping of supported paper sizes:
    // Key is <see cref="int"/> constant from <see cref="System.Drawing.Printing.PaperKind"/>.
    // Value is paper size in twips unit.
    static
    {
        // Each entry is width then height in twips, with width below height; findPaperSize relies
        // on this when it swaps landscape input.
        SIZES.put(1, new PaperSize(12240, 15840)); // Letter 8 1/2 x 11 in
        SIZES.put(5, new PaperSize(12240, 20160)); // Legal 8 1/2 x 14 in
        SIZES.put(7, new PaperSize(10440, 15120)); // Executive 7 1/4 x 10 1/2 in
        SIZES.put(8, new PaperSize(16839, 23814)); // A3 297 x 420 mm
        SIZES.put(9, new PaperSize(11907, 16839)); // A4 210 x 297 mm
        SIZES.put(11, new PaperSize(8391, 11907)); // A5 148 x 210 mm
        SIZES.put(12, new PaperSize(14572, 20639)); // B4 (JIS) 257 x 364 mm
        SIZES.put(17, new PaperSize(15840, 24480)); // Tabloid 11 x 17 in
        SIZES.put(27, new PaperSize(6237, 12474)); // DL Envelope 110 x 220 mm
        SIZES.put(28, new PaperSize(9185, 12984)); // C5 Envelope 162 x 229 mm
        SIZES.put(34, new PaperSize(9974, 14169)); // B5 (ISO) 176 x 250 mm
        SIZES.put(66, new PaperSize(23811, 33676)); // A2 420 x 594 mm
        SIZES.put(70, new PaperSize(5954, 8392)); // A6 105 x 148 mm
    }

    /// <summary>
    /// Returns an indication whether paper size is unsupported.
    /// </summary>
    /// <param name="paperSize"><see cref="int"/> constant from <see cref="System.Drawing.Printing.PaperKind"/></param>
    /// <returns><b>true</b> if size is not supported; otherwise <b>false</b>.</returns>
    public static boolean zzaInternal(int paperSize)
    {
        // Unknown codes must be rejected here first; the size getters pass a null entry on and
        // fail.
        return !SIZES.containsKey(paperSize);
    }

    /// <summary>
    /// Returns width of specified size and orientation.
    /// Width is returned in inches. Result has fine precision, while <see cref="GetSize"/> has standard precision.
    /// </summary>
    /// <param name="paperSize"><see cref="int"/> constant from <see cref="System.Drawing.Printing.PaperKind"/></param>
    /// <param name="isLandscape">Indicates whether return value is based on portrait or landscape mode.</param>
    /// <returns>Value from dictionary, depending on <paramref name="isLandscape"/>.</returns>
    public static double zzaInternal(int paperSize, boolean isLandscape)
    {
        // 12240 twips × 1/1440 gives 8.5 inches for a portrait Letter width.
        return firstDimension(SIZES.get(paperSize), isLandscape, FINE_STEP);
    }

    /// <summary>
    /// Returns height of specified size and orientation.
    /// Height is returned in inches. Result has fine precision, while <see cref="GetSize"/> has standard precision.
    /// </summary>
    /// <param name="paperSize"><see cref="int"/> constant from <see cref="System.Drawing.Printing.PaperKind"/></param>
    /// <param name="isLandscape">Indicates whether return value is based on portrait or landscape mode.</param>
    /// <returns>Value from dictionary, depending on <paramref name="isLandscape"/>.</returns>
    public static double zzbInternal(int paperSize, boolean isLandscape)
    {
        // Landscape returns the stored width instead, so Letter gives 15840 / 1440 = 11 inches in
        // portrait and 8.5 inches in landscape.
        return secondDimension(SIZES.get(paperSize), isLandscape, FINE_STEP);
    }

    /// <summary>
    /// Returns size of specified size and orientation.
    /// </summary>
    /// <param name="paperSize"><see cref="int"/> constant from <see cref="System.Drawing.Printing.PaperKind"/></param>
    /// <param name="isLandscape">Indicates whether return value is based on portrait or landscape mode.</param>
    /// <returns>Value from dictionary, depending on <paramref name="isLandscape"/>.</returns>
    public static zzh getSize(int paperSize, boolean isLandscape)
    {
        // Scaled to points: portrait Letter gives 12240 × 0.05 = 612 by 15840 × 0.05 = 792.
        return scaledSize(SIZES.get(paperSize), isLandscape, STEP);
    }

    /// <summary>
    /// Returns <see cref="int"/> constant from <see cref="System.Drawing.Printing.PaperKind"/> depending on given width and height.
    /// </summary>
    /// <param name="width">Width from which paper size is searched.</param>
    /// <param name="height">Height from which paper size is searched.</param>
    /// <param name="error">Resulting error based on best fitting paper size.</param>
    /// <returns>Found paper size or -1 if paper size is not found.</returns>
    public static int findPaperSize(double width, double height, zzad<Double> error)
    {
        // Sizes are stored portrait with width below height, so landscape input is swapped before
        // matching.
        if (width > height)
        {
            double tmp = width;
            width = height;
            height = tmp;
        }

        // Converts points to twips, so 612 × 792 points becomes 12240 × 15840, which is Letter.
        width /= STEP;
        height /= STEP;

        // Starting at Double.MAX_VALUE lets the first finite deviation pass.
        error.zzaInternal(Double.MAX_VALUE);
        // Stays -1 for NaN or infinite dimensions, since their deviations never compare at or
        // below the running error.
        int paperKindMatch = -1;

        // Keep the entry whose worst dimension deviation is smallest.
        for (Map.Entry<Integer, PaperSize> entry : SIZES.entrySet())
        {
            PaperSize size = entry.getValue();

            double nextWidth = Math.abs(size.width() - width);
            double nextHeight = Math.abs(size.height() - height);

            // Because ties still pass, when two entries deviate equally the one iterated later
            // wins, and HashMap order decides which that is.
            if (nextWidth <= error.zzaInternal() && nextHeight <= error.zzaInternal())
            {
                // An entry's error is its worse dimension: 12300 × 15840 twips against Letter
                // gives max(60, 0) = 60.
                error.zzaInternal(Math.max(nextWidth, nextHeight));
                paperKindMatch = entry.getKey();
            }
        }

        // The error is converted from twips back to points for the caller.
        error.zzaInternal(error.zzaInternal() * STEP);

        // Stays -1 only if every deviation exceeds Double.MAX_VALUE, so any finite input gets the
        // nearest size.
        return paperKindMatch;
    }

    /// Scales size by given amount.
    private static zzh scaledSize(PaperSize size, boolean isLandscape, double amount)
    {
        double firstDimension = firstDimension(size, isLandscape, amount);
        double secondDimension = secondDimension(size, isLandscape, amount);

        return new zzh(firstDimension, secondDimension);
    }

    private static double firstDimension(PaperSize size, boolean isLandscape, double amount)
    {
        // Landscape swaps the dimensions, so the height becomes the first dimension.
        return (isLandscape ? size.height() : size.width()) * amount;
    }

    /**
     * Counterpart of firstDimension: landscape yields the stored width.
     */
    private static double secondDimension(PaperSize size, boolean isLandscape, double amount)
    {
        return (isLandscape ? size.width() : size.height()) * amount;
    }
}
