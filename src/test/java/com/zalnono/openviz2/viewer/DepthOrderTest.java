package com.zalnono.openviz2.viewer;

import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.layout.Viewport3D;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class DepthOrderTest {

    @Test
    public void inA3DViewportTheNearerSurfaceHidesTheFartherOneDrawnAfterIt() {
        for (IRenderer renderer : new IRenderer[] {new SoftwareRenderer(), new AWTRenderer()}) {
            String name = renderer.getClass().getSimpleName();
            TestImageMaker im = new TestImageMaker(200, 200);
            im.setRenderer(renderer);
            GeometrySceneNode near = Scenes.node(new QuadrilateralCellSet(1),
                    -0.6f, -0.6f, 0.5f, 0.2f, -0.6f, 0.5f, 0.2f, 0.2f, 0.5f, -0.6f, 0.2f, 0.5f);
            near.getSurfaceAttributes().setSurfaceColor(Color.red);
            GeometrySceneNode far = Scenes.node(new QuadrilateralCellSet(1),
                    -0.2f, -0.2f, -0.5f, 0.6f, -0.2f, -0.5f, 0.6f, 0.6f, -0.5f, -0.2f, 0.6f, -0.5f);
            far.getSurfaceAttributes().setSurfaceColor(Color.blue);
            Viewport3D viewport = new Viewport3D();
            im.addChild(viewport);
            viewport.addChild(near);
            viewport.addChild(far);
            BufferedImage img = im.render();
            Color overlap = Scenes.at(img, 100, 100);
            assertTrue(name + " " + overlap, overlap.getRed() > 150 && overlap.getBlue() < 50);
            Color farOnly = Scenes.at(img, 120, 75);
            assertTrue(name + " " + farOnly, farOnly.getBlue() > 150 && farOnly.getRed() < 50);
        }
    }
}
