package com.dormetix.ad.mobvista.nativead;

import java.util.Map;

/**
 * Stand-in for the MobVista ad SDK adapter. Ad services are not rebuilt: preloading asks no server
 * and keeps nothing.
 */
public class MobVistaSdkAdapter {
	public void preload(Map<String, Object> properties) {
	}
}
