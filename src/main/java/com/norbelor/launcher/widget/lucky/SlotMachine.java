package com.norbelor.launcher.widget.lucky;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.Random;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.AdRequest;
import unnamed.LuckyController;
import unnamed.ResourceCallback;
import unnamed.SlotMachineResources;
import unnamed.SlotPosition;
import unnamed.ThemeableWidget;

/**
 * The lucky slot machine desktop widget (widget type widget_slot_machine): three reels and a spin
 * button. A spin the LuckyController lets win ("lucky3" limits) stops on three equal symbols and the
 * result panel loads the ad won; any other spin stops on mixed symbols. The reels' art is the
 * downloaded SlotMachineResources (symbol_N.png) once there, else the built-in symbols.
 */
public class SlotMachine extends ThemeableWidget implements ResourceCallback {
	private static final int[] SYMBOLS = { R.drawable.slot_symbol_0, R.drawable.slot_symbol_1,
			R.drawable.slot_symbol_2 };
	private static final int[] REELS = { R.id.slot_reel_0, R.id.slot_reel_1, R.id.slot_reel_2 };
	/** Steps the first reel turns; each next reel turns REEL_DELAY steps more. */
	private static final int SPIN_STEPS = 12;
	private static final int REEL_DELAY = 4;
	private static final long STEP_MS = 80;

	private final LuckyController controller;
	private final SlotResultContent resultView;
	private final ImageView[] reels = new ImageView[REELS.length];
	private final SlotPosition[] stops = new SlotPosition[REELS.length];
	private final Drawable[] symbols = new Drawable[SYMBOLS.length];
	private final Random random = new Random();
	private boolean spinning = false;

	public static boolean isAvailable() {
		return true;
	}

	public SlotMachine(Activity activity) {
		super(activity);
		LayoutInflater.from(activity).inflate(R.layout.slot_machine, this, true);
		controller = new LuckyController(activity);
		resultView = (SlotResultContent) findViewById(R.id.slot_result);
		resultView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
			}
		});
		for (int i = 0; i < SYMBOLS.length; i++) {
			symbols[i] = getResources().getDrawable(SYMBOLS[i]);
		}
		for (int i = 0; i < REELS.length; i++) {
			reels[i] = (ImageView) findViewById(REELS[i]);
			stops[i] = new SlotPosition();
			SlotPosition.setColumn(stops[i], i);
			SlotPosition.setRow(stops[i], i % SYMBOLS.length);
		}
		showStops();
		findViewById(R.id.slot_spin).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				spin();
			}
		});
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		new SlotMachineResources(this, am.isLowRamDevice()).load();
	}

	/**
	 * Turns the reels; a winning spin then shows the ad won in the result panel.
	 */
	public void spin() {
		if (spinning) {
			return;
		}
		spinning = true;
		resultView.setVisibility(View.GONE);
		final boolean win = controller.canPlay(getContext());
		int first = random.nextInt(symbols.length);
		boolean allSame = true;
		for (SlotPosition stop : stops) {
			SlotPosition.setRow(stop, win ? first : random.nextInt(symbols.length));
			allSame &= SlotPosition.getRow(stop) == SlotPosition.getRow(stops[0]);
		}
		if (!win && allSame) {
			SlotPosition last = stops[stops.length - 1];
			SlotPosition.setRow(last, (SlotPosition.getRow(last) + 1) % symbols.length);
		}
		post(new Runnable() {
			int step = 0;

			@Override
			public void run() {
				step++;
				for (int i = 0; i < reels.length; i++) {
					int left = Math.max(SPIN_STEPS + i * REEL_DELAY - step, 0);
					reels[i].setImageDrawable(symbols[(SlotPosition.getRow(stops[i]) + left) % symbols.length]);
				}
				if (step < SPIN_STEPS + (reels.length - 1) * REEL_DELAY) {
					postDelayed(this, STEP_MS);
				} else {
					spinning = false;
					if (win) {
						controller.start(getContext(), resultView, new AdRequest() {
							@Override
							public void onShown(Dialog dialog) {
							}
						});
					}
				}
			}
		});
	}

	private void showStops() {
		for (int i = 0; i < reels.length; i++) {
			reels[i].setImageDrawable(symbols[SlotPosition.getRow(stops[i])]);
		}
	}

	@Override
	public void onResourceReady(String resDir) {
		final Drawable[] art = new Drawable[SYMBOLS.length];
		for (int i = 0; i < art.length; i++) {
			Bitmap bitmap = BitmapFactory.decodeFile(resDir + "symbol_" + i + ".png");
			if (bitmap == null) {
				return;
			}
			art[i] = new BitmapDrawable(getResources(), bitmap);
		}
		post(new Runnable() {
			@Override
			public void run() {
				System.arraycopy(art, 0, symbols, 0, art.length);
				if (!spinning) {
					showStops();
				}
			}
		});
	}

	@Override
	public void onResourceFailed() {
	}

	@Override
	public String getLabel() {
		return getContext().getString(R.string.slot_machine);
	}

	@Override
	public int getSpanX() {
		return 4;
	}

	@Override
	public int getSpanY() {
		return 2;
	}
}
