package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.NonconvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSet;
import com.zalnono.openviz2.fw.field.TriangleStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;

import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;

/**
*  A class used for generating beveled tetrahedrons, pyramids, frustums
*  (truncated pyramids), cylinders, prisms, truncated prism, boxes, truncated
*  boxes, and rectangles.   the shapes are generated after setting the
*  dimensions, defining whether a top and bottom exist, setting the scaling
*  factor to use when scaling shape dimensions, defining whether fake bevels
*  are used and whether the shape has colors.
*  <br><br>
*
*  The BeveledShapes class uses the UnstructuredField class to hold vertexes,
*  faces, and edges.  The generation of these is controlled by the setRenderMode
*  method.
*/
public class BeveledShapes extends BeveledPolyhedron  implements IBeveledShapes
{
////////////////////////////////////////////////////////////////////////////////
//
//	Local classes:
//
//	class Dims		- Class to store ordinal dimension constants
//	class VectorArrayInt	- VectorArrayInt datatype
//
////////////////////////////////////////////////////////////////////////////////

	private static class Dims
	{
		/**
		 * Slot indices into the dimensions arrays: 0..3 are the four dimensions and 4..7 the four
		 * deltas. count sizes both arrays.
		 */
		private static int  	first;
		private static int  	second;
		private static int  	third;
		private static int  	fourth;
		private static int  	fifth;
		private static int  	sixth;
		private static int  	seventh;
		private static int  	eighth;
		private static int  	count;
		
		static
		{
			first         = 0;
			second        = 1;
			third         = 2;
			fourth        = 3;

			fifth         = 4;
			sixth         = 5;
			seventh       = 6;
			eighth        = 7;
			count         = 8;
		}

		/*package*/ static int getCount() {return count;};
		/*package*/ static int getFirst() {return first;};
		/*package*/ static int getSecond() {return second;};
		/*package*/ static int getThird() {return third;};
		/*package*/ static int getFourth() {return fourth;};
		/*package*/ static int getFifth() {return fifth;};
		/*package*/ static int getSixth() {return sixth;};
		/*package*/ static int getSeventh() {return seventh;};
		/*package*/ static int getEighth() {return eighth;};
	}
	/**
	 * One element per edge strip, each an ArrayInt of quad mesh indices.
	 */
	private class VectorArrayInt extends Vector
	{
		/*package*/ ArrayInt getArray(int index) {return (ArrayInt)get(index);}
	}
	
	/**
	 * Values are bit flags; ALL (7) is TOP | BOTTOM | SIDE.
	 */
	public static class BevelMode extends Enum
	{
		private BevelMode(String tag, int value) {super(tag, value);}

		/**
		*  Mode that indicates that bevels will not be drawn on the shape.
		*/
		public static final BevelMode NONE = new BevelMode("NONE", 0);

		/**
		*  Mode that indicates that bevels will be drawn on the top side of the
		*  shape.
		*/
		public static final BevelMode TOP = new BevelMode("TOP", 1);

		/**
		*  Mode that indicates that bevels will be drawn on the bottom side of the
		*  shape.
		*/
		public static final BevelMode BOTTOM = new BevelMode("BOTTOM", 2);

		/**
		*  Mode that indicates that bevels will be drawn on the sides of the shape.
		*/
		public static final BevelMode SIDE = new BevelMode("SIDE", 4);

		/**
		*  Mode that indicates that bevels will be drawn on the top, bottom, and side
		*  of the shape.
		*/
		public static final BevelMode ALL = new BevelMode("ALL", 7);
		
		/**
		 * Used to hold OR'ed combinations that have no named constant; such values carry an empty
		 * tag.
		 */
		public BevelMode(int number)
        {
            super("", number);
        }

	}

	/**
	 * Each value is a separate bit so modes can be combined. getField tests each bit
	 * independently.
	 */
	public static class RenderMode extends Enum
	{
		private RenderMode(String tag, int value) {super(tag, value);}

		/**
		*  No rendering mode has been set.
		*/
		public static final RenderMode NOMODE = new RenderMode("NOMODE", 0);

		/**
		*  Indicates that the shape will be rendered with polygonal faces.
		*/
		public static final RenderMode FACES = new RenderMode("FACES", 1);

		/**
		*  Indicates that the shape will be rendered with real bevels as edges.
		*/
		public static final RenderMode EDGES = new RenderMode("EDGES", 2);

		/**
		*  Indicates that the shape will be rendered with corners.
		*/
		public static final RenderMode CORNERS = new RenderMode("CORNERS", 4);

		/**
		*  Indicates that the shape will be rendered with normals projected out of
		*  each face point.
		*/
		public static final RenderMode FACE_NORMS = new RenderMode("FACE_NORMS", 8);

		/**
		*  Indicates that the shape will be rendered with normals projected out of
		*  each edge point.
		*/
		public static final RenderMode EDGE_NORMS = new RenderMode("EDGE_NORMS",
																	16);

		/**
		*  Indicates that the shape will be rendered with normals projected out of
		*  each corner.
		*/
		public static final RenderMode CORNER_NORMS = new RenderMode("CORNER_NORMS",
																	32);

		/**
		*  Indicates that the shape will be rendered as a skeleton (wireframe
		*  skeleton constructed of all edges).
		*/
		public static final RenderMode SKELETON = new RenderMode("SKELETON", 64);

		/**
		*  Indicates that the shape will be rendered with only boundary lines.
		*/
		public static final RenderMode BORDER_LINES = new RenderMode("BORDER_LINES",
																	128);

		/**
		*  Indicates that the shape will be rendered using fake bevels.  The colors
		*  of the faces and edges are shaded according to their normals.
		*/
		public static final RenderMode FAKE_BEVELS = new RenderMode("FAKE_BEVELS",
																	256);
		
		/**
		 * Holds OR'ed combinations of the named modes, with an empty tag.
		 */
		public RenderMode(int number)
        {
            super("", number);
        }

	}

	/**
	 * Raw values as given to setDimensions. scaledDimensions holds the same slots after per-axis
	 * scaling.
	 */
	private double[] dimensions = new double[Dims.getCount()];
	private double[] scaledDimensions = new double[Dims.getCount()];
	
	private Array colors;
	private NullMask colorNullMask;
	private Color faceColor;
	private boolean mirrored, parentLeftHanded, hasColors;

	private BevelMode bevelMode = BevelMode.ALL;
	private RenderMode renderMode;
	private UnstructuredField field;

	private ArrayPointFloat3 vertices;
	private ArrayPointFloat3 normals;
	private ArrayInt polygonStarts;
	private ArrayInt polygonIndices;
	private ArrayInt cornerIndices;
	private ArrayInt cornerStarts;
	private ArrayInt edgeIndices;
	private ArrayInt fakeEdgeIndices;
	private ArrayInt outlineIndices;
	private VectorArrayInt quadIndices = new VectorArrayInt();

	private boolean bevelSmooth;

