/*
 * Lists search result cards in the order passed to setCards, showing each card's title and icon
 * and fading the text of disabled cards. The adapter keeps its own copy of the cards. Each row
 * view's tag holds the card's class name, so callers can map a row back to its card.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norbelor.launcher.component.search.SearchCardManagement;
import com.norbelor.launcher.view.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class SearchCardAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<SearchCardOrder> cards = new ArrayList<>();
    final SearchCardManagement searchCardManagement;
    private Context context;

    public SearchCardAdapter(SearchCardManagement searchCardManagement, Context context) {
        this.searchCardManagement = searchCardManagement;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies into the adapter's own list, so later changes to the passed collection have no
     * effect; null gives an empty list. It always notifies, even when nothing changed.
     */
    public void setCards(Collection<SearchCardOrder> cards) {
        this.cards.clear();
        if (cards != null) {
            for (SearchCardOrder s : cards) {
                this.cards.add(s);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gi, null);
        }
        SearchCardOrder card = cards.get(position);
        convertView.setTag(card.clsName);
        TextView textView = (TextView) convertView.findViewById(android.R.id.title);
        // The title resource is looked up by class name in cardTitles, so every card's name needs
        // an entry there.
        textView.setText( searchCardManagement.getString(SearchCardManagement.cardTitles.get(card.clsName)));
        ImageView imageView = (ImageView) convertView.findViewById(R.id.y8);

        // Enabled cards use opaque dark grey for the text and tint the icon the same grey.
        // Disabled cards use that grey at 0x66 alpha, about 40 percent, and remove the tint so the
        // icon shows its own colors.
        if (card.enable) {
            textView.setTextColor(0xff343434);
            imageView.setColorFilter(0xff343434, PorterDuff.Mode.SRC_IN);
        } else {
            textView.setTextColor(0x66343434);
            imageView.setColorFilter(null);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
