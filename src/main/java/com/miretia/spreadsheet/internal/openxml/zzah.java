/*
 * Gives the reader of a spreadsheet package access to its parts and keeps caches for one load.
 * zzaInternal(String, boolean) opens a part straight from the zzaq package or, when caching is on
 * and the caller does not ask for a decompressed stream, through a memory stream kept in
 * openStreams for reuse. openStream, the image lookups and getPartBytes first turn a relationship
 * id into a part path through a zzd. Image parts are resolved once per path into imagesByPath
 * together with their picture format, and marking one as referenced decides what
 * getReferencedImages returns. Part bytes are cached in partBytes, and close releases only the
 * streams held in openStreams.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzb.zzh;
import com.miretia.internal.core.zzb.zzj;
import com.miretia.internal.core.zzb.zzl;
import com.miretia.internal.openxml.io.packaging.zzd;
import com.miretia.internal.openxml.io.packaging.zze;
import com.miretia.internal.openxml.io.zza;
import com.miretia.spreadsheet.ExcelPicture;
import com.miretia.spreadsheet.ExcelPictureFormat;
import com.miretia.spreadsheet.internal.openxml.zzb.zzb;
import com.miretia.spreadsheet.internal.zzaq;
import com.miretia.spreadsheet.pivottables.PivotCache;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Function;

public final class zzah implements Closeable
{
	// Text assembled from separate letters.
	public static final String zzaInternal = com.miretia.spreadsheet.internal.zzaw.zzaInternal("T", "R", "I", "A", "L");
	private static final String IMAGE_FILE_FORMAT_START = "image/x-";
	/**
	 * Filled by getPartBytes with each part name it reads; the constructor replaces the instance
	 * created here.
	 */
	public HashSet<String> loadedPartNames = new HashSet<>();
	/**
	 * The pivot-related state below is only stored and handed out by this class. The constructor
	 * creates the maps and the list, while counter, random and sourceHandler keep their defaults
	 * until a setter runs.
	 */
	private Map<String, zzaj> cacheInfos;
	private ArrayList<zzal> pivotSources;
	private int counter;
	private Random random;
	private boolean cachingEnabled;
	private zzb sourceHandler;
	private Map<Integer, PivotCache> pivotCaches;

	public HashSet<String> zzaInternal()
	{
		return loadedPartNames;
	}

	@SuppressWarnings("WeakerAccess")
	public Map<String, zzaj> zzbInternal()
	{
		return cacheInfos;
	}

	private void setCacheInfos(Map<String, zzaj> value)
	{
		cacheInfos = value;
	}

	@SuppressWarnings("WeakerAccess")
	public ArrayList<zzal> zzcInternal()
	{
		return pivotSources;
	}

	private void setPivotSources(ArrayList<zzal> value)
	{
		pivotSources = value;
	}

	@SuppressWarnings("WeakerAccess")
	public int zzdInternal()
	{
		return counter;
	}

	@SuppressWarnings("WeakerAccess")
	public void zzaInternal(int value)
	{
		counter = value;
	}

	@SuppressWarnings("WeakerAccess")
	public Random zzeInternal()
	{
		return random;
	}

	@SuppressWarnings("WeakerAccess")
	public void zzaInternal(Random value)
	{
		random = value;
	}

	@SuppressWarnings("WeakerAccess")
	public boolean zzfInternal()
	{
		return cachingEnabled;
	}

	private void setCachingEnabled(boolean value)
	{
		cachingEnabled = value;
	}

	@SuppressWarnings("WeakerAccess")
	public zzb zzgInternal()
	{
		return sourceHandler;
	}

	@SuppressWarnings("WeakerAccess")
	public void setSourceHandler(zzb value)
	{
		sourceHandler = value;
	}

	@SuppressWarnings("WeakerAccess")
	public Map<Integer, PivotCache> zzhInternal()
	{
		return pivotCaches;
	}

	private void setPivotCaches(Map<Integer, PivotCache> value)
	{
		pivotCaches = value;
	}

	/**
	 * A null package is rejected at once; cachingEnabled later decides whether zzaInternal(String,
	 * boolean) reuses streams.
	 */
	public zzah(zzaq pkg, boolean cachingEnabled)
	{
		if (pkg == null)
		{
			throw new NullPointerException("package");
		}

		openPackage = pkg;

		this.setCachingEnabled(cachingEnabled);

		loadedPartNames = new HashSet<>();
		this.setCacheInfos(new HashMap<String, zzaj>());
		this.setPivotSources(new ArrayList<zzal>());
		this.setPivotCaches(new HashMap<Integer, PivotCache>());
	}

	/**
	 * Keys compare without regard to case, so paths differing only in letter case share one entry.
	 * A value is null when the part had no content type, and that null is cached as well.
	 */
	private final Map<String, ImageEntry> imagesByPath = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	/**
	 * Only images marked by zzaInternal(String, zzd) appear here, in the map's case-insensitive
	 * path order.
	 */
	public Iterable<Map.Entry<String, zzj>> getReferencedImages()
	{
		return filterImages(image -> image != null && image.isReferenced());
	}

	/**
	 * Includes every resolved image, referenced or not, and skips paths cached as null.
	 */
	public Map<String, zzj> getAllImageStreams()
	{
		return com.miretia.internal.core.collections.zzj.zzaInternal(filterImages(image -> image != null),
				Map.Entry::getKey, Map.Entry::getValue);
	}

	private zzaq openPackage;

	@SuppressWarnings("WeakerAccess")
	public com.miretia.internal.core.collections.zzs<Integer> getIndexes()
	{
		return indexes == null
				? null
				: new com.miretia.internal.core.collections.zzs<>(indexes);
	}

	private ArrayList<Integer> indexes;

	private boolean closed;
	/**
	 * Cache of whole part contents by part name; getPartBytes reads each part at most once.
	 */
	private final Map<String, byte[]> partBytes = new HashMap<>();
	/**
	 * Filled only on the caching path of zzaInternal(String, boolean); close() closes and clears
	 * these streams.
	 */
	private final HashMap<String, zza<zzj>> openStreams = new HashMap<>();

	public InputStream zzaInternal(String partName, boolean useDecompressedStream) throws IOException
	{
		InputStream stream;

		// A fresh package stream is opened on every call when caching is off or a decompressed
		// stream is requested, and that stream is not tracked here.
		if (useDecompressedStream || !this.zzfInternal())
		{
			stream = openPackage.zzcInternal(partName);
		}
		else
		{
			zza<zzj> memoryStream;

			// On the caching path, the first request wraps the package stream and stores it. A
			// repeat request returns the same stored object after calling zzaInternal() on its
			// inner zzj, so every caller of one part shares a single stream.
			if (!openStreams.containsKey(partName))
			{
				memoryStream = new zza<>(new zzj(openPackage.zzcInternal(partName)));
				openStreams.put(partName, memoryStream);
			}
			else
			{
				memoryStream = openStreams.get(partName);
				memoryStream.zzaInternal().zzaInternal();
			}
			stream = memoryStream;
		}

		return stream;
	}

	public InputStream openStream(String relId, zzd rels, boolean useDecompressedStream) throws IOException
	{
		// An unknown relationship id yields null instead of an exception.
		String relPath = rels.zzaInternal(relId);
		if (relPath == null)
			return null;

		return zzaInternal(relPath, useDecompressedStream);
	}

	public void zzaInternal(String partName)
	{
		// Removes the part's entry from the package map that zzdInternal(String) and getImageEntry
		// read for content types. After this, an image not yet cached resolves to null.
		openPackage.zzbInternal.remove(partName);
	}

	public static zze getPart(String partName, zzaq pkg) throws IOException
	{
		return pkg.zzbInternal(partName);
	}

	public zze zzbInternal(String partName) throws IOException
	{
		return getPart(partName, openPackage);
	}

	private Iterable<Map.Entry<String, zzj>> filterImages(Function<ImageEntry, Boolean> predicate)
	{
		// Entries come out in the case-insensitive key order of imagesByPath; the predicate sees
		// each cached value, null included.
		List<Map.Entry<String, zzj>> result = com.miretia.internal.core.collections.zzn.zzaInternal();
		for (Map.Entry<String, ImageEntry> entry : imagesByPath.entrySet())
			if (predicate.apply(entry.getValue()))
				result.add(new AbstractMap.SimpleEntry<>(entry.getKey(), entry.getValue().getStream()));

		return result;
	}

	private ImageEntry getImageEntry(String relId, zzd relations) throws IOException
	{
		assert relations.zzbInternal().equals(zzao.Image.zzeInternal()) : "Relationship is not for Image part.";

		String partName = relations.zzaInternal(relId);
		if (partName == null) // Image without relationship.
			return null;

		// containsKey is used instead of a null check so that a path cached as null is not
		// resolved again.
		if (imagesByPath.containsKey(partName))
			return imagesByPath.get(partName);

		ImageEntry image = null;
		String contentType = openPackage.zzbInternal.get(partName);
		if (contentType != null)
			image = new ImageEntry(new zzj(zzaInternal(partName, true)), resolveFormat(partName, contentType));
		imagesByPath.put(partName, image);

		return image;
	}

	private static ExcelPictureFormat resolveFormat(String partName, String contentType)
	{
		// Try using content type to resolve the format.
		String extension = null;
		// The "image/x-" prefix is tested first because it also starts with "image/":
		// "image/x-emf" gives ".emf", whereas the general branch would give ".x-emf". "image/png"
		// gives ".png".
		if (com.miretia.internal.core.zzaw.zzcInternal(contentType, IMAGE_FILE_FORMAT_START))
			extension = '.' + contentType.substring(IMAGE_FILE_FORMAT_START.length());
		else if (com.miretia.internal.core.zzaw.zzcInternal(contentType, "image/"))
			extension = '.' + contentType.substring("image/".length());

		// When the content type gives no known format, the part name's extension is tried next.
		Optional<ExcelPictureFormat> format = ExcelPicture.getFormatFromExtension(extension);
		if (format.isPresent())
			return format.get();

		// Fallback by using part name to resolve the format.
		return getFormatFromPath(partName);
	}

	public static ExcelPictureFormat getFormatFromPath(String partName)
	{
		// The extension comes from zzh.zzbInternal(partName); PNG is the last fallback when no
		// format matches.
		return ExcelPicture.getFormatFromExtension(zzh.zzbInternal(partName))
				.orElse(ExcelPictureFormat.PNG);
	}

	public zzj zzaInternal(String relId, zzd relations, zzad<ExcelPictureFormat> format) throws IOException
	{
		ImageEntry entry = getImageEntry(relId, relations);
		// The format holder is always written: JPEG when the relationship or content type is
		// missing (the method then returns null), otherwise the image's own format.
		format.zzaInternal(entry == null
				? ExcelPictureFormat.JPEG
				: entry.getFormat());

		return entry == null
				? null
				: entry.getStream();
	}

	public void zzaInternal(String relId, zzd relations) throws IOException
	{
		// A missing relationship or content type marks nothing.
		ImageEntry entry = getImageEntry(relId, relations);
		if (entry != null)
			entry.setReferenced(true);
	}

	public String zzdInternal(String partName)
	{
		// Returns null for a part that is absent from the package map or was removed by
		// zzaInternal(String).
		return openPackage.zzbInternal.get(partName);
	}

	public byte[] getPartBytes(String relId, zzd relations) throws IOException
	{
		// A null relations object or an unknown relationship id both give null.
		if (relations == null)
			return null;

		String partName = relations.zzaInternal(relId);
		if (partName == null)
			return null;

		byte[] value;
		// The cached array itself is returned, so every caller shares it and changes made by one
		// are seen by later callers.
		if (partBytes.containsKey(partName))
		{
			value = partBytes.get(partName);
		}
		else
		{
			// The part is read fully through the decompressed path and its stream is closed before
			// caching.
			try (InputStream inputStream = zzaInternal(partName, true))
			{
				value = zzl.zzbInternal(inputStream);
			}

			partBytes.put(partName, value);
			// Recording the name lets loadedPartNames report which parts were consumed.
			zzaInternal().add(partName);
		}

		return value;
	}

	public void zzbInternal(int index)
	{
		// Only positive values are stored; zero and negative indexes are ignored, and the list is
		// created on the first stored value.
		if (index > 0)
		{
			if (indexes == null)
			{
				indexes = new ArrayList<>();
			}

			indexes.add(index);
		}
	}

	@Override
	public void close()
	{
		// A second close does nothing. Streams from the non-caching path and the image streams are
		// not closed here.
		if (closed)
			return;

		// Close all opened streams.
		for (zza<zzj> stream : openStreams.values())
			stream.zzaInternal().close();
		openStreams.clear();

		closed = true;
	}
}
