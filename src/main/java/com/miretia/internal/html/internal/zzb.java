package com.miretia.internal.html.internal;

import com.miretia.internal.core.FormatException;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.html.zzu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Helper class for parsing CSS styles and stylesheets.
 */
public final class zzb {

    /**
     * Shared sentinel returned for an empty declaration such as a stray ';'. readDeclarations
     * drops it by reference comparison, so it must stay a single instance.
     */
    private static final com.miretia.internal.html.zzb EMPTY = new com.miretia.internal.html.zzb("", "");

    /**
     * Current source. readSelectors and readDeclarations swap it temporarily and restore it before
     * they return.
     */
    private zza input;
    /**
     * Scratch text shared by every read method. Each method clears it before use, so its contents
     * never outlive one token, selector or rule body.
     */
    private StringBuilder buffer;

    /**
     * Creates new CSS parser.
     *
     * @param input The source stream.
     */
    public zzb(zza input) {
        this.input = input;
        this.buffer = new StringBuilder();
    }

    /**
     * Characters that end a simple-selector token. Both the name loops and readPseudoName stop on
     * these without consuming them.
     */
    private boolean isDelimiter() {
        // '-', ')' and ']' are not delimiters, so a hyphenated name such as my-class stays one
        // token.
        switch (input.zzbInternal()) {
            case ' ':
            case '.':
            case '#':
            case ',':
            case '\n':
            case '\r':
            case '\t':
            case ':':
            case '[':
            case '{':
            case '~':
            case '>':
            case '+':
            case '*':
                return true;
            default:
                return false;
        }
    }

    /**
     * Callers check endsWithSlash first, so the last buffered character is the opening '/'. The
     * loop stops on the closing '/' without consuming it, or at end of input.
     */
    private void skipComment() throws IOException {
        buffer.setLength(buffer.length() - 1);  // Remove '/'.
        int previous = input.zzbInternal();
        while (input.zzcInternal()) {
            if (input.zzbInternal() == '/' && previous == '*')
                break;
            previous = input.zzbInternal();
        }
    }

    private boolean endsWithSlash() {
        return buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == '/';
    }

    /**
     * Returns the name on ':', "" on a bare ';', and null at end of input or on '}'. A null stops
     * readDeclarations.
     */
    private String readPropertyName() throws IOException {
        zze.zzaInternal(buffer);
        while (true) {
            switch (input.zzbInternal()) {
                case -1:
                    return null;
                case ':':
                    // The ':' is consumed, so the value is read from the next character.
                    input.zzcInternal();
                    return buffer.toString();
                case ';':
                    input.zzcInternal();
                    return "";
                case '}':
                    input.zzcInternal();
                    return null;
                // Whitespace is dropped rather than appended, so "font size" reads as "fontsize".
                case ' ':
                case '\n':
                case '\r':
                case '\t':
                    break;
                case '*':
                    // A comment opener is only recognised when the preceding '/' was already
                    // buffered.
                    if (endsWithSlash())
                        skipComment();
                    break;
                default:
                    buffer.append((char) input.zzbInternal());
                    break;
            }
            // At end of input, a name with no ':' is dropped.
            if (!input.zzcInternal())
                return null;
        }
    }

    /**
     * Appends the '(' and everything up to and including the matching ')'. It leaves the input on
     * that ')' without consuming it.
     */
    private void readParenthesized() throws IOException {
        // Assumes current char is '('.
        buffer.append((char) input.zzbInternal());
        // An unbalanced '(' collects everything to end of input.
        while (input.zzcInternal()) {
            buffer.append((char) input.zzbInternal());
            switch (input.zzbInternal()) {
                case '(':
                    readParenthesized();
                    break;
                case ')':
                    return;
            }
        }
    }

