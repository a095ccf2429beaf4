/*
 * Connects a set of keyed task groups with a reusable popup that shows the current task.
 * `_currentKey` and `_currentTask` track the selected group's current task. `finishTask` advances
 * it and marks the group dirty so the next save writes it. Loading rebuilds each group's per-task
 * levels from the single stored total. It does this by dealing levels out in the same round-robin
 * order that `finishTask` and `nextTask` follow. The constructor selects the first of
 * `App.global.carKeys`, so that key must be among the given keys.
 */
package com.calvera.racing.app.achievement;

import android.content.Context;

import com.fenvifen.util.preference.DefaultPreferenceUtil;
import com.calvera.engine.engine.animition.Animation;
import com.calvera.engine.engine.handler.lis.FClickListener;
import com.calvera.engine.engine.handler.lis.FkeybackListener;
import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.engine.world3d.node.text.TextSprite;
import com.calvera.racing.app.App;

import java.util.HashMap;
import java.util.Set;

public class TaskManager {
	public HashMap<String, TaskGroup> _taskMap;
	private Task _currentTask;
	private String _currentKey;

	private Sprite2D _bg;
	private Sprite2D _des;
	private TextSprite _goalValue;
	private TextSprite _rewards;

	private static float[] _position={
		-112F,0F,35F,25F,9F,25F,-15F,25F,-150F,0F,15F,0F
	};
	private static float[] _position_zh={
			60F,0F,56F,0F,50F,0F,110F,0F,50F,0F,-17F,0F
		};
	
	/**
	 * `keys` and `grp` are paired by index.
	 */
	public TaskManager(String[] keys, TaskGroup[] grp) {
		_taskMap = new HashMap<String, TaskGroup>();
		for (int i = 0; i < keys.length; i++) {
			_taskMap.put(keys[i], grp[i]);
		}
		initUI();
		selectTask(App.global.carKeys[0]);
	}

	public void saveAllToPreference(Context ctx){
		 Set<String> keys = _taskMap.keySet();
		 for(String key:keys){
			 TaskGroup gp=_taskMap.get(key);
			 gp.saveData(ctx, key);
		 }
	}
	
	/**
	 * Deals the stored count one level at a time to unfinished tasks in cyclic order, then makes
	 * the next unfinished task current. For example, a count of 4 over three 2-level tasks gives
	 * levels 2, 1, 1 and current index 1. This matches finishing four levels one by one from index
	 * 0.
	 */
	public void loadAllPreference(Context ctx){
		Set<String> keys = _taskMap.keySet();
		for(String key:keys){
			int count=DefaultPreferenceUtil.getIntDecode(ctx, key, 0);
			TaskGroup gp=_taskMap.get(key);
			int i=0;
			while(count>0){
				if(!gp._tasks[i].isFinished()){
					gp._tasks[i]._level++;
					count--;
				}
				i=(i+1)%gp._tasks.length;
			}
			// Skipped when every task is finished, since no unfinished task exists to stop on.
			while(!gp.isAllTaskFinished()&&gp._tasks[i].isFinished()){
				i=(i+1)%gp._tasks.length;
			}
			gp._index=(short) i;
		}
	}
	
	/**
	 * Caches the group's current task. It must be called again whenever that group's index
	 * changes.
	 */
	public void selectTask(String key) {
		this._currentTask = _taskMap.get(key).getCurrentTask();
		this._currentKey = key;
	}

	public Task getTask() {
		return _currentTask;
	}

	public TaskGroup getTaskGroup(String key) {
		return _taskMap.get(key);
	}

	private void initUI() {
		_bg = new Sprite2D(App.resources.get("taskback"));
		_des = new Sprite2D();
		_goalValue = new TextSprite(App.resources.getArray("num0",
				"num1", "num2", "num3", "num4", "num5",
				"num6", "num7", "num8", "num9"), "0123456789");
		_rewards = new TextSprite(App.resources.getArray("num0",
				"num1", "num2", "num3", "num4", "num5",
				"num6", "num7", "num8", "num9"), "0123456789");
		_bg.registeKeybackListener(new FkeybackListener() {
			@Override
			public boolean onKeyBack() {
				return true;
			}
		});
		// 480×854 background; `showTask` later centers it at (240, 427).
		_bg.setSize(480.0f, 854.0f);
	}

	public boolean isCurrentTaskGroupFinished() {
		return _taskMap.get(_currentKey).isAllTaskFinished();
	}

	/**
	 * The popup is reused. move is relative, so the texts are first put back on the description
	 * before their offsets are added.
	 */
	public void showTask(BaseNode2D parent, final Runnable lis) {
		parent.addChild(_bg);
		String desId = _currentTask.getDesId();
		_des.setTextureRegion(App.resources.get(desId));
		_bg.addChild(_des);
		_des.addChild(_goalValue);
		_des.addChild(_rewards);
		_goalValue.moveTo(_des.translateX(), _des.translateY());
		_rewards.moveTo(_des.translateX(), _des.translateY());
		int goalValue = _currentTask.getGoalValue();
		String[] titles=App.global.taskTitles;
		float[] position=_position_zh;
		// The goal number's offset is chosen by which entry of `App.global.taskTitles` matches the
		// description id. Title index k uses pair (2k, 2k+1) of the position table. For the fourth
		// title the goal is shown divided by 1000, e.g. 5000 is shown as 5.
		if (desId.equalsIgnoreCase(titles[0])) {
			_goalValue.move(position[0],position[1]);
		} else if (desId.equalsIgnoreCase(titles[1])) {
			_goalValue.move(position[2],position[3]);
		} else if (desId.equalsIgnoreCase(titles[2])) {
			_goalValue.move(position[4],position[5]);
		} else if (desId.equalsIgnoreCase(titles[3])) {
			goalValue /= 1000;
			_goalValue.move(position[6],position[7]);
		} else if (desId.equalsIgnoreCase(titles[4])) {
			_goalValue.move(position[8],position[9]);
		} else if (desId.equalsIgnoreCase(titles[5])) {
			_goalValue.move(position[10],position[11]);
		} 
		_rewards.setRGBA(1.0f, 0.89411765f, 0.0f, 1.0f);
		_rewards.setText(_currentTask.getCurrentRewards() + "");
		_rewards.move(65.0f, -87.0f);
		_rewards.setAlign(3);
		_goalValue.setRGBA(0.011764706f, 0.827451f, 1.0f, 1.0f);
		_goalValue.setText(goalValue + "");

		_bg.moveTo(240.0f, 427.0f);

		// Clicks are ignored while the popup's scale animation runs. Otherwise the caller's
		// callback runs before the popup is removed.
		_bg.registeClickListener(new FClickListener() {
			@Override
			public void onClick(float x, float y) {
				if (_bg.getAnimation() == null) {
					lis.run();
					hideTask();
				}
			}
		});
		if (_bg.getAnimation() == null)
			Animation.getInstance().executeScaleByDuration(_bg,
					new int[] { 320 }, new float[] { 0.1f, 1.0f });
	}

	public void hideTask() {
		_bg.removeSelf();
	}

	/**
	 * The level must advance before `nextTask` so the group skips the task if that level finished
	 * it. `selectTask` then refreshes the cached current task to the group's new one.
	 */
	public void finishTask() {
		String key = _currentKey;
		TaskGroup grp = _taskMap.get(key);

		grp.getCurrentTask().nextLevel();
		grp.nextTask();
		selectTask(_currentKey);
		grp.setDirty(true);
	}
}
