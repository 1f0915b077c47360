/*
 * Starts uploads of local files and tracks them in the upload table. upload() records the file and
 * marks its id active, then starts an S3UploadTask with cached credentials or queues the request
 * and starts a CredentialWorker. The worker's result reaches handleWorkerMessage through the
 * Handler, which stores the credentials and server clock offset, then starts or fails every queued
 * request. Running tasks watch the static active-id table and abort once their record is deleted,
 * dropped or failed.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norbelor.launcher.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class S3UploadManager {

    /**
     * One worker thread shared by every manager instance, so transfers run strictly in submission
     * order.
     */
    private static final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    /**
     * new Handler() binds to the creating thread's Looper, so the manager must be built on such a
     * thread and worker results are handled there.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            handleWorkerMessage(msg);
        }
    };

    private CredentialWorker currentWorker;
    private long serverTimeOffset = 0;
    private long requestSeq = 0;
    /**
     * Requests waiting for credentials; the list also serves as the lock guarding credentials.
     */
    private LinkedList<PendingUpload> pendingQueue = new LinkedList<PendingUpload>();
    private S3Credentials credentials;
    private final Context context = App.getInstance();
    /**
     * Record id to the time it was marked active.
     */
    private static final Hashtable<Long, Long> activeUploads = new Hashtable<Long, Long>();

    /**
     * A null request or empty path fails immediately through the callback, which may then receive
     * null. A path already in the table reuses its row and resets it to pending; otherwise a new
     * row is inserted and its row id becomes recordId.
     */
    public void upload(UploadRequest req , UploadCallback cb){
        if(req == null){
            if(cb != null){
                cb.onFailure(req);
            }
            return ;
        }

        if(TextUtils.isEmpty(req.localPath)) {
            if (cb != null) {
                cb.onFailure(req);
            }
            return;
        }

        final UploadRecordDao dao = new UploadRecordDao(App.getInstance());
        long id = dao.findIdByPath(req.localPath);
        if (id >= 0) {
            req.recordId = id;
            dao.markPending(id);
        } else {
            File f = new File(req.localPath);
            req.recordId = (dao.insertRecord(f, req));
        }

        markActive(req.recordId);

        S3Credentials cr = acquireCredentials();
        if(cr != null){
            startUpload(req, cb, cr, true);
            resumeQueued(cr);
        } else {
            // startNextWorker does nothing while a worker is still running; the queued request
            // waits for that worker's result.
            enqueue(new PendingUpload(req, cb));
            startNextWorker();
        }

        ColorThemeHelper.update(context);
        UploadRecordDao.notifyDataChanged(context);
    }

    public boolean isPendingPath(String path) {
        return new UploadRecordDao(context).isPending(path);
    }

    public static void markActive(long id) {
        activeUploads.put(id, System.currentTimeMillis());
    }

    public static boolean isActive(long id) {
        return activeUploads.keySet().contains(id);
    }

    public static void markInactive(long id) {
        activeUploads.remove(id);
    }

    public static void markUploading(Context ctx, long id) {
        new UploadRecordDao(ctx).markUploading(id);
        UploadRecordDao.notifyDataChanged(ctx);
    }

    public static void deleteUpload(Context ctx, long id) {
        UploadRecordDao dao = new UploadRecordDao(ctx);
        if (dao.exists(id)) {
            dao.discard(id);
            UploadRecordDao.notifyDataChanged(ctx);
        }
        markInactive(id);
    }

    public static void dropUpload(Context ctx, long id) {
        UploadRecordDao dao = new UploadRecordDao(ctx);
        if (dao.exists(id)) {
            dao.remove(id);
            UploadRecordDao.notifyDataChanged(ctx);
        }
        markInactive(id);
    }

    public static void failUpload(Context ctx, long id) {
        UploadRecordDao dao = new UploadRecordDao(ctx);
        // A row already at status 2 is left unchanged, so no second change broadcast is sent; the
        // id is deactivated either way.
        if (dao.exists(id) && dao.getStatus(id) != 2) {
            dao.markFailed(id);
            UploadRecordDao.notifyDataChanged(ctx);
        }
        markInactive(id);
    }

    public static int countPending(Context c) {
        return new UploadRecordDao(c).countPending();
    }

    public static int countFailed(Context c) {
        return new UploadRecordDao(c).countFailed();
    }

    private void startNextWorker(){
        if (this.currentWorker == null || !this.currentWorker.isRunning()) {
            // Each new request gets the next sequence number, which makes results of any older
            // worker stale.
            CredentialRequest req = new CredentialRequest(++this.requestSeq);
            this.currentWorker = new CredentialWorker(this.context, this.handler, req);
            this.currentWorker.start();
        }
    }

    private void startUpload(UploadRequest req, UploadCallback cb, S3Credentials cr,boolean post){
        S3UploadTask task = new S3UploadTask(req,cb, cr.bucket,cr.secretKey,cr.securityToken,cr.accessKey,this.serverTimeOffset);
        task.executeOnExecutor(executor, "");
    }


    public void handleWorkerMessage(Message msg) {
        if (msg.obj instanceof CredentialRequest) {
            CredentialRequest mreq = (CredentialRequest) msg.obj;
            // Only the newest request's result is acted on; a stale one leaves currentWorker and
            // the queue untouched.
            if (mreq.seq == requestSeq) {
                this.currentWorker = null;
                if (msg.what == 0) {
                    Calendar now = Calendar.getInstance();
                    // Offset is server time minus local time, e.g. server 1_000_500 ms against
                    // local 1_000_000 ms gives 500, which S3UploadTask adds to its clock for the
                    // Date header and key path.
                    this.serverTimeOffset = mreq.credentials.timestamp - now.getTimeInMillis();

                    //保存凭证间时间差
                    CredentialStore.saveTimeOffset(this.context, this.serverTimeOffset);

                    CredentialStore.saveCredentials(this.context, mreq.credentials.timestamp + "%%" + mreq.payload);
                    synchronized (pendingQueue) {
                        credentials = mreq.credentials;
                        //保存凭证
                    }
                    resumeQueued(mreq.credentials);
                } else {
                    // A what other than 0 fails every queued request through its callback.
                    failQueued();
                }
            }
        }
    }

    private void enqueue(PendingUpload req) {
        synchronized (pendingQueue) {
            pendingQueue.add(req);
        }
    }

    /**
     * Polls one request at a time under the lock and calls back outside it, stopping when the
     * queue is empty.
     */
    private void failQueued() {
        for (;;) {
            PendingUpload req;

            synchronized (pendingQueue) {
                req = pendingQueue.poll();
            }

            if (req == null) break;
            if (req.callback != null) {
                req.callback.onFailure(req.request);
            }
        }
    }

    private void resumeQueued(S3Credentials cr) {
        for (;;) {
            PendingUpload req;

            synchronized (pendingQueue) {
                req = pendingQueue.poll();
            }

            if (req == null) break;
            startUpload(req.request, req.callback, cr, false);
        }
    }

    //得到凭证
    private S3Credentials acquireCredentials() {
        // Loads stored credentials and time offset only when none are cached, returning them
        // without an age check; cached credentials whose timestamp is over 1000 ms behind local
        // time are discarded here and in storage, e.g. timestamp 10_000 at local 11_500 gives
        // 1_500, so null is returned and upload() queues and fetches anew.
        synchronized (pendingQueue) {
            long curTime = System.currentTimeMillis();

            if (this.credentials == null) {
                this.credentials = CredentialStore.loadCredentials(this.context);
                this.serverTimeOffset = CredentialStore.loadTimeOffset(this.context);
            } else if (curTime - this.credentials.timestamp > 1000) {
                this.credentials = null;
                CredentialStore.saveCredentials(this.context, null);
            }

            return this.credentials;
        }
    }


    /**
     * Rebuilds requests from all table rows, newest change first; a row whose info is not valid
     * JSON is skipped rather than failing the list.
     */
    public static List<UploadRequest> loadUploads(Context ctx) {
        List<UploadRequest> requests = new ArrayList<UploadRequest>();
        List<UploadRecord> records = new UploadRecordDao(ctx).listRecords();
        for (UploadRecord record : records) {
            UploadRequest r = new UploadRequest();
            r.recordId = record.id;
            r.localPath = record.path;
            r.status = record.status;
            JSONObject info;
            try {
                info = new JSONObject(record.info);
            } catch (JSONException e) {
                continue;
            }

            r.info = info;
            requests.add(r);
        }

        return requests;
    }

}
