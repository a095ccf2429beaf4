/*
 * Car is the player's racing car sprite, with its own rigid body, and it runs in one of two modes
 * switched by underController. While under control, the per-frame update handler moves the sprite
 * from _vx (lateral, set by the tilt sensor handler) and _vy (forward), then writes the pose into
 * the physics body. After startPhys clears the flag, the motion state's sync callback copies the
 * simulated pose back onto the sprite instead. reset() and recover() put the car back under
 * control and re-place the child sprites (wheels, exhaust fires, shadow and the _jingDeng light)
 * at per-type offsets from the car's current position. Game-wide state is shared through
 * App.global, App.director, App.resources and the static PoliceLightBtn.policeLightOn flag.
 */
package com.calvera.racing.app.element;

import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.solbelor.bullet.PhyscisObject;
import com.solbelor.bullet.utils.MotionState;
import com.solbelor.bullet.utils.Transform;
import com.solbelor.glengine3d.opengl.model.Model;
import com.calvera.engine.device.Device;
import com.calvera.engine.engine.audio.Music;
import com.calvera.engine.engine.camera.Camera;
import com.calvera.engine.engine.handler.ISensorHandler;
import com.calvera.engine.engine.handler.IUpdateHandler;
import com.calvera.engine.engine.scene.Scene3D;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.engine.time.Clock;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.racing.RacingCarActivity;
import com.calvera.racing.app.App;
import com.calvera.racing.app.element.roadscene.RoadManager;
import com.calvera.racing.app.ui.GameScene;
import com.calvera.racing.app.ui.element.PoliceLightBtn;
import com.calvera.racing.particle.DustParticle;

import org.gs.bullet.util.Point3;
import org.gs.bullet.util.Quaternion;
import org.gs.bullet.util.Vector3;

public class Car extends Sprite3D
{
    /**
     * Cruising forward speed. The update handler lets _vy fall back to this value whenever the car
     * is neither accelerating nor braking, and cancelBrake and reset restore it directly.
     */
    public static final int NORMAL_SPEED = 90;

    /**
     * Fixed stats for one car model. The type field selects the per-model resources and offsets
     * used in Car's switch statements.
     */
    public static class CarParams
    {
        public final int handle;
        public final int maxSpeed;
        public final int life;
        public final int brake;
        public final int acc;
        public final int cost;
        public final int type;
        public final float scoreRateFactor;

        public CarParams(int type, int handle, int maxSpeed, int life, int brake,
                int acc, int cost, float scoreRateFactor)
        {
            super();
            this.handle = handle;
            this.maxSpeed = maxSpeed;
            this.life = life;
            this.brake = brake;
            this.acc = acc;
            this.cost = cost;
            this.type = type;
            this.scoreRateFactor = scoreRateFactor;
        }

        /**
         * Rating points use integer division, so remainders are dropped. For example, maxSpeed 200
         * gives 200 / 40 = 5 points and maxSpeed 239 also gives 5.
         */
        public int getTopSpeedPoint()
        {
            return (maxSpeed / 40);
        }

        /**
         * Integer division: acc 10 gives 2 points and acc 11 still gives 2.
         */
        public int getAccPoint()
        {
            return (acc / 4);
        }

        public int getLifePoint()
        {
            return (life);
        }

        /**
         * Integer division: handle 5 gives 2 points.
         */
        public int getHandlingPoint()
        {
            return (handle / 2);
        }

        public final int getBrakePoint()
        {
            return (brake);
        }
    }

    /**
     * physObj is replaced by initModel, and its body is added to or removed from App.phyWorld by
     * addToWorld, removeSelf and initModel.
     */
    public final CarParams params;
    public PhyscisObject physObj;
    private Sprite3D _wheelFrontLeft;
    private Sprite3D _wheelFrontRight;
    private Sprite3D _wheelNear;
    private Sprite3D _carShadow;
    private JingDeng _jingDeng;

    private Fire _fire;
    private Fire _fire1;
    /**
     * While true, the update handler skips all movement and the sensor handler ignores tilt.
     * ready() sets it, and start() and reset() clear it.
     */
    private boolean _inReady;

    /**
     * Lateral speed, written only by the sensor handler as tilt times params.handle. The update
     * handler moves the car by -_vx per second, so a positive value moves it toward negative x.
     */
    private float _vx;
    private float _vy;
    /**
     * Forward acceleration used while boosting. It starts at params.acc * 1.5 and the update
     * handler tapers it down toward 1 once _vy passes the halfway point to maxSpeed.
     */
    private float _acc;
    /**
     * Grows from 0 toward 1 while the brake is held. Reaching 1 marks the brake as broken until
     * the next reset.
     */
    private float _brakePercent;

    /**
     * Remaining lives, set from params.life by reset and decremented by hurt only when no free hit
     * is left.
     */
    public int _life;
    private int _wheelrotate = 0;
    private boolean _isAcc = false;
    public boolean underController = true;
    private boolean _isBrakeBroken;
    private boolean _isBrake;
    /**
     * Set by recover() while the car drives up from behind the camera. The update handler clears
     * it once the car is 15 units ahead of the camera.
     */
    private boolean _isOnRecover;
    /**
     * Prevents hurt() from counting more than one hit. It stays true until recover() or reset()
     * clears it.
     */
    private boolean _inHurt;

