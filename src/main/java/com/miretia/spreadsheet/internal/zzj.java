/*
 * Keys a defined name by pairing the name with a scope, which is either a workbook (ExcelFile) or
 * a worksheet. Equality and hashing treat the name case-insensitively and the scope by reference,
 * so the type can serve as a key in hash-based collections of names. Changing the name or the
 * scope produces a new instance rather than modifying this one.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelWorksheet;

import java.util.Locale;

public final class zzj implements com.miretia.internal.core.zzk
{
    private String name;
    private Object scope;

    public zzj(String name, Object scope)
    {
        assert !com.miretia.internal.core.zzaw.zzaInternal(name);
        // These asserts run only when assertions are enabled. Otherwise any scope object is
        // accepted, and zzcInternal and zzdInternal would then both return null.
        assert scope instanceof ExcelFile || scope instanceof ExcelWorksheet;
        this.name = name;
        this.scope = scope;
    }

    public String zzaInternal()
    {
        return name;
    }

    public Object zzbInternal()
    {
        return scope;
    }

    public ExcelFile zzcInternal()
    {
        return scope instanceof ExcelFile ? (ExcelFile) scope : null;
    }

    public ExcelWorksheet zzdInternal()
    {
        return scope instanceof ExcelWorksheet ? (ExcelWorksheet) scope : null;
    }

    /**
     * Returns the workbook that owns the name: the scope itself for a workbook-scoped name,
     * otherwise the worksheet's parent.
     */
    public ExcelFile zzeInternal()
    {
        ExcelFile file = zzcInternal();
        return file != null ? file : zzdInternal().getParent();
    }

    public zzj zzaInternal(String name)
    {
        return new zzj(name, scope);
    }

    public zzj zzaInternal(Object scope)
    {
        return new zzj(name, scope);
    }

    public boolean zzaInternal(zzj other)
    {
        // The scope is compared by reference, so two distinct worksheet objects never match, even
        // if they have the same name.
        return name.equalsIgnoreCase(other.name) && scope == other.scope;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof zzj && zzaInternal((zzj) obj);
    }

    @Override
    public int hashCode()
    {
        // Names compare case-insensitively, so the hash folds case the same way.
        int nameHash = 0;
        // For example, "Total" and "TOTAL" produce the same nameHash, because each char goes
        // through the same upper-then-lower folding.
        for (int i = 0; i < name.length(); i++)
            nameHash = 31 * nameHash + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));

        return com.miretia.internal.core.zzas.zzaInternal(new Integer[]{Integer.valueOf(nameHash),
            Integer.valueOf(scope.hashCode())});
    }

    @Override
    public String toString()
    {
        // A workbook-scoped name prints "Workbook" as its scope, for example "Name = Total, Scope
        // = Workbook".
        return String.format(Locale.ROOT, "Name = %1$s, Scope = %2$s",
            name, zzdInternal() != null ? zzdInternal().getName() : "Workbook");
    }

    @Override
    public boolean equalsGeneric(Object o)
    {
        return zzaInternal((zzj) o);
    }
}
