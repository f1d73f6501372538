/*
 * Maps a value or a class to one type constant, then answers category questions about it: numeric,
 * integral, floating-point or immutable. Null values map to EMPTY and anything unmatched maps to
 * OBJECT. Each instance predicate delegates to a static switch of the same name, so both forms
 * always agree.
 */
package com.miretia.internal.core;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;

public enum TypeCode {
    BOOLEAN,
    BYTE,
    SHORT,
    INTEGER,
    LONG,
    FLOAT,
    DOUBLE,
    BIG_DECIMAL,
    CHARACTER,
    STRING,
    LOCAL_DATE_TIME,
    ZONED_DATE_TIME,
    OFFSET_DATE_TIME,
    OBJECT,
    EMPTY;

    /**
     * Uses instanceof, so primitives arrive boxed and subclasses also match: of(5) gives INTEGER,
     * and a BigDecimal subclass gives BIG_DECIMAL. The checked types are disjoint, so the order of
     * the checks does not change the result.
     */
    public static TypeCode of(Object value) {
        if (value == null)
            return TypeCode.EMPTY;

        if (value instanceof Boolean)
            return TypeCode.BOOLEAN;
        if (value instanceof Byte)
            return TypeCode.BYTE;
        if (value instanceof Character)
            return TypeCode.CHARACTER;
        if (value instanceof LocalDateTime)
            return TypeCode.LOCAL_DATE_TIME;
        if (value instanceof ZonedDateTime)
            return TypeCode.ZONED_DATE_TIME;
        if (value instanceof OffsetDateTime)
            return TypeCode.OFFSET_DATE_TIME;
        if (value instanceof Short)
            return TypeCode.SHORT;
        if (value instanceof Integer)
            return TypeCode.INTEGER;
        if (value instanceof Long)
            return TypeCode.LONG;
        if (value instanceof Float)
            return TypeCode.FLOAT;
        if (value instanceof Double)
            return TypeCode.DOUBLE;
        if (value instanceof BigDecimal)
            return TypeCode.BIG_DECIMAL;
        if (value instanceof String)
            return TypeCode.STRING;
        return TypeCode.OBJECT;
    }

    /**
     * Compares by identity, so int.class gives OBJECT, a BigDecimal subclass gives OBJECT, and a
     * null class gives OBJECT. Void.class is the only class that gives EMPTY. A literal null
     * argument resolves to this more specific overload, so cast it to Object to get EMPTY.
     */
    public static TypeCode of(Class valueType) {
        if (valueType == Boolean.class)
            return TypeCode.BOOLEAN;
        if (valueType == Byte.class)
            return TypeCode.BYTE;
        if (valueType == Character.class)
            return TypeCode.CHARACTER;
        if (valueType == LocalDateTime.class)
            return TypeCode.LOCAL_DATE_TIME;
        if (valueType == ZonedDateTime.class)
            return TypeCode.ZONED_DATE_TIME;
        if (valueType == OffsetDateTime.class)
            return TypeCode.OFFSET_DATE_TIME;
        if (valueType == Short.class)
            return TypeCode.SHORT;
        if (valueType == Integer.class)
            return TypeCode.INTEGER;
        if (valueType == Long.class)
            return TypeCode.LONG;
        if (valueType == Float.class)
            return TypeCode.FLOAT;
        if (valueType == Double.class)
            return TypeCode.DOUBLE;
        if (valueType == BigDecimal.class)
            return TypeCode.BIG_DECIMAL;
        if (valueType == String.class)
            return TypeCode.STRING;
        if (valueType == Void.class)
            return TypeCode.EMPTY;
        return TypeCode.OBJECT;
    }


    /**
     * The four instance predicates pass this constant to their static counterparts.
     */
    public boolean isNumericType() {
        return isNumericType(this);
    }

    public boolean isFloatingPointType() {
        return isFloatingPointType(this);
    }

    public boolean isImmutableType() {
        return isImmutableType(this);
    }


    public boolean isIntegralType() {
        return isIntegralType(this);
    }

    /**
     * Switching on a null typeCode throws NullPointerException. CHARACTER is not counted as
     * numeric, while BIG_DECIMAL is.
     */
    public static boolean isNumericType(TypeCode typeCode) {
        switch (typeCode) {
            case BYTE:
            case SHORT:
            case INTEGER:
            case LONG:
            case FLOAT:
            case DOUBLE:
            case BIG_DECIMAL:
                return true;
            default:
                return false;
        }
    }

    public static boolean isIntegralType(TypeCode typeCode) {
        switch (typeCode) {
            case BYTE:
            case SHORT:
            case INTEGER:
            case LONG:
                return true;
            default:
                return false;
        }
    }

    /**
     * BIG_DECIMAL counts as floating-point, so every numeric code is either integral or
     * floating-point, and never both.
     */
    public static boolean isFloatingPointType(TypeCode typeCode) {
        switch (typeCode){
            case FLOAT:
            case DOUBLE:
            case BIG_DECIMAL:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns false only for OBJECT; EMPTY counts as immutable.
     */
    public static boolean isImmutableType(TypeCode typeCode) {
        switch (typeCode) {
            case BYTE:
            case SHORT:
            case INTEGER:
            case LONG:
            case FLOAT:
            case DOUBLE:
            case BIG_DECIMAL:
            case BOOLEAN:
            case CHARACTER:
            case LOCAL_DATE_TIME:
            case ZONED_DATE_TIME:
            case OFFSET_DATE_TIME:
            case STRING:
            case EMPTY:
                return true;
            default:
                return false;
        }
    }
}