    /**
     * Single transform reused by every reset() call to place the physics body.
     */
    private Transform tempTransform = new Transform();

    private Handler mHandler;

    public Car(Model model, CarParams params)
    {
        // initModel must run before setActivationState, because physObj is created there. The
        // field initializers (motion, the handlers, tempTransform) have already run by this point,
        // so they are ready to use.
        super(model);
        this.params = params;
        initModel(model);

        underController = true;

        // keep the body from being deactivated
        physObj.body.setActivationState(4);

        initWheel();
        initFire();
        initCarShadow();
        initJingDeng();

        // Sets the initial pose on the motion state attached to the body, then hooks the callback
        // that copies physics poses onto the sprite.
        motion.worldTransform.originPoint.set(0, 100, 10);
        motion.worldTransform.setRotation(0, 0, 0, 1);
        motion.setSyncGraphicsHandler(_syncGraphicsHandler);

        registeUpdate(_updateHandler);
        registeSensor(_sensorHandler);

        // reset() runs last because it positions the child sprites created by the init methods
        // above, relative to the car.
        reset();

    }

    /**
     * Creates the two exhaust fire sprites as children at a default offset. resetFire later moves
     * them to per-type positions and hides them.
     */
    private void initFire()
    {
        _fire = new Fire();
        _fire1 = new Fire();

        addChild(_fire);
        addChild(_fire1);

        _fire.move(-0.943f, -5.537f, 1.197f);
        _fire1.move(0.943f, -5.537f, 1.197f);
    }

    /**
     * Number of dust particles created on each side of the car.
     */
    public final int PARTICALE_NUM = 30;
    private DustParticle[] _dustParticalesLeft;
    private DustParticle[] _dustParticalesRight;
    /**
     * Static, so the flags are shared by every Car instance. updateParticales shows and respawns
     * dust only while isParticalesExist is true, and isFrontParticales picks the respawn height.
     */
    private static boolean isParticalesExist = false;
    private static boolean isFrontParticales = false;

    /**
     * Allocates fresh left and right arrays and adds PARTICALE_NUM particles per side as children.
     * Front particles start at y 2.0 and hidden, while rear ones start at y -2.0 and stay visible.
     * Calling this again adds new children without removing the earlier ones.
     */
    public void generateParticales(boolean isPositionFront)
    {
        _dustParticalesLeft = new DustParticle[PARTICALE_NUM];
        _dustParticalesRight = new DustParticle[PARTICALE_NUM];

        if (isPositionFront)
        {
            int i;
            for (i = 0; i < PARTICALE_NUM; i++)
            {
                _dustParticalesLeft[i] = new DustParticle(App.resources.dust,
                        -2.494f, 2.0f, 2.0f, true);
                _dustParticalesRight[i] = new DustParticle(App.resources.dust,
                        2.494f, 2.0f, 2.0f, false);
                _dustParticalesLeft[i].setAlphaBlend(true);
                _dustParticalesRight[i].setAlphaBlend(true);
                addChild(_dustParticalesLeft[i]);
                addChild(_dustParticalesRight[i]);
                _dustParticalesLeft[i].setVisible(false);
                _dustParticalesRight[i].setVisible(false);
            }
        }
        else
        {
            int i;
            for (i = 0; i < PARTICALE_NUM; i++)
            {
                _dustParticalesLeft[i] = new DustParticle(App.resources.dust,
                        -2.494f, -2.0f, 2.0f, true);
                _dustParticalesRight[i] = new DustParticle(App.resources.dust,
                        2.494f, -2.0f, 2.0f, false);
                _dustParticalesLeft[i].setAlphaBlend(true);
                _dustParticalesRight[i].setAlphaBlend(true);
                addChild(_dustParticalesLeft[i]);
                addChild(_dustParticalesRight[i]);
            }
        }

    }

