package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.norbelor.launcher.App;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Process-wide holder of the unlock duration options and the current temporary-unlock state.
 */
public class LockManager {

	private static volatile LockManager instance;

	private boolean hasPrompted = false;

	private long lastPromptTime;

	/** 是否做过选择 */
	private boolean selectionMade = false;

	/** 临时解锁选项（对应options中的键），-1表示未选择 */
	private int selectedIndex = -1;

	/** 设置开始解锁的时间 */
	private long lockStartTime;

	private boolean unlockActive = false;

	private boolean unlocked = false;

	private LinkedHashMap<Integer, LockTimeOption> options = new LinkedHashMap<Integer, LockTimeOption>();

	/**
	 * Read during construction, so App.getInstance() must already be set before the first
	 * getInstance() call.
	 */
	private Context context = App.getInstance();

	private ArrayList<LockTimestamp> records;

	private LockManager() {
		if (records == null) {
			records = new ArrayList<LockTimestamp>();
		}
		initOptions();
	}

	public static LockManager getInstance() {
		if (instance == null) {
			synchronized (LockManager.class) {
				if (instance == null) {
					instance = new LockManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Durations are in ms: 30 * 60 * 1000 = 1,800,000; 60 * 60 * 1000 = 3,600,000; 2 * 60 * 60 *
	 * 1000 = 7,200,000. Key 3 has -1, meaning no time limit.
	 */
	private void initOptions() {
		if (options == null) {
			options = new LinkedHashMap<Integer, LockTimeOption>();
		}
		if (options.size() == 0) {
			options.put(0, new LockTimeOption(this, context.getString(R.string.o0), 30 * 60 * 1000));
			options.put(1, new LockTimeOption(this, context.getString(R.string.o1), 60 * 60 * 1000));
			options.put(2, new LockTimeOption(this, context.getString(R.string.o2), 2 * 60 * 60 * 1000));
			options.put(3, new LockTimeOption(this, context.getString(R.string.nz), -1));
		}
	}

	public void addRecord() {
		final long now = now();
		records.add(new LockTimestamp(now));
	}

	public void clearRecords() {
		records.clear();
	}

	private long now() {
		return SystemClock.elapsedRealtime();
	}

	public LinkedHashMap<Integer, LockTimeOption> getOptions() {
		return options;
	}

	public boolean isSelectionMade() {
		return selectionMade;
	}

	public void setSelectionMade(boolean selectionMade) {
		this.selectionMade = selectionMade;
	}

	public String getSelectedName() {
		final LockTimeOption option = options.get(selectedIndex);
		return option == null ? null : option.label;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** 记录当前锁选中的时间ID */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public long getSelectedDuration() {
		return getDuration(selectedIndex);
	}

	/**
	 * An unknown index, including -1, returns -1, the same value as the no-limit option.
	 */
	public long getDuration(int index) {
		final LockTimeOption option = options.get(index);
		return option == null ? -1 : option.duration;
	}

	/**
	 * This has a side effect: an expired timed unlock is reset before the result is returned.
	 */
	public boolean isUnlocked() {
		// 先检查一次是否超过有效锁定时间
		if (unlockActive) {
			final long duration = getSelectedDuration();
			if (duration != -1) {
				// For example, with option 0 started at 1,000,000, the unlock expires once now()
				// passes 2,800,000.
				if (now() - lockStartTime > duration) {
					reset();
				}
			}
		}
		// 再判断是否已解锁成功
		return unlockActive && unlocked;
	}

	public synchronized void reset() {
		// The notification is cancelled only for timed options 0–2. Option 3 and "no selection"
		// (-1) skip it.
		if (selectedIndex != 3 && selectedIndex != -1) {
			LockNotifier.cancelLockNotification(context);
		}
		selectedIndex = -1;
		unlockActive = false;
		unlocked = false;
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}

	public long getLockStartTime() {
		return lockStartTime;
	}

	public void setLockStartTime(long lockStartTime) {
		this.lockStartTime = lockStartTime;
	}

	public void setUnlockActive(boolean unlockActive) {
		this.unlockActive = unlockActive;
	}

	public boolean isPrompted() {
		return hasPrompted;
	}

	public void setPrompted(boolean hasPrompted) {
		this.hasPrompted = hasPrompted;
	}

	public long getLastPromptTime() {
		return lastPromptTime;
	}

	public void setLastPromptTime(long lastPromptTime) {
		this.lastPromptTime = lastPromptTime;
	}
}
