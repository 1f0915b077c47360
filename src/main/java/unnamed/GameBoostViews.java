/*
 * Lazily creates one shared ad loader for the "gameboost" slot and fills card layouts from a
 * native ad. bindCard copies the ad's cover, text and call-to-action into fixed child views, then
 * registers the card container and those five views with the ad for clicks.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class GameBoostViews{

    static AdLoader cache;
    /**
     * Created on the first call with the application context, so the static field does not hold
     * the caller's context. Later calls return the same instance whatever ctx is passed.
     */
    public static AdLoader getCache(Context ctx){
        if(cache == null){
            cache = new AdLoader(ctx.getApplicationContext(), "gameboost");
            cache.setPrimaryOptions(true, true);
            cache.setOption(true);
            cache.setSecondaryOptions(true, true);
        }
        return cache;
    }

	public static void bindCard(NativeAd ad, ViewGroup view){
		ImageView picImg = (ImageView) view.findViewById(R.id.cz);
		picImg.setImageBitmap(ad.getCoverBitmap());

		TextView content = (TextView) view.findViewById(R.id.d0);
		content.setText(ad.getSummary());

		TextView title = (TextView) view.findViewById(R.id.h8);
		title.setText(ad.getTitle());

		TextView downloadNow = (TextView) view.findViewById(R.id.en);
		downloadNow.setText(ad.getCallToAction());

		ImageView adCover = (ImageView) view.findViewById(R.id.py);
		// The same cover bitmap also goes to this second image view.
		adCover.setImageBitmap(ad.getCoverBitmap());

		List<View> clickableViews = new ArrayList<View>();
		clickableViews.add(picImg);
		clickableViews.add(content);
		clickableViews.add(title);
		clickableViews.add(downloadNow);
		clickableViews.add(adCover);
		View adview = view.findViewById(R.id.px);
		// Registers the px container together with all five views that were filled in.
		ad.registerView(adview, clickableViews);
		
		// Only a NativeAdView ad object gets a card listener, and that listener holds the
		// call-to-action text view.
		if (ad.getAdObject() instanceof NativeAdView && downloadNow != null) {
			((NativeAdView)ad.getAdObject()).setCardListener(new CardListener(){
				final TextView textView = downloadNow;
			});
		}
	}
}
