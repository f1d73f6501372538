/*
 * Subclass of zzt that writes one zza element's stored bytes unchanged to the output stream and
 * returns that element as its content. zzi.flushParts queues one of these for each part it has
 * cached.
 */
package com.miretia.internal.zza.zza;

import com.miretia.internal.zza.zzab;
import com.miretia.internal.zza.zzi;
import com.miretia.internal.zza.zzt;

import java.io.IOException;
import java.io.OutputStream;

public final class zzc extends zzt {

    // ================================================================================================================
    // Fields.
    // ================================================================================================================

    private zza element;


    // ================================================================================================================
    // Constructors.
    // ================================================================================================================

    public zzc(zzab owner, zza element) {
        super(owner);
        this.element = element;
    }


    // ================================================================================================================
    // Methods.
    // ================================================================================================================

    @Override
    protected zzi zzaInternal() {
        // Offers no zzi, so any caller gets UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getContent() {
        return this.element;
    }

    @Override
    protected void zzaInternal(OutputStream stream) throws IOException {
        // Writes the whole array in one call. The element's content must already be set, because a
        // null array throws NullPointerException when its length is read.
        stream.write(this.element.zzdInternal(), 0, this.element.zzdInternal().length);
    }

}
