/*
 * Spawns and recycles traffic cars from a fixed pool of seven. update() runs each frame. It asks
 * for a new traffic pattern once the farthest car ahead has come close enough to the camera, then
 * frees every car that has fallen 50 units behind the camera and counts it as passed.
 * createCarOnRandomPosition() picks a lane pattern that gets denser as App.global.distance grows,
 * and calls createCar() once per car. createCar() gives a free pooled car a model, a speed and a
 * lane, and records it in _farCar when it is ahead of the rest, which the spawn check then reads.
 */
package com.calvera.racing.app.element;

import com.calvera.engine.engine.camera.Camera;
import com.calvera.engine.math.MathUtil;
import com.calvera.engine.utils.ArrayPool;
import com.calvera.racing.app.App;

import java.util.ArrayList;
import java.util.List;

public class RoadCarManager {
    /**
     * Pooled car with the largest y placed so far. It is null at start, after reset() and after
     * that car is freed, and null makes update() spawn at once.
     */
    private RoadCar _farCar = null;
    /**
     * Cars to free, collected during update()'s scan, freed in a second pass and then cleared;
     * kept as a field so it is reused each frame.
     */
    final ArrayList<RoadCar> _carForRemove = new ArrayList<>();
    /**
     * Cars handed out minus cars freed in update(); set back to zero by reset().
     */
    private int _createCarCount = 0;
    private ArrayPool<RoadCar> roadCarPool = new ArrayPool<>();

    public RoadCarManager() {
        // All seven cars start with the first model, and createCar() swaps the model on each
        // spawn, so at most seven traffic cars exist at once.
        for (int i = 0; i < 7; i++)
            roadCarPool.add(new RoadCar(App.resources.roadCar1));
        _createCarCount = 0;
    }

    /**
     * 重置该对象
     */
    public void reset() {
        _farCar = null;
        List<RoadCar> carPool = roadCarPool.getBusyPool();
        // Cars still in use are reset before freeAll() returns them to the pool.
        for (int i = 0; i < carPool.size(); i++) {
            RoadCar car = carPool.get(i);
            car.reset();
        }
        roadCarPool.freeAll();
        _createCarCount = 0;
    }

