/*
 * Read-only wrapper over a Bundle from the remote service, exposing one string and two long values
 * under fixed keys.
 */
package com.startapp.android.publish.adsCommon.remote;

import android.os.Bundle;

import unnamed.StringDecoder;

public class ConfigBundle {

    private final Bundle bundle;

    public ConfigBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getStringValue() {
        return bundle.getString(StringDecoder.decode(""));
    }

    public long getTimestamp() {
        // Bundle.getLong returns 0 when the key is absent.
        return bundle.getLong(StringDecoder.decode(""));
    }

    public long getInterval() {
        return bundle.getLong(StringDecoder.decode(""));
    }
}
