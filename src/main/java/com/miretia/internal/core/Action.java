package com.miretia.internal.core;

/**
 * An action that takes no arguments and returns nothing.
 */
public interface Action {

    /**
     * Runs the action.
     */
    void run();
}
