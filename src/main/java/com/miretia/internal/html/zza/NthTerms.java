/*
 * Holds the step and offset that zzi parses from an nth term.
 */
package com.miretia.internal.html.zza;

class NthTerms {
    int step;
    int offset;

    public NthTerms(int step, int offset) {
        this.step = step;
        this.offset = offset;
    }
}
