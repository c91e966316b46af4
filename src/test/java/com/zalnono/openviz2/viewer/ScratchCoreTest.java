package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.layout.Viewport3D;
import java.awt.Color;
import org.junit.Test;

public class ScratchCoreTest {
    @Test
    public void svgInViewports() throws Exception {
        for (int k = 0; k < 2; k++) {
            TestImageMaker im = new TestImageMaker(200, 200);
            im.setRenderer(new AWTRenderer());
            com.zalnono.openviz2.fw.base.GroupSceneNode vp = k == 0 ? new Viewport2D() : new Viewport3D();
            im.addChild((com.zalnono.openviz2.fw.base.ISceneNode) vp);
            GeometrySceneNode[] s = Scenes.shapes();
            s[1].getSceneNodeAttributes().setImageMapArea("href=\"q\"");
            for (GeometrySceneNode n : s) vp.addChild(n);
            im.setSVGRenderer(new SVGRenderer());
            im.setImageMapRenderer(new RasterMapRenderer());
            try { System.out.println(im.svg()); } catch (Throwable t) { t.printStackTrace(System.out); }
            try { System.out.println(im.imageMap()); } catch (Throwable t) { t.printStackTrace(System.out); }
            javax.imageio.ImageIO.write(im.render(), "png", new java.io.File("/tmp/core_vp" + k + ".png"));
        }
    }
}
