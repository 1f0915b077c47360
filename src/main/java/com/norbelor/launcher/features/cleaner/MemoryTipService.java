package com.norbelor.launcher.features.cleaner;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import unnamed.MemoryTipView;

/**
 * Shows the floating tip (MemoryTipView) with the text just copied to the clipboard, while the
 * service runs; a tap on the tip searches for it.
 */
public class MemoryTipService extends Service {
	public static boolean running = false;

	private ClipboardManager clipboard;
	private final ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
		@Override
		public void onPrimaryClipChanged() {
			ClipData clip = clipboard.getPrimaryClip();
			if (clip == null || clip.getItemCount() == 0) {
				return;
			}
			CharSequence text = clip.getItemAt(0).coerceToText(MemoryTipService.this);
			if (!TextUtils.isEmpty(text)) {
				MemoryTipView.show(text.toString().trim(), null);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.addPrimaryClipChangedListener(clipListener);
	}

	@Override
	public void onDestroy() {
		clipboard.removePrimaryClipChangedListener(clipListener);
		MemoryTipView.dismiss();
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
