package com.dormetix.ad.flurry.nativead;

/**
 * Stand-in for the Flurry ad SDK adapter's agent type, whose implementation the app downloads as
 * a plugin. Ad services are not rebuilt: no plugin implements it here.
 */
public interface FlurryAgentAdapter {
}
