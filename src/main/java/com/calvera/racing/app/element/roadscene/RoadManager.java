/*
 * Streams the road as a chain of 6000-long scenes joined by connection pieces, driven by update()
 * each frame against App.global.distance and the camera. When distance comes within 400 of the
 * current scene's end, the connection chosen by _typeIndex is attached at that scene's front. Past
 * the end, goToNextScene() places the next scene at that connection's front. When the old scene
 * falls behind the camera, it is removed and the new one takes over. _typeIndex picks both the
 * connection and, through typeArr, the next scene type.
 */
package com.calvera.racing.app.element.roadscene;

import com.calvera.engine.engine.camera.Camera;
import com.calvera.engine.engine.scene.Scene3D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.racing.app.App;
import com.calvera.racing.app.element.RateEffect;

public class RoadManager {
    private static Scene3D _scene;

    public static final int SCENE_LONG = 6000;
    public static final int SCENE_ONE_DIS = 6000;
    /**
     * Set once the connection at the current scene's end is attached, so update() attaches it only
     * once; cleared while distance is short of the end and when scenes swap.
     */
    public static boolean isConnectionExist = false;

    public static RateEffect rateEffect;

    private int count = 0;
    /**
     * Scene type for each _typeIndex, passed to getScene(). Starting at index 1, the next scenes
     * are types 2, 3, 4, 1 and then repeat.
     */
    private final int[] typeArr = new int[]{1, 2, 3, 4};
    private int _typeIndex = 1;
    private RoadSceneOne _roadScene1;
    private RoadSceneThree _roadScene2;
    private RoadSceneTwo _roadScene3;
    private RoadSceneFour _roadScene4;

    private RoadScene _preScene;
    private RoadScene _nextScene;

    private ConnectionOne _connection1;
    private ConnectionTwo _connection2;
    private ConnectionThree _connection3;
    private ConnectionFour _connection4;

    /**
     * Distance where the newest scene ends; starts at SCENE_LONG and grows by SCENE_ONE_DIS each
     * time a scene is prepared.
     */
    private int _nowEnd;

    private Sprite3D _hole;
    private Sprite3D _hengliang1;
    private Sprite3D _hengliang2;

    public RoadManager(Scene3D scene) {
        _scene = scene;
        _roadScene1 = new RoadSceneOne();
        _roadScene2 = new RoadSceneThree();
        _roadScene3 = new RoadSceneTwo();
        _roadScene4 = new RoadSceneFour();

        _connection1 = new ConnectionOne();
        _connection2 = new ConnectionTwo();
        _connection3 = new ConnectionThree();
        _connection4 = new ConnectionFour();

        rateEffect = new RateEffect();

        initHole(scene);
        scene.addChild(_hole);
        reset();
    }

    /**
     * Sets count back to 0 so update() detaches the extra scenes and connections from
     * resetRoadScene() again on its second call.
     */
    public void reset() {
        _roadScene1.reset();
        _roadScene2.reset();
        _roadScene3.reset();
        _roadScene4.reset();

        _connection1.reset();
        _connection2.reset();
        _connection3.reset();
        _connection4.reset();

        rateEffect.reset();

        _hole.setVisible(false);

        isConnectionExist = false;

        resetRoadScene();

        count = 0;
        _preScene = _roadScene1;
        _nextScene = null;
        _nowEnd = SCENE_LONG;
        _typeIndex = 1;
    }

    /**
     * 重置所有场景
     */
    private void resetRoadScene() {
        // Only scene one gets the 0 to 6000 range. The other scenes and all connections are
        // attached too, shifted by -100 in z, and update() detaches them when count reaches 2.
        _roadScene1.setParams(0, SCENE_LONG);
        _roadScene1.addTo(_scene.getRoot());
        _roadScene2.addTo(_scene.getRoot());
        _roadScene2.moveSceneToZ(-100);
        _roadScene3.addTo(_scene.getRoot());
        _roadScene3.moveSceneToZ(-100);
        _roadScene4.addTo(_scene.getRoot());
        _roadScene4.moveSceneToZ(-100);

        _connection1.addTo(_scene.getRoot());
        _connection1.moveConnectionToZ(-100);
        _connection2.addTo(_scene.getRoot());
        _connection2.moveConnectionToZ(-100);
        _connection3.addTo(_scene.getRoot());
        _connection3.moveConnectionToZ(-100);
        _connection4.addTo(_scene.getRoot());
        _connection4.moveConnectionToZ(-100);
    }

    /**
     * 已有下一个场景时移出前一个场景并把标志置为false，否则准备下一个场景
     */
    public void goToNextScene(int type) {
        // Called twice per transition. With _nextScene null, it readies the scene of the given
        // type for the range _nowEnd to _nowEnd + 6000 (first time 6000 to 12000, leaving _nowEnd
        // at 12000). It places that scene at the front of the connection matching the
        // not-yet-advanced _typeIndex. With both scenes set, type is ignored; the old scene is
        // removed and the new one becomes _preScene.
        Scene3D scene = App.director.gameScene.gameIn.gameScene3D;

        if (_preScene != null && _nextScene != null) {
            _preScene.removeSelf();
            isConnectionExist = false;
            _preScene = _nextScene;
            _nextScene = null;
        } else if (_nextScene == null) {
            _nextScene = getScene(type);
            _nextScene.reset();
            _preScene.gone();
            _nextScene.addTo(scene.getRoot());
            _nextScene.setParams(_nowEnd, _nowEnd + SCENE_ONE_DIS);
            _nowEnd += SCENE_ONE_DIS;
            if (_typeIndex == 3) {
                _nextScene.moveSceneTo(_connection3.front());
            } else if (_typeIndex == 2) {
                _nextScene.moveSceneTo(_connection2.front());
            } else if (_typeIndex == 0) {
                _nextScene.moveSceneTo(_connection4.front());
            } else {
                _nextScene.moveSceneTo(_connection1.front());
            }
        }
    }

