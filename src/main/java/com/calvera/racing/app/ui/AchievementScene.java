/*
 * Builds a hidden scrolling list with one panel per global achievement title. Each time show runs,
 * every panel's progress, cup and reward button are refreshed from the achievement manager, and
 * the back key returns to the scene named by the caller. Claiming a finished reward adds its coins
 * to the owner, marks the achievement rewarded, and plays a short coin animation and sound at the
 * button. show must run before the back key is handled, because hide reads the origin string that
 * show stores.
 */
package com.calvera.racing.app.ui;

import com.calvera.engine.engine.handler.IUpdateHandler;
import com.calvera.engine.engine.handler.lis.FClickListener;
import com.calvera.engine.engine.handler.lis.FkeybackListener;
import com.calvera.engine.engine.scene.Scene2D;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.engine.time.Clock;
import com.calvera.engine.engine.ui.ListView;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.engine.world3d.node.text.TextSprite;
import com.calvera.racing.app.App;
import com.calvera.racing.app.achievement.Achievement;

public class AchievementScene
{
	public final Scene2D achievementScene = SceneManager.getInstance()
			.createScene2D("achievement_scene");

	private Sprite2D[] _itemList;

	private ListView _list;

	public final Sprite2D _coinsAnim;
	/**
	 * The coin animation starts at frame 1 and counts elapsed frame time between texture changes.
	 */
	private int _frameIdx = 1, _frameTime = 0;

	private String _from = null;

	public AchievementScene()
	{
		achievementScene.setVisiable(false);

		initListView();

		achievementScene.root.registeKeybackListener(new FkeybackListener()
		{

			@Override
			public boolean onKeyBack()
			{
				hide();
				return true;
			}
		});

		_coinsAnim = new Sprite2D();
		_coinsAnim.setVisible(false);

		_coinsAnim.registeUpdate(new IUpdateHandler()
		{

			@Override
			public void onUpdate()
			{
				// The texture advances only once more than 96 time units have built up, stepping
				// through coin1 to coin5. After coin5 the index reaches 6 and the sprite is
				// hidden.
				if (_frameTime > 96)
				{
					_coinsAnim.setTextureRegion(App.resources.get("coin"
							+ _frameIdx++));
					if (_frameIdx == 6)
					{
						_coinsAnim.setVisible(false);
					}
					_frameTime = 0;
				}
				_frameTime += Clock.frameDuration();
			}
		});
		achievementScene.root.addChild(_coinsAnim);
	}

	private void showCoinsAnim(float x, float y)
	{
		// Resetting both counters restarts the sequence at coin1, with a full delay before the
		// first switch.
		_frameTime = 0;
		_frameIdx = 1;
		_coinsAnim.moveTo(x, y);
		_coinsAnim.setVisible(true);
	}

	private void initListView()
	{
		_list = new ListView();
		_list.setOrientation(true);
		_list.setSize(480, 800);
		_itemList = new Sprite2D[App.global.achievementTitles.length];
		String[] acName = App.global.achievementTitles;
		for (int i = 0; i < _itemList.length; i++)
		{
			_itemList[i] = createListItem(acName[i]);
			_list.addItem(_itemList[i]);
			// Panels are stacked 180 units apart from y 300 downward, so the third panel (i = 2)
			// sits at -60.
			_itemList[i].move(3, 300 - i * 180);
		}
		achievementScene.addChild(_list);
		_list.moveTo(240, 427);
	}

