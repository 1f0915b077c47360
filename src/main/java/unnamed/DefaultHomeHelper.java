/*
 * Checks whether this launcher's package is the resolved default for the HOME intent, and leads
 * the user toward choosing it. setOurLauncherAsHome is the entry point. With no resolved default
 * it goes straight to showHomeChooser. With another package as default it either opens that app's
 * details page or enables MockedHomeActivity around the chooser call. showHomeChooser opens a
 * settings screen on one flagged device family and otherwise calls startHomeChooser, which opens
 * the system resolver through showResolverChooser or starts CustomActionDispatchActivity. Once the
 * resolver is started, a RecentAppMonitor watches the foreground, and hidden IPackageManager
 * methods are reached by reflection to read or set the last chosen home.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.norbelor.launcher.CustomActionDispatchActivity;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.support.defaultlauncher.MockedHomeActivity;
import com.norbelor.launcher.view.TextView;

import java.lang.reflect.Method;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class DefaultHomeHelper {
	/**
	 * Package name compared against the resolved default home, the last chosen activity and the
	 * newest recent task. It is also handed to the settings screen and to
	 * clearPackagePreferredActivities as this app's package.
	 */
	private static final String LOLLIPOP_PRE_PAC = "launcher.samsung.galaxy.s7.edge.s8.theme";
	/**
	 * True only when LauncherUtils resolves a default home whose application package equals
	 * LOLLIPOP_PRE_PAC. A null resolution, meaning no single default, gives false.
	 */
	public static boolean isOurHomeDefault(Context context) {
		ResolveInfo defaultHomeInfo = LauncherUtils.getDefaultHomeActivity(context);
		return defaultHomeInfo == null ? false
				: LOLLIPOP_PRE_PAC.equals(defaultHomeInfo.activityInfo.applicationInfo.packageName);
	}

	/**
	 * Records whether this launcher was last seen as the default home.
	 */
	public static void setDefaultHomeState(Context context, boolean isDefault) {
		PreferenceHelper.putBoolean(context, "pref_default_home_state", isDefault);
	}

	public static void clearPreferredHome(Context context) {
		// Removes the preferred-activity entries held for this package, so a HOME preference
		// pointing at this launcher is no longer stored.
		context.getPackageManager().clearPackagePreferredActivities(LOLLIPOP_PRE_PAC);
	}

	/**
	 * With a null resolution no default is set, so the chooser opens directly. If our own package
	 * is already the default, only a toast is shown, and none when called from a dialog. Any other
	 * package goes to handleOtherDefault. requestPinShortcut and isFromDialog are passed unchanged
	 * down the chooser chain.
	 */
	public static void setOurLauncherAsHome(Context context, boolean requestPinShortcut, boolean isFromDialog) {
		ResolveInfo currentDefaultHomeResolveInfo = LauncherUtils.getDefaultHomeActivity(context);
		if (currentDefaultHomeResolveInfo == null) {
			showHomeChooser(context, requestPinShortcut, isFromDialog);
		} else {
			String defaultHomePackage = currentDefaultHomeResolveInfo.activityInfo.applicationInfo.packageName;
			if (LOLLIPOP_PRE_PAC.equals(defaultHomePackage)) {
				if (!isFromDialog) {
					ToastUtils.showToast(context, context.getString(R.string.ur));
				}
			} else {
				handleOtherDefault(context, defaultHomePackage, requestPinShortcut, isFromDialog);
			}

		}
	}

	private static void handleOtherDefault(Context context, String defaultHomePacakge, boolean requestPinShortcut,
			boolean isFromDialog) {
		// Where CompatUtils says the default must be cleared by hand, a long toast is shown and
		// the current default's app details page is opened. This happens only for non-dialog
		// callers, so a dialog caller gets nothing on this branch.
		if (CompatUtils.requiresManualDefaultClear()) {
			if (!isFromDialog) {
				ToastUtils.showToastWithDuration(context, R.string.cr, android.widget.Toast.LENGTH_LONG);
				LauncherUtils.openAppDetails(context, defaultHomePacakge);
			}
		} else {
			// switchToLauncherHome enables MockedHomeActivity and then disables it again. The
			// enable below turns it back on for the chooser call, and the reset afterwards returns
			// it to its manifest default state once showHomeChooser returns. DONT_KILL_APP keeps
			// this process running across each change.
			switchToLauncherHome(context, true);
			ComponentName mockeName = new ComponentName(context, MockedHomeActivity.class);
			setComponentState(context, mockeName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
			showHomeChooser(context, requestPinShortcut, isFromDialog);
			setComponentState(context, mockeName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
					PackageManager.DONT_KILL_APP);
		}
	}

	public static void showHomeChooser(Context context, boolean requestPinShortcut, boolean isFromDialog) {
		// Marks a Launcher context as having shown the chooser before any branch is taken,
		// including the hint-only branch.
		if (context instanceof Launcher) {
			((Launcher) context).homeChooserShown = true;
		}
		if (CompatUtils.isHuaweiDevice()) {
			// On this device family a dialog caller only gets a hint. Other callers get the
			// settings preferred-app screen with this launcher filled in.
			if (isFromDialog) {
				LauncherHintManager.showDefaultLauncherHint(context, "chooser_huawei");
			} else {
				try {
					// The filter describes the HOME match. homeIntent is rebuilt from its first
					// action and, if present and non-empty, its first category, so the intent and
					// filter extras describe the same match.
					IntentFilter intentFilter = new IntentFilter();
					intentFilter.addAction("android.intent.action.MAIN");
					intentFilter.addCategory("android.intent.category.HOME");
					Intent homeIntent = new Intent(intentFilter.getAction(0));
					if (intentFilter.countCategories() > 0 && !TextUtils.isEmpty(intentFilter.getCategory(0)))
						homeIntent.addCategory(intentFilter.getCategory(0));

					// Aims at a settings activity by class name. The label, package, Launcher
					// class name, filter, type and confirmed flag are placed both as top-level
					// extras and inside the bundle under :settings:show_fragment_args, together
					// with the fragment class and title.
					Intent preferredApplicationsIntent = new Intent();
					preferredApplicationsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					preferredApplicationsIntent.setClassName("com.android.settings",
							"com.android.settings.Settings$PreferredSettingsActivity");
					preferredApplicationsIntent.putExtra("preferred_app_intent", homeIntent);
					preferredApplicationsIntent.putExtra("preferred_app_intent_filter", intentFilter);
					preferredApplicationsIntent.putExtra("preferred_app_label",
							context.getResources().getString(R.string.a2));
					preferredApplicationsIntent.putExtra("preferred_app_package_name",
							LOLLIPOP_PRE_PAC);
					preferredApplicationsIntent.putExtra("preferred_app_class_name",
							Launcher.class.getName());
					preferredApplicationsIntent.putExtra("is_user_confirmed", true);

					Bundle bundle = new Bundle();
					bundle.putParcelable("preferred_app_intent", homeIntent);
					bundle.putParcelable("preferred_app_intent_filter", intentFilter);
					bundle.putString("preferred_app_label", context.getResources().getString(R.string.a2));
					bundle.putSerializable("preferred_app_type", PreferredAppType.PREFERRED_HOME);
					bundle.putString("preferred_app_package_name",
							LOLLIPOP_PRE_PAC);
					bundle.putString("preferred_app_class_name", Launcher.class.getName());
					bundle.putBoolean("is_user_confirmed", true);
					preferredApplicationsIntent.putExtra(":settings:show_fragment_args", bundle);
					preferredApplicationsIntent.putExtra(":settings:show_fragment",
							"com.android.settings.applications.PreferredSettings");

					preferredApplicationsIntent.putExtra("preferred_app_type", PreferredAppType.PREFERRED_HOME);
					preferredApplicationsIntent.putExtra(":settings:show_fragment_title", context.getResources().getString(R.string.a2));
					PackageManager packageManager = context.getPackageManager();
					// Resolving the explicit intent first makes a missing settings activity throw
					// here, before any stats are sent. The catch then reports huawei_fail and
					// falls back to startHomeChooser, as it does for any other exception on this
					// path.
					List<ResolveInfo> res = packageManager.queryIntentActivities(preferredApplicationsIntent, 0);
					if (res.size() == 0) {
						throw new RuntimeException("Settings$PreferredSettingsActivity not found");
					}
					// Started from the application context, which works only because
					// FLAG_ACTIVITY_NEW_TASK was set above.
					context.getApplicationContext().startActivity(preferredApplicationsIntent);
					StatReporter.reportKeyed("H3L", "huawei_show");
					StatsTracker.trackEvent("默认桌面", "弹窗", "显示");
				} catch (Exception exception) {
					StatReporter.reportKeyed("H3L", "huawei_fail");
					startHomeChooser(context, requestPinShortcut, isFromDialog);
				}
			}
		} else {
			startHomeChooser(context, requestPinShortcut, isFromDialog);
		}
	}

	public static void startHomeChooser(Context context, boolean requestPinShortcut, boolean isFromDialog) {
		// On the new resolver, this launcher is recorded as the last chosen HOME activity unless
		// getLastChosenActivity already reports our package.
		if (CompatUtils.isNewResolver() && !isLastChosenOurs(context)) {
			setLastChosenActivity(context);
		}
		// Any of these device or capability flags sends the user to the system resolver, with
		// requestPinShortcut forced to true so the guide overlay is tried. Otherwise the caller's
		// flags are sent on to CustomActionDispatchActivity.
		if (CompatUtils.supportsHomeSettings() || CompatUtils.isMeizuDevice()
				|| CompatUtils.isSonyDevice() || CompatUtils.isOppoDevice() || CompatUtils.isLenovoDevice()
				|| CompatUtils.isSmartisanDevice() || CompatUtils.isVivoDevice() || CompatUtils.isCoolpadDevice()
				|| (CompatUtils.isSamsungDevice() && CompatUtils.isNewResolver()) || CompatUtils.isXiaomiDevice()
				|| CompatUtils.needsDefaultCategory()) {
			showResolverChooser(context, true, isFromDialog);
		} else {
			Intent intent = new Intent(context, CustomActionDispatchActivity.class);
			// isOnceMore carries the inverse of requestPinShortcut, so a caller asking for a pin
			// shortcut sends false.
			intent.putExtra("isOnceMore", !requestPinShortcut);
			intent.putExtra("isHint", isFromDialog);
			intent.setAction("action.select.launcher");
			// A non-activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK. An
			// activity context keeps the new screen in its own task.
			if (!(context instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	public static void showResolverChooser(Context context, boolean requestPinShortcut,
			boolean isFromDialog) {
		// Does nothing when this launcher is already the default. Otherwise it builds a HOME
		// intent carrying extra flag 11.
		if (!isOurHomeDefault(context)) {
			Intent selector = new Intent(Intent.ACTION_MAIN);
			selector.addCategory(Intent.CATEGORY_HOME);
			selector.putExtra("flag", 11);
			if (!(context instanceof Activity)) {
				selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// On the listed devices a dialog caller gets only the resolver hint and returns. Other
			// callers have the intent pinned to the system ResolverActivity component.
			if (CompatUtils.isHtcDevice() || CompatUtils.isLgDevice() || CompatUtils.isAsusDevice()
					|| CompatUtils.supportsHomeSettings()
					|| ( ( CompatUtils.isEmuiDevice() || CompatUtils.isSamsungDevice()) && CompatUtils.isNewResolver())) {
				if (isFromDialog) {
					LauncherHintManager.showDefaultLauncherHint(context, "resolver");
					return;
				}
				selector.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
			}
			if (CompatUtils.needsDefaultCategory()) {
				selector.addCategory(Intent.CATEGORY_DEFAULT);
			}
			// Short-circuit order matters. showPreferredDialog runs only when requestPinShortcut
			// is true, and its overlay appears even for non-dialog callers. Only a dialog caller
			// whose overlay could not be shown gets the resolver_toast hint instead of the
			// chooser; every other case starts it.
			if (requestPinShortcut && (showPreferredDialog(context, isFromDialog) == false) && isFromDialog) {
				LauncherHintManager.showDefaultLauncherHint(context, "resolver_toast");
			} else {
				context.startActivity(selector);
				// Polls the foreground after the chooser opens, and relaunches this launcher with
				// flag 11 once another app settles on top.
				new RecentAppMonitor(context).startMonitoring();
				StatsTracker.trackEvent("默认桌面", "弹窗", "显示");
				StatReporter.reportKeyed("H3L", "chooser_show");
			}
		}
	}

	/**
	 * Any exception from the package manager is swallowed, so callers continue as if the state had
	 * changed.
	 */
	private static void setComponentState(Context context, ComponentName name, int state, int flag) {
		try {
			context.getPackageManager().setComponentEnabledSetting(name, state, flag);
		} catch (Exception e) {
		}
	}

	public static boolean hasMultipleHomes(Context context) {
		// Only the two flagged device classes query. There, true needs more than two HOME
		// activities: three installed homes give true, two give false. Every other device answers
		// true without querying.
		if (CompatUtils.isRestrictedHomeDevice() || CompatUtils.isKindleDevice()) {
			Intent startIntent = new Intent(Intent.ACTION_MAIN);
			startIntent.addCategory(Intent.CATEGORY_HOME);
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> apps = pm.queryIntentActivities(startIntent, 0);
			if (apps != null && apps.size() > 2) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}

	public static void switchToLauncherHome(Context context, boolean needWait) {
		ResolveInfo currentDefaultHomeResolveInfo = LauncherUtils.getDefaultHomeActivity(context);
		// Returns early when there is no resolved default, when our package is the default, or
		// when one of the three listed packages is the default.
		if (currentDefaultHomeResolveInfo == null)
			return;

		String defaultHomePackage = currentDefaultHomeResolveInfo.activityInfo.applicationInfo.packageName;
		if (!LOLLIPOP_PRE_PAC.equals(defaultHomePackage)) {
			if ("com.qihoo360.launcher.screenlock".equals(defaultHomePackage)
					|| "com.telmerex.flocker.home".equals(defaultHomePackage)
					|| "com.qigame.lock".equals(defaultHomePackage)) {
				return;
			}
			PackageManager pm = context.getPackageManager();
			// Unlike setComponentState, these calls let package manager exceptions reach the
			// caller. The resolve result is discarded, and the mock is left explicitly disabled
			// rather than in its manifest default state.
			ComponentName cn = new ComponentName(context.getPackageName(), MockedHomeActivity.class.getName());
			pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			pm.resolveActivity(intent, 64);
			pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}
	}

	public static void showWarningDialog(Context context) {
		// Both buttons share one listener that tells them apart by button id. Cancelling the
		// dialog goes to WarningCancelListener instead.
		HomeWarningClickListener listener = new HomeWarningClickListener(context);
		DialogUtils.showDialog(context, context.getString(R.string.global_warmth_warning),
				context.getString(R.string.vs),
				context.getString(R.string.vu), listener,
				context.getString(R.string.vt), listener,
				new WarningCancelListener());
		StatReporter.reportKeyed("H37", "more_show");
		StatsTracker.trackEvent("默认桌面弹窗", "失败后确认", "显示");
	}

	public static boolean isOurAppForeground(Context context) {
		// Starts at true and keeps it unless the newest recent task belongs to a non-system app
		// that also answers the HOME intent. Our own package returns true at once.
		boolean retVal = true;
		try {
			int maxTaskDepth = 10;
			final ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			final PackageManager packageManager = context.getPackageManager();
			List<ActivityManager.RecentTaskInfo> recentTasksInfo = activityManager.getRecentTasks(maxTaskDepth, 0);

			Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
			launcherIntent.addCategory(Intent.CATEGORY_HOME);
			List<ResolveInfo> launcherList = packageManager.queryIntentActivities(launcherIntent, 0);
			if (recentTasksInfo.size() > 0) {
				ActivityManager.RecentTaskInfo recentTaskInfo = recentTasksInfo.get(0);
				String topTaskPkgName = recentTaskInfo.baseIntent.getComponent().getPackageName();
				if (topTaskPkgName.equals(LOLLIPOP_PRE_PAC)) {
					return true;
				}
				ApplicationInfo topTaskPkgInfo = packageManager.getApplicationInfo(topTaskPkgName, 0);
				// For example, a third-party launcher on top is not a system app and is in the
				// HOME list, so the result is false. A system app on top, or any failure such as a
				// null component, leaves it true.
				if ((topTaskPkgInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					retVal = true;
					for (ResolveInfo info : launcherList) {
						if (info.activityInfo.applicationInfo.packageName.equals(topTaskPkgName)) {
							retVal = false;
							break;
						}
					}
				}
			}
		} catch (Throwable e) {
		}
		return retVal;
	}

	private static boolean showPreferredDialog(Context context, boolean isChooseDefaultLauncher) {
		// Builds a guide view explaining the "always" choice. Its text is first adapted to the
		// system resolver's own strings, then to the device flags. It is shown as a popup on a
		// Launcher or as a long toast elsewhere.
		PackageManager pm = context.getPackageManager();
		Resources systemRes = null;
		try {
			// A NameNotFoundException leaves systemRes null without returning. The two lookups
			// below then throw inside their own try blocks and keep the default texts.
			systemRes = pm.getResourcesForActivity(new ComponentName("android",
					"com.android.internal.app.ResolverActivity"));
			if (systemRes == null) {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e1) {
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		int height = 0;
		View view = inflater.inflate(R.layout.e6, null);
		TextView titleTv = ((TextView) view.findViewById(R.id.sv));
		TextView button = ((TextView) view.findViewById(R.id.sw));
		TextView alwaysUseTv = ((TextView) view.findViewById(R.id.sx));
		alwaysUseTv.setVisibility(View.GONE);
		titleTv.setText(context.getString(R.string.o5)
				+ context.getString(R.string.o9, context.getString(R.string.o6)));
		button.setText(context.getString(R.string.of) + context.getString(R.string.o8));
		String alwaysUseString = null;
		// Looks up the framework string alwaysUse by name, because there is no public constant for
		// it. An identifier of 0 means it is absent. When found, its text replaces the default
		// wording in the title.
		String resourceName = "alwaysUse";
		try {
			int identifier = systemRes.getIdentifier(resourceName, "string", "android");
			if (identifier > 0) {
				alwaysUseString = context.getString(identifier);
				titleTv.setText(context.getString(R.string.o5)
						+ context.getString(R.string.o9,
								StringUtils.isEmpty(alwaysUseString) ? context
										.getString(R.string.o6) : alwaysUseString));
				button.setText(context.getString(R.string.of) + context.getString(R.string.o8));
				titleTv.setVisibility(View.VISIBLE);
				alwaysUseTv.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		// When the framework string activity_resolver_use_always exists, the layout switches. The
		// title and button row are hidden, and alwaysUseTv shows an HTML line with the system
		// wording in a colored font, a 40 dp icon and 12 dp padding.
		resourceName = "activity_resolver_use_always";
		try {
			int identifier = systemRes.getIdentifier(resourceName, "string", "android");
			if (identifier > 0) {
				String useAlwaysString = context.getString(identifier);
				alwaysUseTv.setText(Html.fromHtml(context.getString(R.string.oe)
						+ context.getString(R.string.a2)
						+ context.getString(R.string.a6e)
						+ context.getString(
								R.string.o_,
								"<font color='#2AC3FF'>"
										+ (StringUtils.isEmpty(useAlwaysString) ? context
												.getString(R.string.oc) : useAlwaysString)
										+ "</font>")));
				Drawable drawable = context.getResources().getDrawable(R.drawable.nk);
				drawable.setBounds(0, 0, ThemeResources.dipToPixels(context, 40),
						ThemeResources.dipToPixels(context, 40));
				alwaysUseTv.setCompoundDrawables(drawable, null, null, null);
				alwaysUseTv.setTextSize(14);
				int padding = ThemeResources.dipToPixels(context, 12);
				alwaysUseTv.setCompoundDrawablePadding(padding);
				((ViewGroup.MarginLayoutParams) alwaysUseTv.getLayoutParams()).topMargin = 0;
				view.setPadding(padding, padding, padding, padding);
				titleTv.setVisibility(View.GONE);

				((View) button.getParent()).setVisibility(View.GONE);
				alwaysUseTv.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}

		// The device blocks below run in order, and each can overwrite the previous one. A device
		// matching several flags ends with the last matching block's text and visibility.
		if (CompatUtils.isLegacyDevice()) {
			titleTv.setVisibility(View.GONE);
			alwaysUseTv.setVisibility(View.GONE);
			button.setText(context.getString(R.string.od));
		}

		if (CompatUtils.isMeizuDevice() || CompatUtils.isOppoDevice() || CompatUtils.isSonyDevice()) {
			titleTv.setVisibility(View.GONE);
			alwaysUseTv.setVisibility(View.GONE);
			button.setText(context.getString(R.string.od));
			// These devices also use the raw gravity value and a y offset of 50. Both the popup
			// and the toast below use them.
			gravity = 56;
			height = 50;
		}

		// alwaysUseString is set only if the alwaysUse lookup above succeeded. Otherwise the title
		// falls back to the app's own wording.
		if (CompatUtils.isLenovoDevice() || CompatUtils.supportsHomeSettings()) {
			titleTv.setVisibility(View.VISIBLE);
			alwaysUseTv.setVisibility(View.GONE);
			titleTv.setText(context.getString(R.string.o5)
					+ context.getString(R.string.o9,
							StringUtils.isEmpty(alwaysUseString) ? context
									.getString(R.string.o6) : alwaysUseString));
			button.setText(context.getString(R.string.of) + context.getString(R.string.o8));
		}

		if (CompatUtils.needsDefaultCategory()
				|| CompatUtils.isVivoDevice()
				|| ( CompatUtils.isSamsungDevice() && CompatUtils.isNewResolver())) {
			titleTv.setText(context.getString(R.string.o5)
					+ context.getString(R.string.o9, context.getString(R.string.o7)));
			button.setText(context.getString(R.string.of) + context.getString(R.string.o8));
			titleTv.setVisibility(View.VISIBLE);
			alwaysUseTv.setVisibility(View.GONE);
		}

		if (CompatUtils.isHtcDevice()) {
			titleTv.setText(context.getString(R.string.o5) + context.getString(R.string.oe)
					+ context.getString(R.string.o6));
			button.setText(context.getString(R.string.of) + context.getString(R.string.o8));
			titleTv.setVisibility(View.VISIBLE);
			alwaysUseTv.setVisibility(View.GONE);
		}
		if (isChooseDefaultLauncher) {
			// The Launcher check applies only to the popup path, which needs getPopupAnchorView.
			// The toast path accepts any context.
			if (!(context instanceof Launcher)) {
				return false;
			}
			view.findViewById(R.id.tc).setVisibility(View.VISIBLE);
			PopupWindow preferredDialog = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// Not focusable but touchable outside, with an empty bitmap background, which lets
			// outside touches dismiss it. The system alert type places it in a window above other
			// apps.
			preferredDialog.setFocusable(false);
			preferredDialog.setOutsideTouchable(true);
			preferredDialog.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
			preferredDialog.setAnimationStyle(R.style.d6);
			preferredDialog.setWindowLayoutType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			LauncherUtils.showPopupAtLocation(preferredDialog, ((Launcher) context).getPopupAnchorView(),
					gravity, 0, height);
		} else {
			Toast toast = new Toast(context);
			toast.setView(view);
			toast.setGravity(gravity, 0, height);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
		return true;
	}

	// Records our launcher as the last chosen home activity through the hidden IPackageManager API.
	public static void setLastChosenActivity(Context context) {
		// Builds a HOME filter with the DEFAULT category and a HOME intent aimed explicitly at
		// Launcher. It then fetches IPackageManager through AppGlobals and calls
		// setLastChosenActivity by reflection. Any reflection or permission failure is swallowed,
		// so callers cannot tell whether it took effect.
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_HOME);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			ComponentName componentName = new ComponentName(context,
					Launcher.class);
			homeIntent.setComponent(componentName);
			Class<?> clazz = Class.forName("android.app.AppGlobals");
			Method method = clazz.getMethod("getPackageManager");
			Object pm = method.invoke(clazz);
			Class<?> pmClass = Class.forName("android.content.pm.IPackageManager");
			Method methodLastChosen = pmClass.getMethod("setLastChosenActivity", Intent.class, String.class,
					int.class, IntentFilter.class, int.class, ComponentName.class);
			methodLastChosen.invoke(pm, homeIntent, homeIntent.resolveTypeIfNeeded(context.getContentResolver()),
					PackageManager.MATCH_DEFAULT_ONLY, filter, 1081344, homeIntent.getComponent());
		} catch (Exception e) {
		}
	}

	public static boolean isLastChosenOurs(Context context) {
		// Queries the hidden getLastChosenActivity for an implicit HOME intent. The component is
		// cleared and the exclude-from-recents flag removed before the query.
		try {
			// getLastChosenActivity
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);

			homeIntent.setComponent(null);
			homeIntent.setFlags(homeIntent.getFlags() & (~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
			{
				ComponentName preferredActivity = null;
				Class<?> clazz = Class.forName("android.app.AppGlobals");
				Method method = clazz.getMethod("getPackageManager");
				Object pm = method.invoke(clazz);
				Class<?> pmClass = Class.forName("android.content.pm.IPackageManager");
				Method methodLastChosen = pmClass.getMethod("getLastChosenActivity", Intent.class, String.class,
						int.class);
				ResolveInfo preferredResolveInfo = (ResolveInfo) methodLastChosen.invoke(
						pm, homeIntent, homeIntent.resolveTypeIfNeeded(context.getContentResolver()),
						PackageManager.MATCH_DEFAULT_ONLY);
				// True only when the answer's activity package is ours. A null answer, missing
				// activityInfo or any reflection failure gives false.
				if (preferredResolveInfo != null && preferredResolveInfo.activityInfo != null) {
					preferredActivity = new ComponentName(preferredResolveInfo.activityInfo.packageName,
							preferredResolveInfo.activityInfo.name);
				}
				if (preferredActivity != null
						&& preferredActivity.getPackageName().equals(LOLLIPOP_PRE_PAC)) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
}
