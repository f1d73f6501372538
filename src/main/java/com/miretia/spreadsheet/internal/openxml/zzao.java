package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.openxml.io.packaging.PackagePartTypeAttributes;
import com.miretia.internal.openxml.io.packaging.zza;
import com.miretia.internal.openxml.zza.OpenXmlPartTypes;

import java.util.EnumSet;

/**
 * Registry of the part types of a spreadsheet package. The types shared by all Open XML documents
 * (theme, charts, drawings in VML, images, document properties, hyperlinks) are inherited; the
 * spreadsheet parts are added here, built the same way in the static block.
 */
public abstract class zzao extends OpenXmlPartTypes {

    /**
     * The namespace shared by most types here. Drawings, CoreFileProperties, PrinterSettings and
     * VmlDrawingExcel set their own value or null.
     */
    private static final String SPREADSHEET_NAMESPACE = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
    /**
     * Ends in a slash so that each relationship type below is this base followed by a short name.
     */
    private static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    /**
     * These are final with no initializer, so each one must be assigned exactly once in the static
     * block or the class will not compile.
     */
    public static final zza Workbook;
    public static final zza WorkbookMacroEnabled;
    public static final zza WorkbookTemplate;
    public static final zza WorkbookMacroEnabledTemplate;
    public static final zza Worksheet;
    public static final zza Chartsheet;
    public static final zza SharedStringTable;
    public static final zza Styles;
    public static final zza Comments;
    public static final zza Drawings;
    public static final zza Table;
    public static final zza PivotTable;
    public static final zza PivotCacheDefinition;
    public static final zza PivotCacheRecords;
    public static final zza CalculationChain;
    public static final zza PrinterSettings;
    /**
     * Its root element sits in its own namespace under the "cp" prefix, not in the spreadsheet
     * namespace.
     */
    public static final zza CoreFileProperties;
    /**
     * VmlDrawingExcel has no content type, relationship type or default path, so it never stands
     * for a part of its own.
     */
    public static final zza VmlDrawingExcel;

