/*
 * Writes an ExcelFile's DocumentProperties as the core, application or custom properties part and
 * returns the String produced by the inherited zzhInternal. Each static method fixes the part
 * type, and the overrides supply per-type zzao constants and a content callback. That callback
 * opens the root element, adds its attribute, applies zzv with a zzak value, writes the entries
 * and closes the root. Built-in properties are split between the core and application parts by
 * DocumentPropertyInfo.isCore(), and raw keys kept in a zzo follow them. Custom entries get
 * sequential pid values.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.openxml.xml.zzf;
import com.miretia.spreadsheet.BuiltInDocumentProperties;
import com.miretia.spreadsheet.DocumentProperties;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.internal.openxml.preservation.zzo;
import com.miretia.spreadsheet.internal.openxml.zza.DocumentPropertyInfo;
import com.miretia.spreadsheet.internal.openxml.zza.DocumentPropertyTable;
import com.miretia.spreadsheet.internal.openxml.zza.VariantType;
import com.miretia.spreadsheet.internal.openxml.zza.VariantTypes;

import java.io.IOException;
import java.util.Map;

public final class DocumentPropertiesWriter extends zzt {

    /**
     * The returned String is whatever zzhInternal yields for this single-use writer.
     */
    public static String writeCore(zzbe part, ExcelFile file)
            throws IOException {

        return new DocumentPropertiesWriter(part, file, DocumentPropertiesType.CORE).zzhInternal();
    }

    public static String writeApp(zzbe part, ExcelFile file)
            throws IOException {

        return new DocumentPropertiesWriter(part, file, DocumentPropertiesType.APP).zzhInternal();
    }

    public static String writeCustom(zzbe part, ExcelFile file)
            throws IOException {

        return new DocumentPropertiesWriter(part, file, DocumentPropertiesType.CUSTOM).zzhInternal();
    }

    /**
     * Private constructor.
     */
    private DocumentPropertiesWriter(zzbe part, ExcelFile file, DocumentPropertiesType type) {
        super(part);
        this.file = file;
        this.type = type;
    }

    /**
     * Core and application report true unconditionally. Custom reports true once any custom entry
     * exists, even if no entry has a supported type, in which case the root is written with no
     * properties.
     */
    @Override
    protected boolean zzaInternal() {

        switch (type) {
            case CORE:
            case APP:
                return true;
            default:
                return !file.getDocumentProperties().getCustom().isEmpty();
        }

    }

    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal() {
        return null;
    }

    @Override
    protected String zzcInternal() {

        // CUSTOM falls under default here, so any type other than CORE or APP gets the custom
        // constants.
        switch (type) {
            case CORE:
                return zzao.CoreFileProperties.zzjInternal();
            case APP:
                return zzao.ExtendedFileProperties.zzjInternal();
            default:
                return zzao.CustomFileProperties.zzjInternal();
        }

    }

    @Override
    protected String zzdInternal() {

        switch (type) {
            case CORE:
                return zzao.CoreFileProperties.zzcInternal();
            case APP:
                return zzao.ExtendedFileProperties.zzcInternal();
            default:
                return zzao.CustomFileProperties.zzcInternal();
        }

    }

    @Override
    protected void zzaInternal(zzf xmlWriter) {

        switch (type) {
            case CORE:
                writeCoreDocument(xmlWriter);
                break;
            case APP:
                writeAppDocument(xmlWriter);
                break;
            case CUSTOM:
                writeCustomDocument(xmlWriter);
                break;
        }

    }

    /**
     * Core.
     */
    private void writeCoreDocument(zzf xmlWriter) {

        // The root opened here is closed by the zzbInternal() call after the entries, so
        // everything written in between becomes its content.
        xmlWriter.zzaInternal(zzao.CoreFileProperties.zzhInternal());
        xmlWriter.zzbInternal(zzao.CoreFileProperties.zzgInternal(), zzao.CoreFileProperties.zzdInternal());
        zzv.zzaInternal(xmlWriter, zzak.zzdInternal());

        writeCoreBuiltIn(xmlWriter);

        xmlWriter.zzbInternal();
    }

    private void writeCoreBuiltIn(zzf xmlWriter) {

        DocumentProperties documentProperties = file.getDocumentProperties();
        int counter = 0;

        // Keys must be BuiltInDocumentProperties, because any other key type raises
        // ClassCastException at the cast.
        for (Map.Entry<?, ?> entry : documentProperties.getBuiltIn().entrySet()) {

            DocumentPropertyInfo info = DocumentPropertyTable.find((BuiltInDocumentProperties) entry.getKey());

            // Only core entries are written here and writeAppBuiltIn takes the rest. Each known
            // built-in therefore lands in one part, and keys with no table entry are dropped from
            // both.
            if (info != null && info.isCore()) {

                xmlWriter.zzaInternal(info.getQualifiedName());
                // Date-time values get the xsi:type attribute dcterms:W3CDTF before the value is
                // written as given.
                if (info.isDateTime()) xmlWriter.zzbInternal("xsi:type", (Object) "dcterms:W3CDTF");

                xmlWriter.zzaInternal((Object) entry.getValue());

                xmlWriter.zzbInternal();

                counter++;
            }

        }

        // Preserved raw keys are written verbatim after the known properties and add to counter.
        // The instanceof test skips this step when the file holds no zzo.
        if (file.zzbInternal() instanceof zzo) {
            for (String xmlKey : ((zzo) file.zzbInternal()).zziInternal()) {
                xmlWriter.zzcInternal(xmlKey);
                counter++;
            }
        }

        // For example, if the built-in map holds only application entries and there are no
        // preserved keys, counter stays 0 and zzak.zzcInternal() is written instead.
        if (counter == 0) xmlWriter.zzcInternal(zzak.zzcInternal());
    }

    /**
     * Application.
     */
    private void writeAppDocument(zzf xmlWriter) {

        xmlWriter.zzaInternal(zzao.ExtendedFileProperties.zzhInternal());
        xmlWriter.zzbInternal(zzao.ExtendedFileProperties.zzgInternal(), zzao.ExtendedFileProperties.zzdInternal());
        zzv.zzaInternal(xmlWriter, zzak.zzbInternal());

        writeAppBuiltIn(xmlWriter);

        xmlWriter.zzbInternal();
    }

    private void writeAppBuiltIn(zzf xmlWriter) {

        DocumentProperties documentProperties = file.getDocumentProperties();
        int counter = 0;

        for (Map.Entry<?, ?> entry : documentProperties.getBuiltIn().entrySet()) {

            DocumentPropertyInfo info = DocumentPropertyTable.find((BuiltInDocumentProperties) entry.getKey());

            if (info != null && !info.isCore()) {

                // An application entry is written with name and value in one call, without the
                // date-time typing the core part adds.
                xmlWriter.zzaInternal(info.getQualifiedName(), (Object) entry.getValue());
                counter++;
            }

        }

        if (file.zzbInternal() instanceof zzo) {
            for (String xmlKey : ((zzo) file.zzbInternal()).zzjInternal()) {
                xmlWriter.zzcInternal(xmlKey);
                counter++;
            }
        }

        // Same fallback as the core part, using zzak.zzaInternal().
        if (counter == 0) xmlWriter.zzcInternal(zzak.zzaInternal());
    }

    /**
     * Custom.
     */
    private void writeCustomDocument(zzf xmlWriter) {

        xmlWriter.zzaInternal(zzao.CustomFileProperties.zzhInternal());
        xmlWriter.zzbInternal(zzao.CustomFileProperties.zzgInternal(), zzao.CustomFileProperties.zzdInternal());
        zzv.zzaInternal(xmlWriter, zzak.zzeInternal());

        writeCustomEntries(xmlWriter);

        xmlWriter.zzbInternal();
    }

    private void writeCustomEntries(zzf xmlWriter) {

        // pid starts at 2 and advances only for written entries. With three custom values where
        // the second has no VariantType, the written pids are 2 and 3.
        int propertyNumber = 2;
        DocumentProperties documentProperties = file.getDocumentProperties();

        for (Map.Entry<?, ?> entry : documentProperties.getCustom().entrySet()) {

            // The converter is chosen by the value's runtime class, so values must be non-null.
            // Values whose class has no VariantType are skipped without output.
            VariantType converter = VariantTypes.findByJavaType(entry.getValue().getClass());

            if (converter != null) {

                xmlWriter.zzaInternal("property");
                // Every property gets the same fixed fmtid string.
                xmlWriter.zzbInternal("fmtid", (Object) "{D5CDD505-2E9C-101B-9397-08002B2CF9AE}");
                xmlWriter.zzbInternal("pid", Integer.valueOf(propertyNumber++));
                xmlWriter.zzbInternal("name", (Object) entry.getKey());
                // linkTarget is written only for names present in the custom strings map, such as
                // those filled by readCustomProperties.
                if (file.getDocumentProperties().getCustomStrings().containsKey(entry.getKey())) {
                    xmlWriter.zzbInternal("linkTarget", (Object) file.getDocumentProperties().getCustomStrings().get(entry.getKey()));
                }

                // The child element is named by the converter's variant string and holds the
                // formatted value. This matches the reader, which finds the converter by element
                // name and parses the text.
                xmlWriter.zzaInternal(
                        converter.toVariantString(entry.getValue()),
                        (Object) converter.getFormatFunction().apply(entry.getValue())
                );

                xmlWriter.zzbInternal();
            }

        }

    }

    /**
     * Fields.
     */
    private ExcelFile file;
    private DocumentPropertiesType type;

}
