package com.miretia.spreadsheet;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import javax.imageio.ImageIO;

import com.miretia.internal.core.zzh;
import com.miretia.internal.core.zzb.zzj;
import com.miretia.spreadsheet.internal.zzd.zzd;

/**
 * Represents a collection of {@link ExcelPicture} instances in an {@link ExcelWorksheet}.
 */
public final class ExcelPictureCollection extends ExcelDrawingCollectionImpl<ExcelPicture> {

    // Constructors.

    ExcelPictureCollection(ExcelWorksheet worksheet) {
        // The new collection belongs to the given worksheet and starts empty of copied items.
        super(worksheet);
    }

    /**
     * Builds this worksheet's collection from another collection, handing both to the base class.
     * The copying behaviour is the base class's.
     */
    ExcelPictureCollection(ExcelWorksheet worksheet, ExcelPictureCollection sourcePictureCollection) {
        super(worksheet, sourcePictureCollection);
    }

    /**
     * Adds a picture from a stream by specifying the picture <code>pictureFormat</code>, its top-left corner position specified by <code>left</code> and <code>top</code> relative to A1 cell
     * and <code>width</code> and <code>height</code> dimensions.
     *
     * @param pictureStream A stream of the image source.
     * @param pictureFormat A picture format when inserting from a stream.
     * @param left Horizontal offset relative to A1 cell, measured in <code>unit</code>.
     * @param top Vertical offset relative to A1 cell, measured in <code>unit</code>.
     * @param width Horizontal extent, measured in <code>unit</code>.
     * @param height Vertical extent, measured in <code>unit</code>.
     * @param unit A measurement unit of <code>left</code>, <code>top</code>, <code>width</code>, and <code>height</code> parameters.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.
     */
    public ExcelPicture add(InputStream pictureStream, ExcelPictureFormat pictureFormat, double left, double top, double width, double height, LengthUnit unit) throws IOException {
        // Stream input has no path, so the source is always EMBED and the path passed on is null.
        // The caller's stream is wrapped in a zzj before anything else happens.
        return addPicture(zzd.zzaInternal(new zzj(pictureStream), null, Optional.of(ExcelObjectSourceType.EMBED)), pictureFormat, left, top, width, height, unit);
    }

    /**
     * All absolute-offset overloads funnel through here. The picture is created from the source
     * and format first, then placed by the base class at left and top with width and height in the
     * given unit.
     */
    private ExcelPicture addPicture(zzd source, ExcelPictureFormat format, double left, double top, double width, double height, LengthUnit unit) {
        return (ExcelPicture) zzaInternal(ExcelPicture.createInternal(source, format), left, top, width, height, unit);
    }

    /**
     * Adds a picture from a file by specifying its <code>picturePath</code>, top-left corner position specified by <code>left</code> and <code>top</code> relative to A1 cell
     * and <code>width</code> and <code>height</code> dimensions.
     * The picture format is determined from <code>picturePath</code>.
     *
     * @param picturePath A path to an image file. The file must exist on disk.
     * @param left Horizontal offset relative to A1 cell, measured in <code>unit</code>.
     * @param top Vertical offset relative to A1 cell, measured in <code>unit</code>.
     * @param width Horizontal extent, measured in <code>unit</code>.
     * @param height Vertical extent, measured in <code>unit</code>.
     * @param unit A measurement unit of <code>left</code>, <code>top</code>, <code>width</code>, and <code>height</code> parameters.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.
     * 
     * An example below shows how to add a picture as an embedded object.
     *
     * <code>
     * sheet.getPictures().add("chart.png", 0F, 0F, 320F, 240F, LengthUnit.PIXEL);
     * </code>
     */
    public ExcelPicture add(String picturePath, double left, double top, double width, double height, LengthUnit unit) throws IOException {
        // Embedding is the default when no source type is given.
        return add(picturePath, left, top, width, height, unit, ExcelObjectSourceType.EMBED);
    }

