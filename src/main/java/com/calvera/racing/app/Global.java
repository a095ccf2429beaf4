/*
 * Keeps the game's changing state and its fixed design tables in one object, created once as
 * App.global. reset clears the per-run counters. Settings, lifetime totals, the best record and
 * the per-car unlock flags are read through DefaultPreferenceUtil in loadDataFromPreference and
 * written back in saveToPreference under the private key constants. The achievement arrays, car
 * keys, task groups and car parameters are parallel tables indexed by achievement or by car, and
 * App hands them to AchievementManager and TaskManager at startup.
 */
package com.calvera.racing.app;

import android.content.Context;

import com.fenvifen.util.preference.DefaultPreferenceUtil;
import com.calvera.engine.debug.Debug;
import com.calvera.engine.engine.audio.AudioCenter;
import com.calvera.racing.app.achievement.Task;
import com.calvera.racing.app.achievement.TaskGroup;
import com.calvera.racing.app.element.Car;

import java.util.Locale;

public class Global {
    public static final float[][] PAYDATA = {
            { 0.99f, 80000f },
            {2.99f, 270000f },
            {9.99f, 1000000 }
    };
	
    public boolean m_hasEnterTryPlayMode = false;
    public int m_currentTryCarIndex = 0;

    /**
     * The fields from here to everHurt, plus isFinishedTask, describe the current run. reset
     * zeroes all of them and saveToPreference stores none of them.
     */
    public boolean isGameOver = false;
    public float score = 0;
    public float distance = 0;
    public short scoreRate = 1;
    public long time;
    // task information
    public float accDis;
    public long accTime;
    public int passCarCount = 0;
    public int coins;
    public boolean everHurt;

    // permanent data
    public float wholeDistance = 0;
    /**
     * wholeDistance and wholeTime are floats in memory but are saved through an int cast, so
     * fractions are lost on each save; a total of 5432.8 reloads as 5432.
     */
    public float wholeTime = 0;
    public int wholePassCarCount = 0;
    public int wholeCoinsCollect = 0;
    /**
     * record is stored the same way, through setIntEncode after an int cast, so a best of 1234.9
     * reloads as 1234.
     */
    public float record = 0;

    /**
     * These default to true both here and when their keys are missing, so a fresh install counts
     * as first use and first play.
     */
    public boolean isFirstUser = true;
    public boolean isFirstPlay = true;
    public boolean JDpayCancle = true;

    public boolean proShowed = false;

    /**
     * Falls back to true when its key is missing and is stored with the encoded boolean setter.
     */
    public boolean isRightHand;
    /**
     * Starts at 2 and also falls back to 2 when FREE_COUNT is absent; it uses the plain, not the
     * encoded, int getter and setter.
     */
    public int freeCount = 2;
    /**
     * Read again from the device locale on every load and never saved.
     */
    public String language;
    public boolean isReady;
    public int mode = 1;// 1 is default mode
    public boolean isFinishedTask = false;
    public int dieCount = 0;

