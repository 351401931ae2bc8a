// Stand-in for the Facebook Audience Network SDK, not served here: a load error.
package com.facebook.ads;

/**
 * Holds no error code or message, unlike the SDK's AdError.
 */
public class AdError {
}
