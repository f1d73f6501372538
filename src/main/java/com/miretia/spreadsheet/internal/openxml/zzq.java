/*
 * Maps spreadsheet enums to and from their Open XML attribute strings, builds the
 * SpreadsheetException used for unsupported values, and converts between URI strings and local
 * file paths. The readers turn null into an empty string. Unmatched input then either falls back
 * to a default constant (view type, display format, totals row function) or throws through the
 * generic exception factory (cache source type, calculation type). The writers switch directly on
 * the enum, so a null argument throws NullPointerException before any branch runs.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.zzb.zzh;
import com.miretia.internal.core.zzc;
import com.miretia.spreadsheet.SpreadsheetException;
import com.miretia.spreadsheet.ViewType;
import com.miretia.spreadsheet.pivottables.PivotCacheSourceType;
import com.miretia.spreadsheet.pivottables.PivotFieldCalculationType;
import com.miretia.spreadsheet.pivottables.PivotFieldDisplayFormat;
import com.miretia.spreadsheet.tables.TotalsRowFunction;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

/**
 * Class with common convert methods (between MireTia enums and corresponding XML enums/strings).
 */
public final class zzq {

    public static final String FIRST_GUID = "{78C0D931-6437-407D-A8EE-F0AAD7539E65}";
    public static final String SECOND_GUID = "{B025F937-C7B1-47D3-B67F-A62EFF666E3E}";

    /**
     * Convert from XML string to ViewType.
     */
    public static ViewType zzaInternal(String xmlValue) {

        // Null becomes "" so the switch itself does not throw; "" and any unknown string, such as
        // "custom", fall to default and read as NORMAL.
        if (xmlValue == null) xmlValue = "";
        switch (xmlValue) {
            case "normal":
                return ViewType.NORMAL;
            case "pageLayout":
                return ViewType.PAGE_LAYOUT;
            case "pageBreakPreview":
                return ViewType.PAGE_BREAK_PREVIEW;
            default:
                return ViewType.NORMAL;
        }
    }

    /**
     * Convert from ViewType to XML string.
     */
    public static String zzaInternal(ViewType value) {
        // NORMAL shares the default branch, so any constant without its own case is written as
        // "normal".
        switch (value) {
            case NORMAL:
            default:
                return "normal";
            case PAGE_LAYOUT:
                return "pageLayout";
            case PAGE_BREAK_PREVIEW:
                return "pageBreakPreview";
        }
    }

    /**
     * Convert from XML string to PivotCacheSourceType.
     */
    public static PivotCacheSourceType zzbInternal(String value) {

        // Null is turned into "" so it reaches default and throws a SpreadsheetException instead
        // of a NullPointerException from the string switch.
        if (value == null) value = "";
        switch (value) {
            case "worksheet":
                return PivotCacheSourceType.WORKSHEET;
            case "external":
                return PivotCacheSourceType.EXTERNAL;
            case "consolidation":
                return PivotCacheSourceType.CONSOLIDATION;
            case "scenario":
                return PivotCacheSourceType.SCENARIO;
            default:
                // The Object cast selects the generic exception factory; without it the call would
                // bind to zzaInternal(String), the ViewType reader, and a ViewType cannot be
                // thrown. The resulting message names java.lang.String as the item.
                throw zzaInternal((Object) value);
        }
    }

    /**
     * Convert from PivotCacheSourceType to XML string.
     */
    public static String zzaInternal(PivotCacheSourceType value) {
        switch (value) {
            case WORKSHEET:
                return "worksheet";
            case EXTERNAL:
                return "external";
            case CONSOLIDATION:
                return "consolidation";
            case SCENARIO:
                return "scenario";
            default:
                // Reached only by a constant that has no case above; the exception then names the
                // enum class as the item.
                throw zzaInternal((Object) value);
        }
    }

