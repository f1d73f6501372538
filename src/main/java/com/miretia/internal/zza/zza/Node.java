package com.miretia.internal.zza.zza;

import com.miretia.internal.core.zzaw;

import java.util.function.Predicate;

/**
 * Represents a named value that is either text or an element.
 */
public final class Node {

    // ================================================================================================================
    // Fields.
    // ================================================================================================================

    private String name;

    public String getName() {
        return name;
    }

    private String namespace;

    public String getNamespace() {
        return namespace;
    }

    private Object value;

    public Object getValue() {
        return value;
    }

    /**
     * isText, getText and getElement rest on the constructor rule that the value is either a
     * String or an Element.
     */
    public boolean isText() {
        return this.getValue() instanceof String;
    }

    public String getText() {
        Object value = this.getValue();
        return value instanceof String ? (String) value : null;
    }

    public Element getElement() {
        Object value = this.getValue();
        return value instanceof Element ? (Element) value : null;
    }


    // ================================================================================================================
    // Constructors.
    // ================================================================================================================

    public Node(String name, String namespace, Object value) {
        // Name and namespace must pass neither zzaw.zzaInternal check, and the value must be text
        // or an Element.
        assert !zzaw.zzaInternal(name) && !zzaw.zzaInternal(namespace) &&
                (value instanceof String || value instanceof Element);
        this.name = name;
        this.namespace = namespace;
        this.value = value;
    }


    // ================================================================================================================
    // Methods.
    // ================================================================================================================

    public Node copy() {
        return this.copy(null);
    }

    /**
     * Text values are shared because strings are immutable, while element values are copied
     * through Element.copy with the same predicate.
     */
    public Node copy(Predicate<Node> predicate) {
        return new Node(
                this.getName() ,
                this.getNamespace(),
                this.getElement() == null ? this.getValue() : this.getElement().copy(predicate));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

}
