/*
 * A single goal whose progress is the highest value reported so far, kept in shared preferences
 * under keys built from a fixed prefix plus `resTitleId`. Two achievements with the same title id
 * would share the same stored entries. Only the progress value and the rewarded flag are stored;
 * `loadFromPreference` recomputes the finished state by comparing the value with `goalValue`.
 */
package com.calvera.racing.app.achievement;

import android.content.Context;

import com.fenvifen.util.preference.DefaultPreferenceUtil;

public class Achievement {
	private static final String ACHIEVEMENT_CURRENT_VALUE_="Racing_achievementCurrentValue_";
	private static final String ACHIEVEMENT_ISGETREWARDS_="Racing_achievementHasGetRewards";
	private boolean _isGetRewards;
	private boolean _finished;
	private int _currentValue;

	public final int goalValue;
	public final String resTitleId;// title
	public final int rewards;

	public Achievement(String resTitleId, int goalValue, int rewards) {
		this.resTitleId = resTitleId;
		this.goalValue = goalValue;
		this.rewards = rewards;
		_currentValue = 0;
		_finished = false;
		_isGetRewards = false;
	}
	
	public void saveToPreference(Context ctx){
		DefaultPreferenceUtil.setIntEncode(ctx, ACHIEVEMENT_CURRENT_VALUE_+resTitleId, _currentValue);
		DefaultPreferenceUtil.setBooleanEncode(ctx, ACHIEVEMENT_ISGETREWARDS_+resTitleId, _isGetRewards);
	}
	
	public void loadFromPreference(Context ctx){
		_currentValue=DefaultPreferenceUtil.getIntDecode(ctx, ACHIEVEMENT_CURRENT_VALUE_+resTitleId, 0);
		if(_currentValue>=goalValue)
			_finished=true;
		else
			_finished=false;
		_isGetRewards=DefaultPreferenceUtil.getBooleanDecode(ctx, ACHIEVEMENT_ISGETREWARDS_+resTitleId, false);
	}
	
	public void setRewards(boolean isGetRewards){
		_isGetRewards = isGetRewards;
	}

	public boolean isFinished() {
		return _finished;
	}

	public boolean isRewarded() {
		return _isGetRewards;
	}

	public int getCurrentValue() {
		return _currentValue;
	}

	/**
	 * Returns true only on the call that first reaches the goal. For example, with goal 10,
	 * `check(7)` stores 7 and returns false, and `check(12)` stores 12, finishes and returns true.
	 * A later `check(15)` returns false and leaves the value at 12. Lower values never reduce the
	 * stored progress.
	 */
	public boolean check(int value) {
		if (_finished)
			return false;
		if (value > _currentValue)
			_currentValue = value;
		if (value >= goalValue) {
			_finished = true;
			return true;
		}
		return false;
	}

}
