/*
 * Counts the completed backup or restore steps, one per advance call.
 */
package unnamed;

/**
 * 备份与恢复时的进度报告
 *
 */
public class BackupProgress {
    private int steps = 0;

    public void advance() {
        steps++;
    }
}
