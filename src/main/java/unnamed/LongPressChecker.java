package unnamed;

/**
 * Runnable that performs a host widget's long click only when the host is still attached and
 * focused and has no earlier long press; resetWindowAttachCount must run first so the check can
 * detect a re-attachment.
 */
class LongPressChecker implements Runnable {
    final ThemeableWidget host;

    LongPressChecker(ThemeableWidget themeableWidget) {
        this.host = themeableWidget;
    }

    @Override
    public void run() {
        // A changed attach count means the view was detached and attached again after posting, so
        // the long press is dropped.
        if (this.host.getParent() != null && this.host.hasWindowFocus() && this.host.windowAttachCount == this.host.getWindowAttachCount() && !this.host.hasPerformedLongPress && this.host.performLongClick()) {
            this.host.hasPerformedLongPress = true;
        }
    }

    public void resetWindowAttachCount() {
        this.host.windowAttachCount = this.host.getWindowAttachCount();
    }
}
