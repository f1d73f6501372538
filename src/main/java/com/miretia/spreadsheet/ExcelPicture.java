/*
 * Wraps a picture's data source with its format, an optional transparent color and the collection
 * that holds it. Every read goes through openStream, which asks the source for a stream through
 * zzfInternal on each call. Static helpers map paths, dotted extensions and image content to
 * ExcelPictureFormat values, and map formats back to extensions; the lenient helpers fall back to
 * PNG. A picture must have its collection set, through setCollection or zzaInternal, before delete
 * is called. Copies made by zzfInternal or clone share the source and format but start with no
 * collection and an empty transparent color.
 */
package com.miretia.spreadsheet;

import com.miretia.internal.core.RuntimeIOException;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzb.zzh;
import com.miretia.internal.core.zzb.zzj;
import com.miretia.spreadsheet.internal.zzd.zzd;
import com.miretia.spreadsheet.internal.zzv;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.Optional;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Represents a picture stored in a worksheet.
 */
public final class ExcelPicture extends ExcelDrawing {
    /**
     * Only this source is checked for null in the constructor and it is never reassigned; the
     * format is stored unchecked and may be null.
     */
    private final zzd pictureStream;

    private ExcelPictureCollection collection;
    private ExcelPictureFormat pictureFormat;
    private Optional<SpreadsheetColor> transparentColor = Optional.empty();

    public zzd getPictureSource() {
        return this.pictureStream;
    }

    public ExcelPictureCollection getCollection() {
        return this.collection;
    }

    public void setCollection(ExcelPictureCollection collection) {
        this.collection = collection;
    }

    /**
     * Gets the data stream of the picture.
     * @return The data stream of the picture.
     */
    public InputStream getPictureStream()  throws IOException {
        // Delegates to openStream, so each call asks the source for a stream again instead of
        // returning a cached one.
        return openStream();
    }

    public zzj openStream() throws IOException {
        return pictureStream.zzfInternal();
    }

    /**
     * Gets the format of the picture.
     */
    public ExcelPictureFormat getPictureFormat() {
        return pictureFormat;
    }

    /**
     * Gets the color interpreted as transparent in the picture.
     */
    public Optional<SpreadsheetColor> getTransparentColor() {
        return transparentColor;
    }

    /**
     * Sets the color interpreted as transparent in the picture.
     */
    public void setTransparentColor(Optional<SpreadsheetColor> transparentColor) {
        this.transparentColor = transparentColor;
    }

    private ExcelPicture(zzd pictureStream, ExcelPictureFormat pictureFormat) {
        if (pictureStream == null)
            throw new NullPointerException("pictureStream");

        this.pictureStream = pictureStream;

        this.pictureFormat = pictureFormat;
    }

    public static ExcelPicture createInternal(zzd pictureStream, ExcelPictureFormat pictureFormat) {
        return new ExcelPicture(pictureStream, pictureFormat);
    }

    @Override
    public zzv b_() {
        return getCollection();
    }

    @Override
    public void zzaInternal(zzv collection) {
        setCollection((ExcelPictureCollection)collection);
    }

    /**
     * Converts this {@link ExcelPicture} to the {@link java.awt.Image}.
     * @return the newly converted image.
     */
    public Image toImage() throws IOException {
        openStream().zzaInternal();

        return ImageIO.read(openStream());
    }

    /**
     * Removes the picture from the worksheet.
     */
    public void delete() {
        getCollection().remove(this);
    }

    public static ExcelPictureFormat detectFormat(InputStream imageStream)
    throws IOException {
        // Get format name and parse it.
        try (ImageInputStream stream = ImageIO.createImageInputStream(imageStream)) {

            // Only the first reader found is used. Its format name gets a dot prefix so the
            // extension table can be reused, and names not in that table fall back to PNG.
            Iterator iter = ImageIO.getImageReaders((Object)stream);
            if (!iter.hasNext()) {
                throw new IllegalArgumentException("Image Readers Not Found, " +
                "probably invalid/unsupported image format.");
            }

            ImageReader reader = (ImageReader)iter.next();
            String formatName = reader.getFormatName();

            Optional<ExcelPictureFormat> format =
                getFormatFromExtension("." + formatName);

            return format.orElse(ExcelPictureFormat.PNG);
        }
    }

