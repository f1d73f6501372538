package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Optional;

import javax.imageio.ImageIO;

/** Provides a collection of the fields for header and footer. */
public final class HeaderFooterSection {

    /**
     * Back-reference to the owning HeaderFooter. When it is reachable, the workbook's Normal style
     * font is used for defaults.
     */
    HeaderFooter zzaInternal() {
        return headerFooter;
    }

    void zzaInternal(HeaderFooter value) {
        headerFooter = value;
    }

    private HeaderFooter headerFooter;

    /** Creates a new instance of the {@link HeaderFooterSection} class. */
    public HeaderFooterSection() {
    }

    /**
     * Copies the content and the picture reference only. The owner is left unset until the copy is
     * attached.
     */
    HeaderFooterSection(HeaderFooterSection other) {
        content = other.content;
        picture = other.picture;
    }

    private String content;

    /** Gets or sets the content of the current header or footer section. */
    public String getContent() {
        // Never returns null; unset content reads as an empty string.
        return content != null ? content : "";
    }

    /**
     * When zzaw.zzaInternal(value) holds or the content lacks the &G code, the picture is dropped.
     * A picture survives only while its &G code remains.
     */
    public void setContent(String value) {
        content = value;

        if (zzaw.zzaInternal(value) || !value.contains("&G"))
            picture = Optional.empty();
    }

    /**
     * Gets a value indicating whether the current header or footer section is empty.
     */
    public boolean zzbInternal() {
        return zzaw.zzaInternal(content);
    }

    private Optional<zzaf> picture = Optional.empty();

    /**
     * Gets a value indicating whether the current header or footer section contains a
     * picture.
     */
    public boolean zzcInternal() {
        // Reflects only the stored picture, which setContent discards once &G is gone.
        return picture.isPresent();
    }

    /**
     * Appends a literal text to the content of the current header or footer section.
     *
     * @param text
     *            The literal text to be appended.
     */
    public HeaderFooterSection append(String text) {
        return append(text, null);
    }

    /**
     * Appends a literal text to the content of the current header or footer section.
     *
     * @param text
     *            The literal text to be appended.
     * @param font
     *            The font to format the literal string.
     */
    public HeaderFooterSection append(String text, ExcelFont font) {
        // Throws before the content is touched, so a rejected append leaves the section unchanged.
        if (zzaw.zzaInternal(text))
            throw new IllegalArgumentException("Argument text can not be null or String.Empty!");

        return zzaInternal(Optional.empty(), text, font);
    }

    /**
     * Appends a header or footer variable to the content of the current header or footer
     * section.
     *
     * @param fieldType
     *            The source of the header or footer variable.
     */
    public HeaderFooterSection append(HeaderFooterFieldType fieldType) {
        return append(fieldType, null);
    }

    /**
     * Appends a header or footer variable to the content of the current header or footer
     * section.
     *
     * @param fieldType
     *            The source of the header or footer variable.
     * @param font
     *            The font to format the header or footer variable.
     */
    public HeaderFooterSection append(HeaderFooterFieldType fieldType, ExcelFont font) {
        return zzaInternal(Optional.of(fieldType), null, font);
    }

    /**
     * Builds opening font codes, then text, then the field code, then closing codes, and stores
     * the result in one setContent call. For example, bold "Total" in the default font, with no
     * size, colour or other code applying, gives &"-,Bold"Total&"-,Regular".
     */
    private HeaderFooterSection zzaInternal(Optional<HeaderFooterFieldType> fieldType, String text, ExcelFont font) {
        StringBuilder str = new StringBuilder(getContent());

        if (font != null) {
            zzaInternal(font, str, true);
        }

        if (!zzaw.zzaInternal(text)) {
            str.append(text);
        }

        if (fieldType.isPresent()) {
            str.append(zzaInternal(fieldType.get()));
        }

        if (font != null) {
            zzaInternal(font, str, false);
        }

        setContent(str.toString());
        return this;
    }

