package com.miretia.spreadsheet;

import com.miretia.internal.core.zzas;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.styles.zzak;
import com.miretia.spreadsheet.internal.styles.zzm;
import com.miretia.spreadsheet.internal.styles.zzw;
import com.miretia.spreadsheet.internal.styles.zzx;

import java.util.Locale;
import java.util.Optional;

/**
 * Represents the font used in the worksheet cell.
 */
public final class ExcelFont {
    // Constants.
    /**
     * The size of the font used by default.
     *
     * <p>
     * Excel font size is in 1/20 multiples of a point: 20 equals 1 point, 220 equals 11 points, 5
     * equals 1/4 point, and so on.
     * </p>
     */
    public static final int DEFAULT_SIZE = 220;
    /**
     * The name of the font used by default.
     */
    public static final String DEFAULT_NAME = "Calibri";
    /**
     * The normal weight of the font.
     */
    public static final int NORMAL_WEIGHT = 400;
    /**
     * The bold weight of the font.
     */
    public static final int BOLD_WEIGHT = 700;
    /**
     * The minimal possible weight of the font.
     */
    public static final int MIN_WEIGHT = 100;
    /**
     * The maximal possible weight of the font.
     */
    public static final int MAX_WEIGHT = 1000;

    // Fields.
    private zzx handler;

    /**
     * Initializes a new instance of the {@link ExcelFont} class with the default value
     * and optional direct formatting.
     */
    public ExcelFont() {
        // Starts from a new internal handler with no parent style, so every getter falls back to
        // the constants of this class until a value is set.
        this(new zzak(null));
    }

    // Constructor.
    private ExcelFont(zzx handler) {
        // Every accessor dereferences the handler, so a null here would only surface later as a
        // failure in an unrelated getter or setter.
        assert handler != null;

        this.handler = handler;
    }

    /**
     * Creates an instance of the {@link ExcelFont}.
     *
     * @param style the internal style.
     *
     * @return the newly created {@link ExcelFont}.
     */
    public static ExcelFont zzaInternal(zzx style) {
        return new ExcelFont(style);
    }

    public zzw getStyle() {
        return handler.zzdInternal();
    }

    /**
     * Gets or sets the name of the font.
     *
     * @return The font name.
     * If the font name is not set, the default name ({@link #DEFAULT_NAME}) is returned.
     */
    public String getName() {
        // A missing name is reported as DEFAULT_NAME, so this getter never returns null; the
        // lookup runs twice, once for the test and once for the result.
        return handler.zzaInternal((zzw style) -> style.zzaInternal()) != null ?
                handler.zzaInternal((zzw style) -> style.zzaInternal()) : DEFAULT_NAME;
    }

    /**
     * Sets the name of the font.
     *
     * @param value The font name.
     * Cannot be null or an empty string.
     *
     * @throws IllegalArgumentException value cannot be null or empty.
     */
    public void setName(String value) {
        // The empty-name check is skipped when the handler's zzeInternal() is true, so a null or
        // empty name can be stored in that mode.
        if (!handler.zzeInternal() && zzaw.zzaInternal(value))
            throw new IllegalArgumentException("Value cannot be null or empty.");

        // Setting the name also clears the paired string field through zzbInternal, so the two
        // never hold values from different fonts.
        handler.zzaInternal((zzw style) -> {
            style.zzaInternal(value);
            style.zzbInternal((String)null);
        });
    }

    /**
     * Gets or sets the weight of the font.
     *
     * @return The font weight that can take values between {@link #MIN_WEIGHT}
     * and {@link #MAX_WEIGHT}, with the default ({@link #NORMAL_WEIGHT}).
     * Values less than {@link #NORMAL_WEIGHT} are light, and greater are bold.
     */
    public int getWeight() {
        return handler.zzaInternal((zzw style) -> style.zzcInternal()).orElse(NORMAL_WEIGHT);
    }

    /**
     * Sets the weight of the font.
     *
     * @param value The font weight that can take values between {@link #MIN_WEIGHT}
     * and {@link #MAX_WEIGHT}, with the default ({@link #NORMAL_WEIGHT}).
     * Values less than {@link #NORMAL_WEIGHT} are light, and greater are bold.
     *
     * @throws IndexOutOfBoundsException value parameter must be in range between
     * {@link #MIN_WEIGHT} and {@link #MAX_WEIGHT}.
     */
    public void setWeight(int value) {
        // Bounds are inclusive: 100 and 1000 are accepted, while 99 and 1001 throw before anything
        // is written.
        if (value < MIN_WEIGHT || value > MAX_WEIGHT)
            throw new IndexOutOfBoundsException("Illegal value argument: " + value + ". Value must be between ExcelFont.MinWeight and ExcelFont.MaxWeight.");

        // Unless zzeInternal() is true, NORMAL_WEIGHT is stored as empty rather than 400, so the
        // getter's default applies and no explicit weight is recorded.
        Optional<Integer> formatting =
                handler.zzeInternal() || value != NORMAL_WEIGHT ?
                Optional.of(value) :
                Optional.empty();

        handler.zzaInternal((zzw style) -> style.zzaInternal(formatting));
    }

    /**
     * Gets or sets a value indicating whether font displays characters as italic, slanted characters.
     *
     * @return {@code true} if this font is italic; {@code false} otherwise.
     */
    public boolean isItalic() {
        return handler.zzaInternal((zzw style) -> style.zzeInternal()).orElse(false);
    }

    /**
     * Sets a value indicating whether font displays characters as italic, slanted characters.
     *
     * @param value Indicates whether the font is displayed in italics.
     */
    public void setItalic(boolean value) {
        // Same rule as weight: false is written as empty unless zzeInternal() is true, so only
        // true is stored in the default mode.
        Optional<Boolean> formatting =
                handler.zzeInternal() || value ?
                Optional.of(value) :
                Optional.empty();

        handler.zzaInternal((zzw style) -> style.zzcInternal(formatting));
    }

