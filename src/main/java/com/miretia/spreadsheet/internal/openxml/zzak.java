/*
 * Looks up named text values from the "openxml.properties" resource and keeps each result in a
 * static map, so later requests for the same key skip the properties load. The parameterless
 * accessors each pass one fixed key to the synchronized lookup, and those calls are serialized on
 * the class lock. zzbInternal(String) opens a classpath resource by name and uses neither the map
 * nor the properties.
 */
package com.miretia.spreadsheet.internal.openxml;

public class zzak {
    
    private static com.miretia.internal.core.zzaq resourceLoader = new com.miretia.internal.core.zzaq(zzak.class);
    /**
     * Plain HashMap; all access goes through zzaInternal(String), which holds the class lock.
     */
    private static java.util.Map<String, String> cache = new java.util.HashMap<String, String>();
    
    /**
     * The test uses containsKey rather than a null check, so a key missing from the properties
     * stores null and later calls return that null without loading the properties again.
     */
    public static synchronized String zzaInternal(String key) {
        
        if (!cache.containsKey(key)) {
            cache.put(key, resourceLoader.loadProperties("openxml.properties").getProperty(key));
        }
        return cache.get(key);
    }
    
    /**
     * Returns the stream from the class loader, or null when no resource has that name; the caller
     * must close it.
     */
    public static java.io.InputStream zzbInternal(String resourceName) {
        return zzak.class.getClassLoader().getResourceAsStream(resourceName);
    }
    
    
    /**
     * Each accessor below is a shortcut for zzaInternal(String) with one fixed key.
     */
    public static String zzaInternal() {
        return zzaInternal("AppDocPropsDefaultContent");
    }
    
    public static String zzbInternal() {
        return zzaInternal("AppDocPropsNamespaceDeclaration");
    }
    
    public static String zzcInternal() {
        return zzaInternal("CoreDocPropsDefaultContent");
    }
    
    public static String zzdInternal() {
        return zzaInternal("CoreDocPropsNamespaceDeclaration");
    }
    
    public static String zzeInternal() {
        return zzaInternal("CustomDocPropsNamespaceDeclaration");
    }
    
    public static String zzfInternal() {
        return zzaInternal("ThemePartContent");
    }
    
    public static String zzgInternal() {
        return zzaInternal("VmlDrawingDefaultCommentShape");
    }
    
    public static String zzhInternal() {
        return zzaInternal("VmlDrawingHFShapeLayout");
    }
    
    public static String zziInternal() {
        return zzaInternal("VmlDrawingHFShapeType");
    }
    
    public static String zzjInternal() {
        return zzaInternal("VmlDrawingShapeLayout");
    }
    
    public static String zzkInternal() {
        return zzaInternal("VmlDrawingShapeType");
    }
    
    public static String zzlInternal() {
        return zzaInternal("WorkbookDefaultFileVersion");
    }
    
    public static String zzmInternal() {
        return zzaInternal("WorkbookNamespaceDeclaration");
    }
    
    public static String zznInternal() {
        return zzaInternal("WorksheetNamespaceDeclaration");
    }
}
