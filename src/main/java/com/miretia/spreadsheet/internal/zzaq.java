package com.miretia.spreadsheet.internal;

import com.miretia.internal.openxml.io.packaging.zze;
import com.miretia.spreadsheet.SpreadsheetException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public abstract class zzaq implements AutoCloseable {

    /**
     * A mutable map that is created empty for each instance.
     */
    public Map<String, String> zzbInternal = new HashMap<>();

    /**
     * Returns a byte stream for provided part URI.
     * param partUri Part URI string.
     * returns Part byte stream or an empty Optional if part is not found.
     */
    public abstract Optional<InputStream> zzaInternal(String partUri) throws FileNotFoundException;

    /**
     * Opens the part with provided URI.
     * param partUri Part URI string.
     */
    public abstract zze zzbInternal(String partUri) throws IOException;

    /**
     * Returns a byte stream for provided part URI.
     * @param partUri Part URI string.
     * @return Part byte stream; throws if part is not found.
     */
    public final InputStream zzcInternal(String partUri) throws IOException {
        Optional<InputStream> stream = zzaInternal(partUri);
        // A missing part throws, unlike the Optional-returning overload.
        if (!stream.isPresent())
            throw new SpreadsheetException("Part \"" + partUri + "\" does not exist.");
        // Only parts whose URI ends with "vml" have their line breaks replaced.
        if (partUri.endsWith("vml"))
            return fixBreaks(stream.get());
        return stream.get();
    }

    private InputStream fixBreaks(InputStream stream) throws IOException {
        // Replace "<br>" and "<br/>" tags with a placeholder.
        String content = new String(com.miretia.internal.core.zzb.zzl.zzbInternal(stream), StandardCharsets.UTF_8);
        // Both "<br>" and "<br/>" become the same placeholder, so the content can still be read as
        // XML afterwards.
        content = content.replace("<br>", "|#BR#|");
        content = content.replace("<br/>", "|#BR#|");
        return new com.miretia.internal.core.zzb.zzj(content.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public final void close() throws IOException {
        // close calls the subclass release method.
        zzbInternal();
    }

    protected abstract void zzbInternal() throws IOException;
}