    private String readPropertyValue() throws IOException {
        zze.zzaInternal(buffer);
        // A value that starts with a quote has its quoted part copied without the quotes. For
        // example, 'Arial' becomes Arial, and the scan then resumes after the closing quote.
        if (input.zzbInternal() == '\'') {
            // Only a single quote is handled here, so a double-quoted value keeps its quotes
            // through the default case below. An unclosed quote copies the rest of the input.
            while (input.zzcInternal()) {
                if (input.zzbInternal() == '\'') {
                    input.zzcInternal();
                    break;
                }
                buffer.append((char) input.zzbInternal());
            }
        }
        while (true) {
            switch (input.zzbInternal()) {
                case -1:
                    // End of input falls through to the advance below, which fails and returns the
                    // text so far.
                    break;
                case ';':
                    input.zzcInternal();
                    return buffer.toString();
                // The '}' is left unconsumed so that readPropertyName on the next call sees it and
                // ends the list.
                case '}':
                    return buffer.toString();
                case '(':
                    // Only url( keeps its parentheses as one unit, so a ';' inside url(...) does
                    // not end the value.
                    if (zze.zzbInternal(buffer, "url"))
                        readParenthesized();
                    else
                        buffer.append((char) input.zzbInternal());
                    // readParenthesized leaves the input on ')', and the advance below moves past
                    // it.
                    break;
                default:
                    buffer.append((char) input.zzbInternal());
                    break;
            }
            if (!input.zzcInternal())
                return buffer.toString();
        }
    }

    private com.miretia.internal.html.zzb readDeclaration() throws IOException {
        String name = readPropertyName();
        if (name == null)
            return null;
        // An empty name means a bare ';'. Returning EMPTY instead of null lets the caller keep
        // reading.
        if (name.length() == 0)
            return EMPTY;
        zze.zzaInternal(input, false);
        String value = zzaw.zzaInternal(readPropertyValue(), zzu.zzaInternal);
        boolean important = false;
        // For example, "red !important" becomes value "red" with important set. The trailing text
        // is removed and the rest trimmed again.
        if (zzaw.zzdInternal(value, "!important")) {
            value = zzaw.zzaInternal(value.substring(0, value.length() - "!important".length()), zzu.zzaInternal);
            important = true;
        }
        return new com.miretia.internal.html.zzb(name, value, important);
    }

    /**
     * Converts any pending buffered text into a simple selector and clears the buffer. It returns
     * null when nothing is buffered.
     */
    private com.miretia.internal.html.zza.zzo takeToken() {
        // A null here becomes a null parent, so the next part stands alone.
        if (buffer.length() == 0)
            return null;
        String name = buffer.toString();
        zze.zzaInternal(buffer);
        return com.miretia.internal.html.zza.zzl.zzaInternal(name);
    }

    /**
     * Used for the '.' case in readSelector. It starts by advancing past the '.' and then collects
     * the name until a delimiter.
     */
    private com.miretia.internal.html.zza.zzo readElementSelector(com.miretia.internal.html.zza.zzo parent) throws IOException {
        while (input.zzcInternal() && !isDelimiter())
            buffer.append((char) input.zzbInternal());
        com.miretia.internal.html.zza.zzo selector = com.miretia.internal.html.zza.zzl.zzbInternal(buffer.toString());
        zze.zzaInternal(buffer);
        // A compound selector such as div.x wraps the preceding part and the new one together.
        return parent == null ? selector : new com.miretia.internal.html.zza.zzf(parent, selector);
    }

    /**
     * Used for the '#' case. It skips the '#' and collects the name until a delimiter.
     */
    private com.miretia.internal.html.zza.zzo readClassSelector(com.miretia.internal.html.zza.zzo parent) throws IOException {
        while (input.zzcInternal() && !isDelimiter())
            buffer.append((char) input.zzbInternal());
        com.miretia.internal.html.zza.zzo selector = com.miretia.internal.html.zza.zzl.zzcInternal(buffer.toString());
        zze.zzaInternal(buffer);
        return parent == null ? selector : new com.miretia.internal.html.zza.zzf(parent, selector);
    }

