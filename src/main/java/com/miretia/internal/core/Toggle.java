/*
 * Annotation with one required boolean value and default class-file retention.
 */
package com.miretia.internal.core;

public @interface Toggle {
    boolean value();
}