    static {

        // The arguments run: name, content type, namespace, relationship type, root element,
        // prefix, default path, attributes. SpreadsheetML parts use the default namespace, so
        // their prefix is empty.
        Workbook = zzaInternal("Workbook", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml", SPREADSHEET_NAMESPACE, RELATIONSHIPS + "officeDocument", "workbook", "", "/{MAIN_DIRECTORY}/workbook.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY, PackagePartTypeAttributes.UNIQUE));
        // The three other workbook kinds differ from Workbook only in the content type.
        WorkbookMacroEnabled = zzaInternal("WorkbookMacroEnabled", "application/vnd.ms-excel.sheet.macroEnabled.main+xml", SPREADSHEET_NAMESPACE, RELATIONSHIPS + "officeDocument", "workbook", "", "/{MAIN_DIRECTORY}/workbook.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY, PackagePartTypeAttributes.UNIQUE));
        WorkbookTemplate = zzaInternal("WorkbookTemplate", "application/vnd.openxmlformats-officedocument.spreadsheetml.template.main+xml", SPREADSHEET_NAMESPACE, RELATIONSHIPS + "officeDocument", "workbook", "", "/{MAIN_DIRECTORY}/workbook.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY, PackagePartTypeAttributes.UNIQUE));
        WorkbookMacroEnabledTemplate = zzaInternal("WorkbookMacroEnabledTemplate", "application/vnd.ms-excel.template.macroEnabled.main+xml", SPREADSHEET_NAMESPACE, RELATIONSHIPS + "officeDocument", "workbook", "", "/{MAIN_DIRECTORY}/workbook.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY, PackagePartTypeAttributes.UNIQUE));

        // Worksheet has no UNIQUE attribute, so a package may hold several. The same applies to
        // chartsheets, comments, drawings, tables, pivot parts and printer settings.
        Worksheet = zzaInternal("Worksheet", "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml", SPREADSHEET_NAMESPACE, RELATIONSHIPS + "worksheet", "worksheet", "", "/{MAIN_DIRECTORY}/worksheets/sheet.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY));
        Chartsheet = zzaInternal("Chartsheet", "application/vnd.openxmlformats-officedocument.spreadsheetml.chartsheet+xml", SPREADSHEET_NAMESPACE, RELATIONSHIPS + "chartsheet", "chartsheet", "", "/{MAIN_DIRECTORY}/chartsheets/sheet.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY));
        // Shared strings, styles, calculation chain, core properties and every workbook kind are
        // marked UNIQUE: at most one per package.
        SharedStringTable = zzaInternal("SharedStringTable", "application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml", SPREADSHEET_NAMESPACE, RELATIONSHIPS + "sharedStrings", "sst", "", "/{MAIN_DIRECTORY}/sharedStrings.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY, PackagePartTypeAttributes.UNIQUE));
        Styles = zzaInternal("Styles", "application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml", SPREADSHEET_NAMESPACE, RELATIONSHIPS + "styles", "styleSheet", "", "/{MAIN_DIRECTORY}/styles.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY, PackagePartTypeAttributes.UNIQUE));
        Comments = zzaInternal("Comments", "application/vnd.openxmlformats-officedocument.spreadsheetml.comments+xml", SPREADSHEET_NAMESPACE, RELATIONSHIPS + "comments", "comments", "", "/{MAIN_DIRECTORY}/comments.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY));
        // Drawings keep their elements in the spreadsheet drawing namespace under the "xdr" prefix.
        Drawings = zzaInternal("Drawings", "application/vnd.openxmlformats-officedocument.drawing+xml", "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", RELATIONSHIPS + "drawing", "wsDr", "xdr", "/{MAIN_DIRECTORY}/drawings/drawing.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY));
        Table = zzaInternal("Table", "application/vnd.openxmlformats-officedocument.spreadsheetml.table+xml", SPREADSHEET_NAMESPACE, RELATIONSHIPS + "table", "table", "", "/{MAIN_DIRECTORY}/tables/table.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY));
        PivotTable = zzaInternal("PivotTable", "application/vnd.openxmlformats-officedocument.spreadsheetml.pivotTable+xml", SPREADSHEET_NAMESPACE, RELATIONSHIPS + "pivotTable", "pivotTableDefinition", "", "/{MAIN_DIRECTORY}/pivotTables/pivotTable.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY));
        // The pivot cache definition and its records share the pivotCache directory but have
        // separate types and relationship types.
        PivotCacheDefinition = zzaInternal("PivotCacheDefinition", "application/vnd.openxmlformats-officedocument.spreadsheetml.pivotCacheDefinition+xml", SPREADSHEET_NAMESPACE, RELATIONSHIPS + "pivotCacheDefinition", "pivotCacheDefinition", "", "/{MAIN_DIRECTORY}/pivotCache/pivotCacheDefinition.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY));
        PivotCacheRecords = zzaInternal("PivotCacheRecords", "application/vnd.openxmlformats-officedocument.spreadsheetml.pivotCacheRecords+xml", SPREADSHEET_NAMESPACE, RELATIONSHIPS + "pivotCacheRecords", "pivotCacheRecords", "", "/{MAIN_DIRECTORY}/pivotCache/pivotCacheRecords.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY));
        CalculationChain = zzaInternal("CalculationChain", "application/vnd.openxmlformats-officedocument.spreadsheetml.calcChain+xml", SPREADSHEET_NAMESPACE, RELATIONSHIPS + "calcChain", "calcChain", "", "/{MAIN_DIRECTORY}/calcChain.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY, PackagePartTypeAttributes.UNIQUE));
        // Printer settings are binary, so the type has no namespace or root element.
        PrinterSettings = zzaInternal("PrinterSettings", "application/vnd.openxmlformats-officedocument.spreadsheetml.printerSettings", null, RELATIONSHIPS + "printerSettings", null, null, "/{MAIN_DIRECTORY}/printerSettings/printerSettings.bin", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY));

        // The core properties belong to the package itself, so their relationship type and path
        // sit outside the main directory.
        CoreFileProperties = zzaInternal("CoreFileProperties", "application/vnd.openxmlformats-package.core-properties+xml", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties", "coreProperties", "cp", "/docProps/core.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY, PackagePartTypeAttributes.UNIQUE));

        // Only a namespace and prefix for the spreadsheet elements inside VML drawings.
        VmlDrawingExcel = zzaInternal("VmlDrawingExcel", null, "urn:schemas-microsoft-com:office:excel", null, null, "x", null, EnumSet.noneOf(PackagePartTypeAttributes.class));

        // Checked only when assertions are enabled; this covers the inherited types as well.
        assert (zzaInternal(zzao.class));
    }
}
