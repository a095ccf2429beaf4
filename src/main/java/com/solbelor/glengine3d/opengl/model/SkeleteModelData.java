/*
 * Serializable skeletal mesh: bind shape matrix, root bone, unique skinned vertices, and
 * meshIndices naming the vertex at each triangle corner. texArray holds two floats per index
 * entry. debug prints the matrix, bone ids and indices.
 */
package com.solbelor.glengine3d.opengl.model;

import java.io.Serializable;

public class SkeleteModelData implements Serializable {

  private static final long serialVersionUID = -4556964420135575503L;
  public float bindShapeMatrix[];
  public BoneS rootBone;
  public Vector3fS[] mesh;
  public float[] texArray;
  public short[] meshIndices;

  public void debug() {
    for (int i = 0; i < bindShapeMatrix.length; i++) {
      System.out.print(bindShapeMatrix[i] + ",");
    }
    System.out.println();
    rootBone.debug();
    for (int i = 0; i < meshIndices.length; i++) {
      System.out.print(meshIndices[i] + ",");
    }
  }
}
