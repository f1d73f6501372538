package com.miretia.spreadsheet.internal.styles;

import java.util.function.Consumer;
import java.util.function.Function;

public interface CellFormatAccessor extends zzae {
    /**
     * read and update are the way to read or change the format through a getter or updater.
     */
    CellFormat getCellFormat();

    void setCellFormat(CellFormat value);

    <TValue> TValue read(Function<CellFormat, TValue> getter);

    /**
     * The updater receives the CellFormat to change.
     */
    void update(Consumer<CellFormat> updater);
}
