/*
 * Turns a pseudo-class name, including any parenthesized argument, into a selector object. Plain
 * names map through the switch to zzl predicates over the element's parent, siblings, children or
 * flags. Names with arguments fall to the default branch, which checks the lang, not, nth-child
 * and nth-of-type prefixes in that order. parseNth turns nth terms into an NthTerms, which zzb
 * matches with a position function; :not parses its argument with the html.internal reader and
 * wraps the result in zzh. A name that no branch accepts, or an nth term that fails to parse,
 * yields zzn(':' + name).
 */
package com.miretia.internal.html.zza;

import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.html.HtmlNodeType;
import com.miretia.internal.html.internal.zzr;
import com.miretia.internal.html.zzq;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class zzi {
    public static final String zzaInternal = "checked";           // :checked
    public static final String zzbInternal = "enabled";           // :enabled
    public static final String zzcInternal = "disabled";          // :disabled
    public static final String zzdInternal = "empty";             // :empty
    public static final String zzeInternal = "first-child";        // :first-child
    public static final String zzfInternal = "first-of-type";      // :first-of-type
    public static final String zzgInternal = "last-child";         // :last-child
    public static final String zzhInternal = "last-of-type";       // :last-of-type
    public static final String zziInternal = "only-child";         // :only-child
    public static final String zzjInternal = "only-of-type";       // :only-of-type
    public static final String zzkInternal = "nth-child";          // :nth-child(an+b)
    public static final String zzlInternal = "nth-of-type";        // :nth-of-type(an+b)
    public static final String zzmInternal = "optional";          // :optional
    public static final String zznInternal = "required";          // :required
    public static final String zzoInternal = "read-only";         // :read-only
    public static final String zzpInternal = "read-write";        // :read-write
    public static final String zzqInternal = "root";               // :root
    public static final String zzrInternal = "lang";               // :lang(special)
    public static final String zzsInternal = "not";                // :not(special)

    // Element children in reverse document order
    private static Iterable<com.miretia.internal.html.zzn> reversedElements(zzq children) {
        List<com.miretia.internal.html.zzn> elements = com.miretia.internal.core.collections.zzn.zzaInternal();
        for (int i = children.size() - 1; i >= 0; --i) {
            // Only nodes whose type is ELEMENT are kept, so text and other nodes never shift the
            // positions that last-child and last-of-type use.
            if (((com.miretia.internal.html.zzo) children.get(i)).zzaInternal() == HtmlNodeType.ELEMENT) {
                elements.add((com.miretia.internal.html.zzn) children.get(i));
            }
        }
        return elements;
    }

    /**
     * Accepts an optional step of digits ending in n and an optional offset of digits, each
     * possibly prefixed, or the words odd and even in any case. For "2n+1" the step text "2n"
     * loses its n and the offset is "+1", giving (2, 1); "3" gives (0, 3). A blank term matches
     * with both groups absent, giving (0, 0). A step needs digits before the n, so a term like
     * -n+3 fails the pattern and, since it is not odd or even, returns empty.
     */
    private static Optional<NthTerms> parseNth(String term) {
        Matcher m = Pattern.compile("^\\s*(?<Step>[-|+]?\\d+n)?\\s*(?<Offset>[-|+]?\\d+)?$").matcher(term);
        if (!m.matches()) {
            switch (term.toLowerCase(Locale.ROOT)) {
                case "odd":
                    return Optional.of(new NthTerms(2, 1));
                case "even":
                    return Optional.of(new NthTerms(2, 0));
                default:
                    return Optional.empty();
            }
        }
        String stepText = m.group("Step");
        String offsetText = m.group("Offset");
        return Optional.of(new NthTerms(
                (stepText != null && stepText.length() > 0) ? zzag.zznInternal(stepText.substring(0, stepText.length() - 1), Locale.ROOT) : 0,
                (offsetText != null && offsetText.length() > 0) ? zzag.zznInternal(offsetText, Locale.ROOT) : 0));
    }

    /**
     * inner only feeds the nth-child count, with zzl.zzaInternal used in its place when it is
     * null; every other branch ignores it.
     */
    public static zzo zzaInternal(String name, zzo inner) throws IOException {
        zzo base = (inner != null) ? inner : zzl.zzaInternal;
        // Only exact names match the case labels; a name with an argument, such as
        // nth-child(2n+1), matches none and goes to default.
        switch (name) {
            case zzaInternal:
                return new zzl(zzm.zzcInternal, ':' + name, element -> element.zzmInternal());
            case zzbInternal:
                // enabled and disabled read the same zznInternal flag, so every element matches
                // exactly one of them.
                return new zzl(zzm.zzcInternal, ':' + name, element -> !element.zznInternal());
            case zzcInternal:
                return new zzl(zzm.zzcInternal, ':' + name, element -> element.zznInternal());
            case zzdInternal:
                // Any TEXT, CDATA or ELEMENT child disqualifies the element. Other node types are
                // ignored, and an element with no children matches.
                return new zzl(zzm.zzcInternal, ':' + name, element -> {
                    for (Object child : element.zzfInternal()) {
                        switch (((com.miretia.internal.html.zzo) child).zzaInternal()) {
                            case TEXT:
                            case CDATA:
                            case ELEMENT:
                                return false;
                            default:
                                break;
                        }
                    }
                    return true;
                });
            case zzeInternal:
                // Compares by identity with the first item of the parent's
                // zzfInternal().zzaInternal(). It gives false without an element parent or when
                // that sequence is empty.
                return new zzl(zzm.zzcInternal, ':' + name, element -> {
                    if (element.zztInternal() instanceof com.miretia.internal.html.zzn) {
                        Iterator i = ((com.miretia.internal.html.zzn) element.zztInternal()).zzfInternal().zzaInternal().iterator();
                        if (i.hasNext()) {
                            return i.next() == element;
                        }
                    }
                    return false;
                });
            case zzfInternal:
                // The first sibling whose zzbInternal() equals the element's decides, by identity.
                // Unlike first-child, this gives true when there is no element parent or no such
                // sibling.
                return new zzl(zzm.zzcInternal, ':' + name, element -> {
                    if (element.zztInternal() instanceof com.miretia.internal.html.zzn) {
                        for (com.miretia.internal.html.zzn sibling : ((com.miretia.internal.html.zzn) element.zztInternal()).zzfInternal().zzaInternal()) {
                            if (sibling.zzbInternal().equals(element.zzbInternal())) {
                                return sibling == element;
                            }
                        }
                    }
                    return true;
                });
            case zzgInternal:
                // reversedElements yields the parent's element children last first, so the first
                // item is the last element child.
                return new zzl(zzm.zzcInternal, ':' + name, element -> {
                    if (element.zztInternal() instanceof com.miretia.internal.html.zzn) {
                        Iterator i = reversedElements(((com.miretia.internal.html.zzn) element.zztInternal()).zzfInternal()).iterator();
                        if (i.hasNext()) {
                            return i.next() == element;
                        }
                    }
                    return false;
                });
            case zzhInternal:
                // Works like first-of-type walked from the end, but names are compared with
                // zzaw.zzaInternal, and both the no-parent and no-match cases give false.
                return new zzl(zzm.zzcInternal, ':' + name, element -> {
                    if (element.zztInternal() instanceof com.miretia.internal.html.zzn) {
                        for (com.miretia.internal.html.zzn sibling : reversedElements(((com.miretia.internal.html.zzn) element.zztInternal()).zzfInternal())) {
                            if (zzaw.zzaInternal(sibling.zzbInternal(), element.zzbInternal())) {
                                return sibling == element;
                            }
                        }
                    }
                    return false;
                });
            case zziInternal:
                // True only when every item in the parent's sequence is the element itself; false
                // without an element parent.
                return new zzl(zzm.zzcInternal, ':' + name, element -> {
                    if (!(element.zztInternal() instanceof com.miretia.internal.html.zzn)) {
                        return false;
                    }
                    for (com.miretia.internal.html.zzn sibling : ((com.miretia.internal.html.zzn) element.zztInternal()).zzfInternal().zzaInternal()) {
                        if (sibling != element) {
                            return false;
                        }
                    }
                    return true;
                });
            case zzjInternal:
                // False as soon as another sibling's name passes zzaw.zzaInternal against the
                // element's name, and also false without an element parent.
                return new zzl(zzm.zzcInternal, ':' + name, element -> {
                    if (!(element.zztInternal() instanceof com.miretia.internal.html.zzn)) {
                        return false;
                    }
                    for (com.miretia.internal.html.zzn sibling : ((com.miretia.internal.html.zzn) element.zztInternal()).zzfInternal().zzaInternal()) {
                        if (sibling != element && zzaw.zzaInternal(sibling.zzbInternal(), element.zzbInternal())) {
                            return false;
                        }
                    }
                    return true;
                });
            case zzmInternal:
                // optional and required are complements over zzoInternal, as read-write and
                // read-only are over zzpInternal.
                return new zzl(zzm.zzcInternal, ':' + name, element -> !element.zzoInternal());
            case zznInternal:
                return new zzl(zzm.zzcInternal, ':' + name, element -> element.zzoInternal());
            case zzpInternal:
                return new zzl(zzm.zzcInternal, ':' + name, element -> !element.zzpInternal());
            case zzoInternal:
                return new zzl(zzm.zzcInternal, ':' + name, element -> element.zzpInternal());
            case zzqInternal:
                // True when the parent is not an element, as the code reads.
                return new zzl(zzm.zzcInternal, ':' + name, element -> !(element.zztInternal() instanceof com.miretia.internal.html.zzn));
            default:
                // Functional pseudo-classes carry their argument in parentheses
                if (name.startsWith(zzrInternal)) {
                    // Skips the prefix and its opening parenthesis and drops the last character,
                    // so lang(en) gives en. The name needs at least two characters past the
                    // prefix; a bare lang makes substring throw StringIndexOutOfBoundsException.
                    String parameter = name.substring(zzrInternal.length() + 1, name.length() - 1);
                    // Compared with the same zzaw.zzbInternal helper that the | attribute operator
                    // uses.
                    return new zzl(zzm.zzcInternal, ':' + name, element -> zzaw.zzbInternal(element.zzkInternal(), parameter));
                }
                if (name.startsWith(zzsInternal)) {
                    String parameter = name.substring(zzsInternal.length() + 1, name.length() - 1);
                    // not(.a) gives .a, which is read as a full selector and negated by zzh. Only
                    // the prefix test routes here, so any name starting with not arrives.
                    return new zzh(new com.miretia.internal.html.internal.zzb(new zzr(parameter)).readSelector());
                }
                if (name.startsWith(zzkInternal)) {
                    Optional<NthTerms> nth = parseNth(name.substring(zzkInternal.length() + 1, name.length() - 1));
                    if (nth.isPresent()) {
                        int offset = nth.get().offset;
                        int step = nth.get().step;
                        final zzo baseSelectorFinal = base;
                        // Counts from 1 the siblings in the parent's sequence that match base, and
                        // returns the count on reaching the element. For nth-child(2n+1), an
                        // element that is the third such sibling gets 3, which zzb accepts. The
                        // result is -1 without an element parent or when the element itself fails
                        // base, and zzb treats -1 as no match.
                        return new zzb(':' + name, step, offset, element -> {
                            if (!(element.zztInternal() instanceof com.miretia.internal.html.zzn)) {
                                return -1;
                            }
                            com.miretia.internal.html.zzn parent = (com.miretia.internal.html.zzn) element.zztInternal();
                            int count = 0;
                            for (com.miretia.internal.html.zzn n : parent.zzfInternal().zzaInternal()) {
                                if (baseSelectorFinal.zzaInternal(n)) {
                                    ++count;
                                    if (n == element) {
                                        return count;
                                    }
                                }
                            }
                            return -1;
                        });
                    }
                } else if (name.startsWith(zzlInternal)) {
                    Optional<NthTerms> nth = parseNth(name.substring(zzlInternal.length() + 1, name.length() - 1));
                    if (nth.isPresent()) {
                        int offset = nth.get().offset;
                        int step = nth.get().step;
                        // Same counting, but siblings qualify by a zzbInternal() equal to the
                        // element's. Positions therefore run among same-named siblings, and base
                        // plays no part.
                        return new zzb(':' + name, step, offset, element -> {
                            if (!(element.zztInternal() instanceof com.miretia.internal.html.zzn)) {
                                return -1;
                            }
                            com.miretia.internal.html.zzn parent = (com.miretia.internal.html.zzn) element.zztInternal();
                            int count = 0;
                            for (com.miretia.internal.html.zzn n : parent.zzfInternal().zzaInternal()) {
                                if (n.zzbInternal().equals(element.zzbInternal())) {
                                    ++count;
                                    if (n == element) {
                                        return count;
                                    }
                                }
                            }
                            return -1;
                        });
                    }
                }
                // Reached by names that no branch accepts and by nth terms that parseNth rejects,
                // since those branches fall out of their if.
                return new zzn(':' + name);
        }
    }
}
