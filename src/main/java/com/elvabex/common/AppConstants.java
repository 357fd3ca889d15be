/*
 * Shared preference file names, data keys and Wearable data-layer paths used to sync the watch
 * face config, plus a palette of theme colors.
 */
package com.elvabex.common;

public class AppConstants {

    public static final String PREFS_WEARABLE_CONFIG = "wearable_config";
    public static final String PREFS_COMPANION_CONFIG = "companion_config";
    public static final String DATA_KEY_CONFIG_TIMESTAMP = "timestamp";
    public static final String DATA_KEY_CONFIG_PREFS = "prefs";
    /**
     * Data-layer paths; the companion screen sends its config DataMap on the companion path.
     */
    public static final String DATA_PATH_CONFIG_UPDATE_WEARABLE = "/config_update/wearable";
    public static final String DATA_PATH_CONFIG_UPDATE_COMPANION = "/config_update/companion";

    /**
     * Sixteen entries; the config screens store a theme index from 0 to 15 for the chosen radio
     * button.
     */
    public static final int THEME_COLORS[] = {
            0xFF8BC53F,
            0xFF40EAD4,
            0xFFFF2C55,
            0xFF03BAEF,
            0xFFFFE74C,
            0xFFBFBFBF,
            0xFFFF9F1C,
            0xFF9156BD,
            0xFF21BF55,
            0xFFFDCA40,
            0xFFF45B68,
            0xFF2176FF,
            0xFF05D6A1,
            0xFFA87C4F,
            0xFFFC6E52,
            0xFF3DBFC4,
    };
}
