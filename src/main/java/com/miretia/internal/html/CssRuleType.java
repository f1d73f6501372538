package com.miretia.internal.html;

/**
 * Kinds of CSS rules: a selector with declarations, a group of nested rules such as an @media
 * block, or a statement such as @import that ends with ';'.
 */
public enum CssRuleType {
    RULE,
    /**
     * Its body holds further rules rather than declarations.
     */
    GROUP,
    STATEMENT
}
