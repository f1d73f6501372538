/*
 * Holds a chart title's text and display settings and links the title to an owning zzd node
 * through the zzg parent interface. Visibility is an explicit override once set, and otherwise
 * follows the owner's c_(), false without an owner. Setting text that zzaw.zzaInternal rejects
 * forces the title visible. The display text is empty when the title is not visible, and otherwise
 * built from the text and zzh.zzbInternal(this).
 */
package com.miretia.spreadsheet.charts;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.charts.zzg;
import com.miretia.spreadsheet.internal.charts.zzh;

import java.util.Optional;

public final class ChartTitle implements zzg {

    private String text;
    /**
     * Empty means no explicit choice was made, so isVisible falls back to the owner.
     */
    private Optional<Boolean> visibleOverride = Optional.empty();
    private zzd owner;
    private ChartTitleDirection direction
            = ChartTitleDirection.HORIZONTAL;
    private boolean allowOverlap;
    private Object tag;
    private boolean hidden;

    zzd getOwner() {
        return owner;
    }

    void setOwner(zzd value) {
        owner = value;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object value) {
        tag = value;
    }

    public ChartTitleDirection getDirection() {
        return direction;
    }

    public void setDirection(ChartTitleDirection value) {
        direction = value;
    }

    public boolean isAllowOverlap() {
        return allowOverlap;
    }

    public void setAllowOverlap(boolean value) {
        allowOverlap = value;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean value) {
        hidden = value;
    }

    public static ChartTitle create() {
        return new ChartTitle();
    }

    private ChartTitle() {
    }

    public boolean isVisible() {
        return visibleOverride.orElse(
                getOwner() != null && getOwner().c_());
    }

    public void setVisible(boolean value) {
        this.visibleOverride = Optional.of(value);
        // hidden is kept as the inverse of the explicit visibility.
        setHidden(!value);
    }

    
    public String getText() {
        return text;
    }

    
    public void setText(String value) {
        text = value;
        // Text for which zzaw.zzaInternal returns false also makes the title visible.
        if (!zzaw.zzaInternal(value)) {
            setVisible(true);
        }
    }

    
    public String getDisplayText() {
        if (!isVisible()) {
            return "";
        }

        if (!zzaw.zzaInternal(getText())) {
            return com.miretia.spreadsheet.internal.zzaw.zzaInternal(
                    text, zzh.zzbInternal(this));
        }

        // With no usable text, the owner's zzmInternal is still called for a shown, owned title,
        // and the result is empty either way.
        if (!isHidden() && getOwner() != null) {
            getOwner().zzmInternal();
        }

        return "";
    }

    public boolean isDeletable() {
        return zzaw.zzaInternal(getText()) && !isHidden()
                && getOwner() != null;
    }

    public void delete() {
        if (getOwner() != null) {
            getOwner().zzbInternal(this);
        }
    }

    
    public ChartTitle copy() {
        var ct = create();

        ct.text = text;
        // The override is copied directly rather than through setText, so an unset visibility
        // stays unset; the owner is not copied, so the copy starts detached.
        ct.visibleOverride = visibleOverride;
        ct.setHidden(isHidden());
        ct.setDirection(getDirection());
        ct.setAllowOverlap(isAllowOverlap());
        ct.setTag(getTag());

        return ct;
    }

    
    @Override
    public String toString() {
        return getDisplayText();
    }

    public String getQuotedText() {
    	var text = this.toString();
    	// Empty display text gives ""; otherwise the text gets a leading space and quotes, so
    	// Sales becomes a space followed by "Sales".
    	return zzaw.zzaInternal(text)
    			? "" : " \"" + text + "\"";
    }

    public zzg zzcInternal() {
        return getOwner();
    }

    public void a_(zzg value) {
        setOwner((zzd) value);
    }

    public void zzbInternal(zzg value) {
        // A title has no child nodes to remove.
        assert false : "Chart title doesn't "
                + "contain any removable child.";
    }
    
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
