/*
 * Resolves a font by name and applies it, reporting progress to a caller Handler with numeric
 * message codes. "default" maps to DefaultFont, and other names go through
 * DownloadedFont.createFont. Unlocked fonts are applied at once. Locked ones first go through
 * startInstall with a main-looper handler: on message 108 the apply runs, and other messages are
 * forwarded to the caller.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class FontInstaller extends ThemeApplierBase {

	public static void applyFontAsync(final Context context, final String fontName, final Handler handler, final boolean setDefault) {
		// Runs the whole resolve-and-apply path off the calling thread.
		new Thread() {
			@Override
			public void run() {
				applyFont(context, fontName, handler, setDefault);
			}
		}.start();
	}

	public static void prepareFont(Context context, String fontNameOrTitle, Handler handler) {
		Font font;
		if ("default".equals(fontNameOrTitle)) {
			font = new DefaultFont(context);
		} else {
			font = DownloadedFont.createFont(context, fontNameOrTitle);
		}

		// A missing font or one without assets is reported as 111.
		if (font == null || !font.hasAssets()) {
			if (handler != null) {
				handler.sendEmptyMessage(111);
			}
			return;
		} else if (!font.isLocked()) {
			if (handler != null) {
				handler.sendEmptyMessage(112);
			}
			return;
		}

		final Handler handler1 = handler;

		startInstall(context, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 108:
					// When the install step reports 108, the caller gets 112, the same code an
					// unlocked font gets at once.
					handler1.sendEmptyMessage(112);
					break;
				default:
					// forward every other message to the caller's handler
					handler1.obtainMessage(msg.what, msg.obj).sendToTarget();
					break;
				}
			}
		});
	}

	public static void applyFont(Context context, String fontNameOrTitle, Handler handler, boolean setDefault) {
		Font font;
		if ("default".equals(fontNameOrTitle)) {
			font = new DefaultFont(context);
		} else {
			font = DownloadedFont.createFont(context, fontNameOrTitle);
		}

		if (font == null || !font.hasAssets()) {
			if (handler != null) {
				handler.sendEmptyMessage(111);
			}
			return;
		} else if (!font.isLocked()) {
			applyFontNow(context, font, handler, setDefault);
			return;
		}

		final Context context1 = context;
		final Font font1 = font;
		final Handler handler1 = handler;
		final boolean finalSetDefault = setDefault;

		startInstall(context, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 108:
					// The apply is moved off the main looper that delivers this message.
					new Thread(new Runnable() {
						@Override
						public void run() {
							applyFontNow(context1, font1, handler1, finalSetDefault);
						}
					}).start();
					break;
				default:
					if (handler1 != null) {
						handler1.obtainMessage(msg.what, msg.obj).sendToTarget();
					}
					break;
				}
			}
		});
	}

	private static void applyFontNow(Context context, Font font, Handler handler, boolean setDefault) {
		int result = font.apply(handler);
		// Results map to codes: 1 becomes 101 and 2 becomes 104. Anything else is treated as
		// success, which broadcasts action_font_apply, sends 100 and, when setDefault is set,
		// starts the launcher.
		if (result == 1) {
			if (handler != null) {
				handler.sendEmptyMessage(101);
			}
		} else if (result == 2) {
			if (handler != null) {
				handler.sendEmptyMessage(104);
			}
		} else {
			context.sendBroadcast(new Intent("action_font_apply"));
			if (handler != null) {
				handler.sendEmptyMessage(100);
			}
			if (setDefault) {
				LauncherUtils.startLauncher(context, true);
			}
		}
	}

}
