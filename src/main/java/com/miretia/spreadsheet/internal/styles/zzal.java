/*
 * Number format value holding either a built-in format id or a custom format code, never both,
 * since each setter clears the other field. zzcInternal resolves the format text through the zzao
 * table, and zzbInternal(String) stores a code as an id whenever zzao recognises it as built-in.
 * Equality and hashing cover both fields.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.zzas;
import com.miretia.internal.core.zzaw;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

public final class zzal extends zzad {
    private Optional<Integer> formatId = Optional.empty();
    private String formatCode;

    public zzal() {
        super(zzal.class);
    }

    private zzal(zzal source) {
        super(zzal.class);
        formatId = source.formatId;
        formatCode = source.formatCode;
    }

    public Optional<Integer> zzaInternal() {
        return formatId;
    }

    public void zzaInternal(Optional<Integer> formatId) {
        // Checked only when assertions are enabled: the id must be present and within 0 to 81;
        // without assertions any Optional is stored, and the code is cleared either way.
        assert formatId.isPresent() && formatId.get() >= 0 && formatId.get() <= zzao.MAX_BUILTIN_FORMAT_ID : "Number format id must be between 0 and " + zzao.MAX_BUILTIN_FORMAT_ID + ", inclusive.";

        zzadInternal();
        this.formatId = formatId;
        formatCode = null;
    }

    public String zzbInternal() {
        return formatCode;
    }

    public void zzaInternal(String formatCode) {
        zzadInternal();
        this.formatCode = formatCode;
        formatId = Optional.empty();
    }

    public String zzcInternal() {
        // Example: id 2 yields "0.00"; id 23 has no table entry and, like a format with neither
        // field set, yields "General".
        String format = formatId.isPresent() ? zzao.zzbInternal(formatId.get()).orElse(null)
                : formatCode;
        return format != null ? format : "General";
    }

    public void zzbInternal(String format) {
        // Example: "0.00" is found as a built-in and stored as id 2 with the code cleared, while
        // "0.000" is stored as a custom code.
        Optional<Integer> id = zzao.getBuiltinId(format);
        if (id.isPresent()) {
            zzaInternal(id);
        } else {
            zzaInternal(format);
        }
    }

    public String zzaInternal(Locale locale) {
        return formatId.isPresent() ? zzao.getFormatCode(formatId.get(), locale) : zzao.getFormatCode(formatCode, locale);
    }

    public zzal copy() {
        return new zzal(this);
    }

    protected boolean isSameAs(zzal other) {
        // Two empty ids compare equal under Optional.equals; the codes go through
        // zzaw.zzaInternal.
        return formatId.equals(other.formatId) && zzaw.zzaInternal(formatCode, other.formatCode);
    }

    protected List<Integer> hashParts() {
        List<Integer> hashCodeParts = zzn.zzaInternal();
        hashCodeParts.add(formatId.hashCode());
        // A null code hashes as 0.
        hashCodeParts.add(formatCode != null ? formatCode.hashCode() : 0);
        return hashCodeParts;
    }

    @Override
    public String toString() {
        return zzas.zzaInternal("FormatId", formatId.orElse(-1),
                "FormatCode", formatCode,
                "NumberFormat", zzcInternal(),
                "NumberFormatLocal", zzaInternal((Locale) null));
    }

    @Override
    protected Iterable zzjInternal() {
        return hashParts();
    }

    @Override
    protected boolean zzaInternal(zzad other) {
        return isSameAs((zzal) other);
    }

    @Override
    public zzad zzkInternal() {
        return copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
