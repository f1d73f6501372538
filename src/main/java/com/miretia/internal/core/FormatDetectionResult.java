package com.miretia.internal.core;

import com.miretia.spreadsheet.LoadOptions;

import java.io.InputStream;

/**
 * The load options that fit a detected file format, or null when no format was recognized,
 * together with the stream to read the file from.
 */
public class FormatDetectionResult extends zzbc<LoadOptions, InputStream> {

    public FormatDetectionResult(LoadOptions options, InputStream stream) {
        super(options, stream);
    }

    public LoadOptions getOptions() {
        return zzaInternal();
    }

    public InputStream getStream() {
        return zzbInternal();
    }
}
