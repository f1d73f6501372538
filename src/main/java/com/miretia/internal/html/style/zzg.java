package com.miretia.internal.html.style;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Style of one element: the CSS properties set on it by the cascade, with their options, and the
 * values that follow from them. A property that is not set takes its parent's value when it is
 * inherited in CSS, and its initial value otherwise. Iteration gives the properties set on this
 * element, with their values.
 */
public final class zzg implements Iterable<Map.Entry<String, String>> {

    /**
     * Initial values of the properties that need one; any other property starts as "".
     */
    private static final Map<String, String> INITIAL_VALUES = new HashMap<>();

    static {
        INITIAL_VALUES.put("display", "inline");
        INITIAL_VALUES.put("visibility", "visible");
        INITIAL_VALUES.put("white-space", "normal");
        INITIAL_VALUES.put("vertical-align", "baseline");
        INITIAL_VALUES.put("font-size", "medium");
        INITIAL_VALUES.put("font-style", "normal");
        INITIAL_VALUES.put("font-variant", "normal");
        INITIAL_VALUES.put("font-weight", "normal");
        INITIAL_VALUES.put("font-stretch", "normal");
        INITIAL_VALUES.put("line-height", "normal");
        INITIAL_VALUES.put("letter-spacing", "normal");
        INITIAL_VALUES.put("word-spacing", "normal");
        INITIAL_VALUES.put("text-transform", "none");
        INITIAL_VALUES.put("text-indent", "0");
        INITIAL_VALUES.put("text-decoration-line", "none");
        INITIAL_VALUES.put("text-decoration-style", "solid");
        INITIAL_VALUES.put("list-style-type", "disc");
        INITIAL_VALUES.put("list-style-position", "outside");
        INITIAL_VALUES.put("list-style-image", "none");
        INITIAL_VALUES.put("background-image", "none");
        INITIAL_VALUES.put("background-repeat", "repeat");
        INITIAL_VALUES.put("background-attachment", "scroll");
        INITIAL_VALUES.put("border-collapse", "separate");
        for (String side : new String[] {"top", "right", "bottom", "left"}) {
            INITIAL_VALUES.put("border-" + side + "-style", "none");
            INITIAL_VALUES.put("border-" + side + "-width", "medium");
            INITIAL_VALUES.put("margin-" + side, "0");
            INITIAL_VALUES.put("padding-" + side, "0");
        }
        INITIAL_VALUES.put("outline-style", "none");
        INITIAL_VALUES.put("outline-width", "medium");
    }

    /**
     * One property set on the element. A null value with inherit unset stands for the initial
     * value.
     */
    private static final class Property {
        private final String value;
        private final boolean inherit;
        private final EnumSet<StyleValueOptions> options;

        private Property(String value, boolean inherit, EnumSet<StyleValueOptions> options) {
            this.value = value;
            this.inherit = inherit;
            // The options are copied, so later changes to the caller's set do not reach the stored
            // property. A null set means no options.
            this.options = options == null ? EnumSet.noneOf(StyleValueOptions.class) : EnumSet.copyOf(options);
        }
    }

    private final com.miretia.internal.html.zzn element;
    /**
     * Insertion order is kept, and replacing a name keeps its first position. Iteration therefore
     * follows the order in which names were first set.
     */
    private final Map<String, Property> properties = new LinkedHashMap<>();

    public zzg(com.miretia.internal.html.zzn element) {
        if (element == null)
            throw new NullPointerException("element");
        this.element = element;
    }

    /**
     * The element this style belongs to.
     */
    public com.miretia.internal.html.zzn zzaInternal() {
        return element;
    }

    /**
     * Style of the parent element, or null when the parent is not an element.
     */
    public zzg zzbInternal() throws IOException {
        com.miretia.internal.html.zzo parent = element.zztInternal();
        return parent instanceof com.miretia.internal.html.zzn ? ((com.miretia.internal.html.zzn) parent).zzsInternal() : null;
    }

    /**
     * Returns the value of a property: the value set on this element, the parent's value for an
     * inherited or "inherit" property, or else the initial value.
     */
    public String zzaInternal(String name) throws IOException {
        Property property = properties.get(name);
        // A property that was set and does not inherit never looks at the parent. A null value
        // here means the initial value.
        if (property != null && !property.inherit) {
            return property.value != null ? property.value : initialValue(name);
        }
        // An explicit inherit, or a name for which zzp.zzgInternal holds, asks the parent. The
        // search goes up until an ancestor sets the property without inherit, or until the parent
        // is not an element, which gives the initial value.
        if (property != null || zzp.zzgInternal(name)) {
            zzg parent = zzbInternal();
            if (parent != null) {
                return parent.zzaInternal(name);
            }
        }
        return initialValue(name);
    }

