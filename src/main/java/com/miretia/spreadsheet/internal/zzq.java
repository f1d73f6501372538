/*
 * Holds the zzp data of one ExcelCell, creating it on demand and upgrading it in one direction
 * only: blank to light or rich, light to rich. Callers either receive the data or pass it to a
 * selector or action; a request for a lighter kind returns the heavier data already present.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.ClearOptions;
import com.miretia.spreadsheet.ExcelCell;

import java.util.function.Consumer;
import java.util.function.Function;

public final class zzq extends zzn {

    public zzq(ExcelCell parent) {
        super(parent);
    }

    public <TValueType> TValueType zzaInternal(Function<zzp, TValueType> selector, ExcelCellDataType type, boolean addOnDemand) {
        if (selector == null) {
            throw new NullPointerException("selector");
        }

        // With addOnDemand false and no data yet, the selector receives null.
        return selector.apply(getData(type, addOnDemand));
    }

    public void zzaInternal(Consumer<zzp> action, ExcelCellDataType type) {
        if (action == null) {
            throw new NullPointerException("action");
        }

        action.accept(getData(type, true));
    }

    public zzp getData(ExcelCellDataType type, boolean addOnDemand) {
        zzp value = (zzp) zzbInternal();
        if (addOnDemand && value == null) {
            switch (type) {
                case BLANK_CELL_DATA ->
                    value = new zzo();
                case LIGHT_CELL_DATA ->
                    value = new zzx();
                case RICH_CELL_DATA ->
                    value = new zzaa();
            }

            // New data gets the style the workbook styles return for the cell's zzjInternal value,
            // and is stored before the upgrade check runs.
            value.zzaInternal(((ExcelCell) zzaInternal()).zzaInternal().getParent().getStyles().zzaInternal().zzaInternal(((ExcelCell) zzaInternal()).zzjInternal()));
            zzaInternal(value);
        }

        if (value == null) {
            return value;
        }

        zzp newValue = null;
        switch (value.zzaInternal()) {
            case BLANK_CELL_DATA -> {
                switch (type) {
                    case LIGHT_CELL_DATA -> {
                        newValue = new zzx();
                    }
                    case RICH_CELL_DATA -> {
                        newValue = new zzaa();
                    }
                }
            }
            case LIGHT_CELL_DATA -> {
                switch (type) {
                    case RICH_CELL_DATA -> {
                        newValue = new zzaa();
                    }
                }
            }
        }

        if (newValue != null) {
            // Upgrade example: light data requested as RICH_CELL_DATA gets a new zzaa, its value
            // and style are copied over, the old zzx is cleared with all options, and the zzaa
            // replaces it in the cell.
            value.copyTo(newValue, ((ExcelCell) zzaInternal()).zzaInternal());
            value.zzaInternal(((ExcelCell) zzaInternal()).zzaInternal(), ClearOptions.all());
            value = newValue;

            zzaInternal(value);
        }

        return value;
    }

    protected zzp getBlankData() {
        return getData(ExcelCellDataType.BLANK_CELL_DATA, true);
    }

    @Override
    protected Object zzeInternal() {
        // Reading the stored object always yields data, creating blank data if none exists.
        return getBlankData();
    }

}