    /**
     * The particle arrays are null until generateParticales has run, so this must not be called
     * before it. When dust is enabled, every particle is made visible and each one whose life has
     * dropped below 0 is respawned at the car.
     */
    public void updateParticales()
    {
        int j;
        if (isParticalesExist)
        {
            for (j = 0; j < PARTICALE_NUM; j++)
            {
                _dustParticalesRight[j].setVisible(true);
                _dustParticalesLeft[j].setVisible(true);
                if (_dustParticalesLeft[j].life < 0.0f)
                {
                    _dustParticalesLeft[j].active = false;
                    // Respawns the particle at the side offset, using y 6.0 for front dust (not
                    // the 2.0 used at creation) or -2.0 for rear dust. It is then moved to the
                    // car's current position plus the particle's own coordinates after the reset.
                    _dustParticalesLeft[j].reset(-2.494f,
                            isFrontParticales ? 6.0f : -2.0f, 2.0f, true);
                    _dustParticalesLeft[j].moveTo(
                            translateX() + _dustParticalesLeft[j].x,
                            translateY() + _dustParticalesLeft[j].y,
                            translateZ() + _dustParticalesLeft[j].z);
                }
                if (_dustParticalesRight[j].life < 0.0f)
                {
                    _dustParticalesRight[j].active = false;
                    _dustParticalesRight[j].reset(2.494f,
                            isFrontParticales ? 6.0f : -2.0f, 2.0f, false);
                    _dustParticalesRight[j].moveTo(
                            translateX() + _dustParticalesRight[j].x,
                            translateY() + _dustParticalesRight[j].y,
                            translateZ() + _dustParticalesRight[j].z);
                }
            }
        }
        else
        {
            // With dust disabled, particles are only hidden and not respawned, so they pick up
            // where they left off when dust is enabled again.
            for (j = 0; j < PARTICALE_NUM; j++)
            {
                _dustParticalesRight[j].setVisible(false);
                _dustParticalesLeft[j].setVisible(false);
            }
        }


    }

    private void initCarShadow()
    {
        int type = params.type;
        // The shadow texture is chosen by params.type, so type must be a valid index into
        // carShadows.
        _carShadow = new Sprite3D(App.resources.carShadows[type]);
        addChild(_carShadow);
        _carShadow.setAlphaBlend(true);
    }

    private void initJingDeng()
    {
        _jingDeng = new JingDeng();
        addChild(_jingDeng);
        resetJingDeng();
    }

    /**
     * Scales the light to 0.8 and places it at a per-type offset from the car's current position;
     * types 6 and 7 share one offset. It is always left hidden, and showPoliceLight makes it
     * visible.
     */
    private void resetJingDeng()
    {
        _jingDeng.setScaleSelf(0.8f);
        switch (params.type)
        {
            case 0:
            {
                _jingDeng.moveTo(translateX() - 0.6f, translateY() - 0.165f,
                        translateZ() + 4.1063004f);
            }
            break;
            case 1:
            {
                _jingDeng.moveTo(translateX() - 0.5f, translateY(),
                        translateZ() + 5.62625f);
            }
            break;
            case 2:
            {
                _jingDeng.moveTo(translateX() - 0.5f, translateY(),
                        translateZ() + 5.5764f);
            }
            break;
            case 5:
            {
                _jingDeng.moveTo(translateX() - 1.0f, translateY() + 0.817f,
                        translateZ() + 5.328f);
            }
            break;
            case 6:
            case 7:
            {
                _jingDeng.moveTo(translateX() - 1.0f, translateY() + 0.817f,
                        translateZ() + 5.289f);
            }
            break;

            default:
            {
                _jingDeng.moveTo(translateX() - 0.5f, translateY(),
                        translateZ() + 5.0017f);
                break;
            }
        }
        _jingDeng.setVisible(false);
    }

    public boolean isAcclerate()
    {
        return _isAcc;
    }

    /**
     * Turning the light on sets the shared button flag and notifies the road car manager. The
     * update handler hides the light again once PoliceLightBtn.policeLightOn goes false.
     */
    public void showPoliceLight()
    {
        _jingDeng.setVisible(true);
        PoliceLightBtn.policeLightOn = true;
        App.director.gameScene.gameIn.roadCarManager.notifyPolice();
        App.resources.musicJingche.play();
    }

    public boolean isPloiceLightOn()
    {
        // The light's visibility is the only record of whether it is on.
        return _jingDeng.isVisible();
    }

    public void hidePoliceLight()
    {
        _jingDeng.setVisible(false);
        App.director.gameScene.gameIn.roadCarManager.stopNotifyPolice();
        App.resources.musicJingche.pause();
    }

    /**
     * Starts a boost. The run music is started only if it is not already playing, so repeated
     * calls don't restart it. The rate effect is attached to the root of the scene registered as
     * "gameScene3D". _acc is set to 1.5 times params.acc, for example acc 20 gives 30 units per
     * second squared.
     */
    public void acclerate()
    {
        if (App.resources.musicRun.status() != Music.STATUS_PLAYING)
        {
            App.resources.musicRun.play();
        }

        setFireVisible(true);
        RoadManager.rateEffect
                .addTo(((Scene3D) SceneManager.getInstance().getScene(
                        "gameScene3D")).getRoot());

        _isAcc = true;

        _acc = params.acc * 1.5f;
    }

    /**
     * Ends a boost and undoes each step of acclerate. It also zeroes the global boost distance and
     * time counters.
     */
    public void renormal()
    {
        _isAcc = false;
        App.resources.musicRun.pause();
        setFireVisible(false);
        RoadManager.rateEffect.removeself();

        App.global.accDis = 0;
        App.global.accTime = 0;
    }

