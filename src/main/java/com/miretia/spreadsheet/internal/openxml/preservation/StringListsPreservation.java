package com.miretia.spreadsheet.internal.openxml.preservation;

import java.util.ArrayList;

// Keeps two lists of preserved strings together with preserved parts.
public final class StringListsPreservation extends PartPreservation {

    private final ArrayList<String> primary = new ArrayList<String>();
    /**
     * Returns the live list, so changes made through it are seen by isEmpty.
     */
    public java.util.List<String> getPrimary() {
        return primary;
    }

    private final ArrayList<String> secondary = new ArrayList<String>();
    public java.util.List<String> getSecondary() {
        return secondary;
    }

    // Expose functions.

    public boolean isEmpty() {
        // True only when both lists are empty and no parts are held.
        return primary.isEmpty() && secondary.isEmpty() && !hasParts();
    }

    /**
     * Null and duplicate values are accepted.
     */
    public void addPrimary(String value) {
        primary.add(value);
    }

    public void addSecondary(String value) {
        secondary.add(value);
    }

    // Constructors.

    public StringListsPreservation() {
        super();
    }
}
