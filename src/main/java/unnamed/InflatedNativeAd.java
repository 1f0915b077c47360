/*
 * Native ad source that wraps an ad handle and renders by binding the handle's own view binder
 * onto a view, so its text, image and rating getters return nothing. The constructor creates and
 * initialises the handle, and any failure leaves it null. A null handle is what isLoaded reports
 * as not loaded, and it makes load and unbinding skip the handle. registerView binds a view,
 * unregisterView unbinds it, and release frees the binder and the handle and then drops both
 * references.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class InflatedNativeAd implements NativeAdSource{
    private Context appContext;
    private String adType;
    private String placementKey;
    private boolean requested = false;
    private boolean shown = false;
    private AdHandle adHandle;
    private AdHandleListener adListener;
    /**
     * The view currently bound through the binder, or null. inflateAdView checks it to skip
     * rebinding the same view.
     */
    private View view;
    private NativeAdCallback listener;
    private long loadTime;

    public InflatedNativeAd(Context context, String placement, String placementId, String adType){
        // The application context outlives any activity passed in, and registerView uses it later
        // for inflation.
        appContext = context.getApplicationContext();
        this.adType = adType;
        this.placementKey = placement;
        adHandle = AdHandleFactory.create(context);
        if(adHandle != null){
            // Any exception from init drops the handle, so construction still succeeds but the
            // object reports itself as not loaded.
            try{
                adListener = new InflatedNativeAdListener(this);
                adHandle.init(context, placementId, adListener);
            }catch(Exception e){
                adHandle = null;
            }
        }
    }

    @Override
    public void load() {
        // isLoaded only checks that the handle exists, so this covers a handle that failed to be
        // created or was released.
        if(!isLoaded()) return;
        // The placement is applied to the handle before every load request.
        AdHandleHelper.applyPlacement(adHandle, placementKey);
        loadTime = System.currentTimeMillis();
        adHandle.load();
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public CharSequence getAppName() {
        // The text getters delegate to String helpers that return null in this class.
        return getAppNameText();
    }

    public String getAppNameText(){
        return null;
    }

    @Override
    public CharSequence getAppDesc() {
        return getAppDescText();
    }

    public String getAppDescText(){
        return null;
    }

    @Override
    public float getRating() {
        return -1;
    }

    @Override
    public CharSequence getAdCall() {
        return getAdCallText();
    }

    public String getAdCallText(){
        return null;
    }

    @Override
    public boolean isMultiTemplate() {
        return false;
    }

    @Override
    public void registerView(View v, List<View> clickables) {
        // The clickables list is ignored and the passed view itself is bound. Registering the same
        // view again while it is still bound changes nothing.
        inflateAdView(appContext, null, v);
    }

    @Override
    public void unregisterView() {
        // Unbinding needs both a handle and its binder, but the view reference is cleared either
        // way.
        if(isLoaded() && adHandle.getViewBinder() != null){
            adHandle.getViewBinder().unbindView(view);
        }
        view = null;
    }

    @Override
    public void setListener(NativeAdCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLoaded() {
        return adHandle != null;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public String getAdType() {
        return adType;
    }

    @Override
    public void release() {
        // Each step has its own try, so a failure in freeing the binder (a null binder included)
        // still lets destroy run. The fields are cleared even if both steps throw.
        try{
            if(isLoaded()){
                adHandle.getViewBinder().release();
            }
        }catch(Throwable e){}
        try{
            if(isLoaded()){
                adHandle.destroy();
            }
        }catch(Throwable e){}
        adHandle = null;
        view = null;
    }

    @Override
    public String getNativeType() {
        return adType;
    }

    @Override
    public boolean isMultiLayout() {
        return true;
    }

    /**
     * Returns the bound view. If a different view is already bound, it is unbound first; for
     * example, with A bound, registering B unbinds A and binds B. Without a handle or binder, the
     * current view, possibly null, is returned unchanged. registerView passes its view as the
     * card, so only a null view leads to inflating the handle's layout with no parent.
     */
    private View inflateAdView(Context cxt, ViewGroup container, View cardView){
        if(view != null){
            if(view == cardView) return view;
            else unregisterView();
        }
        if(!isLoaded() || adHandle.getViewBinder() == null) return view;
        View v = cardView != null ? cardView : LayoutInflater.from(cxt).inflate(adHandle.getLayoutConfig().layoutId, container);
        bindView(adHandle.getViewBinder(), v);
        view = v;
        return view;
    }

    private void bindView(AdHandleBinder adBinder, View v){
        // Each time a view is attached, it is unbound, bound and then registered for clicks, in
        // that order.
        adBinder.unbindView(v);
        adBinder.bindView(v);
        adBinder.registerClickView(v);
    }
}
