package com.dormetix.ad.mobvista.nativead;

/**
 * Stand-in for the MobVista ad SDK adapter's ad frame. Ad services are not rebuilt; the stand-in
 * never delivers frames.
 */
public class FrameAdapter {
}