    /**
     * Reads every stored value with a default for a missing key. The music and sound flags are not
     * kept in fields; a false value mutes AudioCenter at once, so they only take effect through
     * that call.
     */
    public void loadDataFromPreference(Context ctx) {
        isRightHand = DefaultPreferenceUtil.getBooleanDecode(ctx,
                ISRIGHTHAND, true);
        boolean isMusicOn = DefaultPreferenceUtil.getBooleanDecode(ctx,
                ISMUSICON, true);
        boolean isSoundOn = DefaultPreferenceUtil.getBooleanDecode(ctx,
                ISSOUNDON, true);
        isFirstUser = DefaultPreferenceUtil.getBooleanDecode(ctx, ISFIRSTUSER,
                true);
        // ISFIRSTPLAY and FREE_COUNT use the plain getters while every other key uses the Decode
        // ones. saveToPreference pairs each key with the matching setter, so a key must be read
        // and written with the same variant.
        isFirstPlay = DefaultPreferenceUtil.getBoolean(ctx, ISFIRSTPLAY, true);
        freeCount = DefaultPreferenceUtil.getInt(ctx, FREE_COUNT, 2);
        if (!isMusicOn) {
            AudioCenter.getInstance().muteALlMusic();
        }
        if (!isSoundOn) {
            AudioCenter.getInstance().muteAllSound();
        }
        wholeDistance = DefaultPreferenceUtil.getIntDecode(ctx, WHOLE_DISTANCE,
                0);
        wholeTime = DefaultPreferenceUtil.getIntDecode(ctx, WHOLE_TIME, 0);
        wholePassCarCount = DefaultPreferenceUtil.getIntDecode(ctx,
                WHOLE_PASSCARCOUNT, 0);
        wholeCoinsCollect = DefaultPreferenceUtil.getIntDecode(ctx,
                WHOLE_COINSCOLLECT, 0);

        // The first car defaults to unlocked and every other car to locked, so a fresh install
        // starts with only carKeys[0] available; the loop starts at 1 to keep that default apart.
        unlockData[0] = DefaultPreferenceUtil.getBooleanDecode(ctx, UNLOCK_
                + carKeys[0], true);
        for (int i = 1; i < carKeys.length; i++) {
            unlockData[i] = DefaultPreferenceUtil.getBooleanDecode(ctx,
                    UNLOCK_ + carKeys[i], false);
        }

        record = DefaultPreferenceUtil.getIntDecode(ctx, RECODER, 0);
        language = Locale.getDefault().getLanguage();
    }

    /**
     * Writes back every key that loadDataFromPreference reads; language is not stored.
     */
    public void saveToPreference(Context ctx) {
        Debug.err("isFirstUser:" + isFirstUser);
        DefaultPreferenceUtil.setBooleanEncode(ctx,
                ISFIRSTUSER, isFirstUser);
        DefaultPreferenceUtil.setBoolean(ctx, ISFIRSTPLAY, isFirstPlay);
        DefaultPreferenceUtil.setInt(ctx, FREE_COUNT, freeCount);
        DefaultPreferenceUtil.setBooleanEncode(ctx,
                ISRIGHTHAND, isRightHand);
        // Music is saved as the negation of isMusicMute and sound as isSoundOn, so both keys hold
        // true when the audio is on, which the load side treats as not muted.
        DefaultPreferenceUtil.setBooleanEncode(ctx, ISMUSICON,
                !AudioCenter.getInstance().isMusicMute());
        DefaultPreferenceUtil.setBooleanEncode(ctx, ISSOUNDON,
                AudioCenter.getInstance().isSoundOn());

        DefaultPreferenceUtil.setIntEncode(ctx, WHOLE_DISTANCE,
                (int) wholeDistance);
        DefaultPreferenceUtil.setIntEncode(ctx, WHOLE_TIME, (int) wholeTime);
        DefaultPreferenceUtil.setIntEncode(ctx, WHOLE_PASSCARCOUNT,
                wholePassCarCount);
        DefaultPreferenceUtil.setIntEncode(ctx, WHOLE_COINSCOLLECT,
                wholeCoinsCollect);

        // Indexes unlockData with the same i as carKeys, so the two arrays must keep the same
        // length (eight each).
        for (int i = 0; i < carKeys.length; i++) {
            DefaultPreferenceUtil.setBooleanEncode(ctx,
                    UNLOCK_ + carKeys[i], unlockData[i]);
        }

        DefaultPreferenceUtil.setIntEncode(ctx, RECODER, (int) record);
    }

    /**
     * Clears only per-run fields. Lifetime totals, record, unlock flags, freeCount, mode and
     * dieCount are left as they are.
     */
    public void reset() {
        distance = 0;
        score = 0;
        isGameOver = false;
        scoreRate = 1;
        time = 0;
        coins = 0;
        everHurt = false;

        accDis = 0;
        accTime = 0;
        isFinishedTask = false;
        passCarCount = 0;
    }

    // ///////////////////////////////////////Preference
    // Keys/////////////////////
    private static final String ISRIGHTHAND = "Racing_isRightHand";
    /**
     * These strings are the keys of existing saved data; renaming one makes the next load fall
     * back to that key's default value.
     */
    private static final String ISMUSICON = "Racing_isMusicOn";
    private static final String ISSOUNDON = "Racing_isSoundOn";
    private static final String ISFIRSTUSER = "Racing_isFirstUser";
    private static final String ISFIRSTPLAY = "Racing_isFirstPlay";
    private static final String FREE_COUNT = "free_count";

