/*
 * Defines a fixed set of Open XML package part descriptors as static final constants, each created
 * once during class initialization by the inherited zzaInternal factory. Each call passes the
 * constant's own name, then values that read as a content type, an XML namespace, a relationship
 * type URI, a root element name, a namespace prefix, a part path and an attribute set. All fields
 * are assigned in one static block, and a closing assertion hands the class itself to another
 * zzaInternal overload once every field is set. getImageTypes collects the eight format-specific
 * image descriptors into a list for iteration.
 */
package com.miretia.internal.openxml.zza;

import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.openxml.io.packaging.PackagePartTypeAttributes;
import com.miretia.internal.openxml.io.packaging.zza;
import com.miretia.internal.openxml.io.packaging.zzb;

import java.util.EnumSet;
import java.util.List;

/**
 * Abstract and without instance members, so it is used only through its static fields and
 * getImageTypes.
 */
public abstract class OpenXmlPartTypes extends zzb {

    public static final zza RelationshipsOffice;
    public static final zza Chart;
    public static final zza ChartStyle;
    public static final zza ChartColorStyle;
    public static final zza Theme;
    public static final zza VmlDrawing;
    public static final zza VmlDrawingOffice;
    public static final zza Image;
    public static final zza ImagePng;
    public static final zza ImageJpeg;
    public static final zza ImageGif;
    public static final zza ImageTiff;
    public static final zza ImageWmf;
    public static final zza ImageEmf;
    public static final zza ImageBmp;
    public static final zza ImageIcon;
    public static final zza CustomFileProperties;
    public static final zza ExtendedFileProperties;
    public static final zza Hyperlink;