	private AxisOrderEnum axisOrder;
	private Matrix4x4 axisMatrix;
	private Matrix4x4 transformMatrix;
	/**
	 * These stay 0 until setScaleMatrix is called, and then every scaled dimension is 0.
	 */
	private double xScale, yScale, zScale;

/**
*  Constructor for BeveledShapes()
*/
	public BeveledShapes()
	{
		super();

		field = null;

		axisOrder = AxisOrderEnum.XYZ;

// determine if this is a right handed or left handed object (If there are
// negative scale values, it will likely be a left handed object, so special
// handling will be done with the arrays in this case).

		mirrored = false;
		parentLeftHanded = false;
		hasColors = false;

		faceColor = new Color(0.0f, 0.0f, 0.0f);
		colors = null;
		colorNullMask = null;

		for (int i = 0; i < Dims.getCount(); i++)
		{
			dimensions[i] = 0;
			scaledDimensions[i] = 0 ;
		}

		axisMatrix = Matrix4x4.createIdentity();
		transformMatrix = new Matrix4x4(axisMatrix);

		// Default is faces, edges and corners, value 1 | 2 | 4 = 7.
		renderMode = new RenderMode(RenderMode.FACES.getValue()|RenderMode.EDGES.getValue()|RenderMode.CORNERS.getValue());


	}

/**
*  Indicates whether the parent node is left handed.  When it is, the shaded
*  colors will be reversed.
* <p>
*
* @param mode    Boolean that indicates whether the parent node is left handed
*
*/
	public void setParentLeftHanded(boolean mode)
	{
		parentLeftHanded = mode;
	}

/**
* @param newScaleMatrix	Matrix used to set the duplication of scaling.
*/
	public void setScaleMatrix(Matrix4x4 newScaleMatrix)
	//
// Set the duplication of scaling to duplicate in the shape.
//
// param<newScaleMatrix>	Matrix used to set the duplication of scaling.
//
	{
		xScale = newScaleMatrix.getXScale();
		yScale = newScaleMatrix.getYScale();
		zScale = newScaleMatrix.getZScale();
		scaleDimensions();
	}
	
	
	/**
	 * Geometry is built again only after an edit, or a tesselation, render mode or face orientation
	 * change, set geometryDirty; other calls reuse the stored arrays and only rebuild the field and
	 * its cell sets from them.
	 */
	public IField getField() { 
		if (geometryDirty)
		{
			// - set internal flag indicating whether this is a mirrored case meaning that
			// the node needs to be turned inside out because it's a left handed
			// coordinate system.  Any differences in the algorithm based on
			// this variable should be handled by swapping logic because
			// the polyhedron's are always defined with right handed orientation
			// and when mirrored is true, we need to reverse that for drawing
			// the shapes.

			int lastDefinedVertID = 0;

			// A negative determinant means the transform flips handedness, so point order and
			// normals are reversed in the build methods.
			mirrored = (transformMatrix.determinant() < 0);

			geometryDirty = false;
			polygonIndices = null;
			polygonStarts = null;
			edgeIndices = null;
			fakeEdgeIndices = null;
			cornerIndices = null;
			cornerStarts = null;
			outlineIndices = null;
			vertices = new ArrayPointFloat3(new Dimensions(0)); 
			normals  = new ArrayPointFloat3(new Dimensions(0)); 
			quadIndices.clear();

		// Faces
			if ((renderMode.getValue() & RenderMode.FACES.getValue()) > 0)
			{
				ArrayPointFloat3 thisVertices = new ArrayPointFloat3();
				ArrayPointFloat3 thisNormals  = new ArrayPointFloat3();
	
				// Faces are built first with offset 0, so polygon index values equal vertex
				// positions in vertices and normals. addShadedColorData relies on this.
				buildFaces(thisVertices, thisNormals, lastDefinedVertID);
				appendPoints(vertices, thisVertices);	
				appendPoints(normals, thisNormals);	
				// Each mode appends to the shared vertex and normal arrays, so the next mode's
				// indices start after everything already added. For example, 24 face points make
				// the next block start at 24. Reordering these blocks changes every later index.
				lastDefinedVertID = vertices.getNumValues();	
	
			}
		// Face Normals
			if ((renderMode.getValue() & RenderMode.FACE_NORMS.getValue()) > 0)
			{
				ArrayPointFloat3 thisVertices = new ArrayPointFloat3();
				ArrayPointFloat3 thisNormals  = new ArrayPointFloat3();
	
				// With lines true, the face builder writes its index pairs into edgeIndices, which
				// is why edgeIndices holds the face-normal segments.
				buildFaceGeometry(thisVertices, thisNormals, lastDefinedVertID,
								true);
				appendPoints(vertices, thisVertices);	
				appendPoints(normals, thisNormals);	
				lastDefinedVertID = vertices.getNumValues();	
	
			}
		// Fake bevels.
			if ((renderMode.getValue() & RenderMode.FAKE_BEVELS.getValue()) > 0)
			{
				ArrayPointFloat3 thisVertices = new ArrayPointFloat3();
				ArrayPointFloat3 thisNormals  = new ArrayPointFloat3();
	
				// Fake bevels and real edges both append a quad index array per edge strip to
				// quadIndices.
				buildEdgeGeometry(thisVertices, thisNormals, lastDefinedVertID,
								false, true);
				appendPoints(vertices, thisVertices);	
				appendPoints(normals, thisNormals);	
				lastDefinedVertID = vertices.getNumValues();	
	
			}
		// Edges
			if ((renderMode.getValue() & RenderMode.EDGES.getValue()) > 0)
			{
				ArrayPointFloat3 thisVertices = new ArrayPointFloat3();
				ArrayPointFloat3 thisNormals  = new ArrayPointFloat3();
	
				buildEdgeGeometry(thisVertices, thisNormals, lastDefinedVertID, false,
								false);
				appendPoints(vertices, thisVertices);	
				appendPoints(normals, thisNormals);	
				lastDefinedVertID = vertices.getNumValues();	
	
			}
		// Edge Normals
			if ((renderMode.getValue() & RenderMode.EDGE_NORMS.getValue()) > 0)
			{
				ArrayPointFloat3 thisVertices = new ArrayPointFloat3();
				ArrayPointFloat3 thisNormals  = new ArrayPointFloat3();
	
				// With lines true, the edge builder writes into fakeEdgeIndices, so that array
				// holds the edge-normal segments.
				buildEdgeGeometry(thisVertices, thisNormals, lastDefinedVertID, true,
								false);
				appendPoints(vertices, thisVertices);	
				appendPoints(normals, thisNormals);	
				lastDefinedVertID = vertices.getNumValues();	
	
			}
		// Corners
			if ((renderMode.getValue() & RenderMode.CORNERS.getValue()) > 0)
			{
				ArrayPointFloat3 thisVertices = new ArrayPointFloat3();
				ArrayPointFloat3 thisNormals  = new ArrayPointFloat3();
	
				buildCornerGeometry(thisVertices, thisNormals, lastDefinedVertID,
								false);
				appendPoints(vertices, thisVertices);	
				appendPoints(normals, thisNormals);	
				lastDefinedVertID = vertices.getNumValues();	
	
			}
		// Skeleton
			if ((renderMode.getValue() & RenderMode.SKELETON.getValue()) > 0)
			{
				ArrayPointFloat3 thisVertices = new ArrayPointFloat3();
				ArrayPointFloat3 thisNormals  = new ArrayPointFloat3();
	
				buildOutlineGeometry(thisVertices, thisNormals, lastDefinedVertID, true);
				appendPoints(vertices, thisVertices);	
				appendPoints(normals, thisNormals);	
				lastDefinedVertID = vertices.getNumValues();	
	
			}
		// Border
			if ((renderMode.getValue() & RenderMode.BORDER_LINES.getValue()) > 0)
			{
				ArrayPointFloat3 thisVertices = new ArrayPointFloat3();
				ArrayPointFloat3 thisNormals  = new ArrayPointFloat3();
	
				buildOutlineGeometry(thisVertices, thisNormals, lastDefinedVertID,
								false);
				appendPoints(vertices, thisVertices);	
				appendPoints(normals, thisNormals);	
				lastDefinedVertID = vertices.getNumValues();	
	
			}
		} 

		UnstructuredField field = new UnstructuredField(vertices);

		if (polygonIndices != null && polygonIndices.getNumValues() > 0)
		{
		// polygonsets.
			NonconvexPolygonCellSet faces = new NonconvexPolygonCellSet(polygonIndices,
																polygonStarts);
			field.addCellSet(faces);
			// polygonStarts has one more entry than there are polygons, so the polygon count is
			// its length minus one.
			if((renderMode.getValue() & RenderMode.FAKE_BEVELS.getValue()) > 0)
				addShadedColorData(faces, polygonStarts, polygonStarts.getNumValues()-1);
			else
				addColorData(faces, polygonStarts.getNumValues()-1);
		}
		
		if (edgeIndices != null && edgeIndices!= null && edgeIndices.getNumValues() > 0)
			field.addCellSet(new LineCellSet(edgeIndices));


		// Every non-empty strip array in quadIndices becomes its own quad mesh cell set, in the
		// order the strips were built.
		for (int i = 0; i < quadIndices.size(); i ++)
		{
			if (quadIndices.getArray(i).getNumValues() > 0)
			{

		// quadmeshsets.
				QuadrilateralMeshCellSet edges = new QuadrilateralMeshCellSet(quadIndices.getArray(i));
				field.addCellSet(edges);
				// In fake-bevel mode each entry of the strip's index array gets one color, shaded
				// by the normal of the vertex it names.
				if((renderMode.getValue() & RenderMode.FAKE_BEVELS.getValue()) > 0)
					addShadedColorData(edges, quadIndices.getArray(i), quadIndices.getArray(i).getNumValues());
				else
					addColorData(edges, quadIndices.getArray(i).getNumValues());
			}
		}

		if (fakeEdgeIndices != null && fakeEdgeIndices.getNumValues() > 0)
			field.addCellSet(new LineCellSet(fakeEdgeIndices));
		if (cornerIndices != null && cornerIndices.getNumValues() > 0)
		{
		// trianglestripsets.
			TriangleStripCellSet corners = new TriangleStripCellSet(cornerIndices,
													cornerStarts);
			field.addCellSet(corners);
			// Corners get one plain color per triangle strip: cornerStarts length minus one.
			addColorData(corners, cornerStarts.getNumValues()-1);
		}
		if(outlineIndices != null && outlineIndices.getNumValues() > 0)
			field.addCellSet(new LineCellSet(outlineIndices));

		// One normal per vertex across all modes. Line geometry carries zero normals.
		DataArrayBase normalData = new DataArray(normals);
		normalData.setTag(DataTagEnum.NORMAL);
		field.addNodeData(normalData);

        return field;

    }

