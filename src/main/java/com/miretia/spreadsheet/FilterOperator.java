package com.miretia.spreadsheet;

/**
 * Specifies a filter operator.
 */
public enum FilterOperator
{
    /**
     * Comparison operators for custom filter criteria.
     */
    EQUAL,

    LESS_THAN,

    LESS_THAN_OR_EQUAL,

    NOT_EQUAL,

    GREATER_THAN_OR_EQUAL,

    GREATER_THAN,
}
