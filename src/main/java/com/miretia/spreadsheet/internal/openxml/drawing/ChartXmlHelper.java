/*
 * Converts chart settings between enum constants and the short attribute strings used in chart
 * XML, and reads and writes chart fragments: number formats, cached references, literal series,
 * series titles and text bodies. Parse methods run null input through emptyIfNull first; most fall
 * back to a default for unknown text, but parseAxisPosition and parseDataLabelPosition throw.
 * Format methods throw for any constant they do not list. Writers open nested elements on zzf, and
 * the bare zzbInternal() calls are the closers that the inline comments pair with each opened
 * element, so the calls must stay balanced and in order. readTextBody and writeTextBody share
 * state through the textProperties store under keys such as txPr/p and txPr/bodyPr/..., and
 * writeTextBody also reads keys such as originalText, originalRich, originalRotation and
 * originalVertical, which nothing here sets.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

import com.miretia.internal.core.collections.zzj;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzbg;
import com.miretia.internal.core.zzo;
import com.miretia.internal.openxml.xml.zza;
import com.miretia.internal.openxml.xml.zzf;
import com.miretia.spreadsheet.charts.AxisLabelsPosition;
import com.miretia.spreadsheet.charts.AxisType;
import com.miretia.spreadsheet.charts.ChartGrouping;
import com.miretia.spreadsheet.charts.ChartLegendPosition;
import com.miretia.spreadsheet.charts.ChartTitleDirection;
import com.miretia.spreadsheet.charts.DataLabelPosition;
import com.miretia.spreadsheet.charts.EmptyCellDisplayMode;
import com.miretia.spreadsheet.charts.MarkerType;
import com.miretia.spreadsheet.charts.TickMarkType;
import com.miretia.spreadsheet.charts.TimeUnit;
import com.miretia.spreadsheet.internal.charts.AxisPosition;
import com.miretia.spreadsheet.internal.openxml.zzbk;
import com.miretia.spreadsheet.internal.openxml.zzq;
import com.miretia.spreadsheet.internal.zzay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * Holds only static methods and no fields.
 */
public final class ChartXmlHelper {

    // Prevent creating instances.
    private ChartXmlHelper() {
    }

    /**
     * Only "stacked" and "percentStacked" are recognized. Any other text returns defaultValue,
     * including "standard", "clustered", empty and null, so the caller decides what the remaining
     * groupings mean.
     */
    public static ChartGrouping parseGrouping(final String value, final ChartGrouping defaultValue) {
        switch (emptyIfNull(value)) {
            case "stacked":
                return ChartGrouping.STACKED;
            case "percentStacked":
                return ChartGrouping.PERCENT_STACKED;
            default:
                return defaultValue;
        }
    }

    /**
     * Covers all four constants. Because parseGrouping hands "standard" and "clustered" to the
     * caller's default, writing one of them and reading it back gives that constant only when the
     * default passed in matches it.
     */
    public static String formatGrouping(final ChartGrouping value) {
        switch (value) {
            case STANDARD:
                return "standard";
            case CLUSTERED:
                return "clustered";
            case STACKED:
                return "stacked";
            case PERCENT_STACKED:
                return "percentStacked";
            default:
                // A null value never gets here: switching on a null enum throws
                // NullPointerException before any case is tested.
                throw zzq.zzaInternal(value);
        }
    }

    /**
     * Unknown, empty or null text falls back to RIGHT, the same constant that "r" gives.
     */
    public static ChartLegendPosition parseLegendPosition(final String value) {
        switch (emptyIfNull(value)) {
            case "b":
                return ChartLegendPosition.BOTTOM;
            case "l":
                return ChartLegendPosition.LEFT;
            case "r":
                return ChartLegendPosition.RIGHT;
            case "t":
                return ChartLegendPosition.TOP;
            case "tr":
                return ChartLegendPosition.TOP_RIGHT;
            default:
                return ChartLegendPosition.RIGHT;
        }
    }

    public static String formatLegendPosition(final ChartLegendPosition value) {
        switch (value) {
            case BOTTOM:
                return "b";
            case LEFT:
                return "l";
            case RIGHT:
                return "r";
            case TOP:
                return "t";
            case TOP_RIGHT:
                return "tr";
            default:
                throw zzq.zzaInternal(value);
        }
    }

