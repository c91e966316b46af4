package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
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
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

/**
 * A component that generates a dodecahedron mesh and creates a geometry scene node
 * to display the mesh.
 */
public class DodecahedronGlyph
	extends ComponentSceneNode
	implements ISimpleDispatched
{
	private final static String copyright = 
		"Copyright 1997-2000 Example Corp";

	private final static String releaseInfo = "OV241/40419";

	private FieldSource f_outputField;

	/**
	 * Field whose mesh is assigned straight into the base class. It also holds the render cache
	 * handed to it, and a new instance is built on every update, so each one starts with no cache.
	 */
	private class GlyphData extends FieldBase implements IRenderDataCacheSource
	{
		private IRenderCache m_renderCache;

		public GlyphData(IMesh mesh)
		{
			super();

			// this is how the mesh gets set in the base class
			_mesh = mesh;
		}

		public void addNodeData(IDataArray dataArray)
		{
			 _nodeDataCollection.addDataArray(dataArray);
		}
		
		//IRenderDataCacheSource
		public void setRenderDataCache(IRenderCache cache) { m_renderCache = cache; }
		public IRenderCache getRenderDataCache() { return m_renderCache; }
		
	}




	public DodecahedronGlyph()
	{
		this("DodecahedronGlyph");
	}

	public DodecahedronGlyph(String name)
	{
		super(name);
		_setDispatcher(new SimpleDispatcher(this));

		f_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(f_outputField);
	}

	public synchronized IFieldSource getOutputField() { return f_outputField; }

	public synchronized String getReleaseInfo() { return releaseInfo; }

	/**
	 * Rebuilds the same fixed dodecahedron on every call. The old child and output are cleared
	 * first, so the previous field is dropped before the new one is published.
	 */
	public void simpleUpdate()
	{ 
		// remove prior glyphs
		removeAllChildren();

		// reset output GlyphData
		f_outputField.setField(null);

		// Every vertex lies on the unit sphere. For vertex 0: c1² + c3² + c2² = 1/3 + (5−2√5)/15 +
		// (5+2√5)/15 = 1, with c1 ≈ 0.5774.
		float c0 = 0;
		float c1 = (float)(Math.sqrt(3.0)/3.0);
		float c2 = (float)(Math.sqrt((5.0+2*Math.sqrt(5.0))/15.0));
		float c3 = (float)(Math.sqrt((5.0-2*Math.sqrt(5.0))/15.0));
		float c4 = (float)(Math.sqrt((10.0+2*Math.sqrt(5.0))/15.0));
		float c5 = (float)(Math.sqrt((10.0-2*Math.sqrt(5.0))/15.0));
		float c6 = (float)(Math.sqrt((3.0+Math.sqrt(5.0))/6.0));
		float c7 = (float)(Math.sqrt((3.0-Math.sqrt(5.0))/6.0));
		float c8 = (float)(Math.sqrt((5.0+Math.sqrt(5.0))/30.0));
		float c9 =  (float)(Math.sqrt((5.0-Math.sqrt(5.0))/30.0));

		// Four rings of five vertices: 0–4 at z = −c2, 5–9 at z = −c3, 10–14 at z = c2 and 15–19
		// at z = c3. The face indices below depend on this order.
		int nVertices = 20*1;
		ArrayPointFloat3 vertexData = new ArrayPointFloat3(new Dimensions(nVertices));

		// vertices
		vertexData.setValue(0, new PointFloat3( c1, c3,-c2));
		vertexData.setValue(1, new PointFloat3( c0, c5,-c2));
		vertexData.setValue(2, new PointFloat3(-c1, c3,-c2));
		vertexData.setValue(3, new PointFloat3(-c7,-c8,-c2));
		vertexData.setValue(4, new PointFloat3( c7,-c8,-c2));

		vertexData.setValue(5, new PointFloat3( c6, c9,-c3));
		vertexData.setValue(6, new PointFloat3( c0, c4,-c3));
		vertexData.setValue(7, new PointFloat3(-c6, c9,-c3));
		vertexData.setValue(8, new PointFloat3(-c1,-c2,-c3));
		vertexData.setValue(9, new PointFloat3( c1,-c2,-c3));

		vertexData.setValue(10, new PointFloat3( c1,-c3, c2));
		vertexData.setValue(11, new PointFloat3( c0,-c5, c2));
		vertexData.setValue(12, new PointFloat3(-c1,-c3, c2));
		vertexData.setValue(13, new PointFloat3(-c7, c8, c2));
		vertexData.setValue(14, new PointFloat3( c7, c8, c2));

		vertexData.setValue(15, new PointFloat3( c6,-c9, c3));
		vertexData.setValue(16, new PointFloat3( c0,-c4, c3));
		vertexData.setValue(17, new PointFloat3(-c6,-c9, c3));
		vertexData.setValue(18, new PointFloat3(-c1, c2, c3));
		vertexData.setValue(19, new PointFloat3( c1, c2, c3));

		// Twelve pentagons of five indices each, stored back to back. Face 0 is the z = −c2 ring
		// and face 6 the z = c2 ring. The listed order sets each face's winding, and the normals
		// below follow that winding.
		int nIndices=60;
		ArrayInt indexData = new ArrayInt(new Dimensions(nIndices));
		// faces
		indexData.setValue(0,0); indexData.setValue(1, 1); indexData.setValue(2, 2);indexData.setValue(3, 3);indexData.setValue(4, 4);
		indexData.setValue(5,0); indexData.setValue(6, 4); indexData.setValue(7, 9);indexData.setValue(8, 15);indexData.setValue(9, 5);
		indexData.setValue(10,1); indexData.setValue(11, 0); indexData.setValue(12, 5);indexData.setValue(13, 19);indexData.setValue(14, 6);
		indexData.setValue(15,2); indexData.setValue(16, 1); indexData.setValue(17, 6);indexData.setValue(18, 18);indexData.setValue(19, 7);
		indexData.setValue(20,3); indexData.setValue(21, 2); indexData.setValue(22, 7);indexData.setValue(23, 17);indexData.setValue(24, 8);
		indexData.setValue(25,4); indexData.setValue(26, 3); indexData.setValue(27, 8);indexData.setValue(28, 16);indexData.setValue(29, 9);
		indexData.setValue(30,10); indexData.setValue(31, 11); indexData.setValue(32, 12);indexData.setValue(33, 13);indexData.setValue(34, 14);
		indexData.setValue(35,10); indexData.setValue(36, 14); indexData.setValue(37, 19);indexData.setValue(38, 5);indexData.setValue(39, 15);
		indexData.setValue(40,11); indexData.setValue(41, 10); indexData.setValue(42, 15);indexData.setValue(43, 9);indexData.setValue(44, 16);
		indexData.setValue(45,12); indexData.setValue(46, 11); indexData.setValue(47, 16);indexData.setValue(48, 8);indexData.setValue(49, 17);
		indexData.setValue(50,13); indexData.setValue(51, 12); indexData.setValue(52, 17);indexData.setValue(53, 7);indexData.setValue(54, 18);
		indexData.setValue(55,14); indexData.setValue(56, 13); indexData.setValue(57, 18);indexData.setValue(58, 6);indexData.setValue(59, 19);

		// offsets
		// each of the 12 faces is made up of 5 vertices
		int nOffsets = 12+1;
		ArrayInt offsetData = new ArrayInt(new Dimensions(nOffsets));
		// Offsets are 0, 5, …, 60. The thirteenth entry equals nIndices and closes the last face.
		for (int i = 0; i < nOffsets; i++)
		{
			offsetData.setValue(i, i * 5);
		}

		// create normals to go with the 12 faces
		int nNormals = 12;
		ArrayPointFloat3 normalData = new ArrayPointFloat3(new Dimensions(nNormals));
	
		// Newell's method per face. Summing (y1−y2)(z1+z2), (z1−z2)(x1+x2) and (x1−x2)(y1+y2) over
		// the five edges gives a vector along the face normal. Subtracting the (y2−y1)(z2+z1)
		// terms yields exactly that sum. The faces are listed clockwise seen from outside, so the
		// sum is negated to point outward, and normalize makes it unit length.
		for (int i=0;i<12;i++)
		{
			PointFloat3 v_normal;
			v_normal = new PointFloat3(0,0,0);
			PointFloat3 v_cor,v_cor1,v_cor2;
			v_cor1 = vertexData.getValue(indexData.getValue(5*i));
			for (int j=0;j<5;j++)
			{
				// (j+1)%5 wraps the last edge back to the face's first vertex, so the pentagon is
				// closed.
				v_cor2 = vertexData.getValue(indexData.getValue(5*i+(j+1)%5));

				v_cor = new PointFloat3((v_cor2.getValue(1)-v_cor1.getValue(1))*(v_cor2.getValue(2)+v_cor1.getValue(2)),
										(v_cor2.getValue(2)-v_cor1.getValue(2))*(v_cor2.getValue(0)+v_cor1.getValue(0)),
										(v_cor2.getValue(0)-v_cor1.getValue(0))*(v_cor2.getValue(1)+v_cor1.getValue(1)));

				v_normal = v_normal.subtract(v_cor);
				v_cor1=v_cor2;
			}
			normalData.setValue(i, new PointFloat3(0,0,0).subtract(v_normal).normalize());
		}



		// create the vertex data array and shape and assign to new mesh
		DataArray vdata = new DataArray(vertexData);

		// create the cell set with the index data and cell offsets and add to the mesh
		CellSetBase cells = new ConvexPolygonCellSet(indexData, offsetData);

		// One normal per face, 12 in all, tagged NORMAL and attached as cell data.
		DataArrayBase normal_data = new DataArray(normalData);
		normal_data.setTag(DataTagEnum.NORMAL);
		cells.addCellData(normal_data);


		UnstructuredMesh mesh = new UnstructuredMesh(vdata);
		mesh.addCellSet(cells);

		GlyphData field_data = new GlyphData(mesh);


		// assign the field data to the output, and create a new geometry scene node
		// for this field and add it as a child of this component
		f_outputField.setField(field_data);
		addChild(new GeometrySceneNode(field_data));

	}

}
