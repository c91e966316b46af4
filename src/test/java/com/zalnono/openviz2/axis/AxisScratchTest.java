package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.LinearAxisMap;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.SoftwareRenderer;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;

public class AxisScratchTest {
    static LinearAxisMap linear(double s, double e) {
        LinearAxisMap m = new LinearAxisMap(); m.setStartValue(s); m.setEndValue(e); return m;
    }
    @Test
    public void numeric() throws Exception {
        Domain domain = new Domain();
        domain.connectXAxisMap(linear(0, 100).getOutputAxisMap());
        domain.connectYAxisMap(linear(0, 10).getOutputAxisMap());
        NumericAxis axis = new NumericAxis();
        axis.setAxis(AxisEnum.X);
        axis.addComponentExceptionListener(e -> { System.out.println("ERR " + e.getException()); e.getException().printStackTrace(); });
        domain.addAxis(axis);
        Viewport2D vp = new Viewport2D();
        vp.addChild(domain); vp.getCamera().zoom(0.6);
        TestImageMaker im = new TestImageMaker(200, 200);
        im.setRenderer(new SoftwareRenderer());
        ((GroupSceneNode) im.getSceneRoot()).addChild(vp);
        BufferedImage img = im.render();
        ImageIO.write(img, "png", new File("/tmp/axisT_num.png"));
        System.out.println("major " + axis._majorTickMarkDataCount + " minor " + axis._minorTickMarkDataCount + " labels " + axis._labelDataCount);
        for (int i = 0; i < axis._majorTickMarkDataCount; i++) System.out.print(axis._majorTickMarkData[i].getValue() + " ");
        System.out.println();
        for (int i = 0; i < axis._minorTickMarkDataCount; i++) System.out.print(axis._minorTickMarkData[i].getFirstValue() + "/" + axis._minorTickMarkData[i].getStep()+"x"+axis._minorTickMarkData[i].getNumber() + " ");
        System.out.println();
        for (Object o : axis._axisLabelGeom) {
            GeometrySceneNode n = (GeometrySceneNode) o;
            ArrayString s = new ArrayString(n.getNodeDataCollection().getDataArray(0).getValues());
            ArrayPointFloat3 p = new ArrayPointFloat3(n.getMesh().getCoordinates().getValues());
            for (int i = 0; i < s.getNumValues(); i++) System.out.print(s.getValue(i) + "@" + p.getValue(i) + " ");
            System.out.println();
        }
    }
}
