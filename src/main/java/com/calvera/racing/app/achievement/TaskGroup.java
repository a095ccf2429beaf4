/*
 * A group of tasks where one, at `_index`, is current. Finishing a level moves the group on to the
 * next unfinished task in round-robin order. Progress is saved as one number: the total number of
 * completed levels across all tasks, written only when the group has been marked dirty.
 */
package com.calvera.racing.app.achievement;

import android.content.Context;

import com.fenvifen.util.preference.DefaultPreferenceUtil;

public class TaskGroup {
	protected final Task[] _tasks;
	protected short _index;
	private boolean _isDirty;

	public TaskGroup(Task[] task) {
		_tasks = task;
		_index = 0;
		_isDirty = false;
	}

	public void setDirty(boolean isDirty) {
		this._isDirty = isDirty;
	}

	public Task getCurrentTask() {
		return _tasks[_index];
	}

	/**
	 * Completed levels as a whole percentage of all levels. For example, two 3-level tasks at
	 * levels 2 and 1 give 3 * 100 / 6 = 50.
	 */
	public int getPercent() {
		int all = 0;
		int current = 0;
		for (int i = 0; i < _tasks.length; i++) {
			all += _tasks[i].levelSize();
			current += _tasks[i]._level;
		}
		return (int) (current * 100.0f / all);
	}

	/**
	 * Steps forward cyclically to the next unfinished task. The all-finished guard keeps the
	 * search loop from cycling forever. For example, with three tasks, index 2, and task 0
	 * finished, it goes 2 → 0 → 1.
	 */
	protected void nextTask() {
		if (!isAllTaskFinished()) {
			_index = (short) ((_index + 1) % _tasks.length);
			while (_tasks[_index].isFinished()) {
				_index = (short) ((_index + 1) % _tasks.length);
			}
		}
	}

	public boolean isAllTaskFinished() {
		for (int i = 0; i < _tasks.length; i++) {
			if (!_tasks[i].isFinished())
				return false;
		}
		return true;
	}

	void saveData(Context ctx, String key) {
		if (_isDirty) {
			int count = 0;
			for (int i = 0; i < _tasks.length; i++) {
				count += _tasks[i]._level;
			}
			DefaultPreferenceUtil.setIntEncode(ctx, key, count);
			_isDirty = false;
		}
	}
}
