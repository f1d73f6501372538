/*
 * Callback whose invoke returns a zzn element.
 */
package com.miretia.internal.html.internal;

interface NodeSupplier {

    com.miretia.internal.html.zzn invoke();
}
