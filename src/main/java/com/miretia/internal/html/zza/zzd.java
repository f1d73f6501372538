/*
 * Builds combinator selectors from a left and a right selector joined by a relation. The element
 * under test must match right, and some element reached through the relation must match left. The
 * four factories pick the relation and separator: ancestors with a space, the parent with >, the
 * nearest earlier element sibling with +, and all earlier element siblings with ~. A zzal carries
 * the element reached so far. When right is itself a zzd, it is matched first and the outer
 * relation continues from where it stopped.
 */
package com.miretia.internal.html.zza;

import com.miretia.internal.core.zzal;
import com.miretia.internal.html.HtmlNodeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class zzd extends zzf {
    private String separator;
    private NodeRelation relation;

    /**
     * Take right = zzd(B, C, " > ") with ancestors as this relation. C must match the element and
     * its parent must match B; the search for left then starts from that parent. The search stops
     * at the first related element that matches left, and the others are not revisited.
     */
    private boolean matches(zzal<com.miretia.internal.html.zzn> state) {
        zzd childBinarySelector = (this.zzcInternal() instanceof zzd) ? (zzd) this.zzcInternal() : null;
        if (childBinarySelector != null) {
            if (!childBinarySelector.matches(state))
                return false;
        } else {
            if (!this.zzcInternal().zzaInternal(state.zzaInternal()))
                return false;
        }

        for (com.miretia.internal.html.zzn element : this.relation.invoke(state.zzaInternal())) {
            if (this.zzbInternal().zzaInternal(element)) {
                // Moves the state to the match so an enclosing zzd continues from it.
                state.zzaInternal(element);
                return true;
            }
        }
        return false;
    }

    /**
     * The argument is the element being tested; a fresh state starts at it.
     */
    public final boolean zzaInternal(com.miretia.internal.html.zzn parentElement) {
        zzal<com.miretia.internal.html.zzn> state = new zzal<com.miretia.internal.html.zzn>(parentElement);
        return this.matches(state);
    }

    public String toString() {
        return this.zzbInternal().toString() + this.separator + this.zzcInternal().toString();
    }

    /**
     * Collects the nearest ancestor first and stops once zztInternal() is not a zzn, null
     * included.
     */
    private static Iterable<com.miretia.internal.html.zzn> ancestors(com.miretia.internal.html.zzn element) {
        List ancestors = com.miretia.internal.core.collections.zzn.zzaInternal();
        while (element.zztInternal() instanceof com.miretia.internal.html.zzn) {
            ancestors.add(element = (com.miretia.internal.html.zzn) element.zztInternal());
        }
        return ancestors;
    }

    public static zzd zzaInternal(zzo left, zzo right) {
        return new zzd(left, right, " ", zzd::ancestors);
    }

    private static Iterable<com.miretia.internal.html.zzn> parent(com.miretia.internal.html.zzn element) {
        return (element.zztInternal() instanceof com.miretia.internal.html.zzn)
                ? Arrays.asList((com.miretia.internal.html.zzn) element.zztInternal()) : new ArrayList<>();
    }

    public static zzd zzbInternal(zzo left, zzo right) {
        return new zzd(left, right, " > ", zzd::parent);
    }

    private static Iterable<com.miretia.internal.html.zzn> previousSibling(com.miretia.internal.html.zzn element) {
        List result = com.miretia.internal.core.collections.zzn.zzaInternal();
        if (element.zztInternal() instanceof com.miretia.internal.html.zzn) {
            com.miretia.internal.html.zzn parent = (com.miretia.internal.html.zzn) element.zztInternal();
            // If the element is not found, indexOf gives -1 and the loop below never runs, which
            // leaves the list empty.
            int index = parent.zzfInternal().indexOf(element);
            while (--index >= 0) {
                // Non-element nodes are skipped, and the loop stops at the first element.
                com.miretia.internal.html.zzo n = (com.miretia.internal.html.zzo) parent.zzfInternal().get(index);
                if (n.zzaInternal() == HtmlNodeType.ELEMENT) {
                    result.add((com.miretia.internal.html.zzn) n);
                    break;
                }
            }
        }
        return result;
    }

    public static zzd zzcInternal(zzo left, zzo right) {
        return new zzd(left, right, " + ", zzd::previousSibling);
    }

    /**
     * Same walk as previousSibling, but it keeps every earlier element, nearest first.
     */
    private static Iterable<com.miretia.internal.html.zzn> precedingSiblings(com.miretia.internal.html.zzn element) {
        List result = com.miretia.internal.core.collections.zzn.zzaInternal();
        if (element.zztInternal() instanceof com.miretia.internal.html.zzn) {
            com.miretia.internal.html.zzn parent = (com.miretia.internal.html.zzn) element.zztInternal();
            int index = parent.zzfInternal().indexOf(element);
            while (--index >= 0) {
                com.miretia.internal.html.zzo n = (com.miretia.internal.html.zzo) parent.zzfInternal().get(index);
                if (n.zzaInternal() == HtmlNodeType.ELEMENT) {
                    result.add((com.miretia.internal.html.zzn) n);
                }
            }
        }
        return result;
    }

    public static zzd zzdInternal(zzo left, zzo right) {
        return new zzd(left, right, " ~ ", zzd::precedingSiblings);
    }

    private zzd(zzo left, zzo right, String separator, NodeRelation relation) {
        super(left, right);
        this.separator = separator;
        this.relation = relation;
    }
}
