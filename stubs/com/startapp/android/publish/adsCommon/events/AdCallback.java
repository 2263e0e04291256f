package com.startapp.android.publish.adsCommon.events;

/**
 * Stand-in for the ad SDK's task callback (SDK internals are not part of this source): told the
 * result of a finished task (null when it produced none).
 */
public interface AdCallback {

    void onResult(Object result);
}
