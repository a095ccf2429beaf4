/*
 * Holds achievements keyed by title id and forwards progress reports to them, calling a single
 * registered listener when an achievement finishes. Adding an id that is already present replaces
 * the earlier achievement. Saving and loading iterate only the achievements currently registered,
 * so all of them must be added before `loadFromPreference`.
 */
package com.calvera.racing.app.achievement;

import android.content.Context;

import java.util.HashMap;
import java.util.Set;

public class AchievementManager {
	private HashMap<String, Achievement> _achievementList;
	private AchievementListener _listener;
	
	public AchievementManager(){
		_achievementList = new HashMap<String, Achievement>();
	}
	
	public void addAchievement(String resTitleId,int goalValue,int rewards){
		Achievement ac = new Achievement(resTitleId, goalValue, rewards);
		_achievementList.put(resTitleId, ac);
	}
	
	public Achievement getAchievement(String titleId){
		return _achievementList.get(titleId);
	}
	
	public int getListSize(){
		return _achievementList.size();
	}
	
	public void registeAchievementFinishedListener(AchievementListener lis){
		this._listener = lis;
	}
	
	/**
	 * The title id must already be added, or the lookup yields null and the call throws
	 * `NullPointerException`. The listener is called only on the report that first completes the
	 * achievement, so it must be registered before then.
	 */
	public void check(String titleId,int data){
		Achievement ac = _achievementList.get(titleId);
		if(ac.check(data)){
			_listener.finished(ac);
		}
	}
	
	/**
	 * True if any achievement is finished but its reward has not been marked as collected.
	 */
	public boolean hasUngetRewards(){
		Set<String> keys = _achievementList.keySet();
		for(String key:keys){
			if(_achievementList.get(key).isFinished()&&!_achievementList.get(key).isRewarded()){
				return true;
			}
		}
		return false;
	}
	
	public void saveAllToPreference(Context ctx){
		Set<String> keys = _achievementList.keySet();
		for(String key:keys){
			_achievementList.get(key).saveToPreference(ctx);
		}
	}
	
	public void loadFromPreference(Context ctx){
		Set<String> keys = _achievementList.keySet();
		for(String key:keys){
			_achievementList.get(key).loadFromPreference(ctx);
		}
	}
	
	public static abstract class AchievementListener{
		public abstract void finished(Achievement ac);
	}
}
