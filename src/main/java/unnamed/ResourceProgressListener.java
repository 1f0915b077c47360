package unnamed;

class ResourceProgressListener implements DownloadProgressListener {
    final ResourceItem2 item;

    ResourceProgressListener(ResourceItem2 item) {
        this.item = item;
    }

    @Override
    public void onEvent(String id, long written, long total, Object extra) {
        try {
            item.downloadedBytes += written;
            // written is added to a running total. For example, 512 of 2048 bytes gives angleMax
            // 90. A total of 0 yields Infinity or NaN rather than an exception. angleStep closes
            // the remaining gap in ten frames.
            item.angleMax = item.downloadedBytes * 360.0f / total;
            item.angleStep = (item.angleMax - item.angle) / 10.0f;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
