/*
 * Serializes one Table into the XML of a table part. The root element carries namespace
 * declarations, the id, name and ref attributes, and an optional totals row count, followed by
 * either a filter or a plain autoFilter, an optional sort, the column list, style info and an
 * optional extension list, in that order. Preserved data from the table's tag (zzl) and from each
 * column's tag (zzm) supplies reused ids, extra attributes and raw elements that are written back
 * as they are. When no id is preserved, a new one is allocated: table ids come from a counter on
 * the shared context, and column ids from a per-instance counter. writeColumns must fill columnIds
 * before any call to columnId.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.collections.zzj;
import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzo;
import com.miretia.internal.openxml.xml.zzf;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.internal.openxml.preservation.zze;
import com.miretia.spreadsheet.internal.openxml.preservation.zzl;
import com.miretia.spreadsheet.internal.openxml.preservation.zzm;
import com.miretia.spreadsheet.internal.zze.zza;
import com.miretia.spreadsheet.tables.BuiltInTableStyleName;
import com.miretia.spreadsheet.tables.Table;
import com.miretia.spreadsheet.tables.TableColumn;
import com.miretia.spreadsheet.tables.TableStyleOptions;
import com.miretia.spreadsheet.tables.TotalsRowFunction;

import java.io.IOException;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

public final class TableWriter extends zzt {

    /**
     * Uses a new instance per call because columnIds, lastId and preservation hold state for a
     * single table; the base-class pipeline started by zzhInternal calls back the overridden hooks
     * below.
     */
    public static String write(zzbe context, Table table) throws IOException {
        return new TableWriter(context, table).zzhInternal();
    }

    private Table table;
    private zzl preservation;

    private TableWriter(zzbe context, Table table) {
        super(context);
        this.table = table;
        // Falls back to a new zzl when the tag is absent or of another type, so later reads of
        // preserved id, attributes and elements need no null checks.
        this.preservation = table.getTag() instanceof zzl ? (zzl) table.getTag() : new zzl();
    }

    @Override
    protected boolean zzaInternal() {
        return true;
    }

    @Override
    protected zze zzbInternal() {
        return preservation;
    }

    @Override
    protected String zzcInternal() {
        return "/xl/tables/table1.xml";
    }

    @Override
    protected String zzdInternal() {
        return zzao.Table.zzcInternal();
    }

    @Override
    protected void zzaInternal(zzf writer) {
        writeTable(writer);
    }

    /**
     * A positive preserved id is reused as is. Otherwise the context counter is always advanced at
     * least once, and then further while the context's used-id collection contains it. For
     * example, counter 3 with used ids {4, 5} moves to 4, then 5, then 6, and returns "6". When
     * that collection is null, only the single increment happens.
     */
    private String nextTableId() {
        if (preservation.zzaInternal() > 0)
            return zzo.zzaInternal(preservation.zzaInternal(), Locale.ROOT);

        // Advance the shared id counter, skipping ids that are already in use.
        if (zzfInternal().zziInternal() == null) {
            zzfInternal().zzbInternal(zzfInternal().zzhInternal() + 1);
        } else {
            zzfInternal().zzbInternal(zzfInternal().zzhInternal() + 1);
            while (zzfInternal().zziInternal().contains(zzfInternal().zzhInternal()))
                zzfInternal().zzbInternal(zzfInternal().zzhInternal() + 1);
        }

        return zzo.zzaInternal(zzfInternal().zzhInternal(), Locale.ROOT);
    }

    /**
     * Holds the positive preserved ids of this table's columns; lastId starts at 0 and only grows,
     * so each generated column id is unique within this writer and never equal to a preserved one.
     */
    private Collection<Integer> columnIds;
    private int lastId;

    /**
     * Pre-increments lastId and skips values in columnIds. For example, with preserved ids {1, 3},
     * the first new column gets 2 and the next gets 4, because 1 and 3 are skipped.
     */
    private String columnId(zzm preserved) {
        if (preserved.zzaInternal() > 0)
            return zzo.zzaInternal(preserved.zzaInternal(), Locale.ROOT);

        // Skip ids taken by preserved columns.
        while (columnIds.contains(++lastId)) ;

        return zzo.zzaInternal(lastId, Locale.ROOT);
    }

    private void writeTable(zzf writer) {
        writer.zzaInternal(zzao.Table.zzhInternal());
        writer.zzbInternal(zzao.Table.zzgInternal(), zzao.Table.zzdInternal());
        writer.zzbInternal("mc", "http://schemas.openxmlformats.org/markup-compatibility/2006");
        // Declares the xr and xr3 prefixes as ignorable under markup compatibility, so consumers
        // that do not understand those namespaces can skip them.
        writer.zzbInternal("mc:Ignorable", (Object) "xr xr3");
        writer.zzbInternal("xr", "http://schemas.microsoft.com/office/spreadsheetml/2014/revision");
        writer.zzbInternal("xr3", "http://schemas.microsoft.com/office/spreadsheetml/2016/revision3");
        writer.zzbInternal("id", (Object) nextTableId());
        writer.zzbInternal("name", (Object) table.getName());
        writer.zzbInternal("displayName", (Object) zzbk.zzbInternal(table.getName()));
        writer.zzbInternal("ref", (Object) table.getRange().getName());
        // Written only when there is a totals row; the count is always "1".
        if (table.hasTotalsRow())
            writer.zzbInternal("totalsRowCount", (Object) "1");

        // Preserved attributes come after the computed ones and are written unchanged.
        for (Map.Entry attribute : preservation.zzcInternal())
            writer.zzbInternal((String) attribute.getKey(), attribute.getValue());

        // Without filter state, an empty autoFilter still covers the table. With a totals row, the
        // range keeps its full width but loses one row of height, so a 10-row table filters only
        // its first 9 rows.
        if (table.hasFilterState()) {
            zzc.zzaInternal(writer, table.getFilter(), zzfInternal().zzgInternal());
        } else {
            CellRange range = table.hasTotalsRow() ?
                    table.getRange().getSubrangeRelative(0, 0, table.getRange().getWidth(), table.getRange().getHeight() - 1) : table.getRange();
            writer.zzaInternal("autoFilter", "ref", (Object) range.getName());
        }

        if (table.hasSort())
            zzc.zzaInternal(writer, table.getSort(), zzfInternal().zzgInternal());

        // Child elements are emitted in the order the table schema expects: autoFilter, sortState,
        // tableColumns, tableStyleInfo, extLst.
        writeColumns(writer);

        writeStyleInfo(writer);

        writeExtLst(writer);

        writer.zzbInternal(); // table
    }

    private void writeColumns(zzf writer) {
        // Maps each column to its zzm tag or null, keeps only the non-null tags with a positive
        // id, and collects those ids. This must run before writeColumn, because columnId reads the
        // result.
        columnIds = zzn.zzaInternal(
                zzj.zzbInternal(
                        zzj.zzgInternal(
                                zzj.zzbInternal(
                                        this.table.getColumns(),
                                        (TableColumn column) -> column.zzaInternal() instanceof zzm ? (zzm) column.zzaInternal() : null),
                                (zzm preserved) -> preserved != null && preserved.zzaInternal() > 0),
                        (zzm preserved) -> preserved.zzaInternal()));

        writer.zzaInternal("tableColumns");
        writer.zzbInternal("count", table.getColumns().size());
        for (TableColumn column : table.getColumns())
            writeColumn(writer, column);
        writer.zzbInternal(); // tableColumns
    }

    private void writeColumn(zzf writer, TableColumn column) {
        // A column without a zzm tag gets a new zzm, so columnId allocates a fresh id for it and
        // no preserved attributes or elements are added.
        zzm preserved = column.zzaInternal() instanceof zzm ? (zzm) column.zzaInternal() : new zzm();

        writer.zzaInternal("tableColumn");
        writer.zzbInternal("id", (Object) columnId(preserved));
        writer.zzbInternal("name", (Object) escapeText(column.getName()));
        if (column.getTotalsRowFunction() != TotalsRowFunction.NONE)
            writer.zzbInternal("totalsRowFunction", (Object) zzq.zzaInternal(column.getTotalsRowFunction()));

        for (Map.Entry attribute : preserved.zzbInternal())
            writer.zzbInternal((String) attribute.getKey(), attribute.getValue());

        // A calculated column formula is written only when every data cell shares the first cell's formula.
        ExcelCell cell = column.getDataRange().get(0);
        // The first character of the formula is dropped before writing.
        if (!zzaw.zzaInternal(cell.getFormula()) &&
                zzj.zzbInternal(
                        zzj.zzbInternal(column.getDataRange(), 1),
                        (ExcelCell dataCell) -> !zzaw.zzaInternal(dataCell.getFormula()) && zzaw.zzaInternal(cell.getFormula(), dataCell.getFormula())))
            writer.zzaInternal("calculatedColumnFormula", (Object) cell.getFormula().substring(1));

        // A totals row formula is written only for CUSTOM; for other non-NONE functions, only the
        // totalsRowFunction attribute above applies.
        if (column.getTotalsRowFunction() == TotalsRowFunction.CUSTOM)
            writer.zzaInternal("totalsRowFormula", (Object) column.getTotalsRowFormula());

        // Preserved raw elements are written verbatim, with zzdInternal first and then
        // zzcInternal.
        if (preserved.zzdInternal() != null)
            writer.zzcInternal(preserved.zzdInternal());

        if (preserved.zzcInternal() != null)
            writer.zzcInternal(preserved.zzcInternal());

        writer.zzbInternal(); // tableColumn
    }

    private void writeStyleInfo(zzf writer) {
        writer.zzaInternal("tableStyleInfo");
        // A built-in style takes precedence; for NONE, the preserved style name is written
        // instead.
        writer.zzbInternal("name", table.getBuiltInStyle() != BuiltInTableStyleName.NONE ?
                (Object) zza.zzaInternal(table.getBuiltInStyle()) : (Object) preservation.zzbInternal());
        // Each style option flag is written as 1 when present in the options set and 0 when
        // absent.
        writer.zzbInternal("showFirstColumn", table.getStyleOptions().contains(TableStyleOptions.FIRST_COLUMN) ? 1 : 0);
        writer.zzbInternal("showLastColumn", table.getStyleOptions().contains(TableStyleOptions.LAST_COLUMN) ? 1 : 0);
        writer.zzbInternal("showRowStripes", table.getStyleOptions().contains(TableStyleOptions.BANDED_ROWS) ? 1 : 0);
        writer.zzbInternal("showColumnStripes", table.getStyleOptions().contains(TableStyleOptions.BANDED_COLUMNS) ? 1 : 0);
        writer.zzbInternal(); // tableStyleInfo
    }

    private void writeExtLst(zzf writer) {
        // The whole extLst is omitted when there are no preserved extension elements and no
        // alternative text.
        if (preservation.zzdInternal() == null && !table.hasAlternativeText())
            return;

        writer.zzaInternal("extLst");

        // The generated alternative-text ext always precedes any preserved ext elements.
        writeTableExt(writer);

        if (preservation.zzdInternal() != null)
            for (String element : preservation.zzdInternal())
                writer.zzcInternal(element);

        writer.zzbInternal(); // extLst
    }

    private void writeTableExt(zzf writer) {
        if (!table.hasAlternativeText())
            return;

        writer.zzaInternal("ext");

        writer.zzbInternal("uri", (Object) "{504A1905-F514-4f6f-8877-14C23A59335A}");
        writer.zzbInternal("x14", "http://schemas.microsoft.com/office/spreadsheetml/2009/9/main");

        writer.zzaInternal("x14:table");

        if (!zzaw.zzaInternal(table.getAlternativeText().getTitle()))
            writer.zzbInternal("altText", (Object) table.getAlternativeText().getTitle());
        if (!zzaw.zzaInternal(table.getAlternativeText().getDescription()))
            writer.zzbInternal("altTextSummary", (Object) table.getAlternativeText().getDescription());

        writer.zzbInternal(); // x14:table

        writer.zzbInternal(); // ext
    }

    /**
     * Null passes through unchanged. CR and LF become their escaped forms, so "a\r\nb" becomes
     * "a_x000D__x000A_b".
     */
    private static String escapeText(String text) {
        if (text == null) return null;

        return text.replace("\r", "_x000D_").replace("\n", "_x000A_");
    }
}
