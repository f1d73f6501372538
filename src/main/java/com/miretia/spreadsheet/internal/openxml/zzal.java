/*
 * Holds one shared string entry, which is either a plain String or a rich text value, and records
 * which kind it is in a flag. Each factory method fixes the kind for good, and the typed getters
 * return null for the other kind. Two entries are equal only when they have the same kind and
 * equal contents, and hashCode follows the same rule.
 */
package com.miretia.spreadsheet.internal.openxml;

public final class zzal implements com.miretia.internal.core.zzk {
    
    /**
     * True when the entry holds rich text; both getters and the equality test branch on it.
     */
    public boolean zzaInternal() { return hasRichText; }
    private boolean hasRichText;
    private void setRichText(boolean isRichText) { this.hasRichText = isRichText; }
    
    private Object value;
    
    private zzal(String value) {
        this.value = value;
        setRichText(false);
    }
    
    private zzal(com.miretia.spreadsheet.internal.zzc.zze value) {
        this.value = value;
        setRichText(true);
    }
    
    public String zzbInternal() {
        return !zzaInternal() ? (String)value : null;
    }
    
    public com.miretia.spreadsheet.internal.zzc.zze zzcInternal() {
        return zzaInternal() ? (com.miretia.spreadsheet.internal.zzc.zze)value : null;
    }
    
    /**
     * Checks null, then identity, then the kind, and only then the contents, so a plain entry and
     * a rich entry are never equal even if their text matches.
     */
    public boolean zzaInternal(zzal other) {
        
        if (other == null) return false;
        if (this == other) return true;
        if (zzaInternal() != other.zzaInternal()) return false;
        
        return zzaInternal() ? zzcInternal().equals(other.zzcInternal()) : zzbInternal().equals(other.zzbInternal());
    }
    
    @Override
    public int hashCode() {
        return zzaInternal() ? zzcInternal().hashCode() : zzbInternal().hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        // Any object that is not a zzal becomes null here and compares unequal.
        return zzaInternal(obj instanceof zzal ? (zzal)obj : null);
    }
    
    // Factory methods.
    public static zzal zzaInternal(String plainText) {
        return new zzal(plainText);
    }
    
    public static zzal zzaInternal(com.miretia.spreadsheet.internal.zzc.zze richText) {
        return new zzal(richText);
    }
    
    // zzk
    
    @Override
    public boolean equalsGeneric(Object other) {
        // The argument is cast directly, so it must be a zzal or null.
        return zzaInternal((zzal) other);
    }
}
