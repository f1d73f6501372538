/*
 * Turns a number format string into a flat list of zzn tokens by walking it one char at a time
 * through a state machine kept in the state field. In STATE, startToken either picks a new state
 * from the current char or emits a one-char token at once. Each other state feeds chars to its
 * read method, which builds the token in the shared buffer and, on a closing or foreign char,
 * emits it and returns to STATE. Number and date-time tokens end on the first char that does not
 * belong to them, so that char is dispatched again through startToken. At the end finishToken
 * flushes any open token, and once ERROR is entered the rest of the input is ignored and one ERROR
 * token is appended.
 */
package com.miretia.spreadsheet.internal.numberformatparser;

import com.miretia.internal.core.zzaw;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * Internal functionality. Not part of public API.
 * <p>
 * Splits an Excel number format string into tokens using simple finite-state machine.
 */
public final class NumberFormatTokenizer {

    /**
     * Holds the chars of the token being built; it must be empty whenever the state is STATE,
     * which startToken asserts. It and state belong to the instance, so concurrent tokenize calls
     * on one object would interfere.
     */
    private final StringBuilder buffer = new StringBuilder();
    private ParserState state;

    {
        state = ParserState.STATE;
    }

    // Splits an Excel number format string into tokens using simple finite-state machine.
    public Iterable<zzn> tokenize(String numberFormat) {
        List<zzn> tokens = com.miretia.internal.core.collections.zzn.zzaInternal();

        // When zzaw.zzaInternal reports true for the input, the list is returned with no tokens,
        // not even an ERROR token.
        if (zzaw.zzaInternal(numberFormat)) {
            return tokens;
        }

        // Reset so that an instance left in ERROR or mid-token by an earlier call can be reused.
        state = ParserState.STATE;
        buffer.setLength(0);

        boolean dateTimeToken = false;
        Optional<zzn> token;

        // ERROR has no case below and falls to default, so after the first error every remaining
        // char is skipped.
        for (char c : numberFormat.toCharArray()) {
            switch (state) {
            case STATE:
                dateTimeToken = parseStateChar(c, dateTimeToken, tokens);
                break;
            case PARSING_STRING:
                token = readString(c);
                if (token.isPresent()) {
                    tokens.add(token.get());
                }
                break;
            case PARSING_CHAR_AFTER_ESCAPE:
                tokens.add(readCharAfterEscape(c));
                break;
            case SKIP_WIDTH_OF_THE_CHAR:
                // The char after '_' is consumed without being examined and becomes one space
                // token.
                tokens.add(skipWidthOfChar());
                break;
            case FILL_COLUMN_WITH_THE_CHAR:
                // The char after '*' is dropped and no token is produced for it.
                fillColumnWithChar();
                break;
            case PARSING_NUMBER:
                token = readNumber(c);
                if (token.isPresent()) {
                    tokens.add(token.get());
                    // readNumber only yields a token when c does not belong to a number, so c is
                    // still unconsumed and starts the next token; "0 \"kg\"" gives NUMBER "0 " and
                    // then TEXT "kg".
                    dateTimeToken = parseStateChar(c, dateTimeToken, tokens);
                }
                break;
            case PARSING_CHAR_AFTER_ESCAPE_INSIDE_NUMBER:
                // An escaped char inside a number stays in the number text wrapped in single
                // quotes, so 0\x becomes 0'x', while an escaped apostrophe becomes two
                // apostrophes.
                buffer.append(c == '\'' ? "''" : String.format("'%1$s'", c));
                state = ParserState.PARSING_NUMBER;
                break;
            case PARSING_INSIDE_BRACKETS:
                token = readInsideBrackets(c);
                if (token.isPresent()) {
                    tokens.add(token.get());
                }
                break;
            case PARSING_DATE_TIME:
                token = readDateTime(c);
                if (token.isPresent()) {
                    tokens.add(token.get());
                    // The char that ended the date-time run is dispatched with dateTimeToken true,
                    // so a following '.' or ',' becomes TEXT instead of starting a number: "ss.00"
                    // gives DATE_TIME "ss", TEXT ".", NUMBER "00".
                    dateTimeToken = parseStateChar(c, true, tokens);
                }
                break;
            case PARSING_AM_PM:
                token = readAmPm(c);
                if (token.isPresent()) {
                    tokens.add(token.get());
                }
                break;
            default:
                break;
            }
        }

        token = finishToken();
        if (token.isPresent()) {
            tokens.add(token.get());
        }

        // An error keeps the tokens read before it and adds a single ERROR token at the end.
        if (state == ParserState.ERROR) {
            tokens.add(new zzn(TokenType.ERROR));
        }

        return tokens;
    }

