package com.miretia.internal.html;

import com.miretia.internal.html.style.StyleSheet;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Element node. The name and attribute names are kept in lower case, so lookups ignore the case
 * used in the source; attribute values keep their case. An attribute written without a value
 * holds "".
 */
public final class zzn extends zzo {

    /**
     * An optional sign, then digits with an optional fraction, or a fraction alone. " 12.5em"
     * matches "12.5", "-.5" matches "-.5", and "1e3" matches only "1". "px" and "abc" do not
     * match.
     */
    private static final Pattern LEADING_NUMBER = Pattern.compile("^\\s*([-+]?(\\d+(\\.\\d*)?|\\.\\d+))");

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final zzq children;
    /**
     * Computed style, made on first request and dropped when an attribute changes.
     */
    private com.miretia.internal.html.style.zzg style;

    /**
     * Children are appended in order, and each one gets this element as its parent.
     */
    public zzn(String name, zzo... children) {
        if (name == null)
            throw new NullPointerException("name");
        // Locale.ROOT keeps the lower-casing independent of the default locale, so "TITLE" gives
        // "title" under any locale.
        this.name = name.toLowerCase(Locale.ROOT);
        // The child list is built with this element as owner, so every child added through it
        // points back here.
        this.children = new zzq(this);
        // A null child throws NullPointerException from zzq.zzaInternal, leaving earlier children
        // added.
        for (zzo child : children) {
            this.children.zzaInternal(child);
        }
    }

    @Override
    public HtmlNodeType zzaInternal() {
        return HtmlNodeType.ELEMENT;
    }

    public String zzbInternal() {
        return name;
    }

    /**
     * True for void elements such as br or img, which have no content and no end tag.
     */
    public boolean zzcInternal() {
        // zzu.zzbInternal needs a lower-case name, and the constructor guarantees one.
        return zzu.zzbInternal(name);
    }

    /**
     * Returns the document this element belongs to, or null when it is not part of one.
     */
    public zzl zzdInternal() {
        // The walk starts at the parent, so nodes of any kind may sit between the element and its
        // document.
        zzo node = zztInternal();
        while (node != null && !(node instanceof zzl)) {
            node = node.zztInternal();
        }
        // The cast only ever sees a zzl or null.
        return (zzl) node;
    }

    /**
     * Attributes in the order they were set; the view cannot be changed.
     */
    public Iterable<Map.Entry<String, String>> zzeInternal() {
        // This is a live read-only view, so attribute changes made later show through it.
        return Collections.unmodifiableMap(attributes).entrySet();
    }

    public zzq zzfInternal() {
        // The live child list; inserts and removals through it keep parent links in step.
        return children;
    }

    /**
     * Language of the element: its own lang attribute, otherwise the nearest ancestor's; null when
     * none is set.
     */
    public String zzkInternal() {
        // The walk stops at the first non-element, so a document or other node above the elements
        // is never asked.
        for (zzo node = this; node instanceof zzn; node = node.zztInternal()) {
            // An empty lang attribute counts as set and is returned as "".
            String lang = ((zzn) node).zzcInternal("lang");
            if (lang != null) {
                return lang;
            }
        }
        return null;
    }

    /**
     * Inline style text of the style attribute; "" when there is none.
     */
    public String zzlInternal() {
        // For example, style="color:red" gives "color:red".
        return zzaInternal("style", "");
    }

    public boolean zzmInternal() {
        // Only presence counts, so checked="false" still reports true.
        return zzbInternal("checked");
    }

    public boolean zznInternal() {
        // Only presence counts, so disabled="false" still reports true.
        return zzbInternal("disabled");
    }

    public boolean zzoInternal() {
        // Only presence counts, so required="false" still reports true.
        return zzbInternal("required");
    }

    public boolean zzpInternal() {
        // Only presence counts, so readonly="false" still reports true.
        return zzbInternal("readonly");
    }

    /**
     * Returns the computed style: the owning document's style sheet applied to this element, or
     * the built-in element styles alone for an element outside a document.
     */
    public com.miretia.internal.html.style.zzg zzsInternal() throws IOException {
        // Only zzbInternal(name, value) clears the cached style, which is then built again on the
        // next call here.
        if (style == null) {
            zzl document = zzdInternal();
            // StyleSheet.INSTANCE is used for an element with no document above it.
            StyleSheet styleSheet = document != null ? document.styleSheet() : StyleSheet.INSTANCE;
            style = styleSheet.computeStyle(this);
        }
        return style;
    }

    public boolean zzbInternal(String name) {
        // The name is lower-cased first, so "ID" and "id" find the same attribute. A null name
        // throws NullPointerException.
        return attributes.containsKey(key(name));
    }

    /**
     * Returns the attribute value, or null when the attribute is not set.
     */
    public String zzcInternal(String name) {
        return attributes.get(key(name));
    }

    public String zzaInternal(String name, String defaultValue) {
        String value = attributes.get(key(name));
        // An attribute present with value "" returns "", not the default.
        return value != null ? value : defaultValue;
    }

    /**
     * Returns the number at the start of the attribute value, so "2" and "1px" give 2 and 1. A
     * missing attribute or a value without a leading number gives defaultValue.
     */
    public double zzaInternal(String name, double defaultValue) {
        String value = attributes.get(key(name));
        if (value == null) {
            return defaultValue;
        }
        Matcher matcher = LEADING_NUMBER.matcher(value);
        // find() is anchored by '^', so only a number at the start counts. For example, "12.5em"
        // gives 12.5, " -3" gives -3, ".5" gives 0.5, "1e3" gives 1, and "px10" gives
        // defaultValue.
        return matcher.find() ? Double.parseDouble(matcher.group(1)) : defaultValue;
    }

    /**
     * Adds or replaces an attribute; a null value is stored as "". The computed style is made
     * again on the next request.
     */
    public void zzbInternal(String name, String value) {
        // Names are lower-cased, so setting "ID" and then "id" replaces one entry, and that entry
        // keeps its first position in the iteration order.
        attributes.put(key(name), value == null ? "" : value);
        // Dropping the cached style makes zzsInternal compute it again with the new attribute.
        style = null;
    }

    private static String key(String name) {
        // Locale.ROOT keeps key lookups the same under every default locale.
        return name.toLowerCase(Locale.ROOT);
    }

}
