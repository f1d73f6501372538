/*
 * Rearranges a table element's descendants into a valid table structure. The entry method walks
 * the children recursively with a mode naming the current container: table, column group, body,
 * row or invalid content. Each tag goes to a formatter that leaves the node in place when the mode
 * already fits, or else reattaches it to a container. That container is supplied lazily, creating
 * colgroup, tbody or tr elements as needed and caching the latest in current. Text and non-table
 * elements are moved to the table's parent at index, and the mode is saved and restored around
 * every recursion.
 */
package com.miretia.internal.html.internal;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.html.HtmlNodeType;
import com.miretia.internal.html.zzt;
import com.miretia.internal.html.zzu;

import java.util.Arrays;

public final class zzm {

    private static final String[] TABLE_TAGS = {"table"};
    private static final String[] COLUMN_GROUP_TAGS = {"colgroup"};
    private static final String[] BODY_TAGS = {"tbody", "thead", "tfoot"};
    private static final String[] ROW_TAGS = {"tr"};

    private HtmlTableFormatterMode mode = HtmlTableFormatterMode.TABLE;
    private com.miretia.internal.html.zzn table;
    private com.miretia.internal.html.zzn parent;
    /**
     * Last container handed out by a supplier; it is reused while its tag fits and replaced
     * otherwise.
     */
    private com.miretia.internal.html.zzn current;
    /**
     * Insertion position in parent for moved nodes. It starts at the table's own slot (so nodes
     * land before the table) or at the end of the parent's children.
     */
    private int index;

    public zzm(com.miretia.internal.html.zzn table) {
        this.table = table;
        // When the table has no element parent, parent stays null and moved nodes are only
        // detached.
        this.parent = table.zztInternal() instanceof com.miretia.internal.html.zzn ? (com.miretia.internal.html.zzn) table.zztInternal() : null;
        if (parent != null) {
            index = parent.zzfInternal().indexOf(table);
        }
    }

    public zzm(com.miretia.internal.html.zzn table, com.miretia.internal.html.zzn parent) {
        this.table = table;
        this.parent = parent;
        if (this.parent != null) {
            index = parent.zzfInternal().size();
        }
    }

    /**
     * Detaches the node, then inserts it at index. Text uses a plain list insert, while elements
     * go through zzu.zzaInternal.
     */
    private void moveNode(com.miretia.internal.html.zzo node) {
        com.miretia.internal.html.zzn oldParent = node.zztInternal() instanceof com.miretia.internal.html.zzn ? (com.miretia.internal.html.zzn) node.zztInternal() : null;
        if (oldParent != null) {
            oldParent.zzfInternal().remove(node);
        }
        if (parent == null) {
            return;
        }
        if (node.zzaInternal() == HtmlNodeType.TEXT) {
            parent.zzfInternal().add(index, node);
        } else {
            zzu.zzaInternal((com.miretia.internal.html.zzn) node, parent, index);
        }
        // Advancing index keeps moved nodes in document order: two nodes moved with index 3 land
        // at 3 and 4, ahead of the table.
        index++;
    }

    // Walks up the ancestors and moves the node right after the first one matching the given tags or a table.
    private void moveOutOfTags(com.miretia.internal.html.zzn node, String... tags) {
        com.miretia.internal.html.zzn current = node;
        while (current.zztInternal() instanceof com.miretia.internal.html.zzn) {
            com.miretia.internal.html.zzn parent = (com.miretia.internal.html.zzn) current.zztInternal();
            // Tags are compared exactly here, while the table test goes through zzaw.zzaInternal.
            if (Arrays.asList(tags).contains(parent.zzbInternal())) {
                zzu.zzaInternal(node, parent, parent.zzfInternal().indexOf(current) + 1);
                return;
            }
            if (zzaw.zzaInternal(parent.zzbInternal(), "table")) {
                zzu.zzaInternal(node, parent, parent.zzfInternal().indexOf(current) + 1);
                // The node now sits directly in a table, so it is reformatted in TABLE mode and
                // the caller's mode is restored. If neither kind of ancestor is found, the loop
                // ends and the node stays where it was.
                HtmlTableFormatterMode savedMode = mode;
                mode = HtmlTableFormatterMode.TABLE;
                this.formatNode(node);
                mode = savedMode;
                return;
            }
            current = parent;
        }
    }

    /**
     * Only the four listed modes have tag sets. moveInto calls this only with TABLE, COLUMN_GROUP,
     * BODY or ROW targets.
     */
    private static String[] tagsFor(HtmlTableFormatterMode mode) {
        switch (mode) {
            case TABLE:
                return TABLE_TAGS;
            case COLUMN_GROUP:
                return COLUMN_GROUP_TAGS;
            case BODY:
                return BODY_TAGS;
            case ROW:
                return ROW_TAGS;
            default:
                throw new UnsupportedOperationException();
        }
    }

    private void moveInto(com.miretia.internal.html.zzn node, HtmlTableFormatterMode target, NodeSupplier supplier) {
        if (mode == target) {
            return;
        }
        // Inside invalid content, the node is lifted to the nearest matching ancestor instead of
        // into a supplied container.
        if (mode == HtmlTableFormatterMode.INVALID) {
            moveOutOfTags(node, tagsFor(target));
        } else {
            zzu.zzaInternal(node, supplier.invoke());
        }
    }