    static {

        // Entries with a null content type, relationship type or path still get a descriptor; this
        // one carries only a namespace and the prefix "r".
        RelationshipsOffice = zzaInternal("RelationshipsOffice", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships", null, null, "r", null, EnumSet.noneOf(PackagePartTypeAttributes.class));

        // Chart-related paths contain the {MAIN_DIRECTORY} token, while the two properties parts
        // further down use fixed /docProps paths.
        Chart = zzaInternal("Chart", "application/vnd.openxmlformats-officedocument.drawingml.chart+xml", "http://schemas.openxmlformats.org/drawingml/2006/chart", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart", "chartSpace", "c", "/{MAIN_DIRECTORY}/charts/chart.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY));
        ChartStyle = zzaInternal("ChartStyle", "application/vnd.ms-office.chartstyle+xml", "http://schemas.microsoft.com/office/drawing/2012/chartStyle", "http://schemas.microsoft.com/office/2011/relationships/chartStyle", "chartStyle", "cs", "/{MAIN_DIRECTORY}/charts/style.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY));
        // Shares its namespace URI and "cs" prefix with ChartStyle, so the two differ only in
        // name, content type, relationship type and root element.
        ChartColorStyle = zzaInternal("ChartColorStyle", "application/vnd.ms-office.chartcolorstyle+xml", "http://schemas.microsoft.com/office/drawing/2012/chartStyle", "http://schemas.microsoft.com/office/2011/relationships/chartColorStyle", "colorStyle", "cs", "/{MAIN_DIRECTORY}/charts/style.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY));

        // Theme is the first entry whose attribute set includes UNIQUE alongside INTERNAL_ONLY;
        // the two properties descriptors are the others.
        Theme = zzaInternal("Theme", "application/vnd.openxmlformats-officedocument.theme+xml", "http://schemas.openxmlformats.org/drawingml/2006/main", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", "theme", "a", "/{MAIN_DIRECTORY}/theme/theme1.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY, PackagePartTypeAttributes.UNIQUE));
        VmlDrawing = zzaInternal("VmlDrawing", "application/vnd.openxmlformats-officedocument.vmlDrawing", "urn:schemas-microsoft-com:vml", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing", "xml", "v", "/{MAIN_DIRECTORY}/drawings/vmlDrawing.vml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY));
        // Like RelationshipsOffice, this holds just a namespace and the prefix "o", with every
        // other field null and an empty attribute set.
        VmlDrawingOffice = zzaInternal("VmlDrawingOffice", null, "urn:schemas-microsoft-com:office:office", null, null, "o", null, EnumSet.noneOf(PackagePartTypeAttributes.class));

        // The generic Image has a relationship type and an extension-less path but no content
        // type, and getImageTypes leaves it out.
        Image = zzaInternal("Image", null, null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", null, null, "/{MAIN_DIRECTORY}/media/image", EnumSet.noneOf(PackagePartTypeAttributes.class));
        // The eight format-specific images share the image relationship type and differ only in
        // content type and path extension, for example image/png with .png.
        ImagePng = zzaInternal("ImagePng", "image/png", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", null, null, "/{MAIN_DIRECTORY}/media/image.png", EnumSet.noneOf(PackagePartTypeAttributes.class));
        ImageJpeg = zzaInternal("ImageJpeg", "image/jpeg", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", null, null, "/{MAIN_DIRECTORY}/media/image.jpg", EnumSet.noneOf(PackagePartTypeAttributes.class));
        ImageGif = zzaInternal("ImageGif", "image/gif", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", null, null, "/{MAIN_DIRECTORY}/media/image.gif", EnumSet.noneOf(PackagePartTypeAttributes.class));
        ImageTiff = zzaInternal("ImageTiff", "image/tiff", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", null, null, "/{MAIN_DIRECTORY}/media/image.tif", EnumSet.noneOf(PackagePartTypeAttributes.class));
        ImageWmf = zzaInternal("ImageWmf", "image/x-wmf", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", null, null, "/{MAIN_DIRECTORY}/media/image.wmf", EnumSet.noneOf(PackagePartTypeAttributes.class));
        ImageEmf = zzaInternal("ImageEmf", "image/x-emf", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", null, null, "/{MAIN_DIRECTORY}/media/image.emf", EnumSet.noneOf(PackagePartTypeAttributes.class));
        ImageBmp = zzaInternal("ImageBmp", "image/bmp", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", null, null, "/{MAIN_DIRECTORY}/media/image.bmp", EnumSet.noneOf(PackagePartTypeAttributes.class));
        ImageIcon = zzaInternal("ImageIcon", "image/x-icon", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", null, null, "/{MAIN_DIRECTORY}/media/image.ico", EnumSet.noneOf(PackagePartTypeAttributes.class));

        // Both properties descriptors use the same root element name "Properties" and are told
        // apart by namespace, content type and path.
        CustomFileProperties = zzaInternal("CustomFileProperties", "application/vnd.openxmlformats-officedocument.custom-properties+xml", "http://schemas.openxmlformats.org/officeDocument/2006/custom-properties", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties", "Properties", "", "/docProps/custom.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY, PackagePartTypeAttributes.UNIQUE));
        ExtendedFileProperties = zzaInternal("ExtendedFileProperties", "application/vnd.openxmlformats-officedocument.extended-properties+xml", "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties", "Properties", "", "/docProps/app.xml", EnumSet.of(PackagePartTypeAttributes.INTERNAL_ONLY, PackagePartTypeAttributes.UNIQUE));

        // Hyperlink carries only a relationship type, with no content type, namespace or path.
        Hyperlink = zzaInternal("Hyperlink", null, null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", null, null, null, EnumSet.noneOf(PackagePartTypeAttributes.class));

        // The check runs only when the JVM has assertions enabled; then a false result throws
        // AssertionError and class initialization fails. Placed last so every field is already
        // assigned when the check runs.
        assert (zzaInternal(OpenXmlPartTypes.class));
    }

    // =====================================================================
    // Methods
    // =====================================================================

    public static Iterable<zza> getImageTypes() {

        // zzn.zzaInternal() supplies the List that receives the descriptors below.
        List<zza> list = zzn.zzaInternal();

        // Entries are appended in a fixed order, so iteration yields PNG first and icon last,
        // eight items in all.
        list.add(ImagePng);
        list.add(ImageJpeg);
        list.add(ImageGif);
        list.add(ImageTiff);
        list.add(ImageWmf);
        list.add(ImageEmf);
        list.add(ImageBmp);
        list.add(ImageIcon);

        // The List is returned typed as Iterable, so callers are given iteration only through this
        // method's signature.
        return list;
    }
}