    private static final String WHOLE_DISTANCE = "Racing_wholeDistance";
    private static final String WHOLE_TIME = "Racing_wholeTime";
    private static final String WHOLE_PASSCARCOUNT = "Racing_wholePassCarCount";
    private static final String WHOLE_COINSCOLLECT = "Racing_wholeCoinsCollect";
    /**
     * Joined with each carKeys entry to give one unlock key per car, for example
     * Racing_unlock_car3.
     */
    private static final String UNLOCK_ = "Racing_unlock_";

    private static final String RECODER = "Racing_recoder";

    public static final int TOOL_POLICE_PRICE = 4000;
    // achievements
    public final String[] achievementTitles = { "ac_drive_license",
            "ac_car_novice", "ac_car_veteran", "ac_professional_driver",
            "ac_champion_driver", "ac_god_like", "ac_time_killer",
            "ac_super_time_killer", "ac_overtaking_maseter", "ac_bigspender",
            "ac_collector_ro", "ac_collector_t", "ac_collector_r",
            "ac_collector_w", "ac_collector_h", "ac_collector_m", "ac_collector", };

    /**
     * Parallel to achievementTitles: entry i is the goal of title i, and achievementRewards[i] is
     * its reward. For example, index 6, ac_time_killer, has goal 20 and reward 10000. All three
     * arrays hold 17 entries.
     */
    public final int[] achievementGoalValue = { 50000, 150000, 300000, 500000,
            700000, 1000000, 20, 60, 1000, 100000, 1, 1, 1, 1, 1, 1, 1 };

    public final int[] achievementRewards = { 10000, 15000, 20000, 25000,
            30000, 40000, 10000, 20000, 30000, 50000, 20000, 30000, 40000,
            50000, 60000, 70000, 80000, };

    /**
     * Equals the length of carKeys, unlockData, tasks and carParams, which are all indexed by car.
     * None of them is sized from it, so adding a car means extending each array by hand.
     */
    public final int CAR_NUM = 8;
    public final String[] carKeys = { "car1", "car2", "car3", "car4", "car5",
            "car6", "car7", "car8", };
    // ///////////////////////////////////////TASKS/////////////////
    public final String[] taskTitles = { "task_distance",
            "task_accelerate_distance", "task_time", "task_accelerate_time",
            "task_coins", "task_overtook", "task_life" };

    public final short[] taskIndex = { 0, 0, 0, 0, 0 };

