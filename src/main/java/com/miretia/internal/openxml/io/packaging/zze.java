/*
 * Keeps the relationships of one part, keyed by id. It reads them from a relationships XML stream,
 * writes them back out, and hands out new ids. Reading takes the root element and adds one zzd per
 * child, built from the child's Id, Type, Target and TargetMode attributes. Writing puts each zzd
 * back as a Relationship element under a Relationships root. The add-or-reuse method and nextId
 * share lastIdNumber, which counts up from the item count until the first id is made and never
 * goes down after that.
 */
package com.miretia.internal.openxml.io.packaging;

import com.miretia.internal.core.collections.zzl;
import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.openxml.xml.zza;
import com.miretia.internal.openxml.xml.zzf;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

public final class zze extends zzl<String, zzd> {

    private Optional<Integer> lastIdNumber = Optional.empty();

    public zze() {
        super(String.class, zzd.class);
    }

    public zze(Iterable<zzd> collection) {
        this();
        // A null source throws before any item is added.
        if (collection == null) {
            throw new NullPointerException("collection");
        }
        for (zzd item : collection) {
            add(item);
        }
    }

    private int getLastIdNumber() {
        return lastIdNumber.orElse(size());
    }

    private void setLastIdNumber(int lastIdNumber) {
        this.lastIdNumber = Optional.of(lastIdNumber);
    }

    // Reading methods.

    public static zze zzaInternal(InputStream input) {
        final zze relationships = new zze();
        // The reader is closed when this call returns, so readRelationships must consume every
        // child inside the callback.
        zza.zzaInternal(input, relationships::readRelationships);
        return relationships;
    }

    private void readRelationships(zza element) {
        for (final zza relationshipElement : element.zzcInternal()) {
            add(readRelationship(relationshipElement));
        }
    }

    private static zzd readRelationship(zza element) {
        // Only the exact value "External" marks a target as external; a missing TargetMode or any
        // other value gives an internal relationship.
        return new zzd(element.zzaInternal("Id"), element.zzaInternal("Type"), element.zzaInternal("Target"), "External".equals(element.zzaInternal("TargetMode")));
    }

    // Writing methods.

    public void zzaInternal(OutputStream output) {
        try (final zzf writer = new zzf(output)) {
            writeRelationships(writer);
        }
    }

    private void writeRelationships(zzf writer) {
        writer.zzaInternal("Relationships", "http://schemas.openxmlformats.org/package/2006/relationships");
        for (Object item : this) {
            zzd relationship = (zzd) item;
            writeRelationship(writer, relationship);
        }
        writer.zzbInternal();
    }

    private static void writeRelationship(zzf writer, zzd relationship) {
        writer.zzaInternal("Relationship");
        // The (Object) casts select the generic attribute overload of zzf. With a plain String,
        // the call would bind to zzbInternal(String, String), which writes a namespace declaration
        // instead. A null id, type or target writes no attribute.
        writer.zzbInternal("Id", (Object) relationship.zzaInternal());
        writer.zzbInternal("Type", (Object) relationship.zzbInternal());
        writer.zzbInternal("Target", (Object) relationship.zzcInternal());
        if (relationship.zzdInternal()) {
            writer.zzbInternal("TargetMode", (Object) "External");
        }
        writer.zzbInternal();
    }

    // zzl methods.

    protected String getKey(zzd item) {
        if (item == null) {
            throw new NullPointerException("item");
        }
        return item.zzaInternal();
    }

    @Override
    protected String zzdInternal(zzd o) {
        return getKey((zzd) o);
    }

    // Other methods.

    public String zzaInternal(String type, String target, boolean isExternal) {
        // An existing relationship is reused only when type, target and external mode all agree,
        // so asking twice for the same link returns one id and adds nothing.
        zzd relationship = find(r -> zzaw.zzaInternal(type, r.zzbInternal())
                && zzaw.zzaInternal(target, r.zzcInternal())
                && r.zzdInternal() == isExternal);
        if (relationship != null) {
            return relationship.zzaInternal();
        }
        final String id = nextId();
        add(new zzd(id, type, target, isExternal));
        return id;
    }

    private String nextId() {
        String id;
        do {
            setLastIdNumber(getLastIdNumber() + 1);
            // Example: three items are loaded and no id has been made yet, so counting starts from
            // 3 and the first try is rId4. If zzfInternal reports rId4, the loop tries rId5.
            id = "rId" + getLastIdNumber();
        } while (zzfInternal(id));
        return id;
    }

    public void removeMatching(Predicate<zzd> predicate, boolean invokeForAll) {
        for (int i = 0; i < size(); i++) {
            if (predicate.test((zzd) get(i))) {
                remove(i);
                // Stepping i back makes the item that now sits at this index get tested instead of
                // skipped.
                i--;
                if (!invokeForAll) {
                    return;
                }
            }
        }
    }

    public Iterable<zzd> filter(Predicate<zzd> predicate) {
        final List<zzd> filteredItems = zzn.zzaInternal();
        for (Object element : this) {
            zzd item = (zzd) element;
            if (predicate.test(item)) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    public zzd find(Predicate<zzd> predicate) {
        // Builds the full list of matches and takes the first in collection order; no match gives
        // null.
        final Iterator<zzd> iterator = filter(predicate).iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }

    public Iterable<zzd> getByType(String relationshipType) {
        return filter(r -> zzaw.zzaInternal(r.zzbInternal(), relationshipType));
    }

    public zzd zzbInternal(String relationshipType) {
        return find(r -> zzaw.zzaInternal(r.zzbInternal(), relationshipType));
    }

    public zzd zzcInternal(String id) {
        // A null id, or a null zzdInternal map, gives null instead of throwing.
        return id != null && this.zzdInternal != null ? (zzd) this.zzdInternal.get(id) : null;
    }

    public void removeByType(String type) {
        removeMatching(r -> zzaw.zzaInternal(r.zzbInternal(), type), true);
    }

}
