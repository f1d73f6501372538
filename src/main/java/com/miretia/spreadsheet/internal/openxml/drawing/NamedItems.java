package com.miretia.spreadsheet.internal.openxml.drawing;

/**
 * Pairs a name with a sequence of items. Both are kept exactly as passed, with no checks.
 */
public class NamedItems<T> {
    private String name;
    private Iterable<T> items;

    public NamedItems(String name, Iterable<T> items) {
        this.name = name;
        this.items = items;
    }

    public String name() {
        return name;
    }

    public Iterable<T> items() {
        return items;
    }
}
