/*
 * Checks that a Viewer using OpenGLRenderer draws through an OpenGLComponent canvas. On paint it
 * must build a render cache per scene node whose cell set cache class matches the node's cells.
 * Each test shows the viewer in a 200 x 200 frame and paints through ViewerPaint.paintAfterCheck.
 * The frame is disposed in finally, so its native window is released even when an assertion fails.
 */
package com.zalnono.openviz2.viewer;

import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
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
            // The renderer puts its own canvas inside the viewer, so the viewer's drawing goes
            // through the OpenGL component.
            assertTrue(viewer.getCanvas() instanceof OpenGLComponent);
            assertSame(viewer, viewer.getCanvas().getParent());
            Viewport2D viewport = new Viewport2D();
            viewer.addChild(viewport);
            GeometrySceneNode[] shapes = Scenes.shapes();
            for (GeometrySceneNode shape : shapes) viewport.addChild(shape);

            ViewerPaint.paintAfterCheck(viewer);
            // These classes must be in the same order as the shapes from Scenes.shapes, since the
            // loop matches them by index. A reordering on either side breaks the match, and more
            // shapes than classes runs past the array.
            Class<?>[] caches = {OpenGLTriangleCellSetRenderCache.class, OpenGLQuadCellSetRenderCache.class,
                OpenGLLineCellSetRenderCache.class, OpenGLPointCellSetRenderCache.class};
            for (int i = 0; i < shapes.length; i++) {
                SceneNodeRenderCache cache = (SceneNodeRenderCache) shapes[i].getRenderCache();
                assertEquals(caches[i], cache.getCellSet(0).getClass());
            }
            // a second frame draws from the caches built by the first
            SceneNodeRenderCache first = (SceneNodeRenderCache) shapes[0].getRenderCache();
            ViewerPaint.paintAfterCheck(viewer);
            // Getting the same cache object after the second paint shows it was kept, not rebuilt.
            assertSame(first, shapes[0].getRenderCache());
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void triangleWithTextureCoordinatesPerNodeGetsItsRenderCache() {
        UnstructuredField field = new UnstructuredField(new ArrayPointFloat3(new PointFloat3[] {
            new PointFloat3(-0.9f, 0.1f, 0), new PointFloat3(-0.1f, 0.1f, 0), new PointFloat3(-0.5f, 0.9f, 0)}));
        field.addCellSet(new TriangleCellSet(1));
        // There are three texture points, one per node of the single triangle, tagged
        // TEXTURE_INDEX. The test checks that node data of this kind still yields a triangle cell
        // set cache.
        DataArray texture = new DataArray(new PointFloat2[] {
            new PointFloat2(0, 0), new PointFloat2(1, 0), new PointFloat2(0.5f, 1)});
        texture.setTag(DataTagEnum.TEXTURE_INDEX);
        field.addNodeData(texture);
        GeometrySceneNode tri = new GeometrySceneNode(field);

        Frame frame = new Frame();
        Viewer viewer = new Viewer();
        viewer.setRenderer(new OpenGLRenderer(viewer));
        frame.add(viewer);
        frame.setSize(200, 200);
        frame.setVisible(true);
        try {
            Viewport2D viewport = new Viewport2D();
            viewer.addChild(viewport);
            viewport.addChild(tri);
            ViewerPaint.paintAfterCheck(viewer);
            SceneNodeRenderCache cache = (SceneNodeRenderCache) tri.getRenderCache();
            // Only the cache class is checked here, not the drawn pixels.
            assertEquals(OpenGLTriangleCellSetRenderCache.class, cache.getCellSet(0).getClass());
        } finally {
            frame.dispose();
        }
    }
}
