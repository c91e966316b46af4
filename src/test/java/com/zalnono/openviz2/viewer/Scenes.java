package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import java.awt.Color;
import java.awt.image.BufferedImage;

/** Test scenes: geometry scene nodes over unstructured fields, in the -1..1 space of the scene. */
final class Scenes {

    private Scenes() {
    }

    /** A node over the points (x, y, z triples) with the cell set. */
    static GeometrySceneNode node(ICellSet cells, float... xyz) {
        PointFloat3[] p = new PointFloat3[xyz.length / 3];
        for (int i = 0; i < p.length; i++) p[i] = new PointFloat3(xyz[3 * i], xyz[3 * i + 1], xyz[3 * i + 2]);
        UnstructuredField f = new UnstructuredField(new ArrayPointFloat3(p));
        f.addCellSet(cells);
        return new GeometrySceneNode(f);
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

    static Color at(BufferedImage img, int x, int y) {
        return new Color(img.getRGB(x, y) & 0xffffff);
    }

    /** True when a pixel within r of (x, y) has the colour. */
    static boolean near(BufferedImage img, int x, int y, int r, Color c) {
        for (int j = y - r; j <= y + r; j++)
            for (int i = x - r; i <= x + r; i++)
                if (at(img, i, j).equals(c)) return true;
        return false;
    }
}
