/*
 * Plain connection of four ground1 pieces with no decoration, placed end to end by the base
 * reset().
 */
package com.calvera.racing.app.element.roadscene;

import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.racing.app.App;

public class ConnectionOne extends Connection {

    public ConnectionOne() {
        initRoads();
        super.reset();
    }

    public void initRoads() {
        for (int i = 0; i < ROADS_NUM; i++) {
            _roads[i] = new Sprite3D(App.resources.ground1);
            _managerNode.addChild(_roads[i]);
        }
    }
}