    /**
     * Only "gap" and "span" select other modes. "zero", empty, null and unknown text all fall
     * through to ZERO.
     */
    public static EmptyCellDisplayMode parseEmptyCellDisplayMode(final String value) {
        switch (emptyIfNull(value)) {
            case "gap":
                return EmptyCellDisplayMode.GAPS;
            case "span":
                return EmptyCellDisplayMode.CONNECT_DATA_POINTS_WITH_LINE;
            case "zero":
            default:
                return EmptyCellDisplayMode.ZERO;
        }
    }

    public static String formatEmptyCellDisplayMode(final EmptyCellDisplayMode value) {
        switch (value) {
            case ZERO:
                return "zero";
            case GAPS:
                return "gap";
            case CONNECT_DATA_POINTS_WITH_LINE:
                return "span";
            default:
                throw zzq.zzaInternal(value);
        }
    }

    /**
     * The vertical-text kind is checked first, and the rotation counts only when the text matches
     * none of the listed cases. For example, "horz" with rotation 5400000 gives ROTATE_90, and
     * "vert" with rotation -5400000 still gives ROTATE_90 because the text wins. Any rotation
     * other than exactly 5400000 or -5400000, such as 2700000, gives HORIZONTAL.
     */
    public static ChartTitleDirection parseTitleDirection(final String sourceText, final int rotation) {
        switch (emptyIfNull(sourceText)) {
            case "vert":
            case "eaVert":
            case "mongolianVert":
                return ChartTitleDirection.ROTATE_90;
            case "vert270":
                return ChartTitleDirection.ROTATE_270;
            case "wordArtVert":
            case "wordArtVertRtl":
                return ChartTitleDirection.STACKED;
            default:
                if (rotation == 5400000) {
                    return ChartTitleDirection.ROTATE_90;
                }
                if (rotation == -5400000) {
                    return ChartTitleDirection.ROTATE_270;
                }
                return ChartTitleDirection.HORIZONTAL;
        }
    }

    /**
     * Mirrors parseTitleDirection. The two rotated directions set "horz" plus a rotation of
     * 5400000 or -5400000, so parsing those two values again gives the same direction back.
     * HORIZONTAL and STACKED make no rotation call.
     */
    public static void applyTitleDirection(final ChartTitleDirection value, final zze textBody) {
        switch (value) {
            case HORIZONTAL:
                textBody.zzbInternal("horz");
                break;
            case ROTATE_90:
                textBody.zzbInternal("horz");
                textBody.zzaInternal(5400000);
                break;
            case ROTATE_270:
                textBody.zzbInternal("horz");
                textBody.zzaInternal(-5400000);
                break;
            case STACKED:
                textBody.zzbInternal("wordArtVert");
                break;
            default:
                throw zzq.zzaInternal(value);
        }
    }

    /**
     * Collapses "b" and "l" into one constant and "r" and "t" into the other. Unlike most parsers
     * here, unknown or null text throws, built by zzq.zzaInternal from the class name and the
     * text, which is empty for null.
     */
    public static AxisPosition parseAxisPosition(final String value) {
        switch (emptyIfNull(value)) {
            case "b":
            case "l":
                return AxisPosition.BOTTOM_OR_LEFT;
            case "r":
            case "t":
                return AxisPosition.TOP_OR_RIGHT;
            default:
                throw zzq.zzaInternal(AxisPosition.class.getName(), emptyIfNull(value));
        }
    }

    /**
     * The horizontal flag picks the letter that parseAxisPosition collapsed. For example,
     * TOP_OR_RIGHT gives "t" when horizontal is true and "r" when it is false, so the caller must
     * know the axis orientation to write back the original letter.
     */
    public static String formatAxisPosition(final AxisPosition value, final boolean horizontal) {
        switch (value) {
            case BOTTOM_OR_LEFT:
                return horizontal ? "b" : "l";
            case TOP_OR_RIGHT:
                return horizontal ? "t" : "r";
            default:
                throw zzq.zzaInternal(value);
        }
    }

    /**
     * "cross", empty, null and any unknown text give CROSS.
     */
    public static TickMarkType parseTickMarkType(final String value) {
        switch (emptyIfNull(value)) {
            case "none":
                return TickMarkType.NONE;
            case "in":
                return TickMarkType.INSIDE;
            case "out":
                return TickMarkType.OUTSIDE;
            case "cross":
            default:
                return TickMarkType.CROSS;
        }
    }

    public static String formatTickMarkType(final TickMarkType value) {
        switch (value) {
            case NONE:
                return "none";
            case INSIDE:
                return "in";
            case OUTSIDE:
                return "out";
            case CROSS:
                return "cross";
            default:
                throw zzq.zzaInternal(value);
        }
    }