    /**
     * Convert from XML string to PivotFieldCalculationType.
     */
    public static PivotFieldCalculationType zzcInternal(String value) {

        // Same null handling as the cache source reader, so null, "" and unknown strings throw
        // rather than default; matching is case-sensitive, so "Sum" also throws.
        if (value == null) value = "";
        switch (value) {
            case "sum":
                return PivotFieldCalculationType.SUM;
            case "count":
                return PivotFieldCalculationType.COUNT;
            case "average":
                return PivotFieldCalculationType.AVERAGE;
            case "max":
                return PivotFieldCalculationType.MAX;
            case "min":
                return PivotFieldCalculationType.MIN;
            case "product":
                return PivotFieldCalculationType.PRODUCT;
            case "countNums":
                return PivotFieldCalculationType.COUNT_NUMS;
            case "stdDev":
                return PivotFieldCalculationType.STD_DEV;
            case "stdDevp":
                return PivotFieldCalculationType.STD_DEVP;
            case "var":
                return PivotFieldCalculationType.VAR;
            case "varp":
                return PivotFieldCalculationType.VARP;
            default:
                throw zzaInternal((Object) value);
        }
    }

    /**
     * Convert from PivotFieldCalculationType to XML string.
     */
    public static String zzaInternal(PivotFieldCalculationType value) {
        // The eleven cases mirror the eleven in the reader above, so every listed constant
        // round-trips through both methods.
        switch (value) {
            case SUM:
                return "sum";
            case COUNT:
                return "count";
            case AVERAGE:
                return "average";
            case MAX:
                return "max";
            case MIN:
                return "min";
            case PRODUCT:
                return "product";
            case COUNT_NUMS:
                return "countNums";
            case STD_DEV:
                return "stdDev";
            case STD_DEVP:
                return "stdDevp";
            case VAR:
                return "var";
            case VARP:
                return "varp";
            default:
                throw zzaInternal((Object) value);
        }
    }

    /**
     * Convert from XML string to PivotFieldDisplayFormat.
     */
    public static PivotFieldDisplayFormat zzdInternal(String xmlValue) {

        // Unlike the calculation-type reader, unknown values do not throw: null, "" or an
        // unrecognized name all read as NORMAL. Note the shortened attribute names, for example
        // "percentDiff" for PERCENTAGE_OF_DIFFERENCE.
        if (xmlValue == null) xmlValue = "";
        switch (xmlValue) {
            case "normal":
                return PivotFieldDisplayFormat.NORMAL;
            case "difference":
                return PivotFieldDisplayFormat.DIFFERENCE;
            case "percent":
                return PivotFieldDisplayFormat.PERCENT;
            case "percentDiff":
                return PivotFieldDisplayFormat.PERCENTAGE_OF_DIFFERENCE;
            case "runTotal":
                return PivotFieldDisplayFormat.RUN_TOTAL;
            case "percentOfRow":
                return PivotFieldDisplayFormat.PERCENTAGE_OF_ROW;
            case "percentOfCol":
                return PivotFieldDisplayFormat.PERCENTAGE_OF_COLUMN;
            case "percentOfTotal":
                return PivotFieldDisplayFormat.PERCENTAGE_OF_TOTAL;
            case "index":
                return PivotFieldDisplayFormat.INDEX;
            default:
                return PivotFieldDisplayFormat.NORMAL;
        }

    }

    /**
     * Convert from PivotFieldDisplayFormat to XML string.
     */
    public static String zzaInternal(PivotFieldDisplayFormat value) {
        switch (value) {
            case NORMAL:
            default:
                return "normal";
            case DIFFERENCE:
                return "difference";
            case PERCENT:
                return "percent";
            case PERCENTAGE_OF_DIFFERENCE:
                return "percentDiff";
            case RUN_TOTAL:
                return "runTotal";
            case PERCENTAGE_OF_ROW:
                return "percentOfRow";
            case PERCENTAGE_OF_COLUMN:
                return "percentOfCol";
            case PERCENTAGE_OF_TOTAL:
                return "percentOfTotal";
            case INDEX:
                return "index";
        }
    }

