/*
 * Keeps a set of date and time groups as a tree whose levels are year, month, day, hour, minute
 * and second. Adding a group walks or creates the nodes on its path and marks the last one
 * complete, which covers every finer value below it. Membership tests stop at the first complete
 * or missing node. Enumeration rebuilds a group from each complete node's path, and the count is
 * cached until the next add.
 */
package com.miretia.spreadsheet.internal.sortfilter;

import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.zzad;
import com.miretia.spreadsheet.DateTimeGroup;
import com.miretia.spreadsheet.DateTimeGroupLevel;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public final class zzh implements Iterable<DateTimeGroup> {
    private final DateTimeNode root = new DateTimeNode(0);

    private Optional<Integer> cachedCount = Optional.empty();

    public int zzaInternal() {
        if (!cachedCount.isPresent()) {
            int count = 0;
            for (DateTimeGroup ignored : this) {
                ++count;
            }
            cachedCount = Optional.of(count);
        }
        return cachedCount.get();
    }

    public void zzaInternal(DateTimeGroup group) {
        DateTimeNode current = root;
        for (int key : toPath(group.getLevel(), group.getDateTime())) {
            DateTimeNode child = current.child(key);
            // A null child means an ancestor on this path is already complete, so the group is
            // already covered and nothing changes.
            if (child == null) {
                return;
            }

            current = child;
        }

        if (current != root) {
            current.markComplete();
            cachedCount = Optional.empty();
        }
    }

    public boolean zzaInternal(LocalDateTime value) {
        return containsAt(DateTimeGroupLevel.SECOND, value);
    }

    public boolean zzbInternal(DateTimeGroup group) {
        return containsAt(group.getLevel(), group.getDateTime());
    }

    /**
     * After adding a group whose path is [2020, 3], a path starting 2020, 3 finds node 2020
     * incomplete, then node 3 complete, and returns true. A path starting 2020, 4 finds no child 4
     * and returns false.
     */
    private boolean containsAt(DateTimeGroupLevel level, LocalDateTime value) {
        DateTimeNode current = root;
        for (int key : toPath(level, value)) {
            zzad<DateTimeNode> nodeParam = new zzad<DateTimeNode>();
            Optional<Boolean> isComplete = current.lookup(key, nodeParam);
            DateTimeNode node = nodeParam.zzaInternal();

            if (isComplete.isPresent()) {
                return isComplete.get().booleanValue();
            }

            current = node;
        }
        // Every node on the path exists but is incomplete: only finer groups were added below it.
        // For example, after adding [2020, 3], testing the path [2020] returns false.
        return false;
    }

    /**
     * Starts with the year, then appends month, day, hour and minute while the level's value is at
     * most that component's level value. The second is added only for exactly SECOND.
     */
    private static Iterable<Integer> toPath(DateTimeGroupLevel level, LocalDateTime value) {
        List<Integer> path = zzn.zzaInternal();

        path.add(value.getYear());

        if (level.getValue() <= DateTimeGroupLevel.MONTH.getValue()) {
            path.add(value.getMonthValue());

            if (level.getValue() <= DateTimeGroupLevel.DAY.getValue()) {
                path.add(value.getDayOfMonth());

                if (level.getValue() <= DateTimeGroupLevel.HOUR.getValue()) {
                    path.add(value.getHour());

                    if (level.getValue() <= DateTimeGroupLevel.MINUTE.getValue()) {
                        path.add(value.getMinute());

                        if (level == DateTimeGroupLevel.SECOND) {
                            path.add(value.getSecond());
                        }
                    }
                }
            }
        }

        return path;
    }

    /**
     * Walks depth first. A complete last node yields one group built from the whole path;
     * otherwise each child is pushed, visited and popped, so the path always ends at the node
     * being visited.
     */
    private static void collectGroups(List<DateTimeNode> path, Collection<DateTimeGroup> groups) {
        DateTimeNode current = path.get(path.size() - 1);
        if (current.isComplete()) {
            groups.add(toGroup(path));
        } else {
            for (DateTimeNode child : current.getChildren()) {
                path.add(child);
                List<DateTimeGroup> childGroups = zzn.zzaInternal();
                collectGroups(path, childGroups);
                groups.addAll(childGroups);
                path.remove(path.size() - 1);
            }
        }
    }

    /**
     * The path length sets how many keys go to the DateTimeGroup constructor, from the year alone
     * up to six keys; any other length throws.
     */
    private static DateTimeGroup toGroup(List<DateTimeNode> path) {
        switch (path.size()) {
        case 1:
            return new DateTimeGroup(path.get(0).getKey());
        case 2:
            return new DateTimeGroup(path.get(0).getKey(), path.get(1).getKey());
        case 3:
            return new DateTimeGroup(path.get(0).getKey(), path.get(1).getKey(), path.get(2).getKey());
        case 4:
            return new DateTimeGroup(path.get(0).getKey(), path.get(1).getKey(), path.get(2).getKey(), path.get(3).getKey());
        case 5:
            return new DateTimeGroup(path.get(0).getKey(), path.get(1).getKey(), path.get(2).getKey(), path.get(3).getKey(), path.get(4).getKey());
        case 6:
            return new DateTimeGroup(path.get(0).getKey(), path.get(1).getKey(), path.get(2).getKey(), path.get(3).getKey(), path.get(4).getKey(), path.get(5).getKey());
        default:
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Iterator<DateTimeGroup> iterator() {
        // Rebuilds the whole list on every call, which is why zzaInternal caches the count it gets
        // from iterating.
        List<DateTimeGroup> result = zzn.zzaInternal();

        List<DateTimeNode> path = new ArrayList<DateTimeNode>();
        // The root is never added to a path, so its key 0 never reaches a group.
        for (DateTimeNode child : root.getChildren()) {
            path.add(child);

            collectGroups(path, result);

            path.remove(path.size() - 1);
        }

        return result.iterator();
    }
}