    private com.miretia.internal.html.zza.zzo readAttributeSelector(com.miretia.internal.html.zza.zzo parent) throws IOException {
        input.zzcInternal();    // Skip '['.
        // The helper reads the rest of the bracket into a name and an optional value. An empty
        // result throws FormatException.
        Optional<zzg> opt = zze.zzaInternal(input, buffer);
        if (!opt.isPresent())
            throw new FormatException();
        String name = opt.get().zzaInternal();
        String value = opt.get().zzbInternal();
        com.miretia.internal.html.zza.zzo selector;
        // A null value takes the name-only form.
        if (value == null)
            selector = com.miretia.internal.html.zza.zza.zzaInternal(name);
        else
            selector = com.miretia.internal.html.zza.zza.zzaInternal(name, value);
        zze.zzaInternal(buffer);
        return parent == null ? selector : new com.miretia.internal.html.zza.zzf(parent, selector);
    }

    /**
     * Unlike readParenthesized, this consumes the closing ')' and appends characters before
     * recursing, so a nested '(' is appended exactly once.
     */
    private void readNestedParens() throws IOException {
        // Assumes current char is '('; appends it and the content up to the matching ')'.
        buffer.append('(');
        boolean pending = false;
        // After a nested group the input already sits on the character after its ')', so pending
        // makes the loop look at it before advancing again.
        while (pending || input.zzcInternal()) {
            pending = false;
            switch (input.zzbInternal()) {
                case '(':
                    readNestedParens();
                    pending = input.zzbInternal() != -1;
                    break;
                case ')':
                    buffer.append(')');
                    // Consuming ')' leaves the caller on the next character.
                    input.zzcInternal();
                    return;
                default:
                    buffer.append((char) input.zzbInternal());
                    break;
            }
        }
    }

    private String readPseudoName() throws IOException {
        // Consumes both ':' and '::' prefixes, so pseudo-elements and pseudo-classes yield the
        // same bare name.
        while (input.zzbInternal() == ':') {
            input.zzcInternal();
        }
        zze.zzaInternal(buffer);
        // The check comes before appending, so a delimiter ends the name without being consumed:
        // "hover.x" gives hover. ":nth-child(2n+1)" gives nth-child(2n+1), because the
        // parenthesised part is read whole and its '+' is not taken as a delimiter.
        while (!isDelimiter()) {
            if (input.zzbInternal() == '(') {
                readNestedParens();
                break;
            }
            buffer.append((char) input.zzbInternal());
            if (!input.zzcInternal())
                break;
        }
        return buffer.toString();
    }

    private com.miretia.internal.html.zza.zzo readPseudoSelector(com.miretia.internal.html.zza.zzo parent) throws IOException {
        String name = readPseudoName();
        com.miretia.internal.html.zza.zzo selector = com.miretia.internal.html.zza.zzi.zzaInternal(name, parent);
        zze.zzaInternal(buffer);
        return parent == null ? selector : new com.miretia.internal.html.zza.zzf(parent, selector);
    }

    /**
     * Called after the left part of a selector. Whitespace alone means descendant, and '>', '+'
     * and '~' pick child and sibling forms. ',', '{' and end of input end the selector.
     */
    private com.miretia.internal.html.zza.zzo readCombinator(com.miretia.internal.html.zza.zzo left) throws IOException {
        // Whitespace before the combinator is skipped, so "a > b" and "a>b" read the same.
        zze.zzaInternal(input, false);
        switch (input.zzbInternal()) {
            case -1:
                return left;
            case ',':
                input.zzcInternal();
                return left;
            case '{':
                // '{' stays unconsumed for the code that reads the block.
                return left;
            case '+':
                input.zzcInternal();
                // The right-hand side is read recursively, so "a > b c" nests to the right.
                return com.miretia.internal.html.zza.zzd.zzcInternal(left, readSelector());
            case '~':
                input.zzcInternal();
                return com.miretia.internal.html.zza.zzd.zzdInternal(left, readSelector());
            case '>':
                input.zzcInternal();
                return com.miretia.internal.html.zza.zzd.zzbInternal(left, readSelector());
            default:
                // The current character is not consumed, since it starts the right-hand selector.
                return com.miretia.internal.html.zza.zzd.zzaInternal(left, readSelector());
        }
    }

