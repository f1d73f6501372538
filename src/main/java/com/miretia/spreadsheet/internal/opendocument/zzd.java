package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.SpreadsheetException;

/**
 * Base class for parsing and packaging classes.
 */

public abstract class zzd
{
	/// <summary>Relative path to the manifest file within the package.</summary>
	public static final String MANIFEST_PATH = "/META-INF/manifest.xml";

	/// <summary>Namespace for the manifest elements (as specified in the manifest).</summary>
	public static final String MANIFEST_NS = zzd.NS_PREFIX + "manifest:1.0";

	/// <summary>Prefix of the namespaces used within the OpenDocument XML files.</summary>
	public static final String NS_PREFIX = "urn:oasis:names:tc:opendocument:xmlns:";

	/// <summary>Namespace for the metadata elements.</summary>
	protected static final String META_NS = NS_PREFIX + "meta:1.0";

	/// <summary>Mimetype for the spreadsheet service type.</summary>
	public static final String MIME_TYPE_SPREADSHEET = "application/vnd.oasis.opendocument.spreadsheet";

	/// <summary>Relative path to the root directory within the package.</summary>
	public static final String ROOT_PATH = "/";

	/// <summary>Relative path to the content file within the package.</summary>
	public static final String CONTENT_PATH = "/content.xml";

	/// <summary>Relative path to the styles file within the package.</summary>
	public static final String STYLES_PATH = "/styles.xml";

	/// <summary>Relative path to the settings file within the package.</summary>
	public static final String SETTINGS_PATH = "/settings.xml";

	/// <summary>Relative path to the meta file within the package.</summary>
	public static final String META_PATH = "/meta.xml";

	/// <summary>Relative path to the mimetype file within the package.</summary>
	public static final String MIMETYPE_PATH = "/mimetype";

	/// <summary>Mapping from paper format ID to width and height in mm.</summary>
	protected static int[][] zzlInternal = new int[][] {
            new int[] { 216, 279, 1 },  // Letter
            new int[] { 297, 420, 8 },  // A3
            new int[] { 210, 297, 9 },  // A4
            new int[] { 148, 210, 11 }  // A5
	};

	/// <summary>Returns the Excel file providing the data for serialization.</summary>
	protected abstract ExcelFile zzaInternal();

	/**
	 * Created on first use by getContext and then reused for the life of this object.
	 */
	private zzb context;

	/// <summary>Returns the context for serialization.</summary>
	protected final zzb zzbInternal()
	{
		// Lazy creation is not synchronized, so concurrent first calls may each build a context.
		if (this.context == null)
		{
			// zzaInternal() is abstract, so the subclass's document is read here on the first
			// call, not at construction.
			this.context = new zzb(this.zzaInternal());
		}
		return this.context;
	}

	/// <summary>Returns corresponding family name attribute value for style families.</summary>
	protected static String zzaInternal(StyleFamily family)
	{
	    // Inverse of fromFamilyName; every family except UNKNOWN maps to its attribute value, and
	    // UNKNOWN throws.
	    switch (family)
	    {
	    // These strings must stay in step with the reverse mapping below, or a family that is
	    // written would read back as UNKNOWN.
	    case TABLE:
	        return "table";
	    case TABLE_COLUMN:
	        return "table-column";
	    case TABLE_ROW:
	        return "table-row";
	    case TABLE_CELL:
	        return "table-cell";
	    case TEXT:
	        return "text";
	    default:
	        throw new SpreadsheetException("Error: Unknown style family type!");
	    }
	}

	/// <summary>Returns corresponding family ID for style family names.</summary>
	protected static StyleFamily zzaInternal(String value)
	{
		// Unrecognised names map to UNKNOWN rather than throwing, so reading tolerates families it
		// does not handle.
		switch (value)
		{
		// A switch on a String calls hashCode on the value, so a null value throws
		// NullPointerException instead of giving UNKNOWN.
		case "table":
			return StyleFamily.TABLE;
		case "table-column":
			return StyleFamily.TABLE_COLUMN;
		case "table-row":
			return StyleFamily.TABLE_ROW;
		case "table-cell":
			return StyleFamily.TABLE_CELL;
		case "text":
			return StyleFamily.TEXT;
		default:
			return StyleFamily.UNKNOWN;
		}
	}
}