    /**
     * With add true this writes codes that switch the font on. With add false it writes codes that
     * restore the defaults. If any owner link is null, the defaults fall back to Calibri at 220.
     */
    private void zzaInternal(ExcelFont font, StringBuilder str, boolean add) {
        ExcelFile ef = zzaInternal() != null && zzaInternal().zzaInternal() != null
                && zzaInternal().zzaInternal().zzaInternal() != null
                && zzaInternal().zzaInternal().zzaInternal().zzaInternal() != null
                        ? zzaInternal().zzaInternal().zzaInternal().zzaInternal().getParent() : null;
        String defaultFontName = ef == null ? "Calibri" : ef.getStyles().getNormal().getFont().getName();

        // A weight of 700 or more is treated as bold. A name differing from the default also needs
        // a font code.
        if (font.getWeight() >= 700 || font.isItalic() || !zzaw.zzaInternal(font.getName(), defaultFontName)) {
            if (add) {
                String fontStyle;

                if (font.getWeight() < 700 && !font.isItalic()) {
                    fontStyle = "Regular";
                } else {
                    boolean isBold = font.getWeight() >= 700;
                    // Produces "Bold", "Italic" or "Bold Italic"; the space appears only when both
                    // apply.
                    fontStyle = String.format("%1$s%2$s%3$s", isBold ? "Bold" : "",
                            isBold && font.isItalic() ? " " : "", font.isItalic() ? "Italic" : "");
                }

                // "-" keeps the current font name and changes only the style.
                String fontName = !zzaw.zzaInternal(font.getName(), defaultFontName) ? font.getName() : "-";
                str.append(String.format("&\"%1$s,%2$s\"", fontName, fontStyle));
            } else {
                str.append("&\"-,Regular\"");
            }
        }

        // Sizes are in twips, 20 per point. The default 220 is 11 points, and a 240-twip font
        // writes &12. On close the default size is written instead, for example &11.
        int defaultFontSize = ef == null ? 220 : ef.getStyles().getNormal().getFont().getSize();
        if (font.getSize() != defaultFontSize) {
            str.append("&").append((int) LengthUnitConverter.convert(add ? font.getSize() : defaultFontSize,
                    LengthUnit.TWIP, LengthUnit.POINT));
        }

        // Strikeout, script position and underline codes are written the same way when opening and
        // closing, so the second occurrence switches the effect back off.
        if (font.isStrikeout()) {
            str.append("&S");
        }

        if (font.getScriptPosition() == ScriptPosition.SUBSCRIPT) {
            str.append("&Y");
        } else if (font.getScriptPosition() == ScriptPosition.SUPERSCRIPT) {
            str.append("&X");
        }

        int color = font.getColor().toRgb();
        // Only a non-zero colour writes &K. Closing writes the fixed text 01+000 instead of hex
        // digits.
        if (color != 0) {
            str.append("&K");

            if (add) {
                // %06X pads to six digits but prints eight for a negative value; for example,
                // 0xFF336699 gives FF336699. Longer output is cut to six characters.
                String fontColor = String.format(Locale.ROOT, "%06X", color);
                if (fontColor.length() > 6)
                    fontColor = zzaw.zzaInternal(fontColor, fontColor.length() - 6, 6);
                str.append(fontColor);
            } else {
                str.append("01+000");
            }
        }

        switch (font.getUnderlineStyle()) {
        case SINGLE:
        case SINGLE_ACCOUNTING:
            str.append("&U");
            break;
        case DOUBLE:
        case DOUBLE_ACCOUNTING:
            str.append("&E");
            break;
        default:
            break;
        }
    }

    /**
     * Each field type maps to a single format code. The assert fires only when assertions are
     * enabled; otherwise an unhandled constant yields an empty string.
     */
    private static String zzaInternal(HeaderFooterFieldType fieldType) {
        switch (fieldType) {
        case PAGE_NUMBER:
            return "&P";
        case NUMBER_OF_PAGES:
            return "&N";
        case DATE:
            return "&D";
        case TIME:
            return "&T";
        case SHEET_NAME:
            return "&A";
        case FILE_NAME:
            return "&F";
        case FILE_PATH:
            return "&Z";
        default:
            assert false;
            return "";
        }
    }

