package com.miretia.internal.zza;

/**
 * Base of package roots and parts; child collections are created lazily through the owning root.
 */
public abstract class PackageItem {
    private zzy children;

    public abstract String getName();

    public abstract String getPath();

    protected abstract PackageRoot getContainer();

    PackageItem() {
    }

    public final zzy getChildren() {
        if (children == null)
            children = getContainer().createChildren(this);
        return children;
    }

    public final boolean hasChildren() {
        // Under a zzu root, children are always materialised to answer; otherwise an uncreated
        // collection counts as empty.
        if (getParent() instanceof zzu)
            return getChildren().size() > 0;
        else
            return children != null && children.size() > 0;
    }

    public final PackageRoot getParent() {
        return getContainer();
    }
}
