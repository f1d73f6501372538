/*
 * Declares three constants, RETURN, SKIP and RETURN_CHILDREN, with no fields or methods.
 */
package com.miretia.internal.openxml.xml;

public enum XEnumerableAction {
    RETURN,
    SKIP,
    RETURN_CHILDREN
}