    /**
     * Convert from XML string to TotalsRowFunction.
     */
    public static TotalsRowFunction zzeInternal(String value) {
        // Both "custom" and any unrecognized string, including null, read as CUSTOM, so writing
        // the result back yields "custom" rather than the original text; "countNums" maps to
        // COUNT_NUMBER.
        if (value == null) value = "";
        switch (value) {
            case "average":
                return TotalsRowFunction.AVERAGE;
            case "count":
                return TotalsRowFunction.COUNT;
            case "countNums":
                return TotalsRowFunction.COUNT_NUMBER;
            case "custom":
                return TotalsRowFunction.CUSTOM;
            case "max":
                return TotalsRowFunction.MAX;
            case "min":
                return TotalsRowFunction.MIN;
            case "none":
                return TotalsRowFunction.NONE;
            case "stdDev":
                return TotalsRowFunction.STD_DEV;
            case "sum":
                return TotalsRowFunction.SUM;
            case "var":
                return TotalsRowFunction.VAR;
            default:
                return TotalsRowFunction.CUSTOM;
        }

    }

    /**
     * Convert from TotalsRowFunction to XML string.
     */
    public static String zzaInternal(TotalsRowFunction value) {
        switch (value) {
            case AVERAGE:
                return "average";
            case COUNT:
                return "count";
            case COUNT_NUMBER:
                return "countNums";
            case CUSTOM:
                return "custom";
            case MAX:
                return "max";
            case MIN:
                return "min";
            case NONE:
                return "none";
            case STD_DEV:
                return "stdDev";
            case SUM:
                return "sum";
            case VAR:
                return "var";
            // Constants without a case are written as "custom", matching the reader's fallback.
            default:
                return "custom";
        }
    }

    /**
     * Convert from URI to local path.
     */
    public static String zzfInternal(String uriString) {
        try {
            URI uri = new URI(uriString);
            if (uri.getPath() != null && new File(uri.getPath()).isFile()) {
                return uri.getPath();
            } else {
                return uriString;
            }
        } catch (URISyntaxException e) {
            return uriString;
        }
    }

    /**
     * Convert from local path to URI.
     */
    public static String zzgInternal(String uriString) {
        try {
            URI uri = new URI(uriString);
            if (uri.isAbsolute()) {
                if (new File(uriString).isFile()) {
                    if (!uriString.startsWith("file:///")) {
                        uriString = "file:///" + uriString;
                    }
                }
                return uriString;
            }
        } catch (URISyntaxException ex) {
            // Not a valid URI; handled as a relative path below.
        }
        return "file:///" + zzh.zzcInternal(uriString);
    }

    /**
     * Creates and returns a SpreadsheetException that says that null is not supported.
     */
    public static SpreadsheetException zzaInternal() {
        return new SpreadsheetException("Null is not supported");
    }

    /**
     * Creates and returns a SpreadsheetException that informs that type value is not supported.
     */
    public static <T> SpreadsheetException zzaInternal(T value) {
        // The item shown in the message is the runtime class name of value; the value text comes
        // from zzc.zzbInternal under Locale.ROOT.
        return zzaInternal(zzc.zzbInternal(value, Locale.ROOT), value.getClass());
    }

    /**
     * Creates and returns a SpreadsheetException that informs that type value is not supported.
     */
    public static <T> SpreadsheetException zzaInternal(String value, Class<T> type) {
        // The fully qualified class name, for example "java.lang.String", becomes the item in the
        // message.
        return zzaInternal(type.getName(), value);
    }

    /**
     * Creates and returns a SpreadsheetException that informs that item and value are not supported.
     */
    public static SpreadsheetException zzaInternal(String item, String value) {

        // Locale.ROOT keeps the message text independent of the default locale.
        return new SpreadsheetException(String.format(Locale.ROOT,
                "Open XML '%1$s' with value '%2$s' is not supported.", item, value));
    }

}
