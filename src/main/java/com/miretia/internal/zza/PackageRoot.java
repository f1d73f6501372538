package com.miretia.internal.zza;

import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;

/**
 * The package itself; its name is always "/", while its path is the name given at construction.
 */
public abstract class PackageRoot extends PackageItem implements Closeable {
    private String name;
    private boolean closed;

    protected PackageRoot(String name) {
        this.name = name;
    }

    public final String getName() {
        return "/";
    }

    public final String getPath() {
        return name;
    }

    @Override
    protected final PackageRoot getContainer() {
        return this;
    }

    protected abstract PartCollection getPartCollection();

    abstract zzy createChildren(PackageItem item);

    @Override
    public final void close() throws IOException {
        // Repeated closes are ignored; if closeResources throws, closed stays false and a later
        // close retries.
        if (!closed) {
            closeResources(true);
            closed = true;
        }
    }

    protected void closeResources(boolean isDisposing) throws IOException {
    }

    @Override
    public String toString() {
        // Read-only is reported true exactly when this root is a zzu.
        return String.format(Locale.ROOT, "DisplayName = %1$s, IsReadOnly = %2$s", getPath(), this instanceof zzu);
    }
}
