/*
 * Base for a road piece joining two road scenes: four road sprites under one manager node, laid
 * end to end along y. Subclasses must fill _roads before calling reset(). reset() detaches the
 * node and lines the pieces up from y 0 using the size of _roads[0]. front() gives the far end of
 * the last piece, where the next scene is placed.
 */
package com.calvera.racing.app.element.roadscene;

import com.calvera.engine.engine.world3d.node.GameNode3D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;

public abstract class Connection {
    protected final int ROADS_NUM = 4;
    protected GameNode3D _managerNode;
    protected Sprite3D[] _roads;
    protected boolean _removeStatus = false;

    protected Connection() {
        _managerNode = new GameNode3D();
        _roads = new Sprite3D[ROADS_NUM];
    }

    public void reset() {
        removeself();
        for (int i = 0; i < ROADS_NUM; i++) {
            _roads[i].moveLBhBoTo(-_roads[0].widthX() / 2, _roads[0].widthY() * i, 0);
        }
    }

    public void removeself() {
        _managerNode.removeSelf();
        _removeStatus = true;
    }

    public void moveConnectionTo(float val) {
        _managerNode.moveLBhBoTo(0, val, 0);
    }

    public void moveConnectionToZ(float val) {
        _managerNode.move(0, 0, val);
    }

    public void addTo(GameNode3D node) {
        node.addChild(_managerNode);
        _removeStatus = false;
    }

    public float front() {
        return _roads[ROADS_NUM - 1].front();
    }

    public boolean getRemoveStatus() {
        return _removeStatus;
    }
}