    /**
     * Returns null and spawns nothing when the game is over or all seven cars are busy, so callers
     * must allow null. Type 1, 2 or 3 puts the car in the lane at x -10, 0 or 10; any other type
     * leaves its position unchanged. A turnCount of -1 asks for a count derived from distance.
     */
    public RoadCar createCar(int type, float y, float v, int turnCount) {
        RoadCar roadCar;
        if (App.global.isGameOver) {
            roadCar = null;
        } else if (roadCarPool.isAllBusy()) {
            roadCar = null;
        } else {
            roadCar = roadCarPool.getFreeElement();
            float distance = App.global.distance;
            // 设置变道次数
            if (turnCount == -1) {
                if (distance < 10000) {
                    turnCount = 0;
                } else if (distance < 20000) {
                    // Integer division by 3 turns the random value into a lane-change count:
                    // values below 3 give 0, 3 to 5 give 1 and 6 or more give 2, so more changes
                    // are possible past 20000.
                    turnCount = MathUtil.random(0, 4) / 3;
                } else {
                    turnCount = MathUtil.random(0, 7) / 3;
                }
            }
            roadCar.setVx(0);
            roadCar.setTurnCount(turnCount);
            int r = MathUtil.random(0, 100);

            // per1 to per6 are cumulative cut-offs for r, each capped so it stops shrinking. At
            // distance 0 they are 30, 60, 80, 90, 95 and 100, so model 1 takes values 0 to 29. At
            // 30000 they are 10, 20, 41, 60, 80 and 85, which shifts weight to models 3 to 7.
            int per1 = (int) (30 - (distance > 20000 ? 20000 : distance) / 1000);
            int per2 = (int) (60 - (distance > 20000 ? 20000 : distance) / 500);
            int per3 = (int) (80 - (distance > 25000 ? 25000 : distance) / 650);
            int per4 = (int) (90 - (distance > 30000 ? 30000 : distance) / 1000);
            int per5 = (int) (95 - (distance > 30000 ? 30000 : distance) / 2000);
            distance = distance > 30000 ? 30000 : distance;
            int per6 = (int) (100 - (distance) / 2000);
            if (r >= 0 && r < per1) {
                roadCar.setModelAndPhyBody(App.resources.roadCar1);
                roadCar.setVy(v + 80);
            } else if (r >= per1 && r < per2) {
                roadCar.setModelAndPhyBody(App.resources.roadCar2);
                roadCar.setVy(v + 80);
            } else if (r >= per2 && r < per3) {
                roadCar.setModelAndPhyBody(App.resources.roadCar3);
                roadCar.setVy(v + 80);
            } else if (r >= per3 && r < per4) {
                roadCar.setModelAndPhyBody(App.resources.roadCar4);
                roadCar.setVy(v + 80);
            } else if (r >= per4 && r < per5) {
                roadCar.setModelAndPhyBody(App.resources.roadCar5);
                roadCar.setVy(v + 80);
            } else if (r >= per5 && r < per6) {
                roadCar.setModelAndPhyBody(App.resources.roadCar6);
                roadCar.setVy(v + 80);
            } else if (r >= per6) {
                roadCar.setModelAndPhyBody(App.resources.roadCar7);
                roadCar.setVy(v + 80);
            }

            roadCar.addToWorld();
            switch (type) {
                case 1:
                    roadCar.moveWithBodyTo(-10, y, 0);
                    roadCar.setPositionState(RoadCar.POSITION_LEFT);
                    break;
                case 2:
                    roadCar.moveWithBodyTo(0, y, 0);
                    roadCar.setPositionState(RoadCar.POSITION_MIDDLE);
                    break;
                case 3:
                    roadCar.moveWithBodyTo(10, y, 0);
                    roadCar.setPositionState(RoadCar.POSITION_RIGHT);
                    break;
            }
            _createCarCount++;
            // The farthest car ahead; update() waits for it to come within range before spawning
            // again.
            if (_farCar == null || _farCar.translateY() < y)
                _farCar = roadCar;
            // A car spawned while the player's police light is on gets the same notice that
            // notifyPolice() gives cars already on the road.
            if (App.director.gameScene.gameIn.getCar().isPloiceLightOn()) {
                roadCar.notifyPoliceLight();
            }
        }
        return roadCar;
    }