	private Sprite2D createListItem(String id)
	{
		Sprite2D item = new Sprite2D(App.resources.get("achiv_back"));

		Sprite2D achievName = new Sprite2D(App.resources.get(id));
		// The description texture key is derived from the title by replacing its first ac_, so a
		// title ac_x uses des_x.
		Sprite2D achievDes = new Sprite2D(App.resources.get(id.replaceFirst(
				"ac_", "des_")));

		// Glyphs map by position to the characters 0 to 9 and /, so only digits and a slash can be
		// drawn.
		TextSprite percent = new TextSprite(App.resources.getArray("num0",
				"num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8",
				"num9", "xiegan"), "0123456789/");
		percent.setText("00/00");
		percent.setAlign(1);
		percent.setScaleSelf(0.8f);

		// 放入成就名
		item.addChild(achievName);

		item.setTouchable(true);

		// The letter c maps to the small coin icon, so text such as c50 shows the icon followed by
		// 50.
		TextSprite coinsNum = new TextSprite(App.resources.getArray(
				"small_coin", "num0", "num1", "num2", "num3", "num4", "num5",
				"num6", "num7", "num8", "num9"), "c0123456789");
		coinsNum.setAlign(3);

		// Child order matters: name is 0, coin count 1, cup 2, reward button 3, description 4 and
		// percent last. updateListView fetches the children by these positions, so reordering the
		// addChild calls breaks its casts.
		item.addChild(coinsNum);
		coinsNum.setRGBA(249 / 255f, 179 / 255f, 5 / 255f, 1);

		Sprite2D cup = new Sprite2D(App.resources.get("achiv_comp"));
		item.addChild(cup);

		Sprite2D rewards = new Sprite2D(App.resources
				.get("achiv_rewards_dark"));
		item.addChild(rewards);

		item.addChild(achievDes);

		rewards.move(130, -52);
		// The button starts untouchable, and updateListView enables it only for finished
		// achievements that are not yet rewarded.
		rewards.setTouchable(false);
		cup.move(156, 2);
		coinsNum.move(205, 50);

		achievName.move(-achievName.left() + item.left() + 10, 47);
		achievDes.moveTLTo(achievName.left(), achievName.bottom() - 10);

		coinsNum.setText("c0");
		item.addChild(percent);
		percent.move(-205, -55);

		rewards.registeClickListener(new FClickListener()
		{

			@Override
			public void onClick(float localX, float localY)
			{
				// Claiming looks up the achievement by the same title, credits its reward to the
				// owner's in-memory coins and marks it rewarded, so the next refresh hides both
				// the button and the amount.
				Achievement ac = App.achievementManager.getAchievement(id);
				App.owner.addCoins(ac.rewards);
				rewards.setVisible(false);
				ac.setRewards(true);
				showCoinsAnim(rewards.centerX(), rewards.centerY());
				App.resources.soundGetCoins.play();
			}
		});
		return item;
	}

	private void updateListView()
	{
		String[] titles = App.global.achievementTitles;
		int[] goal = App.global.achievementGoalValue;

		for (int i = 0; i < _itemList.length; i++)
		{
			Achievement ac = App.achievementManager.getAchievement(titles[i]);
			Sprite2D cup = (Sprite2D) _itemList[i].childByIndex(2);
			Sprite2D reward = (Sprite2D) _itemList[i].childByIndex(3);
			TextSprite coinsNum = (TextSprite) _itemList[i].childByIndex(1);
			// Percent is taken as the last child rather than at a fixed index.
			TextSprite percent = (TextSprite) _itemList[i].childByIndex(_itemList[i].size() - 1);

			int coins = ac.rewards;

			// Finished entries show goal/goal in green whatever the current value is. Unfinished
			// ones show current/goal in white with a dark, disabled button.
			if (ac.isFinished())
			{
				// 已完成
				cup.setVisible(true);
				if (ac.isRewarded())
				{
					reward.setVisible(false);
					coinsNum.setVisible(false);
				} else
				{
					reward.setVisible(true);
					reward.setTouchable(true);
					reward.setTextureRegion(App.resources
							.get("achiv_rewards_light"));
					coinsNum.setVisible(true);
					coinsNum.setText("c" + coins);
				}
				percent.setText(goal[i] + "/" + goal[i]);
				percent.setRGBA(20 / 255f, 229 / 255f, 4 / 255f, 1);

			} else
			{
				cup.setVisible(false);
				reward.setVisible(true);
				reward.setTouchable(false);
				reward.setTextureRegion(App.resources
						.get("achiv_rewards_dark"));

				coinsNum.setVisible(true);
				coinsNum.setText("c" + coins);

				percent.setRGBA(1, 1, 1, 1);
				percent.setText(ac.getCurrentValue() + "/"  
						+ goal[i]);
			}
		}
	}

	public void show(String from)
	{
		_from = from;
		achievementScene.setVisiable(true);
		_list.setMask(true);

		// Refreshing on every show picks up progress and claims made since the last visit.
		updateListView();
	}

	private void hide()
	{
		achievementScene.setVisiable(false);
		// Coming from end redisplays both the game scene and the end panel, and coming from menu
		// brings back the menu. Any other origin only hides this scene.
		if (_from.equalsIgnoreCase("end"))
		{
			App.director.gameScene.show();
			App.director.endScene.show();

		} else if (_from.equalsIgnoreCase("menu"))
		{
			App.director.menuScene.show();
		}

	}
}
