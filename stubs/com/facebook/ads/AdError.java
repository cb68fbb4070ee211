// Stand-in for the Facebook Audience Network SDK: the error every load of this stand-in ends in.
package com.facebook.ads;

/**
 * No error code or message, unlike the SDK.
 */
public class AdError {
}
