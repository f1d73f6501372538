package com.miretia.spreadsheet;

import java.util.EnumSet;

/** Specifies the error types that can be ignored. */
public enum IgnoredErrorTypes
{
    /** Indicates that a result of a formula doesn't match the type expected by that formula. */
	EVALUATION_ERROR,

	/** Indicates calculated columns that contain formulas that differ from others by their relative references. */
	CALCULATED_COLUMN,

	/** Indicates text formatted as a two-digit year. */
	TWO_DIGIT_TEXT_YEAR,

	/** Indicates text formatted as numbers or dates. */
	NUMBER_STORED_AS_TEXT,

	/** Indicates formula errors. */
	FORMULA,

	/** Indicates that a formula omits cells in a region. */
	FORMULA_RANGE,

	/** Indicates formulas that don't lock cells. */
	UNLOCKED_FORMULA,

	/** Indicates that a formula refers to empty cells. */
	EMPTY_CELL_REFERENCE,

	/** The data validation settings don't match the list of valid entries. */
	LIST_DATA_VALIDATION;

    /**
     * Gets a set containing all {@link IgnoredErrorTypes} values.
     */
    public static EnumSet<IgnoredErrorTypes> all()
    {
        // Returns a new mutable set on each call; it iterates in declaration order, which also
        // drives toString.
        return EnumSet.allOf(IgnoredErrorTypes.class);
    }
}
