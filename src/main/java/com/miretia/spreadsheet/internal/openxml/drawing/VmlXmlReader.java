/*
 * Collapses runs of o:relid attributes once, then streams characters while pending tracks how much
 * of "<br" was just read, inserting '/' before the closing '>'.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzb.zzl;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;

// Makes VML markup well-formed: repeated o:relid attributes collapse to one and <br> becomes <br/>.
public final class VmlXmlReader extends Reader {

    private PushbackReader reader;
    private String pending;

    public VmlXmlReader(Reader reader) throws IOException {
        if(reader == null) throw new NullPointerException("reader");

        // Repeating the group keeps its last match, so ' o:relid="a" o:relid="b"' becomes '
        // o:relid="b"'.
        String content = zzl.zzaInternal(reader).replaceAll("(?<relId>\\s+o:relid=\"[^\"]*\")+", "${relId}");

        this.reader = new PushbackReader(new StringReader(content));
    }

    public int peek() throws IOException {
        int ch = reader.read();

        // Only real characters are pushed back, so end of stream stays -1.
        if(ch >= 0) reader.unread(ch);

        return zzaw.zzaInternal(pending, "<br") && ch == '>' ? '/' : ch;
    }

    @Override
    public int read() throws IOException {
        int ch = reader.read();

        if(ch < 0) return -1;

        // Pushing back lets the '/' branch return without consuming '>', which then comes on the
        // next call.
        reader.unread(ch);

        if(pending != null && pending.equals("<br") && ch == '>') {
            pending = null;
            return '/';
        }

        // Any character breaking the "<", "<b", "<br" sequence resets pending, so "<bra>" passes
        // unchanged.
        if(pending == null && ch == '<')
            pending = "<";

        else if(pending != null && pending.equals("<") && ch == 'b')
            pending = "<b";

        else if(pending != null && pending.equals("<b") && ch == 'r')
            pending = "<br";

        else
            pending = null;

        return reader.read();
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        int i;

        // Each character goes through read(), so bulk reads also get the '/' insertion.
        for (i = off; i < off + len; i++) {
            int ch = read();

            if (ch < 0) break;

            cbuf[i] = (char)ch;
        }

        if (i == off) return -1;

        return i - off;
    }

    @Override
    public void close() {}
}