    /**
     * Always returns false, so the flag passed in only affects this one startToken call.
     */
    private boolean parseStateChar(char c, boolean dateTimeToken, List<zzn> tokens) {
        Optional<zzn> token = startToken(c, dateTimeToken);
        if (token.isPresent()) {
            tokens.add(token.get());
        }
        return false;
    }

    private Optional<zzn> startToken(char c, boolean dateTimeToken) {
        assert buffer.length() == 0;

        // Chars that open a multi-char token only switch the state, seeding the buffer for
        // numbers, date-times and AM/PM; single-char tokens are returned at once and leave the
        // state at STATE.
        switch (c) {
        case '"':
            state = ParserState.PARSING_STRING;
            break;
        case '\\':
            state = ParserState.PARSING_CHAR_AFTER_ESCAPE;
            break;
        case '_':
            state = ParserState.SKIP_WIDTH_OF_THE_CHAR;
            break;
        case '*':
            state = ParserState.FILL_COLUMN_WITH_THE_CHAR;
            break;
        case 'e':
        case 'E':
        case '0':
        case '?':
        case '#':
        case '%':
            state = ParserState.PARSING_NUMBER;
            buffer.append(c);
            break;
        case '.':
        case ',':
            if (dateTimeToken) {
                // No state change here: the '.' or ',' is emitted as literal text and the
                // tokenizer stays in STATE.
                return Optional.of(new zzn(TokenType.TEXT, String.valueOf(c)));
            } else {
                state = ParserState.PARSING_NUMBER;
                buffer.append(c);
            }
            break;
        case '[':
            state = ParserState.PARSING_INSIDE_BRACKETS;
            break;
        case 'Y':
        case 'y':
        case 'd':
        case 'D':
        case 'h':
        case 'H':
        case 'm':
        case 'M':
        case 's':
        case 'S':
            state = ParserState.PARSING_DATE_TIME;
            // Lowercasing makes mixed-case runs such as "Mm" count as one run of 'm'.
            buffer.append(Character.toLowerCase(c));
            break;
        case 'a':
        case 'A':
            state = ParserState.PARSING_AM_PM;
            // readAmPm relies on this seed, since it always inspects the last buffered char.
            buffer.append('a');
            break;
        case '@':
            return Optional.of(new zzn(TokenType.TEXT_IDENTITY));
        // Format separator character.
        case ';':
            return Optional.of(new zzn(TokenType.LIST_BREAK));
        case ' ':
        case '!':
        case '&':
        case '\'':
        case '(':
        case ')':
        case ':':
        case '+':
        case '-':
        case '/':
        case '$':
        case '<':
        case '=':
        case '>':
        case '^':
        case '{':
        case '}':
        case '~':
        case '\u20ac':
            return Optional.of(new zzn(TokenType.TEXT, String.valueOf(c)));
        default:
            // Any char not listed, including digits 1 to 9, cannot start a token.
            state = ParserState.ERROR;
            break;
        }

        return Optional.empty();
    }

    private Optional<zzn> readString(char c) {
        // Chars up to the closing quote are copied verbatim, backslashes included, since this
        // state does no escape handling.
        if (c == '"') {
            zzn token = new zzn(TokenType.TEXT, buffer.toString());

            buffer.setLength(0);
            state = ParserState.STATE;

            return Optional.of(token);
        } else {
            buffer.append(c);
        }

        return Optional.empty();
    }

    private zzn readCharAfterEscape(char c) {
        state = ParserState.STATE;

        return new zzn(TokenType.TEXT, String.valueOf(c));
    }

    private zzn skipWidthOfChar() {
        state = ParserState.STATE;

        // A single blank space stands in for the width of the skipped char.
        return new zzn(TokenType.TEXT, " ");
    }

    private void fillColumnWithChar() {
        state = ParserState.STATE;
    }

    private Optional<zzn> readNumber(char c) {
        Optional<zzn> result = Optional.empty();

        switch (c) {
        case '\\':
            state = ParserState.PARSING_CHAR_AFTER_ESCAPE_INSIDE_NUMBER;
            break;
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
        case '#':
        case '?':
        case '.':
        case ',':
        case '%':
        case '/':
        case 'e':
        case 'E':
        case '+':
        case '-':
        case ' ':
            buffer.append(c);
            break;
        default:
            // Any other char ends the number; finishToken turns the non-empty buffer into a NUMBER
            // token and resets the state.
            result = finishToken();
            break;
        }

        return result;
    }

    private Optional<zzn> readInsideBrackets(char c) {
        if (c == ']') {
            return readBracketContent(buffer.toString());
        } else {
            buffer.append(c);
        }

        return Optional.empty();
    }