    /**
     * Adds a picture from a file by specifying its <code>picturePath</code>, top-left corner position specified by <code>left</code> and <code>top</code> relative to A1 cell
     * and <code>width</code> and <code>height</code> dimensions.
     * When <paramref name="sourceType"/> is <see cref="ExcelObjectSourceType.LINK"/>, the specified file path must exist on disk for the entire duration of the <see cref="ExcelFile"/> instance, not only when calling this method.
     * The picture format is determined from <code>picturePath</code>.
     *
     * @param picturePath A path to an image file. The file must exist on disk.
     * @param left Horizontal offset relative to A1 cell, measured in <code>unit</code>.
     * @param top Vertical offset relative to A1 cell, measured in <code>unit</code>.
     * @param width Horizontal extent, measured in <code>unit</code>.
     * @param height Vertical extent, measured in <code>unit</code>.
     * @param unit A measurement unit of <code>left</code>, <code>top</code>, <code>width</code>, and <code>height</code> parameters.
     * @param sourceType The picture source type: <see cref="ExcelObjectSourceType.EMBED"/> or <see cref="ExcelObjectSourceType.LINK"/>.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.
     * <para></para>
     * An example below shows how to add a picture as an embedded object.<para></para>
     *
     * <code>
     * sheet.getPictures().add("chart.png", 0F, 0F, 320F, 240F, LengthUnit.PIXEL, ExcelObjectSourceType.EMBED);
     * </code>
     * <para></para>
     * An example below shows how to add a picture as a linked object.<para></para>
     *
     * <code>
     * sheet.getPictures().add("chart.png", 0F, 0F, 320F, 240F, LengthUnit.PIXEL, ExcelObjectSourceType.LINK);
     * </code>
     */
    public ExcelPicture add(String picturePath, double left, double top, double width, double height, LengthUnit unit, ExcelObjectSourceType sourceType) throws IOException {
        // With LINK no stream is opened, so only the path reaches zzd. Any other value, including
        // a null sourceType, opens the file and reads it now. Java evaluates arguments left to
        // right, so openStream runs before readFormat, and a missing file raises an IOException
        // before the format is derived. A null sourceType becomes an empty Optional rather than
        // EMBED.
        return addPicture(zzd.zzaInternal((sourceType != ExcelObjectSourceType.LINK) ? openStream(picturePath) : null, picturePath, Optional.ofNullable(sourceType)), readFormat(picturePath), left, top
                , width, height, unit);
    }

    /**
     * Adds a picture from a file by specifying its <code>picturePath</code>, a position specified by <code>left</code> and <code>top</code> relative to A1 cell
     * and a size as determined from the file content.
     * The picture format is determined from <code>picturePath</code>.
     *
     * @param picturePath A path to an image file. The file must exist on disk.
     * @param left Horizontal offset relative to A1 cell, measured in <code>unit</code>.
     * @param top Vertical offset relative to A1 cell, measured in <code>unit</code>.
     * @param unit A measurement unit of <code>left</code> and <code>top</code> parameters.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.
     *
     * An example below shows how to add a picture as an embedded object.
     *
     * <code>
     * sheet.getPictures().add("chart.png", 0F, 0F, LengthUnit.PIXEL);
     * </code>
     */
    public ExcelPicture add(String picturePath, double left, double top, LengthUnit unit) throws IOException {
        // The size comes from the file itself, with embedding as the default.
        return add(picturePath, left, top, unit, ExcelObjectSourceType.EMBED);
    }

    /**
     * Adds a picture from a file by specifying its <code>picturePath</code>, a position specified by <code>left</code> and <code>top</code> relative to A1 cell
     * and a size as determined from the file content.
     * When <paramref name="sourceType"/> is <see cref="ExcelObjectSourceType.LINK"/>, the specified file path must exist on disk for the entire duration of the <see cref="ExcelFile"/> instance, not only when calling this method.
     * The picture format is determined from <code>picturePath</code>.
     *
     * @param picturePath A path to an image file. The file must exist on disk.
     * @param left Horizontal offset relative to A1 cell, measured in <code>unit</code>.
     * @param top Vertical offset relative to A1 cell, measured in <code>unit</code>.
     * @param unit A measurement unit of <code>left</code> and <code>top</code> parameters.
     * @param sourceType The picture source type: <see cref="ExcelObjectSourceType.EMBED"/> or <see cref="ExcelObjectSourceType.LINK"/>.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.
     * <para></para>
     * An example below shows how to add a picture as an embedded object.<para></para>
     *
     * <code>
     * sheet.getPictures().add("chart.png", 0F, 0F, LengthUnit.PIXEL);
     * </code>
     * <para></para>
     * An example below shows how to add a picture as a linked object.<para></para>
     *
     * <code>
     * sheet.getPictures().add("chart.png", 0F, 0F, LengthUnit.PIXEL, ExcelObjectSourceType.LINK);
     * </code>
     */
    public ExcelPicture add(String picturePath, double left, double top, LengthUnit unit, ExcelObjectSourceType sourceType) throws IOException {
        // The file is opened even for LINK, because its pixel dimensions are needed to size the
        // picture. So a linked file must also be readable when this call is made.
        zzj stream = openStream(picturePath);
        ExcelPictureFormat format = readFormat(picturePath);
        // The width and height are expressed in the same unit as left and top, so all four values
        // passed below share one unit.
        zzh size = readSize(stream, unit);
        // The same zzj that supplied the dimensions becomes the picture source. A null sourceType
        // becomes an empty Optional here.
        return addPicture(zzd.zzaInternal(stream, picturePath, Optional.ofNullable(sourceType)), format, left, top, size.zzaInternal(), size.zzbInternal(), unit);
    }

