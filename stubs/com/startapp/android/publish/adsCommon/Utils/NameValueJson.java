package com.startapp.android.publish.adsCommon.Utils;

import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's request values (SDK internals are not part of this source): the
 * request's name/value pairs as a JSON object; toString() gives the JSON text that is posted.
 */
public class NameValueJson extends JSONObject {
}
