package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.collections.zzl;
import com.miretia.internal.core.collections.zzm;
import com.miretia.spreadsheet.internal.styles.zzab;
import com.miretia.spreadsheet.internal.styles.zzal;
import com.miretia.spreadsheet.internal.styles.zzaq;
import com.miretia.spreadsheet.internal.styles.zzar;
import com.miretia.spreadsheet.internal.styles.zzas;
import com.miretia.spreadsheet.internal.styles.zzb;
import com.miretia.spreadsheet.internal.styles.zze;
import com.miretia.spreadsheet.internal.styles.zzi;
import com.miretia.spreadsheet.internal.styles.zzn;
import com.miretia.spreadsheet.internal.styles.zzt;
import com.miretia.spreadsheet.internal.styles.zzw;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

/**
 * Represents collection of all <see cref="CellStyle"/> objects in the Excel file.
 *
 * @see Style
 * @see BuiltInCellStyleName
 */
public final class CellStyleCollection implements Iterable<Style> {

	/**
	 * Style names are compared without regard to case, so "Good" and "good" count as the same
	 * style.
	 */
	private final zzl<String, Style> styles = new zzm<String, Style>(Style::getName
        , String.CASE_INSENSITIVE_ORDER
        , String.class, Style.class);
	
    /**
     * Holds styles only while they are removed: a style is put here on removal and taken out when
     * it is added back.
     */
    private final Map<String, Style> stylesByName = new TreeMap<String, Style>(String.CASE_INSENSITIVE_ORDER);

    // The workbook's default ('Normal') style.
    private Style normalStyle;
    // Interned reference to the default style.
    private zzi defaultRef;
    // Interned reference to a detached 'Normal' style, created lazily.
    private zzi normalRef;
    
    private zzab cache;
    public zzab zzaInternal() { return cache; }
    public void zzaInternal(zzab value) { cache = value; }

    private zzn settings;
    public zzn zzbInternal() { return settings; }
    public void zzaInternal(zzn value) { settings = value; }

    private List<zzi> styleRefs;
    public List<zzi> zzcInternal() { return styleRefs; }
    public void zzaInternal(List<zzi> value) { styleRefs = value; }

    private Object tag;
    public Object zzdInternal() { return tag; }
    public void zzaInternal(Object value) { tag = value; }
    
    private CellStyleCollection() {
    	this(null);
    }
    
    private CellStyleCollection(zzab cache) {
        // A null cache is replaced with a new one, so the cache is never null after construction.
        zzaInternal(cache != null ? cache : new zzab());
        zzaInternal(new zzn());
    }

    public static CellStyleCollection zzeInternal() {
    	return new CellStyleCollection();
    }
    
    public static CellStyleCollection zzbInternal(zzab cache) {
    	return new CellStyleCollection(cache);
    }

    public Style getNormal() {
    	assert normalStyle != null;
        return normalStyle;
    }

    public zzi zzfInternal() {
    	assert defaultRef != null;
    	return defaultRef;
    }


    public zzi zzgInternal() {
        // Builds a detached "Normal" style the first time it is needed, with empty sub-properties,
        // and keeps the interned reference to it for later calls.
        if (normalRef == null) {
            zzt font = new zzt();
            font.zzaInternal(new zzaq());

            zzi property = new zzi();
            property.zzaInternal(new zzal());
            property.zzbInternal(new zzb());
            property.zzaInternal(new zzw());
            property.zzbInternal(new zze());
            property.zzaInternal(font);
            property.zzaInternal(new zzas());

            Style normalStyle = Style.zzjInternal();
            normalStyle.setName("Normal");
            // The style's properties go through the cache before the style is attached to this
            // collection.
            normalStyle.zzaInternal(zzaInternal().zzaInternal(property));
            normalStyle.zzaInternal(this);

            property = new zzi();
            property.zzaInternal(normalStyle);
            normalRef = zzaInternal().zzaInternal(property);
        }
        return normalRef;
    }

    public Iterable<Style> zzhInternal() {
        return stylesByName.values();
    }

    /**
     * Gets the number of the styles in the collection.
     *
     * @return The number of the styles in the collection.
     */
    public int size() {
        return styles.size();
    }