    /**
     * Picks one of ten patterns and spawns their cars from 200 units ahead of the camera. Patterns
     * 0-2 are one car with a random speed bonus, 3-5 are two cars 25-35 apart, and 6-7 are three
     * cars. Patterns 8 and 9 fill all three lanes, with two cars side by side that keep their
     * lane. Below 5000 only low patterns are drawn. Up to 20000, patterns 6 and up come only when
     * a separate draw is 0. A car the pool cannot supply comes back as null and is skipped, so a
     * pattern can spawn in part.
     */
    private void createCarOnRandomPosition() {
        float distance = App.global.distance;
        int type = 0;
        if (distance < 5000) {
            type = MathUtil.random(0, 4);
        } else if (distance < 10000) {
            if (MathUtil.random(0, 10) == 0) {
                type = MathUtil.random(6, 10);
            } else {
                type = MathUtil.random(0, 6);
            }
        } else if (distance < 20000) {
            if (MathUtil.random(0, 5) == 0) {
                type = MathUtil.random(6, 10);
            } else {
                type = MathUtil.random(0, 6);
            }
        } else {
            type = MathUtil.random(0, 10);
        }

        Camera camera = App.director.gameScene.gameIn.gameScene3D.getCamera();
        switch (type) {
            case 0: {
                createCar(1, camera.getPosition().y + 200, MathUtil.random(0, 10), -1);
                break;
            }
            case 1: {
                createCar(2, camera.getPosition().y + 200, MathUtil.random(0, 10), -1);
                break;
            }
            case 2: {
                createCar(3, camera.getPosition().y + 200, MathUtil.random(0, 10), -1);
                break;
            }
            case 3: {
                createCar(3, camera.getPosition().y + 200, 0, -1);
                createCar(1, camera.getPosition().y + 200 + MathUtil.random(25, 35), 0, -1);
                break;
            }
            case 4: {
                createCar(2, camera.getPosition().y + 200, 0, -1);
                createCar(1, camera.getPosition().y + 200 + MathUtil.random(25, 35), 0, -1);
                break;
            }
            case 5: {
                createCar(2, camera.getPosition().y + 200, 0, -1);
                createCar(3, camera.getPosition().y + 200 + MathUtil.random(25, 35), 0, -1);
                break;
            }
            case 6: {
                createCar(1, camera.getPosition().y + 200, 0, -1);
                createCar(2, camera.getPosition().y + 200 + MathUtil.random(25, 35), 0, -1);
                createCar(3, camera.getPosition().y + 200 + MathUtil.random(55, 70), 0, -1);
                break;
            }
            case 7: {
                createCar(1, camera.getPosition().y + 200, 0, -1);
                createCar(3, camera.getPosition().y + 200 + MathUtil.random(25, 35), 0, -1);
                createCar(1, camera.getPosition().y + 200 + MathUtil.random(55, 70), 0, -1);
                break;
            }
            case 8: {
                createCar(2, camera.getPosition().y + 200, 0, -1);
                createCar(3, camera.getPosition().y + 200 + MathUtil.random(30, 40), 0, 0);
                createCar(1, camera.getPosition().y + 200 + MathUtil.random(30, 40), 0, 0);
                break;
            }
            case 9: {
                createCar(2, camera.getPosition().y + 200 + MathUtil.random(30, 40), 0, -1);
                createCar(3, camera.getPosition().y + 200, 0, 0);
                createCar(1, camera.getPosition().y + 200, 0, 0);
                break;
            }
        }

    }

    /**
     * Tells every car in use about the police light; stopNotifyPolice() undoes it the same way.
     */
    public void notifyPolice() {
        ArrayList<RoadCar> carList = roadCarPool.getBusyPool();
        for (int i = 0; i < carList.size(); i++) {
            RoadCar car = carList.get(i);
            car.notifyPoliceLight();
        }
    }

    public void stopNotifyPolice() {
        ArrayList<RoadCar> carList = roadCarPool.getBusyPool();
        for (int i = 0; i < carList.size(); i++) {
            RoadCar car = carList.get(i);
            car.stopNotifyPolice();
        }
    }

    /**
     * Spawning waits only while the far car's behind() is at or beyond camera y plus a random
     * margin between 100 and 100 + distance/600. That upper bound is capped at 150 from distance
     * 30000. With no far car, a pattern spawns on every call.
     */
    public void update() {
        boolean needCreateCar = true;
        float distance = App.global.distance;
        distance = distance > 30000 ? 30000 : distance;
        Camera camera = App.director.gameScene.gameIn.gameScene3D.getCamera();
        if (_farCar != null) {
            if (!(_farCar.behind() < camera.getPosition().y + MathUtil.random(100.0f, 100 + distance / 600.0f))) {
                needCreateCar = false;
            }
        }
        if (needCreateCar) {
            createCarOnRandomPosition();
        }

        List<RoadCar> carPool = roadCarPool.getBusyPool();
        for (int i = 0; i < carPool.size(); i++) {
            RoadCar car = carPool.get(i);
            // A car more than 50 units behind the camera counts as passed in both global counters
            // and is freed below.
            if (car.translateY() < App.director.gameScene.gameIn.gameScene3D.getCamera().getPosition().y - 50) {
                _carForRemove.add(car);
                App.global.wholePassCarCount++;
                App.global.passCarCount++;
            }
        }
        for (int i = 0; i < _carForRemove.size(); i++) {
            RoadCar car = _carForRemove.get(i);
            car.reset();
            roadCarPool.freeElement(car);
            _createCarCount--;
            // Clearing _farCar when it is freed lets the next update() spawn without waiting.
            if (car == _farCar)
                _farCar = null;
        }
        _carForRemove.clear();
    }
}
