/*
 * Stores document metadata in three insertion-ordered maps: built-in properties keyed by enum,
 * custom values of any type, and custom string values. The getters hand out the live maps, so
 * callers change the stored properties directly. toString lists the built-in and custom maps in
 * insertion order.
 */
package com.miretia.spreadsheet;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DocumentProperties {

    //region Private fields

    private Map<BuiltInDocumentProperties, String> builtIn = new LinkedHashMap<>();
    private Map<String, Object> custom = new LinkedHashMap<>();
    private Map<String, String> customStrings = new LinkedHashMap<>();

    //endregion

    //region API fields

    public Map<BuiltInDocumentProperties, String> getBuiltIn() {
        return this.builtIn;
    }

    public Map<String, Object> getCustom() {
        return this.custom;
    }

    public Map<String, String> getCustomStrings() {
        return this.customStrings;
    }

    //endregion

    //region Constructor

    DocumentProperties() {
    }

    //endregion

    //region System methods

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("BuiltInProperties:\r\n");
        for (Map.Entry<BuiltInDocumentProperties, String> item : this.getBuiltIn().entrySet()) {
            sb.append(String.format("\tName: %1$s, Value: %2$s", item.getKey(), item.getValue()));
            sb.append("\r\n");
        }

        sb.append("CustomProperties:\r\n");
        for (Map.Entry<String, Object> item : this.getCustom().entrySet()) {
            // Each custom entry also shows the simple class name of its value.
            sb.append(String.format("\tName: %1$s, Value: %2$s, Type: %3$s", item.getKey(), item.getValue(), item.getValue().getClass().getSimpleName()));
            sb.append("\r\n");
        }

        return sb.toString();
    }

    //endregion

    //region Internal methods

    public String getBuiltIn(BuiltInDocumentProperties builtInDocumentProperty) {
        return this.getBuiltIn().get(builtInDocumentProperty);
    }

    public String setBuiltIn(BuiltInDocumentProperties builtInDocumentProperty, String value) {
        // Returns the previous value for the property, or null when it was unset.
        return this.getBuiltIn().put(builtInDocumentProperty, value);
    }

    public Object getCustom(String key) {
        return this.getCustom().get(key);
    }

    /**
     * Stores the string in the map of custom values rather than in customStrings, and returns the
     * earlier value.
     */
    public Object setCustom(String key, String value) {
        return this.getCustom().put(key, value);
    }

    //endregion
}
