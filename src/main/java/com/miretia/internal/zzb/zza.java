package com.miretia.internal.zzb;

import com.miretia.internal.core.zzbb;

import java.util.function.Consumer;

/**
 * Holds the serial key set through the public API and hands every check on to
 * {@link SerialKeyValidator}; it makes no decision of its own.
 */
public class zza {
    private final SerialKeyValidator validator = new SerialKeyValidator();

    /**
     * Sets the serial key; the validator allows it to be set only once (or again to the same value).
     */
    public void zzaInternal(String serialKey) {
        validator.setSerialKey(serialKey);
    }

    /**
     * Validates the key set before against the product code and version date. Returns null when no
     * key is set; an invalid key throws.
     */
    public zzbb<Integer, Integer, Integer> zzaInternal(
            String productCode,
            String versionDate,
            Consumer<Boolean> licenseStatusSetter)
    {
        return validator.validate(productCode, versionDate, licenseStatusSetter);
    }
}
