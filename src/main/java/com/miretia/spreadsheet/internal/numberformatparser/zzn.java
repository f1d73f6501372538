package com.miretia.spreadsheet.internal.numberformatparser;

/**
 * Internal functionality. Not part of public API.
 * <p>
 * Represents a token from Excel number format string.
 */
public final class zzn {
    /**
     * The TEXT initializer is always overwritten by the constructor, so a null type passed in
     * stays null.
     */
    private TokenType type = TokenType.TEXT;

    public TokenType zzaInternal() {
        return type;
    }

    private String text;

    public String zzbInternal() {
        return text;
    }

    /**
     * No text; used for types such as TEXT_IDENTITY, LIST_BREAK and ERROR.
     */
    public zzn(TokenType type) {
        this(type, null);
    }

    public zzn(TokenType type, String text) {
        this.type = type;
        this.text = text;
    }
}
