// Stand-in for the Facebook Audience Network SDK, not served here: an ad.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad.
 */
public interface Ad {
}
