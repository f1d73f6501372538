/*
 * Formats cell values with Excel number format strings, parsing each format into a zzi and passing
 * it to zzd with the value. Instance methods keep one parser, formatter and a cache of parsed
 * formats per date system; static methods build a new parser and formatter per call and parse
 * again each time.
 */
package com.miretia.spreadsheet.internal.numberformatparser;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.SpreadsheetColor;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Internal functionality. Not part of public API.
 * <p>
 * Applies an Excel number format string to a cell value.
 */
public final class zzj {

    /**
     * Keyed by the raw format string; each entry is the parsed format or the General fallback when
     * parsing failed.
     */
    private final Map<String, zzi> sectionCache = new HashMap<>();
    private final NumberFormatParser registry = new NumberFormatParser();
    private final zzd formatter = new zzd();

    private boolean use1904DateSystem;

    public zzj(boolean use1904DateSystem) {
        this.use1904DateSystem = use1904DateSystem;
    }

    public String zzaInternal(ExcelCell cell) {
        return zzaInternal(
            cell.getValue(),
            cell.getStyle().zzaInternal(),
            new zzad<>(),
            new zzad<>());
    }

    public String zzaInternal(ExcelCell cell, zzad<NumberFormatAlignment> outAlignment, zzad<Optional<SpreadsheetColor>> outColor) {
        return zzaInternal(
            cell.getValue(),
            cell.getStyle().zzaInternal(),
            outAlignment,
            outColor);
    }

    public String zzaInternal(Object value, String numberFormat, zzad<NumberFormatAlignment> outAlignment, zzad<Optional<SpreadsheetColor>> outColor) {
        return formatValue(value, numberFormat != null ? numberFormat : "", this.use1904DateSystem, this.sectionCache, this.registry, this.formatter, outAlignment, outColor);
    }

    /**
     * Unlike the instance methods, takes the date system from the parent of the cell's zzaInternal
     * result instead of a field.
     */
    public static String zzbInternal(ExcelCell cell, zzad<NumberFormatAlignment> outAlignment, zzad<Optional<SpreadsheetColor>> outColor) {
        return formatValue(
            cell.getValue(),
            cell.getStyle().zzaInternal(),
            cell.zzaInternal().getParent().isUse1904DateSystem(),
            null,
            new NumberFormatParser(),
            new zzd(),
            outAlignment,
            outColor);
    }

    public static String zzbInternal(ExcelCell cell) {
        return formatValue(
            cell.getValue(),
            cell.getStyle().zzaInternal(),
            cell.zzaInternal().getParent().isUse1904DateSystem(),
            null,
            new NumberFormatParser(),
            new zzd(),
            new zzad<>(),
            new zzad<>());
    }
    
    public static String zzaInternal(Object value, String format, boolean use1904DateSystem) {
        return formatValue(value, format, use1904DateSystem, null, new NumberFormatParser(), new zzd(), new zzad<>(), new zzad<>());
    }
    
    private static String formatValue(
        Object value,
        String format,
        boolean use1904DateSystem,
        Map<String, zzi> sectionCache,
        NumberFormatParser registry,
        zzd formatter,
        zzad<NumberFormatAlignment> outAlignment,
        zzad<Optional<SpreadsheetColor>> outColor) {
        
        // A null value stops here, with left alignment and no color.
        if (value == null) {
            outAlignment.zzaInternal(NumberFormatAlignment.LEFT);
            outColor.zzaInternal(Optional.<SpreadsheetColor>empty());
            return "";
        }
        
        zzi section = null;

        // A format that passes the zzaw check is treated as General without parsing.
        if (zzaw.zzaInternal(format)) {
            section = NumberFormatParser.zzaInternal;
        } else if (sectionCache == null) {
            section = registry.zzaInternal(format);
            if (section == null) {
                section = NumberFormatParser.zzaInternal;
            }
        } else if (!sectionCache.containsKey(format)) {
            // A failed parse falls back to General, and that fallback is cached as well, so a bad
            // format is only parsed once per instance.
            section = registry.zzaInternal(format);
            if (section == null) {
                section = NumberFormatParser.zzaInternal;
            }
            sectionCache.put(format, section);
        }
        else {
            section = sectionCache.get(format);
        }

        String formattedValue = formatter.zzaInternal(section, use1904DateSystem, value, outAlignment, outColor);

        // When the formatter gives null, the value's default text from zzg is used instead.
        if (formattedValue != null) {
            return formattedValue;
        }

        // Fall back to the default formatting of the value.
        formattedValue = zzg.zzaInternal(value);
                
        return formattedValue;
    }
}
