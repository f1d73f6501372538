package com.miretia.internal.zza;

/**
 * Plain holder for six independent string values; every field starts null until set.
 */
public final class PropertyValues {

    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value) {
        this.value1 = value;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value) {
        this.value2 = value;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value) {
        this.value3 = value;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value) {
        this.value4 = value;
    }

    public String getValue5() {
        return value5;
    }

    public void setValue5(String value) {
        this.value5 = value;
    }

    public String getValue6() {
        return value6;
    }

    public void setValue6(String value) {
        this.value6 = value;
    }
}