    /**
     * Appends a picture to the content of the current header or footer section. The size of an
     * image read from the specified file path will be automatically determined.
     * 
     * @param filePath
     *            The name of the file, which contains a picture.
     */
    public HeaderFooterSection appendPicture(String filePath) throws IOException {
        return appendPicture(filePath, 0, 0);
    }

    /**
     * Appends a picture to the content of the current header or footer section. If width or
     * height of an image is not set, the size of an image read from the specified file path will
     * be automatically determined.
     * 
     * @param filePath
     *            The name of the file, which contains a picture.
     * @param width
     *            The width of a picture.
     * @param height
     *            The height of a picture.
     */
    public HeaderFooterSection appendPicture(String filePath, int width, int height) throws IOException {
        // Rejected before the file is opened.
        if (zzaw.zzaInternal(filePath))
            throw new IllegalArgumentException("Argument fileName can not be null or String.Empty!");

        return appendPicture(com.miretia.spreadsheet.internal.zzaw.zzfInternal(filePath),
                ExcelPicture.getFormatFromPath(filePath, false), width, height);
    }

    /**
     * Appends a picture to the content of the current header or footer section. If width or
     * height of an image is not set, the size of an image read from the specified stream will be
     * automatically determined.
     * 
     * @param pictureStream
     *            The stream, which contains a picture.
     * @param imageFormat
     *            The format of a picture.
     */
    public HeaderFooterSection appendPicture(InputStream pictureStream, ExcelPictureFormat imageFormat)
            throws IOException {
        return appendPicture(pictureStream, imageFormat, 0, 0);
    }

    /**
     * Appends a picture to the content of the current header or footer section. If width or
     * height of an image is not set, the size of an image read from the specified stream will be
     * automatically determined.
     * 
     * @param pictureStream
     *            The stream, which contains a picture.
     * @param imageFormat
     *            The format of a picture.
     * @param width
     *            The width of a picture.
     * @param height
     *            The height of a picture.
     */
    public HeaderFooterSection appendPicture(InputStream pictureStream, ExcelPictureFormat imageFormat, int width,
            int height) throws IOException {
        // The picture is stored before the content changes, so a null stream throws with the
        // content untouched. The appended &G is what keeps later setContent calls from discarding
        // the picture.
        HeaderFooterSection section = zzaInternal(new com.miretia.internal.core.zzb.zzj(pictureStream), imageFormat,
                width, height);
        setContent(getContent() + "&G");
        return section;
    }

    /**
     * A width or height of 0 means measure the image, and only the zero dimension is replaced. For
     * example, width 100 with height 0 keeps 100 and takes the image's height. A later call
     * replaces the stored picture.
     */
    public HeaderFooterSection zzaInternal(com.miretia.internal.core.zzb.zzj pictureStream, ExcelPictureFormat format,
            int width, int height) {
        if (pictureStream == null) {
            throw new NullPointerException("pictureStream");
        }

        if (width == 0 || height == 0) {
            try {
                Image image = ImageIO.read(pictureStream);

                width = (width == 0) ? image.getWidth(null) : width;
                height = (height == 0) ? image.getHeight(null) : height;
            } catch (IOException e) {
                // Read failures are rethrown unchecked, since this method declares no IOException.
                throw new RuntimeException("Exception while reading image from picture stream", e);
            }
        }

        picture = Optional.of(new zzaf(pictureStream, format, width, height));

        return this;
    }

    /**
     * Passes format, width and height out through the setters and returns the stream. Without a
     * picture, the values come from a fresh zzaf.
     */
    public com.miretia.internal.core.zzb.zzj zzaInternal(com.miretia.internal.core.zzad<ExcelPictureFormat> formatSetter,
            com.miretia.internal.core.zzad<Integer> widthSetter, com.miretia.internal.core.zzad<Integer> heightSetter) {
        zzaf df = zzcInternal() ? picture.get() : new zzaf();

        formatSetter.zzaInternal(df.zzbInternal());
        widthSetter.zzaInternal(df.zzcInternal());
        heightSetter.zzaInternal(df.zzdInternal());

        return df.zzaInternal();
    }
}