    /**
     * Wheel index [type][0] is the front-right wheel and [1] is the front-left one. Both, and the
     * near wheel, are looked up by params.type.
     */
    private void initWheel()
    {
        int type = params.type;

        _wheelFrontRight = new Sprite3D(App.resources.carFrontWheels[type][0]);
        _wheelFrontLeft = new Sprite3D(App.resources.carFrontWheels[type][1]);
        _wheelNear = new Sprite3D(App.resources.carNearWheels[type]);

        addChild(_wheelNear);
        addChild(_wheelFrontRight);
        addChild(_wheelFrontLeft);
    }

    /**
     * Places the wheels at per-type offsets from the car's current position, so it must run after
     * the car has been moved. Types 0, 1, 3, 4 and 6 also set the car's own scale. Types 2, 5 and
     * 7 leave the scale as it was, and unlisted types move nothing.
     */
    public void resetWheels()
    {

        switch (params.type)
        {
            case 0:
            {
                setScaleSelf(1.1f);
                _wheelFrontRight.moveTo(translateX() + 1.8535f, translateY()
                        + 3.5519001f, translateZ() + 0.7788f);
                _wheelFrontLeft.moveTo(translateX() - 1.8535f, translateY()
                        + 3.5519001f, translateZ() + 0.7788f);
                _wheelNear.moveTo(translateX(), translateY() - 2.6069999f,
                        translateZ() + 0.7788f);
            }
            break;

            case 1:
            {
                setScaleSelf(1.25f);
                _wheelFrontRight.moveTo(translateX() + 1.88375f, translateY()
                        + 3.4512498f, translateZ() + 1.1f);
                _wheelFrontLeft.moveTo(translateX() - 1.88375f, translateY()
                        + 3.4512498f, translateZ() + 1.1f);
                _wheelNear.moveTo(translateX(), translateY() - 4.0675f,
                        translateZ() + 1.0525f);
            }
            break;

            case 3:
            {
                setScaleSelf(1.1f);
                _wheelFrontRight.moveTo(translateX() + 2.0295f, translateY()
                        + 3.5662003f, translateZ() + 0.832f);
                _wheelFrontLeft.moveTo(translateX() - 2.0295f, translateY()
                        + 3.242f, translateZ() + 0.91520005f);
                _wheelNear.moveTo(translateX(), translateY() - 3.05f,
                        translateZ() + 0.873f);
            }
            break;

            case 4:
            {
                setScaleSelf(1.1f);
                _wheelFrontRight.moveTo(translateX() + 1.8095f, translateY()
                        + 3.3088f, translateZ() + 0.7766f);
                _wheelFrontLeft.moveTo(translateX() - 1.8095f, translateY()
                        + 3.3088f, translateZ() + 0.7766f);
                _wheelNear.moveTo(translateX(),
                        translateY() - 3.1889f, translateZ() + 0.7766f);
            }
            break;

            case 6:
            {
                setScaleSelf(1.2f);
                _wheelFrontRight.moveTo(translateX() + 2.016f, translateY()
                        + 3.1332002f, translateZ() + 1.0142f);
                _wheelFrontLeft.moveTo(translateX() - 2.016f, translateY()
                        + 3.1332002f, translateZ() + 1.0142f);
                _wheelNear.moveTo(translateX(), translateY()
                        - 3.6156f, translateZ() + 0.3696f);
            }
            break;
            case 2:
            {
                _wheelFrontRight.moveTo(translateX() + 1.656f,
                        translateY() + 2.725f, translateZ() + 0.802f);
                _wheelFrontLeft.moveTo(translateX() - 1.656f,
                        translateY() + 2.725f, translateZ() + 0.802f);
                _wheelNear.moveTo(translateX(), translateY() - 2.882f, translateZ() + 0.802f);
            }
            break;

            case 5:
            {
                _wheelFrontRight.moveTo(translateX() + 2.2f,
                        translateY() + 3.021f, translateZ() + 0.808f);
                _wheelFrontLeft.moveTo(translateX() - 2.2f,
                        translateY() + 3.021f, translateZ() + 0.808f);
                _wheelNear.moveTo(translateX(), translateY() - 3.084f, translateZ() + 0.808f);
            }
            break;
            case 7:
            {
                _wheelFrontRight.moveTo(translateX() + 1.655f, translateY()
                        + 2.772f, translateZ() + .750f);
                _wheelFrontLeft.moveTo(translateX() - 1.655f, translateY()
                        + 2.772f, translateZ() + .750f);
                _wheelNear.moveTo(translateX(), translateY() - 3.087f,
                        translateZ() + .750f);
            }
            break;
            default:
                break;
        }

    }

    /**
     * Swaps in a new model and its matching physics object. A car with a parent is treated as
     * being in the physics world: its old body is removed before being recycled, and the new body
     * is added back, so only one body per car is ever registered.
     */
    public void initModel(Model model)
    {
        boolean inWorld = false;
        if (physObj != null)
        {
            if (getParent() != null)
            {
                inWorld = true;
                App.phyWorld.dynamicsWorld.removeRigidBody(physObj.body);
            }
            App.resources.recyclePhysicsObject(getModel(), physObj);
        }
        setModel(model);
        physObj = App.resources.getPhysicsObject(model);
        // Attaching this car's motion state makes physics pose updates reach syncGraphics. The
        // user pointer lets collision code get from the body back to this Car.
        physObj.body.setMotionState(motion);
        physObj.body.setUserPointer(this);

        if (inWorld)
        {
            App.phyWorld.dynamicsWorld.addRigidBody(physObj.body);
        }
    }