	private void buildMatrix(double[] matrix, double[] col1, double[] col2,
							 double[] col3, double[] col4)
	//
// Set the transformation matrix when the AxisOrder is redefined as needed.
//
// param<matrix>	[OUT] Transformation matrix
// param<col1>  	[IN]  Information used to set column one of the
//       				matrix.
// param<col2>  	[IN]  Information used to set column two of the
//       				matrix.
// param<col3>  	[IN]  Information used to set column three of the
//       				matrix.
// param<col4>  	[IN]  Information used to set column four of the matrix.
	{
		// Lays the four vectors out as columns of a row-major array: matrix[4*r + c] is entry r of
		// the c-th argument. For ZXY, the first row becomes 0 1 0 0.
		matrix[0] = col1[0];
		matrix[1] = col2[0];
		matrix[2] = col3[0];
		matrix[3] = col4[0];
		matrix[4] = col1[1];
		matrix[5] = col2[1];
		matrix[6] = col3[1];
		matrix[7] = col4[1];
		matrix[8] = col1[2];
		matrix[9] = col2[2];
		matrix[10] = col3[2];
		matrix[11] = col4[2];
		matrix[12] = col1[3];
		matrix[13] = col2[3];
		matrix[14] = col3[3];
		matrix[15] = col4[3];
	}


/**
*  Sets the axis order to be used in setting the dimensions and transforming
*  the 3D coordinates.
*  <br><br>
*
* @param order	AxisOrder enum specifying the axis order.
*/
	public void SetAxisOrder(AxisOrderEnum order)
	//
// Set the AxisOrder when it changes.
//
// param<order> AxisOrder enum specifying the axis order.
//
	{
		// Unit axis vectors. The order they are passed to buildMatrix permutes the axes.
		double col1[] = new double[] { 1, 0, 0, 0};
		double col2[] = new double[] { 0, 1, 0, 0};
		double col3[] = new double[] { 0, 0, 1, 0};
		double col4[] = new double[] { 0, 0, 0, 1};

		double tmpMatrix[] = new double[16];

		int orderVal = order.getValue();

		if (orderVal == AxisOrderEnum.XYZ.getValue())
			buildMatrix(tmpMatrix, col1, col2, col3, col4);

		else if (orderVal == AxisOrderEnum.ZXY.getValue())
			buildMatrix(tmpMatrix, col3, col1, col2, col4);

		else if (orderVal == AxisOrderEnum.YZX.getValue())
			buildMatrix(tmpMatrix, col2, col3, col1, col4);

		else if (orderVal == AxisOrderEnum.YXZ.getValue())
			buildMatrix(tmpMatrix, col2, col1, col3, col4);

		else if (orderVal == AxisOrderEnum.ZYX.getValue())
			buildMatrix(tmpMatrix, col3, col2, col1, col4);

		else if (orderVal == AxisOrderEnum.XZY.getValue())
			buildMatrix(tmpMatrix, col1, col3, col2, col4);

		axisMatrix = new Matrix4x4(tmpMatrix);
		axisOrder = order;
		// transformMatrix is rebuilt from the axis matrix alone, and scaled dimensions are
		// recomputed for the new order.
		transformMatrix = new Matrix4x4(axisMatrix);
		scaleDimensions();
	}


	public	void	setRenderMode(RenderMode tracker, RenderMode mode)
	//
//	Turn on render mode tracker, turn off render mode mode.
//
// param<tracker>	[IN] Render mode to turn on.
// param<mode>		[IN] Render mode to turn off.
//
	{
		// The tracker bits are set before the mode bits are cleared, so a bit present in both ends
		// up off.
		renderMode = new RenderMode(renderMode.getValue() | tracker.getValue());
		renderMode = new RenderMode(renderMode.getValue() & ~mode.getValue());
		geometryDirty = true;
	}
	public	void	setRenderMode(RenderMode tracker, boolean	value)
	//
//	Turn render mode tracker on or off.
//
// param<tracker>	[IN] Render mode to change.
// param<value>		[IN] Boolean that indicates whether to turn on.  If false, indicates to turn off.
//
	{
		// Only the bits in tracker change; all other modes keep their state.
		if(value)
			renderMode = new RenderMode(renderMode.getValue() | tracker.getValue());
		else
			renderMode = new RenderMode(renderMode.getValue() & ~tracker.getValue());
		geometryDirty = true;
	}

/**
*  Stores the dimensional values and scales them according to the axis order
*  and the scale matrix.
*  <br><br>
*
* @param dim1         	Note: Enum XYZ describes that dimension 1 goes
*                      	with x, dim 2 with y, and dim 3 with z;  the
*                      	others are analogous to XYZ.         For the
*                      	deltas, the value is applied to the
*                      	negative(-) number of that dimension axis value.
* @param dim2         	dim2         dim 2 value in 3D
* @param dim3         	dim3         dim 3 value in 3D
* @param dim4         	dim4 value   dim 4 value in 3D
* @param negDim1Delta 	negDim1Delta z delta this value from the first top
*                      	point
* @param negDim2Delta 	negDim2Delta x delta this value from the top
*                      	point
* @param negDim3Delta 	negDim3Delta z delta this value from the second
*                      	bottom point
* @param negDim4Delta 	negDim4Delta x delta this value from the bottom
*                      	point
*/

	public void setDimensions(double dim1, double dim2, double dim3, double dim4,
							 double negDim1Delta,
						  double negDim2Delta, double negDim3Delta,
						  double negDim4Delta)
	//
// Set dimensions for the current shape.
//
// param<dim1>          - Note: Enum XYZ describes that dimension 1 goes
//                        with x, dim 2 with y, and dim 3 with z; the
//                        others are analogous to XYZ.  For the deltas,
//                        the value is applied to the negative(-) number
//                        of that dimension axis value.
//
// param<dim2>          - dim 2 value in 3D
// param<dim3>          - dim 3 value in 3D
// param<dim4>	        - dim 4 value in 3D
// param<negDim1Delta>  - z delta this value from the first top point
// param<negDim2Delta>  - x delta this value from the top point
// param<negDim3Delta>  - z delta this value from the second bottom point
// param<negDim4Delta>  - x delta this value from the bottom point
//
	{
		// Values are stored unscaled; scaleDimensions must run after any change to them, the scale
		// or the axis order.
		dimensions[Dims.getFirst()] = dim1;
		dimensions[Dims.getSecond()] = dim2;
		dimensions[Dims.getThird()] = dim3;
		dimensions[Dims.getFourth()] = dim4;
		dimensions[Dims.getFifth()] = negDim1Delta;
		dimensions[Dims.getSixth()] = negDim2Delta;
		dimensions[Dims.getSeventh()] = negDim3Delta;
		dimensions[Dims.getEighth()] = negDim4Delta;
		scaleDimensions();
	}

