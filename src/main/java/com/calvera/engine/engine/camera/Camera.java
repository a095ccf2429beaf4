/*
 * Drives a 3D `gluLookAt` view from a position, a view direction and an up vector. Angle setters
 * take degrees, store radians and rebuild both vectors from heading (`_rightAngle`) and elevation
 * (`_upAngle`). The `turn` methods rotate the vectors incrementally instead. In follow mode the
 * camera keeps an offset from a node and re-derives its position from the node each time `apply`
 * runs. `apply` must be called with the model-view matrix already reset, since `gluLookAt`
 * multiplies onto the current matrix.
 */
package com.calvera.engine.engine.camera;

import android.opengl.GLU;

import com.calvera.engine.engine.world3d.node.BaseNode3D;
import com.calvera.engine.math.geom.Point3f;
import com.calvera.engine.opengl.transform.TransformTool;

import javax.microedition.khronos.opengles.GL10;

/**
 * 跟随摄像机
 */
public class Camera {
    private BaseNode3D _followNode;
    /**
     * Scratch output for `TransformTool` calls; each call overwrites it before its values are
     * copied out.
     */
    private float[] temp = new float[3];
    private Point3f _position, _objDirection, _upDirection, _followVector;
    /**
     * Radians: heading measured from +Y toward +X around Z, and elevation above the XY plane.
     */
    private float _rightAngle, _upAngle;
    private boolean _followX,_followY,_followZ;
    
    public Camera(){
    	this._position = new Point3f();
        this._objDirection = new Point3f();
        this._upDirection = new Point3f();
        this._followVector = new Point3f();
        this._rightAngle = 0;
        this._upAngle = 0;
        this._followX = false;
        this._followY = false;
        this._followZ = false;
    	// Starts at the origin looking along +Y with +Z up, matching both angles at 0.
    	setPosition(0, 0, 0);
    	setObjDirection(0, 1, 0);
    	setUpDirection(0, 0, 1);
    }
    
    public void reset(){
    }

    public void setPosition(float x, float y, float z)
    {
        _position.x = x;
        _position.y = y;
        _position.z = z;

        // Re-derives the follow offset from the new position; calling `follow` also turns all
        // three axes back on after `followY`.
        if (_followNode != null) {
            follow(_followNode);
        }
    }
    
    public void setObjDirection(float dx, float dy, float dz)
    {
        _objDirection.x = dx;
        _objDirection.y = dy;
        _objDirection.z = dz;
    }
    
    public void setUpDirection(float dx, float dy, float dz)
    {
        _upDirection.x = dx;
        _upDirection.y = dy;
        _upDirection.z = dz;
    }
    
    public void setUpAngle(float angle)
    {
        // For example, with heading 0, `setUpAngle(30)` gives direction (0, 0.866, 0.5).
        _upAngle = (float) (Math.PI * angle / 180);
        float dx, dy, dz;
        dx = (float) (Math.cos(_upAngle)*Math.sin(_rightAngle));
        dy = (float) (Math.cos(_upAngle)*Math.cos(_rightAngle));
        dz = (float) (Math.sin(_upAngle));
        setObjDirection(dx, dy, dz);
        
        // The up vector is the view direction tilted a further 90° in the same vertical plane, so
        // the two stay perpendicular. At 30° elevation this gives (0, -0.5, 0.866).
        float upVectorAngle = _upAngle+(float) (Math.PI/2);
        dx = (float) (Math.cos(upVectorAngle)*Math.sin(_rightAngle));
        dy = (float) (Math.cos(upVectorAngle)*Math.cos(_rightAngle));
        dz = (float) (Math.sin(upVectorAngle));
        setUpDirection(dx, dy, dz);
    }
    
    public void setRightAngle(float angle)
    {
    	// For example, `setRightAngle(90)` at elevation 0 gives direction (1, 0, 0) and up vector
    	// (0, 0, 1).
    	_rightAngle = (float) (Math.PI * angle / 180);
    	float dx, dy, dz;
        dx = (float) (Math.cos(_upAngle)*Math.sin(_rightAngle));
        dy = (float) (Math.cos(_upAngle)*Math.cos(_rightAngle));
        dz = (float) (Math.sin(_upAngle));
        setObjDirection(dx, dy, dz);
        
        float upVectorAngle = _upAngle+(float) (Math.PI/2);
        dx = (float) (Math.cos(upVectorAngle)*Math.sin(_rightAngle));
        dy = (float) (Math.cos(upVectorAngle)*Math.cos(_rightAngle));
        dz = (float) (Math.sin(upVectorAngle));
        setUpDirection(dx, dy, dz);
    }

    public void turnCamera(float angle)
    {
    	// Passes the view direction in the axis position that `turnRight` fills with the Z axis,
    	// changing only the up vector. The stored angles are not touched, so a later angle setter
    	// or `turnUp` rebuilds the up vector and discards this turn.
    	TransformTool.applyRotate3D(temp, 0, angle, 
                _objDirection.x, _objDirection.y, _objDirection.z,
                _upDirection.x, _upDirection.y, _upDirection.z);
        
    	_upDirection.x = temp[0];
    	_upDirection.y = temp[1];
    	_upDirection.z = temp[2];
    }
    
