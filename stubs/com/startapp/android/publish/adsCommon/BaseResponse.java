package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for the ad SDK's response base (SDK internals are not part of this source): the type
 * every parsed server answer extends; its subclasses declare the fields of the JSON answer.
 */
public class BaseResponse {
}