    /**
     * One TaskGroup per car in carKeys order, as the car labels show, each holding six Tasks
     * titled taskTitles[0] to [5]. Each Task gets two int arrays of equal length that line up
     * index by index, and the first array rises step by step. For example, car1's distance task
     * pairs 2000, 5000, 10000, 15000, 20000 with 1000, 1500, 2000, 2500, 3000. Later cars start
     * higher: car8's distance task begins at 15000.
     */
    public final TaskGroup[] tasks = {
            new TaskGroup(new Task[] {
                    new Task(taskTitles[0],// car1
                            new int[] { 2000, 5000, 10000, 15000, 20000 },
                            new int[] { 1000, 1500, 2000, 2500, 3000 }),
                    new Task(taskTitles[1], new int[] { 2000, 5000, 10000 },
                            new int[] { 1000, 2000, 5000 }),
                    new Task(taskTitles[2],
                            new int[] { 5000, 6000, 7000, 8000 }, new int[] {
                                    1000, 2000, 3000, 4000 }),
                    new Task(taskTitles[3], new int[] { 30000, 50000, 70000 },
                            new int[] { 2000, 4000, 6000 }),
                    new Task(taskTitles[4],
                            new int[] { 500, 1000, 2000, 3000 }, new int[] {
                                    1000, 2000, 4000, 6000 }),
                    new Task(taskTitles[5],
                            new int[] { 20, 50, 100, 200, }, new int[] { 1000,
                                    2000, 3000, 4000 } ) }),

            new TaskGroup(new Task[] {
                    new Task(taskTitles[0],// car2
                            new int[] { 4000, 8000, 15000, 20000, 25000 },
                            new int[] { 2000, 3000, 4000, 5000, 6000 }),
                    new Task(taskTitles[1], new int[] { 4000, 6000, 10000 },
                            new int[] { 2000, 4000, 10000 }),
                    new Task(taskTitles[2],
                            new int[] { 6000, 7000, 8000, 9000 }, new int[] {
                                    2000, 3000, 6000, 8000 }),
                    new Task(taskTitles[3], new int[] { 30000, 50000, 70000 },
                            new int[] { 4000, 8000, 10000 }),
                    new Task(taskTitles[4],
                            new int[] { 500, 1000, 2000, 3000 }, new int[] {
                                    2000, 4000, 8000, 12000 }),
                    new Task(taskTitles[5], new int[] { 30, 60, 110, 210 },
                            new int[] { 2000, 4000, 6000, 8000 }) }),
            new TaskGroup(new Task[] {
                    new Task(taskTitles[0],// car3
                            new int[] { 5000, 9000, 18000, 22000, 28000 },
                            new int[] { 3000, 4500, 6000, 7500, 10000 }),
                    new Task(taskTitles[1], new int[] { 4000, 6000, 10000 },
                            new int[] { 3000, 6000, 15000 }),
                    new Task(taskTitles[2],
                            new int[] { 6000, 7500, 8500, 9500 }, new int[] {
                                    3000, 6000, 9000, 12000 }),
                    new Task(taskTitles[3], new int[] { 30000, 50000, 70000 },
                            new int[] { 6000, 12000, 30000 }),
                    new Task(taskTitles[4],
                            new int[] { 500, 1000, 2000, 3000 }, new int[] {
                                    3000, 6000, 12000, 18000 }),
                    new Task(taskTitles[5], new int[] { 30, 60, 110, 220 },
                            new int[] { 3000, 6000, 9000, 12000 }) }),
            new TaskGroup(new Task[] {
                    new Task(taskTitles[0],// car4
                            new int[] { 6000, 10000, 20000, 24000, 30000 },
                            new int[] { 4000, 6000, 8000, 10000, 12000 }),
                    new Task(taskTitles[1], new int[] { 5000, 7500, 10000 },
                            new int[] { 4000, 8000, 20000 }),
                    new Task(taskTitles[2], new int[] { 7000, 8000, 8500, 9500 },
                            new int[] { 4000, 8000, 12000, 16000 }),
                    new Task(taskTitles[3], new int[] { 30000, 50000, 70000 },
                            new int[] { 8000, 16000, 40000 }),
                    new Task(taskTitles[4],
                            new int[] { 500, 1000, 2000, 3000 }, new int[] {
                                    4000, 8000, 16000, 24000 }),
                    new Task(taskTitles[5], new int[] { 40, 70, 120, 230 },
                            new int[] { 4000, 8000, 12000, 16000 }) }),
            new TaskGroup(new Task[] {
                    new Task(taskTitles[0],// car5
                            new int[] { 8000, 15000, 24000, 28000, 35000 },
                            new int[] { 5000, 7500, 10000, 12000, 15000 }),
                    new Task(taskTitles[1], new int[] { 5000, 7500, 10000 },
                            new int[] { 5000, 10000, 25000 }),
                    new Task(taskTitles[2], new int[] { 7000, 8000, 9000, 10000 },
                            new int[] { 5000, 10000, 15000, 20000 }),
                    new Task(taskTitles[3], new int[] { 30000, 45000, 60000 },
                            new int[] { 10000, 20000, 50000 }),
                    new Task(taskTitles[4],
                            new int[] { 500, 1000, 2000, 3000 }, new int[] {
                                    5000, 10000, 20000, 30000 }),
                    new Task(taskTitles[5], new int[] { 50, 80, 130, 240 },
                            new int[] { 5000, 10000, 15000, 20000 }) }),
            new TaskGroup(new Task[] {
                    new Task(taskTitles[0],// car6
                            new int[] { 10000, 18000, 26000, 30000, 38000 },
                            new int[] { 6000, 9000, 12000, 15000, 18000 }),
                    new Task(taskTitles[1], new int[] { 5000, 7000, 9000 },
                            new int[] { 6000, 12000, 30000 }),
                    new Task(taskTitles[2], new int[] { 7500, 8500, 9500,
                            10500 }, new int[] { 6000, 12000, 18000, 24000 }),
                    new Task(taskTitles[3], new int[] { 25000, 35000, 45000 },
                            new int[] { 12000, 24000, 60000 }),
                    new Task(taskTitles[4],
                            new int[] { 500, 1000, 2000, 3000 }, new int[] {
                                    6000, 12000, 24000, 36000 }),
                    new Task(taskTitles[5], new int[] { 60, 90, 150, 250 },
                            new int[] { 6000, 12000, 18000, 24000 }) }),
            new TaskGroup(new Task[] {
                    new Task(taskTitles[0],// car7
                            new int[] { 12000, 20000, 28000, 32000, 40000 },
                            new int[] { 7000, 10500, 15000, 18000, 20000 }),
                    new Task(taskTitles[1], new int[] { 4000, 5500, 8000 },
                            new int[] { 7000, 14000, 35000 }),
                    new Task(taskTitles[2], new int[] { 8000, 8500, 9500,
                            10500 }, new int[] { 7000, 14000, 21000, 28000 }),
                    new Task(taskTitles[3], new int[] { 20000, 30000, 40000 },
                            new int[] { 14000, 28000, 70000 }),
                    new Task(taskTitles[4],
                            new int[] { 500, 1000, 2000, 3000 }, new int[] {
                                    7000, 14000, 28000, 42000 }),
                    new Task(taskTitles[5], new int[] { 60, 100, 150, 250 },
                            new int[] { 7000, 14000, 21000, 28000 }) }),
            new TaskGroup(new Task[] {
                    new Task(taskTitles[0],// car8
                            new int[] { 15000, 22000, 30000, 35000, 45000 },
                            new int[] { 8000, 12000, 18000, 20000, 22000 }),
                    new Task(taskTitles[1], new int[] { 3000, 5000, 7000 },
                            new int[] { 8000, 16000, 40000 }),
                    new Task(taskTitles[2], new int[] { 8500, 9500, 10000,
                            10500 }, new int[] { 8000, 16000, 24000, 32000 }),
                    new Task(taskTitles[3], new int[] { 15000, 25000, 35000 },
                            new int[] { 16000, 32000, 80000 }),
                    new Task(taskTitles[4],
                            new int[] { 500, 1000, 2000, 3000 }, new int[] {
                                    8000, 16000, 32000, 48000 }),
                    new Task(taskTitles[5], new int[] { 60, 100, 150, 250 },
                            new int[] { 8000, 16000, 24000, 32000 }) }) };

    /**
     * One entry per car. The first argument equals the array position, 0 to 7, and every other
     * column stays level or rises from one car to the next.
     */
    public final Car.CarParams[] carParams = new Car.CarParams[] {
            new Car.CarParams(0, 4,
                    150, 1, 1, 5, 0, 0.2f),
            new Car.CarParams(1, 4,
                    160, 2, 3, 8, 3, 0.3f),
            new Car.CarParams(2, 5,
                    170, 2, 5, 11, 6, 0.4f),
            new Car.CarParams(3, 5,
                    180, 3, 8, 14, 6, 0.5f),
            new Car.CarParams(4, 6,
                    190, 3, 12, 17, 10, 0.9f),
            new Car.CarParams(5, 6,
                    210, 4, 16, 20, 12, 0.9f),
            new Car.CarParams(6, 7,
                    230, 4, 20, 23, 20, 0.9f),
            new Car.CarParams(7, 7,
                    260, 5, 24, 26, 100000000, 0.9f), };

    /**
     * The starting values match the load defaults, with only the first car unlocked.
     * loadDataFromPreference overwrites every entry, and saveToPreference writes every entry back.
     */
    public final boolean[] unlockData = { true, false, false, false, false,
            false, false, false };

}