    /**
     * True when the property is set on this element.
     */
    public boolean zzbInternal(String name) {
        return properties.containsKey(name);
    }

    /**
     * True when the value comes from the built-in element styles, not from the document: the
     * property was set with the DEFAULT option, or is not set and so takes a value that is not
     * the document's own.
     */
    public boolean zzdInternal(String name) throws IOException {
        Property property = properties.get(name);
        // A property set with DEFAULT answers true even when it inherits. An inherit without
        // DEFAULT defers to the parent.
        if (property != null && (property.options.contains(StyleValueOptions.DEFAULT) || !property.inherit)) {
            return property.options.contains(StyleValueOptions.DEFAULT);
        }
        if (property != null || zzp.zzgInternal(name)) {
            zzg parent = zzbInternal();
            if (parent != null) {
                return parent.zzdInternal(name);
            }
        }
        // When no ancestor sets the property, the initial value applies, and that counts as
        // built-in.
        return true;
    }

    /**
     * Options the property was set with; empty when it is not set.
     */
    public EnumSet<StyleValueOptions> zzeInternal(String name) {
        Property property = properties.get(name);
        // A copy is returned, so callers cannot change the stored options.
        return property != null ? EnumSet.copyOf(property.options) : EnumSet.noneOf(StyleValueOptions.class);
    }

    /**
     * Sets a property; a null value resets it to its initial value.
     */
    public void zzaInternal(String name, String value, EnumSet<StyleValueOptions> options) {
        put(name, new Property(value, false, options));
    }

    /**
     * Resets a property to its initial value, as the "initial" keyword does.
     */
    public void zzaInternal(String name, EnumSet<StyleValueOptions> options) {
        put(name, new Property(null, false, options));
    }

    /**
     * Makes a property take its parent's value, as the "inherit" keyword does.
     */
    public void zzbInternal(String name, EnumSet<StyleValueOptions> options) {
        put(name, new Property(null, true, options));
    }

    /**
     * Sets each property of the entries; null values reset to the initial value.
     */
    public void zzaInternal(Iterable<Map.Entry<String, String>> values, EnumSet<StyleValueOptions> options) {
        for (Map.Entry<String, String> entry : values) {
            zzaInternal(entry.getKey(), entry.getValue(), options);
        }
    }

    /**
     * Resets every named property to its initial value, under the same !important rule as put.
     */
    public void zzbInternal(Iterable<String> names, EnumSet<StyleValueOptions> options) {
        for (String name : names) {
            zzaInternal(name, options);
        }
    }

    /**
     * Makes every named property inherit, under the same !important rule as put.
     */
    public void zzcInternal(Iterable<String> names, EnumSet<StyleValueOptions> options) {
        for (String name : names) {
            zzbInternal(name, options);
        }
    }

    /**
     * An !important value is kept against later values that are not important; anything else is
     * replaced by the later value.
     */
    private void put(String name, Property property) {
        // The same rule covers initial and inherit resets. A later important value replaces an
        // earlier important one. Of two values that are both not important, the later one wins.
        Property current = properties.get(name);
        if (current != null && current.options.contains(StyleValueOptions.IMPORTANT)
                && !property.options.contains(StyleValueOptions.IMPORTANT)) {
            return;
        }
        properties.put(name, property);
    }

    private static String initialValue(String name) {
        String value = INITIAL_VALUES.get(name);
        return value != null ? value : "";
    }

    @Override
    public Iterator<Map.Entry<String, String>> iterator() {
        // Values are resolved when iteration starts, so later changes to this style or its
        // ancestors are not seen.
        List<Map.Entry<String, String>> entries = new ArrayList<>(properties.size());
        try {
            for (String name : properties.keySet()) {
                entries.add(new AbstractMap.SimpleImmutableEntry<>(name, zzaInternal(name)));
            }
        } catch (IOException ex) {
            // A parent lookup can fail with IOException, and Iterator cannot throw checked
            // exceptions.
            throw new UncheckedIOException(ex);
        }
        return entries.iterator();
    }

}
