/*
 * Writes the shared string table part from the list returned by zzfInternal().zzfInternal(),
 * producing one "si" per zzal in list order so each position matches the index read back by zzam.
 * zzaInternal reports true only when that list is not empty. Plain items become a single "t". Rich
 * items become "r" runs, each with an optional "rPr" font and a "t". Text is converted through
 * zzbk.zzbInternal and limited to 32767 characters per item.
 */
package com.miretia.spreadsheet.internal.openxml;

public final class zzan extends zzt {

    /**
     * Creates a writer for the file, runs zzhInternal and returns its String result.
     */
    public static String zzaInternal(zzbe file) throws java.io.IOException {
        return new zzan(file).zzhInternal();
    }
    
    private zzan(zzbe file) {
        super(file);
    }
    
    @Override
    protected boolean zzaInternal() {
        return !zzfInternal().zzfInternal().isEmpty();
    }
    
    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal() {
        return null;
    }
    
    @Override
    protected String zzcInternal() {
        return zzao.SharedStringTable.zzjInternal();
    }
    
    @Override
    protected String zzdInternal() {
        return zzao.SharedStringTable.zzcInternal();
    }
    
    @Override
    protected void zzaInternal(com.miretia.internal.openxml.xml.zzf root) {
        writeSharedStrings(root);
    }
    
    private void writeSharedStrings(com.miretia.internal.openxml.xml.zzf root) {
        
        root.zzaInternal(zzao.SharedStringTable.zzhInternal());
        root.zzbInternal(zzao.SharedStringTable.zzgInternal(), zzao.SharedStringTable.zzdInternal());
        
        // count and uniqueCount both take the list size, because the list holds one entry per
        // distinct index.
        int count = zzfInternal().zzfInternal().size();
        root.zzbInternal("count", Integer.valueOf(count));
        root.zzbInternal("uniqueCount", Integer.valueOf(count));
        
        for (zzal item : zzfInternal().zzfInternal())
            writeItem(root, item);
        
        root.zzbInternal();
    }
    
    private static void writeItem(com.miretia.internal.openxml.xml.zzf root, zzal item) {
        
        root.zzaInternal("si");
        
        if (item.zzaInternal())
            writeRichItem(root, item.zzcInternal());
        else
            writePlainItem(root, item.zzbInternal());
        
        root.zzbInternal();
    }
    
    private static void writePlainItem(com.miretia.internal.openxml.xml.zzf root, String plainText) {
        // The text is converted first and then cut to 32767 characters; for example, a
        // 40000-character string keeps its first 32767 characters.
        String text = zzbk.zzbInternal(plainText);
        if (text.length() > 32767)
            text = text.substring(0, 32767);
        assert text.length() <= 32767 : "A string's length exceeds the maximum length of 32767 characters.";
        zzaInternal(root, text);
    }
    
    private static void writeRichItem(com.miretia.internal.openxml.xml.zzf root, com.miretia.spreadsheet.internal.zzc.zze richText) {
        
        // Adds up the converted length of each run. The run that takes the total past 32767, and
        // every run after it, is left out whole rather than cut; for example, runs of 30000 and
        // 5000 characters write only the first.
        int length = 0;
        
        for (com.miretia.spreadsheet.internal.zzc.zzc textRun : richText) {
            length += zzbk.zzbInternal(textRun.zzaInternal()).length();
            if (length > 32767) break;
            zzaInternal(root, textRun);
        }
        
        assert length <= 32767 : "A string's length exceeds the maximum length of 32767 characters.";
    }
    
    /**
     * Writes one "r" element. "rPr" is written only when textRun.zzcInternal() is true, so the
     * run's font is stored only when that flag is set.
     */
    public static void zzaInternal(com.miretia.internal.openxml.xml.zzf root, com.miretia.spreadsheet.internal.zzc.zzc textRun) {
        
        root.zzaInternal("r");
        
        if (textRun.zzcInternal())
            com.miretia.spreadsheet.internal.openxml.zzb.StylesWriter.writeFont(textRun.zzbInternal().getStyle(), root, "rPr", "rFont");
        
        zzaInternal(root, zzbk.zzbInternal(textRun.zzaInternal()));
        
        root.zzbInternal();
    }
    
    /**
     * Writes a "t" element. It adds xml:space="preserve" when the text starts or ends with
     * whitespace, so readers keep the spaces of text such as " a". Null or empty text gets no
     * attribute. The attribute must be written before the text content.
     */
    public static void zzaInternal(com.miretia.internal.openxml.xml.zzf root, String text) {
        
        root.zzaInternal("t");
        
        if (text != null && text.length() > 0)
            if (Character.isWhitespace(text.charAt(0)) || Character.isWhitespace(text.charAt(text.length() - 1)))
                root.zzbInternal("xml:space", (Object) "preserve");
        
        root.zzaInternal((Object) text);
        
        root.zzbInternal();
    }
}
