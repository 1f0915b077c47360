/*
 * Adapter over the page's games list. Each row is a FrameLayout that wraps an inflated item
 * layout. bindItem fills the name and description, resets the icon to a placeholder, hands the
 * icon URL to the page's loadIcon, and routes action-button clicks to the page, with the game as
 * the tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbelor.launcher.features.gameboost.GameBoostHotGamesPage;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class HotGamesAdapter extends BaseAdapter{

	final GameBoostHotGamesPage page;

    public HotGamesAdapter(GameBoostHotGamesPage page){
        this.page = page;
    }

    public int getCount(){
        return page.games.size();
    }

    public Object getItem(int i){
        return page.games.get(i);
    }

    /**
     * Ids are positions, so they change when the list changes.
     */
    public long getItemId(int i){
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup){
        // The wrapper's tag records which game it shows. The comparison is by reference, so a
        // recycled row is rebound only when it held a different object.
        RecommendedGame recommendedgame = page.games.get(i);
        if(view == null){
            view = new FrameLayout(page.getContext());
            ((FrameLayout)view).addView(createItemView());
            bindItem(recommendedgame, (ViewGroup)view);
            view.setTag(recommendedgame);
        } else
        if(view.getTag() != recommendedgame)
            bindItem(recommendedgame, (ViewGroup)view);
        return view;
    }

    View createItemView(){
        // Inflated without a parent, so its layout params are set by hand below.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(page.getContext()).inflate(R.layout.d6, null);
        // Height is 64 dp, with 8 dp top, left and right margins.
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtils.dipToPixels(page.getContext(), 64F));
        layoutparams.topMargin = DimenUtils.dipToPixels(page.getContext(), 8F);
        layoutparams.leftMargin = DimenUtils.dipToPixels(page.getContext(), 8F);
        layoutparams.rightMargin = DimenUtils.dipToPixels(page.getContext(), 8F);
        view.setLayoutParams(layoutparams);
        return view;
    }

    void bindItem(RecommendedGame recommendedgame, ViewGroup viewgroup){
        TextView textview = (TextView)viewgroup.findViewById(R.id.em);
        TextView textview1 = (TextView)viewgroup.findViewById(R.id.g7);
        TextView textview2 = (TextView)viewgroup.findViewById(R.id.q4);
        ImageView imageview = (ImageView)viewgroup.findViewById(R.id.q3);
        imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
        // Resets to p4 before loadIcon runs, so a recycled row does not keep the previous game's
        // icon.
        imageview.setImageResource(R.drawable.p4);
        viewgroup.setTag(recommendedgame);
        textview.setText(recommendedgame.name);
        textview1.setText(recommendedgame.description);
        // The page handles every action click and finds the game through the button's tag.
        textview2.setOnClickListener(page);
        textview2.setTag(recommendedgame);
        GameBoostHotGamesPage.loadIcon(page, imageview, recommendedgame.iconUrl);
    }
}
