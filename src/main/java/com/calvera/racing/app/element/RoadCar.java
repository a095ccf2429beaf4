/*
 * Traffic car that runs a lane state machine with two modes. While underController is set, the
 * update handler moves it along y at _vy, steers lane changes through _vx, sets its heading from
 * _vx and writes its transform to the physics body. startPhys hands control to the simulation,
 * after which the motion state moves the sprite from the body. The lane indicator light is shown
 * by the turn methods and hidden when a steady lane is set.
 */
package com.calvera.racing.app.element;

import com.solbelor.bullet.PhyscisObject;
import com.solbelor.bullet.utils.MotionState;
import com.solbelor.bullet.utils.Transform;
import com.solbelor.glengine3d.opengl.model.Model;
import com.calvera.engine.engine.handler.IUpdateHandler;
import com.calvera.engine.engine.time.Clock;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.engine.math.MathUtil;
import com.calvera.racing.app.App;

import org.gs.bullet.util.Point3;
import org.gs.bullet.util.Quaternion;
import org.gs.bullet.util.Vector3;

public class RoadCar extends Sprite3D {
	/**
	 * Three steady lanes end at x -10, 0 and 10. The four transition states are driven each frame
	 * until the car crosses into the target lane.
	 */
	public static final int POSITION_LEFT = 1;
	public static final int POSITION_MIDDLE = 2;
	public static final int POSITION_RIGHT = 3;
	public static final int POSITION_LEFT_TO_MIDDLE = 4;
	public static final int POSITION_MIDDLE_TO_RIGHT = 5;
	public static final int POSITION_RIGHT_TO_MIDDLE = 6;
	public static final int POSITION_MIDDLE_TO_LEFT = 7;
	public static final float NORMAL_SPEED=80;
	private int _positionState;
	
	private Sprite3D _light;
	private Sprite3D _shadow;
	
	public PhyscisObject physcisObj;
	public boolean underController = true;
	
	private MotionState state = new MotionState();
	private float _lastAngle = 0;
	
	private boolean _inNotifyPolice = false;
	
	private Transform	tempTransform = new Transform(); 									
	
	/**
	 * Voluntary lane changes left. turnLeft and turnRight spend one, the force variants don't, and
	 * reset restores 1.
	 */
	private int _turnCount = 1;
	
	private float _vx = 0;
	private float _vy = NORMAL_SPEED;
	
