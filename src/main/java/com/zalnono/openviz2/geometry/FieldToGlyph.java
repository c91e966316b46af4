/*
 * Passes an input field through to an output field source and shows it as a geometry node. The
 * input arrives through a proxy source registered as inputField, and the output is a field source
 * registered as outputField. Each simpleUpdate call clears the children and the output first.
 * Then, for a non-null field, it wraps that field in GlyphData, publishes the wrapper and adds a
 * GeometrySceneNode over it. The wrapper forwards mesh, node data and transform to the wrapped
 * field and holds its own render cache slot, so every update starts with an empty cache.
 */
package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

/**
 * A component that visualizes the input field using a glyph.
 */
public class FieldToGlyph
	extends ComponentSceneNode
	implements ISimpleFieldDispatched
{
	private final static String copyright = "Copyright 1997-2000 Example Corp";

	private FieldSourceProxy f_inputSource;
	private FieldSource f_outputSource;

	private final static String releaseInfo = "OV241/40419";

	/**
	 * Every forwarding accessor returns null when the wrapped field is null, though simpleUpdate
	 * only ever wraps a non-null field.
	 */
	private class GlyphData implements IField, IRenderDataCacheSource
	{
		private IField f_field;
		private IRenderCache m_renderCache;

		public GlyphData(IField field)
		{
			super();

			f_field = field;
		}

		public IMesh getMesh() { return f_field != null ? f_field.getMesh() : null; }
		public IDataArrayCollection getNodeDataCollection() { return f_field != null ? f_field.getNodeDataCollection() : null; }
		public ITransform getTransform() { return f_field != null ? f_field.getTransform() : null; }

		//IRenderDataCacheSource
		public void setRenderDataCache(IRenderCache cache) { m_renderCache = cache; }
		public IRenderCache getRenderDataCache() { return m_renderCache; }
		
	}

	public FieldToGlyph()
	{
		this("FieldToGlyph");
	}

	public FieldToGlyph(String name)
	{
		super(name);
		_setDispatcher(new SimpleFieldDispatcher(this));

		f_inputSource = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(f_inputSource);

		f_outputSource = new FieldSource(this, "outputField");
		_addOutputDataSource(f_outputSource);
	}

	public void setInputField(IFieldSource source) { f_inputSource.setSource(source); }

	public void connectInputField(IFieldSource source) { f_inputSource.connect(source); }

	public synchronized IFieldSource getOutputField() { return f_outputSource; }

	public String getReleaseInfo() { return releaseInfo; }

	/**
	 * The output is cleared before the null check. A null input therefore leaves no output field
	 * and no child node, instead of leaving the previous field on display.
	 */
	public synchronized void simpleUpdate(IField field)
	{ 
		// remove prior glyphs
		removeAllChildren();

		// reset output GlyphData
		f_outputSource.setField(null);

		if (field != null)
		{
			// assign the field data to the output, and create a new geometry scene node
			// for this field and add it as a child of this component
			GlyphData field_data = new GlyphData(field);
			f_outputSource.setField(field_data);
			addChild(new GeometrySceneNode(field_data));
		}
	}

}
