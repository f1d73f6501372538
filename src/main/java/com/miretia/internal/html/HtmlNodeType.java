package com.miretia.internal.html;

/**
 * Kinds of nodes in a parsed HTML tree.
 */
public enum HtmlNodeType {
    DOCUMENT,
    DOCUMENT_TYPE,
    ELEMENT,
    TEXT,
    COMMENT,
    CDATA,
    /**
     * Markup of the form <?target data?>.
     */
    PROCESSING_INSTRUCTION
}
