/*
 * Holds lowercase HTML element names as String constants, so code can name a tag by a checked
 * field instead of a repeated literal. Each declaration gathers the names that begin with one
 * letter, and the declarations run from A to W. Every field is static final and set from a
 * literal, so each is a compile-time constant. Callers get the text copied in at compile time, so
 * changing a value means recompiling those callers, and the fields can serve as switch case
 * labels.
 */
package com.miretia.internal.html;

public final class HtmlTagNames {

    /**
     * Every value is lowercase, so a case-sensitive equals against a tag read in another case,
     * such as DIV, will not match unless that tag is lowered first.
     */
    public static final String A = "a",
            ABBR = "abbr",
            ADDRESS = "address",
            AREA = "area",
            ARTICLE = "article",
            ASIDE = "aside",
            AUDIO = "audio";

    public static final String B = "b",
            BASE = "base",
            BDI = "bdi",
            BDO = "bdo",
            BLOCKQUOTE = "blockquote",
            BODY = "body",
            BR = "br",
            BUTTON = "button";

    public static final String CANVAS = "canvas",
            CAPTION = "caption",
            CENTER = "center",
            CITE = "cite",
            CODE = "code",
            COL = "col",
            COLGROUP = "colgroup";

    public static final String DATALIST = "datalist",
            DD = "dd",
            DEL = "del",
            DETAILS = "details",
            DFN = "dfn",
            DIALOG = "dialog",
            DIV = "div",
            DL = "dl",
            DT = "dt";

    public static final String EM = "em",
            EMBED = "embed";

    public static final String FIELDSET = "fieldset",
            FIGCAPTION = "figcaption",
            FIGURE = "figure",
            FONT = "font",
            FOOTER = "footer",
            FORM = "form";

    /**
     * Heading levels h1 to h6 sit with the other h names because grouping goes by first letter
     * only.
     */
    public static final String H1 = "h1",
            H2 = "h2",
            H3 = "h3",
            H4 = "h4",
            H5 = "h5",
            H6 = "h6",
            HEAD = "head",
            HGROUP = "hgroup",
            HEADER = "header",
            HR = "hr",
            HTML = "html";

    public static final String I = "i",
            IFRAME = "iframe",
            IMG = "img",
            INPUT = "input",
            INS = "ins";

    public static final String KBD = "kbd",
            KEYGEN = "keygen";

    public static final String LABEL = "label",
            LEGEND = "legend",
            LI = "li",
            LINK = "link";

    public static final String MAIN = "main",
            MAP = "map",
            MARK = "mark",
            MENU = "menu",
            MENUITEM = "menuitem",
            META = "meta",
            METER = "meter";

    public static final String NAV = "nav",
            NOSCRIPT = "noscript";

    public static final String OBJECT = "object",
            OL = "ol",
            OPTGROUP = "optgroup",
            OPTION = "option",
            OUTPUT = "output";

    public static final String P = "p",
            PARAM = "param",
            PRE = "pre",
            PROGRESS = "progress";

    public static final String Q = "q";

    public static final String RP = "rp",
            RT = "rt",
            RUBY = "ruby";

    public static final String S = "s",
            SAMP = "samp",
            SCRIPT = "script",
            SECTION = "section",
            SELECT = "select",
            SMALL = "small",
            SOURCE = "source",
            SPAN = "span",
            STRONG = "strong",
            STYLE = "style",
            SUB = "sub",
            SUMMARY = "summary",
            SUP = "sup";

    /**
     * This group covers table structure (the table itself, its body, head and foot sections, rows,
     * and header and data cells) alongside other t elements.
     */
    public static final String TABLE = "table",
            TBODY = "tbody",
            TD = "td",
            TEXTAREA = "textarea",
            TFOOT = "tfoot",
            TH = "th",
            THEAD = "thead",
            TIME = "time",
            TITLE = "title",
            TR = "tr",
            TRACK = "track";

    public static final String U = "u",
            UL = "ul";

    public static final String VAR = "var",
            VIDEO = "video";

    /**
     * Each field name is its value in uppercase, as WBR for wbr; adding a tag under the same
     * pattern keeps lookups by name predictable.
     */
    public static final String WBR = "wbr";

}
