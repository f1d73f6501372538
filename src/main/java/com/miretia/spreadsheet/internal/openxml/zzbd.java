package com.miretia.spreadsheet.internal.openxml;

/**
 * The "t" attribute of a cell together with the text of its "v" element; a null type stands for
 * the default numeric type.
 */
final class zzbd {

    /**
     * zzaInternal is the type, null for numeric; zzbInternal is the value text.
     */
    final String zzaInternal;
    final String zzbInternal;

    zzbd(String dataType, String valueString) {
        this.zzaInternal = dataType;
        this.zzbInternal = valueString;
    }
}
