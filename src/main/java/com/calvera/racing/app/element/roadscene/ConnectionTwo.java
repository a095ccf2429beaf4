/*
 * Connection made of the four connectionRoads23 pieces in order; the first piece is set up outside
 * the loop with the same result.
 */
package com.calvera.racing.app.element.roadscene;

import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.racing.app.App;

public class ConnectionTwo extends Connection {

    public ConnectionTwo() {
        initRoads();
        super.reset();
    }

    public void initRoads() {
        _roads[0] = new Sprite3D(App.resources.connectionRoads23[0]);
        _managerNode.addChild(_roads[0]);
        for (int i = 1; i < ROADS_NUM; i++) {
            _roads[i] = new Sprite3D(App.resources.connectionRoads23[i]);
            _managerNode.addChild(_roads[i]);
        }
    }
}
