/*
 * Backs a navigation drawer list with three kinds of rows held in one ordered list: menu items,
 * section headers and a connect row. Each add method appends to items and may record the new index
 * in a position set. getItemViewType reads those sets to pick the layout that getView inflates and
 * fills. Rows added through addConnectItem are in neither set, so they fall through to the connect
 * type.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.SignInButton;
import com.belroto.braingames.orion.dog.R;

import java.util.ArrayList;
import java.util.TreeSet;

public class DrawerAdapter extends BaseAdapter {

	ArrayList<MenuItem2> items;
	/**
	 * Indices into items, kept in step by the add methods. An index sits in at most one of the two
	 * sets, because each add call records only its own new index.
	 */
	private TreeSet<Integer> headerPositions = new TreeSet<Integer>();
	private TreeSet<Integer> itemPositions = new TreeSet<Integer>();
	private LayoutInflater inflater;

	public DrawerAdapter(Context context) {
		items = new ArrayList<MenuItem2>();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(final MenuItem2 item) {
		items.add(item);
		itemPositions.add(items.size() - 1);
		notifyDataSetChanged();
	}

	public void addHeader(final MenuItem2 item) {
		items.add(item);
		headerPositions.add(items.size() - 1);
		notifyDataSetChanged();
	}

	public void addConnectItem(final MenuItem2 item) {
		items.add(item);
		notifyDataSetChanged();
	}

	/**
	 * Empties the rows and both position sets together, so no stale index can mark a later row as
	 * a header or menu item.
	 */
	public void clear() {
		items.clear();
		itemPositions.clear();
		headerPositions.clear();

	}

	@Override
	public MenuItem2 getItem(int i) {
		return items.get(i);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// A header takes precedence over an item, and anything else is the connect type. For
		// example, calling addHeader, addItem and addConnectItem in that order gives positions 0,
		// 1 and 2 the types 1, 0 and 2.
		return headerPositions.contains(position) ? 1 : itemPositions
				.contains(position) ? 0 : 2;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		int type = getItemViewType(position);
		MenuItem2 item = getItem(position);

		switch (type) {
		case 0: // Menu Item
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.drawer_item, parent,
						false);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.item_title);
			ImageView img = (ImageView) convertView.findViewById(R.id.item_icon);
			TextView valueView = (TextView) convertView.findViewById(R.id.item_value);

			if (null != tv) {
				// Menu item titles are shown lower-cased, while header and connect titles keep
				// their case.
				tv.setText(item.title.toLowerCase());
			}

			if (null != img) {
				img.setImageResource(item.iconRes);
			}

            if (null != valueView) {
                valueView.setText(item.value);
            }
			break;
		
		case 1: // Header
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.drawer_header_item, parent, false);
			}
			TextView tvHeader = (TextView) convertView
					.findViewById(R.id.textSeparator);

			if (null != tvHeader) {
				tvHeader.setText(item.title);
			}
			break;

		case 2: // Connect
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.drawer_connect_item,
						parent, false);
			}

			TextView tvConnect = (TextView) convertView
					.findViewById(R.id.item_title);

			ImageView imgConnect = (ImageView) convertView
					.findViewById(R.id.item_icon);

			if (null != tvConnect) {
				tvConnect.setText(item.title);
			}
			imgConnect.setImageResource(item.iconRes);
			SignInButton btnConnect = (SignInButton) convertView
					.findViewById(R.id.sign_in_button);

			if (null != btnConnect) {
				// Forwards the button press as a click on this row, so the ListView's item-click
				// listener handles sign-in the same way it handles the other rows. This relies on
				// parent being a ListView.
				btnConnect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ListView list = (ListView) parent;
						list.performItemClick(view, position, 0);

					}
				});
			}

			// When the title is empty, the row shows the sign-in button in place of the icon. Any
			// other title shows the icon and hides the button.
			if ( item.title.equals("") ) {
				imgConnect.setVisibility(View.GONE);
				btnConnect.setVisibility(View.VISIBLE);

			} else {
				imgConnect.setVisibility(View.VISIBLE);
				btnConnect.setVisibility(View.GONE);

			}
			break;
		}

		return convertView;
	}

}
