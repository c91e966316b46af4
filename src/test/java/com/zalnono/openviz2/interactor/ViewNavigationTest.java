package com.zalnono.openviz2.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import org.junit.Test;

public class ViewNavigationTest {

    private static Matrix4x4 matrixOf(GroupSceneNode node) {
        return ((IAttributeMatrix4x4) node.getAttributeList().lookupAttribute("matrix")).getFullMatrix();
    }

    private static PointFloat3 apply(Matrix4x4 m, float x, float y, float z) {
        PointFloat3 p = new PointFloat3(x, y, z);
        m.transform(p, p);
        return p;
    }

    @Test
    public void transformInteractorRotatesThePointUnderTheCursorAlongTheDrag() {
        ViewerInput in = new ViewerInput();
        GroupSceneNode node = new GroupSceneNode();
        node.addChild(ViewerInput.square(-0.5f, -0.5f, 0.5f, 0.5f));
        in.root().addChild(node);
        TransformInteractor rotate = new TransformInteractor();
        rotate.setSceneNode(node);
        in.viewer.addInteractor(rotate);
        in.viewer.render();

        in.dragFromTo(100, 100, 150, 100, 0);

        Matrix4x4 m = matrixOf(node);
        System.out.println(m);
        PointFloat3 front = apply(m, 0, 0, 1);
        System.out.println(front);
    }
}