    private static boolean isImportRule(com.miretia.internal.html.zza.zzo selector) {
        // Only a plain token matches, and tokens end at whitespace, so "@import url(a.css)" stops
        // after @import.
        if (selector != null && selector instanceof com.miretia.internal.html.zza.zzl) {
            switch (selector.toString()) {
                case "@import":
                case "@charset":
                    return true;
            }
        }
        return false;
    }

    /**
     * Reads one selector from a comma-separated list, consuming a trailing ','. It returns null
     * when the input is empty.
     */
    public com.miretia.internal.html.zza.zzo readSelector() throws IOException {
        zze.zzaInternal(input, false);
        zze.zzaInternal(buffer);
        com.miretia.internal.html.zza.zzo selector = null;
        while (true) {
            switch (input.zzbInternal()) {
                case -1:
                case '{':
                    return selector != null ? selector : takeToken();
                case ' ':
                case '\n':
                case '\r':
                case '\t':
                    if (selector == null)
                        selector = takeToken();
                    // This is checked before readCombinator, so the rest of an @import line is not
                    // read as a descendant selector.
                    if (isImportRule(selector)) {
                        return selector;
                    }
                    return readCombinator(selector);
                case '>':
                case '+':
                case '~':
                    // With no whitespace, as in "a>b", the buffered "a" becomes the left side
                    // here.
                    return readCombinator(selector != null ? selector : takeToken());
                case '*':
                    // A comment inside a selector is skipped along with the '/' that closes it and
                    // any whitespace that follows.
                    if (endsWithSlash()) {
                        skipComment();
                        input.zzcInternal();
                        zze.zzaInternal(input, false);
                        break;
                    }
                    // A '*' that does not open a comment is the universal selector.
                    selector = com.miretia.internal.html.zza.zzl.zzaInternal;
                    input.zzcInternal();
                    break;
                case '#':
                    // Buffered text becomes the parent: in "div#x", div is taken before the '#'
                    // part is read.
                    selector = readClassSelector(selector != null ? selector : takeToken());
                    break;
                case '[':
                    selector = readAttributeSelector(selector != null ? selector : takeToken());
                    break;
                case ':':
                    selector = readPseudoSelector(selector != null ? selector : takeToken());
                    break;
                case '.':
                    selector = readElementSelector(selector != null ? selector : takeToken());
                    break;
                case ',':
                    input.zzcInternal();
                    return selector != null ? selector : takeToken();
                default:
                    // Ordinary characters build up in the buffer until a delimiter turns them into
                    // a token.
                    buffer.append((char) input.zzbInternal());
                    input.zzcInternal();
                    break;
            }
        }
    }

    /**
     * Parses the prelude text collected before '{' as a separate source. It returns the universal
     * selector for an empty prelude, the single selector for one, and a group for several.
     */
    private com.miretia.internal.html.zza.zzo readSelectors(zza input) throws IOException {
        List<com.miretia.internal.html.zza.zzo> list = new ArrayList<>();
        zza currentInput = this.input;
        this.input = input;
        com.miretia.internal.html.zza.zzo child;
        while ((child = readSelector()) != null) {
            list.add(child);
            // For an @import or @charset rule, the rest of the prelude is not parsed as selectors.
            if (isImportRule(child)) {
                break;
            }
        }
        this.input = currentInput;
        switch (list.size()) {
            case 0:
                return com.miretia.internal.html.zza.zzl.zzaInternal;
            case 1:
                return list.get(0);
            default:
                return new com.miretia.internal.html.zza.zzg(list);
        }
    }

