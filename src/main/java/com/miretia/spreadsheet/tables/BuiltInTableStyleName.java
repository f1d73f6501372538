package com.miretia.spreadsheet.tables;

import com.miretia.internal.core.zzf;

/**
 * Specifies the possible Built-in table style names.
 */
public enum BuiltInTableStyleName implements zzf
{
	/**
	 * No built-in style name.
	 */
	NONE("None"),
	/**
	 * Table style light 1 built-in style name.
	 */
	TABLE_STYLE_LIGHT_1("TableStyleLight1"),
	/**
	 * Table style light 2 built-in style name.
	 */
	TABLE_STYLE_LIGHT_2("TableStyleLight2"),
	/**
	 * Table style light 3 built-in style name.
	 */
	TABLE_STYLE_LIGHT_3("TableStyleLight3"),
	/**
	 * Table style light 4 built-in style name.
	 */
	TABLE_STYLE_LIGHT_4("TableStyleLight4"),
	/**
	 * Table style light 5 built-in style name.
	 */
	TABLE_STYLE_LIGHT_5("TableStyleLight5"),
	/**
	 * Table style light 6 built-in style name.
	 */
	TABLE_STYLE_LIGHT_6("TableStyleLight6"),
	/**
	 * Table style light 7 built-in style name.
	 */
	TABLE_STYLE_LIGHT_7("TableStyleLight7"),
	/**
	 * Table style light 8 built-in style name.
	 */
	TABLE_STYLE_LIGHT_8("TableStyleLight8"),
	/**
	 * Table style light 9 built-in style name.
	 */
	TABLE_STYLE_LIGHT_9("TableStyleLight9"),
	/**
	 * Table style light 10 built-in style name.
	 */
	TABLE_STYLE_LIGHT_10("TableStyleLight10"),
	/**
	 * Table style light 11 built-in style name.
	 */
	TABLE_STYLE_LIGHT_11("TableStyleLight11"),
	/**
	 * Table style light 12 built-in style name.
	 */
	TABLE_STYLE_LIGHT_12("TableStyleLight12"),
	/**
	 * Table style light 13 built-in style name.
	 */
	TABLE_STYLE_LIGHT_13("TableStyleLight13"),
	/**
	 * Table style light 14 built-in style name.
	 */
	TABLE_STYLE_LIGHT_14("TableStyleLight14"),
	/**
	 * Table style light 15 built-in style name.
	 */
	TABLE_STYLE_LIGHT_15("TableStyleLight15"),
	/**
	 * Table style light 16 built-in style name.
	 */
	TABLE_STYLE_LIGHT_16("TableStyleLight16"),
	/**
	 * Table style light 17 built-in style name.
	 */
	TABLE_STYLE_LIGHT_17("TableStyleLight17"),
	/**
	 * Table style light 18 built-in style name.
	 */
	TABLE_STYLE_LIGHT_18("TableStyleLight18"),
	/**
	 * Table style light 19 built-in style name.
	 */
	TABLE_STYLE_LIGHT_19("TableStyleLight19"),
	/**
	 * Table style light 20 built-in style name.
	 */
	TABLE_STYLE_LIGHT_20("TableStyleLight20"),
	/**
	 * Table style light 21 built-in style name.
	 */
	TABLE_STYLE_LIGHT_21("TableStyleLight21"),
	/**
	 * Table style medium 1 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_1("TableStyleMedium1"),
	/**
	 * Table style medium 2 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_2("TableStyleMedium2"),
	/**
	 * Table style medium 3 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_3("TableStyleMedium3"),
	/**
	 * Table style medium 4 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_4("TableStyleMedium4"),
	/**
	 * Table style medium 5 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_5("TableStyleMedium5"),
	/**
	 * Table style medium 6 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_6("TableStyleMedium6"),
	/**
	 * Table style medium 7 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_7("TableStyleMedium7"),
	/**
	 * Table style medium 8 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_8("TableStyleMedium8"),
	/**
	 * Table style medium 9 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_9("TableStyleMedium9"),
	/**
	 * Table style medium 10 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_10("TableStyleMedium10"),
	/**
	 * Table style medium 11 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_11("TableStyleMedium11"),
	/**
	 * Table style medium 12 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_12("TableStyleMedium12"),
	/**
	 * Table style medium 13 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_13("TableStyleMedium13"),
	/**
	 * Table style medium 14 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_14("TableStyleMedium14"),
	/**
	 * Table style medium 15 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_15("TableStyleMedium15"),
	/**
	 * Table style medium 16 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_16("TableStyleMedium16"),
	/**
	 * Table style medium 17 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_17("TableStyleMedium17"),
	/**
	 * Table style medium 18 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_18("TableStyleMedium18"),
	/**
	 * Table style medium 19 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_19("TableStyleMedium19"),
	/**
	 * Table style medium 20 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_20("TableStyleMedium20"),
	/**
	 * Table style medium 21 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_21("TableStyleMedium21"),
	/**
	 * Table style medium 22 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_22("TableStyleMedium22"),
	/**
	 * Table style medium 23 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_23("TableStyleMedium23"),
	/**
	 * Table style medium 24 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_24("TableStyleMedium24"),
	/**
	 * Table style medium 25 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_25("TableStyleMedium25"),
	/**
	 * Table style medium 26 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_26("TableStyleMedium26"),
	/**
	 * Table style medium 27 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_27("TableStyleMedium27"),
	/**
	 * Table style medium 28 built-in style name.
	 */
	TABLE_STYLE_MEDIUM_28("TableStyleMedium28"),
	/**
	 * Table style dark 1 built-in style name.
	 */
	TABLE_STYLE_DARK_1("TableStyleDark1"),
	/**
	 * Table style dark 2 built-in style name.
	 */
	TABLE_STYLE_DARK_2("TableStyleDark2"),
	/**
	 * Table style dark 3 built-in style name.
	 */
	TABLE_STYLE_DARK_3("TableStyleDark3"),
	/**
	 * Table style dark 4 built-in style name.
	 */
	TABLE_STYLE_DARK_4("TableStyleDark4"),
	/**
	 * Table style dark 5 built-in style name.
	 */
	TABLE_STYLE_DARK_5("TableStyleDark5"),
	/**
	 * Table style dark 6 built-in style name.
	 */
	TABLE_STYLE_DARK_6("TableStyleDark6"),
	/**
	 * Table style dark 7 built-in style name.
	 */
	TABLE_STYLE_DARK_7("TableStyleDark7"),
	/**
	 * Table style dark 8 built-in style name.
	 */
	TABLE_STYLE_DARK_8("TableStyleDark8"),
	/**
	 * Table style dark 9 built-in style name.
	 */
	TABLE_STYLE_DARK_9("TableStyleDark9"),
	/**
	 * Table style dark 10 built-in style name.
	 */
	TABLE_STYLE_DARK_10("TableStyleDark10"),
	/**
	 * Table style dark 11 built-in style name.
	 */
	TABLE_STYLE_DARK_11("TableStyleDark11");

	/**
	 * Holds the exact style name string for each constant, such as "TableStyleMedium9"; NONE holds
	 * "None" rather than an empty string, so callers get a non-empty name even when no built-in
	 * style applies.
	 */
	private String description;

	/**
	 * Enum constructors are implicitly private, so the set of names is fixed to the constants
	 * above, in declaration order: 21 light, 28 medium and 11 dark styles after NONE.
	 */
	BuiltInTableStyleName(String description)
	{
		this.description = description;
	}

	/**
	 * Returns built-in table style name description string.
	 *
	 * @return Built-in table style name description string
	 */
	@Override
	public String getDescription()
	{
		// Returns the text given to the constant, not the constant name, so TABLE_STYLE_LIGHT_1
		// yields "TableStyleLight1" while name() would give "TABLE_STYLE_LIGHT_1".
		return this.description;
	}
}
