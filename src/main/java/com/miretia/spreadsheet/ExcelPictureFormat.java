package com.miretia.spreadsheet;

/**
 * Represents the picture format.<para></para>
 */
public enum ExcelPictureFormat {
    /**
     * JPEG format.
     */
    JPEG,
    /**
     * PNG format.
     */
    PNG,
    /**
     * TIFF image format.
     */
    TIFF,
    /**
     * GIF format.
     */
    GIF,
    /**
     * Enhanced Metafile format.
     */
    EMF,
    /**
     * Windows Metafile format.
     */
    WMF,
    /**
     * BMP (DIB) format.
     */
    BMP,
    /**
     * EXIF format.
     */
    EXIF,
    /**
     * ICO format.
     */
    ICO,
}
