/*
 * Forwards pager movement to the owner's indicator: onPageChanged passes its pos argument,
 * onPageScrolled passes its offset argument, and the other events are ignored.
 */
package unnamed;

class AppPageListener implements LauncherPageListener {
    final AppSelectActivity owner;

    /* package */AppPageListener(AppSelectActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPageChanged(int n, int pos) {
        owner.indicator.setCurrentIndex(pos);
    }

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, int offset, int pixel) {
        owner.indicator.setCurrentIndex(offset);
    }
}