	private void scaleDimensions()
	{
		// Maps the matrix scale factors onto the shape's x, y and z according to the axis order.
		// For ZXY the x scale applies to z.
		double xs=1, ys=1, zs=1; // scale factors
		int orderVal = axisOrder.getValue();

		if (orderVal == AxisOrderEnum.XYZ.getValue())
		{
			xs = xScale;
			ys = yScale;
			zs = zScale;
		}
		else if (orderVal == AxisOrderEnum.ZXY.getValue())
		{
			zs = xScale;
			xs = yScale;
			ys = zScale;
		}
		else if (orderVal == AxisOrderEnum.YZX.getValue())
		{
			ys = xScale;
			zs = yScale;
			xs = zScale;
		}
		else if (orderVal == AxisOrderEnum.YXZ.getValue())
		{
			ys = xScale;
			xs = yScale;
			zs = zScale;
		}
		else if (orderVal == AxisOrderEnum.ZYX.getValue())
		{
			zs = xScale;
			ys = yScale;
			xs = zScale;
		}
		else if (orderVal == AxisOrderEnum.XZY.getValue())
		{
			xs = xScale;
			zs = yScale;
			ys = zScale;
		}

		// First, fifth and seventh slots are x extents; second and third are y positions; fourth,
		// sixth and eighth are z extents.
		scaledDimensions[Dims.getFirst()]   = xs*dimensions[Dims.getFirst()];
		scaledDimensions[Dims.getThird()]   = ys*dimensions[Dims.getThird()];
		scaledDimensions[Dims.getSecond()]  = ys*dimensions[Dims.getSecond()];
		scaledDimensions[Dims.getFourth()]  = zs*dimensions[Dims.getFourth()];
		scaledDimensions[Dims.getFifth()]   = xs*dimensions[Dims.getFifth()];
		scaledDimensions[Dims.getSixth()]   = zs*dimensions[Dims.getSixth()];
		scaledDimensions[Dims.getSeventh()] = xs*dimensions[Dims.getSeventh()];
		scaledDimensions[Dims.getEighth()]  = zs*dimensions[Dims.getEighth()];

	// make delta's zero if they are very small values.
		if (Math.abs(scaledDimensions[Dims.getFifth()]) < 1E-5)
			scaledDimensions[Dims.getFifth()] = 0;
		if (Math.abs(scaledDimensions[Dims.getSixth()]) < 1E-5)
			scaledDimensions[Dims.getSixth()] = 0;
		if (Math.abs(scaledDimensions[Dims.getSeventh()]) < 1E-5)
			scaledDimensions[Dims.getSeventh()] = 0;
		if (Math.abs(scaledDimensions[Dims.getEighth()]) < 1E-5)
			scaledDimensions[Dims.getEighth()] = 0;
	}


/**
*  Sets the colors used to color the shape.
* <p>
*
* @param newColors    An Array of colors for the node.
* @param nullMask     A NullMask specifying which members are undefined.
*/
	public void setColor(Array newColors, NullMask nullMask)
	//
// Sets the colors to be used when coloring the cells.
//
// param<newColors>           An array of colors for the node.
// param<nullMask>            A NullMask specifying which members are undefined
//
	{
		// A null array only turns coloring off. The previously stored colors and mask are kept.
		if (newColors == null)
		{
			hasColors = false;
			return;
		}
		hasColors = true;

		// Colors and mask are cloned, so later changes by the caller do not affect this shape.
		colors = ArrayUtil.clone(newColors);

		if (nullMask == null)
			colorNullMask = null;
		else
			colorNullMask = (NullMask)nullMask.clone();
		
	}


/**
*  Set the bevelMode.
*
*
* @param 	tracker	BevelMode enum which may contain or'ed values of NONE,
*                   	TOP, BOTTOM, SIDE, and/or ALL.
* @param value    	Boolean which specifies whether to turn on the mode or turn
*                   	it off.
*/

	public	void	setBevelMode(BevelMode tracker, boolean	value)
	//
// Sets the bevel mode as the context changes.
//
// param<tracker>	BevelMode enum which may contain or'ed values of NONE,
//						TOP, BOTTOM, SIDE, and/or ALL.
// param<value>		Boolean which specifies whether to turn on the mode or turn
//						it off.
//
	{
		// Same on/off bit handling as setRenderMode.
		if(value)
			bevelMode = new BevelMode(bevelMode.getValue() | tracker.getValue());
		else
			bevelMode = new BevelMode(bevelMode.getValue() & ~tracker.getValue());
	}


/**
*  Set whether smooth bevels are used in the shape. Used for frusta, cylinders,
*  truncated prism, truncated boxes, and rectangles.
*
*
* @param 	new_bevelSmooth	Boolean that indicates whether to use smooth bevels.
*/
	public void setBevelSmooth(boolean new_bevelSmooth)
	//
// Set whether smooth bevels are used in the shape. Used for frusta, cylinders,
// truncated prism, truncated boxes, and rectangles.
//
// param<new_bevelSmooth>	Boolean that indicates whether to use smooth bevels.
	{
		bevelSmooth = new_bevelSmooth;
	}


/**
*  Generate the beveledPolyhedron points and polygonsets for building a frustum
*  or pyramid.
*
* @param inBevelScale inBevelScale used to adjust the size of the bevels
* @param addBottom    	addBottom boolean for whether to add a bottom
* @param addTop       	addTop boolean for whether to add a top
*/

