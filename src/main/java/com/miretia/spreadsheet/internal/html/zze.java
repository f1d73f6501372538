package com.miretia.spreadsheet.internal.html;

import com.miretia.internal.core.FormatException;
import com.miretia.internal.core.zzbf;
import com.miretia.spreadsheet.ExcelObjectSourceType;
import com.miretia.spreadsheet.ExcelPicture;
import com.miretia.spreadsheet.ExcelPictureFormat;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves external images from their path. In case of local path it will use base URI to resolve images, in case of remote URI it uses remote URI as absolute path.
 */
public final class zze
{

	private static final String FORMAT_GROUP_NAME = "ImageFormatGroup";
	private static final String DATA_GROUP_NAME = "ImageDataGroup";
	/**
	 * The pattern is used with matches(), so the whole trimmed source must be the data URI. The
	 * format group takes word characters only; for example, "data:image/png;base64,..." gives
	 * "png".
	 */
	private static final Pattern DATA_URI_PATTERN = Pattern.compile("data:image/(?<" + FORMAT_GROUP_NAME + ">[\\w]+);base64,(?<" + DATA_GROUP_NAME + ">.*$)", Pattern.CASE_INSENSITIVE);

	/**
	 * The base URI for resolving relative paths.
	 */
	private URI baseUri;
	private final Map<URI, ExcelPicture> pictureCache = new HashMap<URI, ExcelPicture>();

	/**
	 * Creates instance of the resolver using base directory for relative paths.
	 *
	 * @param baseFsPath The base file system path for resolving relative images.
	 */
	public zze(String baseFsPath)
	{
		this(com.miretia.internal.html.zzu.zzaInternal(baseFsPath));
	}

	/**
	 * Creates instance of the resolver using base URL for relative paths.
	 *
	 * @param baseUri The base remote URI for relative paths.
	 */
	public zze(URI baseUri)
	{
		this.baseUri = baseUri;
	}

	/**
	 * Loads a picture from specified source.
	 *
	 * @param source The remote URI or local file system path to resolve.
	 * @return The resolved picture, or null if it can't be resolved.
	 */
	public ExcelPicture zzaInternal(String source) throws IOException
	{
		ExcelPicture picture;

		// The source must not be null, because trim is called before any check.
		source = source.trim();

		Matcher matcher = DATA_URI_PATTERN.matcher(source);
		// Then we are dealing with embedded base64 image and image source is the group.
		if (matcher.matches())
		{
			picture = fromDataUri(matcher);
		}
		// Load the image from uri and cache it if necessary.
		else
		{
			picture = fromUri(source);
		}

		return picture;
	}

	/**
	 * Bad base64 or an unknown format gives null rather than an exception. Data URI pictures are
	 * never put in the cache.
	 */
	private static ExcelPicture fromDataUri(Matcher matcher)
	{
		String formatGroup = matcher.group(FORMAT_GROUP_NAME);
		String dataGroup = matcher.group(DATA_GROUP_NAME);

		// The format is looked up as an extension, so "png" is passed as ".png".
		Optional<ExcelPictureFormat> pictureFormatOptional = ExcelPicture.getFormatFromExtension("." + formatGroup);

		com.miretia.internal.core.zzb.zzj inputStream;
		try
		{
			inputStream = new com.miretia.internal.core.zzb.zzj(
				Base64.getDecoder().decode(
					com.miretia.internal.html.zzu.zzkInternal(dataGroup)));
		}
		catch (IllegalArgumentException ex)
		{
			// Don't throw exception, just set input stream to null.
			inputStream = null;
		}

		ExcelPicture image;

		if ((inputStream == null) || !pictureFormatOptional.isPresent())
		{
			image = null;
		}
		else
		{
			image = ExcelPicture.createInternal(
				com.miretia.spreadsheet.internal.zzd.zzd.zzaInternal(
					inputStream,
					null,
					Optional.of(ExcelObjectSourceType.EMBED)),
				pictureFormatOptional.get()
				);
		}

		return image;
	}

	private ExcelPicture fromUri(String source) throws IOException
	{
		URI imagePath = toUri(source);
		if (imagePath == null)
		{
			return null;
		}

		ExcelPicture picture;
		// Only URIs that pass one of the two zzbf tests are loaded; any other URI gives null. The
		// cache is keyed by the resolved URI, so different source texts that resolve to the same
		// URI share one picture.
		if (zzbf.zzaInternal(imagePath) || zzbf.zzcInternal(imagePath))
		{
			// Check if image is already in cache.
			if (!pictureCache.containsKey(imagePath))
			{
				com.miretia.internal.core.zzb.zzj inputStream = new com.miretia.internal.core.zzb.zzj(com.miretia.internal.core.zzb.zzl.zzaInternal(imagePath));

				// Determine and add image type to cache.
				ExcelPictureFormat pictureFormat;

				// The format is taken from the source text, not the resolved URI. Content
				// detection is used only when the text has no recognised extension.
				Optional<ExcelPictureFormat> pictureFormatOptional = ExcelPicture.tryGetFormatFromPath(source);
				if (!pictureFormatOptional.isPresent())
				{
					// If picture format can't be obtained from extension, then try to determine the picture format from image data.
					pictureFormat = ExcelPicture.detectFormat(inputStream);
				}
				else
				{
					pictureFormat = pictureFormatOptional.get();
				}

				pictureCache.put(imagePath, picture = ExcelPicture.createInternal(
					com.miretia.spreadsheet.internal.zzd.zzd.zzaInternal(
						inputStream,
						null,
						Optional.of(ExcelObjectSourceType.EMBED)),
					pictureFormat));
			}
			else
			{
				picture = pictureCache.get(imagePath);
			}
		}
		else
		{
			picture = null;
		}

		return picture;
	}

	private URI toUri(String source)
	{
		if (source == null)
		{
			return null;
		}

		// With a base URI, every source is resolved against it. For a file base whose result is a
		// file URI, the result is rebuilt from the zzbf prefix plus the raw path.
		if (baseUri != null)
		{
			try
			{
				// A file URI loses its empty authority ("file:///") on resolve: the prefix is put back.
				return zzbf.zzaInternal(baseUri) && "file".equalsIgnoreCase(baseUri.resolve(source).getScheme()) ? new URI(zzbf.zzaInternal + baseUri.resolve(source).getRawPath()) : new URI(baseUri.toString()).resolve(source);
			}
			catch (URISyntaxException ignore)
			{
			}
		}
		else
		{
			// Without a base URI, only absolute URIs are returned directly. Relative text falls
			// through to the file path form below.
			try
			{
				URI uri = new URI(source);
				if (uri.isAbsolute())
				{
					return uri;
				}
			}
			catch (URISyntaxException ignore)
			{
			}
		}

		// This is the last resort, reading the source as a file system path. A failure here is
		// thrown as FormatException instead of returning null.
		try
		{
			return new URI(zzbf.zzaInternal + com.miretia.internal.core.zzb.zzh.zzcInternal(source));
		}
		catch (URISyntaxException ignore)
		{
			throw new FormatException("Invalid path: " + source, ignore);
		}
	}

}
