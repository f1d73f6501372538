package com.miretia.internal.core;

/**
 * Position of a reader in a string of characters.
 */
public class CharCursor extends zzao {

    public CharCursor(int position) {
        super(position);
    }

    public int position() {
        return zzaInternal();
    }

    /**
     * Moves one character forward.
     */
    public void advance() {
        zzbInternal();
    }
}
