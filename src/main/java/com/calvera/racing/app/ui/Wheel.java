/*
 * Builds the main-menu wheel: a circular sprite carrying four ring items and four button items,
 * each set spaced 80 degrees apart at radius 130 around the wheel's center. Dragging inside the
 * ring band turns the whole wheel. Tapping a button calls select, which animates a rotation that
 * carries that button onto a fixed anchor point and then opens the screen for its index. While the
 * wheel moves, a per-frame handler re-spaces the buttons and rings around the center. The handler,
 * the touch listener and select coordinate through the shared _onAnim and _onCW flags.
 */
package com.calvera.racing.app.ui;

import com.calvera.engine.engine.animition.Animation;
import com.calvera.engine.engine.animition.AnimationEndListener;
import com.calvera.engine.engine.handler.IUpdateHandler;
import com.calvera.engine.engine.handler.lis.FClickListener;
import com.calvera.engine.engine.handler.lis.FTouchListener;
import com.calvera.engine.engine.touch.AbsTouchEvent;
import com.calvera.engine.engine.world3d.node.GameNode2D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.math.MathUtil;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.racing.app.App;
import com.calvera.racing.app.Fbutton;

import java.util.ArrayList;

class Wheel extends Sprite2D {

	/**
	 * Starting angle in degrees passed to forceUpdate; it is not changed after construction.
	 */
	private float _rotateAngle;

	/**
	 * True when the latest motion reduced the atan2 angle; picks which branch of the spacing
	 * handler runs.
	 */
	private boolean _onCW;
	/**
	 * Gates the spacing handler; set by taps, touch-down in the ring band and select, and cleared
	 * when the select animation ends.
	 */
	private boolean _onAnim = false;

	/**
	 * Ring items, index-matched to _items so a ring and its button always move and select
	 * together.
	 */
	private ArrayList<WheelItem> _itemsback = new ArrayList<WheelItem>();

	private ArrayList<WheelItem> _items = new ArrayList<WheelItem>();

	/**
	 * Index of the highlighted item; 2 at start, so the third button begins selected.
	 */
	private int _selectedIndex;

	/**
	 * Anchor point that select rotates the chosen item onto: item 2's starting center shifted by
	 * (320, 90), fixed once in the constructor.
	 */
	private final float _sx;
	private final float _sy;

	private WheelSelecteListener _listener;

