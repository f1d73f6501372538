package com.miretia.spreadsheet.internal.pivottables;

import com.miretia.internal.core.collections.CollectionChangeAction;
import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.collections.zzs;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.styles.zzal;
import com.miretia.spreadsheet.pivottables.PivotCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents PivotTable Cache Field.
 */
public final class zzc {

    /**
     * Set only by the constructor. getDisplayName falls back to it when no name is set.
     */
    private String caption;
    /**
     * Tested by zzhInternal. It is independent of name and caption.
     */
    private String sourceName;
    private PivotCache cache;
    private zzal styleInfo;
    /**
     * Null until zzaInternal(zzg) is called.
     */
    private zzg group;
    /**
     * Stays false until setEnabled is called.
     */
    private boolean enabled;

    /**
     * Gets the text that will be displayed in the PivotTable.
     * 
     * @return the text for the caption.
     */
    public String zzaInternal() {
        return caption;
    }

    private void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Gets the name of the field.
     * 
     * @return the name of the field.
     */
    public String zzbInternal() {
        return sourceName;
    }

    /**
     * Sets the name of the field.
     * 
     * @param value the name of the field.
     */
    public void zzaInternal(String value) {
        sourceName = value;
    }

    /**
     * Gets the PivotTable cache for this field.
     * 
     * @return the PivotTable cache.
     */
    public PivotCache zzcInternal() {
        return cache;
    }

    /**
     * Sets the PivotTable cache for this field.
     * 
     * @param value the PivotTable cache.
     */
    public void setCache(PivotCache value) {
        cache = value;
    }

    /**
     * Gets the style info of this pivot field.
     * 
     * @return the style info of this pivot field.
     * @exclude
     */
    public zzal zzdInternal() {
        return styleInfo;
    }

    /**
     * Sets the style info of this pivot field.
     * 
     * @param value the style info of this pivot field.
     * @exclude
     */
    public void zzaInternal(zzal value) {
        styleInfo = value;
    }

    /**
     * Gets the Pivot Cache Group of the field.
     * 
     * @return the Pivot Cache Group of the field.
     */
    public zzg zzeInternal() {
        return group;
    }

    /**
     * Sets the Pivot Cache Group of the field.
     * 
     * @param value the Pivot Cache Group of the field.
     */
    public void zzaInternal(zzg value) {
        group = value;
    }

    /**
     * Gets a value that indicates whether the field is available in cache.
     * 
     * @return {@code true} if the field is available in cache; otherwise, 
     *         {@code false}.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets a value that indicates whether the field is available in cache.
     * 
     * @param value {@code true} if the field is available in cache; otherwise, 
     *              {@code false}.
     */
    public void zzaInternal(boolean value) {
        enabled = value;
    }

    /**
     * Initializes a new instance of the {@link PivotCacheField} with 
     * the specified parameters.
     * 
     * @param cache The PivotTable cache for this field.
     * @param caption The caption of the field.
     */
    public zzc(PivotCache cache, String caption) {
        // The setters run here too; sourceName, name, group and style info start as null.
        this.setCache(cache);
        this.setCaption(caption);
    }

    /**
     * Gets the name of the field that will be displayed in the PivotTable.
     * 
     * @return the name of the field that will be displayed in the PivotTable.
     */
    public String getDisplayName() {
        // Returns the name from setName when hasName holds, otherwise the caption.
        return !zzaw.zzaInternal(name)
                ? name
                : zzaInternal();
    }

    /**
     * This is separate from caption and sourceName and has no getter; getDisplayName and hasName
     * read it.
     */
    private String name;

    /**
     * A value for which zzaw.zzaInternal returns true leaves hasName false, and getDisplayName
     * then uses the caption.
     */
    public void zzbInternal(String value) {
        name = value;
    }

    /**
     * Gets a value that indicates whether the PivotCacheField has non-empty $(SourceName)$.
     * 
     * @return {@code true} if {@code PivotCacheField} has non-empty $(SourceName)$; otherwise {@code false}.
     */
    public boolean zzhInternal() {
        // Tests sourceName, not name, so it can differ from hasName.
        return !zzaw.zzaInternal(zzbInternal());
    }

    /**
     * Gets the index of the PivotCacheField.
     * 
     * @return the index of the PivotCacheField.
     */
    public int zziInternal() {
        // The position is searched for on every call rather than stored, so it follows reordering
        // of the cache's field list; a null cache throws NullPointerException.
        return zzcInternal().getCacheFields().indexOf(this);
    }

    /**
     * Gets a value that indicates whether the PivotCacheField has non-empty $(Name)$.
     * 
     * @return {@code true} if {@code PivotCacheField} has non-empty $(Name)$; otherwise {@code false}.
     */
    public boolean hasName() {
        return !zzaw.zzaInternal(name);
    }

    /**
     * Order of insertion. Duplicates are kept.
     */
    private final ArrayList<zzd> items = new ArrayList<>();

    /**
     * Created on the first getItems call and reused afterwards; change items only through addItem
     * and removeItem so that listeners see each change.
     */
    private zzs<zzd> itemsView;

    /**
     * Gets the collection of items contained within the field.
     * 
     * @return a collection of field items.
     */
    public zzs<zzd> zzkInternal() {
        // Built on the first call only; later calls return the same instance.
        if (itemsView == null) {
            itemsView = new zzs<>(items);
        }

        return itemsView;
    }

    public void zzaInternal(zzd value) {
        // Duplicates are kept, so the same item can be added twice.
        items.add(value);
        // Listeners run after the add, so they see the updated list.
        notifyListeners(new com.miretia.internal.core.collections.zzc(CollectionChangeAction.ADD, value));
    }

    public void zzbInternal(zzd value) {
        // ArrayList.remove drops only the first occurrence; the REMOVE notice below is sent
        // whether or not value was present.
        items.remove(value);
        notifyListeners(new com.miretia.internal.core.collections.zzc(CollectionChangeAction.REMOVE, value));
    }

    /**
     * Listeners are invoked in list order on each add or remove.
     */
    private List<com.miretia.internal.core.collections.zzd> listeners = zzn.zzaInternal();

    public void zzaInternal(com.miretia.internal.core.collections.zzd value) {
        listeners.add(value);
    }

    public void zzbInternal(com.miretia.internal.core.collections.zzd value) {
        // List.remove drops only the first matching registration.
        listeners.remove(value);
    }

    /**
     * Runs after the list has already changed. An exception from a listener propagates to the
     * caller and skips the listeners after it.
     */
    private void notifyListeners(com.miretia.internal.core.collections.zzc args) {
        for (com.miretia.internal.core.collections.zzd listener : listeners) {
            // Each listener gets this field as the sender.
            listener.invoke(this, args);
        }
    }

}
