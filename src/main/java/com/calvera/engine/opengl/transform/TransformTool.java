/*
 * Static helpers that transform points and coordinate arrays, writing results into result starting
 * at offset. They cover 2D and 3D scale, rotation in degrees and translation, mapping fractional
 * bounds into a rectangle, and swapping vertex pairs to flip a quad. applyTransform chains the 2D
 * steps, feeding each step's output back as the next step's input.
 */
package com.calvera.engine.opengl.transform;

import android.util.FloatMath;

public class TransformTool {
	public static void applyTransform(float[] result,int offset,float x,float y,float rotate,float scaleX,float scaleY,float translateX,float translateY){
		applyScale(result, offset, scaleX, scaleY, x, y);
		// Result values are passed in by value, so each step can overwrite them. For (1,0) with
		// scale 2, angle 90 and translate (3,4), the point goes to (2,0), then (0,2), then (3,6).
		applyRotate(result, offset, rotate, result[offset+0], result[offset+1]);
		applyTranslate(result, offset, translateX, translateY, result[offset+0], result[offset+1]);
	}
	
	public static void applyRotate(float[] result,int offset,float angle,float x,float y){
		if(angle==0){
			result[offset+0] = x;
			result[offset+1] = y;
			return;
		}
		// Degrees are converted to radians; positive angles turn from +x toward +y.
		float a = (float)(Math.PI * angle / 180.0f);
		float dm00 = FloatMath.cos(a);
		float dm01 = -FloatMath.sin(a);
		float dm10 = -dm01;
		float dm11 = dm00;

		result[offset+0] = dm00 * x + dm01 * y;
		result[offset+1] = dm10 * x + dm11 * y;
	}
	
	public static void applyRotate3D(float[] result,int offset,float angle,float vx,float vy,float vz,float px,float py,float pz){
		if(angle==0){
			result[offset+0] = px;
			result[offset+1] = py;
			result[offset+2] = pz;
			return;
		}
		// The axis is scaled to unit length, so it must be nonzero; its magnitude does not affect
		// the result.
		float len = FloatMath.sqrt(vx*vx+vy*vy+vz*vz);
		vx = vx/len;
		vy = vy/len;
		vz = vz/len;
		
		// Rodrigues' rotation: (x,y,z) is the axis crossed with the point, and m is the axis
		// dotted with the point. Rotating (1,0,0) by 90 about (0,0,1) gives cross (0,1,0), m 0 and
		// result (0,1,0).
		float x = vy*pz-vz*py;
        float y =-vx*pz+vz*px;
        float z = vx*py-vy*px;
        float m = vx*px+vy*py+vz*pz;
        float cos = FloatMath.cos((float) Math.PI*angle/180.0f);
        float sin = FloatMath.sin((float) Math.PI*angle/180.0f);
		
        result[offset+0] = px*cos+x*sin+m*vx*(1.0f-cos);
        result[offset+1] = py*cos+y*sin+m*vy*(1.0f-cos);
        result[offset+2] = pz*cos+z*sin+m*vz*(1.0f-cos);
	}
	
	public static void applyScale(float[] result,int offset,float rateX,float rateY,float x,float y){
		result[offset+0]=x*rateX;
		result[offset+1]=y*rateY;
	}
	
	public static void applyScale3D(float[] result,int offset,float rateX,float rateY,float rateZ,float x,float y,float z){
		result[offset+0]=x*rateX;
		result[offset+1]=y*rateY;
		result[offset+2]=z*rateZ;
	}

	public static void applyTranslate(float[] result,int offset,float translateX,float translateY,float x,float y){
		result[offset+0]=x+translateX;
		result[offset+1]=y+translateY;
	}
	
	public static void applyTranslate3D(float[] result,int offset,float translateX,float translateY,float translateZ,float x,float y,float z){
		result[offset+0]=x+translateX;
		result[offset+1]=y+translateY;
		result[offset+2]=z+translateZ;
	}
	
	public static void applyPart(float[] result,int offset,float left,float bottom,float right,float top,float pl,float pb,float pr,float pt){
		float width=right-left;
		float height=top-bottom;
		// pl, pb, pr and pt are fractions of the rectangle's width and height, measured from left
		// and bottom. With left 10 and right 30, pl 0.5 gives 20.
		result[offset+0]=pl*width+left;
		result[offset+1]=pb*height+bottom;
		result[offset+2]=pr*width+left;
		result[offset+3]=pt*height+bottom;
	}
	
	public static void applyFlip(float[] cooder,boolean flipX,boolean flipY){
		float temp;
		// cooder holds four x,y pairs. flipX swaps pairs 0 and 1 and pairs 2 and 3. flipY swaps 0
		// with 3 and 1 with 2. Both swap 0 with 2 and 1 with 3, and neither leaves the array
		// unchanged.
		if(flipX == true && flipY == false){
			temp = cooder[0]; cooder[0] = cooder[2]; cooder[2] = temp;
			temp = cooder[1]; cooder[1] = cooder[3]; cooder[3] = temp;
			temp = cooder[4]; cooder[4] = cooder[6]; cooder[6] = temp;
			temp = cooder[5]; cooder[5] = cooder[7]; cooder[7] = temp;
		}
		if(flipX == false && flipY == true){
			temp = cooder[0]; cooder[0] = cooder[6]; cooder[6] = temp;
			temp = cooder[1]; cooder[1] = cooder[7]; cooder[7] = temp;
			temp = cooder[2]; cooder[2] = cooder[4]; cooder[4] = temp;
			temp = cooder[3]; cooder[3] = cooder[5]; cooder[5] = temp;
		}
		if(flipX == true && flipY == true){
			temp = cooder[0]; cooder[0] = cooder[4]; cooder[4] = temp;
			temp = cooder[1]; cooder[1] = cooder[5]; cooder[5] = temp;
			temp = cooder[2]; cooder[2] = cooder[6]; cooder[6] = temp;
			temp = cooder[3]; cooder[3] = cooder[7]; cooder[7] = temp;
		}
	}
}
