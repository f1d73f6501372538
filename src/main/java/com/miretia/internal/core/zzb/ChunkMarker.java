/*
 * Package-private class with no members or behavior.
 */
package com.miretia.internal.core.zzb;

class ChunkMarker {
}