	public void generateTruncatedPyramid(double inBevelScale,
										 boolean addBottom, boolean addTop)
	//
// Create the vertices for pyramids and frustums.
//
// param<inBevelScale>	[IN]  inBevelScale BevelScale used to adjust the size of
//							  the bevels
// param<addBottom>		[IN]  addBottom boolean for whether to add a bottom
// param<addTop>		[IN]  addTop boolean for whether to add a top
//
	{
		// Vertices 0, 1, 6, 7 form the top at y = third dimension; 2, 3, 4, 5 form the bottom at y
		// = second dimension. Top half-widths come from the seventh (x) and eighth (z) slots,
		// bottom half-widths from the fifth (x) and sixth (z). For example, center 0, top y 1,
		// bottom y -1, top half-widths 0.5 and bottom 1 gives corners at ±0.5 on top and ±1 below.
		double dim0, dim1, dim2, dim3, dim4, dim5, dim6, dim7;
		double BevelScale;
		boolean drawBevelSmooth = false;

	// Set the dimension values
		dim0 = scaledDimensions[Dims.getFirst()];
		dim1 = scaledDimensions[Dims.getFourth()];
		dim2 = scaledDimensions[Dims.getThird()];
		dim3 = scaledDimensions[Dims.getSecond()];
		dim4 = scaledDimensions[Dims.getFifth()];
		dim5 = scaledDimensions[Dims.getSeventh()];
		dim6 = scaledDimensions[Dims.getSixth()];
		dim7 = scaledDimensions[Dims.getEighth()];
		BevelScale = inBevelScale;
		// Smooth bevels need both the smooth flag and a positive scale; a zero scale gives sharp
		// edges.
		if (bevelSmooth && BevelScale > 0)
			drawBevelSmooth = true;

	// Turn off duplication checking while generating to avoid edges being
	// inserted that connect duplicate vertices with zero length.
		boolean allowDups = isAllowDuplicateVerts();
		setAllowDuplicateVerts(false);
		setVertexOffset(numVertices());

	// create vertices for a truncated pyramid
		addVertex(dim0+dim5, dim2, dim1+dim7);
		addVertex(dim0-dim5, dim2, dim1+dim7);
		addVertex(dim0-dim4, dim3, dim1+dim6);
		addVertex(dim0+dim4, dim3, dim1+dim6);
		addVertex(dim0+dim4, dim3, dim1-dim6);
		addVertex(dim0-dim4, dim3, dim1-dim6);
		addVertex(dim0+dim5, dim2, dim1-dim7);
		addVertex(dim0-dim5, dim2, dim1-dim7);

	// create the outline edges.  The bold edges are pyramid, the
	// non-bold edges are frustum
		double bevelDim2 = BevelScale * dim5;
		double bevelDim3 = BevelScale * dim7;
		double bevelDim4 = BevelScale * dim4;
		double bevelDim6 = BevelScale * dim6;
		// Half the height, kept positive so the cap below also works for inverted shapes whose top
		// lies below the bottom.
		double negDim1 = 0.5 * (dim2 - dim3);
		if (negDim1 < 0)	// make sure positive value for next logic
			negDim1 = -negDim1;

		// make sure that the bevels don't intersect
		double bevelDim5 = (BevelScale) * negDim1;
		if (bevelDim2 > bevelDim5)
			bevelDim2 = bevelDim5;
		if (bevelDim3 > bevelDim5)
			bevelDim3 = bevelDim5;
		if (bevelDim4 > bevelDim5)
			bevelDim4 = bevelDim5;
		if (bevelDim6 > bevelDim5)
			bevelDim6 = bevelDim5;

	// define top of the truncated pyramid
		boolean bevelsmooth = addTop;
		if(drawBevelSmooth == false)
			bevelsmooth = false;
		// Cap edges get a width only when the cap exists and its bevel bit is set; otherwise they
		// are defined with width 0.
		boolean beveled = addTop &&
							(bevelMode.getValue() & BevelMode.TOP.getValue()) > 0;
		defineEdge(0, 1,  (float)(beveled?bevelDim3:0), 	bevelsmooth);
		defineEdge(7, 6,  (float)(beveled?bevelDim3:0), 	bevelsmooth);
		defineEdge(6, 0,  (float)(beveled?bevelDim2:0), 	bevelsmooth);
		defineEdge(1, 7,  (float)(beveled?bevelDim2:0), 	bevelsmooth);

	// define the bottom of the truncated pyrmaid
		bevelsmooth = addBottom;
		if(drawBevelSmooth == false)
			bevelsmooth = false;
		beveled = addBottom && (bevelMode.getValue() & BevelMode.BOTTOM.getValue()) > 0;
		defineEdge(2, 3,  (float)(beveled?bevelDim6:0), bevelsmooth);
		defineEdge(4, 5,  (float)(beveled?bevelDim6:0), bevelsmooth);
		defineEdge(3, 4,  (float)(beveled?bevelDim4:0), bevelsmooth);
		defineEdge(5, 2,  (float)(beveled?bevelDim4:0), bevelsmooth);

	// Define the side edges (always beveled) of the truncated pyrmaid, smooth as
	// long as bevelSmooth is on and bevelScale is greater than zero.
		defineEdge(0, 3, (float)bevelDim2, (float)bevelDim4, (float)bevelDim3, (float)bevelDim6, drawBevelSmooth, true);
		defineEdge(7, 5, (float)bevelDim2, (float)bevelDim4, (float)bevelDim3, (float)bevelDim6, drawBevelSmooth, true);
		defineEdge(1, 2, (float)bevelDim3, (float)bevelDim6, (float)bevelDim2, (float)bevelDim4, drawBevelSmooth, true);
		defineEdge(6, 4, (float)bevelDim3, (float)bevelDim6, (float)bevelDim2, (float)bevelDim4, drawBevelSmooth, true);

	// create the polygonsets for the truncated pyramid
		String faces[] = { "0 1 2 3", "0 3 4 6", "5 7 6 4", "1 7 5 2", "0 1 7 6", "2 3 4 5"};

		// Face 4 is the top and face 5 the bottom; each is skipped when its cap is not requested.
		for (int i = 0; i < 6; i++)
			if(!((i==5 && addBottom==false) || (i==4 && addTop==false)))
				defineFace(faces[i]);

		// The reference face must be set before orientation is calculated.
		setReferenceFace("0 1 2 3");
		calcFaceOrientation();
		setAllowDuplicateVerts(allowDups);
	}


/**
*  Generate the beveledPolyhedron points and polygonsets for building a cylinder
*  with 10 sides.  To specify the number of sides, use
*  the generateCylinder method with the parameter sides.
*
* @param inBevelScale inBevelScale used to adjust the size of the bevels
* @param addBottom    	addBottom boolean for whether to add a bottom
* @param addTop       	addTop boolean for whether to add a top
*/
	public void generateCylinder(double inBevelScale, boolean addBottom,
								 boolean addTop)
	//
// Create the vertices for a cylinder.
//
// param<inBevelScale>	[IN]  inBevelScale BevelScale used to adjust the size of
//							  the bevels
// param<addBottom>		[IN]  addBottom boolean for whether to add a bottom
// param<addTop>		[IN]  addTop boolean for whether to add a top
//
	{
		// Defaults to 10 sides.
		generateCylinder(inBevelScale, addBottom, addTop, 10);
	}


/**
*  Generate the beveledPolyhedron points and polygonsets for building a cylinder
*  with a parameterized number of sides.
*
* @param inBevelScale inBevelScale used to adjust the size of the bevels
* @param addBottom    	addBottom boolean for whether to add a bottom
* @param addTop       	addTop boolean for whether to add a top
* @param sides        	number of sides on the cylinder
*/
	public void generateCylinder(double inBevelScale,
										boolean addBottom, boolean addTop, int sides)
	//
// Create the vertices for a cylinder.
//
// param<inBevelScale>	[IN]	inBevelScale BevelScale used to adjust the size of
//						  		the bevels
// param<addBottom>		[IN]	addBottom boolean for whether to add a bottom
// param<addTop>		[IN]	addTop boolean for whether to add a top
// param<sides>			[IN]	number of sides on the cylinder
//
	{
		// Vertices 0..sides-1 form the top ring and sides..2*sides-1 the bottom ring. Each ring is
		// an ellipse whose x and z radii come from the seventh/eighth slots on top and the
		// fifth/sixth below.
		double dim0, dim1, dim2, dim3, dim4, dim5, dim6, dim7;

		double BevelScale;

	// Set the dimension values
		dim0 = scaledDimensions[Dims.getFirst()];
		dim1 = scaledDimensions[Dims.getFourth()];
		dim2 = scaledDimensions[Dims.getThird()];
		dim3 = scaledDimensions[Dims.getSecond()];
		dim4 = scaledDimensions[Dims.getFifth()];
		dim5 = scaledDimensions[Dims.getSeventh()];
		dim6 = scaledDimensions[Dims.getSixth()];
		dim7 = scaledDimensions[Dims.getEighth()];
		BevelScale = inBevelScale;
		int numSides = sides;

	// Turn off duplication checking while generating to avoid edges being
	// inserted that connect duplicate vertices with zero length.
		boolean allowDups = isAllowDuplicateVerts();
		setAllowDuplicateVerts(false);

	// plot each side of the cylinder counter clockwise from zero, PI/4, PI/2,
	// toward 2PI
	// vertices on the top
		int kl;
		// Angle 2*PI*k/sides. With 4 sides the points sit at 0, 90, 180 and 270 degrees.
		for(kl=0; kl<numSides; kl++)
			addVertex(Math.cos(2*Math.PI*kl/numSides)*dim5 + dim0, dim2,
					Math.sin(2*Math.PI*kl /numSides)*dim7 + dim1);

	// vertices on the bottom
		for(kl=0; kl<numSides; kl++)
			addVertex(Math.cos(2*Math.PI*kl/numSides)*dim4 + dim0, dim3,
					Math.sin(2*Math.PI*kl/numSides)*dim6 + dim1);
		boolean beveled = false;

		// The cap bevel uses the smaller of the two radii times the scale, and is 0 when that cap
		// is not added.
		double bevelDim2 = addTop ? (BevelScale*(dim5 > dim7 ? dim7 : dim5)):0;
		double bevelDim3 = addBottom ? (BevelScale*(dim4 > dim6 ? dim6 : dim4)):0;

		beveled = ((bevelDim2 > 0) && bevelSmooth) ;
		boolean addBevel1 = beveled;
		beveled = ((bevelDim3 > 0) && bevelSmooth) ;
		boolean addBevel2 = beveled;

		double negDim1 = 0.5 * (dim2 - dim3);
		if (negDim1 < 0)	// make sure positive value for next logic
			negDim1 = -negDim1;

	// make sure that the bevels don't intersect
		double bevelDim4 = (BevelScale) * negDim1;
		if (bevelDim2 > bevelDim4)
			bevelDim2 = bevelDim4;
		if (bevelDim3 > bevelDim4)
			bevelDim3 = bevelDim4;

	// create the outline edges of the polygons without bevels.  Bevel skeleton
	// edges is created below for each face, because bevels are drawn on edges
	// for cylinders.
		for(int i=0; i<numSides; i++)
		{
			// create the edges for no bevel connecting top with bottom
			defineEdge(i, i+numSides, (float)0, true, false);
			// create the top bevel edges
			defineEdge(i, (i+1)%numSides, (float)bevelDim2, addBevel1, true);
			// create the bottom bevel edges
			defineEdge(i+numSides, (i+1)%numSides+numSides, (float)bevelDim3, addBevel2, true);
		}

	// create the polygonsets for the cylinder
		int sideIDs[] = new int[numSides];
		int bottomIDs[] = new int[numSides];
		int sideID[] = new int[4];

		for (int i = 0; i < numSides; i++)
		{
			// The top cap lists its ring in reverse while the bottom lists it in order, so the two
			// caps wind opposite ways.
			sideIDs[i] = numSides - 1 - i;
			bottomIDs[i] = numSides + i;
		}

		for(int kp=0; kp<numSides; kp++)
		{
			// Side quad joining top k, top k+1, bottom k+1, bottom k. The modulo closes the ring:
			// with 10 sides the last quad is 9, 0, 10, 19.
			sideID[0] = kp;
			sideID[1] = (kp+1)%numSides;
			sideID[2] = (kp+1)%numSides+numSides;
			sideID[3] = kp + numSides;
			defineFace(sideID);
		}

		if(addTop)
			defineFace(sideIDs);

		if(addBottom)
			defineFace(bottomIDs);

		setAllowDuplicateVerts(allowDups);
	}


/**
*  Generate the beveledPolyhedron points and polygonsets for building a
*  rectangle.
*  <br><br>
*
*
* @param faceColor    	Color used for the shape faces
* @param inBevelScale 	BevelScale used to adjust the size of the bevels
* @param addTop       	addTop boolean for whether to add a top
* @param addBottom    	addBottom boolean for whether to add a bottom
*/
	public void generateRectangle(Color faceColor, double inBevelScale,
								  boolean addBottom, boolean addTop)
	//
// Create the vertices for a rectangle.  This shape does not get indexedsets
// because there is only a single polygon.
//
// param<faceColor>		[IN]  Color used for the shape faces
// param<inBevelScale>	[IN]  inBevelScale BevelScale used to adjust the size of
//				   			  the bevels
// param<addBottom>		[IN]  addBottom boolean for whether to add a bottom
// param<addTop>		[IN]  addTop boolean for whether to add a top
//
	{
		// Flat four-point shape at z = fourth dimension; only six of the eight slots are read.
		double dim0, dim1, dim2, dim3, dim4, dim5;    //  for 6 dim case

		double BevelScale;

	// Set the dimension values
		dim0 = scaledDimensions[Dims.getFirst()]; 
		dim1 = scaledDimensions[Dims.getFourth()];  
		dim2 = scaledDimensions[Dims.getThird()];
		dim3 = scaledDimensions[Dims.getSecond()];
		dim4 = scaledDimensions[Dims.getFifth()];
		dim5 = scaledDimensions[Dims.getSeventh()];

		BevelScale = inBevelScale;

	// Turn off duplication checking while generating to avoid edges being
	// inserted that connect duplicate vertices with zero length.
		boolean allowDups = isAllowDuplicateVerts();
		setAllowDuplicateVerts(false);

		// If the top lies below the bottom, the x order is mirrored so the four points keep the
		// same winding.
		double negDim1 = 0.5 * (dim2 - dim3);

	// create vertices for the rectangle in different order if it is inverted.
		if (negDim1 < 0)
		{
			negDim1 = -negDim1;
			addVertex(dim0-dim5, dim2, dim1);
			addVertex(dim0+dim5, dim2, dim1);
			addVertex(dim0+dim4, dim3, dim1);
			addVertex(dim0-dim4, dim3, dim1);
		}
		else
		{
			addVertex(dim0+dim5, dim2, dim1);
			addVertex(dim0-dim5, dim2, dim1);
			addVertex(dim0-dim4, dim3, dim1);
			addVertex(dim0+dim4, dim3, dim1);

		}

	// create the outline edges (the top and bottom edges are always beveled)
	// If negDim1 is negative this is the top edge of the rectangle, so make sure
	// the top edge is always beveled when there is a bevel and a top.
		double bevelDim1 = negDim1 * (BevelScale),
			   bevelDim2 = (BevelScale) * dim5,
			   bevelDim4 = (BevelScale) * dim4;

	// make sure that the bevels don't intersect
		if (bevelDim2 > bevelDim1)
			bevelDim2 = bevelDim1;

		if (bevelDim4 > bevelDim1)
			bevelDim4 = bevelDim1;

		defineEdge(0, 1,  (float)(addTop ? bevelDim2:0), true);
		defineEdge(2, 3,  (float)(addBottom ? bevelDim4:0), true);
		// Side edges have no width of their own; they take the top and bottom bevel widths at
		// their ends.
		defineEdge(1, 2, (float)0, 0, (float)bevelDim2, (float)bevelDim4, true, true);
		defineEdge(3, 0, (float)0, 0, (float)bevelDim4, (float)bevelDim2, true, true);

	// create the polygonset for the rectangle
		defineFace("0 1 2 3");

		setAllowDuplicateVerts(allowDups);

		// Stored for fake-bevel shading in addShadedColorData.
		this.faceColor = faceColor;
	}