    /**
     * Adds a picture from a stream by specifying the picture <code>pictureFormat</code>, its top-left corner position specified by <code>positionFrom</code>
     * and its size specified by <code>width</code> and <code>height</code>.
     *
     * @param pictureStream A stream of the image source.
     * @param pictureFormat A picture format when inserting from a stream.
     * @param positionFrom A top-left corner position.
     * @param width Horizontal extent, measured in <code>unit</code>.
     * @param height Vertical extent, measured in <code>unit</code>.
     * @param unit A measurement unit of <code>width</code> and <code>height</code> parameters.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.
     *
     * <para>An example below shows how to load a picture from stream in picture inserting.</para><para></para>
     *
     * <code>
     * BufferedImage bufferedImage = ImageIO.read(new File("chart.jpg"));
     * File inputFile = new File("chart.jpg");
     * ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
     * ImageIO.write(bufferedImage, "jpg", outputStream);
     * InputStream stream = new ByteArrayInputStream(outputStream.toByteArray());
     * worksheet.getPictures().add(stream, ExcelPictureFormat.JPEG, "F3", 256F, 160F, LengthUnit.PIXEL);
     * </code>
     */
    public ExcelPicture add(InputStream pictureStream, ExcelPictureFormat pictureFormat, AnchorCell positionFrom, double width, double height, LengthUnit unit) throws IOException {
        // As with the other stream overloads, the source is always EMBED and has no path.
        return addPicture(zzd.zzaInternal(new zzj(pictureStream), null, Optional.of(ExcelObjectSourceType.EMBED)), pictureFormat, positionFrom, width, height, unit);
    }

    /**
     * The single-anchor overloads place the top-left corner at an AnchorCell. Width and height are
     * then interpreted in unit.
     */
    private ExcelPicture addPicture(zzd source, ExcelPictureFormat format, AnchorCell positionFrom, double width, double height, LengthUnit unit) {
        return (ExcelPicture) zzaInternal(ExcelPicture.createInternal(source, format), positionFrom, width, height, unit);
    }

    /**
     * Adds a picture from a stream by specifying the picture <code>pictureFormat</code>, its top-left corner position specified by <code>positionFromCell</code>
     * and its size specified by <code>width</code> and <code>height</code>.
     *
     * @param pictureStream A stream of the image source.
     * @param pictureFormat A picture format when inserting from a stream.
     * @param positionFromCell A top-left corner position.
     * @param width Horizontal extent, measured in <code>unit</code>.
     * @param height Vertical extent, measured in <code>unit</code>.
     * @param unit A measurement unit of <code>width</code> and <code>height</code> parameters.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.
     *
     * <para>An example below shows how to load a picture from stream in picture inserting.</para><para></para>
     *
     * <code>
     * BufferedImage bufferedImage = ImageIO.read(new File("chart.jpg"));
     * File inputFile = new File("chart.jpg");
     * ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
     * ImageIO.write(bufferedImage, "jpg", outputStream);
     * InputStream stream = new ByteArrayInputStream(outputStream.toByteArray());
     * worksheet.getPictures().add(stream, ExcelPictureFormat.JPEG, "F3", 256F, 160F, LengthUnit.PIXEL);
     * </code>
     */
    public ExcelPicture add(InputStream pictureStream, ExcelPictureFormat pictureFormat, String positionFromCell, double width, double height, LengthUnit unit) throws IOException {
        // The cell name is passed through as text, and the base class resolves it.
        return addPicture(zzd.zzaInternal(new zzj(pictureStream), null, Optional.of(ExcelObjectSourceType.EMBED)), pictureFormat, positionFromCell, width, height, unit);
    }

