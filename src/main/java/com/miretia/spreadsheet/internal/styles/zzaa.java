/*
 * Keeps a major and a minor font name, each starting at its default constant. A setter restores
 * the default when com.miretia.internal.core.zzaw.zzaInternal is true for the value. zzcInternal
 * maps the keys "major" and "minor" to the current names and any other key to null. A null key
 * throws NullPointerException, as a switch on a null String does.
 */
package com.miretia.spreadsheet.internal.styles;

public final class zzaa
{
    private static final String DEFAULT_MAJOR_FONT = "Cambria";
    private static final String DEFAULT_MINOR_FONT = "Calibri";

    private String majorFont;
    private String minorFont;

    public zzaa() {
        majorFont = DEFAULT_MAJOR_FONT;
        minorFont = DEFAULT_MINOR_FONT;
    }

    public String zzaInternal() {
        return majorFont;
    }
    public void zzaInternal(String value) {
        majorFont = com.miretia.internal.core.zzaw.zzaInternal(value) ? DEFAULT_MAJOR_FONT : value;
    }

    public String zzbInternal() {
        return minorFont;
    }
    public void zzbInternal(String value) {
        minorFont = com.miretia.internal.core.zzaw.zzaInternal(value) ? DEFAULT_MINOR_FONT : value;
    }

    public String zzcInternal(String fontName) {
        switch (fontName) {
            case "major":
                return majorFont;
            case "minor":
                return minorFont;
            default:
                return null;
        }
    }
}
