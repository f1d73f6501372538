/*
 * Keeps a workbook's defined names in one list and offers lookups by name, by index and by
 * worksheet. Before an add, zzb.zzaInternal is called with the workbook and the name to reject
 * duplicates. Name search uses equalsIgnoreCase, and resolve prefers a name scoped to the given
 * worksheet over a workbook-wide one. Index-based removals run from the end, so removing an entry
 * never shifts the entries still to be visited.
 */
package com.miretia.spreadsheet;

import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.zze.zzb;
import com.miretia.spreadsheet.internal.zzk;

import java.util.Iterator;
import java.util.List;

public final class DefinedNameCollection implements Iterable<DefinedName> {

    //region Private fields

    private ExcelFile workbook;
    private final zzk names = new zzk();

    //endregion

    //region Constructor

    DefinedNameCollection(ExcelFile workbook) {
        assert workbook != null;
        this.workbook = workbook;
    }

    //endregion

    //region Public methods

    public int size() {
        return this.names.size();
    }

    public DefinedName get(int index) {
        return (DefinedName) this.names.get(index);
    }

    public void set(int index, DefinedName value) {
        if (value == null)
            throw new NullPointerException("Defined name cannot be null.");

        // The name must have been built for this workbook and must not have an owner yet; an
        // existing owner is treated as already being contained.
        if (value.zzdInternal().zzeInternal() != this.workbook)
            throw new IllegalArgumentException("Defined name doesn't belong to this workbook.");

        if (value.zzbInternal() != null)
            throw new IllegalArgumentException("Defined name is already contained in the workbook.");

        this.names.zzbInternal(index, value);
    }

    public DefinedName get(String definedName) {
        Iterable<DefinedName> nameList = this.findByName(definedName);

        // Returns the first case-insensitive match in list order, or null when nothing matches.
        for (DefinedName name : nameList)
            return name;

        return null;
    }

    public int addDefinedName(String name, String value, int localSheetIndex) {
        this.add(name, this.getScope(localSheetIndex), value);
        // The returned value is the last index, size minus one, read after the add.
        return this.names.size() - 1;
    }

    public void add(String name, Object scope, String value) {
        // The duplicate check runs before the DefinedName is built. Building it can itself throw
        // for a scope that is neither the workbook nor a worksheet, or for a rejected value.
        if (zzb.zzaInternal(this.workbook, name))
            throw new IllegalStateException("Name '" + name + "' is already defined.");

        this.names.zzbInternal(new DefinedName(name, scope, value));
    }

    public void add(DefinedName name) {
        if (zzb.zzaInternal(this.workbook, name.getName()))
            throw new IllegalStateException("Name '" + name.getName() + "' is already defined.");

        this.names.zzbInternal(name);
    }

    public void removeDefinedName(String definedName) {
        // Removes every match ignoring case, so Total and TOTAL are both removed.
        for (int i = this.names.size() - 1; i >= 0; i--)
            if (((DefinedName) this.names.get(i)).getName().equalsIgnoreCase(definedName))
                this.names.zzaInternal(i);
    }

    public void removeDefinedNameAt(int index) {
        this.names.zzaInternal(index);
    }

    public void clear() {
        this.names.clear();
    }

    //endregion

    //region Helpers

    private Iterable<DefinedName> findByName(String name) {
        List<DefinedName> list = zzn.zzaInternal();
        for (Object item : this.names) {
            DefinedName itemCast = (DefinedName) item;
            if (itemCast.getName().equalsIgnoreCase(name))
                list.add(itemCast);
        }

        return list;
    }

    private Object getScope(int localSheetIndex) {
        assert localSheetIndex >= -1;

        // -1 selects the workbook. With three sheets, 0 to 2 select a sheet and 3 throws
        // IndexOutOfBoundsException.
        if (localSheetIndex < 0)
            return this.workbook;

        ExcelWorksheetCollection worksheets = this.workbook.getWorksheets();

        if (localSheetIndex >= worksheets.size())
            throw new IndexOutOfBoundsException("Illegal localSheetIndex argument: " + localSheetIndex + ". Sheet index must be lower than sheet count.");

        return worksheets.get(localSheetIndex);
    }

    //endregion

    //region Internal methods

    public Iterable<DefinedName> zzaInternal(ExcelWorksheet worksheet) {
        // Each iteration starts a new zzj over this collection and the worksheet, so the returned
        // Iterable can be walked more than once.
        return () -> new zzj(this, worksheet);
    }

    public int countFor(ExcelWorksheet worksheet) {
        int count = 0;
        for (int i = 0; i < size(); i++) {
            DefinedName name = get(i);
            // Counts workbook-scoped names plus the names scoped to this worksheet; names scoped
            // to other sheets are skipped.
            if (name.getScope() instanceof ExcelFile)
                count++;
            else if (name.getScope() == worksheet)
                count++;
        }
        return count;
    }

    public DefinedName getAt(int index, ExcelWorksheet worksheet) {
        int i = 0;
        // Walks the per-worksheet view and returns null when the index is negative or past its
        // end.
        for (DefinedName name : zzaInternal(worksheet)) {
            if (i == index)
                return name;

            i++;
        }

        return null;
    }

    public DefinedName zzaInternal(String name, ExcelWorksheet worksheet) {
        return (DefinedName) this.names.zzgInternal(new com.miretia.spreadsheet.internal.zzj(name, worksheet));
    }

    public DefinedName zzaInternal(String name, ExcelFile file) {
        return (DefinedName) this.names.zzgInternal(new com.miretia.spreadsheet.internal.zzj(name, file));
    }

    public DefinedName resolve(String name, ExcelWorksheet worksheet) {
        DefinedName globalScopeDefinedName = null;

        Iterable<DefinedName> nameList = this.findByName(name);
        // With Rate defined for the workbook and for Sheet2, Sheet2 gets its own Rate and any
        // other sheet gets the workbook one. If several workbook-scoped matches exist, the last
        // one wins, and null means there is no match.
        for (DefinedName definedName : nameList)
            if (definedName.getScope() == worksheet)
                return definedName;
            else if (definedName.getScope() instanceof ExcelFile)
                globalScopeDefinedName = definedName;

        return globalScopeDefinedName;
    }

    public int zzcInternal(String name, ExcelWorksheet worksheet) {
        int idx = 0;
        for (DefinedName definedName : zzaInternal(worksheet)) {
            // The result is a position within the per-worksheet view, not within the whole list,
            // or -1 when no entry matches.
            if (zzaw.zzaInternal(name, definedName.getName()))
                return idx;

            idx++;
        }

        return -1;
    }

    public void zzbInternal(DefinedName definedName) {
        this.names.remove(definedName);
    }

    public void zzcInternal(ExcelWorksheet worksheet) {
        // Drops only the names scoped to this worksheet; workbook-scoped names stay.
        for (int i = this.names.size() - 1; i >= 0; i--) {
            DefinedName name = (DefinedName) this.names.get(i);

            if (name.getScope() == worksheet)
                this.names.zzaInternal(i);
        }
    }

    //endregion

    //region Iterable methods

    @Override
    public Iterator<DefinedName> iterator() {
        // Yields all names regardless of scope.
        return this.names.iterator();
    }

    //endregion
}