	public RoadCar(Model model) {
		super(model);
		
		setModelAndPhyBody(model);

		registeUpdate(new IUpdateHandler() {
			final Transform worldTransform = new Transform();
			
			@Override
			public void onUpdate() {
				if (underController) {
					float t = Clock.frameDurationSecond();
					float acc = 8;
					boolean doTurn = false;
					// A turn is offered only while the car is less than 100 ahead of the player's
					// car in y, or behind it, and turns remain.
					if (translateY() - App.director.gameScene.gameIn.getCar().translateY() < 100 && _turnCount > 0) {
						doTurn = true;
					}

					move(_vx * Clock.frameDurationSecond(), _vy * Clock.frameDurationSecond(), 0);
					
					switch (_positionState) {
					case POSITION_LEFT:
						if (doTurn && !_inNotifyPolice) {
							turnRight();
						}
						break;
					case POSITION_MIDDLE:
						// While the police notice is on, a car in the middle is pushed to a random
						// side, whatever the turn count.
						if(_inNotifyPolice) {
							if(MathUtil.random(0, 2) == 0) {
								forceTurnRight();
							} else {
								forceTurnLeft();
							}
						}
						if (doTurn && !_inNotifyPolice) {
							if (MathUtil.random(0, 2) == 0) {
								turnRight();
							} else {
								turnLeft();
							}
						}
						break;
					case POSITION_RIGHT:
						if (doTurn && !_inNotifyPolice) {
							turnLeft();
						}
						break;
					// Under the police notice the move turns back toward the left lane. Otherwise
					// it speeds right while left of -7 and eases off past -3, but keeps _vx at 1
					// or more so it still reaches 0. With t 0.02 and acc 8, _vx changes by 0.16
					// per frame. Crossing 0 sets the middle state and zeroes _vx.
					case POSITION_LEFT_TO_MIDDLE:
						if(_inNotifyPolice) {
							forceTurnLeft();
						} else {
							if (translateX() < -7) {
								_vx += t * acc;
							} else if (translateX() > -3) {
								_vx -= t * acc;
								if (_vx < 1) {
									_vx = 1;
								}
							}
							if (translateX() > 0) {
								RoadCar.this.move(0, -translateX(), 0);
								setPositionState(POSITION_MIDDLE);
								_vx = 0;
							}
						}
						break;
					// Mirror of the left-to-middle case: _vx stays at -1 or below until x drops
					// under 0.
					case POSITION_RIGHT_TO_MIDDLE:
						if(_inNotifyPolice) {
							forceTurnRight();
						} else {
							if (translateX() > 7) {
								_vx -= t * acc;
							} else if (translateX() < 3) {
								_vx += t * acc;
								if (_vx > -1) {
									_vx = -1;
								}
							}
							if (translateX() < 0) {
								RoadCar.this.move(0, -translateX(), 0);
								setPositionState(POSITION_MIDDLE);
								_vx = 0;
							}
						}
						break;
					// Speeds left until past -3, then eases off from -7 onward while keeping _vx
					// at -1 or below. Passing -10 sets the left lane.
					case POSITION_MIDDLE_TO_LEFT:
						if (translateX() > -3) {
							_vx -= t * acc;
						} else if (translateX() < -7) {
							_vx += t * acc;
							if (_vx > -1) {
								_vx = -1;
							}
						}
						if (translateX() < -10) {
							RoadCar.this.move(0, -10 - translateX(), 0);
							setPositionState(POSITION_LEFT);
							_vx = 0;
						}
						break;
					// Mirror of middle-to-left, ending in the right lane once x passes 10.
					case POSITION_MIDDLE_TO_RIGHT:
						if (translateX() < 3) {
							_vx += t * acc;
						} else if (translateX() > 7) {
							_vx -= t * acc;
							if (_vx < 1) {
								_vx = 1;
							}
						}
						if (translateX() > 10) {
							RoadCar.this.move(0, 10 - translateX(), 0);
							setPositionState(POSITION_RIGHT);
							_vx = 0;
						}
						break;
					}
					
					// Heading is set from forward 40 against half of _vx; with _vx = 0 the angle
					// is 90 degrees, so yaw is 0 and the car faces straight.
					float angle = (float) Math.atan2(40, _vx/2);
					float yaw = 180 * angle/(float)Math.PI - 90;
					// Only the change from the last yaw is applied, about the car's own position,
					// so _lastAngle must equal the yaw already applied. reset zeroes both
					// together.
					rotate(yaw - _lastAngle, translateX(), translateY(), translateZ(), 0, 0, 1);
					_lastAngle = yaw;

					// In this mode the body follows the sprite, not the other way round.
					worldTransform.originPoint.set(centerX(), centerY(), centerZ());
					// pi/2 in radians, matching the -90 degrees applied to the sprite.
					worldTransform.setRotation(angle - (float) (Math.PI / 2), 0, 0, 1);
					RoadCar.this.physcisObj.body.setWorldTransform(worldTransform);
					
				}
			}
		});

		state.setSyncGraphicsHandler(new MotionState.SyncGraphicsHandler() {
			@Override
			public void syncGraphics(Transform trans) {
				// Before startPhys the update handler writes the body instead, so simulation
				// results are ignored here.
				if (!underController) {
					Point3 pos = trans.originPoint;
					Quaternion rot = trans.rotation;
					moveTo(pos.x, pos.y, pos.z);

					// Turns the quaternion into an angle in degrees and an axis. A zero vector
					// part falls back to the z axis.
					double th = 2 * Math.acos(rot.w); 
					double len = (rot.x*rot.x + rot.y*rot.y + rot.z*rot.z);
					double x,y,z;
					if (len == 0.0) {
						x = 0;
						y = 0;
						z = 1;	
					} else {
						x = rot.x / len;
						y = rot.y / len;
						z = rot.z / len;
					}
	
					setRotateSelf((float)(180 * th / Math.PI), (float)x, (float)y,(float) z);
				}
			}
		});
		
		// The light must exist before any setPositionState or turn call, since those touch it.
		initLight();
		// 4: disable deactivation
		physcisObj.body.setActivationState(4);
		
		initShadow();
	}
	