    public static ExcelPictureFormat getFormatFromPath(String path, boolean throwExceptionIfFormatNotParsed) {
        // The dot is added because getFormatFromExtension only matches dotted keys such as ".PNG".
        String extension = '.' + zzh.zzaInternal(path);

        Optional<ExcelPictureFormat> format =
                getFormatFromExtension(extension);

        // When the format is not found and throwing is disabled, PNG is returned instead of an
        // empty result.
        if (!format.isPresent()) {
            if (throwExceptionIfFormatNotParsed)
                throw new IllegalArgumentException("PICTURE path either " +
                "doesn't contain extension or extension is not supported.");

            return ExcelPictureFormat.PNG;
        }

        return format.get();
    }

    public static Optional<ExcelPictureFormat> tryGetFormatFromPath(String path) {
        String extension = zzh.zzbInternal(path);
        return getFormatFromExtension(extension);
    }

    public static Optional<ExcelPictureFormat> getFormatFromExtension(String extension) {
        if (zzaw.zzaInternal(extension))
                return Optional.empty();

        // Upper-casing with Locale.ROOT makes the match case-insensitive in every default locale,
        // so ".Jpg" becomes ".JPG" and maps to JPEG. Both ".jpg" and ".jpeg" give JPEG, and both
        // ".tif" and ".tiff" give TIFF.
        switch (extension.toUpperCase(Locale.ROOT)) {
            case ".JPG":
            case ".JPEG": return Optional.of(ExcelPictureFormat.JPEG);
            case ".GIF": return Optional.of(ExcelPictureFormat.GIF);
            case ".PNG": return Optional.of(ExcelPictureFormat.PNG);
            case ".TIF":
            case ".TIFF": return Optional.of(ExcelPictureFormat.TIFF);
            case ".EMF": return Optional.of(ExcelPictureFormat.EMF);
            case ".WMF": return Optional.of(ExcelPictureFormat.WMF);
            case ".EXIF": return Optional.of(ExcelPictureFormat.EXIF);
            case ".ICO": return Optional.of(ExcelPictureFormat.ICO);
            case ".BMP": return Optional.of(ExcelPictureFormat.BMP);
        }

        return Optional.empty();
    }

    /**
     * Always returns the long form, so ".jpg" maps to JPEG and back to ".jpeg". A null format
     * makes the enum switch throw NullPointerException.
     */
    public static String getExtension(ExcelPictureFormat format) {
        switch (format) {
            case JPEG: return ".jpeg";
            case GIF: return ".gif";
            case PNG: return ".png";
            case TIFF: return ".tiff";
            case EMF: return ".emf";
            case WMF: return ".wmf";
            case EXIF: return ".exif";
            case ICO: return ".ico";
            case BMP: return ".bmp";
        }

        throw new IllegalStateException("Unknown picture format.");
    }

    /**
     * Sets the position mode of the object.
     *
     * @param mode The position mode of the object.
     * @return This worksheet drawing object instance for cascading.
     */
    public ExcelPicture withPositioningMode(final PositioningMode mode) {
        // Returns this picture so that calls can be chained.
        this.getPosition().setMode(mode);
        return this;
    }

    @Override
    public zzv zzaInternal(final ExcelWorksheet worksheet) {
        // A worksheet's picture collection is the collection this drawing type belongs to.
        return worksheet.getPictures();
    }

    @Override
    public ExcelDrawing zzfInternal()
    {
        // Builds a new picture over the same source object rather than copying the data. The copy
        // gets no collection and an empty transparent color.
        return createInternal(this.getPictureSource(), this.getPictureFormat());
    }

    @Override
    public String toString() {
        try {
            // The kB figure uses integer division of the value from zzbInternal, so 2500 gives 2
            // and anything below 1024 gives 0. The root locale keeps the output format stable
            // across default locales.
            return String.format(Locale.ROOT, "%1$s kB %2$s, %3$s",
            openStream().zzbInternal() / 1024,
            getPictureFormat(),
            getPosition());
        } catch (IOException ex) {
            // toString cannot throw a checked exception, so the IOException is wrapped in an
            // unchecked one.
            throw new RuntimeIOException(ex);
        }
    }

    @Override
    public String zzgInternal() {
        return "Picture";
    }

    @Override
    public zzv zzdInternal() {
        return getCollection();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to zzfInternal instead of Object.clone, so no field is copied beyond the
        // source and format.
        return zzfInternal();
    }
}
