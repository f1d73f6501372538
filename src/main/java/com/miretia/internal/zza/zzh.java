/*
 * Base class for reading a zzu package into a graph of zza elements. zzaInternal turns each zzv
 * part into one cached zza and turns every relationship into a zzd child, which holds either the
 * external target string or the target part's element, built recursively. finishNodes then fills
 * content, through a zzb, for every cached element that still lacks it. close closes the root only
 * when ownsRoot was set.
 */
package com.miretia.internal.zza;

import com.miretia.internal.zza.zza.zza;
import com.miretia.internal.zza.zza.zzb;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class zzh implements Closeable {
    private zzu root;
    private boolean ownsRoot;

    private Map<zzv, zza> nodes;

    public final zzu getRoot() {
        return root;
    }

    public final boolean isOwnsRoot() {
        return ownsRoot;
    }

    public zzh(zzu root, boolean ownsRoot) {
        this.root = root;
        this.ownsRoot = ownsRoot;
    }

    public abstract void readContent();

    public final zza zzaInternal(zzv packagePart) {
        if (nodes == null) nodes = new HashMap<>();

        // each part is wrapped in a single cached node
        if (nodes.containsKey(packagePart)) return nodes.get(packagePart);

        zza node = new zza(packagePart.zzaInternal(), packagePart.zzgInternal(), packagePart.isCompressed());

        // The node is cached before its relationships are walked, so a cycle back to this part
        // returns the same element instead of recursing without end.
        nodes.put(packagePart, node);

        if (packagePart.hasChildren()) {
            Iterator itemEnumerator = packagePart.zzdInternal().iterator();
            while (itemEnumerator.hasNext()) {
                zzx item = (zzx) itemEnumerator.next();
                // Each relationship becomes a zzd named by its id, with its type as the namespace.
                // External relationships keep the target string, and internal ones recurse into
                // the target part.
                node.zzaInternal(new com.miretia.internal.zza.zza.zzd(item.getId(), item.getType(), item.isExternal() ? item.getTarget() : zzaInternal((zzv) item.getTargetPart())));
            }
        }

        return node;
    }

    protected final com.miretia.internal.zza.zza.zzd createDescriptor(zzx item) {
        // Uses the same mapping as zzaInternal, for subclasses that handle a single relationship.
        return new com.miretia.internal.zza.zza.zzd(item.getId(), item.getType(), item.isExternal() ? item.getTarget() : zzaInternal((zzv) item.getTargetPart()));
    }

    protected final void finishNodes() throws IOException {
        if (nodes != null)
            for (Map.Entry<zzv, zza> node: nodes.entrySet()) {
                if (node.getValue().zzdInternal() == null) { // nodes whose record is already set are skipped
                    // zzb forwards any stream it is given to the element, and setContent asserts
                    // that the content is still empty, which the null check above keeps true.
                    zzb record = new zzb(node.getKey(), node.getValue());
                    record.zzdInternal();
                }
            }
    }

    protected void closeRoot(boolean isDisposing) throws IOException {
        // The root is closed only when this reader owns it.
        if (isDisposing && isOwnsRoot()) getRoot().close();
    }

    @Override
    public final void close() throws IOException {
        closeRoot(true);
    }
}