	public void notifyPoliceLight() {
		_inNotifyPolice = true;
	}
	
	public void stopNotifyPolice() {
		_inNotifyPolice = false;
	}
	
	private void initShadow() {
		_shadow = new Sprite3D(App.resources.roadCarShadow);
		addChild(_shadow);
		_shadow.setAlphaBlend(true);
		_shadow.move(0.7f, 0.2f, 0.1f);
		_shadow.setScaleSelf(1.1f);
	}

	/**
	 * 车灯：初始化时不显示；
	 *  车辆换道时显示，车辆回到车道后不显示
	 */
	private void initLight() {
		_light = new Sprite3D(App.resources.light);
		addChild(_light);
		_light.setScaleSelf(1.6f);
		_light.move(-1.4f,-4.6f, 1.95f);
		_light.setAlphaBlend(true);
		_light.setVisible(false);
	}

	/**
	 * Places the indicator on the chosen side using per-model offsets from the car's position.
	 * Models not listed leave the light where it was.
	 */
	public void updateLightPosition(Model model, boolean isLeft) {
		if (model == App.resources.roadCar1 || model == App.resources.roadCar4) {
			_light.moveTo( (isLeft ? -1.979f : 1.979f) + translateX(), translateY() - 4.721f, translateZ() + 1.418f);
		} else if (model == App.resources.roadCar2) {
			_light.moveTo((isLeft ? -1.701f : 1.701f) + translateX(), translateY() - 4.588f, translateZ() + 2.026f);
		} else if (model == App.resources.roadCar3) {
			_light.moveTo((isLeft ? -1.371f : 1.371f) + translateX(), translateY() - 5.229f, translateZ() + 1.721f);
		} else if (model == App.resources.roadCar5) {
			_light.moveTo((isLeft ? -1.888f : 1.888f) + translateX(), translateY() - 5.531f, translateZ() + 1.649f);
		} else if (model == App.resources.roadCar6) {
			_light.moveTo((isLeft ? -2.017f : 2.017f) + translateX(), translateY() - 4.384f, translateZ() + 2.937f);
		} else if (model == App.resources.roadCar7) {
			_light.moveTo((isLeft ? -2.107f : 2.107f) + translateX(), translateY() - 5.219f, translateZ() + 2.506f);
		}
	}

	public void moveWithBodyTo(float x, float y, float z) {
		moveTo(x, y, z);
		setRotateSelf(0, 0, 0, 1);
		tempTransform.originPoint.set(centerX(), centerY(), centerZ());
		tempTransform.setRotation(0, 0, 0, 1);
		physcisObj.body.setWorldTransform(tempTransform);
	}

	/**
	 * The old body is returned to the pool under the current model, so this runs before
	 * super.setModel. It is taken out of the world, and the new body put in, only when the car has
	 * a parent. The shared motion state and user pointer carry over to the new body.
	 */
	public void setModelAndPhyBody(Model model) {
		boolean inWorld = false;
		if (physcisObj != null) {
			if (getParent() != null) {
				inWorld = true;
				App.phyWorld.dynamicsWorld.removeRigidBody(physcisObj.body);
			}
			App.resources.recyclePhysicsObject(getModel(), physcisObj);
		}
		super.setModel(model);
		physcisObj = App.resources.getPhysicsObject(model);
		physcisObj.body.setMotionState(state);
		physcisObj.body.setUserPointer(this);
		if (inWorld)
			App.phyWorld.dynamicsWorld.addRigidBody(physcisObj.body);
	}
	