    private void breakBrake()
    {
        _isBrakeBroken = true;
    }

    public boolean isBrakeBroken()
    {
        return _isBrakeBroken;
    }

    public float getBrakePercent()
    {
        return _brakePercent;
    }

    /**
     * Braking replaces _vy at once with 80 - brake / 2, using integer division. For example, brake
     * 10 gives 75 and brake 11 also gives 75. The update handler doesn't raise _vy back to
     * NORMAL_SPEED while braking.
     */
    public void brake()
    {
        _isBrake = true;
        _vy = 80 - params.brake / 2;
    }

    public void cancelBrake()
    {
        _isBrake = false;
        _vy = NORMAL_SPEED;
    }

    public boolean isBrake()
    {
        return _isBrake;
    }

    public boolean isOnRecover()
    {
        return _isOnRecover;
    }

    /**
     * Puts a crashed car back under control 50 units behind the camera, for example camera y 1000
     * puts the car at y 950. The update handler then drives it forward. Unlike reset(), it keeps
     * lives, speed, _vx and brake wear as they are.
     */
    public void recover()
    {
        _isOnRecover = true;
        underController = true;

        setRotateSelf(0, 0, 0, 1);
        moveTo(0, App.director.gameScene.gameIn.gameScene3D.getCamera()
                .getPosition().y - 50, 1);

        _isAcc = false;
        _isBrake = false;

        _lastAngle = 0;

        resetFire();

        resetWheels();
        resetCarShadow();
        resetJingDeng();
        _inHurt = false;
    }

    /**
     * Adds the car to the scene and registers its body with physics. removeSelf undoes both steps.
     */
    public void addToWorld(Scene3D scene)
    {
        scene.addChild(this);
        App.phyWorld.dynamicsWorld.addRigidBody(physObj.body);
    }

    public void removeSelf()
    {
        super.removeSelf();
        App.phyWorld.dynamicsWorld.removeRigidBody(physObj.body);
    }

    /**
     * Restores the full starting state: pose, child sprite offsets, lives, speeds, brake wear and
     * flags. It also writes the same pose into the body so the physics world matches the sprite.
     * The light is hidden but PoliceLightBtn.policeLightOn is left true.
     */
    public void reset()
    {
        underController = true;
        setRotateSelf(0, 0, 0, 1);
        moveTo(0, -15, 1);

        _isAcc = false;
        _isBrake = false;

        _lastAngle = 0;

        resetFire();

        resetWheels();
        resetCarShadow();
        resetJingDeng();

        _life = params.life;

        _inHurt = false;
        _isOnRecover = false;
        _vy = NORMAL_SPEED;
        _vx = 0;
        _acc = 0;
        _isBrakeBroken = false;
        _brakePercent = 0;
        _inReady = false;

        _jingDeng.setVisible(false);
        PoliceLightBtn.policeLightOn = true;

        tempTransform.originPoint.set(centerX(), centerY(), centerZ());
        tempTransform.setRotation(0, 0, 0, 1);
        physObj.body.setWorldTransform(tempTransform);
    }

    /**
     * Places the shadow at a per-type offset just above the car's current z. Unlisted types leave
     * it where it is.
     */
    private void resetCarShadow()
    {
        switch (params.type)
        {
            case 0:
                _carShadow.moveTo(translateX() + 1.2f, translateY() - 0.5f,
                        translateZ() + 0.1f);
                break;

            case 1:
                _carShadow.moveTo(translateX() + 0.8f, translateY() - 1.5f,
                        translateZ() + 0.1f);
                break;

            case 2:
                _carShadow.moveTo(translateX() + 0.8f, translateY() - 1.5f,
                        translateZ() + 0.1f);
                break;

            case 3:
                _carShadow.moveTo(translateX() + 0.8f, translateY() - 0.5f,
                        translateZ() + 0.1f);
                break;

            case 4:
                _carShadow.moveTo(translateX() + 1.0f, translateY() - 0.5f,
                        translateZ() + 0.1f);
                break;

            case 5:
                _carShadow.moveTo(translateX() + 1.0f, translateY() - 0.8f,
                        translateZ() + 0.1f);
                break;

            case 6:
                _carShadow.moveTo(translateX() + 0.8f, translateY() + 0.5f,
                        translateZ() + 0.1f);
                break;
            case 7:
                _carShadow.moveTo(translateX() + 1.0f, translateY() - 0.8f,
                        translateZ() + 0.1f);
                break;
            default:
                break;
        }
    }

