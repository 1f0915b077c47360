/*
 * Native ad source backed by the MobVista handler adapter. The constructor creates a handler only
 * when a unit id is given and MobVista is enabled in the ad config. load then initialises the
 * handler with request properties, templates and the two listeners. On success,
 * MobVistaNativeAdListener copies the first campaign's fields into this object; on failure,
 * reportError releases it. The requested flag, taken once through tryAcquireLoad, makes only the
 * first outcome reach the callback. release tears the ad down on the main thread through
 * MobVistaReleaseTask.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.norbelor.launcher.App;
import com.dormetix.ad.mobvista.nativead.CampaignAdapter;
import com.dormetix.ad.mobvista.nativead.MobVistaSdkAdapter;
import com.dormetix.ad.mobvista.nativead.MvNativeHandlerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobVistaNativeAd extends AdObject implements NativeAdSource {

    private Context context;
    private boolean requested = false;
    /**
     * The template reported by the load callback, or -1 until then. The value 3 marks a single
     * template, and any positive value makes the listener ignore later load callbacks.
     */
    int templateType = -1;

    MvNativeHandlerAdapter nativeHandler;
    NativeAdCallback fl;
    String imageUrl, iconUrl, appName, appDesc, adCall;
    float rating;
    /**
     * Time of the successful load in milliseconds. 0 means the ad was never loaded, and isExpired
     * counts that as expired.
     */
    long loadedTime;

    View registeredView = null;
    List<View> registeredViews = null;
    /**
     * Campaigns from the accepted load, null before it. The register and unregister methods use
     * the first campaign; while the list is null, their get throws inside a catch and nothing
     * happens.
     */
    List<CampaignAdapter> campaigns = null;
    /**
     * Set by registerCampaignView. unregisterView uses it to choose which unregister form to call.
     */
    CampaignAdapter registeredCampaign = null;

    private String unitId;
    String placement;
    private String adType;
    long requestTime;
    /**
     * Handler on the main looper, used to post the release task and the post-load preload.
     */
    Handler mainHandler;

    public MobVistaNativeAd(Context context, String placement, String unitId, String adType) {
        this.context = context;
        this.placement = placement;
        this.unitId = unitId;
        this.adType = adType;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Without a unit id, or with MobVista disabled, the handler stays null and the ad never
        // loads. An error during creation has the same result.
        if (!TextUtils.isEmpty(unitId) && AdConfig.getAdConfig(App.getInstance()).isMobVistaEnabled()) {
            try {
                nativeHandler = MobVistaFactory.createNativeHandler(context);
            } catch (Exception e) {
                nativeHandler = null;
            }
        }
    }

	@Override
	public void load() {
		// Both conditions test the same field, so a released or never-created handler makes load
		// do nothing.
		if (!isLoaded() || nativeHandler == null)
			return;
		Map<String, Object> properties = nativeHandler.getNativeProperties(unitId);
        // A Facebook placement id, if one resolves, is added to the handler's own properties
        // before init.
        String facebookPlacementId = FacebookPlacements.getFacebookPlacementId(placement, unitId);
        if(!TextUtils.isEmpty(facebookPlacementId)){
            properties.put("facebook_placementid", facebookPlacementId);
        }
		nativeHandler.init(properties, context);
		// Template (2, 1) is always added. A second template (3, type) is added only when the type
		// is positive, which is the case for bp2 and uninstall.
		nativeHandler.addTemplate(new MvNativeHandlerAdapter.TemplateAdapter(2, 1));
        // This local shadows the field, which is set only from the load callback.
        int templateType = FacebookPlacements.getTemplateType(placement, unitId);
        if(templateType > 0){
            nativeHandler.addTemplate(new MvNativeHandlerAdapter.TemplateAdapter(3, templateType));
        }

		nativeHandler.setAdListener(new MobVistaNativeAdListener(this));
		nativeHandler.setTrackingListener(new MobVistaTrackingListener(this));
		requestTime = System.currentTimeMillis();
		nativeHandler.load();
	}

	@Override
	public String getAdType() {
		return adType;
	}

	@Override
	public boolean isLoaded() {
		return nativeHandler != null;
	}

	@Override
	public boolean isExpired() {
		// Example: loaded 30 minutes ago gives 1,800,000 ms, which is not over 3,600,000, so the
		// ad is still fresh; after 90 minutes, 5,400,000 ms means it has expired.
		return loadedTime == 0 || System.currentTimeMillis() - loadedTime > 60000 * 60;// 1 hour
	}

	@Override
	public boolean isMultiTemplate() {
		return !isSingleTemplate();
	}

	@Override
	public String getIconUrl() {
		checkTemplate();
		return iconUrl;
	}

	@Override
	public String getImageUrl() {
		checkTemplate();
		return imageUrl;
	}

	@Override
	public CharSequence getAppName() {
		checkTemplate();
		return appName;
	}

	@Override
	public CharSequence getAppDesc() {
		checkTemplate();
		return appDesc;
	}

	@Override
	public float getRating() {
		checkTemplate();
		return rating;
	}

	@Override
	public CharSequence getAdCall() {
		checkTemplate();
		return adCall;
	}

	@Override
	public void registerView(View v, List<View> clickables) {
		checkTemplate();
		if (nativeHandler != null) {
			this.registeredView = v;
			this.registeredViews = clickables;
			try {
				// Registers the whole view and its clickables against the first campaign.
				// Exceptions are swallowed, including the one from a null campaign list before
				// load.
				nativeHandler.registerView(v, clickables, campaigns.get(0));
			} catch (Exception e) {
			}
		}
	}

    @Override
    public void setListener(NativeAdCallback cbk) {
        fl = cbk;
    }

    @Override
	public void unregisterView() {
		checkTemplate();
		if (nativeHandler != null) {
			try {
				// Undoes the registration made last: the single-campaign form if
				// registerCampaignView set a campaign, otherwise the view-list form. The finally
				// block clears the state even if unregistering throws.
				if (registeredCampaign != null) {
					nativeHandler.unregisterView(registeredView, registeredCampaign);
				} else {
					nativeHandler.unregisterView(registeredView, registeredViews, campaigns.get(0));
				}
			} catch (Exception e) {
			} finally {
				registeredCampaign = null;
				registeredView = null;
				registeredViews = null;
			}
		}
	}

	@Override
	public void release() {
		// The teardown is posted rather than run inline, so release returns at once and the fields
		// stay set until the task runs.
		mainHandler.post(new MobVistaReleaseTask(this));
	}

	@Override
	public String getNativeType() {
		return adType;
	}

	@Override
	public boolean isMultiLayout() {
		return !isSingleTemplate();
	}

	/**
	 * True only after a load that reported template 3. isMultiTemplate and isMultiLayout are its
	 * negation, so they are true before any load.
	 */
	public boolean isSingleTemplate() {
		return templateType == 3;
	}

	/**
	 * Registers one campaign, such as an entry of getCampaigns(), on a view. The campaign is
	 * remembered so that unregisterView uses the matching form.
	 */
	public void registerCampaignView(View view, CampaignAdapter ad) {
		if (nativeHandler != null) {
			this.registeredView = view;
			this.registeredCampaign = ad;
			try {
				nativeHandler.registerView(view, ad);
			} catch (Exception e) {
			}
		}
	}

	public List<CampaignAdapter> getCampaigns() {
		return campaigns;
	}

	/**
	 * Asks the SDK adapter to preload one ad for the same unit. It builds the same Facebook id and
	 * template list as load, but the handler serialises the templates into native_info. It needs a
	 * live handler, both for the guard and to build that string.
	 */
	public void preload(){
		if(!isLoaded()) return;
		MobVistaSdkAdapter adapter = MobVistaFactory.getSdkAdapter(App.getInstance(), null, false);
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("ad_num", 1);
        properties.put("layout_type", 0);
        properties.put("unit_id", unitId);
        String facebookPlacementId = FacebookPlacements.getFacebookPlacementId(placement, unitId);
        if(!TextUtils.isEmpty(facebookPlacementId)){
            properties.put("facebook_placementid", facebookPlacementId);
        }
        List<MvNativeHandlerAdapter.TemplateAdapter> templates = new ArrayList<>();
        templates.add(new MvNativeHandlerAdapter.TemplateAdapter(2, 1));
        int templateType = FacebookPlacements.getTemplateType(placement, unitId);
        if(templateType > 0){
            templates.add(new MvNativeHandlerAdapter.TemplateAdapter(3, templateType));
        }

        properties.put("native_info", nativeHandler.getTemplateString(templates));
        adapter.preload(properties);
	}

	/**
	 * Returns true to the first caller only. It is synchronized so that two outcomes arriving on
	 * different threads cannot both win. The flag is never reset, so each object handles a single
	 * outcome.
	 */
	final synchronized boolean tryAcquireLoad() {
		if (requested) {
			return false;
		}
		requested = true;
		return true;
	}

	/**
	 * The ad is released in every case, and onAdFailed fires only when this error is the first
	 * outcome. Example: an error after a successful load finds the flag taken, so the ad is only
	 * released.
	 */
	void reportError(int e, String msg) {
		if (!tryAcquireLoad()) {
            release();
			return;
		}
        release();
		if (fl != null) {
			fl.onAdFailed(this, e, "mobvista errorcode:" + msg);
		}
	}

	private void checkTemplate() {
		if (isSingleTemplate()) {
		}
	}

}
