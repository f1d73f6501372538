/*
 * Identifies a spreadsheet file format from the first bytes of a stream and returns the matching
 * default LoadOptions together with a stream that still begins at the first byte. For ZIP content
 * the whole stream is buffered, and its entry names decide between XLSX and ODS. OLE and HTML
 * content are recognized by their leading bytes alone. When nothing matches, the options are null.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.internal.core.zzbc;
import com.miretia.spreadsheet.LoadOptions;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class zzad {
    private static final byte[] OLE_SIGNATURE = new byte[]{
            (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1
    };

    private static final byte[] ZIP_SIGNATURE = new byte[]{
            80, 75, 3, 4
    };

    private static final Iterable<byte[]> HTML_SIGNATURES = Arrays.asList(
            new byte[]{60, 33, 100, 111, 99, 116, 121, 112},
            new byte[]{60, 33, 68, 79, 67, 84, 89, 80},
            new byte[]{60, 104, 116, 109, 108},
            new byte[]{60, 98, 111, 100, 121});

    private static final String XLSX_MARKER_ENTRY = "[Content_Types].xml";

    private static final String ODS_MARKER_ENTRY = "META-INF/manifest.xml";

    /**
     * Compares only the signature's length, so the buffer must be at least that long; the 8-byte
     * buffer covers every signature here.
     */
    private static boolean startsWith(byte[] buffer, byte[] signature) {
        int i = 0;
        for (byte b: signature) {
            if (buffer[i++] != b) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null options when neither marker entry is present. The result holds a fresh stream
     * over the buffered bytes, because the original stream has been used up.
     */
    private static zzbc<LoadOptions, InputStream> detectZipFormat(InputStream stream) throws IOException {
        // The whole stream is read into memory so its content can be returned after inspection.
        byte[] content = com.miretia.internal.core.zzb.zzl.zzbInternal(stream);

        try (
                var zipStream = new ZipInputStream(new ByteArrayInputStream(content))
        ) {
            ZipEntry zipEntry;
            while ((zipEntry = zipStream.getNextEntry()) != null) {
                // Entries are checked in archive order, and the first marker found decides the
                // format.
                if (com.miretia.internal.core.zzaw.zzaInternal(zipEntry.getName(), XLSX_MARKER_ENTRY)) {
                    return new zzbc<>(
                            LoadOptions.getXlsxDefault(),
                            new ByteArrayInputStream(content));
                } else if (com.miretia.internal.core.zzaw.zzaInternal(zipEntry.getName(), ODS_MARKER_ENTRY)) {
                    return new zzbc<>(
                            LoadOptions.getOdsDefault(),
                            new ByteArrayInputStream(content));
                }
            }
            return new zzbc<>(null, new ByteArrayInputStream(content));
        }
    }

    public static zzbc<LoadOptions, InputStream> zzaInternal(InputStream stream) throws IOException {
        // Wrapping the stream when mark is unsupported lets the peek below be undone with reset.
        var bufferedStream = stream.markSupported() ? stream : new BufferedInputStream(stream);

        // The read limit of 8 covers exactly the peeked bytes, so reset returns the stream to its
        // start.
        bufferedStream.mark(8);
        byte[] buffer = new byte[8];
        bufferedStream.read(buffer, 0, 8);
        bufferedStream.reset();

        if (startsWith(buffer, ZIP_SIGNATURE)) {
            return detectZipFormat(bufferedStream);
        }
        if (startsWith(buffer, OLE_SIGNATURE)) {
            return new zzbc<>(LoadOptions.getXlsDefault(), bufferedStream);
        }
        // A match on any one of the HTML_SIGNATURES prefixes is enough.
        if (com.miretia.internal.core.collections.zzj.zzcInternal(HTML_SIGNATURES,
                (Predicate<byte[]>) signature -> startsWith(buffer, signature))) {
            return new zzbc<>(LoadOptions.getHtmlDefault(), bufferedStream);
        }

        // Callers receive null options for unrecognized content, together with the unread stream.
        return new zzbc<>(null, bufferedStream);
    }
}
