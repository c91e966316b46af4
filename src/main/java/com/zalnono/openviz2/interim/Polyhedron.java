/*
 * Builds one of five regular polyhedra as a field of convex polygon cells and publishes it both as
 * a child geometry node and through an output field source. An integer attribute selects the
 * solid: setPolyhedron stores a new value and asks for an update, and simpleUpdate switches on
 * that value to call one of five builders. Each builder fills a vertex array, a flat face-index
 * array and a face-start array. It passes them to computeNormals for one normal per face, then to
 * updateGeometry, which assembles the field and replaces the previous geometry. Every builder puts
 * its vertices at distance 1 from the origin, up to float rounding.
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
*  This component creates a representation of one of the five Platonic solids.
*/
public class Polyhedron extends ComponentSceneNode implements ISimpleDispatched 
{
    private static final String copyright =
        "Copyright 1997-2000 Example Corp";

    /**
    * ReleaseVersion 
    */
    private static final String releaseVersion =
        "OV241/40419";

    /**
     * Output port that carries the field most recently built by updateGeometry; before the first
     * update it holds whatever FieldSource starts with.
     */
    private FieldSource outputField;

    /**
     * Holds the solid selector read by simpleUpdate: 0 tetrahedron, 1 hexahedron, 2 octahedron, 3
     * dodecahedron, 4 icosahedron.
     */
    private AttributeNumber polyhedronAttribute;

    /**
    * Creates a module with a root SceneNode name of "Polyhedron".
    */
    public Polyhedron()
    {
        this("Polyhedron");
    }

    /**
    * Creates a named module.
    * @param name name of the root SceneNode.
    * @see SceneNode
    */
    public Polyhedron(String name)
    {
        super(name);
        AttributeList attrList = getAttributeList();
        // 1 selects the hexahedron
        polyhedronAttribute = new AttributeNumber("polyhedron", new Integer(1));
        attrList.addAttribute(polyhedronAttribute);

        // The output source is registered with the component before the dispatcher is installed,
        // and simpleUpdate is the ISimpleDispatched callback this SimpleDispatcher is built
        // around.
        outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(outputField);
        _setDispatcher(new SimpleDispatcher(this));
    }

    public final int getPolyhedron()
    {
        return polyhedronAttribute.getValue().intValue();
    }

    /**
     * Any int is stored, but only 0 to 4 pick a solid in simpleUpdate; other values leave the
     * current geometry in place.
     */
    public final void setPolyhedron(int polyhedron)
    {
        // Returning early on an unchanged value avoids an update request and a full rebuild of
        // identical geometry.
        if (getPolyhedron() == polyhedron)
            return;
        polyhedronAttribute.setValue(new Integer(polyhedron));
        sendUpdateNeeded(); // geometry must be recomputed
    }

    /**
    * @return The IField which represents the regular polyhedron.
    */
    public IFieldSource getOutputField()
    {
        return outputField;
    }

    /**
    * @return The OpenViz release information.
    */
    public String getReleaseInfo()
    {
        return releaseVersion;
    }

