package com.zalnono.openviz2.viewer;

import static org.junit.Assert.*;

import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.renderer.SceneNodeRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLComponent;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLLineCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLPointCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLQuadCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLTriangleCellSetRenderCache;
import java.awt.Frame;
import org.junit.Test;

public class OpenGLRendererTest {

    @Test
    public void viewerUpdatesAndDrawsThroughTheOpenGLCanvasAndItsRenderCaches() {
        Frame frame = new Frame();
        Viewer viewer = new Viewer();
        viewer.setRenderer(new OpenGLRenderer(viewer));
        frame.add(viewer);
        frame.setSize(200, 200);
        frame.setVisible(true);
        try {
            assertTrue(viewer.getCanvas() instanceof OpenGLComponent);
            assertSame(viewer, viewer.getCanvas().getParent());
            Viewport2D viewport = new Viewport2D();
            viewer.addChild(viewport);
            GeometrySceneNode[] shapes = Scenes.shapes();
            for (GeometrySceneNode shape : shapes) viewport.addChild(shape);

            ViewerPaint.paintAfterCheck(viewer);
            Class<?>[] caches = {OpenGLTriangleCellSetRenderCache.class, OpenGLQuadCellSetRenderCache.class,
                OpenGLLineCellSetRenderCache.class, OpenGLPointCellSetRenderCache.class};
            for (int i = 0; i < shapes.length; i++) {
                SceneNodeRenderCache cache = (SceneNodeRenderCache) shapes[i].getRenderCache();
                assertEquals(caches[i], cache.getCellSet(0).getClass());
            }
            // a second frame draws from the caches built by the first
            SceneNodeRenderCache first = (SceneNodeRenderCache) shapes[0].getRenderCache();
            ViewerPaint.paintAfterCheck(viewer);
            assertSame(first, shapes[0].getRenderCache());
        } finally {
            frame.dispose();
        }
    }
}