	/**
	 * Checks whether style with specified name exists in the Excel file and returns it.
	 * If there is no suitable style in the Excel file, style is created.
	 * @param styleName The style name.
	 * @return The instance of <see cref="CellStyle"/> class.
	 * @throws IllegalArgumentException The <c>styleName</c> parameter is <c>null</c> or empty.
	 * @see #contains(String)
	 */
	public Style get(String styleName) {
		if (zzaw.zzaInternal(styleName)) {
			throw new IllegalArgumentException("styleName parameter cannot be null or empty.");
		}

		Style result;
		
	    // Looks the name up first and creates and adds a new style only when it is missing, so
	    // get() never returns null for a non-empty name.
	    if (!styles.zzfInternal(styleName)) {
			result = zzar.zzbInternal(styleName);
			zzaInternal(result);
		} else {
			result = styles.zzgInternal(styleName);
		}
	    
	    return result;
	}

	/**
	 * Checks whether specified built-in style exists in the Excel file and returns it.
	 * If there is no such style in the Excel file, it is created.
	 * @param builtinStyleName A <see cref="BuiltInCellStyleName"/> object.
	 * @return The instance of <see cref="CellStyle"/> class.
	 * @see #contains(String)
	 */
	public Style get(BuiltInCellStyleName builtinStyleName) {
		return get(zzar.zzbInternal(builtinStyleName));
	}

	/**
	 * Adds the specified cell style to the Excel file.
	 * @param style A <see cref="CellStyle"/> object to add to the Excel file.
	 * @throws NullPointerException The <c>style</c> parameter is <c>null</c>.
	 */
	public void zzaInternal(Style style) {
        if (style == null) {
        	throw new NullPointerException("style");
        }
        
        // A style can belong to only one collection.
        assert style.zzgInternal() == null : "Style is already contained in another workbook.";
        
        style.zzaInternal(this);

        // A removed style is not put back into the live list; it is only remembered by name.
        if (style.zzhInternal()) {
            if (style.zzlInternal()) {
                stylesByName.put(style.getName(), style);
            }
        }
        else {
    		styles.add(style);

            if (style.zzlInternal()) {
            	stylesByName.remove(style.getName());
            }
            
            // Adding the default style makes it the Normal style and rebuilds the default
            // reference from it.
            if (style.isDefault()) {
                this.normalStyle = style;

                zzi property = new zzi();
                property.zzaInternal(getNormal());
                defaultRef = zzaInternal().zzaInternal(property);
            }
        }
    }

    public void zziInternal() {
        zzaInternal(zzar.zzaInternal(BuiltInCellStyleName.NORMAL));
    }

	/**
	 * Removes all cell styles from the Excel file.
	 */
	public void zzjInternal() {
		styles.clear();
		stylesByName.clear();
				
		normalStyle = null;
		defaultRef = null;
		normalRef = null;
		
		// The cache's value read here is carried over into the new cache.
		int version = zzaInternal().zzaInternal();
		zzaInternal(new zzab());
		zzaInternal().zzaInternal(version);
		
		zzaInternal(new zzn());
		zzaInternal((List<zzi>)null);
		zzaInternal((Object)null);
	}

	public void zzaInternal(Style style, String newName) {
		styles.zzaInternal(style, newName);
	}

    public zzi zzaInternal(zzi property, boolean intern) {
        if (property == null) {
            return null;
        }
        
        // A reference to a style that belongs to another collection, or to no style, is copied and
        // pointed at the matching style in this one.
        if (property.zzpInternal() == null
			|| property.zzpInternal().zzgInternal() != this) {
            property = property.zztInternal();
            property.zzaInternal(resolveStyle(property.zzpInternal()));
        }
        
    	if (intern) {
        	property = zzaInternal().zzaInternal(property);
    	}
    	
        return property;
    }

    public zzi zzbInternal(zzi property, boolean intern) {
        if (property == null) {
            return null;
        }
        
		// Any reference that does not point at the detached Normal style is copied and repointed
		// at it.
		if (property.zzpInternal() == null
            || property.zzpInternal() != zzgInternal().zzpInternal()) {
            property = property.zztInternal();
            property.zzaInternal(zzgInternal().zzpInternal());
        }
        
        if (intern) {
        	property = zzaInternal().zzaInternal(property);
        }

        return property;
    }

