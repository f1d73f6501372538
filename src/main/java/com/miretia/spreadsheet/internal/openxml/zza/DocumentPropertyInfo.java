/*
 * Describes one document metadata property: its element name, namespace prefix, whether it is a
 * core property, the built-in property it stands for, and whether its value is a date-time. Every
 * setter is private, so values are fixed once constructed, and getQualifiedName combines prefix
 * and name.
 */
package com.miretia.spreadsheet.internal.openxml.zza;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.BuiltInDocumentProperties;

public final class DocumentPropertyInfo {
    private String name;
    private String prefix;
    private boolean core;
    /**
     * The TITLE default is replaced in both constructors, which always call setProperty with the
     * given argument.
     */
    private BuiltInDocumentProperties property = BuiltInDocumentProperties.TITLE;
    private boolean dateTime;


    public String getName() {
        return this.name;
    }

    private void setName(String value) {
        this.name = value;
    }

    public String getPrefix() {
        return this.prefix;
    }

    private void setPrefix(String value) {
        this.prefix = value;
    }

    public boolean isCore() {
        return this.core;
    }

    private void setCore(boolean value) {
        this.core = value;
    }

    public BuiltInDocumentProperties getProperty() {
        return this.property;
    }

    private void setProperty(BuiltInDocumentProperties value) {
        this.property = value;
    }

    public boolean isDateTime() {
        return this.dateTime;
    }


    /**
     * Leaves dateTime false; in the table, only the created and modified entries use the
     * five-argument form.
     */
    public DocumentPropertyInfo(String name, String prefix, boolean core, BuiltInDocumentProperties property) {
        this(name, prefix, core, property, false);
    }

    public DocumentPropertyInfo(String name, String prefix, boolean core, BuiltInDocumentProperties property, boolean dateTime) {
        this.setName(name);
        this.setPrefix(prefix);
        this.setCore(core);
        this.setProperty(property);
        this.dateTime = dateTime;
    }

    /**
     * Returns the bare name when zzaw.zzaInternal accepts the prefix; otherwise joins prefix and
     * name with a colon, e.g. prefix cp and name keywords give cp:keywords.
     */
    public String getQualifiedName() {
        return zzaw.zzaInternal(this.getPrefix()) ? this.getName() : this.getPrefix() + ':' + this.getName();
    }
}
