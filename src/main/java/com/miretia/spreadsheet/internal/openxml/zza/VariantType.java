/*
 * Describes how one variant value type is handled: its name, the Java class it corresponds to, and
 * three functions. The functions choose the type name to write, parse text into a value, and
 * format a value as text. Setters are private, so instances cannot be changed from outside, and
 * VariantTypes builds the shared set of them.
 */
package com.miretia.spreadsheet.internal.openxml.zza;

import java.util.function.Function;

public final class VariantType {
    private String name;
    @SuppressWarnings("rawtypes")
    private Class javaType;
    /**
     * Chooses the written type name per value, and that name may differ from name; VariantTypes
     * uses it to write small integers as i4 and other values as r8.
     */
    private Function<Object, String> typeNameFunction;
    private Function<String, Object> parseFunction;
    private Function<Object, String> formatFunction;


    public String getName() {
        return this.name;
    }

    private void setName(String value) {
        this.name = value;
    }

    public Class getJavaType() {
        return this.javaType;
    }

    private void setJavaType(Class value) {
        this.javaType = value;
    }

    public Function<Object, String> getTypeNameFunction() {
        return this.typeNameFunction;
    }

    private void setTypeNameFunction(Function<Object, String> value) {
        this.typeNameFunction = value;
    }

    public Function<String, Object> getParseFunction() {
        return this.parseFunction;
    }

    private void setParseFunction(Function<String, Object> value) {
        this.parseFunction = value;
    }

    public Function<Object, String> getFormatFunction() {
        return this.formatFunction;
    }

    private void setFormatFunction(Function<Object, String> value) {
        this.formatFunction = value;
    }


    public VariantType(String name, Class javaType, Function<Object, String> typeNameFunction, Function<String, Object> parseFunction, Function<Object, String> formatFunction) {
        setName(name);
        setJavaType(javaType);
        setTypeNameFunction(typeNameFunction);
        setParseFunction(parseFunction);
        setFormatFunction(formatFunction);
    }


    /**
     * Prepends vt: to the name chosen for this value, e.g. the i8 entry given 5L yields vt:i4 and
     * given -5L yields vt:r8.
     */
    public String toVariantString(Object value) {
        return "vt:" + typeNameFunction.apply(value);
    }
}