    /**
     * Same as the AnchorCell form, but the top-left corner is given as a cell name.
     */
    private ExcelPicture addPicture(zzd source, ExcelPictureFormat format, String positionFromCell, double width, double height, LengthUnit unit) {
        return (ExcelPicture) zzaInternal(ExcelPicture.createInternal(source, format), positionFromCell, width, height, unit);
    }

    /**
     * Adds a picture from a file by specifying its <code>picturePath</code>, top-left corner position specified by <code>positionFrom</code>
     * and its size specified by <code>width</code> and <code>height</code>.
     * The picture format is determined from <code>picturePath</code>.
     *
     * @param picturePath A path to an image file, which must exist on disk.
     * @param positionFrom A top-left corner position.
     * @param width Horizontal extent, measured in <code>unit</code>.
     * @param height Vertical extent, measured in <code>unit</code>.
     * @param unit A measurement unit of <code>width</code> and <code>height</code> parameters.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.
     *
     * <para>An example below shows how to load a picture from file as an embedded object.</para><para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D6", 320F, 240F, LengthUnit.PIXEL);
     * </code>
     */
    public ExcelPicture add(String picturePath, AnchorCell positionFrom, double width, double height, LengthUnit unit) throws IOException {
        // Embedding is the default when no source type is given.
        return add(picturePath, positionFrom, width, height, unit, ExcelObjectSourceType.EMBED);
    }

    /**
     * Adds a picture from a file by specifying its <code>picturePath</code>, top-left corner position specified by <code>positionFrom</code>
     * and its size specified by <code>width</code> and <code>height</code>.
     * When <paramref name="sourceType"/> is <see cref="ExcelObjectSourceType.LINK"/>, the specified file path must exist on disk for the entire duration of the <see cref="ExcelFile"/> instance, not only when calling this method.
     * The picture format is determined from <code>picturePath</code>.
     *
     * @param picturePath A path to an image file, which must exist on disk.
     * @param positionFrom A top-left corner position.
     * @param width Horizontal extent, measured in <code>unit</code>.
     * @param height Vertical extent, measured in <code>unit</code>.
     * @param unit A measurement unit of <code>width</code> and <code>height</code> parameters.
     * @param sourceType The picture source type: <see cref="ExcelObjectSourceType.EMBED"/> or <see cref="ExcelObjectSourceType.LINK"/>.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.
     *
     * <para>An example below shows how to load a picture from file as an embedded object.</para><para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D6", 320F, 240F, LengthUnit.PIXEL, ExcelObjectSourceType.EMBED);
     * </code>
     * <para></para>
     * An example below shows how to load a picture from file as a linked object.<para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D6", 320F, 240F, LengthUnit.PIXEL, ExcelObjectSourceType.LINK);
     * </code>
     */
    public ExcelPicture add(String picturePath, AnchorCell positionFrom, double width, double height, LengthUnit unit, ExcelObjectSourceType sourceType) throws IOException {
        // Only LINK skips opening the file. The format is still read from the path in every case.
        return addPicture(zzd.zzaInternal((sourceType != ExcelObjectSourceType.LINK) ? openStream(picturePath) : null, picturePath, Optional.ofNullable(sourceType)), readFormat(picturePath), positionFrom, width, height
                , unit);
    }

    /**
     * Adds a picture from a file by specifying its <code>picturePath</code>, top-left corner position specified by <code>positionFromCell</code>
     * and its size specified by <code>width</code> and <code>height</code>.
     * The picture format is determined from <code>picturePath</code>.
     *
     * @param picturePath A path to an image file, which must exist on disk.
     * @param positionFromCell A top-left corner position.
     * @param width Horizontal extent, measured in <code>unit</code>.
     * @param height Vertical extent, measured in <code>unit</code>.
     * @param unit A measurement unit of <code>width</code> and <code>height</code> parameters.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.
     *
     * <para>An example below shows how to load a picture from file as an embedded object.</para><para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D6", 320F, 240F, LengthUnit.PIXEL);
     * </code>
     */
    public ExcelPicture add(String picturePath, String positionFromCell, double width, double height, LengthUnit unit) throws IOException {
        // Embedding is the default when no source type is given.
        return add(picturePath, positionFromCell, width, height, unit, ExcelObjectSourceType.EMBED);
    }

