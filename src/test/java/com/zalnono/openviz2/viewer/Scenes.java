package com.zalnono.openviz2.viewer;

import static com.zalnono.openviz2.viewer.TestSupport.node;

import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import java.awt.Color;

/** The test scene of the renderers: four shapes in the -1..1 space of the scene. */
final class Scenes {

    private Scenes() {
    }

    /**
     * A red triangle (top left), a blue quadrilateral (top right), a green line (bottom left, at
     * y = -0.5) and a magenta point (bottom right, at 0.5, -0.5). On a 200 x 200 image: the
     * triangle spans x 10..90, y 10..90 (apex at 50, 10), the quadrilateral x 110..190, y 10..90,
     * the line x 10..90 at y 150, the point lies at 150, 150.
     */
    static GeometrySceneNode[] shapes() {
        GeometrySceneNode tri = node(new TriangleCellSet(1), -0.9f, 0.1f, 0, -0.1f, 0.1f, 0, -0.5f, 0.9f, 0);
        tri.getSurfaceAttributes().setSurfaceColor(Color.red);
        GeometrySceneNode quad = node(new QuadrilateralCellSet(1),
                0.1f, 0.1f, 0, 0.9f, 0.1f, 0, 0.9f, 0.9f, 0, 0.1f, 0.9f, 0);
        quad.getSurfaceAttributes().setSurfaceColor(Color.blue);
        GeometrySceneNode line = node(new LineCellSet(1), -0.9f, -0.5f, 0, -0.1f, -0.5f, 0);
        line.getLineAttributes().setLineColor(Color.green);
        GeometrySceneNode point = node(new PointCellSet(1), 0.5f, -0.5f, 0);
        point.getPointAttributes().setPointColor(Color.magenta);
        return new GeometrySceneNode[] {tri, quad, line, point};
    }
}
