/*
 * Reads the shared string table part and fills the list returned by zzeInternal().zzcInternal()
 * with one zzal per "si" element, in document order. The position of an entry in that list is
 * therefore its shared string index. The static entry point builds a reader and runs zzhInternal,
 * and the zzaInternal(zza) override hands the root to readSharedStrings. A lone "t" child gives a
 * plain entry, while any "r" child turns the entry into rich text. The public static run reader
 * also builds text runs from other elements that use the same run layout.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.openxml.xml.zza;

import java.util.Iterator;

public final class zzam extends zzs {
    
    public static void zzaInternal(String partName, zzah file, com.miretia.spreadsheet.ExcelFile excelFile) throws java.io.IOException {
        new zzam(partName, file, excelFile).zzhInternal();
    }
    
    private com.miretia.spreadsheet.ExcelFile file;
    
    private zzam(String partName, zzah file, com.miretia.spreadsheet.ExcelFile excelFile) {
        super(partName, file);
        this.file = excelFile;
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
    protected void zzcInternal() { }
    
    @Override
    protected void zzaInternal(zza root) {
        readSharedStrings(root);
    }
    
    private void readSharedStrings(zza element) {
        
        // Only "si" children are handled; other elements at this level are skipped.
        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = (zza) iterator.next();
            
            switch (child.zzaInternal()) {
                
                case "si":
                    readSharedStringItem(child);
                    break;
            }
        }
    }
    
    private void readSharedStringItem(zza element) {
        
        boolean hasPlainText = false, hasRichText = false;
        String plainText = null;
        com.miretia.spreadsheet.internal.zzc.zze richText = null;
        
        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = (zza) iterator.next();
            
            switch (child.zzaInternal()) {
                
                case "t":
                    // Only one "t" is allowed, and only before any run; a second "t", or a "t"
                    // after an "r", throws.
                    if (hasPlainText || hasRichText)
                        throw new IllegalStateException("Invalid shared string item.");
                    hasPlainText = true;
                    plainText = zzbk.zzaInternal(child.zzfInternal());
                    break;
                
                case "r":
                    // The rich text object is created lazily on the first run, so items with only
                    // a "t" stay plain.
                    if (richText == null)
                        richText = new com.miretia.spreadsheet.internal.zzc.zze(file);
                    // A "t" seen before the first run becomes the leading run with no font. For
                    // example, "t"=A followed by a run B gives the runs A and B. Clearing
                    // plainText ensures it is not added a second time.
                    if (hasPlainText && plainText != null) {
                        richText.zzaInternal(new com.miretia.spreadsheet.internal.zzc.zzc(file, plainText, null)); // Save initial plain text as rich text first run.
                        plainText = null;
                    }
                    richText.zzaInternal(zzaInternal(file, child));
                    hasRichText = true;
                    break;
            }
        }
        
        // An "si" with no text and no runs adds an empty entry, so the index of every later
        // entry stays aligned.
        if (richText != null)
            zzeInternal().zzcInternal().add(zzal.zzaInternal(richText));
        else
            zzeInternal().zzcInternal().add(zzal.zzaInternal(plainText != null ? plainText : ""));
    }
    
    /**
     * Builds one run from an "r" element: "rPr" supplies the font, read with "rFont" as the name
     * attribute, and "t" supplies the text. A run without "t" gets null text, and a repeated child
     * overwrites the earlier value.
     */
    public static com.miretia.spreadsheet.internal.zzc.zzc zzaInternal(com.miretia.spreadsheet.ExcelFile file, zza element) {
        
        String text = null;
        com.miretia.spreadsheet.internal.styles.zzw inheritedFont = null;
        
        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = (zza) iterator.next();
            
            switch (child.zzaInternal()) {
                
                case "rPr":
                    inheritedFont = com.miretia.spreadsheet.internal.openxml.zzb.zzg.zzaInternal(child, "rFont", null);
                    break;
                
                case "t":
                    text = zzbk.zzaInternal(child.zzfInternal());
                    break;
            }
        }
        
        return new com.miretia.spreadsheet.internal.zzc.zzc(file, text, inheritedFont);
    }
}
