/*
 * A serializable node in a bone tree that holds a local 4x4 transform, an inverse matrix and links
 * to its parent and children. updataWorldTransform walks down the tree from the node it is called
 * on, so each child's world matrix is built after its parent's. indexBoneById searches the same
 * tree depth-first.
 */
package com.solbelor.glengine3d.opengl.model;

import android.opengl.Matrix;

import java.io.Serializable;
import java.util.ArrayList;

public class BoneS implements Serializable {

  private static final long serialVersionUID = -1439047269237966398L;
  public String id;
  public float[] transform;
  public float invMatrix[];
  public ArrayList<BoneS> children;
  public BoneS parent = null;
  public float[] worldTransform = new float[16];

  public void debug() {
    System.out.println("id:" + id);
    for (int i = 0; i < children.size(); i++) {
      children.get(i).debug();
    }
  }

  /**
   * Preconditions: children is non-null (an empty list for a leaf) and transform has 16 floats. A
   * root copies transform, and any other bone gets world = parent.world × transform, so calling
   * this on the root keeps every parent current before its children.
   */
  public void updataWorldTransform() {
    if (parent == null) {
      for (int i = 0; i < worldTransform.length; i++) {
        worldTransform[i] = transform[i];
      }
    } else {
      Matrix.multiplyMM(worldTransform, 0, parent.worldTransform, 0,
          transform, 0);
    }
    for (int i = 0; i < children.size(); i++) {
      children.get(i).updataWorldTransform();
    }
  }
  
  /**
   * Returns this bone on a case-insensitive id match, otherwise the first match in depth-first
   * child order, or null when no bone matches.
   */
  public BoneS indexBoneById(String id){
    BoneS bone=this;
    if (!this.id.equalsIgnoreCase(id)){
      for (BoneS b:this.children){
        bone=b.indexBoneById(id);
        if (bone!=null){
          return bone;
        }
      }
      return null;
    } else {
      return bone; 
    }
  }
}
