/*
 * Forms one node of a date and time tree: an integer key plus a children collection keyed by that
 * key, created on first use. Once a node is marked complete, its children are dropped and child
 * returns null, so nothing is tracked below it. lookup sorts a child into complete, present but
 * incomplete, or absent.
 */
package com.miretia.spreadsheet.internal.sortfilter;

import com.miretia.internal.core.collections.zzl;
import com.miretia.internal.core.collections.zzm;
import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzo;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

final class DateTimeNode {
    private static final List<DateTimeNode> EMPTY_CHILDREN = zzn.zzaInternal();

    public int getKey() {
        return key;
    }

    private void setKey(int value) {
        key = value;
    }

    /**
     * The key of this node.
     */
    private int key;

    public boolean isComplete() {
        return complete;
    }

    private void setComplete(boolean value) {
        complete = value;
    }

    /**
     * Specifies whether this node is complete, so its children are not tracked.
     */
    private boolean complete;

    public DateTimeNode(int key) {
        setKey(key);
    }

    private zzl<Integer, DateTimeNode> children;

    public List<DateTimeNode> getChildren() {
        return children != null ? children : EMPTY_CHILDREN;
    }

    /**
     * Marks the node as complete.
     */
    public void markComplete() {
        setComplete(true);
        // A complete node covers every finer value, so its children are discarded and getChildren
        // falls back to the empty list.
        children = null;
    }

    /**
     * Returns the child for key, creating and adding it when none exists, or null when this node
     * is complete.
     */
    public DateTimeNode child(int key) {
        DateTimeNode child = null;

        if (!isComplete()) {

            if (children == null) {
                // The collection is made only when the first child arrives, and it keys children
                // through DateTimeNode::getKey.
                children = new zzm<>(DateTimeNode::getKey, Integer.class, DateTimeNode.class);
                child = new DateTimeNode(key);
                children.add(child);
            } else if (children.zzfInternal(key)) {
                child = children.zzgInternal(key);
            } else {
                child = new DateTimeNode(key);
                children.add(child);
            }

        }

        return child;
    }

    public Optional<Boolean> lookup(int key, zzad<DateTimeNode> child) {
        child.zzaInternal(findChild(key));

        // Yields true when the child exists and is complete, empty when it exists but is
        // incomplete, and false when no child has that key.
        return child.zzaInternal() != null ?
                child.zzaInternal().isComplete() ?
                        Optional.of(true) :
                        Optional.empty() :
                Optional.of(false);
    }

    private DateTimeNode findChild(int key) {
        if (children == null) {
            return null;
        }
        return !children.zzfInternal(key) ? null : children.zzgInternal(key);

    }

    @Override
    public String toString() {
        String s = zzo.zzaInternal(getKey(), Locale.ROOT);
        return s;
    }
}
