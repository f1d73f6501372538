/*
 * Holds a fixed set of zzp descriptors for the packaging parts, relationships and namespaces that
 * the package code refers to, all built once in the static initializer. Each descriptor gets only
 * the attributes that apply: relationship-type URIs go to zzaInternal, content types to
 * zzbInternal, namespace URIs to zzcInternal, a prefix to zzdInternal, a part path to zzeInternal
 * and a file extension to zzfInternal. The class is abstract and declares only static members, so
 * code uses its fields rather than creating instances.
 */
package com.miretia.internal.zza;

public abstract class KnownParts {
    public static final zzp MARKUP_COMPATIBILITY;
    public static final zzp HYPERLINK;
    public static final zzp XML;
    public static final zzp CONTENT_TYPES;
    public static final zzp RELATIONSHIPS;
    public static final zzp CORE_PROPERTIES;
    public static final zzp THUMBNAIL;
    public static final zzp DIGITAL_SIGNATURE;
    public static final zzp SIGNATURE_CERTIFICATE;
    public static final zzp SIGNATURE_ORIGIN;

    static {
        MARKUP_COMPATIBILITY = new zzp();
        MARKUP_COMPATIBILITY.zzcInternal("http://schemas.openxmlformats.org/markup-compatibility/2006");

        HYPERLINK = new zzp();
        HYPERLINK.zzaInternal("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink");

        XML = new zzp();
        XML.zzbInternal("application/xml");
        // XML has no namespace or relationship type, only a generic content type and the xml
        // extension.
        XML.zzfInternal("xml");

        CONTENT_TYPES = new zzp();
        CONTENT_TYPES.zzcInternal("http://schemas.openxmlformats.org/package/2006/content-types");
        // A fixed part name rather than a /docProps path, alongside only a namespace.
        CONTENT_TYPES.zzeInternal("[Content_Types].xml");

        RELATIONSHIPS = new zzp();
        RELATIONSHIPS.zzbInternal("application/vnd.openxmlformats-package.relationships+xml");
        RELATIONSHIPS.zzcInternal("http://schemas.openxmlformats.org/package/2006/relationships");
        RELATIONSHIPS.zzfInternal("rels");

        CORE_PROPERTIES = new zzp();
        // CORE_PROPERTIES is the one entry given all five of relationship type, content type,
        // namespace, cp prefix and /docProps/core.xml path. CorePropertiesWriter calls its
        // zzaInternal, zzbInternal, zzdInternal and zzeInternal.
        CORE_PROPERTIES.zzaInternal("http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties");
        CORE_PROPERTIES.zzbInternal("application/vnd.openxmlformats-package.core-properties+xml");
        CORE_PROPERTIES.zzcInternal("http://schemas.openxmlformats.org/package/2006/metadata/core-properties");
        CORE_PROPERTIES.zzdInternal("cp");
        CORE_PROPERTIES.zzeInternal("/docProps/core.xml");

        THUMBNAIL = new zzp();
        THUMBNAIL.zzaInternal("http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail");
        // The thumbnail path carries no extension, and this entry sets no content type.
        THUMBNAIL.zzeInternal("/docProps/thumbnail");

        DIGITAL_SIGNATURE = new zzp();
        DIGITAL_SIGNATURE.zzaInternal("http://schemas.openxmlformats.org/package/2006/relationships/digitalsignature/signature");
        DIGITAL_SIGNATURE.zzbInternal("application/vnd.openxmlformats-package.digital-signature-xmlsignature+xml");
        DIGITAL_SIGNATURE.zzcInternal("http://schemas.openxmlformats.org/package/2006/digital-signature");

        SIGNATURE_CERTIFICATE = new zzp();
        SIGNATURE_CERTIFICATE.zzaInternal("http://schemas.openxmlformats.org/package/2006/relationships/digitalsignature/certificate");
        SIGNATURE_CERTIFICATE.zzbInternal("application/vnd.openxmlformats-package.digital-signature-certificate");
        // Reuses DIGITAL_SIGNATURE's namespace; reading that blank final field by simple name
        // before its assignment above would not compile, so this order must stay.
        SIGNATURE_CERTIFICATE.zzcInternal(DIGITAL_SIGNATURE.zzcInternal());

        SIGNATURE_ORIGIN = new zzp();
        SIGNATURE_ORIGIN.zzaInternal("http://schemas.openxmlformats.org/package/2006/relationships/digitalsignature/origin");
        SIGNATURE_ORIGIN.zzbInternal("application/vnd.openxmlformats-package.digital-signature-origin");
        SIGNATURE_ORIGIN.zzcInternal(DIGITAL_SIGNATURE.zzcInternal());
    }
}
