/*
 * Holds every option a dialog builder collects and, in apply, pushes them into an AlertController
 * in a fixed order: title or custom title, message, the three buttons, full width, an optional
 * list, then a content view. The list path inflates a RecycleListView and picks an adapter from
 * the choice mode and the data source. It then lets a ListViewInitializer adjust the view and
 * registers the adapter, checked position, click handling and the view on the controller. All
 * fields are public and mutable, so a builder writes them directly before apply is called.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;

import com.norbelor.launcher.common.ui.R;
import com.norbelor.launcher.dialog.AlertController;

public class DialogParams {

	public final Context context;
	public final LayoutInflater inflater;

	/**
	 * The constructor sets this to true, so dialogs are cancelable unless a builder clears it.
	 */
	public boolean cancelable;
	public DialogInterface.OnCancelListener cancelListener;
	public DialogInterface.OnKeyListener keyListener;

	public ListViewInitializer listViewInitializer;

	public CharSequence title;
	public CharSequence message;

	public Drawable icon;
	public int iconResId = 0;

	public boolean hasCustomPadding = false;

	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public int paddingBottom;

	public CharSequence positiveText;
	public CharSequence negativeText;
	public CharSequence neutralText;

	public DialogInterface.OnClickListener positiveListener;
	public DialogInterface.OnClickListener negativeListener;
	public DialogInterface.OnClickListener neutralListener;

	public CharSequence[] items;
	public ListAdapter adapter;

	public Cursor cursor;
	public String labelColumn;

	public boolean[] checkedItems;
	public String checkedColumn;

	public boolean isFullWidth;

	public DialogInterface.OnClickListener itemListener;
	public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
	public AdapterView.OnItemSelectedListener itemSelectedListener;

	public boolean isSingleChoice;
	public boolean isMultiChoice;

	/**
	 * Defaults to -1, the value AdapterView uses for no position, and is passed to the controller
	 * unchanged.
	 */
	public int checkedItem = -1;

	public View view;
	public View customView;

	/**
	 * Copied onto the inflated list view's recycleOnMeasure flag at the end of buildListView.
	 */
	public boolean recycleOnMeasure = true;

	/**
	 * For this and the following layout ids, 0 means the library's default layout is used.
	 */
	public int listLayoutResId = 0;

	public int itemLayoutResId = 0;

	public int singleChoiceLayoutResId = 0;

	public int multiChoiceLayoutResId = 0;

	public DialogParams(Context context) {
		this.context = context;
		cancelable = true;
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Apply the DialogParams to the given controller.
	 */
	public void apply(AlertController controller) {
		// A custom title view replaces the title text and icon entirely, so title, icon and
		// iconResId are not applied in that case.
		if (customView != null) {
			controller.setCustomTitle(customView);
		} else {
			if (title != null) {
				controller.setTitle(title);
			}
			if (icon != null) {
				controller.setIcon(icon);
			}
			if (iconResId >= 0) {
				controller.setIcon(iconResId);
			}
		}
		if (message != null) {
			controller.setMessage(message);
		}
		if (positiveText != null) {
			controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveText,
					positiveListener, null);
		}
		if (negativeText != null) {
			controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText,
					negativeListener, null);
		}
		if (neutralText != null) {
			controller.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText,
					neutralListener, null);
		}
		if (isFullWidth) {
			controller.setFullWidth(true);
		}
		// Any one of items, cursor or adapter is enough to build a list, and a content view can
		// still be set afterwards, so a dialog can carry both.
		if ((items != null) || (cursor != null) || (adapter != null)) {
			buildListView(controller);
		}
		if (view != null) {
			if (hasCustomPadding) {
				controller.setView(view, paddingLeft, paddingTop, paddingRight,
						paddingBottom);
			} else {
				controller.setView(view);
			}
		}
	}

	protected void buildListView(final AlertController controller) {
		// The root of the inflated layout must be a RecycleListView, or this cast throws.
		final AlertController.RecycleListView listView = (AlertController.RecycleListView) inflater
				.inflate(
						(listLayoutResId != 0) ? listLayoutResId
								: R.layout.dialog_select_dialog, null);
		ListAdapter listAdapter;
		// The choice mode is checked first, with multi-choice before single-choice, and then a
		// cursor beats an explicit adapter, which beats the items array. For example, single
		// choice with both a cursor and an adapter set uses createSingleChoiceCursorAdapter and
		// ignores the adapter.
		if (isMultiChoice) {
			if (cursor == null) {
				if (adapter != null) {
					listAdapter = adapter;
				} else {
					listAdapter = createMultiChoiceArrayAdapter(listView);
				}
			} else {
				listAdapter = createMultiChoiceCursorAdapter(listView);
			}
		} else if (isSingleChoice) {
			if (cursor == null) {
				if (adapter != null) {
					listAdapter = adapter;
				} else {
					listAdapter = createSingleChoiceArrayAdapter();
				}
			} else {
				listAdapter = createSingleChoiceCursorAdapter();
			}
		} else {
			if (cursor == null) {
				if (adapter != null) {
					listAdapter = adapter;
				} else {
					listAdapter = createArrayAdapter();
				}
			} else {
				listAdapter = createSimpleCursorAdapter();
			}
		}
		// This runs before the adapter, listeners and choice mode are attached, so the initializer
		// sees an unconfigured list.
		if (listViewInitializer != null) {
			listViewInitializer.onListViewReady(listView);
		}

		AlertController.setListAdapter(controller, listAdapter);
		AlertController.setCheckedItem(controller, checkedItem);

		// itemListener takes precedence, and multiChoiceListener is only wired when no
		// itemListener is set.
		if (itemListener != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					itemListener.onClick(AlertController.getDialogInterface(controller), position);
					// Only single-choice lists stay open after a tap; any other list dismisses the
					// dialog right after notifying the listener.
					if (!isSingleChoice) {
						AlertController.getDialogInterface(controller).dismiss();
					}
				}
			});
		} else if (multiChoiceListener != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (checkedItems != null) {
						// The caller's array is indexed by list position, so it must be at least
						// as long as the list; it is updated to the new checked state before the
						// listener runs.
						checkedItems[position] = listView
								.isItemChecked(position);
					}
					multiChoiceListener.onClick(AlertController.getDialogInterface(controller), position,
							listView.isItemChecked(position));
				}
			});
		}

		if (itemSelectedListener != null) {
			listView.setOnItemSelectedListener(itemSelectedListener);
		}

		// Single choice wins if both flags are set, and with neither flag the list keeps the
		// choice mode from its layout.
		if (isSingleChoice) {
			listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		} else if (isMultiChoice) {
			listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		}
		listView.recycleOnMeasure = recycleOnMeasure;

		AlertController.setListView(controller, listView);
	}

	protected SimpleCursorAdapter createSimpleCursorAdapter() {
		return new SimpleCursorAdapter(
				context,
				(itemLayoutResId != 0) ? itemLayoutResId
						: R.layout.dialog_select_item,
				cursor, new String[] { labelColumn },
				new int[] { R.id.text1 });
	}

	protected ArrayAdapter<CharSequence> createArrayAdapter() {
		return new ArrayAdapter<CharSequence>(
				context,
				(itemLayoutResId != 0) ? itemLayoutResId
						: R.layout.dialog_select_item, R.id.text1, items);
	}

	protected SimpleCursorAdapter createSingleChoiceCursorAdapter() {
		return new SimpleCursorAdapter(
				context,
				(singleChoiceLayoutResId != 0) ? singleChoiceLayoutResId
						: R.layout.dialog_select_item_single_choice, cursor,
				new String[] { labelColumn }, new int[] { R.id.text1 });
	}

	protected ArrayAdapter<CharSequence> createSingleChoiceArrayAdapter() {
		return new ArrayAdapter<CharSequence>(
				context,
				(singleChoiceLayoutResId != 0) ? singleChoiceLayoutResId
						: R.layout.dialog_select_item_single_choice, R.id.text1, items);
	}

	protected CursorAdapter createMultiChoiceCursorAdapter(
			final AlertController.RecycleListView listView) {
		// The false argument disables auto-requery, so the adapter does not requery the cursor on
		// content changes.
		return new CursorAdapter(context, cursor, false) {

			private final int labelIndex;
			private final int checkedIndex;

			{
				final Cursor cursor = getCursor();
				// The column indices are resolved once, in the instance initialiser;
				// getColumnIndexOrThrow throws IllegalArgumentException if labelColumn or
				// checkedColumn is missing from the cursor.
				labelIndex = cursor.getColumnIndexOrThrow(labelColumn);
				checkedIndex = cursor.getColumnIndexOrThrow(checkedColumn);
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				((CheckedTextView) view.findViewById(R.id.text1))
						.setText(cursor.getString(labelIndex));
				// Only a checked-column value of exactly 1 marks the row as checked; 0 or 2 both
				// leave it unchecked.
				listView.setItemChecked(cursor.getPosition(),
						cursor.getInt(checkedIndex) == 1);
			}

			@Override
			public View newView(Context context, Cursor cursor,
					ViewGroup parent) {
				return inflater.inflate((multiChoiceLayoutResId != 0) ? multiChoiceLayoutResId
						: R.layout.dialog_select_item_multi_choice, parent,
						false);
			}
		};
	}

	protected ArrayAdapter<CharSequence> createMultiChoiceArrayAdapter(
			final AlertController.RecycleListView listView) {
		return new ArrayAdapter<CharSequence>(
				context,
				(multiChoiceLayoutResId != 0) ? multiChoiceLayoutResId
						: R.layout.dialog_select_item_multi_choice, R.id.text1, items) {
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				final View view = super.getView(position, convertView, parent);
				// Only true entries are applied and a false entry never unchecks a row, so the
				// user's own checks survive view recycling.
				if ((checkedItems != null) && checkedItems[position]) {
					listView.setItemChecked(position, true);
				}
				return view;
			}
		};
	}

}
