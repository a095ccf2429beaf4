/*
 * Connection built from the connectionRoads41 pieces, with tree sprites on both sides of each
 * piece, all under the manager node so they move and detach together.
 */
package com.calvera.racing.app.element.roadscene;

import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.racing.app.App;

public class ConnectionFour extends Connection {

    private Sprite3D[][] _leftTrees;
    private Sprite3D[][] _rightTrees;

    public ConnectionFour() {
        initRoads();
        initTrees();
        super.reset();
    }

    public void initRoads() {
        for (int i = 0; i < ROADS_NUM; i++) {
            _roads[i] = new Sprite3D(App.resources.connectionRoads41[i]);
            _managerNode.addChild(_roads[i]);
        }
    }

    /**
     * Must run after initRoads(), since it reads _roads[0]. Trees sit at x -25 and 25, scaled to
     * 0.7 and alpha-blended. Tree j of piece i is at y = i times the piece length + j * 60 + 40;
     * for piece 1, tree 1 that is one piece length plus 100.
     */
    public void initTrees() {
        _leftTrees = new Sprite3D[ROADS_NUM][2];
        _rightTrees = new Sprite3D[ROADS_NUM][2];
        for (int i = 0; i < ROADS_NUM; i++) {
            for (int j = 0; j < 2; j++) {
                _leftTrees[i][j] = new Sprite3D(App.resources.connectionTrees41[i]);
                _rightTrees[i][j] = new Sprite3D(App.resources.connectionTrees41[i]);
                _managerNode.addChild(_leftTrees[i][j]);
                _managerNode.addChild(_rightTrees[i][j]);

                _leftTrees[i][j].setAlphaBlend(true);
                _rightTrees[i][j].setAlphaBlend(true);
                _leftTrees[i][j].setScaleSelf(0.7f);
                _rightTrees[i][j].setScaleSelf(0.7f);

                _leftTrees[i][j].moveTo(-25, i * _roads[0].widthY() + j * 60 + 40, 0);
                _rightTrees[i][j].moveTo(25, i * _roads[0].widthY() + j * 60 + 40, 0);
            }
        }
    }

}