    /**
     * Adds a picture from a file by specifying its <code>picturePath</code>, top-left corner position specified by <code>positionFromCell</code>
     * and its size specified by <code>width</code> and <code>height</code>.
     * When <paramref name="sourceType"/> is <see cref="ExcelObjectSourceType.LINK"/>, the specified file path must exist on disk for the entire duration of the <see cref="ExcelFile"/> instance, not only when calling this method.
     * The picture format is determined from <code>picturePath</code>.
     *
     * @param picturePath A path to an image file, which must exist on disk.
     * @param positionFromCell A top-left corner position.
     * @param width Horizontal extent, measured in <code>unit</code>.
     * @param height Vertical extent, measured in <code>unit</code>.
     * @param unit A measurement unit of <code>width</code> and <code>height</code> parameters.
     * @param sourceType The picture source type: <see cref="ExcelObjectSourceType.EMBED"/> or <see cref="ExcelObjectSourceType.LINK"/>.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.
     *
     * <para>An example below shows how to load a picture from file as an embedded object.</para><para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D6", 320F, 240F, LengthUnit.PIXEL, ExcelObjectSourceType.EMBED);
     * </code>
     * <para></para>
     * An example below shows how to load a picture from file as a linked object.<para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D6", 320F, 240F, LengthUnit.PIXEL, ExcelObjectSourceType.LINK);
     * </code>
     */
    public ExcelPicture add(String picturePath, String positionFromCell, double width, double height, LengthUnit unit, ExcelObjectSourceType sourceType) throws IOException {
        // Only LINK skips opening the file. openStream runs before readFormat, so a missing file
        // fails first.
        return addPicture(zzd.zzaInternal((sourceType != ExcelObjectSourceType.LINK) ? openStream(picturePath) : null, picturePath, Optional.ofNullable(sourceType)), readFormat(picturePath), positionFromCell, width, height
                , unit);
    }

    /**
     * Adds a picture from a file by specifying its <code>picturePath</code>, top-left corner position specified by <code>positionFrom</code>
     * and dimensions specified in a picture source file.
     * The picture format is determined from <code>picturePath</code>.
     *
     * @param picturePath A path to an image file, which must exist on disk.
     * @param positionFrom A top-left corner position.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.
     *
     * <para>An example below shows how to load a picture from file as an embedded object.</para><para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D6");
     * </code>
     */
    public ExcelPicture add(String picturePath, AnchorCell positionFrom) throws IOException {
        // Embedding is the default, and the size comes from the file.
        return add(picturePath, positionFrom, ExcelObjectSourceType.EMBED);
    }

    /**
     * Adds a picture from a file by specifying its <code>picturePath</code>, top-left corner position specified by <code>positionFrom</code>
     * and dimensions specified in a picture source file.
     * When <paramref name="sourceType"/> is <see cref="ExcelObjectSourceType.LINK"/>, the specified file path must exist on disk for the entire duration of the <see cref="ExcelFile"/> instance, not only when calling this method.
     * The picture format is determined from <code>picturePath</code>.
     *
     * @param picturePath A path to an image file, which must exist on disk.
     * @param positionFrom A top-left corner position.
     * @param sourceType The picture source type: <see cref="ExcelObjectSourceType.EMBED"/> or <see cref="ExcelObjectSourceType.LINK"/>.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.
     *
     * <para>An example below shows how to load a picture from file as an embedded object.</para><para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D6", ExcelObjectSourceType.EMBED);
     * </code>
     * <para></para>
     * An example below shows how to load a picture from file as a linked object.<para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D6", ExcelObjectSourceType.LINK);
     * </code>
     */
    public ExcelPicture add(String picturePath, AnchorCell positionFrom, ExcelObjectSourceType sourceType) throws IOException {
        // The file is opened regardless of sourceType, because its dimensions are required to size
        // the picture.
        zzj stream = openStream(picturePath);
        ExcelPictureFormat format = readFormat(picturePath);
        // The dimensions are kept in pixels, and that same unit is passed on below, so no
        // conversion is lost between the two steps.
        zzh size = readSize(stream, LengthUnit.PIXEL);
        // Width and height are in pixels to match the PIXEL unit given with them.
        return addPicture(zzd.zzaInternal(stream, picturePath, Optional.ofNullable(sourceType)), format, positionFrom, size.zzaInternal(), size.zzbInternal(), LengthUnit.PIXEL);
    }

