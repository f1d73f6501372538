/*
 * Collects CSS rules from a parsed HTML document and computes each element's style from them. The
 * public constructor walks the document's element list once. It parses rules from matching style
 * elements and linked style sheets and appends them to _rules in document order. computeStyle then
 * layers, in a fixed order, the built-in defaults from ELEMENT_STYLES, column styles for table
 * cells, and finally the element's own zzlInternal() block plus the matching rules sorted by key.
 * Every declaration passes through applyStyle, which hands shorthand names to helper classes and
 * writes other values into a zzg result with IMPORTANT and DEFAULT flags.
 */
package com.miretia.internal.html.style;

import com.miretia.internal.core.FormatException;
import com.miretia.internal.core.collections.zzs;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.html.zzt;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CSS style sheet as a set of CSS rules.
 */
public final class StyleSheet
{
    /**
     * Shared empty result for sources that yield no rules; in this class it is only iterated,
     * never added to.
     */
    private static final List<com.miretia.internal.html.zze> EMPTY_RULES = new ArrayList<>(0);
    /**
     * Built through the private constructor, so it never receives document rules; computeStyle on
     * it still applies element defaults, column styles and the element's own zzlInternal() block.
     */
    public static final StyleSheet INSTANCE = new StyleSheet();

    /**
     * Filled only by the public constructor, one zzaInternal call per parsed rule, in the order
     * the sources appear.
     */
    private com.miretia.internal.html.zzf _rules;

    /**
     * Wraps _rules in a new zzs on every call; computeStyle walks the rules through this.
     */
    public zzs<com.miretia.internal.html.zze> getRules() {
        return new zzs<>(this._rules);
    }

    private StyleSheet() {
        this._rules = new com.miretia.internal.html.zzf();
    }

