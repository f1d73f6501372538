package com.miretia.internal.html.style;

import java.util.HashMap;

/**
 * A key is treated as free when it is absent or mapped to null, so callers can pre-seed keys with
 * null and still fill each once.
 */
public final class zzo extends HashMap<String, String> {
    /**
     * Stores the value only while the key holds no non-null value. Storing null leaves the key
     * free again.
     */
    public boolean zzaInternal(String key, String value) {
        // If existing value was found, return false.
        if (get(key) != null)
            return false;

        // Otherwise put new value.
        this.put(key, value);
        return true;
    }
}
