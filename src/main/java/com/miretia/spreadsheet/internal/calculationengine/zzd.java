/*
 * Tokenizer for formula text. Each zzdInternal call skips whitespace, reads one token starting at
 * position into the token field and leaves position just past it. Operators and punctuation are
 * tried first, then numbers, string literals, quoted identifiers and identifiers. The settings
 * object supplies the parameter separator string and the value used to derive the number separator
 * and to parse numbers. Callers read zzbInternal() after each call and may reposition via
 * zzaInternal(int).
 */
package com.miretia.spreadsheet.internal.calculationengine;

import com.miretia.internal.calculationengine.ExpressionTokenType;
import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzo;
import com.miretia.spreadsheet.calculationengine.SpreadsheetParserException;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class zzd {
    /**
     * Non-alphanumeric characters allowed inside identifiers; each of them can also start one.
     */
    private static final List<Character> identifierChars = Arrays.asList('_', ':', '!', '$', '[', ']', '.', '#', '\u00A7');
    private static final char quoteChar = '\'';
    private String expression;
    private com.miretia.internal.calculationengine.zzc token;
    /**
     * Index of the next unread character; every reader advances it past what it consumed.
     */
    private int position;
    private com.miretia.internal.calculationengine.zzb settings;
    
    public String getExpression() { return expression; }
    private void setExpression(String value) { expression = value; }
    
    public com.miretia.internal.calculationengine.zzc zzbInternal() { return token; }
    
    private void setToken(com.miretia.internal.calculationengine.zzc value) {
        token = value;
    }
    
    public int zzcInternal() { return position; }
    public void zzaInternal(int value) { position = value; }
    
    public zzd(String expression, int position, com.miretia.internal.calculationengine.zzb expressionLanguage) {
        setExpression(expression);
        this.position = position;
        this.settings = expressionLanguage;
    }
    
    private boolean matchesAt(String value) {
        return zzaw.zzaInternal(getExpression(), value, zzcInternal(), value.length()) == zzcInternal();
    }
    
    private void readOperator() {
        // The character is consumed before the switch, so single-character tokens record
        // zzcInternal() - 1 as their start and two-character ones record -2.
        switch (getExpression().charAt(position++)) {
            case '=':
                setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.OPERATOR_COMPARE, com.miretia.internal.calculationengine.expressions.BinaryOperation.EQUAL, zzcInternal() - 1));
                break;
            case '(':
                setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.GROUP_OPEN, "(", zzcInternal() - 1));
                break;
            case ')':
                setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.GROUP_CLOSE, ")", zzcInternal() - 1));
                break;
            case '^':
                setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.OPERATOR_POW_MOD, com.miretia.internal.calculationengine.expressions.BinaryOperation.POWER, zzcInternal() - 1));
                break;
            case '*':
                setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.OPERATOR_MUL_DIV, com.miretia.internal.calculationengine.expressions.BinaryOperation.MULTIPLY, zzcInternal() - 1));
                break;
            case '/':
                setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.OPERATOR_MUL_DIV, com.miretia.internal.calculationengine.expressions.BinaryOperation.DIVIDE, zzcInternal() - 1));
                break;
            case '+':
                setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.OPERATOR_ADD_SUB, com.miretia.internal.calculationengine.expressions.BinaryOperation.ADD, zzcInternal() - 1));
                break;
            case '-':
                setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.OPERATOR_ADD_SUB, com.miretia.internal.calculationengine.expressions.BinaryOperation.SUBTRACT, zzcInternal() - 1));
                break;
            case '>':
                // The peek advances position even at the end of the text; position-- undoes it
                // when no '=' follows. For ">=" at offset 1, position ends at 3 and the token
                // starts at 1.
                if (position++ < getExpression().length() && getExpression().charAt(position - 1) == '=')
                    setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.OPERATOR_COMPARE, com.miretia.internal.calculationengine.expressions.BinaryOperation.GREATER_OR_EQUAL, zzcInternal() - 2));
                else {
                    position--;
                    setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.OPERATOR_COMPARE, com.miretia.internal.calculationengine.expressions.BinaryOperation.GREATER, zzcInternal() - 1));
                }
                break;
            case '<':
                // At the end of the text, '\0' is used so the default branch yields a plain LESS.
                switch (position++ < getExpression().length() ? getExpression().charAt(position - 1) : '\0') {
                    case '=':
                        setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.OPERATOR_COMPARE, com.miretia.internal.calculationengine.expressions.BinaryOperation.LESS_OR_EQUAL, zzcInternal() - 2));
                        break;
                    case '>':
                        setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.OPERATOR_COMPARE, com.miretia.internal.calculationengine.expressions.BinaryOperation.NOT_EQUAL, zzcInternal() - 2));
                        break;
                    default:
                        position--;
                        setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.OPERATOR_COMPARE, com.miretia.internal.calculationengine.expressions.BinaryOperation.LESS, zzcInternal() - 1));
                        break;
                }
                break;
            case '&':
                setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.OPERATOR_CONCAT, com.miretia.internal.calculationengine.expressions.BinaryOperation.CONCAT, zzcInternal() - 1));
                break;
            case '{':
                setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.ARRAY_OPEN, "{", zzcInternal() - 1));
                break;
            case '}':
                setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.ARRAY_CLOSE, "}", zzcInternal() - 1));
                break;
            case '%':
                setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.OPERATOR_POW_MOD, com.miretia.internal.calculationengine.expressions.BinaryOperation.MODULO, zzcInternal() - 1));
                break;
            default:
                // Unreads the character and tries the parameter separator, which may be several
                // characters long. A null token tells zzdInternal to try the other token kinds.
                position--;
                if (matchesAt(settings.zzbInternal())) {
                    position += settings.zzbInternal().length();
                    setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.PARAMETER_SEPARATOR, settings.zzbInternal(), zzcInternal() - settings.zzbInternal().length()));
                } else
                    setToken((com.miretia.internal.calculationengine.zzc) null);
                break;
        }
    }

    /**
     * Accepts digits, one separator and one 'e' or 'E' with an optional sign, and stops at a
     * second separator or exponent. With '.' as the separator, "1.5e-3+2" reads "1.5e-3" and stops
     * at '+'.
     */
    private void readNumber() {
        int startPos = zzcInternal();

        boolean hasDecimal = false, hasExponent = false;

        while (zzcInternal() < getExpression().length()) {
            if (Character.isDigit(getExpression().charAt(zzcInternal())))
                position++;
            else if (matchesAt(zzo.zzaInternal(settings.zzaInternal()))) {
                if (!hasDecimal) {
                    hasDecimal = true;
                    position += zzo.zzaInternal(settings.zzaInternal()).length();
                } else
                    break;
            } else {
                char c;
                if ((c = getExpression().charAt(zzcInternal())) == 'e' || c == 'E') {
                    if (!hasExponent) {
                        hasExponent = true;
                        position++;

                        // Reads the character after 'e' only when one is left, so a number ending
                        // in "e" stops at the end of the string.
                        c = zzcInternal() < getExpression().length() ? getExpression().charAt(zzcInternal()) : '\0';
                        if (c == '-' || c == '+')
                            position++;
                    } else
                        break;
                } else if (getExpression().charAt(zzcInternal()) == ':') {
                    // It's a workaround for "2:3".
                    position = startPos;
                    readIdentifier(-1);
                    return;
                } else
                    break;
            }
        }

        // The consumed text is converted with zzag.zzbInternal using settings.zzaInternal(), and
        // the LITERAL token carries the resulting double.
        double number = zzag.zzbInternal(getExpression().substring(startPos, zzcInternal()), settings.zzaInternal());
        setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.LITERAL, number, startPos));
    }

    private void readStringLiteral() {
        // Skips the opening double quote. startPos is the first content character, and the token
        // records startPos - 1.
        int startPos = ++position;

        StringBuilder sb = new StringBuilder();

        while (zzcInternal() < getExpression().length()) {
            char c = getExpression().charAt(position++);

            if (c == '"') {
                // A doubled quote is an escape: the second one is skipped and one quote is
                // appended below. For example, "a""b" yields a"b.
                if (zzcInternal() < getExpression().length() && getExpression().charAt(zzcInternal()) == '"')
                    position++;
                else {
                    setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.LITERAL, sb.toString(), startPos - 1));
                    return;
                }
            }

            sb.append(c);
        }

        // Reaching the end without a closing quote fails, reporting the position just after the
        // opening quote.
        throw new SpreadsheetParserException("Missing closing quote character for string literal at position " + zzo.zzaInternal(startPos, Locale.ROOT) + '.');
    }

    private void readQuotedIdentifier() {
        // Scans to the closing apostrophe, treating '' as an escaped apostrophe; any other
        // character, including spaces, is passed over.
        int startPos = position++;

        while (zzcInternal() < getExpression().length()) {
            if (getExpression().charAt(position++) == quoteChar) {
                if (zzcInternal() < getExpression().length() && getExpression().charAt(zzcInternal()) == quoteChar)
                    position++;
                else {
                    // Continues as a plain identifier from the opening apostrophe, so text such as
                    // 'My Sheet'!A1 becomes one IDENTIFIER token with the quotes kept.
                    readIdentifier(startPos);
                    return;
                }
            }
        }

        throw new SpreadsheetParserException("Missing closing quote character for quoted identifier at position " + zzo.zzaInternal(startPos, Locale.ROOT) + '.');
    }

    /**
     * Moves position to the matching ']' and handles nested brackets recursively. A '[' right
     * after an apostrophe is not treated as a nesting level. A bracket left open is a parser error.
     */
    private void skipBrackets() {
        int startPos = zzcInternal();
        // The +1 bound keeps ++position inside the text. Falling off the end means a bracket was
        // never closed.
        while (zzcInternal() + 1 < getExpression().length()) {
            switch (getExpression().charAt(++position)) {
                case '[':
                    // The index guard keeps charAt from going negative near the start. A nested
                    // '[' recurses, and the loop goes on after its ']', so Table1[[#Data],[Col]]
                    // stops at the outer ']'.
                    if (zzcInternal() < 2 || getExpression().charAt(zzcInternal() - 2) != quoteChar)
                        skipBrackets();
                    break;
                case ']':
                    return;
            }
        }

        throw new SpreadsheetParserException("Missing closing bracket at position " + zzo.zzaInternal(startPos, Locale.ROOT) + '.');
    }

    private void readIdentifier(int startPos) {
        // -1 means the identifier starts at the current character. A caller passes a start offset
        // to keep an already scanned quoted prefix.
        if (startPos < 0)
            startPos = zzcInternal();

        while (zzcInternal() < getExpression().length()) {
            char c = getExpression().charAt(zzcInternal());

            if (Character.isLetterOrDigit(c))
                position++;
            else if (c == '[' && zzcInternal() > 0 && getExpression().charAt(zzcInternal() - 1) != quoteChar) {
                skipBrackets();
                // skipBrackets stops on the matching ']', so this steps past it.
                position++;
            } else if (c == quoteChar) {
                // The nested reader sets its own token, but the token set below replaces it with
                // one spanning from this identifier's start to the new position.
                readQuotedIdentifier();
                break;
            } else if (identifierChars.contains(c))
                position++;
            else
                break;
        }

        setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.IDENTIFIER, getExpression().substring(startPos, zzcInternal()), startPos));
    }

    public void zzdInternal() {
        // At or past the end, an EXPRESSION_END token with a null value at the text length is
        // produced, and repeated calls keep producing it.
        while (zzcInternal() < getExpression().length() && Character.isWhitespace(getExpression().charAt(zzcInternal())))
            position++;

        if (zzcInternal() >= getExpression().length()) {
            setToken(new com.miretia.internal.calculationengine.zzc(ExpressionTokenType.EXPRESSION_END, null, getExpression().length()));
            return;
        }

        char c = getExpression().charAt(zzcInternal());

        boolean isNumber = Character.isDigit(c), isIdentifier = isNumber ? false : Character.isLetter(c);

        if (!isNumber && !isIdentifier) {
            // Only characters that are neither digits nor letters are offered to readOperator. If
            // it finds nothing, position is already restored.
            readOperator();

            if (zzbInternal() != null)
                return;

            c = getExpression().charAt(zzcInternal());

            // A character that begins the number separator starts a number, so text like ".5" with
            // '.' as the separator is read as a number.
            isNumber = c == zzo.zzaInternal(settings.zzaInternal()).charAt(0);
        }

        // '$', '_' and the other identifierChars start identifiers. Any other character fails with
        // its position.
        if (isNumber)
            readNumber();
        else if (c == '"')
            readStringLiteral();
        else if (c == quoteChar)
            readQuotedIdentifier();
        else if (isIdentifier || identifierChars.contains(c))
            readIdentifier(-1);
        else
            throw new SpreadsheetParserException("Unknown token at position " + zzo.zzaInternal(zzcInternal(), Locale.ROOT) + '.');
    }
}