    /**
    * Compute the outward-pointing normal to each face of the polyhedron.
    */
    private ArrayPointFloat3 computeNormals(ArrayPointFloat3 vertices, ArrayInt indices, ArrayInt startIndices)
    {
        // startIndices holds one more entry than there are faces: face k uses index entries from
        // startIndices[k] up to but not including startIndices[k+1], so the last entry is the
        // total index count.
        int numFaces = startIndices.getNumValues() - 1;
        ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(numFaces));
        for (int iFace = 0; iFace < numFaces; iFace++)
        {
            int iStartIndex = startIndices.getValue(iFace);
            int numVerticesPerFace = startIndices.getValue(iFace + 1) - iStartIndex;
            PointFloat3 normal = new PointFloat3(0.0F, 0.0F, 0.0F);
            // Sums one term per edge (Newell's method), which gives a normal even for a polygon
            // that is not exactly planar; its direction follows the winding order of the face's
            // vertices.
            for (int iVertex = 0; iVertex < numVerticesPerFace; iVertex++)
            {
                // add cross product to normal vector
                PointFloat3 thisCoord = vertices.getValue(indices.getValue(iStartIndex + iVertex));
                // The modulo wraps the last vertex back to the first so the closing edge is
                // included; for a triangle, iVertex 2 pairs with vertex 0.
                PointFloat3 nextCoord = vertices.getValue(indices.getValue(iStartIndex + (iVertex + 1) % numVerticesPerFace));
                float xcomp = (nextCoord.getValue(1) - thisCoord.getValue(1)) * (nextCoord.getValue(2) + thisCoord.getValue(2));
                float ycomp = (nextCoord.getValue(2) - thisCoord.getValue(2)) * (nextCoord.getValue(0) + thisCoord.getValue(0));
                float zcomp = (nextCoord.getValue(0) - thisCoord.getValue(0)) * (nextCoord.getValue(1) + thisCoord.getValue(1));
                // Subtracting the (next - this) terms is the same as adding (this - next) * (this
                // + next). For hexahedron face 4,5,7,6 at z = a the z terms are 4a², 0, 4a², 0,
                // giving 8a² and an x and y of zero, so the normal is +z.
                normal = normal.subtract(new PointFloat3(xcomp, ycomp, zcomp));
            }
            // Normalizing makes the length independent of face size; the 8/3 of the example above
            // becomes (0, 0, 1).
            normals.setValue(iFace, normal.normalize());
        }
        return normals;
    }

    /**
     * Create the polyhedral representation and specify its surface normals.
     */
    private void updateGeometry(ArrayPointFloat3 vertices, ArrayInt indices, ArrayInt startIndices, ArrayPointFloat3 normals)
    {
        // Vertices become the nodes of an unstructured field; the polygon cell set then refers to
        // them by index.
        UnstructuredField field = new UnstructuredField(vertices);
        CellSetBase hex = new ConvexPolygonCellSet(indices, startIndices);
        hex.setLabel("Polyhedron");
        // The normals array has one entry per face, so it is attached as cell data rather than
        // node data, tagged NORMAL so it is used as surface normals.
        DataArrayBase normalCellArray = new DataArray(normals);
        normalCellArray.setTag(DataTagEnum.NORMAL);
        hex.addCellData(normalCellArray);
        field.addCellSet(hex);

        // replace graphics
        this.removeAllChildren();
        this.addChild(new GeometrySceneNode(field));

        // The field is published only after it is complete, so anything reading the output port
        // gets a finished field with its normals attached.
        outputField.setField(field);
    }

    private void makeTetrahedron()
    {
        // With a² = 1/3 and b² = 2/3, every vertex lies at distance 1 from the origin, for example
        // (a, b, 0) gives 1/3 + 2/3 = 1.
        float a = (float)Math.sqrt(1.0F/3.0F);
        float b = (float)Math.sqrt(2.0F/3.0F);
        final int n_vertices = 4;
        final int n_faces = 4;
        final int n_vertices_per_face = 3;
        ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(n_vertices));
        vertices.setValue(0, new PointFloat3( a,  b,  0.0F));
        vertices.setValue(1, new PointFloat3( a, -b,  0.0F));
        vertices.setValue(2, new PointFloat3(-a,  0.0F,  b));
        vertices.setValue(3, new PointFloat3(-a,  0.0F, -b));
        // Each consecutive group of three entries lists one triangular face; the order inside a
        // group decides which way computeNormals' normal points.
        ArrayInt indices = new ArrayInt(new Dimensions(n_faces * n_vertices_per_face));
        indices.setValue( 0, 2);
        indices.setValue( 1, 1);
        indices.setValue( 2, 0);
        indices.setValue( 3, 1);
        indices.setValue( 4, 3);
        indices.setValue( 5, 0);
        indices.setValue( 6, 2);
        indices.setValue( 7, 0);
        indices.setValue( 8, 3);
        indices.setValue( 9, 2);
        indices.setValue(10, 3);
        indices.setValue(11, 1);
        // Every face has the same vertex count, so face k starts at k * 3, giving 0, 3, 6, 9 and
        // the closing entry 12.
        ArrayInt startIndices = new ArrayInt(new Dimensions(n_faces + 1));
        for (int iFace = 0; iFace <= n_faces; iFace++)
        {
            startIndices.setValue(iFace, iFace * n_vertices_per_face);
        }
        // Normals must be computed before updateGeometry, which only attaches them.
        ArrayPointFloat3 normals = computeNormals(vertices, indices, startIndices);
        updateGeometry(vertices, indices, startIndices, normals);
    }

    private void makeHexahedron()
    {
        // a = sqrt(1/3), about 0.577, puts each corner (±a, ±a, ±a) at distance sqrt(3a²) = 1.
        float a = (float)Math.sqrt(1.0F/3.0F);
        final int n_vertices = 8;
        final int n_faces = 6;
        final int n_vertices_per_face = 4;
        ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(n_vertices));
        vertices.setValue(0, new PointFloat3(-a, -a, -a));
        vertices.setValue(1, new PointFloat3( a, -a, -a));
        vertices.setValue(2, new PointFloat3(-a,  a, -a));
        vertices.setValue(3, new PointFloat3( a,  a, -a));
        vertices.setValue(4, new PointFloat3(-a, -a,  a));
        vertices.setValue(5, new PointFloat3( a, -a,  a));
        vertices.setValue(6, new PointFloat3(-a,  a,  a));
        vertices.setValue(7, new PointFloat3( a,  a,  a));
        ArrayInt indices = new ArrayInt(new Dimensions(n_faces * n_vertices_per_face));
        // Four entries per square face; the first face 4, 5, 7, 6 is the z = a side, wound
        // counterclockwise when seen from +z.
        indices.setValue( 0, 4);
        indices.setValue( 1, 5);
        indices.setValue( 2, 7);
        indices.setValue( 3, 6);
        indices.setValue( 4, 5);
        indices.setValue( 5, 1);
        indices.setValue( 6, 3);
        indices.setValue( 7, 7);
        indices.setValue( 8, 1);
        indices.setValue( 9, 0);
        indices.setValue(10, 2);
        indices.setValue(11, 3);
        indices.setValue(12, 0);
        indices.setValue(13, 4);
        indices.setValue(14, 6);
        indices.setValue(15, 2);
        indices.setValue(16, 6);
        indices.setValue(17, 7);
        indices.setValue(18, 3);
        indices.setValue(19, 2);
        indices.setValue(20, 4);
        indices.setValue(21, 0);
        indices.setValue(22, 1);
        indices.setValue(23, 5);
        // Gives 0, 4, 8, ... 24 so each of the six quadrilaterals uses four consecutive index
        // entries.
        ArrayInt startIndices = new ArrayInt(new Dimensions(n_faces + 1));
        for (int iFace = 0; iFace <= n_faces; iFace++)
        {
            startIndices.setValue(iFace, iFace * n_vertices_per_face);
        }
        ArrayPointFloat3 normals = computeNormals(vertices, indices, startIndices);
        updateGeometry(vertices, indices, startIndices, normals);
    }

    private void makeOctahedron()
    {
        // The six vertices sit on the coordinate axes at ±1.
        float a = 1.0F;
        final int n_vertices = 6;
        final int n_faces = 8;
        final int n_vertices_per_face = 3;
        ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(n_vertices));
        vertices.setValue(0, new PointFloat3( a, 0.0F, 0.0F));
        vertices.setValue(1, new PointFloat3( 0.0F, 0.0F, -a));
        vertices.setValue(2, new PointFloat3(-a, 0.0F, 0.0F));
        vertices.setValue(3, new PointFloat3( 0.0F, 0.0F,  a));
        vertices.setValue(4, new PointFloat3( 0.0F, -a, 0.0F));
        vertices.setValue(5, new PointFloat3( 0.0F, a, 0.0F));
        ArrayInt indices = new ArrayInt(new Dimensions(n_faces * n_vertices_per_face));
        // Faces 0 to 3 all use vertex 5 at +y and faces 4 to 7 all use vertex 4 at -y; three
        // entries per triangle.
        indices.setValue( 0, 3);
        indices.setValue( 1, 0);
        indices.setValue( 2, 5);
        indices.setValue( 3, 0);
        indices.setValue( 4, 1);
        indices.setValue( 5, 5);
        indices.setValue( 6, 1);
        indices.setValue( 7, 2);
        indices.setValue( 8, 5);
        indices.setValue( 9, 2);
        indices.setValue(10, 3);
        indices.setValue(11, 5);
        indices.setValue(12, 3);
        indices.setValue(13, 4);
        indices.setValue(14, 0);
        indices.setValue(15, 0);
        indices.setValue(16, 4);
        indices.setValue(17, 1);
        indices.setValue(18, 1);
        indices.setValue(19, 4);
        indices.setValue(20, 2);
        indices.setValue(21, 2);
        indices.setValue(22, 4);
        indices.setValue(23, 3);
        ArrayInt startIndices = new ArrayInt(new Dimensions(n_faces + 1));
        for (int iFace = 0; iFace <= n_faces; iFace++)
        {
            startIndices.setValue(iFace, iFace * n_vertices_per_face);
        }
        ArrayPointFloat3 normals = computeNormals(vertices, indices, startIndices);
        updateGeometry(vertices, indices, startIndices, normals);
    }

    private void makeDodecahedron()
    {
        // a is used only as a zero coordinate; the other constants are chosen so each vertex has
        // unit length, for example vertex 0 gives b² + d² + c² = 1/3 + 10/15 = 1.
        float a = 0.0F;
        float b = (float)Math.sqrt(3.0)/3.0F;
        float c = (float)Math.sqrt((5.0F + 2.0F*(float)Math.sqrt(5.0))/15.0F);
        float d = (float)Math.sqrt((5.0F - 2.0F*(float)Math.sqrt(5.0))/15.0F);
        float e = (float)Math.sqrt((10.0F + 2.0F*(float)Math.sqrt(5.0))/15.0F);
        float f = (float)Math.sqrt((10.0F - 2.0F*(float)Math.sqrt(5.0))/15.0F);
        float g = (float)Math.sqrt((3.0F + (float)Math.sqrt(5.0))/6.0F);
        float h = (float)Math.sqrt((3.0F - (float)Math.sqrt(5.0))/6.0F);
        float i = (float)Math.sqrt((5.0F + (float)Math.sqrt(5.0))/30.0F);
        float j = (float)Math.sqrt((5.0F - (float)Math.sqrt(5.0))/30.0F);
        final int n_vertices = 20;
        final int n_faces = 12;
        final int n_vertices_per_face = 5;
        ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(n_vertices));
        // The z coordinate takes only the four values -c, -d, d and c, so the vertices form four
        // rings of five.
        vertices.setValue( 0, new PointFloat3(-b, d, -c));
        vertices.setValue( 1, new PointFloat3(a, f, -c));
        vertices.setValue( 2, new PointFloat3(b, d, -c));
        vertices.setValue( 3, new PointFloat3(h, -i, -c));
        vertices.setValue( 4, new PointFloat3(-h, -i, -c));
        vertices.setValue( 5, new PointFloat3(-g, j, -d));
        vertices.setValue( 6, new PointFloat3(a, e, -d));
        vertices.setValue( 7, new PointFloat3(g, j, -d));
        vertices.setValue( 8, new PointFloat3(b, -c, -d));
        vertices.setValue( 9, new PointFloat3(-b, -c, -d));
        vertices.setValue(10, new PointFloat3(-b, -d, c));
        vertices.setValue(11, new PointFloat3(a, -f, c));
        vertices.setValue(12, new PointFloat3(b, -d, c));
        vertices.setValue(13, new PointFloat3(h, i, c));
        vertices.setValue(14, new PointFloat3(-h, i, c));
        vertices.setValue(15, new PointFloat3(-g, -j, d));
        vertices.setValue(16, new PointFloat3(a, -e, d));
        vertices.setValue(17, new PointFloat3(g, -j, d));
        vertices.setValue(18, new PointFloat3(b, c, d));
        vertices.setValue(19, new PointFloat3(-b, c, d));

        // Five entries per pentagon, 60 in all; the first face 0 to 4 is the ring at z = -c.
        ArrayInt indices = new ArrayInt(new Dimensions(n_faces * n_vertices_per_face));
        indices.setValue( 0,  0);
        indices.setValue( 1,  1);
        indices.setValue( 2,  2);
        indices.setValue( 3,  3);
        indices.setValue( 4,  4);
        indices.setValue( 5,  0);
        indices.setValue( 6,  4);
        indices.setValue( 7,  9);
        indices.setValue( 8, 15);
        indices.setValue( 9,  5);
        indices.setValue(10,  1);
        indices.setValue(11,  0);
        indices.setValue(12,  5);
        indices.setValue(13, 19);
        indices.setValue(14,  6);
        indices.setValue(15,  2);
        indices.setValue(16,  1);
        indices.setValue(17,  6);
        indices.setValue(18, 18);
        indices.setValue(19,  7);
        indices.setValue(20,  3);
        indices.setValue(21,  2);
        indices.setValue(22,  7);
        indices.setValue(23, 17);
        indices.setValue(24,  8);
        indices.setValue(25,  4);
        indices.setValue(26,  3);
        indices.setValue(27,  8);
        indices.setValue(28, 16);
        indices.setValue(29,  9);

        // The remaining six faces start with the ring 10 to 14 at z = +c.
        indices.setValue(30, 10);
        indices.setValue(31, 11);
        indices.setValue(32, 12);
        indices.setValue(33, 13);
        indices.setValue(34, 14);
        indices.setValue(35, 10);
        indices.setValue(36, 14);
        indices.setValue(37, 19);
        indices.setValue(38,  5);
        indices.setValue(39, 15);
        indices.setValue(40, 11);
        indices.setValue(41, 10);
        indices.setValue(42, 15);
        indices.setValue(43,  9);
        indices.setValue(44, 16);
        indices.setValue(45, 12);
        indices.setValue(46, 11);
        indices.setValue(47, 16);
        indices.setValue(48,  8);
        indices.setValue(49, 17);
        indices.setValue(50, 13);
        indices.setValue(51, 12);
        indices.setValue(52, 17);
        indices.setValue(53,  7);
        indices.setValue(54, 18);
        indices.setValue(55, 14);
        indices.setValue(56, 13);
        indices.setValue(57, 18);
        indices.setValue(58,  6);
        indices.setValue(59, 19);

        // Gives 0, 5, 10, ... 60 for the twelve pentagons.
        ArrayInt startIndices = new ArrayInt(new Dimensions(n_faces + 1));
        for (int iFace = 0; iFace <= n_faces; iFace++)
        {
            startIndices.setValue(iFace, iFace * n_vertices_per_face);
        }
        ArrayPointFloat3 normals = computeNormals(vertices, indices, startIndices);
        updateGeometry(vertices, indices, startIndices, normals);
    }

    private void makeIcosahedron()
    {
        // a is about 0.851 and b about 0.526, with a² + b² = ((1 + √5)² + 4) / (10 + 2√5) = 1.
        float a = (1.0F + (float)Math.sqrt(5.0))/(float)Math.sqrt(10.0F + 2.0F*(float)Math.sqrt(5.0));
        float b = 2.0F/(float)Math.sqrt(10.0F + 2.0F*(float)Math.sqrt(5.0));
        final int n_vertices = 12;
        final int n_faces = 20;
        final int n_vertices_per_face = 3;
        ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(n_vertices));
        // Vertices come in three groups of four, one lying in each coordinate plane, with
        // coordinates built from ±a and ±b.
        vertices.setValue( 0, new PointFloat3(-a,  b, 0.0F));
        vertices.setValue( 1, new PointFloat3( a,  b, 0.0F));
        vertices.setValue( 2, new PointFloat3(-a, -b, 0.0F));
        vertices.setValue( 3, new PointFloat3( a, -b, 0.0F));
        vertices.setValue( 4, new PointFloat3(-b, 0.0F,  a));
        vertices.setValue( 5, new PointFloat3(-b, 0.0F, -a));
        vertices.setValue( 6, new PointFloat3( b, 0.0F,  a));
        vertices.setValue( 7, new PointFloat3( b, 0.0F, -a));
        vertices.setValue( 8, new PointFloat3( 0.0F,  a,  b));
        vertices.setValue( 9, new PointFloat3( 0.0F, -a,  b));
        vertices.setValue(10, new PointFloat3( 0.0F,  a, -b));
        vertices.setValue(11, new PointFloat3( 0.0F, -a, -b));

        ArrayInt indices = new ArrayInt(new Dimensions(n_faces * n_vertices_per_face));
        // Twenty triangles, three entries each, 60 entries in all.
        indices.setValue( 0, 0);
        indices.setValue( 1, 4);
        indices.setValue( 2, 8);
        indices.setValue( 3, 0);
        indices.setValue( 4, 10);
        indices.setValue( 5, 5);
        indices.setValue( 6, 2);
        indices.setValue( 7, 9);
        indices.setValue( 8, 4);
        indices.setValue( 9, 2);
        indices.setValue(10, 5);
        indices.setValue(11, 11);
        indices.setValue(12, 1);
        indices.setValue(13, 8);
        indices.setValue(14, 6);
        indices.setValue(15, 1);
        indices.setValue(16, 7);
        indices.setValue(17, 10);
        indices.setValue(18, 3);
        indices.setValue(19, 6);
        indices.setValue(20, 9);
        indices.setValue(21, 3);
        indices.setValue(22, 11);
        indices.setValue(23, 7);
        indices.setValue(24, 0);
        indices.setValue(25, 8);
        indices.setValue(26, 10);
        indices.setValue(27, 1);
        indices.setValue(28, 10);
        indices.setValue(29, 8);
        indices.setValue(30, 2);
        indices.setValue(31, 11);
        indices.setValue(32, 9);
        indices.setValue(33, 3);
        indices.setValue(34, 9);
        indices.setValue(35, 11);
        indices.setValue(36, 4);
        indices.setValue(37, 0);
        indices.setValue(38, 2);
        indices.setValue(39, 5);
        indices.setValue(40, 2);
        indices.setValue(41, 0);
        indices.setValue(42, 6);
        indices.setValue(43, 3);
        indices.setValue(44, 1);
        indices.setValue(45, 7);
        indices.setValue(46, 1);
        indices.setValue(47, 3);
        indices.setValue(48, 8);
        indices.setValue(49, 4);
        indices.setValue(50, 6);
        indices.setValue(51, 9);
        indices.setValue(52, 6);
        indices.setValue(53, 4);
        indices.setValue(54, 10);
        indices.setValue(55, 7);
        indices.setValue(56, 5);
        indices.setValue(57, 11);
        indices.setValue(58, 5);
        indices.setValue(59, 7);

        ArrayInt startIndices = new ArrayInt(new Dimensions(n_faces + 1));
        for (int iFace = 0; iFace <= n_faces; iFace++)
        {
            startIndices.setValue(iFace, iFace * n_vertices_per_face);
        }
        ArrayPointFloat3 normals = computeNormals(vertices, indices, startIndices);
        updateGeometry(vertices, indices, startIndices, normals);
    }

    public void simpleUpdate()
    {
        // The attribute value is read directly. Values outside 0 to 4 match no case, so nothing is
        // rebuilt, and both the child geometry and the output field keep their previous contents.
        switch (polyhedronAttribute.getValue().intValue())
        {
            case 0:
                makeTetrahedron();
                break;
            case 1:
                makeHexahedron();
                break;
            case 2:
                makeOctahedron();
                break;
            case 3:
                makeDodecahedron();
                break;
            case 4:
                makeIcosahedron();
                break;
        }
    }
}