    /**
     * Maps types 1 to 4 onto the four scenes; any other type gives null.
     */
    public RoadScene getScene(int type) {
        RoadScene resultScene = null;
        switch (type) {
            case 1:
                resultScene = _roadScene1;
                break;
            case 2:
                resultScene = _roadScene2;
                break;
            case 3:
                resultScene = _roadScene3;
                break;
            case 4:
                resultScene = _roadScene4;
                break;
            default:
                resultScene = null;
        }
        return resultScene;
    }

    public void initHole(Scene3D scene) {
        _hole = new Sprite3D(App.resources.connection0);
        _hengliang1 = new Sprite3D(App.resources.hengliang0);
        _hengliang2 = new Sprite3D(App.resources.hengliang);
        _hole.addChild(_hengliang1);
        _hole.addChild(_hengliang2);

        _hengliang1.move(0, 8, -10);
        _hengliang2.move(0, 8, -20);

        _hole.setVisible(false);
    }

    /**
     * Only _typeIndex 1 and 2 show the hole: model connection0 with hengliang1, or model
     * connection with hengliang2. It is centred in x and placed 118 past the current scene's
     * front; for other indexes it is left as it is.
     */
    public void createHole() {
        if (_typeIndex == 1) {
            _hole.setVisible(true);
            _hole.setModel(App.resources.connection0);
            _hengliang1.setVisible(true);
            _hengliang2.setVisible(false);
            _hole.moveLBhBoTo(-_hole.widthX() / 2, _preScene.front() + 118, 0);
        } else if (_typeIndex == 2) {
            _hole.setVisible(true);
            _hole.setModel(App.resources.connection);
            _hengliang1.setVisible(false);
            _hengliang2.setVisible(true);
            _hole.moveLBhBoTo(-_hole.widthX() / 2, _preScene.front() + 118, 0);
        }
    }

    public void update() {
        count++;
        if (count == 2) {
            _roadScene2.removeSelf();
            _roadScene3.removeSelf();
            _roadScene4.removeSelf();
            _connection1.removeself();
            _connection2.removeself();
            _connection3.removeself();
            _connection4.removeself();
        }
        Camera camera = App.director.gameScene.gameIn.gameScene3D.getCamera();
        // The hole is hidden once its front has passed the camera.
        if (_hole.isVisible()) {
            if (_hole.front() < camera.getPosition().y) {
                _hole.setVisible(false);
            }
        }
        // The remove-status check stops a connection from being removed again each frame; each is
        // detached once its front is 10 behind the camera.
        if (!_connection1.getRemoveStatus() && _connection1.front() < camera.getPosition().y - 10) {
            _connection1.removeself();
        }
        if (!_connection2.getRemoveStatus() && _connection2.front() < camera.getPosition().y - 10) {
            _connection2.removeself();
        }
        if (!_connection3.getRemoveStatus() && _connection3.front() < camera.getPosition().y - 10) {
            _connection3.removeself();
        }
        if (!_connection4.getRemoveStatus() && _connection4.front() < camera.getPosition().y - 10) {
            _connection4.removeself();
        }

        if (_nextScene == null) {
            // With the current scene ending at 6000, it gets onUpdate() until distance reaches
            // 5600. From then on its connection is attached once, and past 6000 the next scene is
            // prepared.
            if (App.global.distance < _preScene.getEnd() - 400) {
                _preScene.onUpdate();
                isConnectionExist = false;
            } else {
                if (!isConnectionExist) {
                    switch (_typeIndex) {
                        case 0:
                            _connection4.addTo(_scene.getRoot());
                            _connection4.moveConnectionTo(_preScene.front());
                            break;
                        case 1:
                            _connection1.addTo(_scene.getRoot());
                            _connection1.moveConnectionTo(_preScene.front());
                            break;
                        case 2:
                            _connection2.addTo(_scene.getRoot());
                            _connection2.moveConnectionTo(_preScene.front());
                            break;
                        case 3:
                            _connection3.addTo(_scene.getRoot());
                            _connection3.moveConnectionTo(_preScene.front());
                            break;
                    }
                    isConnectionExist = true;
                    createHole();
                }
            }
            if (App.global.distance > _preScene.getEnd()) {
                // _typeIndex must advance only after this call, because goToNextScene() reads it
                // to find the connection that update() just attached.
                goToNextScene(typeArr[_typeIndex]);
                _typeIndex = (_typeIndex + 1) % typeArr.length;
            }
        } else {
            _preScene.onUpdate();
            _nextScene.onUpdate();
            // Both scenes update until the old one's front is behind the camera; then
            // goToNextScene(-1) swaps them.
            if (_preScene.front() < camera.getPosition().y) {
                goToNextScene(-1);
            }
        }
    }
}
