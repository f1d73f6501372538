package com.miretia.spreadsheet.internal.openxml.preservation;

/**
 * Preserved data that the model can mark as out of date, for example when the source of a pivot
 * cache changes after loading.
 */
public interface Preservable {

    /**
     * Marks the preserved data as no longer matching the model (true), or as matching it (false).
     */
    void setDirty(boolean value);
}
