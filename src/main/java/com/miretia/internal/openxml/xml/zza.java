/*
 * Gives a forward-only view of one XML element over a shared zze pull reader. Attributes can be
 * read any number of times. Reading the children, the text or the value hands the reader on and
 * sets the reader field to null, after which the element can no longer be used. The static entry
 * points open a reader, move it to the first start element, and pass that root to a callback. They
 * close the reader when the callback returns, so all reading must happen inside the callback.
 */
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

public final class zza {

    // Do not make this final!
    private zze reader;

    public zza(zze reader) {
        this.reader = reader;
    }

    public String zzaInternal() {
        return reader.getName();
    }

    public Iterable<Map.Entry<String, String>> zzbInternal() {
        return reader.readAttributes();
    }

    public XElementCollection zzcInternal() {
        final XElementCollection childCollection = new XElementCollection(reader);
        // Nulling the field leaves the reader to the child collection; any later call on this
        // element that uses the reader throws.
        reader = null;
        return childCollection;
    }

    public String zzdInternal() {
        final String value = reader.getText();
        // pushBack makes the next moveNext report a node without advancing, so the node the reader
        // now sits on is not passed over.
        reader.pushBack();
        reader = null;
        return value;
    }

    public String zzeInternal() {
        // Strips namespace declarations from the outer XML, so <a xmlns="u" xmlns:r="v"/> becomes
        // <a/>. A declaration with an empty value stays, because the pattern needs at least one
        // character between the quotes.
        return zzdInternal().replaceAll("\\s?xmlns(=|:\\w+=)\"[^\"]+\"", "");
    }

    public String zzfInternal() {
        final String value = reader.readValue();
        reader = null;
        return value;
    }

    public String zzaInternal(String name) {
        return reader.getAttribute(name);
    }

    public Iterable<zza> getElements(Function<zza, XEnumerableAction> selector) {
        final List<zza> elements = zzn.zzaInternal();
        for (final zza currentElement : zzcInternal()) {
            // RETURN keeps the element itself, and RETURN_CHILDREN searches its children with the
            // same selector. Any other answer selects nothing from that element or below it.
            switch (selector.apply(currentElement)) {
                case RETURN:
                    elements.add(currentElement);
                    break;
                case RETURN_CHILDREN:
                    for (final zza childElement : currentElement.getElements(selector)) {
                        elements.add(childElement);
                    }
                    break;
            }
        }
        return elements;
    }

    private <T> T getAttribute(String attributeName, T defaultValue, Function<String, T> valueConverter) {
        final String value = zzaInternal(attributeName);
        // A missing attribute returns the default without calling the converter; a present value
        // always goes through conversion, even if malformed.
        return value == null ? defaultValue : valueConverter.apply(value);
    }

    public boolean zzbInternal(String name) {
        return zzbg.zzaInternal(zzaInternal(name), Boolean.class);
    }

    public boolean zzaInternal(String name, boolean defaultValue) {
        return getAttribute(name, defaultValue, value -> zzbg.zzaInternal(value, Boolean.class));
    }

    public int zzcInternal(String name) {
        return zzbg.zzaInternal(zzaInternal(name), Integer.class);
    }

    public int zzaInternal(String name, int defaultValue) {
        return getAttribute(name, defaultValue, value -> zzbg.zzaInternal(value, Integer.class));
    }

    public long zzdInternal(String name) {
        return zzbg.zzaInternal(zzaInternal(name), Long.class);
    }

    public long getLongAttribute(String name, long defaultValue) {
        return getAttribute(name, defaultValue, value -> zzbg.zzaInternal(value, Long.class));
    }

    public double zzeInternal(String name) {
        return zzbg.zzaInternal(zzaInternal(name), Double.class);
    }

    public double zzaInternal(String name, double defaultValue) {
        return getAttribute(name, defaultValue, value -> zzbg.zzaInternal(value, Double.class));
    }

    public boolean readBoolean() {
        return zzbg.zzaInternal(zzfInternal(), Boolean.class);
    }

    public int zzhInternal() {
        return zzbg.zzaInternal(zzfInternal(), Integer.class);
    }

    public long zziInternal() {
        return zzbg.zzaInternal(zzfInternal(), Long.class);
    }

    public double readDouble() {
        return zzbg.zzaInternal(zzfInternal(), Double.class);
    }

    public static void zzaInternal(InputStream input, Consumer<zza> action) {
        try (final zze reader = new zze(input)) {
            zzaInternal(reader, action);
        }
    }

    public static void zzaInternal(String input, Consumer<zza> action) {
        try (final zze reader = new zze(input)) {
            zzaInternal(reader, action);
        }
    }

    public static void zzaInternal(InputStream input, Function<InputStream, zze> readerFactory, Consumer<zza> action) {
        // The factory decides how the reader is built, for example with an explicit encoding; the
        // reader it returns is still closed after the callback.
        try (final zze reader = readerFactory.apply(input)) {
            zzaInternal(reader, action);
        }
    }

    public static void zzaInternal(String input, Function<String, zze> readerFactory, Consumer<zza> action) {
        try (final zze reader = readerFactory.apply(input)) {
            zzaInternal(reader, action);
        }
    }

    private static void zzaInternal(zze reader, Consumer<zza> action) {
        // Skips whatever precedes the first start element, such as the declaration or comments, so
        // the callback receives the root element.
        reader.skipToNextElement();
        action.accept(new zza(reader));
    }

    public static zza fromStreamReader(XMLStreamReader streamReader) {
        // Wraps a reader the caller already holds without skipping ahead or closing it, so the
        // element starts at the stream reader's current position.
        return new zza(new zze(streamReader));
    }

    @Override
    public String toString() {
        return reader != null ? String.format(Locale.ROOT, "Name: %1$s", zzaInternal()) : "[XElement is invalid]";
    }

    public <T> T zzaInternal(String name, Class<T> type) {
        final String value = zzaInternal(name);
        // Values that zzaw.zzaInternal flags give null before zzbg sees them.
        if (zzaw.zzaInternal(value)) {
            return null;
        }
        return zzbg.zzaInternal(value, type);
    }

    public <T> Optional<T> zzbInternal(String name, Class<T> type) {
        final String value = zzaInternal(name);
        if (zzaw.zzaInternal(value)) {
            return Optional.empty();
        }
        // The conversion must not yield null here, because Optional.of rejects null with a
        // NullPointerException.
        return Optional.of(zzbg.zzaInternal(value, type));
    }

}
