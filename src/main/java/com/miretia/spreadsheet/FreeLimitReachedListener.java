package com.miretia.spreadsheet;

/**
 * A functional interface.
 * Implemented by objects which handle free limit events.
 */
public interface FreeLimitReachedListener
{
    /**
     * Called when limit of free version is reached.
     */
    void onFreeLimitReached(FreeLimitEventArgs e);
}
