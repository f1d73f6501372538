/*
 * Holds DataValidation rules in a list-backed collection that rejects null items, and carries a
 * flag and two optional long values alongside them. The typed add and set overloads do the null
 * check, and the Object overloads inherited from the base collection cast their argument and
 * forward to them. The copy constructor duplicates every rule for a destination worksheet, and
 * zzfInternal resets the extra state together with the items.
 */
package com.miretia.spreadsheet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

public final class DataValidationCollection extends com.miretia.internal.core.collections.zzg {

    /**
     * These start as false and empty, and zzfInternal restores exactly these defaults.
     */
    private boolean flag;
    private Optional<Long> firstValue = Optional.empty();
    private Optional<Long> secondValue = Optional.empty();

    public boolean zzaInternal() {
        return flag;
    }

    public void zzaInternal(boolean flag) {
        this.flag = flag;
    }

    public Optional<Long> zzbInternal() {
        return firstValue;
    }

    public void zzaInternal(Optional<Long> firstValue) {
        this.firstValue = firstValue;
    }

    public Optional<Long> zzcInternal() {
        return secondValue;
    }

    public void zzbInternal(Optional<Long> secondValue) {
        this.secondValue = secondValue;
    }

    /**
     * A negative capacity makes the ArrayList constructor throw IllegalArgumentException.
     */
    private DataValidationCollection(int capacity) {
        super(new ArrayList<>(capacity));
    }

    private DataValidationCollection() {
        super(new ArrayList<>());
    }

    DataValidationCollection(DataValidationCollection collection, ExcelWorksheet destinationWorksheet) {
        super(new ArrayList<>());

        zzaInternal(collection.zzaInternal());
        zzaInternal(collection.zzbInternal());
        zzbInternal(collection.zzcInternal());

        // Each rule is rebuilt through DataValidation's copy constructor, so its ranges are
        // re-created for destinationWorksheet rather than shared with the source.
        for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
            DataValidation dataValidation = (DataValidation) iterator.next();
            add(new DataValidation(dataValidation, destinationWorksheet));
        }
    }

    public static DataValidationCollection zzaInternal(int capacity) {
        return new DataValidationCollection(capacity);
    }

    public static DataValidationCollection zzdInternal() {
        return new DataValidationCollection();
    }

    public boolean zzeInternal() {
        // The predicate matches rules whose cell range collection is empty.
        return com.miretia.internal.core.collections.zzj.zzbInternal(zzaInternal,
                (Predicate<DataValidation>) dv -> dv.getCellRanges().size() == 0);
    }

    public void add(int index, DataValidation item) {
        if (item == null)
            throw new NullPointerException("item");

        super.add(index, item);
    }

    public boolean add(DataValidation item) {
        if (item == null)
            throw new NullPointerException("item");

        return super.add(item);
    }

    @Override
    public boolean addAll(Collection items) {
        // Every element is checked before super.addAll runs, so a null anywhere throws
        // NullPointerException and nothing is added.
        items.forEach(Objects::requireNonNull);
        return super.addAll(items);
    }

    @Override
    public boolean addAll(int index, Collection items) {
        items.forEach(Objects::requireNonNull);
        return super.addAll(index, items);
    }

    public DataValidation set(int index, DataValidation item) {
        if (item == null)
            throw new NullPointerException("item");

        return (DataValidation) super.set(index, item);
    }

    public void zzfInternal() {
        zzaInternal(false);
        zzaInternal(Optional.empty());
        zzbInternal(Optional.empty());

        super.clear();
    }

    @Override
    public void add(int index, Object item) {
        // An item that is not a DataValidation throws ClassCastException, and a null passes the
        // cast and is rejected by the typed overload.
        add(index, (DataValidation) item);
    }

    @Override
    public Object set(int index, Object item) {
        return set(index, (DataValidation) item);
    }

    @Override
    public boolean add(Object item) {
        return add((DataValidation) item);
    }
}
