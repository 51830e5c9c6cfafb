/*
 * Marker type for rewarded video callbacks, adding nothing to AdListener.
 */
package com.facebook.ads;

public interface RewardedVideoListener extends AdListener {
}