    /**
     * Adds a picture from a file by specifying its <code>picturePath</code>, top-left corner position specified by <code>positionFromCell</code>
     * and dimensions specified in a picture source file.
     * The picture format is determined from <code>picturePath</code>.
     *
     * @param picturePath A path to an image file, which must exist on disk.
     * @param positionFromCell A top-left corner position.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.
     *
     * <para>An example below shows how to load a picture from file as an embedded object.</para><para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D6");
     * </code>
     */
    public ExcelPicture add(String picturePath, String positionFromCell) throws IOException {
        // Embedding is the default, and the size comes from the file.
        return add(picturePath, positionFromCell, ExcelObjectSourceType.EMBED);
    }

    /**
     * Adds a picture from a file by specifying its <code>picturePath</code>, top-left corner position specified by <code>positionFromCell</code>
     * and dimensions specified in a picture source file.
     * When <paramref name="sourceType"/> is <see cref="ExcelObjectSourceType.LINK"/>, the specified file path must exist on disk for the entire duration of the <see cref="ExcelFile"/> instance, not only when calling this method.
     * The picture format is determined from <code>picturePath</code>.
     *
     * @param picturePath A path to an image file, which must exist on disk.
     * @param positionFromCell A top-left corner position.
     * @param sourceType The picture source type: <see cref="ExcelObjectSourceType.EMBED"/> or <see cref="ExcelObjectSourceType.LINK"/>.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.
     *
     * <para>An example below shows how to load a picture from file as an embedded object.</para><para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D6", ExcelObjectSourceType.EMBED);
     * </code>
     * <para></para>
     * An example below shows how to load a picture from file as a linked object.<para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D6", ExcelObjectSourceType.LINK);
     * </code>
     */
    public ExcelPicture add(String picturePath, String positionFromCell, ExcelObjectSourceType sourceType) throws IOException {
        // The file is opened regardless of sourceType, because its dimensions are required to size
        // the picture.
        zzj stream = openStream(picturePath);
        ExcelPictureFormat format = readFormat(picturePath);
        zzh size = readSize(stream, LengthUnit.PIXEL);
        // Width and height are in pixels to match the PIXEL unit given with them.
        return addPicture(zzd.zzaInternal(stream, picturePath, Optional.ofNullable(sourceType)), format, positionFromCell, size.zzaInternal(), size.zzbInternal(), LengthUnit.PIXEL);
    }

    /**
     * Adds a picture from a stream by specifying the picture <code>pictureFormat</code>, its top-left corner position specified by <code>positionFrom</code> 
     * and bottom-corner position specified by <code>positionTo</code>.
     *
     * @param pictureStream A stream of image data.
     * @param pictureFormat A picture format when inserting from a stream.
     * @param positionFrom A top-left corner position.
     * @param positionTo A bottom-corner position.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.<para></para>
     *
     * <para>An example below shows how to load a picture from stream in picture inserting.</para><para></para>
     *
     * <code>
     * BufferedImage bufferedImage = ImageIO.read(new File("chart.jpg"));
     * File inputFile = new File("chart.jpg");
     * ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
     * ImageIO.write(bufferedImage, "jpg", outputStream);
     * InputStream stream = new ByteArrayInputStream(outputStream.toByteArray());
     * worksheet.getPictures().add(stream, ExcelPictureFormat.JPEG, "D1", "M13");
     * </code>
     */
    public ExcelPicture add(InputStream pictureStream, ExcelPictureFormat pictureFormat, AnchorCell positionFrom, AnchorCell positionTo) throws IOException {
        // For two-anchor placement no size is passed, because the extent comes from the two
        // corners. The source is always EMBED with no path.
        return addPicture(zzd.zzaInternal(new zzj(pictureStream), null, Optional.of(ExcelObjectSourceType.EMBED)), pictureFormat, positionFrom, positionTo);
    }

