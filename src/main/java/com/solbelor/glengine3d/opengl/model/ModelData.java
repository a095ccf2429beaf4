/*
 * Serializable container for a static mesh: flat x,y,z vertex floats, texture coordinates and
 * optional inverse tangent data. It is read from assets and copied into buffers by Model, and its
 * setters store the given arrays without copying.
 */
package com.solbelor.glengine3d.opengl.model;

import java.io.Serializable;

public class ModelData implements Serializable {

  private static final long serialVersionUID = 6239211558290709403L;

  public float[] _textures;
  public float[] _mesh;
  public float[] invTangent;

  public void setTextures(float[] textures) {
    _textures = textures;
  }

  public void setMesh(float[] mesh) {
    _mesh = mesh;
  }

  public float[] getMesh() {
    return _mesh;
  }

  public float[] getTextures() {
    return _textures;
  }
}
