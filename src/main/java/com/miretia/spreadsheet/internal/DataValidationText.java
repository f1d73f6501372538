package com.miretia.spreadsheet.internal;

import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzc;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.CellRangeCollection;
import com.miretia.spreadsheet.DataValidationType;
import com.miretia.spreadsheet.ExcelWorksheet;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Converts data validation ranges and formulas between their workbook form and the text stored in
 * a spreadsheet file: the space-separated range list (sqref) and the formula1/formula2 text.
 */
public final class DataValidationText
{
    private static final double SECONDS_PER_DAY = 86400.0;

    private DataValidationText()
    {
    }

    /**
     * Writes the ranges as a space-separated list of references without the worksheet name, for
     * example "A1:B4 D2".
     */
    public static String zzaInternal(CellRangeCollection cellRanges)
    {
        StringBuilder builder = new StringBuilder();
        for (Object item : cellRanges)
        {
            // Null entries are skipped without adding a separator.
            if (item == null)
                continue;

            if (builder.length() > 0)
                builder.append(' ');
            builder.append(((CellRange) item).getName());
        }
        return builder.toString();
    }

    /**
     * Reads a space-separated list of references into ranges of the worksheet; empty parts are
     * skipped.
     */
    public static List<CellRange> zzaInternal(String references, ExcelWorksheet worksheet)
    {
        List<CellRange> cellRanges = new ArrayList<>();
        if (references == null)
            return cellRanges;

        for (String reference : references.trim().split("\\s+"))
        {
            // An empty or blank input still splits into one empty element, and this check skips
            // it.
            if (!reference.isEmpty())
                cellRanges.add(worksheet.getCells().getSubrange(reference));
        }
        return cellRanges;
    }

    /**
     * Writes list items as an explicit comma-separated list; an item that holds a comma or a quote
     * is put in quotes with its quotes doubled, so "a,b" and c give "a,b",c.
     */
    public static String zzaInternal(Iterable<?> items)
    {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object item : items)
        {
            if (!first)
                builder.append(',');
            first = false;

            // A null item becomes an empty entry, so a, null, b gives a,,b.
            String text = item != null ? zzc.zzbInternal(item, Locale.ROOT) : "";
            if (text.indexOf(',') >= 0 || text.indexOf('"') >= 0)
                builder.append('"').append(text.replace("\"", "\"\"")).append('"');
            else
                builder.append(text);
        }
        return builder.toString();
    }

    /**
     * Reads an explicit list as written by zzaInternal(Iterable): items are separated by commas,
     * and an item in quotes may hold commas and doubled quotes, so "a,b",c gives a,b and c.
     */
    public static List<String> zzaInternal(String list)
    {
        List<String> items = new ArrayList<>();
        if (list == null)
            return items;

        StringBuilder item = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < list.length(); i++)
        {
            char c = list.charAt(i);
            if (quoted)
            {
                // Inside quotes, a doubled quote is one literal quote and a single quote ends the
                // quoted text. Commas there stay part of the item.
                if (c != '"')
                    item.append(c);
                else if (i + 1 < list.length() && list.charAt(i + 1) == '"')
                    item.append(list.charAt(++i));
                else
                    quoted = false;
            }
            else if (c == '"')
                quoted = true;
            else if (c == ',')
            {
                items.add(item.toString());
                item.setLength(0);
            }
            else
                item.append(c);
        }
        // The last item is added after the loop, so an empty string gives one empty item, and "a,"
        // gives a and an empty item.
        items.add(item.toString());
        return items;
    }

    /**
     * Writes a validation value as formula text. A string is a formula and loses its leading '=';
     * list items become a quoted list such as "a,b,c"; dates and times become serial numbers in
     * the given date system; other values are written with the root locale.
     */
    public static String zzaInternal(Object value, DataValidationType type, boolean use1904DateSystem)
    {
        // A null value gives null formula text.
        if (value == null)
            return null;

        if (value instanceof String)
        {
            String formula = (String) value;
            // Only one leading '=' is removed, so "==A1" becomes "=A1".
            return formula.startsWith("=") ? formula.substring(1) : formula;
        }

        if (type == DataValidationType.LIST && (value instanceof Iterable<?> || value.getClass().isArray()))
        {
            StringBuilder builder = new StringBuilder("\"");
            boolean first = true;
            for (Object item : com.miretia.internal.core.ArrayUtils.zzbInternal(value))
            {
                if (!first)
                    builder.append(',');
                first = false;

                // A null item leaves an empty slot between the commas.
                if (item != null)
                    builder.append(zzc.zzbInternal(item, Locale.ROOT).replace("\"", "\"\""));
            }
            return builder.append('"').toString();
        }

        if (value instanceof LocalDateTime)
            return zzc.zzbInternal(zzaw.zzaInternal((LocalDateTime) value, use1904DateSystem), Locale.ROOT);

        if (value instanceof LocalTime)
            return zzc.zzbInternal(((LocalTime) value).toNanoOfDay() / 1E9 / SECONDS_PER_DAY, Locale.ROOT);

        return zzc.zzbInternal(value, Locale.ROOT);
    }

    /**
     * Reads formula text into a validation value: a quoted list becomes its items, a number
     * becomes a date, a time or a double depending on the validation type, and anything else is
     * kept as a formula with a leading '='.
     */
    public static Object zzaInternal(String formula, DataValidationType type, boolean use1904DateSystem)
    {
        if (formula == null)
            return null;

        // The length check keeps a single quote character from counting as both the opening and
        // the closing quote.
        if (type == DataValidationType.LIST && formula.length() >= 2 && formula.startsWith("\"") && formula.endsWith("\""))
        {
            List<String> items = new ArrayList<>();
            // The limit -1 keeps trailing empty items, so the quoted text a,b, gives a, b and an
            // empty item.
            for (String item : formula.substring(1, formula.length() - 1).replace("\"\"", "\"").split(",", -1))
                items.add(item);
            return items;
        }

        if (zzag.zzaInternal(formula, Locale.ROOT))
        {
            double number = zzag.zzbInternal(formula, Locale.ROOT);
            switch (type)
            {
                case DATE:
                    return zzaw.zzaInternal(number, use1904DateSystem);
                case TIME:
                    // Only the fractional part is kept, so 1.25 gives 06:00 and the whole days are
                    // dropped.
                    double fraction = number - Math.floor(number);
                    // Rounding can reach a full day of 86400 seconds, which LocalTime cannot hold,
                    // so the value is capped at LocalTime.MAX.
                    return LocalTime.ofNanoOfDay(Math.min(Math.round(fraction * SECONDS_PER_DAY * 1E9), LocalTime.MAX.toNanoOfDay()));
                default:
                    return number;
            }
        }

        // Text that already starts with '=' is returned unchanged. Otherwise the '=' removed on
        // write is restored.
        return formula.startsWith("=") ? formula : "=" + formula;
    }
}
