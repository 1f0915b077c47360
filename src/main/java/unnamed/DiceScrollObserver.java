package unnamed;

/**
 * The dice rank pages' part of the nested scroll: the shown page's list takes the move while it
 * can scroll that way.
 */
class DiceScrollObserver implements ScrollObserver {
    final DicePagerAdapter owner;

    DiceScrollObserver(DicePagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean canScroll(int orientation, int delta) {
        int index = owner.viewPager == null ? 0 : owner.viewPager.getCurrentItem();
        if (index < 0 || index >= owner.pages.size() || owner.pages.get(index).scrollView == null) {
            return false;
        }
        com.norbelor.launcher.ui.view.scroll.TouchlessScrollView list = owner.pages.get(index).scrollView;
        int pos = list.getScrollY();
        int target = Math.max(0, Math.min(Math.max(0, list.getScrollLimit() - list.getHeight()), pos + delta));
        if (target == pos) {
            return false;
        }
        list.setScroll(target);
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
    }
}
