package com.miretia.spreadsheet.internal.openxml.zzb;

import java.util.Optional;

/**
 * Built-in id, outline level and original name that a parsed cell style name yields; the id and
 * level are empty for a name that is not built in.
 */
public class StyleNameInfo {
  final Optional<Integer> builtInId;
  final Optional<Integer> outlineLevel;
  final String name;

  /**
   * Initializes a new instance of the {@link StyleNameInfo} class.
   * @param builtInId The built-in identifier.
   * @param outlineLevel The outline level.
   * @param name The name.
   */
  public StyleNameInfo(Optional<Integer> builtInId, Optional<Integer> outlineLevel, String name)
  {
    // Values are stored as given, with no checks, so a null name or null Optional is kept as it
    // is.
    this.builtInId = builtInId;
    this.outlineLevel = outlineLevel;
    this.name = name;
  }

  /**
   * Gets the built-in identifier.
   */
  public Optional<Integer> zzaInternal() {
    return this.builtInId;
  }

  /**
   * Gets the outline level.
   */
  public Optional<Integer> outlineLevel() {
    return this.outlineLevel;
  }

  /**
   * Gets the name.
   */
  public String name() { return this.name; }
}
