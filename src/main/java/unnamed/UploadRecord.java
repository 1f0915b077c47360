/*
 * One row of the upload table as read by UploadRecordDao.listRecords.
 */
package unnamed;

public class UploadRecord {
	final UploadRecordDao dao;
	public long id;
	public String path;
	public String info;
	public int status;
	public long total;
	public long transferred;

	public UploadRecord(UploadRecordDao d) {
		dao = d;
	}
}
