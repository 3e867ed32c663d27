package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.identity.platform.setting.PlatformSettings;

/**
 * The single sign-on platform of the device, served as the "sso_platform" system service.
 */
public class SsoPlatformService {
    static final String DISABLED_SETTING = "com.amazon.identity.sso.platform.disabled";
    private final Context mContext;

    SsoPlatformService(final Context context) {
        mContext = context;
    }

    /**
     * True while the platform setting com.amazon.identity.sso.platform.disabled is "true".
     */
    public boolean isDisabled() {
        return PlatformSettings.getInstance(mContext).getBooleanSetting(DISABLED_SETTING, false);
    }
}
