/*
 * Holds one setting row for a DefaultSettingActivity: id, title, value, summary, sort order and
 * flags, all set once in the constructor. The private fields are read through static getters that
 * take the entry as an argument.
 */
package unnamed;

import com.norbelor.launcher.support.settings.DefaultSettingActivity;

public class SettingEntry {

	final DefaultSettingActivity activity;

	private int id;
	private String title;
	private String value;
	private String summary;
	private int order;
	private int flags;

	/**
	 * Each getter reads the field of the entry passed in, so a null entry throws a
	 * NullPointerException.
	 */
	public static int getId(SettingEntry se) {
		return se.id;
	}

	public static String getTitle(SettingEntry se) {
		return se.title;
	}

	public static String getValue(SettingEntry se) {
		return se.value;
	}

	public static String getSummary(SettingEntry se) {
		return se.summary;
	}

	public static int getOrder(SettingEntry se) {
		return se.order;
	}
	
	public static int getFlags(SettingEntry se) {
		return se.flags;
	}

	public SettingEntry(DefaultSettingActivity activity, int id, String title, String value,
			String summary, int order, int flags) {
		this.activity = activity;
		this.id = id;
		this.title = title;
		this.value = value;
		this.summary = summary;
		this.order = order;
		this.flags = flags;
	}
}
