/*
 * Creates a scene named "loading" holding one background sprite at (240, 427), and removes that
 * scene from the scene manager when destroyed.
 */
package com.calvera.racing.app.ui;

import com.calvera.engine.debug.Debug;
import com.calvera.engine.engine.scene.Scene2D;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.racing.app.App;

public class LoadingScene
{
    private Scene2D _loadingScene = SceneManager.getInstance().createScene2D("loading");

    public LoadingScene()
    {
        Sprite2D bg = new Sprite2D(App.resources.loadingBgRegion);
        _loadingScene.addChild(bg);
        bg.moveTo(240, 427);
    }

    public void destroy()
    {
        // The debug message prints only when remove reports that the scene was removed.
        if (SceneManager.getInstance().remove(_loadingScene))
            Debug.print("remove loading scene successful");
    }
}