    /**
     * Places both exhaust fires symmetrically about the car's x at per-type offsets, then hides
     * them. They stay hidden until acclerate shows them.
     */
    private void resetFire()
    {
        switch (params.type)
        {
            case 0:
            {
                _fire.moveTo(translateX() - 1.0373f, translateY() - 7.1907005f,
                        translateZ() + 1.3167001f);
                _fire1.moveTo(translateX() + 1.0373f,
                        translateY() - 7.1907005f, translateZ() + 1.3167001f);
            }
            break;

            case 1:
            {
                _fire.moveTo(translateX() - 1.10375f, translateY()
                        - 11.063749f, translateZ() + 1.49625f);
                _fire1.moveTo(translateX() + 1.10375f,
                        translateY() - 11.063749f, translateZ() + 1.49625f);
            }
            break;

            case 3:
            {
                _fire.moveTo(translateX() - 0.7106f,
                        translateY() - 7.7000003f, translateZ() + 1.6687f);
                _fire1.moveTo(translateX() + 0.7106f,
                        translateY() - 7.7000003f, translateZ() + 1.6687f);
            }
            break;

            case 4:
            {
                _fire.moveTo(translateX() - 1.1737001f, translateY()
                        - 8.2885f, translateZ() + 2.1362002f);
                _fire1.moveTo(translateX() + 1.1737001f, translateY()
                        - 8.2885f, translateZ() + 2.1362002f);
            }
            break;

            case 6:
            {
                _fire.moveTo(translateX() - 1.0944f, translateY()
                        - 10.3404f, translateZ() + 3.3732002f);
                _fire1.moveTo(translateX() + 1.0944f, translateY()
                        - 10.3404f, translateZ() + 3.3732002f);
            }
            break;

            case 2:
            {
                _fire.moveTo(translateX() - 1.009f, translateY()
                        - 7.868f, translateZ() + 2.265f);
                _fire1.moveTo(translateX() + 1.009f, translateY()
                        - 7.868f, translateZ() + 2.265f);
            }
            break;

            case 7:
            {
                _fire.moveTo(translateX() - 1.101f, translateY()
                        - 7.508f, translateZ() + 1.804f);
                _fire1.moveTo(translateX() + 1.101f, translateY()
                        - 7.508f, translateZ() + 1.804f);
            }
            break;
            case 5:
            {
                _fire.moveTo(translateX() - 1.258f, translateY()
                        - 9.363f, translateZ() + 1.875f);
                _fire1.moveTo(translateX() + 1.258f, translateY()
                        - 9.363f, translateZ() + 1.875f);
            }
            break;
            default:
                break;
        }

        _fire.setVisible(false);
        _fire1.setVisible(false);
    }

    public void ready()
    {
        _inReady = true;
    }

    public void start()
    {
        _inReady = false;
    }

    /**
     * The same texture index is applied to both fires so the two flames always match.
     */
    public void setFireTexture(int textureIndex)
    {
        _fire.setTextureIndex(textureIndex);
        _fire1.setTextureIndex(textureIndex);
    }

    public int getLife()
    {
        return _life;
    }

    public float getVy()
    {
        return _vy;
    }

    public void setFireVisible(boolean isVisible)
    {
        _fire.setVisible(isVisible);
        _fire1.setVisible(isVisible);
    }

    /**
     * Counts at most one hit until _inHurt is cleared. A free hit from App.global.freeCount is
     * used before a life. The car is then handed to physics (startPhys), any boost, speed progress
     * and police light are cleared, and when lives reach exactly 0 the activity is notified.
     */
    public void hurt()
    {
        if (!_inHurt)
        {
            App.resources.soundHurt.play();
            App.global.everHurt = true;
            if (App.global.freeCount > 0)
            {
                App.global.freeCount--;
            }
            else
            {
                _life--;
            }
            _inHurt = true;
            startPhys();
            renormal();
            App.director.gameScene.gameUI.releaseSpeedProgress();
            hidePoliceLight();
            if (_life == 0)
            {
                lifeChange();
            }
        }
    }

    /**
     * Posts a message with what set to 100100 and this car as obj to the activity's handler, so
     * the reaction runs on that handler's thread rather than here.
     */
    public void lifeChange()
    {
        Message message = new Message();
        message.what = 100100;
        message.obj = this;
        RacingCarActivity.INSTANCE._handler.sendMessage(message);
    }

    public boolean isInHurt()
    {
        return _inHurt;
    }

    /**
     * Runs only once while the car is under control. It hands the car to the physics simulation
     * with half its current speed, keeping the same -x sign the update handler uses. For example,
     * _vx 10 and _vy 90 give a body velocity of (-5, 45, 0).
     */
    public void startPhys()
    {
        if (underController)
        {
            underController = false;
            physObj.body.setLinearVelocity(new Vector3(-_vx / 2, _vy / 2, 0));
            App.resources.musicRun.pause();
            setFireVisible(false);
        }
    }

