/*
 * A multi-level task: parallel arrays give each level's goal and reward, copied at construction,
 * and `_level` indexes the current level. The task is finished when `_level` equals the number of
 * goals. `check` only compares a value with the current goal; advancing is done by calling
 * `nextLevel`. The getters for the current goal and reward index the arrays with `_level`, so they
 * are valid only while the task is unfinished.
 */
package com.calvera.racing.app.achievement;

public class Task {
	protected int _level;
	private int[] _goalValues;
	private int[] _rewards;
	private String _desId;

	public Task(String desId, int[] goalValue, int[] rewards) {
		_desId = desId;
		_goalValues = new int[goalValue.length];
		for (int i = 0; i < _goalValues.length; i++) {
			_goalValues[i] = goalValue[i];
		}
		_rewards = new int[rewards.length];
		for (int i = 0; i < rewards.length; i++) {
			_rewards[i] = rewards[i];
		}
		_level = 0;
	}

	public int levelSize() {
		return _goalValues.length;
	}

	public int getCurrentRewards() {
		return _rewards[_level];
	}

	public boolean check(int value) {
		if (isFinished())
			return false;
		if (value >= _goalValues[_level])
			return true;
		return false;
	}

	public int getGoalValue() {
		return _goalValues[_level];
	}

	public String getDesId() {
		return _desId;
	}

	protected void nextLevel() {
		_level++;
	}

	public boolean isFinished() {
		return _level == _goalValues.length;
	}
}
