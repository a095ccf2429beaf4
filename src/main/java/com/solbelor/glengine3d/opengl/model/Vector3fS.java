/*
 * One skinned vertex in its bind position, with the bones that move it and parallel weights where
 * weight[j] scales bindBones[j]. debug prints the position and weights.
 */
package com.solbelor.glengine3d.opengl.model;

import java.io.Serializable;

public class Vector3fS implements Serializable {

  private static final long serialVersionUID = -2975801192467284827L;

  public float x;
  public float y;
  public float z;
  public BoneS[] bindBones;
  public float[] weight;

  public void debug() {
    System.out.println("x:" + x + ",y:" + y + ",z:" + z);
    for (int i = 0; i < weight.length; i++) {
      System.out.print("weight:" + weight[i]);
    }
    System.out.println();
   
  }
}
