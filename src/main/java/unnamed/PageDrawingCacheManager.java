/*
 * Keeps a drawing cache on the pager's current page and turns it off on the other pages, reacting
 * to page-state callbacks. While animating it updates at once. Otherwise it posts a single update
 * 5 s later, which any newer state change or page selection cancels.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

public class PageDrawingCacheManager implements PageStateListener {
	ViewGroup pager;
	
	private ContextHandler handler = new ContextHandler() {
        @Override
        protected Context getContext() {
            return pager == null ? null : pager.getContext();
        }
        @Override
        public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				// The delayed update always caches the current page; resumeFlag decides whether
				// the other pages' caches are destroyed, and it is then cleared.
				updateCache(false, resumeFlag);
				resumeFlag = false;
				break;
			}
        }
    };
    
    public PageDrawingCacheManager(ViewGroup pager) {
		this.pager = pager;
	}

	@Override
	public void onStateChanged(boolean svsAnimating, boolean three, boolean resume) {
    	handler.removeMessages(1);
		resumeFlag = false;
		if(svsAnimating) {
			updateCache(three, resume);
		}else {
			handler.sendEmptyMessageDelayed(1, 5000);
			resumeFlag = resume;
		}
	}

	boolean resumeFlag;
	protected void updateCache(boolean cachePage, boolean clearOnOff){
	    int width = pager.getMeasuredWidth();
	    if(width > 0) {
	        // The current page index comes from the scroll offset, e.g. scrollX 2160 over width
	        // 1080 gives 2. A width of 0 before measuring skips the whole update.
	        int p = pager.getScrollX()/width;
	        int c = pager.getChildCount();
	        for(int i = 0; i < c; i++){
	            View igs = pager.getChildAt(i);
	            if(igs != null){
	                // When cachePage is true the current page is disabled too, so no child keeps a
	                // cache.
	                if(i == p && !cachePage) {
	                    enableDrawingCache(igs);
	                }else{
	                    disableDrawingCache(igs, clearOnOff);
	                }
	            }
	        }
	    }
	}
	
	public void enableDrawingCache(View v){
		if(!v.isDrawingCacheEnabled()){
			v.setDrawingCacheEnabled(true);
		}
	}
	
	public void disableDrawingCache(View v, boolean clearOnOff){
		if(v.isDrawingCacheEnabled()){
			v.setDrawingCacheEnabled(false);
			if(clearOnOff){
			    v.destroyDrawingCache();
			}
		}
	}
	
	@Override
	public void onPageSelected(int page) {
		final int what = 1;
    	handler.removeMessages(what);
		resumeFlag = false;
	    View p = pager.getChildAt(page);
	    if(p != null)
	    	enableDrawingCache(p);
	}
}
