/*
 * Holds the player's lasting state: one car per global car slot, the selected car index, the coin
 * balance, the police light count and the stored date of the last free test drive. All of it lives
 * in memory and reaches the encoded preferences only when saveToPreference is called, and is
 * restored by loadFromPreference. getSubTime compares the stored date with today and overwrites
 * it.
 */
package com.calvera.racing.app.owner;

import android.content.Context;

import com.fenvifen.util.preference.DefaultPreferenceUtil;
import com.calvera.racing.app.App;
import com.calvera.racing.app.element.Car;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Owner
{
	private Car[] _racingCar;
	private int _carIndex;
	private long _coins;

	private int _policeLightNum;

	private static final int INIT_POLICE_NUM = 5;
	
	public static int selectCarIndex;
	
	// 获得每天免费试车的时间记录 
	private String m_time;
	
	public static final String OWNER_CARINDEX = "Racing_CarIndex";
	public static final String OWNER_COINS = "Racing_Coins";
	public static final String OWNER_TOOLS_POLICE = "Racing_Tools_Police";
	
	public static final String OWNER_TIME = "Current_Time";
	
	public Owner()
	{
		// One car is built per global slot, and the loop leaves the static selectCarIndex at the
		// last index, CAR_NUM - 1.
		_racingCar = new Car[App.global.CAR_NUM];
		
		for (int i = 0; i < App.global.CAR_NUM; ++i)
		{
			selectCarIndex = i;
			_racingCar[i] = new Car(App.resources.car[i],
					App.global.carParams[i]);
		}
		
		// An all-zero date makes getSubTime's year difference positive, so the first check after
		// construction or a reset reports 2.
		m_time = "0000-00-00";
		_coins = 0;
		_policeLightNum = 0;
		
		selectCar(0);
	}

	public void saveToPreference(Context ctx)
	{
		DefaultPreferenceUtil.setIntEncode(ctx, OWNER_CARINDEX, _carIndex);
		DefaultPreferenceUtil.setLongEncode(ctx, OWNER_COINS, _coins);
		DefaultPreferenceUtil
				.setIntEncode(ctx, OWNER_TOOLS_POLICE, _policeLightNum);
		
		DefaultPreferenceUtil.setString(ctx, OWNER_TIME, m_time);
	}

	public void loadFromPreference(Context ctx)
	{
		_carIndex = DefaultPreferenceUtil.getIntDecode(ctx,
				OWNER_CARINDEX, 0);

		_coins = DefaultPreferenceUtil
				.getLongDecode(ctx, OWNER_COINS, 0);
		// With no stored value the police count starts at 5, unlike the 0 set by the constructor.
		_policeLightNum = DefaultPreferenceUtil
				.getIntDecode(ctx, OWNER_TOOLS_POLICE, INIT_POLICE_NUM);

		m_time = DefaultPreferenceUtil.getString(ctx, OWNER_TIME, "0000-00-00");
		
		// The restored index must lie within the car array, because selectCar looks the car up by
		// that index.
		selectCar(_carIndex);
	}

	public void loadCoinsFromPreference(Context ctx)
	{
		_coins = DefaultPreferenceUtil
				.getLongDecode(ctx, OWNER_COINS, 0);
	}

	
	// 跨年返回2 跨月返回3 隔天返回4 同一天返回0，并记录当前日期
	public int getSubTime() {
		SimpleDateFormat m_dateFormate;
		m_dateFormate = new SimpleDateFormat("yyyy-MM-dd");
		
		String date;
		date = m_dateFormate.format(new Date());
		
		int m_subYear = 0;
		int m_subMonth = 0;
		int m_subDay = 0;
		int split = 0;
		
		// Fields are cut by position from the yyyy-MM-dd text, and the larger unit decides. A
		// stored day 31 and today being day 1 of the next month give a month difference of 1, so
		// the method returns 3 despite the negative day.
		m_subYear = Integer.parseInt(date.substring(0, 4)) - Integer.parseInt(m_time.substring(0, 4));
		m_subMonth = Integer.parseInt(date.substring(5, 7)) - Integer.parseInt(m_time.substring(5, 7));
		m_subDay = Integer.parseInt(date.substring(8, 10)) - Integer.parseInt(m_time.substring(8, 10));
				
		// Today replaces the stored date before the result is chosen, so a second call on the same
		// day returns 0. The change lasts only after saveToPreference.
		m_time = date;
		
		// Differences that are zero or negative in every unit, including a clock set back, fall
		// through to 0.
		if(m_subYear > 0) {
			split = 2;
		} else {
			if(m_subMonth > 0) {
				split = 3;
			} else {
				if(m_subDay >= 1) {
					split = 4;
				} else {
					split = 0;
				}
			}
		}
		
		return split;
	}

	public void resetTryCarTimeRecord() {
		m_time = "0000-00-00";
	}
	
	
	public void addCoins(long amount)
	{
		_coins += amount;
	}

	public long getCoins()
	{
		return _coins;
	}

	public int getPoliceLightNum()
	{
		return _policeLightNum;
	}

	public void addPoliceLightNum(int add)
	{
		_policeLightNum += add;
	}

	public int getCarIndex()
	{
		return _carIndex;
	}

	public void selectCar(int carIndex)
	{
		_carIndex = carIndex;
		// The fire texture is set on the newly selected car, keyed by its index.
		getCar().setFireTexture(carIndex);
	}

	public Car getCar()
	{
		return _racingCar[_carIndex];
	}
	
	public Car getCar(int carIndex)
	{
		return _racingCar[carIndex];
	}
}
