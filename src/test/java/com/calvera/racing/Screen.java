package com.calvera.racing;

import com.calvera.engine.engine.scene.BaseScene;
import com.calvera.engine.engine.scene.Scene2D;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.utils.ArrayListS;
import com.calvera.racing.app.App;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the game's 2D scenes show now: the sprites drawn, by their atlas region names. */
final class Screen {
	private Screen() {
	}

	/** The visible sprites of the visible 2D scenes whose region is the named one, front last. */
	static List<Sprite2D> shown(String region) throws Exception {
		Field f = SceneManager.class.getDeclaredField("_sceneList");
		f.setAccessible(true);
		List<Sprite2D> found = new ArrayList<Sprite2D>();
		for (BaseScene s : new ArrayList<BaseScene>((List<BaseScene>) f.get(SceneManager.getInstance()))) {
			if (s.isVisiable() && s instanceof Scene2D) collect(((Scene2D) s).root, App.resources.get(region), found);
		}
		return found;
	}

	static boolean shows(String region) throws Exception {
		return !shown(region).isEmpty();
	}

	/** The screen point (x right, y down) at the centre of the one sprite showing the region. */
	static float[] centre(String region) throws Exception {
		Sprite2D s = shown(region).get(0);
		return new float[] {s.centerX(), 854 - s.centerY()};
	}

	private static boolean hasRegion(BaseNode2D sprite) throws Exception {
		Field f = Sprite2D.class.getDeclaredField("_sequence");
		f.setAccessible(true);
		return f.get(sprite) != null;
	}

	@SuppressWarnings("unchecked")
	private static void collect(BaseNode2D n, Object region, List<Sprite2D> found) throws Exception {
		if (!n.isVisible()) return;
		if (n instanceof Sprite2D && hasRegion(n) && ((Sprite2D) n).getTextureRegion() == region) found.add((Sprite2D) n);
		Field f = BaseNode2D.class.getDeclaredField("_children");
		f.setAccessible(true);
		for (BaseNode2D c : ((ArrayListS<BaseNode2D>) f.get(n)).getCopyList()) collect(c, region, found);
	}
}