    private Style resolveStyle(Style style) {
        if (style == null) {
            return getNormal();
        }

        // A style that already belongs to this collection is used as it is.
        if (style.zzgInternal() == this) {
            return style;
        }

        int i = 1;
        String name = style.getName();
        Optional<Style> builtinStyle = Optional.empty();
        while (true) {
            Style result = null;
            
            if (styles.zzfInternal(name)) {
                result = styles.zzgInternal(name);
            }
            else {
                builtinStyle = zzar.zzaInternal(name);
                if (builtinStyle.isPresent()) {
                    result = builtinStyle.get();
                }
            }

            if (result != null) {
                // A style with the same name is reused only when it matches the source; otherwise
                // a numbered name is tried, such as "Title 2" and then "Title 3".
                if (result.zzbInternal(style)) {
                    if (result.zzgInternal() == null) {
                        zzaInternal(result);
                    }
                    
                    return result;
                }
            }
            else {
                // The name is free, so the loop ends and a copy of the source is added under that
                // name.
                break;
            }

            name = style.getName() + " " + (++i);
        }

        Style result = Style.zzaInternal(name, style);
        zzaInternal(result);
        return result;
    }

	/**
	 * Adds a new cell style with specified name to the Excel file.
	 * @param styleName The style name.
	 * @return The instance of <see cref="CellStyle"/> class with the specified name.
	 * @throws IllegalArgumentException The <c>styleName</c> parameter is <c>null</c> or empty.
	 * @throws IllegalStateException <c>CellStyle</c> object with specified <c>styleName</c>
	 * already exists in the Excel file.
	 * @see #contains(String)
	 * @see #remove(String)
	 */
	public Style add(String styleName) {
		if (zzaw.zzaInternal(styleName)) {
			throw new IllegalArgumentException("Name parameter cannot be null or empty.");
		}

		if (styles.zzfInternal(styleName)) {
			throw new IllegalStateException(String.format(Locale.ROOT, "Style with name '%1$s' is already contained in the workbook.", styleName));
		}

		Style style = zzar.zzbInternal(styleName);
		zzaInternal(style);
		return style;
	}

	/**
	 * Removes the cell style with the specified name from the Excel file.
	 * @param name The name of the cell style to remove.
	 * @return <c>true</c> if style was successfully removed from the collection; otherwise, <c>false</c>.
	 * This method also returns <c>false</c> if the style was not found in the Excel file.
	 * @throws IllegalStateException <c>Normal</c> cell style cannot be removed from the Excel file.
	 * @see #contains(String)
	 * @see #add(String)
	 */
	public boolean remove(String name) {
		if (zzaw.zzaInternal(name)) {
			return false;
		}
		if (styles.zzfInternal(name)) {
			return remove(styles.zzgInternal(name));
		}
		return false;
	}

	/**
	 * Removes the cell style with the specified name from the Excel file.
	 * @param name The name of the cell style to remove.
	 * @return <c>true</c> if style was successfully removed from the collection; otherwise, <c>false</c>.
	 * This method also returns <c>false</c> if the style was not found in the Excel file.
	 * @throws IllegalStateException <c>Normal</c> cell style cannot be removed from the Excel file.
	 * @see #contains(String)
	 * @see #add(String)
	 */
	public boolean remove(BuiltInCellStyleName name) {
		return remove(zzar.zzbInternal(name));
	}

	public boolean remove(Style style) {
		if (style == null
			|| style.zzgInternal() != this
			|| style.zzhInternal()) {
			return false;
		}

		if (style.isDefault()) {
			throw new IllegalStateException("'Normal' style cannot be removed from the workbook.");
		}

		// Uses of the removed style are redirected to Normal before the style is marked as
		// removed.
		zzaInternal().zzaInternal(style, getNormal());
		style.zzaInternal(true);

	    if (style.zzlInternal()) {
	    	stylesByName.put(style.getName(), style);
	    }

		return styles.remove(style);
	}

	/**
	 * Gets a value indicating whether the Excel file contains a cell style with the specified name.
	 * @param styleName The name of the cell style.
	 * @return Value of <c>true</c> if the cell style with the specified name exists in the collection; otherwise, <c>false</c>.
	 */
	public boolean contains(String styleName) {
    	// A null name is looked up as an empty string.
    	return styles.zzfInternal(styleName != null ? styleName : "");
	}

	public boolean zzaInternal(String name) {
		return stylesByName.containsKey(name);
	}

	/**
     * Returns an enumerator that iterates through all <see cref="CellStyle"/> objects in the Excel file.
     * 
     * @return An enumerator that iterates through all <see cref="CellStyle"/> objects in the Excel file.
     */
	@Override
	public Iterator<Style> iterator() {
        return styles.iterator();
    }
	
}
