/*
 * Background thread that creates a fixed list of relative directories through DirUtils.ensureDir,
 * logs any failure and, with debugging on, the elapsed time.
 */
package unnamed;

import com.telmerex.flocker.common.provider.LockscreenProvider;

public final class DirCreateThread extends Thread {
    final LockscreenProvider provider;

    public DirCreateThread(LockscreenProvider writer) {
        provider = writer;
    }

    @Override
    public void run() {
        long time = System.currentTimeMillis();

        try {
            DirUtils.ensureDir("diy_plan/plan/");
            DirUtils.ensureDir("diy_plan/img/");
            DirUtils.ensureDir("diy/");
            DirUtils.ensureDir("Widget");//小部件
            DirUtils.ensureDir("Scene1");

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("FL.Database", "CreateFileDirThread failed: " + e);

        } finally {
            if (AppPaths2.debugEnabled) {
                Logger2.info("FL.Database", "CreateFileDirThread took " + (System.currentTimeMillis() - time) + " ms.");
            }

            // Runs in finally, so the provider's sync-thread reference is cleared even when
            // directory creation throws.
            LockscreenProvider.setSyncThread(provider, null);
        }
    }

}
