/*
 * Preference keys under which SettingsActivity stores its two checkbox values.
 */
package pl.weldevo.bestxylophone;

public class Constants {
	public static final String USE_SI_NOT_TI = "useSiNotTi";
	public static final String DEFAULT_BABY_MODE = "defaultBabyMode";
	
}
