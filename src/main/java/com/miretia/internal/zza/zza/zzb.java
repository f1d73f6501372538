/*
 * Subclass of zzs that binds one zzv owner to one zza element. Its result is that element, and the
 * input stream it is given becomes the element's content. zzh.finishNodes creates one of these for
 * each cached element that still has no content.
 */
package com.miretia.internal.zza.zza;

import com.miretia.internal.zza.zzh;
import com.miretia.internal.zza.zzs;
import com.miretia.internal.zza.zzv;

import java.io.IOException;
import java.io.InputStream;

public final class zzb extends zzs {

    // ================================================================================================================
    // Fields.
    // ================================================================================================================

    private zza element;


    // ================================================================================================================
    // Constructors.
    // ================================================================================================================

    public zzb(zzv owner, zza element) {
        super(owner);
        this.element = element;
    }


    // ================================================================================================================
    // Methods.
    // ================================================================================================================

    @Override
    protected zzh getTransformFactory() {
        // No zzh is available for this kind, so any caller gets UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getResult() {
        return this.element;
    }

    @Override
    protected void zzaInternal(InputStream stream) throws IOException {
        // Goes through zza.setContent, which asserts that the content was still null, so each
        // instance should receive a stream only once.
        this.element.zzaInternal(stream);
    }

}
