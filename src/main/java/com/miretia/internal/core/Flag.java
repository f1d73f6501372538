package com.miretia.internal.core;

/**
 * <div cs>
 * Specifies that a method is used as a flag setter and instead of passing bool flag it can be omitted to pass flag in anyway.
 * </div>
 * <div cs>
 * Specifies that a method is used as a flag setter and instead of passing bool flag it can be omitted to pass flag in anyway.
 * </div>
 */
public @interface Flag {}