    public float getCurrentUpAngle(){
    	// Reports the stored elevation back in degrees.
    	return (float) (_upAngle*180/Math.PI);
    }
    
    public void turnUp(float angle)
    {
    	// Elevation accumulates without limit; past 90° the direction tips over backward.
    	_upAngle += (float) (Math.PI * angle / 180);
        float dx, dy, dz;
        dx = (float) (Math.cos(_upAngle)*Math.sin(_rightAngle));
        dy = (float) (Math.cos(_upAngle)*Math.cos(_rightAngle));
        dz = (float) (Math.sin(_upAngle));
        setObjDirection(dx, dy, dz);
        
        float upVectorAngle = _upAngle+(float) (Math.PI/2);
        dx = (float) (Math.cos(upVectorAngle)*Math.sin(_rightAngle));
        dy = (float) (Math.cos(upVectorAngle)*Math.cos(_rightAngle));
        dz = (float) (Math.sin(upVectorAngle));
        setUpDirection(dx, dy, dz);
    }
    
    public void turnRightAround(float angle, float x, float y)
    {
    	turnRight(angle);
    	
    	// Orbits the position around (x, y) in the XY plane by the same angle; z and the follow
    	// offset are not changed.
    	float vectorX = _position.x-x;
    	float vectorY = _position.y-y;
    	
    	TransformTool.applyRotate(temp, 0, angle, vectorX, vectorY);
    	
    	_position.x = temp[0]+x;
    	_position.y = temp[1]+y;
    }
    
    public void turnRight(float angle)
    {
    	// Keeps the stored heading in step with the incremental vector rotation; `TransformTool`
    	// receives the caller's angle unconverted.
    	_rightAngle += (float) (Math.PI * angle / 180);
    	TransformTool.applyRotate3D(temp, 0, angle, 
                0, 0, 1,
                _objDirection.x, _objDirection.y, _objDirection.z);
        
    	_objDirection.x = temp[0];
    	_objDirection.y = temp[1];
    	_objDirection.z = temp[2];
        
        TransformTool.applyRotate3D(temp, 0, angle, 
                0, 0, 1,
                _upDirection.x, _upDirection.y, _upDirection.z);
        
        _upDirection.x = temp[0];
    	_upDirection.y = temp[1];
    	_upDirection.z = temp[2];
    }
    
    public void move(float dx, float dy, float dz)
    {
        _position.offset(dx, dy, dz);
        
        // Shifting the offset too keeps the move when the next `apply` re-derives the position
        // from the node.
        if (_followNode != null) {
            _followVector.offset(dx, dy, dz);
        }
    }
    
    public void follow(BaseNode3D node)
    {
        _followNode = node;
        // Offset = camera − node; `apply` adds it back to the node's current translation.
        _followVector.x = _position.x - node.translateX();
        _followVector.y = _position.y - node.translateY();
        _followVector.z = _position.z - node.translateZ();
        _followX = true;
        _followY = true;
        _followZ = true;
    }
    
    public void followY(BaseNode3D node)
    {
        _followNode = node;
        _followVector.x = _position.x - node.translateX();
        _followVector.y = _position.y - node.translateY();
        _followVector.z = _position.z - node.translateZ();
        // Only Y tracks the node; X and Z keep their current values.
        _followX = false;
        _followY = true;
        _followZ = false;
    }
    
    public void quitFollow()
    {
        // The position stays where the last `apply` put it.
        _followNode = null;
    }
    
    public boolean isOnFollow()
    {
        return (_followNode != null);
    }
    
    public Point3f getPosition() 
    {
        // Returns the live object, so changes by the caller move the camera.
        return _position;
    }
    
    public Point3f getObjDirection()
    {
        return _objDirection;
    }
    
    public Point3f getUpDirection()
    {
        return _upDirection;
    }
    
    public void apply(GL10 gl)
    {
        // The position follows the node only here, so `getPosition` lags the node until `apply`
        // runs.
        if (_followNode != null) {
        	if(_followX == true)
        		_position.x =  _followNode.translateX() + _followVector.x;
        	if(_followY == true)
        		_position.y =  _followNode.translateY() + _followVector.y;
        	if(_followZ == true)
        		_position.z =  _followNode.translateZ() + _followVector.z;
        }
        
        float eyeX = _position.x;
        float eyeY = _position.y;
        float eyeZ = _position.z;
        // The focus is one direction-length ahead; `gluLookAt` uses only the eye-to-focus
        // direction, so its length does not matter.
        float focusX = eyeX + _objDirection.x;
        float focusY = eyeY + _objDirection.y;
        float focusZ = eyeZ + _objDirection.z;
        float upX = _upDirection.x;
        float upY = _upDirection.y;
        float upZ = _upDirection.z;
        
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        GLU.gluLookAt(gl, eyeX, eyeY, eyeZ, focusX, focusY, focusZ, upX, upY, upZ);
        
    }
}
