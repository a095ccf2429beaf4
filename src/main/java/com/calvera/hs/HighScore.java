/*
 * Shows an online leaderboard eight entries at a time, plus the local player's rank. Each load
 * runs getGamebox on an AsyncLoader. It fetches one page at _offset, the rank for the stored high
 * score and, once per process, the game list, then posts LOAD_SUCCESS with a MyRank or LOAD_FAILED
 * to _handler. The handler runs loadSuccess or loadFaild on the UI thread; loadSuccess fills
 * _listItems, rebuilds the adapter and re-enables paging. rollPage and the retry button start new
 * loads.
 */
package com.calvera.hs;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.rpc.gamebox.model.Game;
import com.solbelor.rpc.gamebox.model.GameBoxScore;
import com.fenvifen.logger.LoggerFactory;
import com.fenvifen.util.preference.DefaultPreferenceUtil;
import com.calvera.hs.lazyload.ListImageActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HighScore extends ListImageActivity {
	
	private static final int PAGE_NUM = 8;
	public static final String PACKAGE_NAME = "package_name";
	/**
	 * Static, so the game list is fetched once and kept across instances of this activity.
	 */
	public static List<Game> listGame = null;
	private static final int LOAD_SUCCESS = 1;
	private static final int LOAD_FAILED = 2;

	private List<GameBoxScore> _scores = null;
	private ArrayList<HashMap<String, Object>> _listItems = new ArrayList<HashMap<String, Object>>();

	private ProgressBar _progress;
	private TextView _loading;
	private Button _retry;
	TextView _yourRankText;
	TextView _tvRank;
	private Button _btnPrev;
	private Button _btnNext;
	private String _packageName;
	private int _offset = 0;
	private View _loadingView;

	/**
	 * Created with the activity on the UI thread, so its handleMessage is where background results
	 * reach the views.
	 */
	protected Handler _handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case LOAD_SUCCESS:
				loadSuccess((MyRank) message.obj);
				break;
			case LOAD_FAILED:
				loadFaild();
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.gamebox_highscore);
			_packageName = Constant.getPackageName(this);
			Cache.creatCacheFolder();
			init();
			System.gc();
			System.gc();
		} catch (OutOfMemoryError e) {
			this.finish();
		}
	}

	private void init() {
		_btnPrev = (Button) findViewById(R.id.prev);
		_btnNext = (Button) findViewById(R.id.next);
		// Paging stays disabled until the first load decides which directions are valid.
		_btnPrev.setEnabled(false);
		_btnNext.setEnabled(false);

		_yourRankText = (TextView) findViewById(R.id.your_rank);
		_tvRank = (TextView) findViewById(R.id.myrank);

		LayoutInflater factory = LayoutInflater.from(this);
		_loadingView = factory.inflate(R.layout.gamebox_loading, null);
		getListView().addHeaderView(_loadingView);
		_progress = (ProgressBar) _loadingView.findViewById(R.id.progress);
		_loading = (TextView) _loadingView.findViewById(R.id.loading);

		_retry = (Button) _loadingView.findViewById(R.id.retry);
		_retry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_retry.setVisibility(View.GONE);
				_loading.setText(R.string.gamebox_loading);
				_progress.setVisibility(View.VISIBLE);
				new AsyncLoader().execute();
			}
		});

		setListView();
		new AsyncLoader().execute();

		_btnPrev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Offsets step by PAGE_NUM and are clamped at 0, so from 8 Prev goes to 0 and then
				// stays there.
				_offset -= PAGE_NUM;
				if(_offset < 0){
					_offset = 0;
				}
				rollPage();
			}
		});
		_btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_offset += PAGE_NUM;
				rollPage();
			}
		});
	}
	
	private void rollPage(){
		// The list is emptied and an empty adapter is set before loading, so the old page
		// disappears while the next one loads.
		_listItems.clear();
		setListView();
		_loading.setVisibility(View.VISIBLE);
		_loading.setText(R.string.gamebox_loading);
		_progress.setVisibility(View.VISIBLE);
		_btnPrev.setEnabled(false);
		_btnNext.setEnabled(false);
		new AsyncLoader().execute();
	}

	private void getGamebox() {
		try {
			// _scores is written here off the UI thread and read in loadSuccess after the message
			// arrives.
			_scores = GameBoxTransport.INSTANCE.getTopScoresOfGame(_packageName, PAGE_NUM, _offset);
			int score =  DefaultPreferenceUtil.getInt(this, GameboxUtil.HIGH_SCORE, 0);
			MyRank mRank = new MyRank();
			// A stored score of 0 means no local record; MyRank then keeps score 0 and loadSuccess
			// hides the rank views.
			if (score > 0) {
				mRank.score = score;
				mRank.rank = GameBoxTransport.INSTANCE.getRankByScore(_packageName, score);
				mRank.name = DefaultPreferenceUtil.getString(this, GameboxUtil.HIGH_SCORE_NAME, "");
			}

			if (listGame == null) {
				listGame = GameBoxTransport.INSTANCE.getGameList();
			}
			
			Message message = _handler.obtainMessage(LOAD_SUCCESS, mRank);
			_handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerFactory.logger.error(getClass(), e.getMessage());
			sendMessage(LOAD_FAILED);
		}
	}

	private void setListView() {
		Resources res = getResources(); 
		BitmapDrawable defaultFlag = null;
		// Try-with-resources closes the stream; on OutOfMemoryError or IOException defaultFlag
		// stays null and the adapter gets null.
		try (InputStream is = res.openRawResource(R.drawable.gamebox_default_flag)) {
			defaultFlag = new BitmapDrawable(is);  
		} catch (OutOfMemoryError e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		ScoreAdapter adapter = new ScoreAdapter(this, _listItems, defaultFlag, HighScore.this);
		this.setListAdapter(adapter);
	}

	private void loadSuccess(MyRank myrank) {
		for (int i = 0; i < _scores.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Ranks are positions across pages: with _offset 16 the first row is rank 17.
			map.put("rank", (i+1+_offset));
			map.put("name", _scores.get(i).userName);
			map.put("score", _scores.get(i).score);
			map.put("flag_link", _scores.get(i).locale);
			_listItems.add(map);
		}
		
		if (myrank.score != 0) {
			_yourRankText.setVisibility(View.VISIBLE);
			_tvRank.setVisibility(View.VISIBLE);
			_tvRank.setText("" + myrank.rank);
		} else {
			_yourRankText.setVisibility(View.GONE);
			_tvRank.setVisibility(View.GONE);
		}

		setListView();
		_retry.setVisibility(View.GONE);
		_loading.setVisibility(View.GONE);
		_progress.setVisibility(View.GONE);
		
		if (_offset == 0) {
			_btnPrev.setEnabled(false);
		} else {
			_btnPrev.setEnabled(true);
		}
		
		// A short page is taken as the last one: 5 rows disable Next, a full page of 8 enables it.
		if (_scores.size() < PAGE_NUM) {
			_btnNext.setEnabled(false);
		} else {
			_btnNext.setEnabled(true);
		}
	}
	
	private void loadFaild(){
		_retry.setVisibility(View.VISIBLE);
		_loading.setText(R.string.gamebox_no_connection);
		_progress.setVisibility(View.GONE);
	}

	private void sendMessage(int result) {
		if (_handler != null) {
			_handler.sendEmptyMessage(result);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// gotoLoading is empty here, so Back just finishes the activity and consumes the key.
			gotoLoading();
			result = true;
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void gotoLoading() {
	}
	
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		System.gc();
		System.gc();
	}

	class MyRank {
		String name;
		int rank = 0;
		int score = 0;
	}
	
	class AsyncLoader extends AsyncTask<Void, Void, Integer> {
		protected Integer doInBackground(Void... params) {
			getGamebox();
			// Returns null; results reach the UI through _handler messages instead.
			return null;
		}
	}
}