	/**
	 * Only steady lanes hide the indicator. Transition states keep what the turn methods set.
	 */
	public void setPositionState(int positionState) {
		_positionState = positionState;
		switch (_positionState) {
		case POSITION_LEFT:
		case POSITION_MIDDLE:
		case POSITION_RIGHT:
			_light.setVisible(false);
			break;
		}
	}
	
	public void setVx(float vx) {
		_vx = vx;
	}
	
	public void setTurnCount(int turnCount) {
		_turnCount = turnCount;
	}
	
	public void turnRight() {
		if (_turnCount > 0) {
			forceTurnRight();
			_turnCount --;
		}
	}
	
	/**
	 * Moves right from left or middle, and reverses a right-to-middle move. From any other state
	 * the state is unchanged, but the light is still moved and shown.
	 */
	public void forceTurnRight() {
		switch (_positionState) {
		case POSITION_LEFT:
			_positionState = POSITION_LEFT_TO_MIDDLE;
			break;
		case POSITION_MIDDLE:
			_positionState = POSITION_MIDDLE_TO_RIGHT;
			break;
		case POSITION_RIGHT_TO_MIDDLE:
			_positionState = POSITION_MIDDLE_TO_RIGHT;
			break;
		}
		
		updateLightPosition(getModel(), false);
		_light.setVisible(true);
	}
	
	public void turnLeft() {
		if (_turnCount > 0) {
			forceTurnLeft();
			_turnCount --;
		}
	}
	
	/**
	 * Moves left from middle or right, and reverses a left-to-middle move. Other states stay as
	 * they are, but the light still shows.
	 */
	public void forceTurnLeft() {
		switch (_positionState) {
		case POSITION_MIDDLE:
			_positionState = POSITION_MIDDLE_TO_LEFT;
			break;
		case POSITION_RIGHT:
			_positionState = POSITION_RIGHT_TO_MIDDLE;
			break;
		case POSITION_LEFT_TO_MIDDLE:
			_positionState = POSITION_MIDDLE_TO_LEFT;
			break;
		}
		
		updateLightPosition(getModel(), true);
		_light.setVisible(true);
	}
	
	/**
	 * 重来。
	 */
	public void reset() {
		// This removeSelf also takes the body out of the physics world, so addToWorld is needed to
		// bring the car back. _positionState and the speeds are not reset here.
		removeSelf();
		setRotateSelf(0,0,0,1); 
		underController = true;
		_turnCount = 1;
		_light.setVisible(false);
		_lastAngle = 0;
		_inNotifyPolice = false;
	}

	/**
	 * Adds the sprite to the game scene and the body to the physics world. removeSelf undoes both.
	 */
	public void addToWorld() {
		App.director.gameScene.gameIn.gameScene3D.addChild(this);
		App.phyWorld.dynamicsWorld.addRigidBody(this.physcisObj.body);
	}
	
	@Override
	public void removeSelf(){
		App.phyWorld.dynamicsWorld.removeRigidBody(this.physcisObj.body);
		super.removeSelf();
	}

	public void setVy(float vy) {
		_vy = vy;
	}

	/**
	 * Runs once per controlled spell. It stops the scripted driving and launches the body at half
	 * the current speeds, with x negated.
	 */
	public void startPhys() {
		if(underController) {
			_light.setVisible(false);
			underController = false;
			this.physcisObj.body.setLinearVelocity(new Vector3(-_vx/2, _vy/2, 0));
		}
	}
}
