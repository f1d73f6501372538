package com.miretia.spreadsheet;

/**
 * Defines built-in document properties.
 */
public enum BuiltInDocumentProperties {

    /**
     * String value.
     */
    TITLE,

    /**
     * String value.
     */
    AUTHOR,

    /**
     * String value.
     */
    SUBJECT,

    /**
     * String value.
     */
    COMMENTS,

    /**
     * String value.
     */
    CATEGORY,

    /**
     * String value.
     */
    STATUS,

    /**
     * String value.
     */
    KEYWORDS,

    /**
     * String value.
     */
    LAST_SAVED_BY,

    /**
     * String value.
     */
    MANAGER,

    /**
     * String value.
     */
    COMPANY,

    /**
     * String value.
     */
    HYPERLINK_BASE,

    /**
     * String value.
     */
    APPLICATION,

    /**
     * Date value.
     */
    DATE_CONTENT_CREATED,

    /**
     * Date value.
     */
    DATE_LAST_SAVED,

    /**
     * Date value.
     */
    DATE_LAST_PRINTED
}
