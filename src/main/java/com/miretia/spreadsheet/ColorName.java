/*
 * Gives each named spreadsheet color a display description and a prebuilt zzm color object,
 * created once per constant when the enum loads. Constants are declared in one of three forms (a
 * color type with a value, a theme index with an optional tint, or a 24-bit RGB number), and the
 * chained constructors reduce every form to the final five-argument constructor. Callers read the
 * results through getDescription and getColor; nothing else is computed after construction.
 */
package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.styles.ColorType;
import com.miretia.spreadsheet.internal.styles.ThemeColorIndex;
import com.miretia.internal.core.zzf;

/**
 * Defines a value that represents the color, a name and how that color corresponds to the theme.
 */
public enum ColorName implements zzf
{
	/**
	 * These two constants pass their ColorType directly with a value of 0 and no tint, so they
	 * carry neither a theme index nor an RGB number.
	 */
	EMPTY("Empty", ColorType.EMPTY, 0),
	AUTOMATIC("Automatic", ColorType.AUTO, 0),
	/**
	 * A theme constant without a tint argument gets a tint of 0 through the two-argument theme
	 * constructor.
	 */
	BACKGROUND_1("Background 1", ThemeColorIndex.BACKGROUND_1),	
	/**
	 * Every constant whose description says Darker passes a negative tint, and every one that says
	 * Lighter passes a positive tint; the base theme constant of each group has none.
	 */
	BACKGROUND_1_DARKER_5_PCT("Background 1, Darker 5%", ThemeColorIndex.BACKGROUND_1, -0.0499893185216834),
	BACKGROUND_1_DARKER_15_PCT("Background 1, Darker 15%", ThemeColorIndex.BACKGROUND_1, -0.1499984740745262),
	BACKGROUND_1_DARKER_25_PCT("Background 1, Darker 25%", ThemeColorIndex.BACKGROUND_1, -0.2499771111178930),
	BACKGROUND_1_DARKER_35_PCT("Background 1, Darker 35%", ThemeColorIndex.BACKGROUND_1, -0.3499862666707358),	
	BACKGROUND_1_DARKER_50_PCT("Background 1, Darker 50%", ThemeColorIndex.BACKGROUND_1, -0.4999847407452620),
	TEXT_1("Text 1", ThemeColorIndex.TEXT_1),
	TEXT_1_LIGHTER_50_PCT("Text 1, Lighter 50%", ThemeColorIndex.TEXT_1, 0.4999847407452620),
	TEXT_1_LIGHTER_35_PCT("Text 1, Lighter 35%", ThemeColorIndex.TEXT_1, 0.3499862666707358),	
	TEXT_1_LIGHTER_25_PCT("Text 1, Lighter 25%", ThemeColorIndex.TEXT_1, 0.2499771111178930),	
	TEXT_1_LIGHTER_15_PCT("Text 1, Lighter 15%", ThemeColorIndex.TEXT_1, 0.1499984740745262),	
	TEXT_1_LIGHTER_5_PCT("Text 1, Lighter 5%", ThemeColorIndex.TEXT_1, 0.0499893185216834),	
	BACKGROUND_2("Background 2", ThemeColorIndex.BACKGROUND_2),
	BACKGROUND_2_DARKER_10_PCT("Background 2, Darker 10%", ThemeColorIndex.BACKGROUND_2, -0.0999786370433668),
	BACKGROUND_2_DARKER_25_PCT("Background 2, Darker 25%", ThemeColorIndex.BACKGROUND_2, -0.2499771111178930),
	BACKGROUND_2_DARKER_50_PCT("Background 2, Darker 50%", ThemeColorIndex.BACKGROUND_2, -0.4999847407452620),
	BACKGROUND_2_DARKER_75_PCT("Background 2, Darker 75%", ThemeColorIndex.BACKGROUND_2, -0.7499923703726310),
	BACKGROUND_2_DARKER_90_PCT("Background 2, Darker 90%", ThemeColorIndex.BACKGROUND_2, -0.8999908444471572),
	TEXT_2("Text 2", ThemeColorIndex.TEXT_2),
	TEXT_2_LIGHTER_80_PCT("Text 2, Lighter 80%", ThemeColorIndex.TEXT_2, 0.7999816888943144),
	TEXT_2_LIGHTER_60_PCT("Text 2, Lighter 60%", ThemeColorIndex.TEXT_2, 0.5999938962981048),
	TEXT_2_LIGHTER_40_PCT("Text 2, Lighter 40%", ThemeColorIndex.TEXT_2, 0.3999755851924192),	
	TEXT_2_DARKER_25_PCT("Text 2, Darker 25%", ThemeColorIndex.TEXT_2, -0.2499771111178930),
	TEXT_2_DARKER_50_PCT("Text 2, Darker 50%", ThemeColorIndex.TEXT_2, -0.4999847407452620),	
	ACCENT_1("Accent 1", ThemeColorIndex.ACCENT_1),
	ACCENT_1_LIGHTER_80_PCT("Accent 1, Lighter 80%", ThemeColorIndex.ACCENT_1, 0.7999816888943144),
	ACCENT_1_LIGHTER_60_PCT("Accent 1, Lighter 60%", ThemeColorIndex.ACCENT_1, 0.5999938962981048),
	ACCENT_1_LIGHTER_40_PCT("Accent 1, Lighter 40%", ThemeColorIndex.ACCENT_1, 0.3999755851924192),	
	ACCENT_1_DARKER_25_PCT("Accent 1, Darker 25%", ThemeColorIndex.ACCENT_1, -0.2499771111178930),
	ACCENT_1_DARKER_50_PCT("Accent 1, Darker 50%", ThemeColorIndex.ACCENT_1, -0.4999847407452620),	
	ACCENT_2("Accent 2", ThemeColorIndex.ACCENT_2),
	ACCENT_2_LIGHTER_80_PCT("Accent 2, Lighter 80%", ThemeColorIndex.ACCENT_2, 0.7999816888943144),
	ACCENT_2_LIGHTER_60_PCT("Accent 2, Lighter 60%", ThemeColorIndex.ACCENT_2, 0.5999938962981048),
	ACCENT_2_LIGHTER_40_PCT("Accent 2, Lighter 40%", ThemeColorIndex.ACCENT_2, 0.3999755851924192),	
	ACCENT_2_DARKER_25_PCT("Accent 2, Darker 25%", ThemeColorIndex.ACCENT_2, -0.2499771111178930),
	ACCENT_2_DARKER_50_PCT("Accent 2, Darker 50%", ThemeColorIndex.ACCENT_2, -0.4999847407452620),	
	ACCENT_3("Accent 3", ThemeColorIndex.ACCENT_3),
	ACCENT_3_LIGHTER_80_PCT("Accent 3, Lighter 80%", ThemeColorIndex.ACCENT_3, 0.7999816888943144),
	ACCENT_3_LIGHTER_60_PCT("Accent 3, Lighter 60%", ThemeColorIndex.ACCENT_3, 0.5999938962981048),
	ACCENT_3_LIGHTER_40_PCT("Accent 3, Lighter 40%", ThemeColorIndex.ACCENT_3, 0.3999755851924192),	
	ACCENT_3_DARKER_25_PCT("Accent 3, Darker 25%", ThemeColorIndex.ACCENT_3, -0.2499771111178930),
	ACCENT_3_DARKER_50_PCT("Accent 3, Darker 50%", ThemeColorIndex.ACCENT_3, -0.4999847407452620),	
	ACCENT_4("Accent 4", ThemeColorIndex.ACCENT_4),
	ACCENT_4_LIGHTER_80_PCT("Accent 4, Lighter 80%", ThemeColorIndex.ACCENT_4, 0.7999816888943144),
	ACCENT_4_LIGHTER_60_PCT("Accent 4, Lighter 60%", ThemeColorIndex.ACCENT_4, 0.5999938962981048),
	ACCENT_4_LIGHTER_40_PCT("Accent 4, Lighter 40%", ThemeColorIndex.ACCENT_4, 0.3999755851924192),	
	ACCENT_4_DARKER_25_PCT("Accent 4, Darker 25%", ThemeColorIndex.ACCENT_4, -0.2499771111178930),
	ACCENT_4_DARKER_50_PCT("Accent 4, Darker 50%", ThemeColorIndex.ACCENT_4, -0.4999847407452620),
	ACCENT_5("Accent 5", ThemeColorIndex.ACCENT_5),
	ACCENT_5_LIGHTER_80_PCT("Accent 5, Lighter 80%", ThemeColorIndex.ACCENT_5, 0.7999816888943144),
	ACCENT_5_LIGHTER_60_PCT("Accent 5, Lighter 60%", ThemeColorIndex.ACCENT_5, 0.5999938962981048),
	ACCENT_5_LIGHTER_40_PCT("Accent 5, Lighter 40%", ThemeColorIndex.ACCENT_5, 0.3999755851924192),	
	ACCENT_5_DARKER_25_PCT("Accent 5, Darker 25%", ThemeColorIndex.ACCENT_5, -0.2499771111178930),
	ACCENT_5_DARKER_50_PCT("Accent 5, Darker 50%", ThemeColorIndex.ACCENT_5, -0.4999847407452620),
	ACCENT_6("Accent 6", ThemeColorIndex.ACCENT_6),
	ACCENT_6_LIGHTER_80_PCT("Accent 6, Lighter 80%", ThemeColorIndex.ACCENT_6, 0.7999816888943144),
	ACCENT_6_LIGHTER_60_PCT("Accent 6, Lighter 60%", ThemeColorIndex.ACCENT_6, 0.5999938962981048),
	ACCENT_6_LIGHTER_40_PCT("Accent 6, Lighter 40%", ThemeColorIndex.ACCENT_6, 0.3999755851924192),	
	ACCENT_6_DARKER_25_PCT("Accent 6, Darker 25%", ThemeColorIndex.ACCENT_6, -0.2499771111178930),
	ACCENT_6_DARKER_50_PCT("Accent 6, Darker 50%", ThemeColorIndex.ACCENT_6, -0.4999847407452620),
	/**
	 * RGB constants give only the low 24 bits; the RGB constructor fills in the high byte, so
	 * BLACK's 0x000000 is stored as 0xFF000000.
	 */
	BLACK("Black", 0x000000),
	WHITE("White", 0xFFFFFF),
	DARK_RED("Dark Red", 0xC00000),
	RED("Red", 0xFF0000),
	ORANGE("Orange", 0xFFC000),
	YELLOW("Yellow", 0xFFFF00),
	LIGHT_GREEN("Light Green", 0x92D050),
	GREEN("Green", 0x00B050),
	LIGHT_BLUE("Light Blue", 0x00B0F0),	
	BLUE("Blue", 0x0070C0),
	DARK_BLUE("Dark Blue", 0x002060),
	PURPLE("Purple", 0x7030A0);

