package com.miretia.spreadsheet.internal;

import java.util.Locale;

/**
 * Parses header or footer token by token
 * For each token parsed code is available
 */
public final class zzaj {

  private String text;
  private int tokenStart = 0;
  /**
   * tokenEnd is inclusive and starts at -1, so the first call to zzcInternal begins at index 0.
   */
  private int tokenEnd = -1;
  private HeaderFooterParserCode currentCode = HeaderFooterParserCode.NONE;

  public HeaderFooterParserCode zzaInternal() {
    return currentCode;
  }

  private void setCurrentCode(HeaderFooterParserCode currentCode) {
    this.currentCode = currentCode;
  }

  /**
   * Initialize the parser with a text of header or footer
   * param text Text of header or footer
   */
  public zzaj(String text) {
    if (text == null)
      throw new NullPointerException("text");
    this.text = text;
  }

  /**
   * Gets current token
   */
  public String zzbInternal() {
    // The end index is inclusive, so one is added for substring.
    return this.text.substring(this.tokenStart, this.tokenEnd + 1);
  }

  /**
   * Moves the tokenization forward to the next token
   * Returns true if parser was successfully advanced to the next token
   */
  public boolean zzcInternal() {
    // Returns false once every character has been used by a token; the current token and code are
    // left unchanged.
    if (this.tokenEnd + 1 >= this.text.length())
      return false;
    this.tokenStart = ++this.tokenEnd; // set starting position of a token
    this.setCurrentCode(HeaderFooterParserCode.NONE); // default parser code
    // scan until the end of the text or the end of the token
    while (this.tokenEnd < this.text.length()) {
      // non-first, non-escaped ampersand indicates start of a new token
      // (no need to process token further as this char is not part of it)
      if (this.tokenEnd > this.tokenStart && this.text.charAt(this.tokenEnd) == '&'
          && (this.tokenEnd <= 0 || this.text.charAt(this.tokenEnd - 1) != '&')) {
        --this.tokenEnd; // last char read is not part of token, so discard it
        return true; // token parsing has been finished
      }
      // token starting with an ampersand is a code
      if (this.text.charAt(this.tokenStart) == '&') {
        String codeText = this.text.substring(this.tokenStart + 1, this.tokenEnd + 1);
        HeaderFooterParserCode code = parseCode(codeText);
        // if previous code was found and current text is no longer a code then the token ends
        if (this.zzaInternal() != HeaderFooterParserCode.NONE && code == HeaderFooterParserCode.NONE) {
          --this.tokenEnd;
          return true;
        }
        this.setCurrentCode(code);
      }
      ++this.tokenEnd;
    }
    // decrement tokenEnd so it is not out of range
    --this.tokenEnd;
    return true;
  }

  private static HeaderFooterParserCode parseCode(String text) {
    switch (text) {
      case "&": return HeaderFooterParserCode.AMPERSAND;
      case "P": return HeaderFooterParserCode.CURRENT_PAGE;
      case "N": return HeaderFooterParserCode.TOTAL_PAGES;
      case "\"-,Regular\"": return HeaderFooterParserCode.REGULAR;
      case "B":
      case "\"-,Bold\"":
        return HeaderFooterParserCode.BOLD;
      case "I":
      case "\"-,Italic\"":
        return HeaderFooterParserCode.ITALIC;
      case "\"-,Bold Italic\"": return HeaderFooterParserCode.BOLD_ITALIC;
      case "U": return HeaderFooterParserCode.UNDERLINE;
      case "E": return HeaderFooterParserCode.DOUBLE_UNDERLINE;
      case "S": return HeaderFooterParserCode.STRIKETHROUGH;
      case "X": return HeaderFooterParserCode.SUPERSCRIPT;
      case "Y": return HeaderFooterParserCode.SUBSCRIPT;
      case "C": return HeaderFooterParserCode.CENTER;
      case "L": return HeaderFooterParserCode.LEFT;
      case "R": return HeaderFooterParserCode.RIGHT;
      case "D": return HeaderFooterParserCode.DATE;
      case "T": return HeaderFooterParserCode.TIME;
      case "F": return HeaderFooterParserCode.FILE_NAME;
      case "Z": return HeaderFooterParserCode.FILE_PATH;
      case "A": return HeaderFooterParserCode.TAB_NAME;
      case "G": return HeaderFooterParserCode.PICTURE;
      case "O": return HeaderFooterParserCode.OUTLINE;
      case "H": return HeaderFooterParserCode.SHADOW;
      case "+": return HeaderFooterParserCode.ADD_TO_PAGE;
      case "-": return HeaderFooterParserCode.SUBSTRACT_FROM_PAGE;
    }
    if (com.miretia.internal.core.zzaw.zzaInternal(text))
      return HeaderFooterParserCode.NONE;
    // A quoted text of more than 3 characters is a font name, unless its comma is at index 2 or
    // earlier, as in "-,Bold Oblique", which is read as a style.
    if (text.length() > 3 && text.charAt(0) == '"' && text.charAt(text.length() - 1) == '"')
      // decide if this is font name or font style by checking for a comma character
      return text.indexOf(',') <= 2 ? HeaderFooterParserCode.REGULAR : HeaderFooterParserCode.FONT_NAME;
    // Text that passes this numeric check with Locale.ROOT is taken as a font size.
    if (com.miretia.internal.core.zzag.zzmInternal(text, Locale.ROOT))
      return HeaderFooterParserCode.FONT_SIZE;
    // A "K" code has exactly six characters after it. They are either a hex color, or a form with
    // '-' or '+' at index 3.
    if (text.charAt(0) == 'K' && text.length() == 7)
      if (isHexColor("#" + text.substring(1, 7))
        || (text.charAt(3) == '-' || text.charAt(3) == '+'))
        return HeaderFooterParserCode.TEXT_FONT_COLOR;
    return HeaderFooterParserCode.NONE;
  }

  private static boolean isHexColor(String value) {
      try {
          com.miretia.internal.core.zzag.zzdInternal(value);
          return true;
      } catch (NumberFormatException ignored) {
          return false;
      }
  }
}
