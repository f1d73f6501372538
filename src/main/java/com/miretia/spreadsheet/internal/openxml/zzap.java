/*
 * Reads one table part into a Table, adds it to the worksheet and returns it. The static entry
 * point returns null when the table's attributes mark it as unsupported. readTable checks the root
 * attributes first. It then creates the table and fills in its filter, sort, columns, style and
 * alternative text from the child elements. Unrecognized attributes, extension XML and column
 * details go into a table preservation object and into one preservation object per column.
 * zzcInternal later attaches these to the table and to its columns by position.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.openxml.xml.zza;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.tables.BuiltInTableStyleName;
import com.miretia.spreadsheet.tables.Table;
import com.miretia.spreadsheet.tables.TableColumn;
import com.miretia.spreadsheet.tables.TableStyleOptions;

import java.util.Iterator;

public final class zzap extends zzs {
    
    /**
     * The result is null when readTable rejected the table.
     */
    public static Table zzaInternal(String partName, zzah file, com.miretia.spreadsheet.ExcelWorksheet worksheet) throws java.io.IOException {
        zzap reader =  new zzap(partName, file, worksheet);
        reader.zzhInternal();
        return reader.table;
    }
    
    private com.miretia.spreadsheet.ExcelWorksheet worksheet;
    private com.miretia.spreadsheet.internal.openxml.preservation.zzl tablePreservation;
    /**
     * Kept parallel to table.getColumns(): readTableColumn appends to both lists together, so
     * index i pairs a column with its preservation data.
     */
    private java.util.ArrayList<com.miretia.spreadsheet.internal.openxml.preservation.zzm> columnPreservations;
    private Table table;
    
    private zzap(String partName, zzah file, com.miretia.spreadsheet.ExcelWorksheet worksheet) {
        
        super(partName, file);
        
        this.worksheet = worksheet;
        this.tablePreservation = new com.miretia.spreadsheet.internal.openxml.preservation.zzl();
        this.columnPreservations = new java.util.ArrayList<com.miretia.spreadsheet.internal.openxml.preservation.zzm>();
    }
    
    @Override
    protected boolean zzaInternal() {
        // Returns true only once a table has been created.
        return table != null;
    }
    
    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal() {
        return tablePreservation;
    }
    
    @Override
    protected void zzcInternal() {
        
        if (table == null)
            return;
        
        table.setTag(tablePreservation);
        
        // Uses the positional pairing built in readTableColumn; a column added to the table by any
        // other path would break the pairing.
        for (int i = 0; i < table.getColumns().size(); i++)
            table.getColumns().get(i).zzaInternal(columnPreservations.get(i));
    }
    
    @Override
    protected void zzaInternal(zza root) {
        readTable(root);
    }
    
    private void readTable(zza element) {
        
        String name = null;
        CellRange range = null;
        boolean valid = true;
        boolean hasTotalsRow = false;
        
        // "displayName" always wins over "name" whatever the order of the attributes, because
        // "name" is used only while no name has been set. Spaces become underscores, so "Sales
        // Data" becomes "Sales_Data".
        for (java.util.Map.Entry<String, String> attribute : element.zzbInternal())
            switch (attribute.getKey()) {
                case "name":
                    if (name == null)
                        name = encodeName(attribute.getValue());
                    break;
                
                case "displayName":
                    name = encodeName(attribute.getValue());
                    break;
                
                case "totalsRowCount":
                    // The totals flag comes from comparing the value with "1". It must be set
                    // before the children are read, because readTableColumn checks it.
                    hasTotalsRow = com.miretia.internal.core.zzaw.zzaInternal(attribute.getValue(), "1");
                    break;
                
                case "ref":
                    range = worksheet.getCells().getSubrange(attribute.getValue());
                    break;
                
                case "tableType":
                    // valid collects every check, so a single failing "tableType" or
                    // "headerRowCount" stops the table from being created.
                    valid &= com.miretia.internal.core.zzaw.zzbInternal(attribute.getValue(), "worksheet");
                    break;
                
                case "headerRowCount":
                    valid &= com.miretia.internal.core.zzaw.zzaInternal(attribute.getValue(), "1");
                    break;
                
                case "id":
                    // The id is parsed with the root locale, stored in the preservation object and
                    // also passed to zzeInternal().zzbInternal.
                    tablePreservation.zzaInternal(com.miretia.internal.core.zzag.zznInternal(attribute.getValue(), java.util.Locale.ROOT));
                    zzeInternal().zzbInternal(tablePreservation.zzaInternal());
                    break;
                
                default:
                    // Other attributes are kept as key/value pairs, except those whose key matches
                    // "mc" or "xmlns" in the zzaw.zzcInternal test.
                    if (!com.miretia.internal.core.zzaw.zzcInternal(attribute.getKey(), "mc")
                            && !com.miretia.internal.core.zzaw.zzcInternal(attribute.getKey(), "xmlns"))
                        tablePreservation.zzcInternal().add(new java.util.AbstractMap.SimpleEntry<String, String>(attribute.getKey(), attribute.getValue()));
                    break;
            }
        
        // Returning here leaves table null, so zzaInternal reports false and zzcInternal does
        // nothing.
        if (!valid) return;
        
        // The table is added to the worksheet before its children are read, so it is registered
        // even if a later child fails.
        worksheet.getTables().add(table = Table.create(name, range));
        table.setTotalsRowFlag(hasTotalsRow);
        
        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = (zza) iterator.next();
            
            switch (child.zzaInternal()) {
                
                case "autoFilter":
                    // autoFilter and sortState share the filter reader, called with true and the
                    // file's zzgInternal value.
                    table.setFilter(AutoFilterReader.zzaInternal(child, worksheet, true, zzeInternal().zzgInternal()));
                    break;
                
                case "sortState":
                    table.setSort(AutoFilterReader.zzbInternal(child, worksheet, true, zzeInternal().zzgInternal()));
                    break;
                
                case "tableColumns":
                    readTableColumns(child);
                    break;
                
                case "tableStyleInfo":
                    readTableStyleInfo(child);
                    break;
                
                case "extLst":
                    readExtLst(child);
                    break;
            }
        }
    }
    
    private void readTableColumns(zza element) {
        
        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = (zza) iterator.next();
            
            if (com.miretia.internal.core.zzaw.zzaInternal(child.zzaInternal(), "tableColumn"))
                readTableColumn(child);
        }
    }
    
    private void readTableColumn(zza element) {
        
        // Each column is created from the table and appended at once, so columns keep their
        // document order.
        TableColumn column = TableColumn.zzaInternal(table);
        table.getColumns().zzaInternal(column);
        
        com.miretia.spreadsheet.internal.openxml.preservation.zzm columnPreservation = new com.miretia.spreadsheet.internal.openxml.preservation.zzm();
        columnPreservations.add(columnPreservation);
        
        for (java.util.Map.Entry<String, String> attribute : element.zzbInternal())
            switch (attribute.getKey()) {
                case "name":
                    // For example, "Q1_x000A_Sales" becomes "Q1", a line feed, then "Sales".
                    String name = decodeEscapes(attribute.getValue());
                    // The name assigned when the column was created is compared with the name in
                    // the XML; if they differ, the XML name is used.
                    if (!com.miretia.internal.core.zzaw.zzaInternal(column.getName(), name)) {
                        assert false : "Invalid column name: " + column.getName() + ", " + attribute;
                        column.setName(name);
                    }
                    break;
                
                case "totalsRowFunction":
                    // A totals function is applied only when the table has a totals row.
                    if (table.hasTotalsRow())
                        column.zzaInternal(zzq.zzeInternal(attribute.getValue()));
                    break;
                
                case "id":
                    columnPreservation.zzaInternal(com.miretia.internal.core.zzag.zznInternal(attribute.getValue(), java.util.Locale.ROOT));
                    break;
                
                default:
                    // Unrecognized column attributes are kept as key/value pairs.
                    columnPreservation.zzbInternal().add(new java.util.AbstractMap.SimpleEntry<String, String>(attribute.getKey(), attribute.getValue()));
                    break;
            }
        
        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = (zza) iterator.next();
            
            switch (child.zzaInternal()) {
                
                case "xmlColumnPr":
                    // xmlColumnPr and extLst are stored as raw XML strings; the formula elements
                    // below are skipped.
                    columnPreservation.zzbInternal(child.zzdInternal());
                    break;
                
                case "extLst":
                    columnPreservation.zzaInternal(child.zzdInternal());
                    break;
                
                case "totalsRowFormula":
                    // Not read here.
                    break;
                
                case "calculatedColumnFormula":
                    // Not read here.
                    break;
            }
        }
    }
    
    private void readTableStyleInfo(zza element) {
        
        // A recognized built-in style other than NONE is applied to the table; any other name,
        // including one that maps to NONE, is only stored in the preservation object.
        String styleName = element.zzaInternal("name");
        java.util.Optional<BuiltInTableStyleName> builtInStyleName = com.miretia.spreadsheet.internal.zze.zza.zzaInternal(styleName);
        
        if (builtInStyleName.isPresent() && builtInStyleName.get() != BuiltInTableStyleName.NONE)
            table.setBuiltInStyle(builtInStyleName.get());
        else
            tablePreservation.zzaInternal(styleName);
        
        // Each option is off when its attribute is absent.
        java.util.EnumSet<TableStyleOptions> styleOptions = java.util.EnumSet.noneOf(TableStyleOptions.class);
        if (element.zzaInternal("showFirstColumn", false))
            styleOptions.add(TableStyleOptions.FIRST_COLUMN);
        if (element.zzaInternal("showLastColumn", false))
            styleOptions.add(TableStyleOptions.LAST_COLUMN);
        if (element.zzaInternal("showRowStripes", false))
            styleOptions.add(TableStyleOptions.BANDED_ROWS);
        if (element.zzaInternal("showColumnStripes", false))
            styleOptions.add(TableStyleOptions.BANDED_COLUMNS);
        table.setStyleOptions(styleOptions);
    }
    
    /**
     * An "ext" whose alternative text is read here is dropped. Every other child is kept as raw
     * XML, and the list is stored only when at least one child remains.
     */
    private void readExtLst(zza element) {
        
        java.util.List<String> otherXmls = new java.util.ArrayList<String>();
        
        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = (zza) iterator.next();
            
            String name = child.zzaInternal();
            String xml = child.zzdInternal();
            
            if (com.miretia.internal.core.zzaw.zzaInternal(name, "ext")
                    && readAltText(xml))
                continue;
            
            otherXmls.add(xml);
        }
        
        if (otherXmls.size() > 0)
            tablePreservation.zzaInternal(otherXmls);
    }
    
    private boolean readAltText(String extXml) {
        
        // A mutable holder is used because the lambda cannot assign to a local variable.
        com.miretia.internal.core.zzal<Boolean> altTextFound = new com.miretia.internal.core.zzal<Boolean>(false);
        
        // Parses the extension XML and reads "altText" into the title and "altTextSummary" into
        // the description of the table's alternative text, for each "table" child it finds.
        zza.zzaInternal(extXml, (zza root) -> {
            
            Iterator iterator = root.zzcInternal().zzaInternal();
            while (iterator.hasNext()) {
                zza child = (zza) iterator.next();
                
                if (com.miretia.internal.core.zzaw.zzaInternal(child.zzaInternal(), "table"))
                    
                    for (java.util.Map.Entry<String, String> attribute : child.zzbInternal())
                        switch (attribute.getKey()) {
                            case "altText":
                                table.getAlternativeText().setTitle(attribute.getValue());
                                altTextFound.zzaInternal(true);
                                break;
                            
                            case "altTextSummary":
                                table.getAlternativeText().setDescription(attribute.getValue());
                                altTextFound.zzaInternal(true);
                                break;
                        }
            }
        });
        
        return altTextFound.zzaInternal();
    }
    
    private static String encodeName(String name) {
        return name.replace(' ', '_');
    }
    
    private static String decodeEscapes(String value) {
        
        // Null is returned unchanged; any other value has both escapes replaced everywhere they
        // occur.
        if (value == null)
            return null;
        
        value = value.replace("_x000D_", "\r"); // CR (carriage return)
        value = value.replace("_x000A_", "\n"); // LF (line feed)
        
        return value;
    }
}
