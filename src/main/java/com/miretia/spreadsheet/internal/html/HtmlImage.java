package com.miretia.spreadsheet.internal.html;

import com.miretia.spreadsheet.ExcelDrawing;
import com.miretia.spreadsheet.ExcelPicture;
import com.miretia.spreadsheet.ExcelPictureFormat;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Represents an image extracted from a spreadsheet picture.
 */
public final class HtmlImage
{

	/**
	 * Gets the image data.
	 */
	private com.miretia.internal.core.zzb.zzj data;

	public com.miretia.internal.core.zzb.zzj getData()
	{
		return this.data;
	}

	private void setData(com.miretia.internal.core.zzb.zzj value)
	{
		this.data = value;
	}

	/**
	 * Gets the image name.
	 */
	private String name;

	public String getName()
	{
		return this.name;
	}

	private void setName(String value)
	{
		this.name = value;
	}

	/**
	 * Returns null for drawings that are not pictures, and for pictures in a non-browser format
	 * that ImageIO cannot decode; nothing is cached then. New names count the cache: with two
	 * images cached, the next starts "Image3".
	 */
	public static HtmlImage fromDrawing(ExcelDrawing drawing, Map<InputStream, HtmlImage> images) throws IOException
	{
		HtmlImage img = null;
		if (drawing instanceof ExcelPicture)
		{
			// Extract drawing by creating or getting cached image.
			ExcelPicture picture = (ExcelPicture)drawing;
			if (!images.containsKey(picture.openStream()))
			{
				com.miretia.internal.core.zzb.zzj data = picture.openStream();
				data.zzaInternal();

				// Create image as PNG, EMF, WMF and TIFF not recognized by web browsers.
				ExcelPictureFormat format = picture.getPictureFormat();
				// Other formats are re-encoded to PNG, so both the stored data and the name's
				// extension then reflect PNG.
				if (format != ExcelPictureFormat.PNG && 
					format != ExcelPictureFormat.JPEG && 
					format != ExcelPictureFormat.GIF)
				{
					// Set desired format to PNG.
					format = ExcelPictureFormat.PNG;

					// Save data as PNG.
					ByteArrayOutputStream stream = new ByteArrayOutputStream();

					// Read an Image into the BufferedImage.
					BufferedImage bufferedImage = ImageIO.read(data);
					if (bufferedImage == null)
					{
						// No image data in data parameter.
						// Hence, we can't make image out of data.
						return null;
					}
					else
					{
						// Writing the image to the stream in PNG format.
						ImageIO.write(bufferedImage, "png", stream);

						// Setting stream values to data.
						data = new com.miretia.internal.core.zzb.zzj(stream.toByteArray());
					}

				}

				// Cache result.
				images.put(data, img = new HtmlImage(data, "Image" + (images.size() + 1) + ExcelPicture.getExtension(format)));
			}
			else
			{
				// Try to reuse image from the cache.
				img = images.get(picture.openStream());
			}
		}

		return img;
	}

	private HtmlImage(com.miretia.internal.core.zzb.zzj data, String name)
	{
		setData(data);
		setName(name);
	}

	/**
	 * Returns the content type for this HTML image.
	 * 
	 * @return The content type.
	 */
	public String getContentType()
	{
		// Built from the image name alone.
		return "image/" + com.miretia.internal.core.zzb.zzh.zzaInternal(this.getName());
	}

}
