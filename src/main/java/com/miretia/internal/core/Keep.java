/*
 * Marker annotation with no members, whose default class-file retention hides it from runtime
 * reflection.
 */
package com.miretia.internal.core;

public @interface Keep {
}