	public Wheel(GameNode2D gameNode2D) {
		super(App.resources.get("main_circle"));

		addItem(new WheelItem(App.resources.get("smallcircle"), App.resources.get("smallcircle_selected"), App.resources.get("nei-huan")), _itemsback);
		addItem(new WheelItem(App.resources.get("smallcircle"), App.resources.get("smallcircle_selected"), App.resources.get("nei-huan")), _itemsback);
		addItem(new WheelItem(App.resources.get("smallcircle"), App.resources.get("smallcircle_selected"), App.resources.get("nei-huan")), _itemsback);
		addItem(new WheelItem(App.resources.get("smallcircle"), App.resources.get("smallcircle_selected"), App.resources.get("nei-huan")), _itemsback);

		addItem(new WheelItem(App.resources.get("main_buttonachiv_blue"), App.resources.get("main_subtitle_achiv")), _items);
		addItem(new WheelItem(App.resources.get("main_buttonhelp_blue"), App.resources.get("main_subtitle_help")), _items);
		addItem(new WheelItem(App.resources.get("main_buttoncar_blue"), App.resources.get("main_subtitle_shop")), _items);
		addItem(new WheelItem(App.resources.get("main_buttonsetting_bule"), App.resources.get("main_subtitle_setting")), _items);

		_rotateAngle = -30;
		_selectedIndex = 2;

		// Both lists must be positioned before _sx and _sy are read, because the anchor is taken
		// from item 2's placed center.
		forceUpdate(_rotateAngle, _itemsback, _selectedIndex);
		forceUpdate(_rotateAngle, _items, _selectedIndex);

		_sx = _items.get(2).centerX() + 320;
		_sy = _items.get(2).centerY() + 90;

		setTouchable(true);
		for (int i = 0; i < _items.size(); i++) {
			final int index = i;
			_items.get(i).registeClickListener(new FClickListener() {

				@Override
				public void onClick(float x, float y) {
					// The item's index is captured per loop pass so each button reports its own
					// position in _items.
					_onAnim = true;
					select(index);
					if (_listener != null) {
						_listener.select(_items.get(index), index);
					}
					App.resources.soundClick.play();
				}
			});
		}

		// While the wheel turns, keeps the items spaced 80 degrees apart around the center
		registeUpdate(new IUpdateHandler() {

			// One slot per item; the loops below rely on this length matching the four items.
			private float[] _itemAngles = new float[4];

			@Override
			public void onUpdate() {
				if (_onAnim) {
					if (_onCW) {
						for (int i = 0; i < _items.size(); i++) {
							WheelItem item = _items.get(i);
							float cx = centerX();
							float cy = centerY();
							float icx = item.centerX();
							float icy = item.centerY();
							double angle = Math.atan2(icy - cy, icx - cx);
							float degree = (float) (180 * angle / Math.PI);
							_itemAngles[i] = degree;
						}

						for (int i = 0; i < _itemAngles.length; i++) {
							// Only items in this angular window get corrected. nextIdx is the item
							// before i, and dAngle measures how far item i sits from 80 degrees
							// past it; for example, a predecessor at -150 and item i at -60 give
							// -60 - (-70) = 10.
							if (_itemAngles[i] > -110 && _itemAngles[i] < -40) {
								int nextIdx = (_items.size() + i - 1) % _items.size();
								float dAngle = _itemAngles[i] - (_itemAngles[nextIdx] + 80);
								_items.get(i).rotatePosition(-formatAngle(dAngle), centerX(), centerY());
								_itemsback.get(i).rotatePosition(-formatAngle(dAngle), centerX(), centerY());
							}
						}
					} else {
						for (int i = 0; i < _items.size(); i++) {
							WheelItem item = _items.get(i);
							float cx = centerX();
							float cy = centerY();
							float icx = item.centerX();
							float icy = item.centerY();
							double angle = Math.atan2(icy - cy, icx - cx);
							float degree = (float) (180 * angle / Math.PI);
							_itemAngles[i] = degree;
						}

						for (int i = 0; i < _itemAngles.length; i++) {
							// Same correction toward the item after i: the target is 80 degrees
							// behind it. With the next item at 30 and item i at -60, dAngle is 30
							// - 80 + 60 = 10.
							if (_itemAngles[i] > -100 && _itemAngles[i] < -40) {
								int nextIdx = (i + 1) % _items.size();
								float dAngle = _itemAngles[nextIdx] - 80 - _itemAngles[i];
								_items.get(i).rotatePosition(dAngle, centerX(), centerY());
								_itemsback.get(i).rotatePosition(dAngle, centerX(), centerY());
							}
						}
					}
				}
			}
		});
		Sprite2D play = new Fbutton(App.resources.get("main_play"));
		addChild(play);
		play.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				App.director.hideMenu();
				App.director.shopScene.show("menu");
				App.resources.soundClick.play();
			}
		});
		registeScreenTouch(new FTouchListener() {

			// Set on touch-down only when the finger lands in the ring band, so drags that start
			// elsewhere never turn the wheel.
			private boolean _selected = false;
			private float _lastAngle = 0;

			@Override
			public boolean onTouchEvent(AbsTouchEvent event) {
				float x = event.getX();
				float y = event.getY();
				float cx = centerX();
				float cy = centerY();
				float r = MathUtil.dis(x, y, cx, cy);
				float degree = (float) (Math.atan2(y - cy, x - cx) * 180 / Math.PI);

				switch (event.getAction()) {
				case AbsTouchEvent.ACTION_DOWN:
					// The band spans radius 70 to 160 around the center, which includes the item
					// radius of 130.
					if (r > 70 && r < 160) {
						_selected = true;
						_onAnim = true;
					} else {
						_selected = false;
						_onAnim = false;
					}
					break;
				case AbsTouchEvent.ACTION_MOVE:
					if (_selected) {
						_onCW = degree - _lastAngle < 0;
						// Turns by the change in angle since the previous event; _lastAngle is
						// refreshed on every event, including touch-down, so the first move is
						// measured from the press point.
						rotatePosition(degree - _lastAngle, centerX(), centerY());
					}
					break;
				case AbsTouchEvent.ACTION_UP:
					if (_selected) {

					}
					break;
				}
				_lastAngle = degree;
				return false;
			}
		});
	}

	/**
	 * Angle in degrees from point (x1, y1) to point (x2, y2) around the center (cx, cy).
	 */
	private float calDegree(float x1, float y1, float x2, float y2, float cx, float cy) {
		float degree1 = (float) (Math.atan2(y1 - cy, x1 - cx) * 180 / Math.PI);
		float degree2 = (float) (Math.atan2(y2 - cy, x2 - cx) * 180 / Math.PI);
		// formatAngle keeps the result between -180 and 180 degrees.
		return formatAngle(degree2 - degree1);
	}

	/**
	 * Rotates the wheel until the target item reaches the anchor, then opens the screen for that
	 * index. The call is ignored while an animation runs, so repeated taps cannot stack rotations.
	 */
	public void select(int targetIndex) {
		if (getAnimation() == null) {
			_items.get(_selectedIndex).unSelected();
			_itemsback.get(_selectedIndex).unSelected();
			WheelItem sItem = _items.get(targetIndex);
			_itemsback.get(targetIndex).beSelected();
			sItem.beSelected();
			float cx = sItem.centerX();
			float cy = sItem.centerY();
			// deltaAngle is the negated angle from the item to the anchor, so the animation below
			// turns by that angle over 320 ms.
			float deltaAngle = -calDegree(cx, cy, _sx, _sy, centerX(), centerY());
			_onAnim = true;
			Animation.getInstance().executeRotatePositionByDuration(this, new int[] { 320 }, centerX(), centerY(),
					new float[] { 0, -deltaAngle });
			_selectedIndex = targetIndex;
			_onCW = deltaAngle > 0;
			App.resources.soundRotate.play();
			whenAnimationEnd(new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					_onAnim = false;
					// Each index opens its own screen: 0 achievements, 1 help, 2 shop, 3 settings.
					switch (_selectedIndex) {
					case 0:
						App.director.hideMenu();
						App.director.achievementScene.show("menu");
						break;
					case 1:
						App.director.help.open(App.director.menuScene.menuScene2d.root);
						break;
					case 2:
						App.director.hideMenu();
						App.director.shopScene.show("menu");
						App.resources.soundClick.play();
						break;
					case 3:
						App.showSetting(App.director.menuScene.menuScene2d.root);
						break;
					}
				}
			});
		}
	}

	/**
	 * Adds the item to its list and as a child, so it is both tracked by index and drawn with the
	 * wheel.
	 */
	private void addItem(WheelItem item, ArrayList<WheelItem> items) {
		items.add(item);
		addChild(item);
	}

	/**
	 * Places the items in order every 80 degrees from startAngle at radius 130. From -30 they land
	 * at -30, 50, 130 and 210 degrees, with the first offset at about (112.6, -65). It then
	 * highlights the item at selectedIndex.
	 */
	public void forceUpdate(float startAngle, ArrayList<WheelItem> items, int selectedIndex) {
		float cx = centerX();
		float cy = centerY();
		float angle = startAngle;
		for (int i = 0; i < items.size(); i++) {
			float offsetx = (float) (130 * Math.cos(degreeToRadian(angle)));
			float offsety = (float) (130 * Math.sin(degreeToRadian(angle)));
			items.get(i).moveTo(cx + offsetx, cy + offsety);
			angle += 80;
		}
		items.get(selectedIndex).beSelected();
	}

	/**
	 * Brings an angle into the range -180 to 180. For example, -400 becomes -40 and 250 becomes
	 * -110.
	 */
	private float formatAngle(float angle) {
		if (angle < -360) {
			angle += (int) (Math.abs(angle) / 360) * 360;
		}
		if (angle < -180) {
			angle += 360;
		}
		if (angle > 360) {
			angle %= 360;
		}
		if (angle > 180) {
			angle -= 360;
		}
		return angle;
	}

	private float degreeToRadian(float degree) {
		return (float) (degree * Math.PI / 180);
	}

	/**
	 * One button or ring on the wheel, which swaps between two textures when selected and
	 * unselected.
	 */
	public static class WheelItem extends Sprite2D {

		private TextureRegion _unSelectedRegion;
		private TextureRegion _selectedRegion;
		private Sprite2D _cycleSprite2d;

		public WheelItem(TextureRegion unSelectedRegion, TextureRegion selectedRegion) {
			super(unSelectedRegion);
			_unSelectedRegion = unSelectedRegion;
			_selectedRegion = selectedRegion;
		}

		/**
		 * Adds a hidden ring sprite as a child; it is shown and spun only while the item is
		 * selected.
		 */
		public WheelItem(TextureRegion unSelectedRegion, TextureRegion selectedRegion, TextureRegion cycleRegion) {
			super(unSelectedRegion);
			_unSelectedRegion = unSelectedRegion;
			_selectedRegion = selectedRegion;
			_cycleSprite2d = new Sprite2D(cycleRegion);
			addChild(_cycleSprite2d);
			_cycleSprite2d.setVisible(false);
		}

		public void beSelected() {
			setTextureRegion(_selectedRegion);
			if (_cycleSprite2d != null) {
				_cycleSprite2d.setVisible(true);
				// registeUpdate replaces the ring's one handler, so selecting again keeps one spin.
				_cycleSprite2d.registeUpdate(new IUpdateHandler() {

					@Override
					public void onUpdate() {
						_cycleSprite2d.rotateSelf(-2);
					}
				});
			}
		}

		public void unSelected() {
			setTextureRegion(_unSelectedRegion);
			if (_cycleSprite2d != null) {
				_cycleSprite2d.setVisible(false);
			}
		}
	}

	/**
	 * Called on a button tap with that button and its index in _items.
	 */
	public interface WheelSelecteListener {
		public void select(WheelItem item, int index);
	}
}
