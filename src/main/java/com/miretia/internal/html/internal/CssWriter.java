/*
 * Serializes CSS rules to a wrapped output in either formatted or compact form. Each rule is
 * written as its prefix text and then dispatched by kind: plain rules get a braced declaration
 * block, groups recurse back into write for each nested rule, and anything else becomes a
 * statement ending in a semicolon. The formatting flag is fixed by the constructor. When it is
 * set, the writer adds spaces and interleaves calls on the output between items.
 */
package com.miretia.internal.html.internal;

import com.miretia.internal.html.WriteOptions;

import java.io.IOException;
import java.io.Writer;

/**
 * Helper class for formatting CSS rules.
 */
public final class CssWriter {

    /**
     * The wrapped target that receives every character. In formatted mode its zzaInternal,
     * zzbInternal and zzcInternal calls are placed around and between block contents.
     */
    private com.miretia.internal.core.zzb.zzi output;
    /**
     * False only when options is exactly DISABLE_FORMATTING; any other value, null included, gives
     * true.
     */
    private boolean formatted;

    /**
     * Creates new output style writer.
     *
     * @param output  The output target stream.
     * @param options Output options.
     */
    public CssWriter(Writer output, WriteOptions options) {
        // Wraps the plain Writer using the platform line separator and a constant from zzi, then
        // delegates to the other constructor.
        this(new com.miretia.internal.core.zzb.zzi(output, com.miretia.internal.core.zzb.zzi.zzaInternal, System.lineSeparator()), options);
    }

    /**
     * Creates new output style writer.
     *
     * @param output  The output target stream.
     * @param options Output options.
     */
    public CssWriter(com.miretia.internal.core.zzb.zzi output, WriteOptions options) {
        this.output = output;
        this.formatted = options != WriteOptions.DISABLE_FORMATTING;
    }

    /**
     * Writes style declaration.
     *
     * @param declaration The style declaration.
     * @throws IOException An I/O error occurred.
     */
    public void writeDeclaration(com.miretia.internal.html.zzb declaration) throws IOException {
        // Formatted output looks like "color: red;" and compact output like "color:red;". The
        // space before "!important" is written in both modes.
        output.write(declaration.zzaInternal());
        output.write(':');
        if (formatted)
            output.write(' ');
        output.write(declaration.zzbInternal());
        if (declaration.zzcInternal()) {
            output.write(' ');
            output.write("!important");
        }
        output.write(';');
    }

    /**
     * In formatted mode, zzaInternal is called after the opening brace and after each declaration,
     * with zzbInternal before the loop and zzcInternal after it. In compact mode an empty iterable
     * yields "{}".
     */
    private void writeBlock(Iterable<com.miretia.internal.html.zzb> declarations) throws IOException {
        output.write('{');
        if (formatted) {
            output.zzaInternal();
            output.zzbInternal();
            for (com.miretia.internal.html.zzb declaration : declarations) {
                writeDeclaration(declaration);
                output.zzaInternal();
            }
            output.zzcInternal();
        } else {
            for (com.miretia.internal.html.zzb declaration : declarations) {
                writeDeclaration(declaration);
            }
        }
        output.write('}');
    }

    private void writeRule(com.miretia.internal.html.zzd rule) throws IOException {
        // Only the declarations are written here, because write(rule) has already emitted the
        // rule's prefix.
        writeBlock(rule.zzbInternal());
    }

    /**
     * Mirrors writeBlock but calls write for each nested rule, so nesting goes as deep as the data
     * does.
     */
    private void writeGroup(com.miretia.internal.html.zzg group) throws IOException {
        output.write('{');
        if (formatted) {
            output.zzaInternal();
            output.zzbInternal();
            for (com.miretia.internal.html.zze rule : group.zzbInternal()) {
                write(rule);
                output.zzaInternal();
            }
            output.zzcInternal();
        } else {
            for (com.miretia.internal.html.zze rule : group.zzbInternal()) {
                write(rule);
            }
        }
        output.write('}');
    }

    private void writeStatement(com.miretia.internal.html.zzh statement) throws IOException {
        // Statements have no block, only their text followed by a semicolon.
        output.write(statement.zzbInternal());
        output.write(';');
    }

    /**
     * Writes CSS rule.
     *
     * @param rule The CSS rule.
     * @throws IOException An I/O error occurred.
     */
    public void write(com.miretia.internal.html.zze rule) throws IOException {
        // Every kind starts with its prefix, followed by a space only when formatted, so "p {"
        // versus "p{".
        output.write(rule.zzcInternal().toString());
        if (formatted)
            output.write(' ');
        // The casts rely on the kind matching the runtime class, and every kind other than RULE or
        // GROUP is cast to zzh.
        switch (rule.zzaInternal()) {
            case RULE:
                writeRule((com.miretia.internal.html.zzd) rule);
                break;
            case GROUP:
                writeGroup((com.miretia.internal.html.zzg) rule);
                break;
            default:
                writeStatement((com.miretia.internal.html.zzh) rule);
                break;
        }
    }

    /**
     * Writes CSS rules.
     *
     * @param rules The CSS rules.
     * @throws IOException An I/O error occurred.
     */
    public void write(Iterable<com.miretia.internal.html.zze> rules) throws IOException {
        // In formatted mode zzaInternal is called twice before every rule except the first.
        // Compact mode joins rules directly, and an empty iterable writes nothing.
        boolean first = true;
        for (com.miretia.internal.html.zze rule : rules) {
            if (first)
                first = false;
            else if (formatted) {
                output.zzaInternal();
                output.zzaInternal();
            }
            write(rule);
        }
    }
}
