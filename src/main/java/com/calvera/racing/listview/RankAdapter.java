/*
 * Adapts a list of Rank entries to an Android list. Each row is inflated from ranklistview and
 * gets the name in one text view and the rank and score together in another. A null list shows as
 * empty.
 */
package com.calvera.racing.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevia.game.deadlyracing.R;

import java.util.List;

public class RankAdapter extends BaseAdapter {
	private LayoutInflater _inflater;
	private List<Rank> _rankList = null;
	
	public RankAdapter(Context context, List<Rank> rankList) {
		_inflater = LayoutInflater.from(context);
		_rankList = rankList;
	}

	@Override
	public int getCount() {
		return (_rankList == null) ? 0 : _rankList.size();
	}

	@Override
	public Object getItem(int position) {
		return (_rankList == null) ? null : _rankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's id is its position in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		// Any exception while binding is swallowed, and the view is returned as it was inflated or
		// recycled.
		try {
			// A recycled row from the list is reused, and a new one is inflated only when none is
			// passed in.
			if (itemView == null) {
				itemView = _inflater.inflate(R.layout.ranklistview, parent, false);
			}
			
			TextView name = (TextView) itemView.findViewById(R.id.name);
			TextView rank = (TextView) itemView.findViewById(R.id.rank);
			TextView score = (TextView) itemView.findViewById(R.id.score);
			
			Rank mrank = _rankList.get(position);
			
			name.setText("姓名：     " + mrank.name);
			rank.setText("排名：     " + mrank.rank + "            得分：     " + mrank.score);
		} catch (Exception e) {
		}
		return itemView;
	}

}
