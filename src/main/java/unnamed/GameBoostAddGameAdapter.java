/*
 * List adapter for the add-game screen. Each row shows an app's icon and title and a button. The
 * button's right-hand drawable shows whether the app's "package/class" key is in the activity's
 * addedGames. Every button shares the activity as its click listener and carries its entry as the
 * tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.launcher.features.gameboost.GameBoostAddGameActivity;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class GameBoostAddGameAdapter extends BaseAdapter{

	final GameBoostAddGameActivity activity;
	List<LaunchableItem> items;

    /**
     * The list is raw. Elements are cast to LaunchableItem only when read, so a wrong element type
     * fails with ClassCastException in getView.
     */
    public GameBoostAddGameAdapter(GameBoostAddGameActivity activity, List list){
        this.activity = activity;
        items = list;
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		View convertView;
		LaunchableItem entry = items.get(i);
		entry.getIcon(IconCache.getInstance(activity.getBaseContext()));
		
		if (view == null) {
			// Inflating with a null parent drops the layout root's XML layout parameters.
			view = LayoutInflater.from(activity).inflate(R.layout.d4, null);
		}
		convertView = view;
		ImageView img = (ImageView) convertView.findViewById(R.id.hf);
		img.setImageDrawable(entry.getIcon(IconCache.getInstance(activity.getBaseContext())));

		TextView name = (TextView) convertView.findViewById(R.id.d5);
		name.setText(entry.getTitle());

		TextView addBtn = (TextView) convertView.findViewById(R.id.q2);
		
		// Builds the key in the form "pkg/pkg.MainActivity" from the intent's component; an intent
		// without a component fails here.
		String packageName = entry.getIntent().getComponent().getPackageName();
		String className = entry.getIntent().getComponent().getClassName();
		
		// Both branches set the drawable, so a recycled row never keeps the previous entry's
		// state.
		if(activity.addedGames.containsKey(packageName+"/"+className)){
			addBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.m6, 0);
		}else{
			addBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mc, 0);
		}
		
		addBtn.setOnClickListener(activity);
		// The tag lets the shared listener tell which entry was tapped.
		addBtn.setTag(entry);
		return convertView;
	}
}
