package com.startapp.android.publish.adsCommon.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.startapp.common.StartAppException;

/**
 * Stand-in for the ad SDK's response parser (SDK internals are not part of this source): reads a
 * JSON answer into the class asked for with Gson.
 */
public class ResponseParser {

    public static <T> T parse(String body, Class<T> clazz) throws StartAppException {
        try {
            T result = new Gson().fromJson(body, clazz);
            if (result == null) {
                throw new StartAppException("Empty response", null);
            }
            return result;
        } catch (JsonParseException e) {
            throw new StartAppException("Cannot parse response", e);
        }
    }
}
