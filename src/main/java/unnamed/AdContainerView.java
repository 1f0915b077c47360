/*
 * Keeps the state for one of two native ad paths and binds it when register runs.
 * setCommonInteraction stores a NativeAd with its ad view and click views, then registers at once.
 * setGgInteraction only stores the other path's interaction and view elements, so binding them
 * waits for a later register call.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dormetix.ad.google.nativead.GGNativeAdAdapter;

import java.util.List;

/**
 * 广告容器View
 */
public class AdContainerView extends FrameLayout implements AdCallback {
    private NativeAd interaction;
    private View adView;
    private List<View> clickViews;

    private GgAdInteraction ggInteraction;
    private GGNativeAdAdapter.AdViewElements adViewElements;

    public AdContainerView(Context context) {
        super(context);
    }

    @Override
    public void setCommonInteraction(NativeAd interaction, View adView, List<View> clickViews) {
        this.interaction = interaction;
        this.adView = adView;
        this.clickViews = clickViews;

        register();
    }

    @Override
    public void register() {
        // The NativeAd path wins while it is set and still unregistered; once it is registered, a
        // repeat call falls through to the other path if that path's objects are set.
        if (interaction != null && !interaction.isRegistered()) {
            interaction.registerView(adView, clickViews);
        } else if (ggInteraction != null && adViewElements != null) {
            ggInteraction.bindAdViewElements(adViewElements);
        }
    }

    @Override
    public void setGgInteraction(GgAdInteraction interaction, GGNativeAdAdapter.AdViewElements adViewElements) {
        this.ggInteraction = interaction;
        this.adViewElements = adViewElements;
    }

    public NativeAd getInteraction() {
        return interaction;
    }
}
