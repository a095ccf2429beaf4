/*
 * Keeps a score table in default shared preferences as a count under RANK_SIZE plus per-slot name,
 * rank and score keys. The constructor appends every saved slot to the static ranks list. submit
 * asks for a name in a dialog, then submiting inserts the score into that list and writes the
 * first ten entries back. getList rereads preferences into a new list and never touches the static
 * one.
 */
package com.calvera.racing.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.fenvifen.util.preference.DefaultPreferenceUtil;
import com.telbevia.game.deadlyracing.R;
import com.calvera.racing.listview.Rank;

import java.util.ArrayList;
import java.util.List;

public class RankingUtil {
	public static final String HIGH_SCORE = "high_score";
	public static final String RANK_SIZE = "rank_size";
	public static final String HIGH_SCORE_NAME = "high_score_name";
	public static final String NAME_STRING = "ranking_name";
	public static final int SUBMIT_SUCCESSFUL = 999;
	public static final int SUBMIT_FAILED = 998;
	public static int rank_size = 0;
	public static boolean isTaskCanceled = false;
	public static List<Rank> ranks = new ArrayList<Rank>();

	public RankingUtil(Context context) {
		rank_size = DefaultPreferenceUtil.getInt(context, RANK_SIZE, 0);
		for (int i = 0; i < rank_size; i++) {
			String name = DefaultPreferenceUtil.getString(context, "name" + i, null);
			int rank = DefaultPreferenceUtil.getInt(context, "rank" + i, 0);
			int score = DefaultPreferenceUtil.getInt(context, "score" + i, 0);
			ranks.add(new Rank(name, rank, score));
		}
	}

	public static List<Rank> getList(Context context) {
		rank_size = DefaultPreferenceUtil.getInt(context, RANK_SIZE, 0);
		List<Rank> ranks = new ArrayList<Rank>();
		// With nothing saved, returns ten placeholder rows with a fixed name, rank 0 and score 0.
		if (rank_size == 0) {
			for (int i = 0; i < 10; i++) {
				ranks.add(new Rank("未提交名字", 0, 0));
			}
		} else {
			// Reads at most ten slots, because submiting writes only slots 0 to 9 however large
			// the count grows.
			for (int i = 0; i < (rank_size > 10 ? 10 : rank_size); i++) {
				String name = DefaultPreferenceUtil.getString(context, "name" + i, null);
				int rank = DefaultPreferenceUtil.getInt(context, "rank" + i, 0);
				int score = DefaultPreferenceUtil.getInt(context, "score" + i, 0);
				ranks.add(new Rank(name, rank, score));
			}
		}
		return ranks;
	}

	public void submit(final Context context, final int score) {
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View textEntryView = factory.inflate(R.layout.ranking_input, null);
		final EditText et = (EditText) textEntryView.findViewById(R.id.input);
		String name = DefaultPreferenceUtil.getString(context, NAME_STRING, "");
		if (com.fenvifen.util.StringUtil.isNotEmpty(name)) {
			et.setText(name);
		}
		new AlertDialog.Builder(context).setTitle(R.string.input_name).setView(textEntryView)
				.setPositiveButton(R.string.rank_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = et.getText().toString();
						if (com.fenvifen.util.StringUtil.isNotEmpty(name)) {
							submiting(context, name, score);
						} else {
							com.fenvifen.util.ToastUtil.alertShort(context, R.string.rank_name_empty);
						}
					}
				}).setNegativeButton(R.string.rank_cancel, null).show();
	}

	/**
	 * Inserts before the first entry whose score is lower or equal, so a tie puts the new entry
	 * ahead of the older one. Example: stored 50 and 30 with new score 40; index 0 fails, index 1
	 * matches, and the list becomes 50, 40, 30. With new score 10 nothing matches, and the final
	 * pass appends it at position 2.
	 */
	protected void submiting(Context context, String name, int score) {
		if (rank_size == 0) {
			ranks.add(0, new Rank(name, 0, score));
		} else {
			int size = rank_size > 10 ? 10 : rank_size;
			for (int index = 0; index < size; index++) {
				if (ranks.get(index).score <= score) {
					ranks.add(index, new Rank(name, index, score));
					// Pushes index to size so the end-of-list check below is skipped and the loop
					// stops after this insertion.
					index = size;
				}
				// Reached only on the last pass with no insertion, which puts the score after the
				// first size entries.
				if (index == size - 1) {
					ranks.add(size, new Rank(name, index + 1, score));
				}
			}
		}
		// The count rises on every submission, past ten as well. The stored rank is recomputed as
		// slot plus one, not taken from the Rank object.
		rank_size++;
		int size = rank_size > 10 ? 10 : rank_size;
		for (int i = 0; i < size; i++) {
			DefaultPreferenceUtil.setString(context, "name" + i, ranks.get(i).name);
			DefaultPreferenceUtil.setInt(context, "rank" + i, i + 1);
			DefaultPreferenceUtil.setInt(context, "score" + i, ranks.get(i).score);
		}
		DefaultPreferenceUtil.setInt(context, RANK_SIZE, rank_size);
	}
}
