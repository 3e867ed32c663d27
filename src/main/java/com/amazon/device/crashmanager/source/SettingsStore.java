package com.amazon.device.crashmanager.source;

/**
 * Public interface for the SettingsStore.
 *
 */
public interface SettingsStore {

    /* Keys of the settings stored on the device. */
    public enum SettingsKey {
        DROPBOX_TIME_INDEX_KEY,
        MAP_BUILD_INDEX_KEY,
        RAMDUMP_TIME_INDEX_KEY,
        VERSION_NUMBER,
        DEDUPE_TIMESTAMPS_JSON,
        UPLOAD_TIMESTAMPS_JSON
    }

    /**
     * Values are strings only; other types must be converted before saving.
     */
    void saveString(final SettingsKey key, final String value);

}
