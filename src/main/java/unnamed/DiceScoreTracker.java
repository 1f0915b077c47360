/*
 * Tracks a player's dice totals: total score, play count, month score and a month rank ("sort").
 * It keeps them in memory, mirrors them to the "dice" preferences and sends plays to a server.
 * recordPlay adds a play locally and then either queues it for the background run loop or, when
 * offline with no worker thread running, folds it into an encoded local record. submitToServer
 * sends the pending batch plus that local record. On success it adopts or merges the server's
 * numbers and clears the record; on failure it folds the batch back into the record. Shared
 * counters change under synchronized(this), and the optional Handler is messaged when the values
 * shown to the player change.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DiceScoreTracker implements Runnable {

	Context context;
	private long totalScore;
	private long totalTimes;
	private long monthScore;
	/**
	 * 0 means no rank is known yet; syncScores otherwise keeps the lowest nonzero value it has
	 * seen.
	 */
	private long monthSort;
	/**
	 * Difference between the new and the previous monthSort at the last update; a negative value
	 * means the sort number went down.
	 */
	private long sortChange;
	private int pendingScore;
	private int pendingTimes;
	private boolean running;
	private Handler handler;
	private int handlerMessage;
	/**
	 * Scratch buffer that saveRecordLocally and submitToServer pass to readLocalRecord.
	 */
	private int[] localOffsets = new int[2];
	/**
	 * Counts recordPlay calls. The run loop snapshots it with each batch, so submitToServer can
	 * tell whether more plays arrived while its request was in flight.
	 */
	private int submitCount;

	public DiceScoreTracker(Context context) {
		this.context = context;
		reset();
	}

	/**
	 * When logged out, the numbers come from the local record alone, with month score and total
	 * score both set to the recorded score. When logged in, they start at zero and are filled in
	 * later from the server. A nonzero recorded score is cleared and queued so that offline plays
	 * are uploaded.
	 */
	public void reset() {
		pendingScore = 0;
		pendingTimes = 0;
		int[] offsets = readLocalRecord(null);
		if (!AccountHelper.isLoggedIn()) { // not logged in
			monthSort = 0;
			monthScore = offsets[0];
			totalScore = monthScore;
			totalTimes = offsets[1];
		} else {
			monthSort = 0;
			monthScore = 0;
			totalScore = 0;
			totalTimes = 0;
			if (offsets[0] != 0) {
				clearLocalRecord();
				queueSubmit(offsets[0], offsets[1]);
			}
		}
		sortChange = 0;
	}

	public void setHandler(Handler handler, int message) {
		this.handler = handler;
		this.handlerMessage = message;
	}

	/**
	 * A change is reported when the first nonzero sort arrives, the sort drops, or the total or
	 * month score rises. A rise in times alone updates the field without counting as a change. For
	 * example, with monthSort 0, a sort of 12 gives monthSort 12 and sortChange 12. A later sort
	 * of 8 gives 8 and -4. A sort of 0 then keeps 8 and gives sortChange 0.
	 */
	public boolean syncScores(long total, long times, long month, long sort) {
		boolean changed;
		changed = (monthSort == 0 && sort != 0 || sort < monthSort
				|| total > totalScore || month > monthScore);
		totalScore = Math.max(total, totalScore);
		totalTimes = Math.max(times, totalTimes);
		monthScore = Math.max(month, monthScore);
		boolean firstSort = monthSort == 0;
		long oldSort = monthSort;
		monthSort = firstSort ? sort : (sort == 0 ? monthSort : Math.min(sort,
				monthSort));
		sortChange = monthSort - oldSort;
		if (changed) {
			PreferenceHelper.putLongSync(context, "dice",
					"dice_play_total_score", totalScore, false);
			PreferenceHelper.putLongSync(context, "dice",
					"dice_play_total_times", totalTimes, false);
			PreferenceHelper.putLongSync(context, "dice",
					"dice_play_month_score", monthScore, false);
			PreferenceHelper.putLongSync(context, "dice",
					"dice_play_month_sort", monthSort, false);
			if (changed && handler != null) {
				handler.sendEmptyMessage(handlerMessage);
			}
		}
		return changed;
	}

	public void addScore(int more) {
		recordPlay(more, false);
	}

	/**
	 * When noCount is true, the score is added without counting a play; addScore always counts
	 * one. When offline, a batch is still queued if a worker is running, because the worker checks
	 * the network itself and saves the batch locally if needed. The sort is not persisted here.
	 */
	public void recordPlay(int score, boolean noCount) {
		int times = noCount ? 0 : 1;
		synchronized (this) {
			totalScore += score;
			totalTimes += times;
			monthScore += score;
			submitCount++;
		}
		if (NetworkUtils3.isNetworkAvailable(context)) {
			queueSubmit(score, times);
		} else {
			synchronized (this) {
				if (running) {
					queueSubmit(score, times);
				} else {
					saveRecordLocally(score, times);
				}
			}
		}
		PreferenceHelper.putLongSync(context, "dice",
				"dice_play_month_score", monthScore, false);
		PreferenceHelper.putLongSync(context, "dice",
				"dice_play_total_score", totalScore, false);
		PreferenceHelper.putLongSync(context, "dice",
				"dice_play_total_times", totalTimes, false);
	}

	/**
	 * The new batch is added to what the record already holds, so offline plays accumulate. The
	 * key is the current millis mod 6 plus 1, which is always 1 to 6.
	 */
	private void saveRecordLocally(int score, int times) {
		readLocalRecord(localOffsets);
		score += localOffsets[0];
		times += localOffsets[1];
		int key = (int) (System.currentTimeMillis() % 6 + 1);
		// the first char holds the key used to encode the record
		PreferenceHelper.putStringSync(context,
				"dice",
				"dice_play_record",
				(char) key
						+ CipherUtils.encrypt(score + "," + times, key),
				false);
	}

	private void clearLocalRecord() {
		PreferenceHelper.removeSync(context, "dice",
				"dice_play_record", false);
	}

	/**
	 * At most one worker runs at a time. running is set under the same lock as the pending
	 * counters, so concurrent callers only add to the batch.
	 */
	private void queueSubmit(int score, int times) {
		synchronized (this) {
			pendingScore += score;
			pendingTimes += times;
			if (!running) {
				running = true;
				new Thread(this).start();
			}
		}
	}

	/**
	 * The local record is added to this batch, so offline plays reach the server together with the
	 * new ones.
	 */
	private void submitToServer(int score, int times, int count) {
		readLocalRecord(localOffsets);
		int submitScore = localOffsets[0] + score;
		int submitTimes = localOffsets[1] + times;
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("accessToken", AccountHelper
				.getAccessToken()));
		params.add(new BasicNameValuePair("p", CipherUtils.encryptWithKey(
				submitScore + "," + submitTimes, CipherUtils.getKey())));
		params.add(new BasicNameValuePair("lang", LocaleUtils
				.getLocaleString(context)));
		int[] statusCode = new int[1];
		String resp = new LauncherHttpClient(context).postForm(
				"https://a.dicegame.example/dice/submit", params, true,
				statusCode);
		try {
			JSONObject r = new JSONObject(resp);
			if (r.getBoolean("success")) {
				long totalScore = r.optLong("totalScore");
				long totalTimes = r.optLong("totalTimes");
				long monthScore = r.optLong("monthScore");
				long monthSort = r.optLong("monthSort");
				synchronized (this) {
				// No play has happened since the batch was taken, so the server values replace the
				// local ones outright, even when they are lower.
				if (count == submitCount) {
					boolean changed = monthSort != this.monthSort
							|| totalScore != this.totalScore
							|| monthScore != this.monthScore;
					sortChange = monthSort - this.monthSort;
					this.totalScore = totalScore;
					this.totalTimes = totalTimes;
					this.monthScore = monthScore;
					this.monthSort = monthSort;
					PreferenceHelper.putLongSync(context,
							"dice",
							"dice_play_total_score", totalScore,
							false);
					PreferenceHelper.putLongSync(context,
							"dice",
							"dice_play_total_times", totalTimes,
							false);
					PreferenceHelper.putLongSync(context,
							"dice",
							"dice_play_month_score", monthScore,
							false);
					PreferenceHelper.putLongSync(context,
							"dice",
							"dice_play_month_sort", monthSort,
							false);
					notifyIfChanged(changed);
				} else {
					syncScores(totalScore, totalTimes, monthScore, monthSort);
					clearLocalRecord();
				}
				}
			} else {
				// For server status "70001", a toast is posted through the handler so it shows on
				// the handler's thread; in every failure case the batch returns to the local
				// record.
				if ("70001".equals(r.optString("statusCode"))
						&& handler != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							ToastUtils.showToast(context,
									R.string.c);
						}
					});
				}
				retryLocally(score, times);
			}
		} catch (Exception e) {
			retryLocally(score, times);
		}
	}

	private void retryLocally(int score, int times) {
		saveRecordLocally(score, times);
	}

	private void notifyIfChanged(boolean changed) {
		clearLocalRecord();
		if (changed && handler != null) {
			handler.sendEmptyMessage(handlerMessage);
		}
	}

	@Override
	public void run() {
		// The loop stops as soon as pendingScore is 0, even if pendingTimes is not; leftover times
		// are carried into the next batch. running is cleared under the lock, so a later
		// queueSubmit either adds to a batch that this loop will drain or starts a new thread.
		while (true) {
			int score, times, count;
			synchronized (this) {
				if (pendingScore == 0) {
					running = false;
					break;
				}
				score = pendingScore;
				times = pendingTimes;
				count = submitCount;
				pendingScore = 0;
				pendingTimes = 0;
			}
			if (NetworkUtils3.isNetworkAvailable(context)
					&& AccountHelper.isLoggedIn()) {
				submitToServer(score, times, count);
			} else {
				saveRecordLocally(score, times);
			}
		}
	}

	/**
	 * Fills the given array or a new one, and zeroes it first. A missing record, one shorter than
	 * 4 chars, or one that cannot be decoded gives {0, 0}. Character 0 holds the key and the rest
	 * holds the encrypted "score,times".
	 */
	private int[] readLocalRecord(int[] outScoreAndTimes) {
		if (outScoreAndTimes == null) {
			outScoreAndTimes = new int[2];
		}
		outScoreAndTimes[0] = 0;
		outScoreAndTimes[1] = 0;
		String record = PreferenceHelper.getString2(context,
				"dice",
				"dice_play_record", "");
		if (record != null && record.length() >= 4) {
			try {
				char key = record.charAt(0);
				String offsets = CipherUtils.decrypt(record.substring(1), key);
				String[] sa = offsets.split(",");
				int score = Integer.parseInt(sa[0]);
				int times = Integer.parseInt(sa[1]);
				outScoreAndTimes[0] = score;
				outScoreAndTimes[1] = times;
			} catch (Exception e) {
				// ignore
			}
		}
		return outScoreAndTimes;
	}

	public long getMonthSort() {
		return monthSort;
	}

	public long getMonthScore() {
		return monthScore;
	}

	public long getSortChange() {
		return sortChange;
	}

}