	/**
	 * Splits on commas; missing coordinates stay 0, so "1,2" gives (1, 2, 0).
	 */
	private PointFloat3 parsePoint3(String buf)
	{
		float x = 0.0f, y = 0.0f, z = 0.0f;
		StringTokenizer tokens = new StringTokenizer(buf, ",");
		if(tokens.hasMoreTokens())
			x = Float.valueOf(tokens.nextToken()).floatValue();
		if(tokens.hasMoreTokens())
			y = Float.valueOf(tokens.nextToken()).floatValue();
		if(tokens.hasMoreTokens())
			z = Float.valueOf(tokens.nextToken()).floatValue();
		return new PointFloat3(x, y, z);
	}

	private PointFloat2 parsePoint2(String buf)
	{
		float x = 0.0f, y = 0.0f;
		StringTokenizer tokens = new StringTokenizer(buf, ",");
		if(tokens.hasMoreTokens())
			x = Float.valueOf(tokens.nextToken()).floatValue();
		if(tokens.hasMoreTokens())
			y = Float.valueOf(tokens.nextToken()).floatValue();
		return new PointFloat2(x, y);
	}

	/**
	 * Picks the parser by class-name suffix. Byte values must fit -128..127 or Byte.valueOf
	 * throws.
	 */
	private void appendParsed(String buf, Array array) throws ClassNotFoundException
	{
		if(array.getClass().getName().endsWith("ArrayPointFloat3"))
		{
			PointFloat3 point = parsePoint3(buf);
			((ArrayPointFloat3)array).pushBack(point);
		} else
		if(array.getClass().getName().endsWith("ArrayPointFloat2"))
		{
			PointFloat2 point = parsePoint2(buf);
			((ArrayPointFloat2)array).pushBack(point);
		} else
		if(array.getClass().getName().endsWith("ArrayFloat"))
			((ArrayFloat)array).pushBack(Float.valueOf(buf).floatValue());
		else
		if(array.getClass().getName().endsWith("ArrayByte"))
			((ArrayByte)array).pushBack(Byte.valueOf(buf).byteValue());
		else
			throw new ClassNotFoundException(array.getClass().getName());
	}

	/**
	 * A token is a run of digits, '.', ',' and '-'; any other character ends it. So "1,2,3 4,5,6"
	 * yields two points.
	 */
	private void parseAll(String str, Array array)
	{
		try
		{
			char currentString[] = new char[str.length()];
			int stringSize = 0;
			for(int i = 0; i < str.length(); i++)
			{
				char cur = str.charAt(i);
				// Signs and exponents other than '-' are not token characters.
				if(Character.isDigit(cur) || cur == '.' || cur == ',' || cur == '-')
					currentString[stringSize++] = cur;
				else
				{
					if(stringSize > 0)
						appendParsed(new String(currentString, 0, stringSize), array);
					stringSize = 0;
				}
			}

			if(stringSize > 0)
				appendParsed(new String(currentString, 0, stringSize), array);
		} catch(ClassNotFoundException ex)
		{
			System.out.println(ex.getException().getMessage());
		}
	}

/**
*  Add the vertices to the arrays of points.
* <p>
*
* @param inVertices   Vertices to be added, as a string of comma separated
*                     coordinates
*/
	public void addVertices(String inVertices)
	{
		// Parses into a temporary array, then adds each point through addVertex so the transform
		// applies.
		ArrayPointFloat3 tempPoints = new ArrayPointFloat3(new Dimensions(0));
		parseAll(inVertices, tempPoints);
		addVertices(tempPoints);
	}

    public void addVertices(ArrayPointFloat3 inVertices)
	//
// Add the vertices to the arrays of points.
//
	{
		for(int i = 0; i < inVertices.getNumValues(); i++)
		{
			addVertex(inVertices.getValue(i).getValue(0),
					  inVertices.getValue(i).getValue(1),
					  inVertices.getValue(i).getValue(2));
		}

	}

