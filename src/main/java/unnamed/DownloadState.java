/*
 * Shared result of one download: a success flag and a latch released once it finishes.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

class DownloadState {
	volatile boolean success;
	CountDownLatch done = new CountDownLatch(1);
}
