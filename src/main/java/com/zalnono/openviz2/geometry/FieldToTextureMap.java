package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

public class FieldToTextureMap
	extends ComponentSceneNode
	implements ISimpleFieldDispatched
{

	private final static String copyright = "Copyright 1997-2000 Example Corp";

	/**
	 * Delegates mesh, node data and transform to the wrapped input; only the render cache lives
	 * here. A null input gives null from every accessor.
	 */
	private class TextureData implements IField, IRenderDataCacheSource
	{
		private IField field;
		private IRenderCache m_renderCache;

		public TextureData(IField f)
		{
			super();

			field = f;
		}

		public IMesh getMesh() { return field != null ? field.getMesh() : null; }
		public IDataArrayCollection getNodeDataCollection() { return field != null ? field.getNodeDataCollection() : null; }
		public ITransform getTransform() { return field != null ? field.getTransform() : null; }

		//IRenderDataCacheSource
		public void setRenderDataCache(IRenderCache cache) { m_renderCache = cache; }
		public IRenderCache getRenderDataCache() { return m_renderCache; }
		
	}

	private FieldSourceProxy f_inputSource;
	private FieldSource f_outputSource;

	/**
	 * Error code carried by the ComponentException thrown for an input that fails the mesh and
	 * color checks.
	 */
	public static final int ERROR_INVALID_INPUT_FIELD = 1;

	private final static String releaseInfo = "OV241/40419";


	public FieldToTextureMap()
	{
		this("FieldToTextureMap");
	}

	public FieldToTextureMap(String name)
	{
		super(name);

		f_inputSource = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(f_inputSource);

		f_outputSource = new FieldSource(this, "outputField");
		_addOutputDataSource(f_outputSource);

		_setDispatcher(new SimpleFieldDispatcher(this));
	}

	public void setInputField(IFieldSource field) { f_inputSource.setSource(field); }

	public void connectInputField(IFieldSource field) { f_inputSource.connect(field); }

	public synchronized IFieldSource getOutputField() { return f_outputSource; }

	public String getReleaseInfo() { return releaseInfo; }

	/**
	 * Accepts only a 2D uniform mesh with at least one node data array tagged COLOR. The output
	 * and child are cleared first, so every early return or exception leaves both empty.
	 */
	public synchronized void simpleUpdate(IField field)
	{ 
		// remove prior child, if any
		removeAllChildren();

		// reset output field
		f_outputSource.setField(null);

		if (field != null)
		{
			// return if the mesh can't be read or is missing
			IMesh mesh;
			// An exception from getMesh is swallowed and treated like a missing mesh: nothing is
			// output and no error is raised.
			try
			{
				mesh = field.getMesh();
			}
			catch (Exception e)
			{
				return;
			}

			if (mesh == null)
				return;

			// check input field for validity; invalid unless a 2D uniform mesh with color data
			MeshTypeEnum mtype = mesh.getType();
			// Starts out invalid, and only finding a COLOR-tagged array clears it, so a data
			// collection with no arrays still fails.
			boolean error = true;

			if (mtype == MeshTypeEnum.UNIFORM)
			{
				// bad if mesh is not a 2D uniform mesh
				int n_dimensions = mesh.getCoordinates().getDimensions().getNumDimensions();
				if (n_dimensions == 2)
				{
					// bad if no node data array is tagged as color
					IDataArrayCollection dac = field.getNodeDataCollection();
					for (int i=0; i<dac.getNumDataArrays(); i++)
					{
						IDataArray da = dac.getDataArray(i);
						DataArrayAdapter da2 = new DataArrayAdapter(da);
						if (da2.getTag() == DataTagEnum.COLOR)
						{
							error = false;
							break;
						}
						error = true;
					}
				}
			}
			else
			{
				// bad because input field is not uniform type
				error = true;
			}

			// Non-uniform meshes, dimension counts other than 2 and missing color data all end
			// here with ERROR_INVALID_INPUT_FIELD.
			if (error)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, ERROR_INVALID_INPUT_FIELD, "Invalid input field");

			// assign the field data to the output, and create a new geometry scene node
			// for this field and add it as a child of this component
			TextureData field_data = new TextureData(field);
			f_outputSource.setField(field_data);
			addChild(new GeometrySceneNode(field_data));
		}
	}

}
