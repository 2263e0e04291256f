package com.startapp.common.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the ad SDK's advertising-id lookup (SDK internals and the device's ad-id service
 * are not part of this source): reads the advertising id a device keeps in its secure settings
 * under "advertising_id"; a device without one gives an empty id and says so in the details.
 */
public class AdvertisingIdProvider {

    private static final String SETTING_ID = "advertising_id";
    private static final AdvertisingIdProvider INSTANCE = new AdvertisingIdProvider();

    public static AdvertisingIdProvider getInstance() {
        return INSTANCE;
    }

    public AdvertisingInfo getInfo(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), SETTING_ID);
        if (id == null || id.length() == 0) {
            return new AdvertisingInfo("", "no " + SETTING_ID + " in the device settings");
        }
        return new AdvertisingInfo(id, "read from the device settings");
    }

    /**
     * The advertising id and where it came from.
     */
    public static class AdvertisingInfo {

        private final String id;
        private final String details;

        AdvertisingInfo(String id, String details) {
            this.id = id;
            this.details = details;
        }

        public String getId() {
            return id;
        }

        public String getDetails() {
            return details;
        }
    }
}
