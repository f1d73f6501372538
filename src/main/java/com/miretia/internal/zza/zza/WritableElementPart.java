package com.miretia.internal.zza.zza;

import com.miretia.internal.zza.zzab;
import com.miretia.internal.zza.zzi;
import com.miretia.internal.zza.zzt;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Write-side part that emits the element's stored bytes as they are.
 */
public final class WritableElementPart extends zzt {

    // ================================================================================================================
    // Fields.
    // ================================================================================================================

    private Element element;


    // ================================================================================================================
    // Constructors.
    // ================================================================================================================

    public WritableElementPart(zzab owner, Element element) {
        super(owner);
        this.element = element;
    }


    // ================================================================================================================
    // Methods.
    // ================================================================================================================

    @Override
    protected zzi zzaInternal() {
        // This part type has no zzi, so calls here always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object zzeInternal() {
        return this.element;
    }

    @Override
    protected void zzaInternal(OutputStream stream) throws IOException {
        // The element's bytes must be set by then; a null array throws NullPointerException.
        stream.write(this.element.getBytes(), 0, this.element.getBytes().length);
    }

}
