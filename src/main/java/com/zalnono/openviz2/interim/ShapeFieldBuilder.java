/*
 * Every public mutator forwards its change to the shared BeveledShapes object and then calls
 * sendUpdateNeeded. simpleUpdate, the ISimpleDispatched callback served by the SimpleDispatcher
 * installed in the constructor, pulls the current field from that object, publishes it on the
 * output source and replaces this node's children with a single geometry node. All members are
 * synchronized on this object, so edits and rebuilds do not interleave. The tesselation and bevel
 * width setters also record their value in an attribute, while the getters read back from the
 * shapes object.
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.BevelStyleEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.BeveledShapes;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * Builds a beveled surface from vertices, edges and faces using
 * BeveledShapes, and publishes the result as an output field and a
 * geometry scene node child.
 */
public class ShapeFieldBuilder extends ComponentSceneNode
	implements ISimpleDispatched {

	private static final String COPYRIGHT = "Copyright 1997-2002 Example Vendor";

	private static final String RELEASE_INFO = "OV241/40419";

	public static final int E_INVALID_VERTICES = 1;

	/**
	 * Registered as this component's output data source in the constructor; simpleUpdate stores
	 * each newly built field in it.
	 */
	private FieldSource outputField= new FieldSource(this, "outputfield");

	private AttributeNumber tesselationsAttribute= new AttributeNumber("tesselations", new Short((short)2));

	private AttributeNumber bevelWidthAttribute= new AttributeNumber("bevelwidth", new Double(0.1));

	private AttributeNumber numVerticesAttribute= new AttributeNumber("numvertices", new Integer(0));

	/**
	 * Holds all vertices, edges, faces and display settings; every mutator changes this object,
	 * and simpleUpdate reads its field.
	 */
	BeveledShapes shapes;

	public ShapeFieldBuilder() {
		super("ShapeFieldBuilder");

		shapes = new BeveledShapes();

		AttributeList attributeList= getAttributeList();
	
		attributeList.addAttribute(tesselationsAttribute);
		attributeList.addAttribute(bevelWidthAttribute);
		attributeList.addAttribute(numVerticesAttribute);
	
		_addOutputDataSource(outputField);
	
		// Attaches a dispatcher that takes this object as its ISimpleDispatched target.
		_setDispatcher(new SimpleDispatcher(this));
	}

	public synchronized String getReleaseInfo() {
		return RELEASE_INFO;
	}

	public synchronized void simpleUpdate() {
		IField field= shapes.getField();

		outputField.setField(field);

		GeometrySceneNode gsn= new GeometrySceneNode(field);

		// Removing the old children first keeps exactly one geometry node under this component
		// after each update.
		removeAllChildren();
		addChild(gsn);
	}

	public synchronized IFieldSource getOutputField() {
		return outputField;
	}

	public synchronized short getTesselations() {
		// Cast to short so the value matches the type accepted by setTesselations.
		return (short)shapes.getTesselations();
	}

	public synchronized void setTesselations(short tesselations) {
		tesselationsAttribute.setValue(new Short(tesselations));

		shapes.setTesselations(tesselations);

		sendUpdateNeeded();
	}

	public synchronized int getNumVertices() {
		return shapes.numVertices();
	}

	public synchronized double getBevelWidth() {
		return shapes.getDefaultBevelWidth();
	}

	public synchronized void setBevelWidth(double bevelWidth) {
		bevelWidthAttribute.setValue(new Double(bevelWidth));

		shapes.setDefaultBevelWidth(bevelWidth);

		sendUpdateNeeded();
	}

	/**
	 * Define a vertex
	 */
	public synchronized void addVertex(double x, double y, double z, boolean incOffset) {
		shapes.addVertex(x, y, z, incOffset);

		sendUpdateNeeded();
	}

	/**
	 * Defines multiple vertices
	 */
	public synchronized void addVertices(double[] vertices, boolean incOffset) {
		// The length is checked before any vertex is added, so invalid input such as 7 values adds
		// nothing; 9 values add three vertices from offsets 0, 3 and 6.
		if ((vertices.length % 3) != 0)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
				E_INVALID_VERTICES,
				"Vertices must be suppled in multiples of 3 (x,y,z)");

		for (int i= 0; i < vertices.length; i+= 3)
			shapes.addVertex(vertices[i], vertices[i+1], vertices[i+2], incOffset);

		// One update notice covers the whole batch rather than one per vertex.
		sendUpdateNeeded();
	}

	/**
	 * Define an edge
	 */
	public synchronized void createEdge(int v0, int v1, BevelStyleEnum bevelStyle, boolean incOffset) {
		   // NONE is rejected; FLAT passes false as the bevel flag and every other style passes
		   // true.
		   if (bevelStyle == BevelStyleEnum.NONE)
		   	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 0,
		   				"BevelStyleEnum.NONE not implemented for this function");

		   shapes.defineEdge(v0, v1,                  // the vertices
							   bevelStyle != BevelStyleEnum.FLAT,
							   incOffset);
		sendUpdateNeeded();
	}

	/**
	 * Define an edge with explicit bevel values
	 */
	public synchronized void createBeveledEdge(int v0, int v1, float bevel0, float bevel1, float bevel2, float bevel3,
			BevelStyleEnum bevelStyle, boolean incOffset) {
	   // Same style rule as createEdge, but the four explicit bevel values are passed on in place
	   // of the default bevel width.
	   if (bevelStyle == BevelStyleEnum.NONE)
	   	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 0,
	   				"BevelStyleEnum.NONE not implemented for this function");

		   shapes.defineEdge(v0, v1,                  // the vertices
							   bevel0,
							   bevel1,
							   bevel2,
							   bevel3,
							   bevelStyle != BevelStyleEnum.FLAT,
							   incOffset);
		sendUpdateNeeded();
	}

	/**
	 * Define a facet
	 */
	public synchronized void defineFace(int[] facetVector, boolean incOffset) {
		// A false result from DefineFace is reported as E_INVALID_VERTICES, and in that case no
		// update notice is sent.
		if (!shapes.DefineFace(
				new ArrayInt(facetVector), // the vertex index vector defining the face
				null,
				incOffset))
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_VERTICES,
				"A face must consist of at least three unique vertices");

		sendUpdateNeeded();
	}

	public synchronized void reorientFaces(int[] referenceFace) {
		// The indices become one space-separated string, so {0, 1, 2} becomes "0 1 2 " with a
		// trailing space, and the face orientation is then recomputed from it.
		String sRefFace= new String();

		for (int i= 0; i < referenceFace.length; i++)
			sRefFace= sRefFace + Integer.toString(referenceFace[i]) + " ";

		shapes.setReferenceFace(sRefFace);
		shapes.calcFaceOrientation();

		sendUpdateNeeded();
	}


	public synchronized void reset() {
		// Clears the shape data only; the tesselation and bevel width attributes keep their last
		// values.
		shapes.clear();

		sendUpdateNeeded();
	}

	public synchronized void setVertexOffset(int offset) {
		shapes.setVertexOffset(offset);

		sendUpdateNeeded();
	}

	public synchronized void setVisibility(ShapeFieldBuilderVisParam visp, boolean visibility) {
		// Collect the requested parts into a single render mode mask
		int renderMode= 0;

		// Each visibility bit is mapped by name to its render mode bit; mapping by value would be
		// wrong because FACENORMALS is 32 and CORNERNORMALS is 64 while their render modes are
		// matched by meaning. A parameter such as FACES, value 2, sets only the FACES render mode.
		if (((visp.getValue()) & (ShapeFieldBuilderVisParam.EDGES.getValue())) > 0)
			renderMode |= BeveledShapes.RenderMode.EDGES.getValue();

		if (((visp.getValue()) & (ShapeFieldBuilderVisParam.FACES.getValue())) > 0)
			renderMode |= BeveledShapes.RenderMode.FACES.getValue();

		if (((visp.getValue()) & (ShapeFieldBuilderVisParam.CORNERS.getValue())) > 0)
			renderMode |= BeveledShapes.RenderMode.CORNERS.getValue();

		if (((visp.getValue()) & (ShapeFieldBuilderVisParam.SKELETON.getValue())) > 0)
			renderMode |= BeveledShapes.RenderMode.SKELETON.getValue();

		if (((visp.getValue()) & (ShapeFieldBuilderVisParam.EDGENORMALS.getValue())) > 0)
			renderMode |= BeveledShapes.RenderMode.EDGE_NORMS.getValue();

		if (((visp.getValue()) & (ShapeFieldBuilderVisParam.CORNERNORMALS.getValue())) > 0)
			renderMode |= BeveledShapes.RenderMode.CORNER_NORMS.getValue();

		if (((visp.getValue()) & (ShapeFieldBuilderVisParam.FACENORMALS.getValue())) > 0)
			renderMode |= BeveledShapes.RenderMode.FACE_NORMS.getValue();

		// The visibility flag is applied to every part selected in the mask.
		shapes.setRenderMode(new BeveledShapes.RenderMode(renderMode), visibility);

		sendUpdateNeeded();
	}

}