    public int addVertex(double x, double y, double z, boolean allowDup)
    //
// Adds a vertex to the existing vector of points after applying the
// 4x4 transform matrix.
//
// param<x>					- x-coordinate of the 3D point.
// param<y>					- y-coordinate of the 3D point.
// param<z>					- z-coordinate of the 3D point.
// param<allowDup>			- flag specifying whether to allow points comparing
//							  equal.
//
    {
    	// Points pass through transformMatrix in single precision before reaching the polyhedron.
    	// Stored vertices are therefore in axis-ordered, transformed space.
    	PointFloat3 srcPt = new PointFloat3((float)x, (float)y, (float)z); 
    	transformMatrix.transform(srcPt, srcPt);

		return super.addVertex(srcPt.getValue(0), srcPt.getValue(1),
							   srcPt.getValue(2), allowDup);
    }



/**
*  Define a face from the given vertex indices.
*  <br><br>
*
* @param indices       ArrayInt of the indices to use in defining the face.
* @param edges         The NullMask specifying which members are undefined.
* @param allowDup      Flag specifying whether to allow duplicate vertices.
*/
	public boolean DefineFace(ArrayInt	indices,
							  NullMask	edges,
							  boolean   allowDup)
	//
// Call beveledPolyhedron's defineFace function with the given array indices.
//
// param<indices>			ArrayInt of the indices to use in defining the face.
// param<edges>			The NullMask specifying which members are undefined.
// param<allowDup>			Flag specifying whether to allow duplicate vertices.
//
// returns					Boolean that indicates whether successful.
//
	{
		// Returns true when the polyhedron accepted the face with a non-negative result.
		int size = indices.getNumValues();
		int indexArray[] = new int[indices.getNumValues()];
		for (int i = 0; i < size; i++)
			indexArray[i] = indices.getValue(i);
		return super.defineFace( indexArray, allowDup ) >= 0;
	}


/**
*  Define edges from a string list of vertex pairs.
*  <br><br>
*
* @return Boolean Returns true if the edges were defined normally, false if
*         there is an error
* @param edges		string list of vertex pairs.
* @param inUseBevel String of value pairs that specify whether to use
*                  bevels for each of the edges specified.  If only one
*                  pair is given, it is used for all edges.
*/
	public boolean DefineEdges(String	edges,
							   String	inUseBevel)
	//
// param<edges>			string list of vertices.
// param<inUseBevel>	string list of booleans that used to specify edges
//							to use bevel.  This should have the same number of
//							elements as the number of edges specified by
//							vertexPairs, or a single element that is applied
//							to all edges.
//
// return				boolean for whether the components and values
//						were specified in the right order in the strings.
//
	{
		// Edges are parsed as index pairs and bevel flags as pairs. Indices are truncated from
		// float to int.
		ArrayPointFloat2  points = new ArrayPointFloat2(new Dimensions(0));
		ArrayPointFloat2  bevels = new ArrayPointFloat2(new Dimensions(0));

		parseAll(edges, points);
		parseAll(inUseBevel, bevels);

		boolean error = false;
		boolean useSingleValue = false;

		// A single bevel pair applies to every edge. Otherwise the counts must match, or nothing
		// is defined and false is returned.
		if (bevels.getNumValues() == 1)
			useSingleValue = true;

		// check for error
		if ( !(useSingleValue) && bevels.getNumValues() != points.getNumValues())
			error = true;

		// define the edges
		if (!error)
		{
			boolean bev1 = true;
			boolean bev2 = true;
			for(int i = 0; i < points.getNumValues(); i++)
			{
				// Any nonzero value means beveled. For example, "0,1 1,2" with "1,0" bevels only
				// the first end of both edges.
				if(i == 0 || !(useSingleValue))
				{
					bev1 = bevels.getValue(i).getValue(0) != 0;
					bev2 = bevels.getValue(i).getValue(1) != 0;
				}
				defineEdge((int)points.getValue(i).getValue(0),
						   (int)points.getValue(i).getValue(1), bev1, bev2);
			}

		}
		return !error;
	}


/**
*  Lathe shapes are not implemented; this method does nothing.
*  <br><br>
*
* @param profile       PointFloat2 profile for the shape.
* @param sweepAngle    Angle in which the shape will be closed.
* @param breakAngles   Angle at which any breaks occur in the shape.
* @param top          	top boolean for whether to cap shape.
* @param breakBevels   Beveled angles in the shape.
* @param creaseAngle   Angle at which smoothing should not occur.
* @param bevelAngle    Angle at which smoothing should occur.
*/

	public void CreateLatheShape(ArrayPointFloat2 profile,
							  double sweepAngle,
							  ArrayFloat  breakAngles,
							  boolean top,
							  ArrayByte   breakBevels, int creaseAngle,
							  PointFloat3 bevelAngle)
	{
		// Not implemented.
	}

/**
*  Lathe shapes are not implemented; this method does nothing.
*  <br><br>
*
* @param profile       string PointFloat2 profile for the shape.
* @param sweepAngle    Angle in which the shape will be closed.
* @param breakAngles   Angle at which any breaks occur in the shape.
* @param top          	top boolean for whether to cap shape.
* @param breakBevels   Beveled angles in the shape.
* @param creaseAngle   Angle at which smoothing should not occur.
*/
	public void CreateLatheShapeStr(String profile,
									double sweepAngle,
									String breakAngles,
									boolean top, String breakBevels,
									int creaseAngle)
	{
		// Not implemented.
	}

	/**
	 * Copies point by point onto the end of A.
	 */
	private static void appendPoints(ArrayPointFloat3 A, ArrayPointFloat3 B)
	{
		for(int i = 0; i < B.getNumValues(); i++)
			A.pushBack(B.getValue(i));
	}

	private void buildFaces(ArrayPointFloat3 points, ArrayPointFloat3 normals,
							int offset)
	{
		buildFaceGeometry(points, normals, offset, false);
	}

	/**
	 * With lines false, fills polygonIndices and the prefix sums in polygonStarts. With lines
	 * true, each face point becomes a short segment along its normal, stored in edgeIndices.
	 */
	private void buildFaceGeometry(ArrayPointFloat3 points, 
								   ArrayPointFloat3 normals, int offset,
								   boolean lines)
	{

		VecVecPoint3d allPolygonFaces = getAllPolygonFaces();

		int numSize = 0;

		if(lines == false)
		{
			// Prefix sums of face sizes, one more than the face count. Three quads give 0, 4, 8,
			// 12.
			polygonStarts = new ArrayInt(new Dimensions(allPolygonFaces.size()+1));
			polygonStarts.setValue(0, 0);
		}


		for(int i=0; i<allPolygonFaces.size(); i++)
		{
			numSize += allPolygonFaces.getAt(i).size();
			if(lines == false)
				polygonStarts.setValue(i+1, numSize);
		} 

		// Each point yields two line endpoints, so 24 face points become 48 points and 24
		// segments.
		if(lines)
			numSize *= 2;

		if(lines)
			edgeIndices = new ArrayInt(new Dimensions(numSize));
		else
			polygonIndices = new ArrayInt(new Dimensions(numSize)); 

		points.resetSize(numSize);
		normals.resetSize(numSize);
		int ll = 0;

		for(int kl=0; kl<allPolygonFaces.size(); kl++)
		{
			int plSize = allPolygonFaces.getAt(kl).size();
			for(int kp = 0; kp < plSize; kp++)
			{
				// Point order is reversed when exactly one of the transform and the parent flips
				// handedness; when both flip, they cancel.
				int mk = (mirrored ^ parentLeftHanded) ? plSize - kp - 1: kp;
				Point3d pt = allPolygonFaces.getAt(kl).getPoint(mk);

				Vector3d normal = pt.getNormal();

				PointFloat3 p1 = new PointFloat3((float)pt.getAt(0), (float)pt.getAt(1), (float)pt.getAt(2));
				PointFloat3 p2 = new PointFloat3((float)normal.getAt(0), (float)normal.getAt(1), (float)normal.getAt(2));

				// Only the transform's own flip negates normals; the parent's handedness affects
				// order alone.
				if(mirrored)
					p2.multiply(-1);

				// Segment is the point plus 0.2 times the unit normal, with zero normals for both
				// ends.
				if(lines)
				{
					p2.normalize();
					p2.multiply(.2f);
					PointFloat3 p3 = new PointFloat3(p2.getValue(0)+p1.getValue(0),
											   p2.getValue(1)+p1.getValue(1),
											   p2.getValue(2)+p1.getValue(2));
					edgeIndices.setValue(ll, ll+offset);
					points.setValue(ll, p1);
					normals.setValue(ll++, new PointFloat3(0,0,0));
					edgeIndices.setValue(ll, ll+offset);
					points.setValue(ll, p3);
					normals.setValue(ll++, new PointFloat3(0,0,0));
				}
				else
				{
					polygonIndices.setValue(ll, ll+offset);
					points.setValue(ll, p1);
					normals.setValue(ll++, p2);
				}
			}
		} 
	}

	/**
	 * fakebevels selects fake edges instead of real ones. lines turns each point into a normal
	 * segment in fakeEdgeIndices instead of a quad strip.
	 */
	private void buildEdgeGeometry(ArrayPointFloat3 points, 
								   ArrayPointFloat3 normals, int offset,
								   boolean lines, boolean fakebevels)
	{

		VecVecPoint3d allFakeEdges =
			fakebevels ? getAllFakeEdges() : getAllEdges();

		int numSize = 0;
		int numRows = allFakeEdges.size();

		for(int i=0; i<numRows; i++)
			numSize += allFakeEdges.getAt(i).size();

		if(lines)
		{
			numSize *= 2;
			fakeEdgeIndices = new ArrayInt(new Dimensions(numSize));
		}
		points.resetSize(numSize);
		normals.resetSize(numSize);
		int index = 0, ll = 0;

		for(int kl=0; kl<allFakeEdges.size(); kl++)
		{
			int plSize = allFakeEdges.getAt(kl).size();
			if(lines == false)
				quadIndices.add(new ArrayInt(new Dimensions(2, plSize/2)));
			int encountered = 0;
			for(int kp = 0; kp < plSize; kp++)
			{
				// When reversing, points are swapped within each pair (0↔1, 2↔3) instead of
				// reversing the whole list, so the strip's pair order is kept.
				int mk = (mirrored ^ parentLeftHanded) ?
							(kp%2>0?kp-1:kp+1) : kp;
				Point3d pt = allFakeEdges.getAt(kl).getPoint(mk);
				Vector3d normal = pt.getNormal();
				PointFloat3 p1 = new PointFloat3((float)pt.getAt(0), (float)pt.getAt(1), (float)pt.getAt(2));
				PointFloat3 p2 = new PointFloat3((float)normal.getAt(0), (float)normal.getAt(1), (float)normal.getAt(2));

				if(mirrored)
					p2.multiply(-1);

				if(lines)
				{
					p2.normalize();
					p2.multiply(.2f);
					PointFloat3 p3 = new PointFloat3(p2.getValue(0)+p1.getValue(0),
											   p2.getValue(1)+p1.getValue(1),
											   p2.getValue(2)+p1.getValue(2));
					fakeEdgeIndices.setValue(ll, ll+offset);
					points.setValue(ll, p1);
					normals.setValue(ll++, new PointFloat3(0,0,0));
					fakeEdgeIndices.setValue(ll, ll+offset);
					points.setValue(ll, p3);
					normals.setValue(ll++, new PointFloat3(0,0,0));
				}
				else
				{
					points.setValue(ll, p1);
					normals.setValue(ll, p2);
					// the quad array added for this edge strip is the last one
					quadIndices.getArray(quadIndices.size() - 1).setValue(encountered++, ll+offset);
					ll++;
				}
			} 
			index += encountered;
		} //edges.size
	}