    /**
     * Only elements named "style" or "link" contribute; every other name falls through the switch.
     * All rules from one source are appended before the next element is visited, so _rules keeps
     * source order. An IOException from parsing or fetching a linked sheet aborts construction.
     */
    public StyleSheet(com.miretia.internal.html.zzl document) throws IOException {
        this();

        final zzs<com.miretia.internal.html.zzn> elements = document.zziInternal().zzfInternal().zzaInternal();

        for (final com.miretia.internal.html.zzn element : elements) {
            switch (element.zzbInternal()) {
                case "style":
                    // A style element is parsed only when matchesMedia accepts its media
                    // attribute; otherwise its rules are skipped whole.
                    if (matchesMedia(element)) {
                        for (final com.miretia.internal.html.zze rule : parseStyleElement(element)) {
                            this._rules.zzaInternal(rule);
                        }
                    }
                    break;
                case "link":
                    // Both tests must pass. Relative hrefs are resolved against
                    // document.zzcInternal().
                    if (isStylesheetLink(element) && matchesMedia(element)) {
                        for (final com.miretia.internal.html.zze rule :
                                loadLinkedStylesheet(element, document.zzcInternal())) {
                            this._rules.zzaInternal(rule);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Single property and value pairs reused by several element entries below.
     */
    private static final com.miretia.internal.html.zzb DISPLAY_NONE =
            new com.miretia.internal.html.zzb("display", "none");
    private static final com.miretia.internal.html.zzb DISPLAY_BLOCK =
            new com.miretia.internal.html.zzb("display", "block");
    private static final com.miretia.internal.html.zzb FONT_STYLE_ITALIC =
            new com.miretia.internal.html.zzb("font-style", "italic");
    private static final com.miretia.internal.html.zzb FONT_WEIGHT_BOLD =
            new com.miretia.internal.html.zzb("font-weight", "bold");
    private static final com.miretia.internal.html.zzb MARGIN_LEFT_ZERO =
            new com.miretia.internal.html.zzb("margin-left", "0");
    private static final com.miretia.internal.html.zzb MARGIN_RIGHT_ZERO =
            new com.miretia.internal.html.zzb("margin-right", "0");
    private static final com.miretia.internal.html.zzb FONT_FAMILY_MONOSPACE =
            new com.miretia.internal.html.zzb("font-family", "monospace");
    private static final com.miretia.internal.html.zzb FONT_SIZE_SMALLER =
            new com.miretia.internal.html.zzb("font-size", "smaller");
    private static final com.miretia.internal.html.zzb TEXT_DECORATION_UNDERLINE =
            new com.miretia.internal.html.zzb("text-decoration", "underline");

    private static final com.miretia.internal.html.zzb[] SMALL_STYLES = {
            FONT_SIZE_SMALLER
    };

    /**
     * Arrays such as this one are shared by several keys of ELEMENT_STYLES. HIDDEN_STYLES alone
     * serves area, datalist, head, link, param, script, style and title, so editing one array
     * changes every element that uses it.
     */
    private static final com.miretia.internal.html.zzb[] HIDDEN_STYLES = {
            DISPLAY_NONE
    };
    private static final com.miretia.internal.html.zzb[] BLOCK_STYLES = {
            DISPLAY_BLOCK
    };
    private static final com.miretia.internal.html.zzb[] ITALIC_STYLES = {
            FONT_STYLE_ITALIC
    };
    private static final com.miretia.internal.html.zzb[] MONOSPACE_STYLES = {
            FONT_FAMILY_MONOSPACE
    };
    private static final com.miretia.internal.html.zzb[] BOLD_STYLES = {
            FONT_WEIGHT_BOLD
    };
    private static final com.miretia.internal.html.zzb[] UNDERLINE_STYLES = {
            TEXT_DECORATION_UNDERLINE
    };
    /**
     * Display block, 1em top and bottom margins and 40px side margins; figure reuses this very
     * array.
     */
    private static final com.miretia.internal.html.zzb[] BLOCKQUOTE_STYLES = {
            DISPLAY_BLOCK, new com.miretia.internal.html.zzb("margin-top", "1em"),
            new com.miretia.internal.html.zzb("margin-bottom", "1em"),
            new com.miretia.internal.html.zzb("margin-left", "40px"),
            new com.miretia.internal.html.zzb("margin-right", "40px")
    };
    private static final com.miretia.internal.html.zzb[] STRIKETHROUGH_STYLES = {
            new com.miretia.internal.html.zzb("text-decoration", "line-through")
    };
    private static final com.miretia.internal.html.zzb[] INLINE_STYLES = {
            new com.miretia.internal.html.zzb("display", "inline")
    };
    /**
     * Built-in default declarations keyed by exact lower-case element name. HashMap lookup is
     * case-sensitive, so a name such as "DIV" finds no entry. Names with no entry get no defaults.
     * computeStyle applies these with DEFAULT set, before any column style or document rule.
     */
    private static final Map<String, com.miretia.internal.html.zzb[]> ELEMENT_STYLES = new HashMap<>();

    static {
        // Color #0000EE plus underline; computeStyle skips this entry for an element when
        // isHyperlink returns true.
        ELEMENT_STYLES.put("a", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("color", "#0000EE"),
                TEXT_DECORATION_UNDERLINE
        });
        ELEMENT_STYLES.put("address", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                FONT_STYLE_ITALIC
        });
        ELEMENT_STYLES.put("area", HIDDEN_STYLES);
        ELEMENT_STYLES.put("article", BLOCK_STYLES);
        ELEMENT_STYLES.put("aside", BLOCK_STYLES);
        ELEMENT_STYLES.put("b", BOLD_STYLES);
        ELEMENT_STYLES.put("bdo", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("unicode-bidi", "bidi-override")
        });
        ELEMENT_STYLES.put("blockquote", BLOCKQUOTE_STYLES);
        // The "margin" value here and in pre is not stored as one property: applyStyle routes it
        // to zzi.zzaInternal, with "8px" for body and "1em 0" for pre.
        ELEMENT_STYLES.put("body", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("margin", "8px")
        });
        ELEMENT_STYLES.put("caption", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("display", "table-caption"),
                new com.miretia.internal.html.zzb("text-align", "center")
        });
        ELEMENT_STYLES.put("center", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("text-align", "center")
        });
        ELEMENT_STYLES.put("cite", ITALIC_STYLES);
        ELEMENT_STYLES.put("code", MONOSPACE_STYLES);
        ELEMENT_STYLES.put("col", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("display", "table-column")
        });
        ELEMENT_STYLES.put("colgroup", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("display", "table-column-group")
        });
        ELEMENT_STYLES.put("datalist", HIDDEN_STYLES);
        ELEMENT_STYLES.put("dd", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("margin-left", "40px")
        });
        ELEMENT_STYLES.put("del", STRIKETHROUGH_STYLES);
        ELEMENT_STYLES.put("details", BLOCK_STYLES);
        ELEMENT_STYLES.put("dfn", ITALIC_STYLES);
        ELEMENT_STYLES.put("div", BLOCK_STYLES);
        ELEMENT_STYLES.put("dl", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("margin-top", "1em"),
                new com.miretia.internal.html.zzb("margin-bottom", "1em"),
                MARGIN_LEFT_ZERO,
                MARGIN_RIGHT_ZERO
        });
        ELEMENT_STYLES.put("dt", BLOCK_STYLES);
        ELEMENT_STYLES.put("em", ITALIC_STYLES);
        // The "border" value "2px groove" goes through applyStyle to zzc.zzaInternal, while the
        // four padding sides are given one by one.
        ELEMENT_STYLES.put("fieldset", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("margin-left", "2px"),
                new com.miretia.internal.html.zzb("margin-right", "2px"),
                new com.miretia.internal.html.zzb("padding-top", "0.35em"),
                new com.miretia.internal.html.zzb("padding-bottom", "0.625em"),
                new com.miretia.internal.html.zzb("padding-left", "0.75em"),
                new com.miretia.internal.html.zzb("padding-right", "0.75em"),
                new com.miretia.internal.html.zzb("border", "2px groove")
        });
        ELEMENT_STYLES.put("figcaption", BLOCK_STYLES);
        ELEMENT_STYLES.put("figure", BLOCKQUOTE_STYLES);
        ELEMENT_STYLES.put("footer", BLOCK_STYLES);
        ELEMENT_STYLES.put("form", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("margin-top", "0em")
        });
        // Each heading entry h1 to h6 carries display block, zero side margins and bold weight.
        // They differ in font size and vertical margins, and h4 sets no font-size at all.
        ELEMENT_STYLES.put("h1", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("font-size", "2em"),
                new com.miretia.internal.html.zzb("margin-top", "0.67em"),
                new com.miretia.internal.html.zzb("margin-bottom", "0.67em"),
                MARGIN_LEFT_ZERO,
                MARGIN_RIGHT_ZERO,
                FONT_WEIGHT_BOLD
        });
        ELEMENT_STYLES.put("h2", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("font-size", "1.5em"),
                new com.miretia.internal.html.zzb("margin-top", "0.83em"),
                new com.miretia.internal.html.zzb("margin-bottom", "0.83em"),
                MARGIN_LEFT_ZERO,
                MARGIN_RIGHT_ZERO,
                FONT_WEIGHT_BOLD
        });
        ELEMENT_STYLES.put("h3", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("font-size", "1.17em"),
                new com.miretia.internal.html.zzb("margin-top", "1em"),
                new com.miretia.internal.html.zzb("margin-bottom", "1em"),
                MARGIN_LEFT_ZERO,
                MARGIN_RIGHT_ZERO,
                FONT_WEIGHT_BOLD
        });
        ELEMENT_STYLES.put("h4", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("margin-top", "1.33em"),
                new com.miretia.internal.html.zzb("margin-bottom", "1.33em"),
                MARGIN_LEFT_ZERO,
                MARGIN_RIGHT_ZERO,
                FONT_WEIGHT_BOLD
        });
        ELEMENT_STYLES.put("h5", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("font-size", "0.83em"),
                new com.miretia.internal.html.zzb("margin-top", "1.67em"),
                new com.miretia.internal.html.zzb("margin-bottom", "1.67em"),
                MARGIN_LEFT_ZERO,
                MARGIN_RIGHT_ZERO,
                FONT_WEIGHT_BOLD
        });
        ELEMENT_STYLES.put("h6", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("font-size", "0.67em"),
                new com.miretia.internal.html.zzb("margin-top", "2.33em"),
                new com.miretia.internal.html.zzb("margin-bottom", "2.33em"),
                MARGIN_LEFT_ZERO,
                MARGIN_RIGHT_ZERO,
                FONT_WEIGHT_BOLD
        });
        ELEMENT_STYLES.put("head", HIDDEN_STYLES);
        ELEMENT_STYLES.put("header", BLOCK_STYLES);
        ELEMENT_STYLES.put("hr", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("margin-top", "0.5em"),
                new com.miretia.internal.html.zzb("margin-bottom", "0.5em"),
                new com.miretia.internal.html.zzb("margin-left", "auto"),
                new com.miretia.internal.html.zzb("margin-right", "auto"),
                new com.miretia.internal.html.zzb("border-style", "inset"),
                new com.miretia.internal.html.zzb("border-width", "1px")
        });
        ELEMENT_STYLES.put("html", BLOCK_STYLES);
        ELEMENT_STYLES.put("i", ITALIC_STYLES);
        ELEMENT_STYLES.put("iframe", BLOCK_STYLES);
        ELEMENT_STYLES.put("img", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("display", "inline-block")
        });
        ELEMENT_STYLES.put("ins", UNDERLINE_STYLES);
        ELEMENT_STYLES.put("kbd", MONOSPACE_STYLES);
        ELEMENT_STYLES.put("label", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("cursor", "default")}
        );
        ELEMENT_STYLES.put("legend", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("padding-left", "2px"),
                new com.miretia.internal.html.zzb("padding-right", "2px"),
                new com.miretia.internal.html.zzb("border", "none")
        });
        ELEMENT_STYLES.put("li", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("display", "list-item")
        });
        ELEMENT_STYLES.put("link", HIDDEN_STYLES);
        ELEMENT_STYLES.put("map", INLINE_STYLES);
        ELEMENT_STYLES.put("mark", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("background-color", "yellow"),
                new com.miretia.internal.html.zzb("color", "black")
        });
        ELEMENT_STYLES.put("menu", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("list-style-type", "disc"),
                new com.miretia.internal.html.zzb("margin-top", "1em"),
                new com.miretia.internal.html.zzb("margin-bottom", "1em"),
                MARGIN_LEFT_ZERO,
                MARGIN_RIGHT_ZERO,
                new com.miretia.internal.html.zzb("padding-left", "40px")
        });
        ELEMENT_STYLES.put("nav", BLOCK_STYLES);
        ELEMENT_STYLES.put("ol", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("list-style-type", "decimal"),
                new com.miretia.internal.html.zzb("margin-top", "1em"),
                new com.miretia.internal.html.zzb("margin-bottom", "1em"),
                MARGIN_LEFT_ZERO,
                MARGIN_RIGHT_ZERO,
                new com.miretia.internal.html.zzb("padding-left", "40px")
        });
        ELEMENT_STYLES.put("output", INLINE_STYLES);
        ELEMENT_STYLES.put("p", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("margin-top", "1em"),
                new com.miretia.internal.html.zzb("margin-bottom", "1em"),
                MARGIN_LEFT_ZERO,
                MARGIN_RIGHT_ZERO
        });
        ELEMENT_STYLES.put("param", HIDDEN_STYLES);
        ELEMENT_STYLES.put("pre", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                FONT_FAMILY_MONOSPACE,
                new com.miretia.internal.html.zzb("white-space", "pre"),
                new com.miretia.internal.html.zzb("margin", "1em 0")
        });
        ELEMENT_STYLES.put("q", INLINE_STYLES);
        ELEMENT_STYLES.put("rt", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("line-height", "normal")
        });
        ELEMENT_STYLES.put("s", STRIKETHROUGH_STYLES);
        ELEMENT_STYLES.put("samp", MONOSPACE_STYLES);
        ELEMENT_STYLES.put("script", HIDDEN_STYLES);
        ELEMENT_STYLES.put("section", BLOCK_STYLES);
        ELEMENT_STYLES.put("small", SMALL_STYLES);
        ELEMENT_STYLES.put("strong", BOLD_STYLES);
        ELEMENT_STYLES.put("style", HIDDEN_STYLES);
        ELEMENT_STYLES.put("sub", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("vertical-align", "sub"),
                FONT_SIZE_SMALLER
        });
        ELEMENT_STYLES.put("summary", BLOCK_STYLES);
        ELEMENT_STYLES.put("sup", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("vertical-align", "super"),
                FONT_SIZE_SMALLER
        });
        ELEMENT_STYLES.put("table", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("display", "table"),
                new com.miretia.internal.html.zzb("border-collapse", "separate"),
                new com.miretia.internal.html.zzb("border-spacing", "2px"),
                new com.miretia.internal.html.zzb("border-color", "gray")
        });
        // tbody, tfoot and thead share the same vertical-align and border-color values and differ
        // only in display.
        ELEMENT_STYLES.put("tbody", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("display", "table-row-group"),
                new com.miretia.internal.html.zzb("vertical-align", "middle"),
                new com.miretia.internal.html.zzb("border-color", "inherit")
        });
        ELEMENT_STYLES.put("td", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("display", "table-cell"),
                new com.miretia.internal.html.zzb("vertical-align", "inherit")
        });
        ELEMENT_STYLES.put("tfoot", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("display", "table-footer-group"),
                new com.miretia.internal.html.zzb("vertical-align", "middle"),
                new com.miretia.internal.html.zzb("border-color", "inherit")
        });
        ELEMENT_STYLES.put("th", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("display", "table-cell"),
                new com.miretia.internal.html.zzb("vertical-align", "inherit"),
                FONT_WEIGHT_BOLD,
                new com.miretia.internal.html.zzb("text-align", "center")
        });
        ELEMENT_STYLES.put("thead", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("display", "table-header-group"),
                new com.miretia.internal.html.zzb("vertical-align", "middle"),
                new com.miretia.internal.html.zzb("border-color", "inherit")
        });
        ELEMENT_STYLES.put("title", HIDDEN_STYLES);
        ELEMENT_STYLES.put("tr", new com.miretia.internal.html.zzb[] {
                new com.miretia.internal.html.zzb("display", "table-row"),
                new com.miretia.internal.html.zzb("vertical-align", "inherit"),
                new com.miretia.internal.html.zzb("border-color", "inherit")
        });
        ELEMENT_STYLES.put("u", UNDERLINE_STYLES);
        ELEMENT_STYLES.put("ul", new com.miretia.internal.html.zzb[] {
                DISPLAY_BLOCK,
                new com.miretia.internal.html.zzb("list-style-type", "disc"),
                new com.miretia.internal.html.zzb("margin-top", "1em"),
                new com.miretia.internal.html.zzb("margin-bottom", "1em"),
                MARGIN_LEFT_ZERO,
                MARGIN_RIGHT_ZERO,
                new com.miretia.internal.html.zzb("padding-left", "40px")
        });
        ELEMENT_STYLES.put("var", ITALIC_STYLES);
    }

    /**
     * Returns the index of the element among its siblings with the same name, or -1.
     */
    private static int indexAmongSiblings(final com.miretia.internal.html.zzn element) {
        // Scans the list from zzfInternal().zzaInternal(name) on the node reached by
        // zztInternal(). That node is cast straight to zzn, so it must be one. Example: an element
        // that is the third entry of that list returns 2.
        int index = 0;

        //noinspection ConstantConditions
        for (final com.miretia.internal.html.zzo sibling :
                ((com.miretia.internal.html.zzn) element.zztInternal()).zzfInternal().zzaInternal(element.zzbInternal())) {
            // Compared by reference, so only this exact node ends the scan; an equal-looking but
            // distinct node does not.
            if (sibling == element) {
                return index;
            }
            index++;
        }

        // Reached only when the element is absent from the list it was looked up in; findColumn
        // treats this as having no column.
        return -1;
    }

    /**
     * Each zztInternal() step is checked before it is dereferenced, and any gap returns null. The
     * node three steps up must be a zzn whose name matches "table".
     */
    private static com.miretia.internal.html.zzn findColumn(final com.miretia.internal.html.zzn element) {
        if (element.zztInternal() == null || element.zztInternal().zztInternal() == null ||
                !(element.zztInternal().zztInternal().zztInternal() instanceof com.miretia.internal.html.zzn)) {
            return null;
        }

        final com.miretia.internal.html.zzn table = (com.miretia.internal.html.zzn) element.zztInternal().zztInternal().zztInternal();
        if (!zzaw.zzaInternal(table.zzbInternal(), "table")) {
            return null;
        }

        final com.miretia.internal.html.zzn columnGroup = table.zzfInternal().zzbInternal("colgroup");
        if (columnGroup == null) {
            return null;
        }

        // Position among same-named siblings; -1 means the cell was not found, so there is no
        // column.
        final int cellIndex = indexAmongSiblings(element);
        if (cellIndex < 0) {
            return null;
        }

        // Subtracts each col's span from the cell position until the count goes negative; that col
        // covers the cell. The span attribute is read with a default of 1 and truncated to int.
        // Example: cellIndex 3 with spans 2, 1, 3 gives 1, then 0, then -3. The third col is
        // returned, since it covers positions 3 to 5.
        int itemIndex = cellIndex;

        for (final com.miretia.internal.html.zzn column : columnGroup.zzfInternal().zzaInternal("col")) {
            itemIndex -= (int) column.zzaInternal("span", 1d);
            if (itemIndex < 0) {
                return column;
            }
        }

        // Cells beyond what the cols' spans cover, or a colgroup with no col children, get no
        // column.
        return null;
    }

    /**
     * Returns the styles of the cell's column that apply to the cell, including its width.
     */
    private static Iterable<com.miretia.internal.html.zzb> getCellWidthStyles(final com.miretia.internal.html.zzn cell) throws IOException {
        // Returns a list even when no column is found, so computeStyle can iterate without a null
        // check.
        final List<com.miretia.internal.html.zzb> result = com.miretia.internal.core.collections.zzn.zzaInternal();
        final com.miretia.internal.html.zzn column = findColumn(cell);
        if (column == null) {
            return result;
        }

        boolean containsWidth = false;
        // Only the background, per-side border, corner radius, visibility and width properties of
        // the column's computed style are copied; any other property falls out of the switch.
        final zzg columnStyle = column.zzsInternal();

        for (final Map.Entry<String, String> property : columnStyle) {
            switch (property.getKey()) {
                // Sets the flag and then falls through into the shared add. A width from the
                // column's style therefore suppresses the attribute fallback below.
                case "width":
                    containsWidth = true;
                // region Fall through: add these properties to the result.
                case "background-attachment":
                case "background-blend-mode":
                case "background-color":
                case "background-image":
                case "background-position":
                case "background-repeat":
                case "background-clip":
                case "background-origin":
                case "background-size":
                case "border-bottom-color":
                case "border-bottom-left-radius":
                case "border-bottom-right-radius":
                case "border-bottom-style":
                case "border-bottom-width":
                case "border-top-color":
                case "border-top-left-radius":
                case "border-top-right-radius":
                case "border-top-style":
                case "border-top-width":
                case "border-left-color":
                case "border-left-style":
                case "border-left-width":
                case "border-right-color":
                case "border-right-style":
                case "border-right-width":
                // Every case reaching the add keeps the column's value and carries over its
                // IMPORTANT flag from columnStyle.zzeInternal(key), so an important column value
                // stays important on the cell.
                case "visibility":
                // endregion
                    result.add(new com.miretia.internal.html.zzb(property.getKey(), property.getValue(),
                            columnStyle.zzeInternal(property.getKey()).contains(StyleValueOptions.IMPORTANT)));
                    break;
            }
        }

        // Fallback used when the column style had no width but the column has a width attribute. A
        // value whose last character is not '*' or '%' gets "px" appended: "120" becomes "120px",
        // while "30%" and "2*" are kept. An empty string counts as ending in '*' and stays empty.
        if (!containsWidth && column.zzbInternal("width")) {
            String width = column.zzcInternal("width");
            final char unit = width.length() > 0 ? width.charAt(width.length() - 1) : '*';

            if (unit != '*' && unit != '%') {
                width += "px";
            }
            result.add(new com.miretia.internal.html.zzb("width", width));
        }

        return result;
    }

    /**
     * Computes and returns final style properties of the specified HTML element.
     */
    public zzg computeStyle(final com.miretia.internal.html.zzn element) throws IOException {
        // Holds the element's own declaration block and every matching rule. These are applied
        // last, after defaults and column styles, so they reach zzg after them.
        final ArrayList<com.miretia.internal.html.zzd> rules = new ArrayList<>();

        // The zzlInternal() text is parsed into a zzd under selector zza.zzl.zzbInternal and
        // placed first. Rules inserted later go ahead of it only when their sort key compares
        // strictly lower.
        if (!zzaw.zzaInternal(element.zzlInternal())) {
            rules.add(new com.miretia.internal.html.zzd(com.miretia.internal.html.zza.zzl.zzbInternal,
                    new com.miretia.internal.html.internal.zzb(
                            new com.miretia.internal.html.internal.zzr(element.zzlInternal()))
                            .zzbInternal()));
        }

        // Walks the whole rule tree once per call, so cost grows with the rule count for every
        // element styled.
        addMatchingRules(element, this.getRules(), rules);
        final zzg style = new zzg(element);

        // Defaults are applied with defaultValue true, so each carries DEFAULT. An "a" element for
        // which isHyperlink returns true gets none of them.
        if (!isHyperlink(element) && ELEMENT_STYLES.containsKey(element.zzbInternal())) {
            final com.miretia.internal.html.zzb[] declarations = ELEMENT_STYLES.get(element.zzbInternal());

            for (final com.miretia.internal.html.zzb declaration : declarations) {
                applyStyle(declaration, style, true);
            }
        }

        // Special handling for the width property and the cell element.
        if (element.zzbInternal().equals("td") || element.zzbInternal().equals("th")) {
            // Only td and th look for a column. Its declarations go in without DEFAULT, after the
            // defaults and before the rules.
            for (final com.miretia.internal.html.zzb cellWidthStyle : getCellWidthStyles(element)) {
                applyStyle(cellWidthStyle, style, false);
            }
        }

        // Applied in list order: by ascending sort key, with ties in insertion order. zzg
        // therefore receives higher-keyed declarations last.
        for (final com.miretia.internal.html.zzd rule : rules) {
            for (final com.miretia.internal.html.zzb declaration : rule.zzbInternal()) {
                applyStyle(declaration, style, false);
            }
        }

        return style;
    }

    /**
     * Recurses into GROUP rules and ignores every other rule kind except RULE. set is shared
     * across the recursion, so matches from nested groups merge into the same sorted order as
     * top-level ones.
     */
    private void addMatchingRules(final com.miretia.internal.html.zzn element, final Iterable<com.miretia.internal.html.zze> rules,
                                  final ArrayList<com.miretia.internal.html.zzd> set) {
        for (final com.miretia.internal.html.zze rule : rules) {
            switch (rule.zzaInternal()) {
                case RULE:
                    if (rule.zzcInternal().zzaInternal(element)) {
                        insertSorted((com.miretia.internal.html.zzd) rule, set);
                    }
                    break;
                case GROUP:
                    // Only @media groups that mention the document's media type.
                    if (!zzaw.zzaInternal(element.zzdInternal().zzdInternal())) {
                        // A group is entered only when its selector text passes zzaw.zzcInternal
                        // against "@media" and zzaw.zzaInternal(selector, media, true) returns a
                        // positive value. The element's zzdInternal().zzdInternal() value must
                        // also pass the negated zzaw.zzaInternal test first.
                        final String selector = rule.zzcInternal().toString();

                        if (zzaw.zzcInternal(selector, "@media")) {
                            if (zzaw.zzaInternal(selector, element.zzdInternal().zzdInternal(), true) > 0) {
                                addMatchingRules(element, ((com.miretia.internal.html.zzg) rule).zzbInternal(), set);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Linear insertion that keeps set ordered by the key from zzcInternal().zzaInternal(). A rule
     * goes before the first entry it compares strictly lower than. Equal keys keep arrival order:
     * with keys [1, 2, 2], a new 2 is appended and a new 1 lands at index 1.
     */
    private static void insertSorted(final com.miretia.internal.html.zzd rule, final ArrayList<com.miretia.internal.html.zzd> set) {
        for (int i = 0; i < set.size(); i++) {
            if (rule.zzcInternal().zzaInternal().zzcInternal(set.get(i).zzcInternal().zzaInternal()) < 0) {
                set.add(i, rule);
                return;
            }
        }

        set.add(rule);
    }

    private static boolean isHyperlink(final com.miretia.internal.html.zzn element) {
        // The href is read with "" when absent before zzaw.zzaInternal tests it, so the check
        // never receives null.
        return zzaw.zzaInternal(element.zzbInternal(), "a") &&
                zzaw.zzaInternal(element.zzaInternal("href", ""));
    }

    private static boolean matchesMedia(final com.miretia.internal.html.zzn element) {
        // media is read with a null default, so an element without the attribute hands null to the
        // zzaw checks. It passes when zzaw.zzaInternal(media) holds, when it matches "all", or
        // when it matches zzdInternal().zzdInternal().
        final String media = element.zzaInternal("media", null);
        return zzaw.zzaInternal(media) || zzaw.zzbInternal(media, "all") ||
                zzaw.zzbInternal(media, element.zzdInternal().zzdInternal());
    }

    private static boolean isStylesheetLink(final com.miretia.internal.html.zzn element) {
        // rel wins whenever present: a link whose rel fails the stylesheet test is rejected even
        // if its type mentions css, because type is then never read. Only without rel does type
        // decide. With neither attribute the link is not used.
        String relation = element.zzaInternal("rel", null);
        if (relation != null) {
            return zzaw.zzbInternal(relation, "stylesheet");
        }

        final String type = element.zzaInternal("type", null);
        if (type != null) {
            return zzaw.zzdInternal(type, "css");
        }

        return false;
    }

    private static List<com.miretia.internal.html.zze> parseStyleElement(final com.miretia.internal.html.zzn element) throws IOException {
        // No children gives the shared EMPTY_RULES. Only the first child is read, and it is cast
        // to zzt, so it must be one.
        if (element.zzfInternal().size() == 0) {
            return EMPTY_RULES;
        }

        // After trimming, a leading "<!--" and a trailing "-->" are cut off independently.
        // Example: "<!-- p{} -->" has 12 characters, giving indexOffset 4 and lengthOffset 12 - 4
        // - 3 = 5. substring(4, 9) is " p{} ", and its spaces are not trimmed again.
        String css = ((zzt) element.zzfInternal().get(0)).zzbInternal().trim();
        int indexOffset = 0;
        int lengthOffset = css.length();

        if (css.startsWith("<!--")) {
            indexOffset = 4;
            lengthOffset -= 4;
        }
        if (css.endsWith("-->")) {
            lengthOffset -= 3;
        }
        if (indexOffset > 0 || lengthOffset < css.length()) {
            css = css.substring(indexOffset, indexOffset + lengthOffset);
        }

        // Text empty after stripping, such as "<!---->", returns EMPTY_RULES without invoking the
        // parser.
        if (css.length() == 0) {
            return EMPTY_RULES;
        }

        return new com.miretia.internal.html.internal.zzb(new com.miretia.internal.html.internal.zzr(css)).zzdInternal();
    }

    private static List<com.miretia.internal.html.zze> loadLinkedStylesheet(final com.miretia.internal.html.zzn element, final URI baseUri) throws IOException {
        // A link with no href contributes no rules rather than failing.
        final String href = element.zzaInternal("href", null);
        if (href == null) {
            return EMPTY_RULES;
        }

        URI uri;
        // An absolute href is used as is; a relative one is resolved against baseUri with
        // URI.resolve. For example, "css/a.css" against a base path ending in "/docs/index.html"
        // yields a path ending in "/docs/css/a.css". With no base the relative URI is kept. A
        // URISyntaxException from the href or the base string becomes a FormatException naming the
        // href.
        try {
            uri = new URI(href);
            if (!uri.isAbsolute() && baseUri != null) {
                uri = new URI(baseUri.toString()).resolve(href);
            }
        } catch (final URISyntaxException e) {
            throw new FormatException("Illegal format of URL in href attribute: " + href);
        }

        // The fetched content is decoded with the fixed charset UTF-8. Try-with-resources closes
        // the reader on every path, and an IOException propagates to the constructor.
        try (com.miretia.internal.html.internal.zzp reader = new com.miretia.internal.html.internal.zzp(
                com.miretia.internal.core.zzb.zzl.zzaInternal(uri), StandardCharsets.UTF_8)) {
            return new com.miretia.internal.html.internal.zzb(reader).zzdInternal();
        } catch (RuntimeException ex) {
            assert false : ex.getMessage();

            return EMPTY_RULES;
        }
    }

    /**
     * Converts a CSS declaration to a set of style properties and applies them to the resulting style.
     */
    public static void applyStyle(final com.miretia.internal.html.zzb declaration, final zzg style, final boolean defaultValue) throws IOException {
        // IMPORTANT is set when declaration.zzcInternal() is true, and DEFAULT when defaultValue
        // is true. A default from ELEMENT_STYLES thus carries DEFAULT, while a rule declaration
        // does not.
        final EnumSet<StyleValueOptions> options = EnumSet.noneOf(StyleValueOptions.class);
        if (declaration.zzcInternal()) {
            options.add(StyleValueOptions.IMPORTANT);
        }
        if (defaultValue) {
            options.add(StyleValueOptions.DEFAULT);
        }

        // Shorthand names are matched exactly and handed whole to their helper, returning early.
        // The keyword switch below never sees them, so "margin: inherit" reaches zzi.zzaInternal
        // rather than style.zzbInternal.
        switch (declaration.zzaInternal()) {
            case "animation":
                zza.zzaInternal(declaration.zzbInternal(), style, options);
                return;
            case "background":
                zzb.zzaInternal(declaration.zzbInternal(), style, options);
                return;
            case "border":
                zzc.zzaInternal(declaration.zzbInternal(), style, options);
                return;
            case "border-bottom":
                zzc.zzdInternal(declaration.zzbInternal(), style, options);
                return;
            case "border-left":
                zzc.zzeInternal(declaration.zzbInternal(), style, options);
                return;
            case "border-right":
                zzc.zzcInternal(declaration.zzbInternal(), style, options);
                return;
            case "border-top":
                zzc.zzbInternal(declaration.zzbInternal(), style, options);
                return;
            case "border-color":
                zzc.zzfInternal(declaration.zzbInternal(), style, options);
                return;
            case "border-image":
                zzc.zzgInternal(declaration.zzbInternal(), style, options);
                return;
            case "border-radius":
                zzc.zzhInternal(declaration.zzbInternal(), style, options);
                return;
            case "border-style":
                zzc.zziInternal(declaration.zzbInternal(), style, options);
                return;
            case "border-width":
                zzc.zzjInternal(declaration.zzbInternal(), style, options);
                return;
            case "column-rule":
                zzd.zzaInternal(declaration.zzbInternal(), style, options);
                return;
            case "columns":
                zzd.zzbInternal(declaration.zzbInternal(), style, options);
                return;
            case "flex":
                zze.zzaInternal(declaration.zzbInternal(), style, options);
                return;
            case "flex-flow":
                zze.zzbInternal(declaration.zzbInternal(), style, options);
                return;
            case "font":
                zzf.zzaInternal(declaration.zzbInternal(), style, options);
                return;
            case "list-style":
                zzh.zzaInternal(declaration.zzbInternal(), style, options);
                return;
            case "margin":
                zzi.zzaInternal(declaration.zzbInternal(), style, options);
                return;
            case "outline":
                zzj.zzaInternal(declaration.zzbInternal(), style, options);
                return;
            case "padding":
                zzk.zzaInternal(declaration.zzbInternal(), style, options);
                return;
            case "text-decoration":
                zzq.zzaInternal(declaration.zzbInternal(), style, options);
                return;
            case "transition":
                zzr.zzaInternal(declaration.zzbInternal(), style, options);
                return;
            case "size":
                zzl.zzaInternal(declaration.zzbInternal(), style, options);
                return;
        }

        // Only exact lower-case "inherit" and "initial" count as keywords, because a String switch
        // is case-sensitive. "INHERIT" is stored as an ordinary value through the three-argument
        // zzaInternal.
        switch (declaration.zzbInternal()) {
            case "inherit":
                style.zzbInternal(declaration.zzaInternal(), options);
                break;
            case "initial":
                style.zzaInternal(declaration.zzaInternal(), options);
                break;
            default:
                style.zzaInternal(declaration.zzaInternal(), declaration.zzbInternal(), options);
        }
    }
}
