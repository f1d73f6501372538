/*
 * Holds one package element as a name, a content type, an xml flag, raw content bytes and an
 * ordered list of zzd children, and copies that tree. Children are added one at a time, and
 * content is set once, either from bytes or from a stream. The copy methods decide how much of the
 * child tree is duplicated, using an optional predicate that is passed down to each child.
 */
package com.miretia.internal.zza.zza;

import com.miretia.internal.core.collections.zzj;
import com.miretia.internal.core.collections.zzs;
import com.miretia.internal.core.zzb.zzl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Represents XML or not XML element.
 */
public final class zza implements Cloneable {

    // ================================================================================================================
    // Fields.
    // ================================================================================================================

    private String name;

    public String zzaInternal() {
        return name;
    }

    private String contentType;

    public String zzbInternal() {
        return contentType;
    }

    private boolean xml;

    public boolean zzcInternal() {
        return xml;
    }

    private byte[] bytes;

    /**
     * Returns the stored array itself, not a copy; it stays null until content is set.
     */
    public byte[] zzdInternal() {
        return bytes;
    }

    private void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Null until the first child is added, so zzeInternal returns null for an element without
     * children.
     */
    private List<zzd> children;


    // ================================================================================================================
    // Constructors.
    // ================================================================================================================

    public zza(String name, String contentType, boolean xml) {
        this.name = name;
        this.contentType = contentType;
        this.xml = xml;
    }


    // ================================================================================================================
    // Methods.
    // ================================================================================================================

    public Iterable<zzd> zzeInternal() {
        return this.children;
    }

    public void zzaInternal(InputStream stream) throws IOException {
        // Reads the stream through zzl.zzbInternal and stores the returned bytes via setContent,
        // so the set-once rule applies here too.
        this.setContent(zzl.zzbInternal(stream));
    }

    public void setContent(byte[] content) {
        // Content may be set only once; this is checked only when assertions are enabled,
        // otherwise a second call overwrites the first.
        assert this.zzdInternal() == null;
        this.setBytes(content);
        // Once content is set, an existing child list is replaced by a zzs built from it, while a
        // null list stays null.
        if (this.children != null) {
            this.children = new zzs<>(this.children);
        }
    }

    public void zzaInternal(zzd child) {
        assert child != null;
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children.add(child);
    }

    @Override
    public Object clone() {
        // The cast selects the Predicate overload, because a bare null would also match the
        // InputStream and zzd overloads. A null predicate gives a shallow copy of the child list.
        return this.zzaInternal((Predicate<zzd>) null);
    }

    public zza zzaInternal(Predicate<zzd> predicate) {
        zza copy = new zza(this.zzaInternal(), this.zzbInternal(), this.zzcInternal());
        // The copy shares this element's content array instead of duplicating it.
        copy.setBytes(this.zzdInternal());
        if (this.children != null) {
            // With a predicate, the function passed to zzj.zzbInternal replaces each child that
            // passes the test with node.copy(predicate), which copies its element recursively;
            // children that fail the test stay as the same objects. Without a predicate, the same
            // zzd objects go into a new ArrayList.
            copy.children = predicate != null ?
                    zzj.zzbInternal(this.children,
                            (Function<zzd, zzd>) node -> predicate.test(node) ? node.copy(predicate) : node) :
                    new ArrayList<>(this.children);
        }
        return copy;
    }

}