    private List<com.miretia.internal.html.zzb> readDeclarations(zza input) throws IOException {
        List<com.miretia.internal.html.zzb> list = new ArrayList<>();
        zza currentInput = this.input;
        this.input = input;
        com.miretia.internal.html.zzb declaration;
        while ((declaration = readDeclaration()) != null) {
            if (declaration != EMPTY)
                list.add(declaration);
        }
        this.input = currentInput;
        return list;
    }

    /**
     * The first loop collects the prelude up to '{' and then parses it as selectors. A null result
     * means the input ended before a '{' was found.
     */
    private com.miretia.internal.html.zze readRule(boolean skipWhitespace) throws IOException {
        // false is passed for nested rules, whose prelude is already in the buffer.
        if (skipWhitespace) {
            zze.zzaInternal(input, false);
            zze.zzaInternal(buffer);
        }
        com.miretia.internal.html.zza.zzo selector = null;
        boolean skipWhitespaceNeeded = false;
        do {
            if (skipWhitespaceNeeded) {
                zze.zzaInternal(input, false);
                skipWhitespaceNeeded = false;
            }
            switch (input.zzbInternal()) {
                case '{':
                    // toString copies the prelude first, since parsing it clears the shared
                    // buffer. The '{' itself is never buffered.
                    selector = readSelectors(new zzr(buffer.toString()));
                    break;
                case '*':
                    if (endsWithSlash()) {
                        // skipComment has already removed the comment's '/' from the buffer.
                        skipComment();
                        skipWhitespaceNeeded = true;
                    } else
                        buffer.append((char) input.zzbInternal());
                    break;
                default:
                    buffer.append((char) input.zzbInternal());
                    break;
            }
        }
        while (input.zzcInternal() && selector == null);
        // The advance in the loop condition runs before the selector test, so the '{' is already
        // consumed here. A null means the input ended first, and the buffered prelude is
        // discarded.
        if (selector == null)
            return null;
        zze.zzaInternal(input, false);
        zze.zzaInternal(buffer);
        boolean succeeding = false;
        ArrayList<com.miretia.internal.html.zze> rules = new ArrayList<com.miretia.internal.html.zze>();
        while (!succeeding) {
            switch (input.zzbInternal()) {
                // A nested '{' inside the body starts a child rule such as an @media block. Its
                // prelude is the text already buffered, because the flag passed is false so the
                // buffer is not cleared.
                case '{':
                    // Recursively parse sub-rule(s) of this rule.
                    rules.add(readRule(false));
                    break;
                case '}':
                    // The closing '}' is consumed, so the next readRule starts after it.
                    input.zzcInternal();
                    succeeding = true;
                    break;
                default:
                    buffer.append((char) input.zzbInternal());
                    // End of input also finishes the body, so an unclosed final rule still
                    // produces its declarations.
                    succeeding = !input.zzcInternal();
                    break;
            }
        }
        // A body that contains child rules becomes a group, and any loose declarations in it are
        // dropped. An empty body gives a null declaration list.
        return rules.isEmpty()
                ? new com.miretia.internal.html.zzd(selector, buffer.length() > 0 ? readDeclarations(new zzr(buffer.toString())) : null)
                : new com.miretia.internal.html.zzg(selector, rules);
    }

    public List<com.miretia.internal.html.zzb> zzbInternal() throws IOException {
        // Reads from the source itself, with no selector or braces. It stops at end of input or at
        // a '}'.
        return readDeclarations(input);
    }

    public com.miretia.internal.html.zze readRule() throws IOException {
        return readRule(true);
    }

    /**
     * A RuntimeException ends parsing and keeps the rules read so far. With assertions enabled, it
     * becomes an AssertionError instead.
     */
    public List<com.miretia.internal.html.zze> zzdInternal() throws IOException {
        List<com.miretia.internal.html.zze> rules = new ArrayList<>();
        try {
            com.miretia.internal.html.zze rule;
            while ((rule = readRule()) != null)
                rules.add(rule);
        } catch (RuntimeException ex) {
            // Just assert - but ignore - parser errors in debug.
            assert false : ex.getMessage();
        }
        return rules;
    }
}