    private Optional<zzn> readBracketContent(String content) {
        Optional<zzn> result = Optional.empty();

        // Color names match case-insensitively under Locale.ROOT, but the token keeps the text as
        // written: [Red] gives COLOR "Red".
        switch (content.toUpperCase(Locale.ROOT)) {
        case "BLACK":
        case "BLUE":
        case "CYAN":
        case "GREEN":
        case "MAGENTA":
        case "RED":
        case "WHITE":
        case "YELLOW":
            result = Optional.of(new zzn(TokenType.COLOR, content));
            break;
        default:
            if (content.length() > 0) {
                char firstChar = content.charAt(0);
                switch (firstChar) {
                case '<':
                case '=':
                case '>':
                    result = Optional.of(new zzn(TokenType.CONDITION, content));
                    break;
                case '$':
                    // The leading '$' is stripped, so [$abc] gives LOCALE "abc".
                    result = Optional.of(new zzn(TokenType.LOCALE, content.substring(1)));
                    break;
                default:
                    break;
                }
            }
            break;
        }

        if (result.isPresent()) {
            buffer.setLength(0);
            state = ParserState.STATE;
        } else {
            // Unknown or empty bracket content leaves its text in the buffer and switches to
            // ERROR.
            state = ParserState.ERROR;
        }

        return result;
    }

    private Optional<zzn> readDateTime(char c) {
        char current = Character.toLowerCase(c);

        // buffer.charAt(0) is the lowercased letter that began the run, which continues only while
        // that letter repeats, so "yyyymm" splits into "yyyy" and "mm".
        if (current == buffer.charAt(0)) {
            buffer.append(current);
        } else {
            return Optional.of(finishDateTime());
        }

        return Optional.empty();
    }

    private zzn finishDateTime() {
        zzn token = new zzn(TokenType.DATE_TIME, buffer.toString());

        buffer.setLength(0);
        state = ParserState.STATE;

        return token;
    }

    private Optional<zzn> readAmPm(char c) {
        Optional<zzn> result = Optional.empty();

        char current = Character.toLowerCase(c);
        // Only am/pm and a/p can be completed: "AM/PM" builds a, am, am/, am/p and the final 'm'
        // after 'p' finishes; "A/P" builds a, a/ and the 'p' at buffer length 2 finishes at once.
        char previous = buffer.charAt(buffer.length() - 1);

        switch (current) {
        case 'p':
            if (previous == '/') {
                if (buffer.length() == 2) {
                    return finishAmPm('p');
                }
                buffer.append(current);
                return result;
            }
            break;
        case 'm':
            if (previous == 'a') {
                buffer.append(current);
                return result;
            } else if (previous == 'p') {
                return finishAmPm('m');
            }
            break;
        case '/':
            if (previous == 'a' || previous == 'm') {
                buffer.append(current);
                return result;
            }
            break;
        default:
            break;
        }

        // Every char that does not extend one of those two spellings ends here, e.g. 'm' after
        // "a/".
        state = ParserState.ERROR;

        return result;
    }

    private Optional<zzn> finishAmPm(char last) {
        zzn token;

        // Unlike number and date-time tokens, the char that completes this token is part of it, so
        // nothing is dispatched again.
        buffer.append(last);

        String format = buffer.toString();
        buffer.setLength(0);

        if ("am/pm".equals(format) || "a/p".equals(format)) {
            token = new zzn(TokenType.DATE_TIME, format);
            state = ParserState.STATE;
        } else {
            state = ParserState.ERROR;
            return Optional.empty();
        }

        return Optional.of(token);
    }

    private Optional<zzn> finishToken() {
        zzn token;

        switch (state) {
        case STATE:
            // A leftover buffer in STATE breaks the empty-buffer rule and is reported as an error.
            if (buffer.length() > 0) {
                state = ParserState.ERROR;
            }
            break;
        case PARSING_NUMBER:
            if (buffer.length() == 0) {
                state = ParserState.ERROR;
                return Optional.empty();
            } else {
                token = new zzn(TokenType.NUMBER, buffer.toString());

                buffer.setLength(0);
                state = ParserState.STATE;

                return Optional.of(token);
            }

        case PARSING_DATE_TIME:
            // A date-time run at end of input is complete as it stands, e.g. a trailing "ss".
            return Optional.of(finishDateTime());

        default:
            // At end of input this catches unclosed strings and brackets, a trailing '\\', '_' or
            // '*' with no char after it, and an unfinished AM/PM.
            state = ParserState.ERROR;
            break;
        }

        return Optional.empty();
    }
}
