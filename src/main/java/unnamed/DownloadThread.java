/*
 * Downloads one byte range of a DownloadTask's file into filePath plus ".te", resuming at startPos
 * plus completeSize. run first sets up an HTTP Range request and seeks the file to the same
 * offset, retrying that setup after a one-second pause. It then copies 4096-byte chunks, adding
 * each to info.completeSize, saving the total through DownloadDao and notifying the task's
 * listeners. The loop stops on cancel, when the task's state is 4 or 6, or at end of stream, where
 * task.onComplete is called; any exception sets state 6.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 这个类主要是负责下载功能，记录了下载对象
 */
public class DownloadThread extends Thread {
    final DownloadTask task;// 下载的对象
    private DownloadInfo info;// 保存数据库信息的对象
    /**
     * volatile so a cancel from another thread is seen by the copy loop.
     */
    private volatile boolean stopped;

    /**
     * 设置停止标志，下载循环在下一次写入后结束
     */
    public void cancel() {
        stopped = true;
    }

    // 构造函数
    public DownloadThread(DownloadTask task, DownloadInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        RandomAccessFile randomFile = null;
        InputStream inputStream = null;
        try {
            // 建立连接，失败时每隔一秒重试，最多重试五次
            boolean onGoingDownload = true;
            for (int i = 0; onGoingDownload; i++) {
                try {
                    URL url = new URL(ServerSetting.url(task.url));
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    // Example: startPos 1000, completeSize 200 and endPos 1999 send
                    // bytes=1200-1999, only the part still missing.
                    conn.setRequestProperty("Range", "bytes=" + (info.startPos + info.completeSize) + "-"
                            + info.endPos);
                    if (AppPaths2.debugEnabled) {
                        Logger2.debug("Downloader", "connection path:"
                                + task.filePath + ",startPos:" + info.startPos
                                + ",completeSize:" + info.completeSize + "，endPos:" + info.endPos);
                    }

                    // download file
                    randomFile = new RandomAccessFile(task.filePath + ".te", "rwd");
                    // Seeks to the offset the Range header requests, so received bytes land where
                    // they belong in the file.
                    randomFile.seek(info.startPos + info.completeSize);
                    inputStream = conn.getInputStream();
                    onGoingDownload = false;
                } catch (Exception e) {
                    // Releases what the failed attempt opened before sleeping and trying again.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (randomFile != null) {
                        try {
                            randomFile.close();
                        } catch (IOException closeEx) {
                            closeEx.printStackTrace();
                        }
                    }
                    try {
                        Thread.sleep(1000);
                        if (AppPaths2.debugEnabled) {
                            Logger2.debug("@@@", "Downloader retry times : " + i);
                        }
                    } catch (Exception ex) {
                        inputStream = null;
                        throw ex;
                    }

                    // Attempts i = 0 to 5 each sleep after failing, so the sixth failure breaks
                    // out with inputStream null and the outer catch sets state 6.
                    if (i >= 5) {
                        onGoingDownload = false;
                        inputStream = null;
                        break;
                    }
                }

            }

            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                randomFile.write(buffer, 0, length);
                info.completeSize += length;
                // Checked after the chunk is written and counted but before it is saved, so a
                // cancelled chunk's bytes are not recorded in the database.
                if (stopped) {
                    return;
                }
                DownloadDao.updateCompleteSize(task.context, info.threadId, info.completeSize, task.url, task.diyId);
                if (task.downloadListener != null) {
                    task.downloadListener.onDownload(task.url, length, task.totalSize, task.taskId);
                }


                if(task.progressListener!=null){
                    task.progressListener.onProgress(task.url,task.getProgress(),task.taskId);
                }

                // A state of 4 or 6 set elsewhere ends this thread, and either one is stored as 4.
                if (task.state == 4
                        || task.state == 6) {
                    task.setState(4);
                    return;
                }
            }
            //下载完毕调此方法
            task.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            task.setState(6);
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (randomFile != null) {
                    randomFile.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }
}
