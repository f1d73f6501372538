package com.miretia.spreadsheet;

import com.miretia.internal.core.zzas;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Represents an icon used in a conditional formatting style.
 */
public final class SpreadsheetIcon {
    /**
     * Contains string representations (names) of all supported icons. Keys are approximately sorted by <ul>
     * <li> preference of icon styles (icons from 3-items style are preferred over icons from 4-item style) and
     * <li> preference of icons (icons appearing first in the list are more often used)
     */
    private static final Map<SpreadsheetIcon, String> names = new HashMap<>();

    static {
        // The no cell icon
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.NONE, 0), "No Cell Icon");

        // Arrow icons
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_ARROWS, 0), "Red Down Arrow");
        // The same name is shared across styles. Keys differ only by style and id, so lookups
        // depend on equals and hashCode covering both fields.
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_ARROWS, 0), "Red Down Arrow");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_ARROWS, 0), "Red Down Arrow");

        // Within each style, ids run from the lowest-valued icon to the highest. For example,
        // FIVE_ARROWS goes 0 red down, 1 down incline, 2 side, 3 up incline, 4 green up, and
        // THREE_ARROWS skips the inclines.
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_ARROWS, 1), "Yellow Down Incline Arrow");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_ARROWS, 1), "Yellow Down Incline Arrow");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_ARROWS, 1), "Yellow Side Arrow");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_ARROWS, 2), "Yellow Side Arrow");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_ARROWS, 2), "Yellow Up Incline Arrow");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_ARROWS, 3), "Yellow Up Incline Arrow");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_ARROWS, 2), "Green Up Arrow");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_ARROWS, 3), "Green Up Arrow");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_ARROWS, 4), "Green Up Arrow");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_ARROWS_GRAY, 0), "Gray Down Arrow");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_ARROWS_GRAY, 0), "Gray Down Arrow");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_ARROWS_GRAY, 0), "Gray Down Arrow");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_ARROWS_GRAY, 1), "Gray Down Incline Arrow");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_ARROWS_GRAY, 1), "Gray Down Incline Arrow");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_ARROWS_GRAY, 1), "Gray Side Arrow");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_ARROWS_GRAY, 2), "Gray Side Arrow");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_ARROWS_GRAY, 2), "Gray Up Incline Arrow");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_ARROWS_GRAY, 3), "Gray Up Incline Arrow");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_ARROWS_GRAY, 2), "Gray Up Arrow");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_ARROWS_GRAY, 3), "Gray Up Arrow");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_ARROWS_GRAY, 4), "Gray Up Arrow");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_FLAGS, 0), "Red Flag");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_FLAGS, 1), "Yellow Flag");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_FLAGS, 2), "Green Flag");

        // FOUR_TRAFFIC_LIGHTS starts with a black circle, so its red, yellow and green ids are
        // shifted by one compared with THREE_TRAFFIC_LIGHTS.
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_TRAFFIC_LIGHTS, 0), "Black CIRCLE With Border");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_TRAFFIC_LIGHTS, 0), "Red CIRCLE With Border");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_TRAFFIC_LIGHTS, 1), "Red CIRCLE With Border");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_TRAFFIC_LIGHTS, 1), "Yellow CIRCLE");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_TRAFFIC_LIGHTS, 2), "Yellow CIRCLE");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_TRAFFIC_LIGHTS, 2), "Green CIRCLE");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_TRAFFIC_LIGHTS, 3), "Green CIRCLE");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_TRAFFIC_LIGHTS_RIMMED, 0), "Red Traffic Light");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_TRAFFIC_LIGHTS_RIMMED, 1), "Yellow Traffic Light");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_TRAFFIC_LIGHTS_RIMMED, 2), "Green Traffic Light");
        
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_SIGNS, 0), "Red DIAMOND");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_SIGNS, 1), "Yellow TRIANGLE");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_SIGNS, 2), "Green CIRCLE");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_SYMBOLS_CIRCLED, 0), "Red CROSS Symbol");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_SYMBOLS_CIRCLED, 1), "Yellow Exclamation Symbol");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_SYMBOLS_CIRCLED, 2), "Green Check Symbol");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_SYMBOLS, 0), "Red CROSS");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_SYMBOLS, 1), "Yellow Exclamation");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_SYMBOLS, 2), "Green Check");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_STARS, 0), "Silver STAR");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_STARS, 1), "Half Gold STAR");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_STARS, 2), "Gold STAR");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_TRIANGLES, 0), "Red Down TRIANGLE");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_TRIANGLES, 1), "Yellow DASH");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_TRIANGLES, 2), "Green Up TRIANGLE");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_RED_TO_BLACK, 0), "Black CIRCLE");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_RED_TO_BLACK, 1), "Gray CIRCLE");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_RED_TO_BLACK, 2), "Pink CIRCLE");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_RED_TO_BLACK, 3), "Red CIRCLE");

        // Rating Icons
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_RATINGS, 0), "Signal Meter With No Filled Bars");

        // FOUR_RATINGS has no empty meter, so its id n shares a name with FIVE_RATINGS id n + 1.
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_RATINGS, 0), "Signal Meter With One Filled Bar");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_RATINGS, 1), "Signal Meter With One Filled Bar");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_RATINGS, 1), "Signal Meter With Two Filled Bars");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_RATINGS, 2), "Signal Meter With Two Filled Bars");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_RATINGS, 2), "Signal Meter With Three Filled Bars");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_RATINGS, 3), "Signal Meter With Three Filled Bars");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FOUR_RATINGS, 3), "Signal Meter With Four Filled Bars");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_RATINGS, 4), "Signal Meter With Four Filled Bars");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_QUARTERS, 0), "White CIRCLE (All White Quarters)");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_QUARTERS, 1), "CIRCLE With Three White Quarters");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_QUARTERS, 2), "CIRCLE With Two White Quarters");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_QUARTERS, 3), "CIRCLE With One White Quarter");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_QUARTERS, 4), "Black CIRCLE");

        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_BOXES, 0), "Zero Filled Boxes");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_BOXES, 1), "One Filled Box");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_BOXES, 2), "Two Filled Boxes");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_BOXES, 3), "Three Filled Boxes");
        names.put(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_BOXES, 4), "Four Filled Boxes");
    }

    /**
     * The defaults make a no-argument instance equal to NONE, which createEmpty relies on.
     */
    private SpreadsheetIconStyle iconStyle = SpreadsheetIconStyle.NONE;
    private int id;

    /**
     * The no cell icon.
     */
    public static final SpreadsheetIcon NONE = new SpreadsheetIcon(SpreadsheetIconStyle.NONE, 0);

    private SpreadsheetIcon() {
    }

    /**
     * Initializes a new instance of the {@code SpreadsheetIcon} structure.
     *
     * @param iconStyle Icon style.
     * @param id        Unique identifier of the icon relative to an icon style.
     *                  Identifier value must be between 0, inclusive, and count of the icons within the icon style, exclusive.
     */
    public SpreadsheetIcon(SpreadsheetIconStyle iconStyle, int id) {

        // CUSTOM is rejected before the range check because getIdCount would report 0 for it,
        // which would otherwise produce a misleading range message.
        if (iconStyle == SpreadsheetIconStyle.CUSTOM) {
            throw new IllegalArgumentException("Icon style cannot be set to custom.");
        }
        // NONE accepts only id 0, so every NONE icon equals NONE and maps to the "No Cell Icon"
        // name.
        if (iconStyle == SpreadsheetIconStyle.NONE) {
            if (id != 0) {
                throw new IndexOutOfBoundsException("Illegal id argument: " + id + ". Id must be 0 if icon style is none.");
            }
        } else if (id < 0 || id >= getIdCount(iconStyle)) {
            // A null iconStyle reaches getIdCount here, and the switch on null throws
            // NullPointerException.
            throw new IndexOutOfBoundsException(String.format(Locale.ROOT, "Id must be equal to or greater than 0 and less than %1$s for icon style %2$s.", getIdCount(iconStyle), iconStyle));
        }
        // Fields are assigned only after validation, so a constructed icon always has an id within
        // its style's range and always has an entry in names.
        this.iconStyle = iconStyle;
        this.id = id;
    }

    /**
     * Returns new instance of empty {@link SpreadsheetIcon} (with style {@link SpreadsheetIconStyle#NONE NONE}).
     */
    public static SpreadsheetIcon createEmpty() {
        // This returns a fresh instance each call rather than the shared NONE, but it is equal to
        // NONE.
        return new SpreadsheetIcon();
    }

    /**
     * Gets the icon style.
     */
    public SpreadsheetIconStyle getIconStyle() {
        return iconStyle;
    }

    /**
     * Gets the identifier of the icon.
     * Identifier is an unique identifier of the icon relative to an icon style.
     */
    public int getId() {
        return id;
    }

    /**
     * Indicates whether the specified {@code SpreadsheetIcon} is equal to current {@code SpreadsheetIcon}.
     *
     * @param icon The other {@code SpreadsheetIcon}.
     * @return {@code true} if both {@code SpreadsheetIcon} instances are equal; otherwise {@code false}.
     */
    public boolean matches(SpreadsheetIcon icon) {
        // A null argument throws NullPointerException. Only equals guards against null, through
        // instanceof.
        return icon.iconStyle == iconStyle && icon.id == id;
    }

    /**
     * Indicates whether this instance and a specified object are equal.
     *
     * @param obj The {@code SpreadsheetIcon} to compare to this instance.
     * @return {@code true} if {@code obj} is a {@code SpreadsheetIcon} and its {@code getIconStyle()} and {@code getId()}
     * are equal to this instance; otherwise {@code false}.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof SpreadsheetIcon && this.matches((SpreadsheetIcon) obj);
    }

    /**
     * Returns the hash code for this instance.
     */
    @Override
    public int hashCode() {
        // This combines the same two fields that matches compares, so equal icons hash alike, as
        // the names map lookup requires.
        return zzas.zzaInternal(new Integer[]{iconStyle.hashCode(), new Integer(id).hashCode()});
    }

    /**
     * Returns the string representation of the value of this instance.
     *
     * @return {@code String} containing the name of the icon.
     */
    @Override
    public String toString() {
        // Every icon the public constructor accepts has an entry, so a null result can only come
        // from an icon whose style and id were never validated.
        return names.get(this);
    }

    /**
     * @param iconStyle Icon style.
     * @return Icon count per (valid) icon style.
     */
    public static int getIdCount(SpreadsheetIconStyle iconStyle) {
        switch (iconStyle) {
            // Styles not listed, including CUSTOM, fall through to 0, which leaves no valid id for
            // them.
            default:
            case NONE:
                return 0;
            case THREE_ARROWS:
            case THREE_ARROWS_GRAY:
            case THREE_FLAGS:
            case THREE_TRAFFIC_LIGHTS:
            case THREE_TRAFFIC_LIGHTS_RIMMED:
            case THREE_SIGNS:
            case THREE_SYMBOLS_CIRCLED:
            case THREE_SYMBOLS:
            case THREE_STARS:
            case THREE_TRIANGLES:
                // These counts must agree with the ids registered in names; raising a count
                // without adding entries lets toString return null.
                return 3;
            case FOUR_ARROWS:
            case FOUR_ARROWS_GRAY:
            case FOUR_RED_TO_BLACK:
            case FOUR_RATINGS:
            case FOUR_TRAFFIC_LIGHTS:
                return 4;
            case FIVE_ARROWS:
            case FIVE_ARROWS_GRAY:
            case FIVE_RATINGS:
            case FIVE_QUARTERS:
            case FIVE_BOXES:
                return 5;
        }
    }
}