    private void formatCaption(com.miretia.internal.html.zzn node) {
        moveInto(node, HtmlTableFormatterMode.TABLE, () -> {
            // Captions and body sections attach to the table itself, resetting current when it
            // holds a colgroup, tbody or tr.
            if (current == null || !zzaw.zzaInternal(current.zzbInternal(), "table")) {
                current = table;
            }
            return current;
        });
    }

    private void formatColumnGroup(com.miretia.internal.html.zzn node) {
        moveInto(node, HtmlTableFormatterMode.TABLE, () -> {
            if (current == null || !zzaw.zzaInternal(current.zzbInternal(), "table")) {
                current = table;
            }
            return current;
        });
        formatChildren(node, HtmlTableFormatterMode.COLUMN_GROUP);
    }

    private void formatColumn(com.miretia.internal.html.zzn node) {
        moveInto(node, HtmlTableFormatterMode.COLUMN_GROUP, () -> {
            if (current == null || !zzaw.zzaInternal(current.zzbInternal(), "colgroup")) {
                // A new colgroup is handed to the table's child collection and cached, so
                // following col elements share it.
                current = new com.miretia.internal.html.zzn("colgroup");
                table.zzfInternal().zzaInternal(current);
            }
            return current;
        });
        formatChildren(node, HtmlTableFormatterMode.COLUMN);
    }

    private void formatBody(com.miretia.internal.html.zzn node) {
        moveInto(node, HtmlTableFormatterMode.TABLE, () -> {
            if (current == null || !zzaw.zzaInternal(current.zzbInternal(), "table")) {
                current = table;
            }
            return current;
        });
        formatChildren(node, HtmlTableFormatterMode.BODY);
    }

    private void formatRow(com.miretia.internal.html.zzn node) {
        moveInto(node, HtmlTableFormatterMode.BODY, () -> {
            if (current == null || !zzaw.zzaInternal(current.zzbInternal(), "tbody")) {
                // A new tbody is cached the same way, so consecutive rows share one section.
                current = new com.miretia.internal.html.zzn("tbody");
                table.zzfInternal().zzaInternal(current);
            }
            return current;
        });
        formatChildren(node, HtmlTableFormatterMode.ROW);
    }

    private void formatCell(com.miretia.internal.html.zzn node) {
        moveInto(node, HtmlTableFormatterMode.ROW, () -> {
            // Cells need a row. A cached tbody receives the new row; otherwise a new tbody
            // wrapping the row goes to the table.
            if (current == null || !zzaw.zzaInternal(current.zzbInternal(), "tr")) {
                com.miretia.internal.html.zzn row = new com.miretia.internal.html.zzn("tr");
                if (current == null || !zzaw.zzaInternal(current.zzbInternal(), "tbody")) {
                    table.zzfInternal().zzaInternal(new com.miretia.internal.html.zzn("tbody", row));
                } else {
                    current.zzfInternal().zzaInternal(row);
                }
                current = row;
            }
            return current;
        });
    }

    // Non-table elements are moved out of the table unless already inside invalid content.
    private void formatOther(com.miretia.internal.html.zzn node) {
        // Children are processed in INVALID mode first, so nested table parts are lifted out and
        // inner text stays put. Then only an element not already inside invalid content is moved,
        // carrying its remaining descendants.
        boolean move = mode != HtmlTableFormatterMode.INVALID;
        formatChildren(node, HtmlTableFormatterMode.INVALID);
        if (move) {
            moveNode(node);
        }
    }

    private void formatNode(com.miretia.internal.html.zzn node) {
        switch (node.zzbInternal()) {
            case "caption":
                formatCaption(node);
                break;
            case "colgroup":
                formatColumnGroup(node);
                break;
            case "col":
                formatColumn(node);
                break;
            case "thead":
            case "tbody":
            case "tfoot":
                formatBody(node);
                break;
            case "tr":
                formatRow(node);
                break;
            case "th":
            case "td":
                formatCell(node);
                break;
            default:
                formatOther(node);
        }
    }

    private void formatChildren(com.miretia.internal.html.zzn element, HtmlTableFormatterMode newMode) {
        if (element.zzfInternal() == null) {
            return;
        }
        HtmlTableFormatterMode savedMode = mode;
        mode = newMode;
        // Copied to an array because formatting moves or removes nodes from this same collection
        // during the loop.
        com.miretia.internal.html.zzo[] nodes = new com.miretia.internal.html.zzo[element.zzfInternal().size()];
        element.zzfInternal().toArray(nodes);
        for (com.miretia.internal.html.zzo node : nodes) {
            switch (node.zzaInternal()) {
                case ELEMENT:
                    formatNode((com.miretia.internal.html.zzn) node);
                    break;
                case TEXT:
                    // Text is moved out of the table except in CAPTION and INVALID modes, where it
                    // stays with its element.
                    if (newMode != HtmlTableFormatterMode.CAPTION && newMode != HtmlTableFormatterMode.INVALID) {
                        moveNode(node);
                    }
                    break;
                case COMMENT:
                    break;
                default:
                    // Node kinds other than element, text and comment are removed.
                    element.zzfInternal().remove(node);
            }
        }
        mode = savedMode;
    }

    /**
     * Formats the table's children in TABLE mode, using and updating the instance's current and
     * index.
     */
    public void zzaInternal() {
        formatChildren(table, HtmlTableFormatterMode.TABLE);
    }
}