    /**
     * The picture is created first, then stretched between positionFrom and positionTo by the base
     * class.
     */
    private ExcelPicture addPicture(zzd source, ExcelPictureFormat format, AnchorCell positionFrom, AnchorCell positionTo) {
        return (ExcelPicture) zzaInternal(ExcelPicture.createInternal(source, format), positionFrom, positionTo);
    }

    /**
     * Adds a picture from a stream by specifying the picture <code>pictureFormat</code>, its top-left corner position specified by <code>positionFromCell</code> 
     * and bottom-corner position specified by <code>positionToCell</code>.
     *
     * @param pictureStream A stream of image data.
     * @param pictureFormat A picture format when inserting from a stream.
     * @param positionFromCell A top-left corner position.
     * @param positionToCell A bottom-corner position.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.<para></para>
     *
     * <para>An example below shows how to load a picture from stream in picture inserting.</para><para></para>
     *
     * <code>
     * BufferedImage bufferedImage = ImageIO.read(new File("chart.jpg"));
     * File inputFile = new File("chart.jpg");
     * ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
     * ImageIO.write(bufferedImage, "jpg", outputStream);
     * InputStream stream = new ByteArrayInputStream(outputStream.toByteArray());
     * worksheet.getPictures().add(stream, ExcelPictureFormat.JPEG, "D1", "M13");
     * </code>
     */
    public ExcelPicture add(InputStream pictureStream, ExcelPictureFormat pictureFormat, String positionFromCell, String positionToCell) throws IOException {
        // Both corners are cell names, which the base class resolves.
        return addPicture(zzd.zzaInternal(new zzj(pictureStream), null, Optional.of(ExcelObjectSourceType.EMBED)), pictureFormat, positionFromCell, positionToCell);
    }

    /**
     * Same as the AnchorCell form, but both corners are given as cell names.
     */
    private ExcelPicture addPicture(zzd source, ExcelPictureFormat format, String positionFromCell, String positionToCell) {
        return (ExcelPicture) zzaInternal(ExcelPicture.createInternal(source, format), positionFromCell, positionToCell);
    }

    /**
     * Adds a picture from a file by specifying its <code>picturePath</code>, top-left corner position specified by <code>positionFrom</code> and 
     * bottom-corner position specified by <code>positionTo</code>.
     * The picture format is determined from <code>picturePath</code>.
     *
     * @param picturePath A path to an image file, which must exist on disk.
     * @param positionFrom A top-left corner position.
     * @param positionTo A bottom-corner position.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.<para></para>
     *
     * <para>An example below shows how to load a picture from file as an embedded object.</para><para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D1", "M13");
     * </code>
     */
    public ExcelPicture add(String picturePath, AnchorCell positionFrom, AnchorCell positionTo) throws IOException {
        // Embedding is the default when no source type is given.
        return add(picturePath, positionFrom, positionTo, ExcelObjectSourceType.EMBED);
    }

    /**
     * Adds a picture from a file by specifying its <code>picturePath</code>, top-left corner position specified by <code>positionFrom</code> and 
     * bottom-corner position specified by <code>positionTo</code>.
     * When <paramref name="sourceType"/> is <see cref="ExcelObjectSourceType.LINK"/>, the specified file path must exist on disk for the entire duration of the <see cref="ExcelFile"/> instance, not only when calling this method.
     * The picture format is determined from <code>picturePath</code>.
     *
     * @param picturePath A path to an image file, which must exist on disk.
     * @param positionFrom A top-left corner position.
     * @param positionTo A bottom-corner position.
     * @param sourceType The picture source type: <see cref="ExcelObjectSourceType.EMBED"/> or <see cref="ExcelObjectSourceType.LINK"/>.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.<para></para>
     *
     * <para>An example below shows how to load a picture from file as an embedded object.</para><para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D1", "M13", ExcelObjectSourceType.EMBED);
     * </code>
     * <para></para>
     * An example below shows how to load a picture from file as a linked object.<para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D1", "M13", ExcelObjectSourceType.LINK);
     * </code>
     */
    public ExcelPicture add(String picturePath, AnchorCell positionFrom, AnchorCell positionTo, ExcelObjectSourceType sourceType) throws IOException {
        // Only LINK skips reading the file. No dimensions are needed here, so unlike the
        // size-from-file overloads a linked file is not opened.
        return addPicture(zzd.zzaInternal((sourceType != ExcelObjectSourceType.LINK) ? openStream(picturePath) : null, picturePath, Optional.ofNullable(sourceType)), readFormat(picturePath), positionFrom, positionTo);
    }

