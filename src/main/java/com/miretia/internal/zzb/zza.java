package com.miretia.internal.zzb;

import com.miretia.internal.core.zzbb;

import java.util.function.Supplier;

/**
 * Holds the serial key set through the public API and hands every check on to
 * {@link SerialKeyValidator}; it makes no decision of its own.
 */
public class zza {
    private final SerialKeyValidator validator = new SerialKeyValidator();
    /**
     * Set only through the callback passed to validate, so it stays false until a validation
     * reports a status.
     */
    private boolean licensed;

    /**
     * Sets the serial key; the validator allows it to be set only once (or again to the same value).
     */
    public void zzaInternal(String serialKey) {
        validator.setSerialKey(serialKey);
    }

    /**
     * Validates the key set before against the product code and version date, and keeps the
     * licence status that the validator reports. Returns null when no key is set; an invalid key
     * throws. The check does not depend on the product name.
     */
    public zzbb<Integer, Integer, Integer> zzaInternal(
            String productCode,
            String versionDate,
            Supplier<String> productName)
    {
        // The status comes back through the callback rather than in the return value. productName
        // is not passed on.
        return validator.validate(productCode, versionDate, status -> licensed = status);
    }

    /**
     * Gets the licence status that the validator reported last: false for a trial key.
     */
    public boolean zzbInternal() {
        return licensed;
    }
}
