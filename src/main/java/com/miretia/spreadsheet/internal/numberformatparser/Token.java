package com.miretia.spreadsheet.internal.numberformatparser;

/**
 * Internal functionality. Not part of public API.
 * <p>
 * Represents a token from Excel number format string.
 */
public final class Token {
    private TokenType type = TokenType.TEXT;

    public TokenType getType() {
        return type;
    }

    private String text;

    public String getText() {
        return text;
    }

    /**
     * No text; used for types such as TEXT_IDENTITY, LIST_BREAK and ERROR.
     */
    public Token(TokenType type) {
        this(type, null);
    }

    public Token(TokenType type, String text) {
        this.type = type;
        this.text = text;
    }
}