    /**
     * Shared with the physics body, which reports its pose through this object and its sync
     * handler.
     */
    private final MotionState motion = new MotionState();
    private MotionState.SyncGraphicsHandler _syncGraphicsHandler = new MotionState.SyncGraphicsHandler()
    {

        // Applies physics poses only after the car has left player control; before that, the
        // update handler is the source of the pose. The rotation angle is 2 * acos(w). The axis is
        // the quaternion's vector part divided by its squared length, and a zero vector means no
        // rotation, so z is used.
        public void syncGraphics(Transform trans)
        {

            if (!underController)
            {
                Point3 pos = trans.originPoint;
                Quaternion rot = trans.rotation;
                moveTo(pos.x, pos.y, pos.z);
                double a = Math.acos(rot.w) * 2;
                double p = (rot.x * rot.x + rot.y * rot.y + rot.z * rot.z);
                double x, y, z;
                if (p == 0)
                {
                    x = 0;
                    y = 0;
                    z = 1;
                }
                else
                {
                    x = rot.x / p;
                    y = rot.y / p;
                    z = rot.z / p;
                }
                // The angle in degrees is divided by 100 and applied as an extra rotation each
                // sync. For example, w = 0.7071 gives a = π/2, which is 90 degrees and becomes 0.9
                // degrees in this call.
                rotate((float) (a * 180d / Math.PI) / 100, translateX(),
                        translateY(), translateZ(), (float) x, (float) y,
                        (float) z);
            }
        }
    };

    /**
     * Yaw applied on the previous frame. rotate() is relative, so each frame turns by the
     * difference and the total equals the current yaw. reset and recover zero this value together
     * with the identity rotation.
     */
    private float _lastAngle = 0;
    private IUpdateHandler _updateHandler = new IUpdateHandler()
    {
        // Single transform reused every frame to push the car's pose into the body.
        final Transform worldTransform = new Transform();

        public void onUpdate()
        {
            // Nothing moves while the car is under physics control or waiting for start().
            if (underController && !_inReady)
            {
                GameScene.GameUI ui = App.director.gameScene.gameUI;
                float delta = Clock.frameDurationSecond();
                if (_isOnRecover)
                {
                    // During recovery the car climbs at 100 units per second until it is more than
                    // 15 ahead of the camera. It is then snapped back to exactly 15 ahead. For
                    // example, camera y 1000 and car y 1016 moves the car by -1 to y 1015.
                    move(0, 100 * delta, 0);
                    float dis = translateY()
                            - App.director.gameScene.gameIn.gameScene3D
                                    .getCamera().getPosition().y;
                    if (dis > 15)
                    {
                        move(0, 15 - dis, 0);
                        _isOnRecover = false;
                        // Mode 1 makes the camera follow only y. Mode 2 first re-centres the
                        // camera on x = 0 and then follows the car. Other modes leave the camera
                        // unchanged.
                        switch (App.global.mode)
                        {
                            case 1:
                                App.director.gameScene.gameIn.gameScene3D
                                        .getCamera().followY(Car.this);
                                break;
                            case 2:
                            {
                                Camera ca = App.director.gameScene.gameIn.gameScene3D
                                        .getCamera();
                                ca.setPosition(0, ca.getPosition().y, ca
                                        .getPosition().z);
                                ca.follow(Car.this);
                            }
                                break;
                        }
                    }
                }
                else
                {
                    if (isBrake())
                    {
                        // Wear per second is 0.5 / (2.25 + 0.25 * brake), so a higher brake stat
                        // wears more slowly. For example, brake 10 gives 0.5 / 4.75 ≈ 0.105 per
                        // second, reaching 1 after about 9.5 seconds of braking.
                        _brakePercent += Clock.frameDurationSecond()
                                * .5f
                                / (2.25f + .25f * Car.this.params.brake);
                        if (_brakePercent > 1f)
                        {
                            breakBrake();
                            _brakePercent = 1f;
                        }
                    }
                    else
                    {
                        // When not braking, wear drops by 0.5 * brake per second and is clamped at
                        // 0. For example, brake 10 clears full wear in 0.2 seconds. A broken brake
                        // stays broken anyway until reset.
                        _brakePercent -= Clock.frameDurationSecond() * .5f
                                * Car.this.params.brake;
                        if (_brakePercent < 0f)
                        {
                            _brakePercent = 0f;
                        }
                        if (_isAcc)
                        {
                            // Full acceleration applies until _vy passes the midpoint between 120
                            // and maxSpeed, with integer division on the right. For example,
                            // maxSpeed 200 gives (80) / 2 = 40, so full thrust lasts until _vy
                            // reaches 160. After that, _acc drops by params.acc per second down to
                            // a floor of 1.
                            if (_vy - 120f < (Car.this.params.maxSpeed - 120) / 2)
                            {
                                _acc = Car.this.params.acc * 1.5f;
                            }
                            else
                            {
                                _acc -= Car.this.params.acc * delta;
                                if (_acc < 1f)
                                {
                                    _acc = 1f;
                                }
                            }
                            // _vy grows only while below maxSpeed, so the last step can overshoot
                            // it by up to _acc * delta.
                            if (_vy < Car.this.params.maxSpeed)
                            {
                                _vy += _acc * delta;
                            }

                            App.director.gameScene.gameUI.addSpeedProgress(0.5f * Clock.frameDurationSecond() / App.global.scoreRate);
                        }
                        else
                        {
                            // Without a boost, speeds above NORMAL_SPEED fall by 50 per second.
                            // Anything at or below NORMAL_SPEED snaps to exactly NORMAL_SPEED.
                            _vy = _vy <= NORMAL_SPEED ? NORMAL_SPEED : _vy
                                    - 50 * delta;
                        }
                        // Hides the light once the shared button flag has been turned off
                        // elsewhere. This check runs only when the car is not braking.
                        if (Car.this.isPloiceLightOn()
                                && !PoliceLightBtn.policeLightOn)
                        {
                            Car.this.hidePoliceLight();
                        }
                    }
                    move(-_vx * Clock.frameDurationSecond(), _vy
                            * Clock.frameDurationSecond(), 0);

                    // The warning covers x > 12.5 or x < -13.5, since the band is centred on -0.5.
                    // It is shown or hidden only when that state changes, so the UI is not called
                    // every frame.
                    if (Math.abs(translateX() + 0.5f) > 13
                            && !ui.isWarningVisible())
                    {
                        ui.showWarning();
                    }
                    else if ((Math.abs(translateX() + 0.5f) <= 13)
                            && ui.isWarningVisible())
                    {
                        ui.hideWarning();
                    }

                    // Speed progress drains by 1 per second whenever the car is not boosting and
                    // the score rate is positive.
                    if (App.global.scoreRate > 0 && !_isAcc)
                    {
                        ui.addSpeedProgress(-1f * Clock.frameDurationSecond());
                    }

                    // Heading comes from lateral speed against a fixed forward 120. With _vx=0,
                    // atan2 gives π/2 and yaw is 0, so the car points straight ahead.
                    float angle = (float) Math.atan2(120f, -_vx);
                    // Converts the heading to degrees relative to straight ahead. For example, _vx
                    // = -120 gives atan2(120, 120) = π/4, so yaw is 45 - 90 = -45 degrees.
                    float yaw = 180f * angle / (float) Math.PI - 90;
                    rotate(yaw - _lastAngle, translateX(), translateY(),
                            translateZ(), 0, 0, 1);

                    // setRotateSelf resets each wheel to its steering angle before the spin is
                    // added, so spin never builds up on top of steering. Front wheels steer at
                    // twice the body yaw, and the near wheel follows the body.
                    _wheelFrontRight.setRotateSelf(yaw * 2.0f, 0, 0, 1);
                    _wheelFrontLeft.setRotateSelf(yaw * 2.0f, 0, 0, 1);
                    _wheelNear.setRotateSelf(yaw, 0, 0, 1);

                    // Spin grows by 40 degrees per frame, so it depends on frame rate rather than
                    // on speed.
                    _wheelrotate += 40;

                    _wheelFrontRight.rotateSelf(-_wheelrotate, 1, 0, 0);
                    _wheelFrontLeft.rotateSelf(-_wheelrotate, 1, 0, 0);
                    _wheelNear.rotateSelf(-_wheelrotate, 1, 0, 0);

                    _lastAngle = yaw;

                    // sync rotate with physObj
                    worldTransform.originPoint.set(centerX(), centerY(),
                            centerZ());
                    // The body gets the same yaw in radians (angle - π/2 equals yaw converted),
                    // so collisions match the drawn car.
                    worldTransform.setRotation(angle - (float) (Math.PI / 2), 0, 0, 1);
                    physObj.body.setWorldTransform(worldTransform);

                    if (_life == 0)
                    {
                    }
                }
            }
        }
    };

