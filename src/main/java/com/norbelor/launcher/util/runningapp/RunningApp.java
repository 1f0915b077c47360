package com.norbelor.launcher.util.runningapp;

import java.util.HashSet;
import java.util.Set;

/**
 * One running app found for a boost: its package, label and the memory its processes hold.
 * System packages are spared from a boost unless listed as killable here.
 */
public class RunningApp {
	public static final Set<String> killableSystemPackages = new HashSet<String>();
	public static final Set<String> killableSystemApps = killableSystemPackages;

	public String packageName;
	public CharSequence label;
	/** Memory held by the app's processes, in bytes. */
	public long memory;

	public RunningApp(String packageName, CharSequence label, long memory) {
		this.packageName = packageName;
		this.label = label;
		this.memory = memory;
	}
}
