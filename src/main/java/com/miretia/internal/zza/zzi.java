/*
 * Base class for writing a graph of zza elements into a zzaa context. getPart maps each element to
 * one zzk part, created once through the context's part collection and then cached, and copies
 * each zzd child as a relationship to text or to the child's part. flushParts queues one zzc per
 * cached part, and enqueue runs queued tasks in order.
 */
package com.miretia.internal.zza;

import com.miretia.internal.zza.zza.zza;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public abstract class zzi implements Closeable {
    private zzaa fContext;
    private final Queue<zzt> fPending = new LinkedList<>();

    private Map<zza, zzk> fParts;

    public final zzaa getContext() {
        return fContext;
    }

    public zzi(zzaa context) {
        fContext = context;
    }

    public abstract void writeContent();

    /**
     * A task enqueued while another task runs is only appended. The outer call, which saw the
     * queue grow to one, drains the queue, so nested writes run after the current task instead of
     * inside it. A task is polled only after it finishes, which keeps the size above zero so
     * nested calls never start a second loop.
     */
    public final void enqueue(zzt task) throws IOException {
        fPending.add(task);

        if (fPending.size() == 1) {
            while (!fPending.isEmpty()) {
                fPending.peek().zzdInternal();
                fPending.poll();
            }
        }
    }

    public final zzk getPart(zza node) {
        if (fParts == null) fParts = new HashMap<>();

        if (fParts.containsKey(node)) return fParts.get(node);

        // Arguments are the element's name, content type and xml flag, then true, then the result
        // of shouldCompress.
        zzk nodePart = getContext().zzhInternal().zzaInternal(node.zzaInternal(), node.zzbInternal(), node.zzcInternal(), true, shouldCompress(node));
        // The part is cached before the children are walked, so a cycle back to this element
        // reuses this part.
        fParts.put(node, nodePart);

        if (node.zzeInternal() != null) {
            // Text children become relationships to their string, while element children recurse
            // through getPart, so each reachable element gets exactly one part.
            for (com.miretia.internal.zza.zza.zzd descriptor: node.zzeInternal()) {
                if (descriptor.zzdInternal())
                    nodePart.zzdInternal().zzaInternal(descriptor.zzaInternal(), descriptor.zzbInternal(), descriptor.zzeInternal());
                else
                    nodePart.zzdInternal().zzaInternal(descriptor.zzaInternal(), descriptor.zzbInternal(), getPart(descriptor.zzfInternal()));
            }
        }

        return nodePart;
    }

    protected final void flushParts() throws IOException {
        if (fParts != null)
            for (Map.Entry<zza, zzk> item: fParts.entrySet())
                enqueue(new com.miretia.internal.zza.zza.zzc((zzab) item.getValue(), item.getKey()));
    }

    /**
     * By default no part is compressed; subclasses override this to decide per element.
     */
    public boolean shouldCompress(zza node) {
        return false;
    }

    protected void closeContext(boolean isDisposing) throws IOException {
        if (isDisposing) getContext().close();
    }

    @Override
    public final void close() throws IOException {
        closeContext(true);
    }
}
