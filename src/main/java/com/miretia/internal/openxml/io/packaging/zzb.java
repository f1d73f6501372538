package com.miretia.internal.openxml.io.packaging;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Base of the part type registries; subclasses hold their part types as public static constants
 * built with the factory below.
 */
public abstract class zzb {

    /**
     * Creates a part type; the arguments run: name, content type, namespace, relationship type,
     * root element, prefix, default path, attributes.
     */
    protected static zza zzaInternal(String name, String contentType, String namespace, String relationshipType, String rootElement, String prefix, String defaultPath, EnumSet<PackagePartTypeAttributes> attributes) {
        // EnumSet.copyOf keeps the stored set apart from the caller's set. Unlike the Collection
        // overload, it accepts an empty set. A null set throws.
        return new zza(name, contentType, namespace, relationshipType, rootElement, prefix, defaultPath, EnumSet.copyOf(attributes));
    }

    /**
     * Checks the part type constants of a registry class: each is set, carries the name of its
     * field, and no two share a content type.
     */
    protected static boolean zzaInternal(Class<?> registry) {
        final Set<String> contentTypes = new HashSet<>();
        for (final Field field : registry.getFields()) {
            // getFields returns only public fields, inherited ones included. Only static fields
            // declared exactly as zza are checked.
            if (field.getType() != zza.class || !Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            final zza type;
            try {
                type = (zza) field.get(null);
            } catch (IllegalAccessException e) {
                return false;
            }
            if (type == null || !field.getName().equals(type.name)) {
                return false;
            }
            // Types without a content type are exempt from the duplicate check, so several of them
            // may share null.
            if (type.zzcInternal() != null && !contentTypes.add(type.zzcInternal())) {
                return false;
            }
        }
        return true;
    }

}