    /**
     * Adds a picture from a file by specifying its <code>picturePath</code>, top-left corner position specified by <code>positionFromCell</code> and 
     * bottom-corner position specified by <code>positionToCell</code>.
     * The picture format is determined from <code>picturePath</code>.
     *
     * @param picturePath A path to an image file, which must exist on disk.
     * @param positionFromCell A top-left corner position.
     * @param positionToCell A bottom-corner position.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.<para></para>
     *
     * <para>An example below shows how to load a picture from file as an embedded object.</para><para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D1", "M13");
     * </code>
     */
    public ExcelPicture add(String picturePath, String positionFromCell, String positionToCell) throws IOException {
        // Embedding is the default when no source type is given.
        return add(picturePath, positionFromCell, positionToCell, ExcelObjectSourceType.EMBED);
    }

    /**
     * Adds a picture from a file by specifying its <code>picturePath</code>, top-left corner position specified by <code>positionFromCell</code> and 
     * bottom-corner position specified by <code>positionToCell</code>.
     * When <paramref name="sourceType"/> is <see cref="ExcelObjectSourceType.LINK"/>, the specified file path must exist on disk for the entire duration of the <see cref="ExcelFile"/> instance, not only when calling this method.
     * The picture format is determined from <code>picturePath</code>.
     *
     * @param picturePath A path to an image file, which must exist on disk.
     * @param positionFromCell A top-left corner position.
     * @param positionToCell A bottom-corner position.
     * @param sourceType The picture source type: <see cref="ExcelObjectSourceType.EMBED"/> or <see cref="ExcelObjectSourceType.LINK"/>.
     *
     * @return A new {@link ExcelPicture} instance representing a picture that was inserted.<para></para>
     *
     * <para>An example below shows how to load a picture from file as an embedded object.</para><para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D1", "M13", ExcelObjectSourceType.EMBED);
     * </code>
     * <para></para>
     * An example below shows how to load a picture from file as a linked object.<para></para>
     *
     * <code>
     * worksheet.getPictures().add("chart.jpg", "D1", "M13", ExcelObjectSourceType.LINK);
     * </code>
     */
    public ExcelPicture add(String picturePath, String positionFromCell, String positionToCell, ExcelObjectSourceType sourceType) throws IOException {
        // Only LINK skips reading the file. The format still comes from the path.
        return addPicture(zzd.zzaInternal((sourceType != ExcelObjectSourceType.LINK) ? openStream(picturePath) : null, picturePath, Optional.ofNullable(sourceType)), readFormat(picturePath), positionFromCell, positionToCell);
    }

    /**
     * The file is opened and closed inside this method, so the handle is released before the
     * method returns. Whatever zzj needs from the file has to be taken while it is being
     * constructed. Any path error, such as a missing file, surfaces here as an IOException.
     */
    private static zzj openStream(String path) throws IOException {
        // Try-with-resources closes the FileInputStream even when the zzj constructor throws.
        try (InputStream stream = new FileInputStream(path)) {
            return new zzj(stream);
        }
    }

    /**
     * The format is taken from the path alone, never from the file content. A file whose name does
     * not match its content is classified by its name.
     */
    private static ExcelPictureFormat readFormat(String path) {
        return ExcelPicture.getFormatFromPath(path, true);
    }

    // Reads the image dimensions in pixels and converts them to the requested unit.
    private static zzh readSize(zzj stream, LengthUnit unit) throws IOException {
        // This is called on the same zzj that the caller later passes to zzd. It runs before
        // ImageIO reads the image, and the caller's own use of the stream comes after this method
        // returns.
        stream.zzaInternal();
        // ImageIO.read chooses a decoder by the stream content, not by the path-based format from
        // readFormat.
        BufferedImage image = ImageIO.read(stream);
        return new zzh(LengthUnitConverter.convert(image.getWidth(), LengthUnit.PIXEL, unit), LengthUnitConverter.convert(image.getHeight(), LengthUnit.PIXEL, unit));
    }
}
