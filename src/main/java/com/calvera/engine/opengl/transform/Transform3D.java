/*
 * Keeps a translation, a scale and an accumulated rotation matrix, and multiplies them onto the
 * current GL10 matrix in apply(). Vertices are rotated first, then scaled, then moved by the
 * translation.
 */
package com.calvera.engine.opengl.transform;

import android.opengl.Matrix;
import android.util.Log;

import com.calvera.engine.math.geom.Point3f;

import javax.microedition.khronos.opengles.GL10;

public class Transform3D {
	private final float[] _transform=new float[16];
	private final float[] _rotate;
	public final Point3f translate;
	public final Point3f scale;
	
	public Transform3D(){
		Matrix.setIdentityM(_transform, 0);
		_rotate=new float[16];
		Matrix.setIdentityM(_rotate, 0);
		translate=new Point3f();
		scale=new Point3f(1,1,1);
	}
	
	public void setTranslate(float x,float y,float z){
		translate.x=x;
		translate.y=y;
		translate.z=z;
	}
	
	public void translate(float dx,float dy,float dz){
		translate.x+=dx;
		translate.y+=dy;
		translate.z+=dz;
	}
	
	public void setScale(float x,float y,float z){
		scale.x=x;scale.y=y;scale.z=z;
	}
	
	public void scale(float dx,float dy,float dz){
		scale.x*=dx;scale.y*=dy;scale.z*=dz;
	}
	
	/**
	 * Replaces any earlier rotation, while rotate() composes onto the existing one.
	 */
	public void setRotate(float angle,float x,float y,float z){
		Matrix.setIdentityM(_rotate, 0);
		Matrix.rotateM(_rotate, 0, angle, x, y, z);
	}
	
	public void rotate(float angle,float x,float y,float z){
		Matrix.rotateM(_rotate, 0, angle, x, y, z);
	}
	
	public void apply(GL10 gl){
		Matrix.setIdentityM(_transform, 0);
		Matrix.scaleM(_transform, 0, scale.x, scale.y, scale.z);
		// Scaling and then translating by translate/scale makes the net offset equal translate in
		// unscaled units. For example, scale 2 and translate 4 give an inner offset of 2, which is
		// doubled back to 4. Every scale component must be nonzero.
		Matrix.translateM(_transform, 0, translate.x/scale.x, translate.y/scale.y, translate.z/scale.z);
		gl.glMultMatrixf(_transform, 0);
		gl.glMultMatrixf(_rotate, 0);
	}
	
	private void log(float[] matrix){
		for(int i=0;i<4;i++){
			Log.e(">>>", matrix[i*4]+","+matrix[i*4+1]+","+matrix[i*4+2]+","+matrix[i*4+3]+",");
		}
	}
}