	/**
	 * Display text shown exactly as passed in, such as "Accent 1, Lighter 80%".
	 */
	String description;
	/**
	 * Built once in the constructor, so every call to getColor for a constant hands back this same
	 * object.
	 */
	com.miretia.spreadsheet.internal.styles.zzm color;
	
	/**
	 * Delegates with a tint of 0, so BACKGROUND_1 and TEXT_1 are stored as theme colors with no
	 * tint.
	 */
	ColorName(String description, ThemeColorIndex themeIndex)
	{
		this(description, themeIndex, 0);		
	}
	
	/**
	 * Stores the theme index's integer value, not the enum itself, under ColorType.THEME; a null
	 * themeIndex would throw NullPointerException here while the enum class loads.
	 */
	ColorName(String description, ThemeColorIndex themeIndex, double tint) 
	{			
		this(description, ColorType.THEME, themeIndex.getValue(), tint);			
	}
	
	/**
	 * ORing with 0xFF000000 sets the high 8 bits whatever rgb holds, so RED's 0xFF0000 becomes
	 * 0xFFFF0000 and PURPLE's 0x7030A0 becomes 0xFF7030A0. The tint ends up 0 through the
	 * four-argument constructor.
	 */
	ColorName(String description, int rgb) 
	{
		this(description, ColorType.RGB, 0xFF000000 | rgb);
	}
	
	/**
	 * Used directly by EMPTY and AUTOMATIC and indirectly by the RGB constructor, all of which end
	 * up with a tint of 0.
	 */
	ColorName(String description, ColorType colorType, int value) 
	{			
		this(description, colorType, value, 0);			
	}

	/**
	 * The only constructor that assigns fields; all other constructors reach it through this(...)
	 * calls.
	 */
	ColorName(String description, ColorType colorType, int value, double tint) 
	{			
		this.description = description;
		// The type, value and tint passed in here are the only inputs to the color object, so two
		// constants built with the same three values, such as BACKGROUND_1_DARKER_25_PCT and
		// BACKGROUND_2_DARKER_25_PCT apart from their index, differ only in value.
		this.color = new com.miretia.spreadsheet.internal.styles.zzm(colorType, value, tint);			
	}

	public String getDescription()
	{
		return description;
	}

	/**
	 * Returns the field itself rather than a new object, so all callers share one instance per
	 * constant.
	 */
	public com.miretia.spreadsheet.internal.styles.zzm getColor()
	{
		return color;
	}
}
