package com.miretia.internal.core;

import java.util.Random;

public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * A number drawn from the given source between min and max, both inclusive.
     */
    public static int randomBetween(Random random, int min, int max) {
        return zzak.zzaInternal(random, min, max);
    }
}
