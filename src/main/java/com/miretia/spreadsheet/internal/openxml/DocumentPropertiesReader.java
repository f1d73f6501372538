/*
 * Fills an ExcelFile's DocumentProperties from one of three property parts: core, application or
 * custom. Each public static method builds a reader for one part type and runs the inherited
 * zzhInternal. The override zzaInternal(zza), which receives a root element, uses the stored type
 * to pick one of three loops over the root's child elements. In the core and application loops,
 * elements that DocumentPropertyTable does not know can be handed to the file's zzo object. The
 * custom loop keeps only property elements that have a value of a known variant type.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.openxml.xml.zza;
import com.miretia.spreadsheet.DocumentProperties;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.internal.openxml.preservation.zzo;
import com.miretia.spreadsheet.internal.openxml.zza.DocumentPropertyTable;
import com.miretia.spreadsheet.internal.openxml.zza.VariantType;
import com.miretia.spreadsheet.internal.openxml.zza.VariantTypes;

import java.io.IOException;
import java.util.Iterator;

public final class DocumentPropertiesReader extends zzs {

    /**
     * Each factory builds a one-off reader and runs it at once. Nothing is returned, because the
     * results are written into file.getDocumentProperties().
     */
    public static void readCore(String path, zzah part, ExcelFile file)
            throws IOException {

        new DocumentPropertiesReader(path, part, file, DocumentPropertiesType.CORE).zzhInternal();
    }

    public static void readApp(String path, zzah part, ExcelFile file)
            throws IOException {

        new DocumentPropertiesReader(path, part, file, DocumentPropertiesType.APP).zzhInternal();
    }

    public static void readCustom(String path, zzah part, ExcelFile file)
            throws IOException {

        new DocumentPropertiesReader(path, part, file, DocumentPropertiesType.CUSTOM).zzhInternal();
    }

    /**
     * Private constructor.
     */
    private DocumentPropertiesReader(String path, zzah part, ExcelFile file, DocumentPropertiesType type) {
        // The file and type are kept in fields because the parsing callback receives only the root
        // element.
        super(path, part);
        this.file = file;
        this.type = type;
    }

    @Override
    protected boolean zzaInternal() {
        return true;
    }

    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal() {
        return null;
    }

    @Override
    protected void zzaInternal(zza root) {

        // A type with no case here leaves the properties unchanged.
        switch (type) {
            case CORE:
                readCoreProperties(root);
                break;
            case APP:
                readAppProperties(root);
                break;
            case CUSTOM:
                readCustomProperties(root);
                break;
        }

    }

    @Override
    protected void zzcInternal() {

    }

    private void readCoreProperties(zza root) {

        DocumentProperties documentProperties = file.getDocumentProperties();

        // Only direct children of the root are visited, and each one yields at most one built-in
        // entry.
        for (Iterator<zza> it = root.zzcInternal().zzaInternal(); it.hasNext(); ) {
            zza xmlElement = it.next();

            com.miretia.spreadsheet.internal.openxml.zza.DocumentPropertyInfo info;

            // The lookup passes true here and false in readAppProperties, so the two parts resolve
            // names with different flags, and a null result means the name is unknown. Unknown
            // elements are kept only when zzgInternal() is true: the element's zzdInternal() is
            // passed to zzcInternal of file.zzbInternal(), which is cast to zzo.
            if ((info = DocumentPropertyTable.find(xmlElement.zzaInternal(), true)) != null) {
                documentProperties.getBuiltIn().put(
                        info.getProperty(),
                        xmlElement.zzfInternal()
                );
            } else if (zzgInternal()) {
                ((zzo) file.zzbInternal()).zzcInternal(xmlElement.zzdInternal());
            }

        }

    }

    private void readAppProperties(zza root) {

        DocumentProperties documentProperties = file.getDocumentProperties();

        for (Iterator<zza> it = root.zzcInternal().zzaInternal(); it.hasNext(); ) {
            zza xmlElement = it.next();

            com.miretia.spreadsheet.internal.openxml.zza.DocumentPropertyInfo info;

            // This follows the core loop, except that the lookup flag is false and an unknown
            // element's zzeInternal() goes to zzdInternal of the zzo.
            if ((info = DocumentPropertyTable.find(xmlElement.zzaInternal(), false)) != null) {
                documentProperties.getBuiltIn().put(
                        info.getProperty(),
                        xmlElement.zzfInternal()
                );
            } else if (zzgInternal()) {
                ((zzo) file.zzbInternal()).zzdInternal(xmlElement.zzeInternal());
            }

        }

    }

    private void readCustomProperties(zza root) {

        DocumentProperties documentProperties = file.getDocumentProperties();

        for (Iterator<zza> it = root.zzcInternal().zzaInternal(); it.hasNext(); ) {
            zza propertyXmlElement = it.next();

            // Children whose name is not "property" fall through the switch and are ignored.
            switch (propertyXmlElement.zzaInternal()) {
                case "property":

                    // A missing name attribute becomes the empty string, so all unnamed properties
                    // are stored under that one key.
                    String name = propertyXmlElement.zzaInternal("name") != null ?
                            propertyXmlElement.zzaInternal("name") :
                            "";
                    String linkToCell = propertyXmlElement.zzaInternal("linkTarget");

                    // Only the first child element with a known value type is used.
                    for (Iterator<zza> vit = propertyXmlElement.zzcInternal().zzaInternal(); vit.hasNext(); ) {
                        zza valueXmlElement = vit.next();

                        VariantType converter;
                        // The element name selects the VariantType, and its parse function turns
                        // the element text into the stored value. A child whose name VariantTypes
                        // does not know is skipped, and the next child is tried.
                        if ((converter = VariantTypes.findByName(valueXmlElement.zzaInternal())) != null) {
                            documentProperties.getCustom().put(
                                    name,
                                    converter.getParseFunction().apply(valueXmlElement.zzfInternal())
                            );

                            // The linkTarget is recorded under the same name only when
                            // zzaw.zzaInternal returns false for it. DocumentPropertiesWriter
                            // reads this map to write the attribute back.
                            if (!zzaw.zzaInternal(linkToCell)) {
                                documentProperties.getCustomStrings().put(name, linkToCell);
                            }

                            break;
                        }

                    }

                    break;
            }

        }

    }

    /**
     * Fields.
     */
    private ExcelFile file;
    private DocumentPropertiesType type;

}
