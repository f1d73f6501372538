package com.miretia.internal.html.internal;

import java.io.IOException;

/**
 * Base reader that tracks a line and column position; subclasses advance it through the protected
 * setters.
 */
public abstract class AbstractHtmlReader implements AutoCloseable {

    private int line;
    private int column;

    public final int getLine() {
        return line;
    }

    protected final void setLine(int value) {
        line = value;
    }

    public final int getColumn() {
        return column;
    }

    protected final void setColumn(int value) {
        column = value;
    }

    protected void onClose(boolean disposing) throws IOException {
    }

    /**
     * Always calls onClose with true; subclasses override onClose, not close.
     */
    @Override
    public final void close() throws IOException {
        this.onClose(true);
    }

    /**
     * Reads the next item; presumably false once input is used up.
     */
    public abstract boolean readNext() throws IOException;

}
