/*
 * Iterates a defined-name collection, yielding only names scoped to the workbook file or to the
 * given worksheet. nextName advances a shared cursor past all other names; once the collection is
 * exhausted it calls zzbInternal and returns null.
 */
package com.miretia.spreadsheet;

class zzj extends com.miretia.internal.core.collections.zzb {
    private int index = 0;

    final ExcelWorksheet worksheet;

    final DefinedNameCollection collection;

    zzj(final DefinedNameCollection collection, final ExcelWorksheet worksheet) {
        this.collection = collection;
        this.worksheet = worksheet;
    }

    protected DefinedName nextName() {
        DefinedName definedName;

        while (index < collection.size()) {
            definedName = collection.get(index++);

            if (definedName.getScope() instanceof ExcelFile || definedName.getScope() == worksheet)
                return definedName;
        }

        zzbInternal();
        return null;
    }

    @Override
    protected Object zzaInternal() {
        return nextName();
    }
}
