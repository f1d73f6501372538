package com.miretia.internal.html.zza;

import java.util.Locale;
import java.util.function.Predicate;

/**
 * Simple selector: a name, class, id, attribute or pseudo-class test on one element.
 */
public final class zzl implements zzo {

    /**
     * Universal selector "*", matching every element.
     */
    public static final zzl zzaInternal = new zzl(zzm.zzaInternal, "*", element -> true);
    /**
     * Selector of a rule made from an element's style attribute; it has the highest specificity.
     */
    public static final zzl zzbInternal = new zzl(zzm.zzeInternal, "", element -> true);

    private final zzm specificity;
    private final String text;
    private final Predicate<com.miretia.internal.html.zzn> test;

    /**
     * The text is kept only for toString; matching uses the test alone.
     */
    public zzl(zzm specificity, String text, Predicate<com.miretia.internal.html.zzn> test) {
        this.specificity = specificity;
        this.text = text;
        this.test = test;
    }

    /**
     * Element name selector such as "td". Names are compared without regard to case.
     */
    public static zzo zzaInternal(String name) {
        String lowerName = name.toLowerCase(Locale.ROOT);
        // Only the selector name is lowered, so a match needs the element name to equal the
        // lowered text exactly. The text keeps its original case.
        return new zzl(zzm.zzdInternal, name, element -> element.zzbInternal().equals(lowerName));
    }

    /**
     * Class selector, written ".name": matches when the class attribute lists the name.
     */
    public static zzo zzbInternal(String name) {
        // A missing class attribute is read as "", which holds no nonempty word.
        return new zzl(zzm.zzcInternal, '.' + name, element -> containsWord(element.zzaInternal("class", ""), name));
    }

    /**
     * Id selector, written "#name".
     */
    public static zzo zzcInternal(String name) {
        // A missing id never matches, since equals is false for null. Ids compare
        // case-sensitively.
        return new zzl(zzm.zzbInternal, '#' + name, element -> name.equals(element.zzaInternal("id", null)));
    }

    /**
     * True when the whitespace-separated list holds the word.
     */
    private static boolean containsWord(String list, String word) {
        // Leading whitespace yields an empty first item, which matches no nonempty word.
        for (String item : list.split("[ \t\n\f\r]+")) {
            if (item.equals(word)) {
                return true;
            }
        }
        return false;
    }

    public zzm zzaInternal() {
        return specificity;
    }

    public boolean zzaInternal(com.miretia.internal.html.zzn element) {
        return test.test(element);
    }

    public String toString() {
        return text;
    }
}
