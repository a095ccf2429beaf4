/*
 * Turns a list of high-score rows, each a map with "flag_link", "rank", "name" and "score", into
 * list row views. getView inflates the row layout only for new views and keeps the row's child
 * views in a ViewHolder set as the view's tag. A flag comes from Cache when it is there. Otherwise
 * the default image is shown and, for a non-empty link, an ImageReceiver is created with the row's
 * views while the progress bar is visible.
 */
package com.calvera.hs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvifen.util.StringUtil;
import com.calvera.hs.lazyload.ImageReceivedCallback;
import com.calvera.hs.lazyload.ImageReceiver;

import java.util.ArrayList;
import java.util.HashMap;

public class ScoreAdapter extends BaseAdapter {

	private Activity _activity = null;
	private ArrayList<HashMap<String, Object>> _listItems = new ArrayList<HashMap<String, Object>>();
	private LayoutInflater _inflator = null;
	private Drawable _defaultImage = null;
	private ImageReceivedCallback _imageReceivedCallback = null;
	
	public ScoreAdapter(Context ctx, ArrayList<HashMap<String, Object>> listItems, Drawable defaultImage, ImageReceivedCallback imageReceivedCallback) {
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		_activity = (Activity) ctx;
		_listItems = listItems;
		_inflator = (LayoutInflater) _activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_defaultImage = defaultImage;
		_imageReceivedCallback = imageReceivedCallback;
	}
	
	public int getCount() {
		return _listItems.size();
	}

	public Object getItem(int position) {
		return _listItems.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id matches the same row only while the list order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			HashMap<String, Object> values = _listItems.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = _inflator.inflate(R.layout.gamebox_highscore_list_row,
						null);
				holder = new ViewHolder();
				holder.flagView = (ImageView) convertView.findViewById(R.id.flag);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.progress_bar);
				holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
				holder.rankTextView = (TextView) convertView.findViewById(R.id.rank);
				holder.scoreTextView = (TextView) convertView.findViewById(R.id.score);
				holder.rankImage = (ImageView) convertView.findViewById(R.id.rank_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String flagLink = (String) values.get("flag_link");
			Drawable d = Cache.getCachedImage(flagLink);
			// Every branch sets the progress bar's visibility, because a recycled row may still
			// show the spinner from its previous item.
			if (d != null) {
				holder.flagView.setImageDrawable(d);
				holder.progressBar.setVisibility(View.GONE);
			} else {
				holder.flagView.setImageDrawable(_defaultImage);
				if (StringUtil.isEmpty(flagLink)) {
					holder.progressBar.setVisibility(View.GONE);
				} else {
					holder.progressBar.setVisibility(View.VISIBLE);
					new ImageReceiver(flagLink, _imageReceivedCallback,
							holder.flagView, _defaultImage, holder.progressBar,
							Cache.CACHE_ROOT);
				}
			}

			// Unboxing throws NullPointerException if the map lacks "rank" (likewise "score"), and
			// the catch below does not handle it.
			int rank = (Integer) values.get("rank");
			String displayName = (String) values.get("name");
			holder.nameTextView.setText(displayName);
			holder.rankTextView.setText(_activity.getString(R.string.gamebox_rank)
					+ rank);
			holder.scoreTextView.setText(_activity.getString(R.string.gamebox_score)
					+ ((Integer) values.get("score")).intValue());
			// Only ranks 1, 2 and 3 get an image. Any other rank, including 0 or a negative one,
			// hides the image so that a reused row drops an earlier one.
			if (rank > 0 && rank < 4) {
				holder.rankImage.setVisibility(View.VISIBLE);
				if (rank == 1) {
					holder.rankImage.setImageResource(R.drawable.gamebox_rank1);
				}
				if (rank == 2) {
					holder.rankImage.setImageResource(R.drawable.gamebox_rank2);
				}
				if (rank == 3) {
					holder.rankImage.setImageResource(R.drawable.gamebox_rank3);
				}
			} else {
				holder.rankImage.setVisibility(View.GONE);
			}
		} catch (OutOfMemoryError oome) {
			oome.printStackTrace();
			_activity.finish();
		}
		return convertView;
	}

	private static final class ViewHolder {
		ImageView flagView;
		ProgressBar progressBar;
		TextView nameTextView;
		TextView rankTextView;
		TextView scoreTextView;
		ImageView rankImage;
	}
	
}
