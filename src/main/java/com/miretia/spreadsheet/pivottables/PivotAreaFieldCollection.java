/*
 * Edits the list of fields placed in one area of a pivot table, the area being fixed by the
 * areaType given at construction. Each add overload resolves its argument to a field of the parent
 * table, validates it and passes it to addFieldInternal, which checks the table's source and asks
 * the table to move the field into this area. Each remove overload and clear pass through
 * removeFieldInternal in the same way. move instead reorders fields through the base class without
 * going through the table.
 */
package com.miretia.spreadsheet.pivottables;

import com.miretia.spreadsheet.internal.pivottables.PivotAreaType;

public final class PivotAreaFieldCollection extends PivotFieldBaseCollection {


    /**
     * Area this collection stands for; it is passed with every moveField and removeField call so
     * the table knows which area to change.
     */
    private PivotAreaType areaType;

    PivotAreaFieldCollection(
            final PivotTable pivotTable,
            final PivotAreaType areaType) {
        super(pivotTable);
        this.areaType = areaType;
    }

    /**
     * The index is checked against all fields of the parent table, not against this area, so any
     * table field can be chosen.
     */
    public PivotField add(final int fieldIndex) {
        if (fieldIndex < 0 || fieldIndex >= getPivotTable().getPivotFields().size()) {
            throw new java.lang.IndexOutOfBoundsException("fieldIndex is less than 0 or is equal to or greater than field count.");
        }

        return addFieldInternal(getPivotTable().getPivotFields().get(fieldIndex));
    }

    public PivotField add(final String fieldName) {
        if (com.miretia.internal.core.zzaw.zzaInternal(fieldName)) {
            throw new java.lang.IllegalArgumentException("fieldName can't be null or empty.");
        }

        // Looks the name up among the table's fields; a null result means no such field and
        // becomes an exception.
        final PivotField ifield
                = getPivotTable().getPivotFields().get(fieldName);
        if (ifield == null) {
            throw new java.lang.IllegalArgumentException("Field with specified name doesn't exist.");
        }

        return addFieldInternal(ifield);
    }

    public PivotField add(final PivotField pivotField) {
        if (pivotField == null) {
            throw new java.lang.NullPointerException("pivotField");
        }

        // Rejects a field belonging to a different pivot table before any change is made.
        if (!getPivotTable().containsField(pivotField)) {
            throw new java.lang.IllegalArgumentException("Field is not part of the parent pivot table.");
        }

        return addFieldInternal(pivotField);
    }

    public void remove(final int fieldIndex) {
        // Unlike add(int), this index is bounded by the fields already in this area.
        if (fieldIndex < 0 || fieldIndex >= size()) {
            throw new java.lang.IndexOutOfBoundsException("fieldIndex is less than 0 or is equal to or greater than field count.");
        }

        removeFieldInternal(get(fieldIndex));
    }

    public void remove(final String fieldName) {
        if (com.miretia.internal.core.zzaw.zzaInternal(fieldName)) {
            throw new java.lang.IllegalArgumentException("fieldName can't be null or empty.");
        }

        // Here the name is searched only among the fields in this area, not the whole table.
        final PivotField field = get(fieldName);
        if (field == null) {
            throw new java.lang.IllegalArgumentException("Field with specified name doesn't exist.");
        }

        removeFieldInternal(field);
    }

    public void remove(final PivotField pivotField) {
        if (pivotField == null) {
            throw new java.lang.NullPointerException("pivotField");
        }

        if (!contains(pivotField)) {
            throw new java.lang.IllegalArgumentException("Field is not part of this pivot area.");
        }

        removeFieldInternal(pivotField);
    }

    /**
     * Both indices are checked against the count taken before the field is taken out; bad indices
     * raise IllegalArgumentException, not the IndexOutOfBoundsException used by remove(int).
     */
    public void move(final int oldIndex, final int newIndex) {
        if (oldIndex < 0 || oldIndex >= size()) {
            throw new java.lang.IllegalArgumentException("oldIndex is less than 0 or is equal to or greater than field count.");
        }

        if (newIndex < 0 || newIndex >= size()) {
            throw new java.lang.IllegalArgumentException("newIndex is less than 0 or is equal to or greater than field count.");
        }

        final PivotField pivotField = get(oldIndex);
        removeField(pivotField);
        insertField(newIndex, pivotField);
    }

    public void clear() {
        // Counting down means each removal only affects positions at or after i, so the next get(i
        // - 1) still points at an existing field.
        for (int i = size() - 1; i >= 0; --i) {
            removeFieldInternal(get(i));
        }
    }

    /**
     * The table's source check runs before moveField, and the field the table returns is handed
     * back to the caller of every add overload.
     */
    private PivotField addFieldInternal(final PivotField pivotField) {
        PivotTable.ensureWorksheetSource(getPivotTable());

        return getPivotTable().moveField(pivotField, areaType);
    }

    private void removeFieldInternal(final PivotField pivotField) {
        PivotTable.ensureWorksheetSource(getPivotTable());

        getPivotTable().removeField(pivotField, areaType);
    }
}