    /**
     * "nextTo", empty, null and any unknown text give NEXT_TO_AXIS.
     */
    public static AxisLabelsPosition parseAxisLabelsPosition(final String value) {
        switch (emptyIfNull(value)) {
            case "none":
                return AxisLabelsPosition.NONE;
            case "low":
                return AxisLabelsPosition.LOW;
            case "high":
                return AxisLabelsPosition.HIGH;
            case "nextTo":
            default:
                return AxisLabelsPosition.NEXT_TO_AXIS;
        }
    }

    public static String formatAxisLabelsPosition(final AxisLabelsPosition value) {
        switch (value) {
            case NONE:
                return "none";
            case LOW:
                return "low";
            case HIGH:
                return "high";
            case NEXT_TO_AXIS:
                return "nextTo";
            default:
                throw zzq.zzaInternal(value);
        }
    }

    /**
     * The default label shares the "days" branch, so empty, null and unknown text give DAYS.
     */
    public static TimeUnit parseTimeUnit(final String value) {
        switch (emptyIfNull(value)) {
            case "days":
            default:
                return TimeUnit.DAYS;
            case "months":
                return TimeUnit.MONTHS;
            case "years":
                return TimeUnit.YEARS;
        }
    }

    public static String formatTimeUnit(final TimeUnit value) {
        switch (value) {
            case DAYS:
                return "days";
            case MONTHS:
                return "months";
            case YEARS:
                return "years";
            default:
                throw zzq.zzaInternal(value);
        }
    }

    /**
     * Empty, null and unknown text share the "auto" branch and give AUTO.
     */
    public static MarkerType parseMarkerType(final String value) {
        switch (emptyIfNull(value)) {
            case "auto":
            default:
                return MarkerType.AUTO;
            case "circle":
                return MarkerType.CIRCLE;
            case "dash":
                return MarkerType.DASH;
            case "diamond":
                return MarkerType.DIAMOND;
            case "dot":
                return MarkerType.DOT;
            case "none":
                return MarkerType.NONE;
            case "picture":
                return MarkerType.PICTURE;
            case "plus":
                return MarkerType.PLUS;
            case "square":
                return MarkerType.SQUARE;
            case "star":
                return MarkerType.STAR;
            case "triangle":
                return MarkerType.TRIANGLE;
            case "x":
                return MarkerType.X;
        }
    }

    /**
     * AUTO has no case here and reaches the default throw, so callers must not pass it.
     */
    public static String formatMarkerType(final MarkerType value) {
        switch (value) {
            case CIRCLE:
                return "circle";
            case DASH:
                return "dash";
            case DIAMOND:
                return "diamond";
            case DOT:
                return "dot";
            case NONE:
                return "none";
            case PICTURE:
                return "picture";
            case PLUS:
                return "plus";
            case SQUARE:
                return "square";
            case STAR:
                return "star";
            case TRIANGLE:
                return "triangle";
            case X:
                return "x";
            default:
                throw zzq.zzaInternal(value);
        }
    }

