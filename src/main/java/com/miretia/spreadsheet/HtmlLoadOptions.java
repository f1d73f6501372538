package com.miretia.spreadsheet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Load options which can be used to configure import from HTML.
 */
public final class HtmlLoadOptions extends LoadOptions {

    /**
     * CSS media type, set to "print" by the constructor.
     */
    private String mediaType;

    /**
     * Gets CSS media.
     */
    public String zzaInternal() {
        return mediaType;
    }

    public void zzaInternal(String value) {
        mediaType = value;
    }

    private boolean parseNumbers;

    /**
     * Gets or sets a value indicating whether HTML table number values should be
     * parsed as actual numbers. If set to false, all cell values will be
     * loaded as strings. Numeric type NumberType can be used only when
     * ParseNumbers is set to true.
     */
    public boolean isParseNumbers() {
        return parseNumbers;
    }

    public void setParseNumbers(boolean value) {
        parseNumbers = value;
    }

    /**
     * Consulted only while parseNumbers is true; otherwise cells load as strings.
     */
    private NumberType numberType = NumberType.DOUBLE;

    /**
     * Gets or sets a value indicating the numeric type to use when parsing HTML
     * table numbers. This applies only when ParseNumbers is set to true.
     */
    public NumberType getNumberType() {
        return numberType;
    }

    public void setNumberType(NumberType value) {
        numberType = value;
    }

    /**
     * Initializes new instance of the {@link HtmlLoadOptions} class.
     */
    public HtmlLoadOptions() {
        // After construction the defaults are print media, number parsing on, DOUBLE numbers,
        // Locale.ROOT and UTF-8.
        zzaInternal("print");
        setParseNumbers(true);
    }

    private Locale parseLocale = Locale.ROOT;

    /**
     * Gets or sets culture to use when parsing HTML table numeric values.
     */
    public Locale getParseLocale() {
        return parseLocale;
    }

    public void setParseLocale(Locale value) {
        // Null is rejected, so the importer always receives a locale.
        if (value == null) {
            throw new NullPointerException("value");
        }

        parseLocale = value;
    }

    private Charset charset = StandardCharsets.UTF_8;

    /**
     * Gets or sets the charset to use when importing HTML document.
     */
    public Charset getCharset() {
        return charset;
    }

    public void setCharset(Charset value) {
        // Null is rejected, so the importer always has a charset to decode with.
        if (value == null) {
            throw new NullPointerException("value");
        }

        charset = value;
    }

    @Override
    protected void zzaInternal(ExcelFile ef, InputStream stream, String sheetName) throws IOException {
        // Delegates with this options object, so every setting above reaches the importer.
        com.miretia.spreadsheet.internal.html.zzf.zzaInternal(ef, stream, sheetName, this);
    }
}
