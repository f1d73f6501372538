package com.miretia.spreadsheet;

/**
 * Specified action to be taken when free limit is reached.
 */
public enum FreeLimitReachedAction
{
    /**
     * What happens once the free limit is reached.
     */
    THROW_EXCEPTION,

    STOP,

    CONTINUE_AS_TRIAL,
}
