/*
 * Connection built from the four connectionRoads34 pieces, plus a method that adds three houses
 * with shadows under the same manager node.
 */
package com.calvera.racing.app.element.roadscene;

import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.racing.app.App;

public class ConnectionThree extends Connection {
    private Sprite3D[] _houses;
    private Sprite3D[] _housesShadows;

    public ConnectionThree() {
        initRoads();
        super.reset();
    }

    public void initRoads() {
        for (int i = 0; i < ROADS_NUM; i++) {
            _roads[i] = new Sprite3D(App.resources.connectionRoads34[i]);
            _managerNode.addChild(_roads[i]);
        }
    }

    /**
     * Needs initRoads() first, since it reads _roads[0]. House 0 uses house[2], and houses 1 and 2
     * use the white house model at their own index. Each shadow is an alpha-blended child of its
     * house, so they move together. All three houses are placed at x 0, one piece length plus 50
     * along y.
     */
    public void initHouse() {
        _houses = new Sprite3D[3];
        _housesShadows = new Sprite3D[3];

        _houses[0] = new Sprite3D(App.resources.house[2]);
        _housesShadows[0] = new Sprite3D(App.resources.houseShadow[2]);
        _houses[0].addChild(_housesShadows[0]);
        _housesShadows[0].setAlphaBlend(true);

        for (int i = 1; i < 3; i++) {
            _houses[i] = new Sprite3D(App.resources.houseWhite[i]);
            _housesShadows[i] = new Sprite3D(App.resources.houseWhiteShadow[i]);
            _houses[i].addChild(_housesShadows[i]);
            _housesShadows[i].setAlphaBlend(true);
        }

        for (int i = 0; i < 3; i++) {
            _managerNode.addChild(_houses[i]);
            _houses[i].moveTo(0, _roads[0].widthY() + 50, 0);
        }
    }
}