    /**
     * Gets or sets the size of the font.
     *
     * @return The font size.
     * The default is {@link #DEFAULT_SIZE} (11 points).
     */
    public int getSize() {
        return handler.zzaInternal(zzw::zznInternal).orElse(DEFAULT_SIZE);
    }

    /**
     * Sets the size of the font.
     *
     * @param value The font size.
     *
     * @throws IndexOutOfBoundsException value parameter must be positive.
     */
    public void setSize(int value) {
        // Zero and negative sizes throw; there is no upper bound, and the size is always stored
        // explicitly, even when it equals DEFAULT_SIZE (220, i.e. 11 points).
        if (value <= 0)
            throw new IndexOutOfBoundsException("Illegal value argument: " + value + ". Value must be positive.");

        handler.zzaInternal((zzw style) -> style.zzjInternal(Optional.of(value)));
    }

    /**
     * Gets or sets the color of the font.
     *
     * @return The color of the font.
     */
    public SpreadsheetColor getColor() {
        // A missing color falls back to zzm.zzbInternal, and the result is built together with the
        // handler's zzfInternal() value.
        return SpreadsheetColor.create(
                handler.zzaInternal((zzw style) -> style.zzgInternal())
                        .orElse(zzm.zzbInternal),
                handler.zzfInternal(),
                true);
    }

    /**
     * Sets the color of the font.
     *
     * @param value The color of the font.
     */
    public void setColor(SpreadsheetColor value) {
        // A null color always clears the formatting; an empty color clears it only when
        // zzeInternal() is false, and otherwise its converted value is stored, which may itself be
        // empty.
        Optional<zzm> formatting =
                value == null ||
                        !handler.zzeInternal() && value.isEmpty() ?
                Optional.empty() :
                Optional.ofNullable(value.getData());

        handler.zzaInternal((zzw style) -> style.zzeInternal(formatting));
    }

    /**
     * Gets or sets the style of underline for the font.
     *
     * @return The font underline style.
     * The default is {@link UnderlineStyle#NONE}.
     */
    public UnderlineStyle getUnderlineStyle() {
        return handler.zzaInternal((zzw style) -> style.zziInternal())
                .orElse(UnderlineStyle.NONE);
    }

    /**
     * Sets the style of underline for the font.
     *
     * @param value The font underline style.
     */
    public void setUnderlineStyle(UnderlineStyle value) {
        // NONE is stored as empty unless zzeInternal() is true; any other value, null included, is
        // wrapped with Optional.of.
        Optional<UnderlineStyle> formatting =
                !handler.zzeInternal() && value == UnderlineStyle.NONE ?
                Optional.empty() :
                Optional.of(value);

        handler.zzaInternal((zzw style) -> style.zzgInternal(formatting));
    }

    /**
     * Gets or sets a value indicating whether the font specifies a strikeout of the characters.
     *
     * @return true if the font specifies a strikeout of the characters;
     * otherwise, false. The default is false.
     */
    public boolean isStrikeout() {
        return handler.zzaInternal((zzw style) -> style.zzfInternal()).orElse(false);
    }

    /**
     * Sets a value indicating whether the font specifies a strikeout of the characters.
     *
     * @param value true to indicate that the font specifies a strikeout of the characters;
     *              otherwise, false. The default is false.
     */
    public void setStrikeout(boolean value) {
        // Strikeout follows the italic rule, so false becomes empty in the default mode.
        Optional<Boolean> formatting =
                !handler.zzeInternal() && !value ?
                Optional.empty() :
                Optional.of(value);

        handler.zzaInternal((zzw style) -> style.zzdInternal(formatting));
    }

    /**
     * Gets or sets the subscript/superscript position of the font.
     *
     * @return The font subscript/superscript position.
     * The default is {@link ScriptPosition#NORMAL}.
     */
    public ScriptPosition getScriptPosition() {
        return handler.zzaInternal(zzw::zzlInternal)
                .orElse(ScriptPosition.NORMAL);
    }

    /**
     * Sets the subscript/superscript position of the font.
     *
     * @param value The font subscript/superscript position.
     */
    public void setScriptPosition(ScriptPosition value) {
        // NORMAL is stored as empty unless zzeInternal() is true, matching the getter's fallback.
        Optional<ScriptPosition> formatting =
                !handler.zzeInternal() && value == ScriptPosition.NORMAL ?
                Optional.empty() :
                Optional.of(value);

        handler.zzaInternal((zzw style) -> style.zzhInternal(formatting));
    }

    private Optional<Integer> getFamily() {
        return handler.zzaInternal(zzw::zzmInternal);
    }

    boolean isSymbolFont() {
        // A stored family value of 2 marks a symbol font regardless of the name.
        if (getFamily().equals(Optional.of(2)))
            return true;

        // The name check ignores case and uses the root locale, so "symbol" and "Symbol" both
        // match under any default locale.
        if (getName() != null &&
                getName().toUpperCase(Locale.ROOT).equals("SYMBOL"))
            return true;

        return false;
    }

    @Override
    public String toString() {
        // Goes through the public getters, so every entry shows the effective value with defaults
        // applied rather than what is stored.
        return zzas.zzaInternal(
                "Name", getName(),
                "Weight", getWeight(),
                "Italic", isItalic(),
                "Size", getSize(),
                "Color", getColor(),
                "UnderlineStyle", getUnderlineStyle(),
                "Strikeout", isStrikeout(),
                "ScriptPosition", getScriptPosition());
    }
}
