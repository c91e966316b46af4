package com.zalnono.openviz2.geometry;

import static com.zalnono.openviz2.viewer.TestSupport.box;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.nearExactly;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.GlyphAttributes;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.test.GenerateField;
import com.zalnono.openviz2.viewer.TestSupport;
import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class GlyphsTest {

    /** Job: each glyph drawn by FieldToGlyph at the point of a field, in the point colour. */
    @Test
    public void fieldToGlyphDrawsEachGlyphAtThePoint() {
        IFieldSource[] glyphs = { new AxesGlyph().getOutputField(), new BarGlyph().getOutputField(),
                new BoxGlyph().getOutputField(), new CircleGlyph().getOutputField(), new CrossGlyph().getOutputField(),
                new DiamondGlyph().getOutputField(), new DodecahedronGlyph().getOutputField(),
                new IcosahedronGlyph().getOutputField(), new Sphere32Glyph().getOutputField(),
                new SquareGlyph().getOutputField(), new StarGlyph().getOutputField(),
                new TriangleGlyph().getOutputField() };
        for (IFieldSource glyph : glyphs) {
            String name = glyph.getComponent().getClass().getSimpleName();
            GenerateField points = new GenerateField();
            points.setNumPoints(1); // one point at the origin

            FieldToGlyph toGlyph = new FieldToGlyph();
            toGlyph.connectInputField(points.getOutputField());
            ((GlyphAttributes) toGlyph.getGlyphAttributes()).setGlyph(glyph);
            toGlyph.getPointAttributes().setPointColor(Color.yellow);

            BufferedImage img = render(toGlyph);

            // the output carries the input's points
            assertSame(name, points.getOutputField().getField().getMesh(),
                    toGlyph.getOutputField().getField().getMesh());
            if (glyph.getComponent() instanceof AxesGlyph) {
                // the x axis's arrowhead, in the axis's own colour
                assertTrue(name, nearExactly(img, 180, 100, 1, Color.red));
            } else {
                // 0.3 above the point, where the point alone would leave the background
                assertTrue(name, nearExactly(img, 100, 70, 1, Color.yellow));
            }
            assertEquals(name, Color.white.getRGB(), img.getRGB(5, 5));
        }
    }

    /** Job: the dodecahedron glyph's faces lit from outside, each face normal pointing outward. */
    @Test
    public void dodecahedronGlyphFaceNormalsPointOutward() {
        IField field = new DodecahedronGlyph().getOutputField().getField();
        ArrayPointFloat3 points = new ArrayPointFloat3(field.getMesh().getCoordinates().getValues());
        ICellSet faces = field.getMesh().getCellSetCollection().getCellSet(0);
        ArrayPointFloat3 normals = (ArrayPointFloat3) faces.getCellDataCollection().getDataArray(0).getValues();
        int[] conn = faces.getNodeConnectivityList().getNativeArrayInt();
        int[] offsets = faces.getLoopConnectivityOffsets().getNativeArrayInt();
        assertEquals(12, faces.getNumCells());
        for (int f = 0; f < 12; f++)
            assertTrue("face " + f, normals.getValue(f).dotProduct(points.getValue(conn[offsets[f]])) > 0);
    }

    /** Job: a glyph turned by its orientation data keeps its shape where x and y scale alike and z does not. */
    @Test
    public void orientedGlyphKeepsItsLengthInADomainOfUnequalScales() {
        UnstructuredField field = new UnstructuredField(new ArrayPointFloat3(new PointFloat3[] {new PointFloat3(0, 0, 0)}));
        field.addCellSet(new PointCellSet(1));
        DataArray directions = new DataArray(new ArrayPointFloat3(new PointFloat3[] {new PointFloat3(1, 0, 0)}));
        directions.setTag(DataTagEnum.GLYPH_ORIENTATION);
        field.addNodeData(directions);
        FieldToGlyph toGlyph = new FieldToGlyph();
        toGlyph.connectInputField(new TestSupport.Source(field).out);
        ((GlyphAttributes) toGlyph.getGlyphAttributes()).setGlyph(new AxesGlyph().getOutputField());
        Domain domain = new Domain();
        domain.connectXAxisMap(linear(-1, 1).getOutputAxisMap());
        domain.connectYAxisMap(linear(-1, 1).getOutputAxisMap());
        domain.connectZAxisMap(linear(-5, 5).getOutputAxisMap());
        domain.addChild(toGlyph);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(domain);
        BufferedImage img = render(viewport);
        // the glyph's z axis, turned onto x, is as long as in a domain of equal scales: to x 166
        assertEquals(166, box(img, Color.blue)[2]);
    }
}