    /**
     * Unlike most parsers in this class, there is no fallback: empty, null and unknown text throw
     * UnsupportedOperationException.
     */
    public static DataLabelPosition parseDataLabelPosition(final String value) {
        switch (emptyIfNull(value)) {
            case "bestFit":
                return DataLabelPosition.BEST_FIT;
            case "b":
                return DataLabelPosition.BOTTOM;
            case "ctr":
                return DataLabelPosition.CENTER;
            case "inBase":
                return DataLabelPosition.INSIDE_BASE;
            case "inEnd":
                return DataLabelPosition.INSIDE_END;
            case "l":
                return DataLabelPosition.LEFT;
            case "outEnd":
                return DataLabelPosition.OUTSIDE_END;
            case "r":
                return DataLabelPosition.RIGHT;
            case "t":
                return DataLabelPosition.TOP;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static String formatDataLabelPosition(final DataLabelPosition value) {
        switch (value) {
            case BEST_FIT:
                return "bestFit";
            case BOTTOM:
                return "b";
            case CENTER:
                return "ctr";
            case INSIDE_BASE:
                return "inBase";
            case INSIDE_END:
                return "inEnd";
            case LEFT:
                return "l";
            case OUTSIDE_END:
                return "outEnd";
            case RIGHT:
                return "r";
            case TOP:
                return "t";
            default:
                throw zzq.zzaInternal(value);
        }
    }

    /**
     * Gives the chart XML element name for each axis kind; this class has no matching parse
     * method.
     */
    public static String formatAxisType(final AxisType value) {
        switch (value) {
            case CATEGORY:
                return "catAx";
            case DATE:
                return "dateAx";
            case VALUE:
                return "valAx";
            default:
                throw zzq.zzaInternal(value);
        }
    }

    /**
     * Writes c:numFmt unless zzaw.zzaInternal(sourceFormat) is true and isLinked is not
     * Optional.of(false). If the format is rejected by that check but isLinked is false, "General"
     * is used as formatCode. Example: ("0.00", empty) writes formatCode 0.00 with no sourceLinked.
     * isLinked itself must be non-null, since equals is called on it.
     */
    public static void writeNumberFormat(final zzf writer, final String sourceFormat, final Optional<Boolean> isLinked) {
        boolean xIsEmpty = zzaw.zzaInternal(sourceFormat);
        // True only when a value is present and it is false; Optional.empty() and
        // Optional.of(true) both give false.
        boolean notLinked = isLinked.equals(Optional.of(false));
        if (!xIsEmpty || notLinked) {
            writer.zzaInternal("c:numFmt");
            writer.zzbInternal("formatCode", (Object) zzbk.zzbInternal(xIsEmpty ? "General" : sourceFormat));

            // sourceLinked appears only when isLinked holds a value, so an empty Optional leaves
            // the attribute out entirely.
            if (isLinked.isPresent()) {
                writer.zzbInternal("sourceLinked", isLinked.get());
            }

            // Closes the c:numFmt opened above, and only inside the branch that opened it.
            writer.zzbInternal();
        }
    }

    /**
     * Prefixes '=' so a stored reference reads as a formula; for example "Sheet1!$A$1" becomes
     * "=Sheet1!$A$1". If zzaw.zzaInternal(value) is true, the value is returned as given.
     */
    public static String toFormula(final String value) {
        if (zzaw.zzaInternal(value)) {
            return value;
        }
        // Value is formula.
        return '=' + value;
    }

    /**
     * Keeps literal text from being taken as a formula when it is read back through readText.
     */
    public static String escapeFormula(final String value) {
        if (zzaw.zzaInternal(value)) {
            return value;
        }
        // Text starting with '=' is quoted so it isn't read back as a formula.
        else if (value.startsWith("=")) {
            // Example: the text =a"b becomes ="=a""b": the inner quote is doubled and the whole
            // value is wrapped in quotes after a leading '='.
            return "=\"" + value.replace("\"", "\"\"") + "\"";
        }
        // Don't modify other values.
        else {
            return value;
        }
    }

    /**
     * Each c:v value written by the writers below passes through this call. writeNumberFormat
     * calls zzbk.zzbInternal directly for formatCode.
     */
    private static String encodeText(final String encodedString) {
        return zzbk.zzbInternal(encodedString);
    }

    /**
     * Returns the text of the first child whose name zzaw.zzaInternal matches to "f", or null when
     * there is none. readText and readSeriesData both depend on this null result to mean no
     * formula.
     */
    public static String readFormula(final zza element) {
        for (Iterator<zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext();) {
            zza e = iter.next();
            if (zzaw.zzaInternal(e.zzaInternal(), "f")) {
                return e.zzfInternal();
            }
        }
        return null;
    }

    /**
     * Emits c:strRef or c:numRef with the formula in c:f, then a cache whose ptCount comes from
     * zzj.zzcInternal(values). A c:pt is written for each non-null value, and its idx is the
     * value's position in the sequence.
     */
    private static <T> void writeReference(final zzf writer, final String formula, final boolean isText, final Iterable<T> values) {
        writer.zzaInternal("c:" + (isText ? "strRef" : "numRef"));

        writer.zzaInternal("c:f", (Object) formula);

        writer.zzaInternal("c:" + (isText ? "strCache" : "numCache"));

        writer.zzaInternal("c:ptCount", "val", zzj.zzcInternal(values));

        // i advances for null entries too, so skipped points leave gaps in idx. For example, [1.0,
        // null, 3.0] writes points with idx 0 and 2, which readCachePoints can place back into
        // slots 0 and 2.
        int i = 0;
        for (T value : values) {
            if (value != null) {
                writer.zzaInternal("c:pt");
                writer.zzbInternal("idx", i);
                writer.zzaInternal("c:v", (Object) encodeText(com.miretia.internal.core.zzc.zzbInternal(value, Locale.ROOT)));
                writer.zzbInternal(); // pt
            }

            i++;
        }

        writer.zzbInternal(); // strCache || numCache
        writer.zzbInternal(); // strRef || numRef
    }

    /**
     * Writes a cache of at most one point. A non-null value gives ptCount 1 and a single point at
     * idx 0. A null value leaves c:strCache with no ptCount and no points.
     */
    public static void writeStringReference(final zzf writer, final String formula, final String value) {
        writer.zzaInternal("c:strRef");

        writer.zzaInternal("c:f", (Object) formula);

        writer.zzaInternal("c:strCache");

        if (value != null) {
            writer.zzaInternal("c:ptCount", "val", 1);

            writer.zzaInternal("c:pt");
            writer.zzbInternal("idx", 0);
            writer.zzaInternal("c:v", (Object) encodeText(com.miretia.internal.core.zzc.zzbInternal(value, Locale.ROOT)));
            writer.zzbInternal(); // pt
        }

        writer.zzbInternal(); // strCache
        writer.zzbInternal(); // strRef
    }

    /**
     * The first strRef or v child decides the result. For example, a strRef whose f is Sheet1!$B$1
     * gives "=Sheet1!$B$1". A literal v of "=Total" gives "=\"=Total\"", so a leading '=' always
     * marks a formula. Returns null when neither child is present.
     */
    public static String readText(final zza element) {
        for (Iterator<zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext();) {
            zza e = iter.next();
            switch (e.zzaInternal()) {
                case "strRef":
                    return toFormula(readFormula(e));
                case "v":
                    return escapeFormula(zzbk.zzaInternal(e.zzfInternal()));
            }
        }
        return null;
    }

    /**
     * Nothing is written, not even c:tx, when zzaw.zzaInternal(text) is true. Otherwise the text
     * is split by zzgInternal. A non-null strLit is written as a plain c:v. Otherwise a string
     * reference is written in which the strCache result becomes the c:f formula and the formula
     * parameter becomes the single cached value, matching the argument order of
     * writeStringReference.
     */
    public static void writeSeriesText(final zzf writer, final String text, final String formula) {
        if (zzaw.zzaInternal(text)) {
            return;
        }

        writer.zzaInternal("c:tx");

        zzay title = com.miretia.spreadsheet.internal.zzaw.zzgInternal(text);
        String strCache = title.zzbInternal();
        String strLit = title.zzaInternal();
        if (strLit != null) {
            writer.zzaInternal("c:v", (Object) encodeText(strLit));
        } else {
            writeStringReference(writer, strCache, formula);
        }

        writer.zzbInternal(); // tx
    }

    /**
     * The first matching child decides the result. References yield only the formula, with null
     * points, and the cached values inside a reference are not read. Literals yield only the
     * points, with a null formula. If no such child exists, both parts are null.
     */
    public static <T> zzc<T> readSeriesData(final zza element, final Function<String, T> creator) {
        for (Iterator<zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext();) {
            zza e = iter.next();
            switch (e.zzaInternal()) {
                case "numRef":
                case "strRef":
                case "multiLvlStrRef": // Multi level reference is treated as a simple string reference.
                    return new zzc<T>(readFormula(e), null);
                case "numLit":
                case "strLit":
                    return new zzc<T>(null, readCachePoints(e, creator));
            }
        }

        return new zzc<T>(null, null);
    }

    /**
     * A formula for which zzaw.zzaInternal is false selects a string reference with cached values;
     * otherwise the values are written inline as a string literal.
     */
    public static void writeStringSeries(final zzf writer, final String formula, final Iterable<String> values) {
        if (!zzaw.zzaInternal(formula)) {
            writeReference(writer, formula, true, values);
        } else {
            writeLiteral(writer, true, values);
        }
    }

    /**
     * Same choice as writeStringSeries, but the elements are numRef, numCache and numLit.
     */
    public static void writeNumberSeries(final zzf writer, final String formula, final Iterable<Optional<Double>> values) {
        if (!zzaw.zzaInternal(formula)) {
            writeReference(writer, formula, false, values);
        } else {
            writeLiteral(writer, false, values);
        }
    }

    /**
     * ptCount adds that many placeholders from creator.apply(null), and each pt then fills its idx
     * slot, so creator must accept null. Example: ptCount 3 followed by a pt with idx 1 and v "5"
     * gives [c(null), c("5"), c(null)]. Placeholders are replaced only when ptCount comes before
     * the points. A pt whose idx is at or past the list size is appended at the end, not at idx:
     * idx 5 on a list of size 2 lands at position 2.
     */
    private static <T> List<T> readCachePoints(final zza element, final Function<String, T> creator) {
        final List<T> values = new ArrayList<>();

        for (final Iterator<zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext();) {
            final zza e = iter.next();

            switch (e.zzaInternal()) {
                case "ptCount":
                    int count = e.zzcInternal("val");
                    for (int i = 0; i < count; i++) {
                        values.add(creator.apply(null));
                    }
                    break;
                case "pt":
                    int index = e.zzcInternal("idx");
                    // Stays null when the pt has no v child; if there are several v children, the
                    // last one wins.
                    String str = null;
                    for (final Iterator<zza> iter2 = e.zzcInternal().zzaInternal(); iter2.hasNext();) {
                        final zza e2 = iter2.next();
                        switch (e2.zzaInternal()) {
                            case "v":
                                str = zzbk.zzaInternal(e2.zzfInternal());
                                break;
                        }
                    }
                    // Points with a negative index are skipped, points past the current list are added,
                    // otherwise the placeholder is replaced.
                    if (index < 0) {
                        break;
                    }
                    if (index >= values.size()) {
                        values.add(creator.apply(str));
                    } else {
                        values.set(index, creator.apply(str));
                    }
                    break;
            }
        }

        return values;
    }

    /**
     * Same point layout as writeReference, but without c:f or a cache wrapper. The points are
     * written directly inside c:strLit or c:numLit.
     */
    private static <T> void writeLiteral(final zzf writer, final boolean isText, final Iterable<T> values) {
        writer.zzaInternal("c:" + (isText ? "strLit" : "numLit"));

        writer.zzaInternal("c:ptCount", "val", zzj.zzcInternal(values));

        int i = 0;
        for (T value : values) {
            if (value != null) {
                writer.zzaInternal("c:pt");
                writer.zzbInternal("idx", i);
                writer.zzaInternal("c:v", (Object) encodeText(com.miretia.internal.core.zzc.zzbInternal(value, Locale.ROOT)));
                writer.zzbInternal(); // pt
            }

            i++;
        }

        writer.zzbInternal(); // strLit || numLit
    }

    /**
     * Builds the text body from bodyPr, p and lstStyle children, ignoring any other children.
     * Paragraph XML is appended verbatim, while lstStyle XML passes through originalXmlProvider
     * before it is saved. The plain text passed to the textBody is the paragraphs' run text joined
     * by appendParagraphText.
     */
    public static zze readTextBody(final zza element, final boolean isRich, final com.miretia.internal.openxml.zza.zzc textProperties, final Function<String, String> originalXmlProvider) {
        final zze textBody = new zze();
        textBody.zzaInternal(isRich);

        final StringBuilder sbRch = new StringBuilder();
        final StringBuilder sbTxt = new StringBuilder();

        for (Iterator<zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext();) {
            zza e = iter.next();
            switch (e.zzaInternal()) {
                case "bodyPr":
                    readBodyProperties(e, textBody, textProperties, originalXmlProvider);
                    break;
                // Paragraphs are kept as raw XML, and their plain text is collected separately.
                case "p":
                    final String s = e.zzdInternal();
                    sbRch.append(s);
                    // The raw paragraph string is handed to zza.zzaInternal with a callback, so
                    // the text is collected from the same XML that was saved into sbRch.
                    zza.zzaInternal(s, paragraph -> appendParagraphText(paragraph, sbTxt));
                    break;
                case "lstStyle":
                    // Just save list styles, but don't parse them
                    textProperties.zzaInternal("txPr/lstStyle", originalXmlProvider.apply(e.zzdInternal()));
                    break;
            }
        }

        // Set even when there were no paragraphs, in which case it is an empty string.
        // writeTextBody writes this value back when rich text is unchanged, or in the non-rich
        // case when its saved-paragraph condition holds.
        textProperties.zzaInternal("txPr/p", sbRch.toString());

        textBody.zzaInternal(sbTxt.toString());

        return textBody;
    }

    /**
     * Writes bodyPr, then the saved list styles, then the paragraphs. In the non-rich case,
     * smartRich decides whether saved paragraphs are reused.
     */
    public static void writeTextBody(final zzf writer, final zze textBody, final boolean smartRich, final com.miretia.internal.openxml.zza.zzc textProperties) {
        // Rich text is written as "c:rich", other text as "c:txPr".
        writer.zzaInternal("c:" + (textBody.zzaInternal() ? "rich" : "txPr"));

        writeBodyProperties(writer, textBody, textProperties);

        // List styles are just saved without parsing.
        writer.zzcInternal(textProperties.zzaInternal("txPr/lstStyle"));

        if (textBody.zzaInternal()) {// Unchanged rich text keeps its original paragraphs, otherwise each line becomes a new paragraph.
            // Objects.equals treats two nulls as equal, so a null text with no stored originalText
            // also counts as unchanged.
            if (Objects.equals(textBody.zzbInternal(), textProperties.zzaInternal("originalText"))) {
                writer.zzcInternal(textProperties.zzaInternal("txPr/p"));
            } else {
                // The limit of -1 keeps trailing empty strings. For example, "A\r\nB\r\n" yields
                // three paragraphs: A, B and an empty one. A lone '\r' inside a line becomes a
                // line break in writeParagraph.
                final String[] lines = textBody.zzbInternal().split("\r\n", -1);
                for (final String line : lines) {
                    writeParagraph(writer, line);
                }
            }
        } else {
            // Because && binds tighter than ||, the test reads as (smartRich and originalText
            // rejected by zzaw.zzaInternal) or no originalRich stored. A missing originalRich
            // alone is enough to reuse the saved paragraphs.
            String txPrP = textProperties.zzaInternal("txPr/p");
            // Saved paragraphs are written only if the original text is empty in smart rich mode or no rich text was read,
            // otherwise an empty paragraph is written.
            if (smartRich && zzaw.zzaInternal(
                    textProperties.zzaInternal("originalText")) || textProperties.zzaInternal(
                    "originalRich") == null) {
                writer.zzcInternal(txPrP != null ? txPrP : "<a:p xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\">"
                        + "<a:pPr>"
                        + "<a:defRPr/>"
                        + "</a:pPr>"
                        + "<a:endParaRPr/>"
                        + "</a:p>");
            } else {
                writer.zzcInternal("<a:p xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\">"
                        + "<a:pPr>"
                        + "<a:defRPr/>"
                        + "</a:pPr>"
                        + "<a:endParaRPr/>"
                        + "</a:p>");
            }
        }

        writer.zzbInternal(); // txPr || rich
    }

    // Reads rotation and vertical type from bodyPr, and keeps the other attributes and child elements as raw text.
    private static void readBodyProperties(final zza element, final zze textBody, final com.miretia.internal.openxml.zza.zzc textProperties, final Function<String, String> originalXmlProvider) {
        // A missing rot attribute gives 0, which parseTitleDirection treats as no rotation.
        textBody.zzaInternal(element.zzaInternal("rot", 0));
        textBody.zzbInternal(element.zzaInternal("vert"));
        // Other attributes are packed as key|value pairs joined by '|'. For example, wrap="square"
        // and anchor="ctr" become "wrap|square|anchor|ctr", which writeBodyProperties splits back
        // into pairs.
        final StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> attribute : element.zzbInternal()) {
            switch (attribute.getKey()) {
                case "rot":
                case "vert":
                    // Already parsed.
                    break;
                default:
                    if (sb.length() > 0) {
                        sb.append('|');
                    }
                    sb.append(attribute.getKey()).append('|').append(attribute.getValue());
                    break;
            }
        }

        // The key is stored only when at least one other attribute exists; writeBodyProperties
        // passes a missing key through emptyIfNull.
        if (sb.length() > 0) {
            textProperties.zzaInternal("txPr/bodyPr/attributes", sb.toString());
        }

        // Each child is saved under "txPr/bodyPr/" plus its name, after passing through
        // originalXmlProvider. writeBodyProperties writes back every entry under that prefix
        // except the attributes entry.
        for (Iterator<zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext();) {
            final zza e = iter.next();

            textProperties.zzaInternal("txPr/bodyPr/" + e.zzaInternal(), originalXmlProvider.apply(e.zzdInternal()));
        }
    }

    private static void writeBodyProperties(final zzf writer, final zze textBody, final com.miretia.internal.openxml.zza.zzc textProperties) {
        writer.zzaInternal("a:bodyPr");

        // Items are read two at a time as name and value. An odd count would make list.get(i + 1)
        // go out of range.
        final List<String> list = zzaw.zzfInternal(emptyIfNull(textProperties.zzaInternal("txPr/bodyPr/attributes")), "\\|");
        for (int i = 0; i < list.size(); i += 2) {
            writer.zzbInternal(list.get(i), (Object) list.get(i + 1));
        }

        String vert;
        String rot = null;

        String originalRotation = textProperties.zzaInternal("originalRotation");
        // Missing stored rotation text counts as 0; any other text is converted to an int by
        // zzbg.zzaInternal.
        int originalRotationVal = zzaw.zzaInternal(originalRotation) ? 0 : zzbg.zzaInternal(originalRotation, Integer.class).intValue();

        // If title direction has changed, we need to save changed direction.
        if (parseTitleDirection(textProperties.zzaInternal("originalVertical"),
                originalRotationVal) != parseTitleDirection(textBody.zzdInternal(), textBody.zzcInternal())) {
            vert = textBody.zzdInternal();
            // A rotation of 0 leaves rot null, so no rot attribute is written.
            if (textBody.zzcInternal() != 0) {
                rot = zzo.zzaInternal(textBody.zzcInternal(), Locale.ROOT);
            }
        } else {
            vert = textProperties.zzaInternal("originalVertical");
            rot = textProperties.zzaInternal("originalRotation");
        }

        if (!zzaw.zzaInternal(rot)) {
            writer.zzbInternal("rot", (Object) rot);
        }
        // The check on zzaw.zzaInternal comes first, so equals is reached only when that check is
        // false; "horz" itself is never written.
        if (!zzaw.zzaInternal(vert) && !vert.equals("horz")) {
            writer.zzbInternal("vert", (Object) vert);
        }

        // Saved child elements follow the attributes. The entry matched to "attributes" shares
        // this prefix, but it holds the packed string already written above, so it is skipped.
        for (Map.Entry<String, String> e : textProperties.zzbInternal("txPr/bodyPr/")) {
            if (!zzaw.zzaInternal(e.getKey(), "attributes")) {
                writer.zzcInternal(e.getValue());
            }
        }

        writer.zzbInternal(); // bodyPr
    }

    // Appends the text of the paragraph's runs, or '\r' if a break element is found,
    // and "\r\n" before each next paragraph.
    private static void appendParagraphText(final zza element, final StringBuilder sb) {
        // Example: paragraph one with runs "A", a br and "B", followed by paragraph two with run
        // "C", gives "A\rB\r\nC". writeTextBody splits on "\r\n" and writeParagraph splits on
        // '\r', so the same structure can be written back.
        if (sb.length() > 0) {
            sb.append("\r\n");
        }

        for (Iterator<zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext();) {
            zza e = iter.next();
            switch (e.zzaInternal()) {
                case "r":
                    sb.append(readRunText(e));
                    break;
                // Field elements contribute their text the same way runs do.
                case "fld":
                    sb.append(readRunText(e));
                    break;
                case "br":
                    sb.append('\r');
                    break;
            }
        }
    }

    // Writes a paragraph with default run properties; each '\r' in the text becomes a line break.
    private static void writeParagraph(final zzf writer, final String text) {
        writer.zzaInternal("a:p");
        writer.zzaInternal("a:pPr");
        writer.zzbInternal("a:defRPr");
        writer.zzbInternal(); // pPr
        // Only segments after the first get a preceding break. For example, "A\rB" writes run A, a
        // br, then run B. An empty text still writes one empty run, because splitting "" with
        // limit -1 yields one empty string.
        boolean isFistRun = true;
        for (final String s : text.split("[\\r]", -1)) {
            if (isFistRun) {
                isFistRun = false;
            } else {
                writer.zzbInternal("a:br");
            }
            writeRun(writer, s);
        }
        writer.zzbInternal(); // a:p
    }

    /**
     * Returns the first t child's text, or "" when there is none, never null, so callers can
     * append the result directly.
     */
    private static String readRunText(final zza element) {
        for (Iterator<zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext();) {
            zza e = iter.next();
            if (zzaw.zzaInternal(e.zzaInternal(), "t")) {
                return e.zzfInternal();
            }
        }
        return "";
    }

    /**
     * The run gets no run properties; only the a:t text is written.
     */
    private static void writeRun(final zzf writer, final String text) {
        writer.zzaInternal("a:r");
        writer.zzaInternal("a:t", (Object) text);
        writer.zzbInternal(); // r
    }

    /**
     * The string switches above need this, because switching on a null String throws
     * NullPointerException; an empty string reaches each switch's default case instead.
     */
    private static String emptyIfNull(final String value) {
        return value != null ? value : "";
    }
}
