/*
 * Builds a two-bone skeleton, a root moved 3 along z and a child arm turned 90 degrees about z.
 * One vertex at (1, 0, 0) is bound to each bone with weight 0.5. The test runs setData,
 * updateBones and updateMesh in that order. It then checks the first x, y and z in vertexBuffer
 * against the weighted blend of the two poses.
 */
package com.solbelor.glengine3d.opengl.model;

import static org.junit.Assert.assertEquals;

import android.opengl.Matrix;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkeleteModelTest {
    /**
     * Gives each bone identity transform and inverse matrices and links it to its parent in both
     * directions, so the bone tree can be walked down from rootBone.
     */
    private static BoneS bone(String id, BoneS parent) {
        BoneS b = new BoneS();
        b.id = id;
        b.children = new ArrayList<BoneS>();
        b.transform = new float[16];
        b.invMatrix = new float[16];
        Matrix.setIdentityM(b.transform, 0);
        Matrix.setIdentityM(b.invMatrix, 0);
        b.parent = parent;
        if (parent != null) {
            parent.children.add(b);
        }
        return b;
    }

    @Test
    public void aVertexOnTwoBonesTakesTheWeightedSumOfBothPoses() {
        BoneS root = bone("root", null);
        Matrix.translateM(root.transform, 0, 0, 0, 3);
        BoneS arm = bone("arm", root);
        // The arm's own transform holds only the rotation; the expected z of 3 shows its pose also
        // takes in the root's translation.
        Matrix.rotateM(arm.transform, 0, 90, 0, 0, 1);
        Vector3fS v = new Vector3fS();
        v.x = 1;
        v.bindBones = new BoneS[] { root, arm };
        v.weight = new float[] { 0.5f, 0.5f };
        SkeleteModelData data = new SkeleteModelData();
        data.bindShapeMatrix = new float[16];
        Matrix.setIdentityM(data.bindShapeMatrix, 0);
        data.rootBone = root;
        data.mesh = new Vector3fS[] { v };
        // Three indices that are all 0 make one triangle whose three corners are the single
        // vertex.
        data.meshIndices = new short[] { 0, 0, 0 };
        data.texArray = new float[6];

        SkeleteModel model = new SkeleteModel();
        model.setData(data);
        model.updateBones();
        // Blending the poses gives 0.5·(1, 0, 3) + 0.5·(0, 1, 3) = (0.5, 0.5, 3), the values
        // asserted below.
        model.updateMesh();

        // root moves (1, 0, 0) to (1, 0, 3); arm turns it to (0, 1, 0) and then moves it to (0, 1, 3).
        assertEquals(0.5f, model.vertexBuffer.get(0), 1e-5f);
        assertEquals(0.5f, model.vertexBuffer.get(1), 1e-5f);
        assertEquals(3f, model.vertexBuffer.get(2), 1e-5f);
    }
}
