package com.miretia.internal.core;

/**
 * <div class="cs">
 * Used to describe classes in exception messages.
 * </div>
 * <div class="vb">
 * Used to describe classes in exception messages.
 * </div>
 */
public interface zzf {
	
	/**
	 * <div class="cs">
	 * Returns the class description in exception messages.
	 * </div>
	 * <div class="vb">
	 * Returns the class description in exception messages.
	 * </div>
	 * @return
	 * <div class="cs">
	 * Description of the class.
	 * </div>
	 * <div class="vb">
	 * Description of the class.
	 * </div>
	 */
	String getDescription();
}
