/*
 * Reads and writes rows of the upload table in the shared S3UploadDatabase, addressing each row by
 * its ROWID. Status 0 is written by markPending and insertRecord, 1 by markUploading and 2 by
 * markFailed; isPending and countPending treat 0 and 1 as pending. Every status change also
 * refreshes time, which orders listRecords newest first. Callers broadcast changes themselves
 * through notifyDataChanged.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class UploadRecordDao {
	private Context context;
	public UploadRecordDao(Context ctx) {
		context = ctx;
	}

	/**
	 * Stores the absolute path, the info JSON or {} when absent, and the file length as total;
	 * returns the new row id, which SQLiteDatabase.insert gives as -1 on failure.
	 */
	public long insertRecord(File f, UploadRequest request) {
		SQLiteDatabase db = S3UploadDatabase.getInstance().getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("path", f.getAbsolutePath());
		cv.put("info", request.info == null ? "{}" : request.info.toString());
		cv.put("status", 0);
		cv.put("total", f.length());
		cv.put("trans", 0);
		cv.put("time", System.currentTimeMillis());
		return db.insert("s3upload_record", "", cv);
	}

	public void markPending(long id) {
		setStatus(id, 0);
	}

	public void markUploading(long id) {
		setStatus(id, 1);
	}

	public void remove(long id) {
		deleteById(id);
	}

	public void discard(long id) {
		deleteById(id);
	}

	public void markFailed(long id) {
		setStatus(id, 2);
	}

	public int getStatus(long id) {
		SQLiteDatabase db = S3UploadDatabase.getInstance().getReadableDatabase();
		// A missing row reads as 0, the same as pending, so callers check exists first when that
		// matters.
		Cursor c = db.query("s3upload_record", new String[]{"status"},  "ROWID=? ", new String[] {id + ""}, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return 0;
			}

			return c.getInt(0);
		} finally {
			IoUtils.closeQuietly(c);
		}
	}

	public boolean exists(long id) {
		SQLiteDatabase db = S3UploadDatabase.getInstance().getReadableDatabase();
		Cursor c = db.query("s3upload_record", new String[]{"ROWID"},  "ROWID=? ", new String[] {id + ""}, null, null, null);
		try {
			return c.moveToFirst();
		} finally {
			IoUtils.closeQuietly(c);
		}
	}

	public long findIdByPath(String path) {
		SQLiteDatabase db = S3UploadDatabase.getInstance().getReadableDatabase();
		// Returns -1 when no row has this exact path, which upload() uses to decide between reuse
		// and insert.
		Cursor c = db.query("s3upload_record", new String[]{"ROWID"}, "path=?", new String[]{path}, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return -1;
			}

			return c.getLong(0);
		} finally {
			IoUtils.closeQuietly(c);
		}
	}

	public boolean isPending(String path) {
		long id = findIdByPath(path);
		if (id >= 0) {
			int status = getStatus(id);
			// Status 0 or 1 counts; a failed row (2) does not.
			if (status == 1 || status == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public int countPending() {
		return countWhere("status=? OR status=?", new String[] {
				"0",
				"1" });
	}

	public int countFailed() {
		return countWhere("status=?", new String[] { "2" });
	}

	private int countWhere(String where, String[] args) {
		SQLiteDatabase db = S3UploadDatabase.getInstance().getReadableDatabase();
		// count() yields one row even when nothing matches, so the zero fallback covers only an
		// empty cursor.
		Cursor c = db.query("s3upload_record", new String[] { "count()" }, where, args, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return 0;
			}

			return c.getInt(0);
		} finally {
			IoUtils.closeQuietly(c);
		}
	}

	public List<UploadRecord> listRecords() {
		final List<UploadRecord> records = new ArrayList<UploadRecord>(10);

		SQLiteDatabase db = S3UploadDatabase.getInstance().getReadableDatabase();
		// Selects columns in the order read below by index; reordering one side breaks the
		// mapping.
		Cursor c = db.query("s3upload_record", new String[]{
				"path", "status", "total", "trans", "ROWID", "info"
		}, null, null, null, null, "time desc");
		try {
			while (c.moveToNext()) {
				UploadRecord r = new UploadRecord(this);
				r.path = c.getString(0);
				r.status = c.getInt(1);
				r.total = c.getLong(2);
				r.transferred = c.getLong(3);
				r.id = c.getLong(4);
				r.info = c.getString(5);
				records.add(r);
			}
		} finally {
			IoUtils.closeQuietly(c);
		}

		return records;
	}

	private void setStatus(long id, int status) {
		updateRecord(id, statusValues("status", status));
	}

	private ContentValues statusValues(String propertyName, int value) {
		ContentValues values = new ContentValues();
		values.put(propertyName, value);
		return values;
	}

	private void updateRecord(long id, ContentValues values) {
		SQLiteDatabase db = S3UploadDatabase.getInstance().getWritableDatabase();
		// Stamps time on every update, so a reset or failure moves the row to the top of
		// listRecords.
		values.put("time", System.currentTimeMillis());
		db.update("s3upload_record", values, "ROWID=?", new String[] {id + ""});
	}

	private void deleteById(long id) {
		SQLiteDatabase db = S3UploadDatabase.getInstance().getWritableDatabase();
		db.delete("s3upload_record", "ROWID=?", new String[] {id + ""});
	}

	/**
	 * Sends a fixed change action only to one fixed app package.
	 */
	public static void notifyDataChanged(Context context) {
		final Intent intent = new Intent("com.norbelor.launcher.action.s3upload_datachange");
		intent.setPackage("launcher.samsung.galaxy.s7.edge.s8.theme");
		context.sendBroadcast(intent);
	}
}