    /**
     * Turns device tilt into lateral speed _vx, which the update handler reads every frame.
     */
    private ISensorHandler _sensorHandler = new ISensorHandler()
    {
        private boolean _turnSoundLock = false;

        public void onSensor(SensorEvent event)
        {
            // In these states tilt is ignored and _vx keeps its last value.
            if (App.global.isGameOver
                    || _inReady
                    || _isOnRecover
                    || !underController)
            {
                return; // ignore control
            }

            float[] values = event.values;
            // Picks the accelerometer axis and sign from the display rotation, so the same
            // physical tilt gives the same steering in every orientation. Any other rotation value
            // leaves _vx unchanged.
            switch (Device.displayRotation)
            {
                case Surface.ROTATION_0:
                    _vx = values[0] * params.handle;
                    break;
                case Surface.ROTATION_90:
                    _vx = -values[1] * params.handle;
                    break;
                case Surface.ROTATION_180:
                    _vx = -values[0] * params.handle;
                    break;
                case Surface.ROTATION_270:
                    _vx = values[1] * params.handle;
                    break;
            }
            // The turn sound plays once when |_vx| rises above 18 and can play again only after it
            // drops back to 18 or below. For example, values[0] = 3 with handle 8 gives 24, which
            // triggers it once.
            if (Math.abs(_vx) > 18)
            {
                if (!_turnSoundLock)
                {
                    App.resources.soundTurn.play();
                    _turnSoundLock = true;
                }
            }
            if (Math.abs(_vx) <= 18)
            {
                _turnSoundLock = false;
            }
        }
    };
}
