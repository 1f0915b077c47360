package unnamed;

import java.util.LinkedList;

/**
 * Watches the keys pressed and tells its listener when the last keys match one of its sequences.
 */
public class KeyHandler {
    private int[][] sequences = new int[0][];
    private final LinkedList<Integer> recent = new LinkedList<Integer>();
    private UrgentKeyListener listener;

    public void init(int[] first, int[] second) {
        sequences = new int[][] {first, second};
        recent.clear();
    }

    public void setListener(UrgentKeyListener listener) {
        this.listener = listener;
    }

    public void onKey(int keyCode) {
        recent.add(keyCode);
        int longest = 0;
        for (int[] sequence : sequences) {
            longest = Math.max(longest, sequence.length);
        }
        while (recent.size() > longest) {
            recent.removeFirst();
        }
        for (int[] sequence : sequences) {
            if (endsWith(sequence)) {
                recent.clear();
                if (listener != null) {
                    listener.onUrgentKey();
                }
                return;
            }
        }
    }

    private boolean endsWith(int[] sequence) {
        int offset = recent.size() - sequence.length;
        if (offset < 0) {
            return false;
        }
        for (int i = 0; i < sequence.length; i++) {
            if (recent.get(offset + i) != sequence[i]) {
                return false;
            }
        }
        return true;
    }

    public void release() {
        listener = null;
        recent.clear();
    }
}
