package com.miretia.spreadsheet.internal.openxml.preservation;

import com.miretia.internal.core.collections.zzs;

import java.util.ArrayList;
import java.util.Optional;

/**
 * Holds the data of one preserved element; values stay unallocated until the first addValue call.
 */
public final class PreservedElement extends zze {
    private ArrayList<String> values;
    private com.miretia.internal.openxml.zza.zzc info;
    private String name;
    private int index;
    private String prefix;
    private boolean enabled;
    private boolean visible;
    private zzd kind;
    private zzn content;
    /**
     * Empty means no maximum length was recorded; it starts empty rather than null.
     */
    private Optional<Integer> maxLength = Optional.empty();


    public PreservedElement() {
        setInfo(new com.miretia.internal.openxml.zza.zzc());
    }


    public com.miretia.internal.openxml.zza.zzc getInfo() {
        return this.info;
    }

    private void setInfo(com.miretia.internal.openxml.zza.zzc value) {
        this.info = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String value) {
        this.prefix = value;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public zzd getKind() {
        return this.kind;
    }

    public void setKind(zzd value) {
        this.kind = value;
    }

    public zzn getContent() {
        return this.content;
    }

    public void setContent(zzn value) {
        this.content = value;
    }

    public Optional<Integer> getMaxLength() {
        return this.maxLength;
    }

    public void setMaxLength(Optional<Integer> value) {
        this.maxLength = value;
    }

    public zzs<String> getValues() {
        // When no value was ever added, an empty collection is wrapped, so callers never receive
        // null.
        return new zzs(this.values != null ? this.values : com.miretia.internal.core.collections.zzn.zzaInternal());
    }

    public void addValue(String value) {
        // Allocates lazily so elements without values carry no list.
        if (this.values == null)
            this.values = new ArrayList<String>();

        this.values.add(value);
    }
}
