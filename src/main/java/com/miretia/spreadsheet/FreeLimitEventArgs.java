package com.miretia.spreadsheet;

import com.miretia.internal.core.zzl;

/**
 * Provides data for the <b>FreeLimitReachedListener</b> listener.
 */
public final class FreeLimitEventArgs extends zzl
{
    private ExcelFile file;
    /**
     * Defaults to THROW_EXCEPTION, so listeners that change nothing keep that behaviour.
     */
    private FreeLimitReachedAction freeLimitReachedAction;

    /**
     * Gets the action to be taken when free limit is reached.
     */
    public FreeLimitReachedAction getFreeLimitReachedAction()
    {
        return freeLimitReachedAction;
    }

    public void setFreeLimitReachedAction(FreeLimitReachedAction value) {
        freeLimitReachedAction = value;
    }

    FreeLimitEventArgs(ExcelFile file) {
        this.freeLimitReachedAction = FreeLimitReachedAction.THROW_EXCEPTION;

        // The action is assigned before this check, but the constructor still fails when file is
        // null.
        if (file == null)
            throw new NullPointerException("file");
        this.file = file;
    }

    /**
     * Gets the ExcelFile object that raised event.
     */
    public ExcelFile getFile()
    {
        return file;
    }
}
