package com.miretia.internal.openxml.xml;

import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzbg;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.xml.stream.XMLStreamReader;

public final class XElement {

    // Do not make this final!
    private XReader reader;

    public XElement(XReader reader) {
        this.reader = reader;
    }

    public String getName() {
        return reader.getName();
    }

    public Iterable<Map.Entry<String, String>> getAttributes() {
        return reader.readAttributes();
    }

    /**
     * Hands the shared reader to the child collection; this element can no longer read afterwards.
     */
    public XElementCollection getChildren() {
        final XElementCollection childCollection = new XElementCollection(reader);
        reader = null;
        return childCollection;
    }

    public String readText() {
        final String value = reader.getText();
        // The reader is pushed back so the enclosing iterator sees the current node again on its
        // next move.
        reader.pushBack();
        reader = null;
        return value;
    }

    public String readTextWithoutNamespaces() {
        // Strips default and prefixed xmlns declarations with their optional leading whitespace;
        // other attributes stay.
        return readText().replaceAll("\\s?xmlns(=|:\\w+=)\"[^\"]+\"", "");
    }

    public String readValue() {
        final String value = reader.readValue();
        reader = null;
        return value;
    }

    public String getAttribute(String name) {
        return reader.getAttribute(name);
    }

    /**
     * Children are visited once in a forward pass; SKIP drops the element and its subtree.
     */
    public Iterable<XElement> getElements(Function<XElement, XEnumerableAction> selector) {
        final List<XElement> elements = zzn.zzaInternal();
        for (final XElement currentElement : getChildren()) {
            switch (selector.apply(currentElement)) {
                case RETURN:
                    elements.add(currentElement);
                    break;
                case RETURN_CHILDREN:
                    // Recursing consumes the child's subtree through the same reader before the
                    // outer loop continues.
                    for (final XElement childElement : currentElement.getElements(selector)) {
                        elements.add(childElement);
                    }
                    break;
            }
        }
        return elements;
    }

    /**
     * A missing attribute gives the default; a present but unconvertible value is left to the
     * converter.
     */
    private <T> T getAttribute(String attributeName, T defaultValue, Function<String, T> valueConverter) {
        final String value = getAttribute(attributeName);
        return value == null ? defaultValue : valueConverter.apply(value);
    }

    public boolean getBooleanAttribute(String name) {
        return zzbg.zzaInternal(getAttribute(name), Boolean.class);
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        return getAttribute(name, defaultValue, value -> zzbg.zzaInternal(value, Boolean.class));
    }

    public int getIntAttribute(String name) {
        return zzbg.zzaInternal(getAttribute(name), Integer.class);
    }

    public int getIntAttribute(String name, int defaultValue) {
        return getAttribute(name, defaultValue, value -> zzbg.zzaInternal(value, Integer.class));
    }

    public long getLongAttribute(String name) {
        return zzbg.zzaInternal(getAttribute(name), Long.class);
    }

    public long getLongAttribute(String name, long defaultValue) {
        return getAttribute(name, defaultValue, value -> zzbg.zzaInternal(value, Long.class));
    }

    public double getDoubleAttribute(String name) {
        return zzbg.zzaInternal(getAttribute(name), Double.class);
    }

    public double getDoubleAttribute(String name, double defaultValue) {
        return getAttribute(name, defaultValue, value -> zzbg.zzaInternal(value, Double.class));
    }

    public boolean readBoolean() {
        return zzbg.zzaInternal(readValue(), Boolean.class);
    }

    public int readInt() {
        return zzbg.zzaInternal(readValue(), Integer.class);
    }

    public long readLong() {
        return zzbg.zzaInternal(readValue(), Long.class);
    }

    public double readDouble() {
        return zzbg.zzaInternal(readValue(), Double.class);
    }

    public static void parse(InputStream input, Consumer<XElement> action) {
        try (final XReader reader = new XReader(input)) {
            parse(reader, action);
        }
    }

    public static void parse(String input, Consumer<XElement> action) {
        try (final XReader reader = new XReader(input)) {
            parse(reader, action);
        }
    }

    public static void parse(InputStream input, Function<InputStream, XReader> readerFactory, Consumer<XElement> action) {
        try (final XReader reader = readerFactory.apply(input)) {
            parse(reader, action);
        }
    }

    public static void parse(String input, Function<String, XReader> readerFactory, Consumer<XElement> action) {
        try (final XReader reader = readerFactory.apply(input)) {
            parse(reader, action);
        }
    }

    private static void parse(XReader reader, Consumer<XElement> action) {
        // Positions the reader on the root start element before the action sees it.
        reader.skipToNextElement();
        action.accept(new XElement(reader));
    }

    public static XElement fromStreamReader(XMLStreamReader streamReader) {
        return new XElement(new XReader(streamReader));
    }

    @Override
    public String toString() {
        return reader != null ? String.format(Locale.ROOT, "Name: %1$s", getName()) : "[XElement is invalid]";
    }

    public <T> T getAttribute(String name, Class<T> type) {
        final String value = getAttribute(name);
        // Missing and empty attributes both map to null here, unlike getAttribute(String), which
        // returns an empty string as is.
        if (zzaw.zzaInternal(value)) {
            return null;
        }
        return zzbg.zzaInternal(value, type);
    }

    public <T> Optional<T> getOptionalAttribute(String name, Class<T> type) {
        final String value = getAttribute(name);
        if (zzaw.zzaInternal(value)) {
            return Optional.empty();
        }
        return Optional.of(zzbg.zzaInternal(value, type));
    }

}