	/**
	 * Fills cornerIndices with one triangle strip per corner; cornerStarts holds the prefix sums
	 * of the strip lengths.
	 */
	private void buildCornerGeometry(ArrayPointFloat3 points, 
									 ArrayPointFloat3 normals,
									 int offset, boolean showText)
	{

		VecVecPoint3d allCorners = getAllCorners();

		int numSize = 0;

		cornerStarts = new ArrayInt(new Dimensions(allCorners.size() + 1));

		cornerStarts.setValue(0, 0);

		for(int kl=0; kl<allCorners.size(); kl++)
		{
			numSize += allCorners.getAt(kl).size();
			cornerStarts.setValue(kl+1, numSize);
		} 

		cornerIndices = new ArrayInt(new Dimensions(numSize));

		points.resetSize(numSize);
		normals.resetSize(numSize);
		int ll = 0;

		for(int kl=0; kl<allCorners.size(); kl++)
		{
			int plSize = allCorners.getAt(kl).size();
			for(int kp = 0; kp < plSize; kp++)
			{
				// Same reversal rule as faces: the whole strip is read backwards when exactly one
				// handedness flip applies.
				int mk = (mirrored ^ parentLeftHanded) ? plSize - kp - 1: kp;
				Point3d pt= allCorners.getAt(kl).getPoint(mk);
				Vector3d normal = pt.getNormal();
				PointFloat3 p1 = new PointFloat3((float)pt.getAt(0), (float)pt.getAt(1), (float)pt.getAt(2));
				PointFloat3 p2 = new PointFloat3((float)normal.getAt(0), (float)normal.getAt(1), (float)normal.getAt(2));

				if(mirrored)
					p2.multiply(-1);

				points.setValue(ll, p1);
				normals.setValue(ll, p2);
				cornerIndices.setValue(ll, ll+offset);
				ll++;
			}
		} 
	}

	/**
	 * Skeleton true asks for all edges, false for boundary lines only.
	 */
	private void buildOutlineGeometry(ArrayPointFloat3 points, 
									 ArrayPointFloat3 normals,
									 int offset, boolean skeleton)
	{
			VecVecPoint3d allOutlineEdges = getAllOutlineEdges(skeleton);

			int numRows = allOutlineEdges.size();

			// Sized for two points per row, so every row from getAllOutlineEdges is expected to
			// hold exactly two points.
			outlineIndices = new ArrayInt(new Dimensions(numRows*2));
			points.resetSize(numRows*2);
			normals.resetSize(numRows*2);

			int index = 0, ll = 0;
			for(int kl=0; kl<allOutlineEdges.size(); kl++)
			{
				int plSize = allOutlineEdges.getAt(kl).size();
				int encountered = 0;
				for(int kp = 0; kp < plSize; kp++)
				{
					Vector3d pt = allOutlineEdges.getAt(kl).getPoint(kp);
					points.setValue(ll, new PointFloat3((float)pt.getAt(0), 
											(float)pt.getAt(1), (float)pt.getAt(2)));
					normals.setValue(ll, new PointFloat3(0,0,0));
					outlineIndices.setValue(ll, ll+offset);
					ll++;
				} 
				index += encountered;
			} //edges.size
	}

	/**
	 * Does nothing unless colors were set with a non-null array.
	 */
	private void addColorData(CellSetBase cells, int size)
	{
		if(hasColors == false)
			return;


		DataArray colorData = new DataArray(ArrayUtil.clone(colors));

		if(colorNullMask != null)
			colorData.setNullMask((NullMask)colorNullMask.clone());

		// The color list is repeated once per cell. With one color and six cells the data holds
		// six entries; size 0 or 1 leaves a single copy.
		for(int kl=1; kl < size; kl++)
			ArrayUtil.appendArray(colorData, colors, colorNullMask);
		colorData.setTag(DataTagEnum.COLOR);
		cells.addCellData(colorData);
	}

	/*package*/ static
    Color shadeColor( Color inColor, PointFloat3 normal )
    {

        // Fixed light from upper left and front, viewed along +z; only the normal varies per call.
        Vector3d light = new Vector3d(-.5, .5, 1.0);
        Vector3d eye = new Vector3d( 0.0, 0.0, 1.0 );
		Vector3d normalVec = new Vector3d(normal.getValue(0), normal.getValue(1), normal.getValue(2));
		normalVec.normalize();
        light.normalize();

		double m1[] = { .299, .587, .114, 0.0,
						.596,-.275,-.321, 0.0,
						.212,-.523, .311, 0.0,
						  0.0,  0.0,  0.0, 1.0};

		double m2[] = { 1.0, .9557, .6199, 0.0,
						1.0,-.2716,-.6469, 0.0,
						1.0,-1.108, 1.705, 0.0,
						  0,    0,     0, 1.0};

		Matrix4x4 RGBtoYIQ = new Matrix4x4(m1);
		Matrix4x4 YIQtoRGB = new Matrix4x4(m2);

      	PointFloat3 RGB = new PointFloat3((float)inColor.getRed()/255.0F,
                                (float)inColor.getGreen()/255.0F,
                                (float)inColor.getBlue()/255.0F);
		PointFloat3 YIQ = new PointFloat3();
		PointFloat3 outRGB = new PointFloat3();

        RGBtoYIQ.transform( RGB, YIQ );
        double inputNdotL = normalVec.dotProd( light );
        double inputEdotL = eye.dotProd( light );
        double y = YIQ.getValue(0);
		// For nonzero y this is y minus 5 times (E·L − N·L). With L normalized to about (-0.408,
		// 0.408, 0.816), a normal of (0,0,1) leaves Y unchanged. A normal of (1,0,0) lowers Y by
		// about 6.1, clamped to 0. A normal along L raises Y by about 0.92.
		double outgoingY = y * (1.0 - ( inputEdotL - inputNdotL ) * 5.0 / y );
        if ( outgoingY > 1.0 )
            outgoingY = 1.0;
        if ( outgoingY < 0.0 )
            outgoingY = 0.0;
        YIQ.setValue(0, (float)outgoingY);
        YIQtoRGB.transform( YIQ, outRGB );

	// build a color from this, clamped to 0..255
		short r = (short)(outRGB.getValue(0)*255.0);
		short g = (short)(outRGB.getValue(1)*255.0);
		short b = (short)(outRGB.getValue(2)*255.0);

		// YIQ to RGB can leave 0..1, so each channel is clamped after scaling to 0..255.
		short red = r > 255 ? 255 : (r < 0   ? 0 : r);
		short green = g > 255 ? 255 : (g < 0   ? 0 : g);
		short blue = b > 255 ? 255 : (b < 0   ? 0 : b);


    	return new Color(red, green, blue);
	} 

	/**
	 * Gives one shaded color per index, each from faceColor and the normal at that index. It reads
	 * the shared normals array, so it must run after getField's geometry is built.
	 */
	private void addShadedColorData(CellSetBase cells, ArrayInt indices, int size)
	{
		Dimensions dims = new Dimensions(size );
		ArrayColor shadedColorArray =  new ArrayColor(dims);

		for( int i = 0; i < size; i++ )
		{
   			// For polygons these are start offsets, which name each polygon's first vertex because
   			// faces were built with offset 0.
   			int index = indices.getValue(i);
       		PointFloat3 shadedPt = normals.getValue( index );
       		shadedColorArray.setValue(i, shadeColor( faceColor, shadedPt ));
		}

		DataArrayBase CellColorArray= new DataArray(shadedColorArray);
		CellColorArray.setTag(DataTagEnum.COLOR);
		cells.addCellData(CellColorArray);
	}




}
