package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;

/**
 * <p/>
 * Scene node that holds a field to be drawn and picked, together with the renderer's cache for it.
 * </p>
 * 
 */

public class GeometrySceneNode extends AttributeSceneNode implements IField
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * The field held by this node.
	 */
	protected IField _data;
	private com.zalnono.openviz2.viewer.renderer.IRenderCache renderCache;

    /**
     * Construct a new GeometrySceneNode with the provided data. If null is passed,
     * an empty GenericField is used instead.
     * 
     * @param dataObject The render data.
     */
	public GeometrySceneNode(IField dataObject)
    {
        // Null becomes an empty GenericField, so _data is never null and the delegating getters
        // need no null check.
        if (dataObject == null)
            dataObject = new GenericField( null, null, null );
        _data = dataObject;
    }

    /**
     * Replaces the field, with null handled as in the constructor. The render cache is dropped
     * because it was built for the old field.
     */
    public void setField(IField newField)
    {
        if (newField == null)
            newField = new GenericField( null, null, null );
        _data = newField;

        // the field changed, so the render cache is no longer valid
        renderCache = null;
    }

    /**
     * Gets the cache associated with the <a
     * href="com.zalnono.openviz2.viewer.GeometrySceneNode.html">GeometrySceneNode</a>.
     * 
     * @return The cache associated with the GeometrySceneNode.
     */
	public com.zalnono.openviz2.viewer.renderer.IRenderCache getRenderCache()
	{
		return renderCache;
	}

	/**
	 * Sets the cache associated with the <a href="com.zalnono.openviz2.viewer.GeometrySceneNode.html">GeometrySceneNode</a>.
	 * @param cache The cache to set.
	 */
	public void setRenderCache(com.zalnono.openviz2.viewer.renderer.IRenderCache cache)
	{
		// Setting the cache does no checking against the current field; only setField discards it.
		renderCache = cache;
	}

    /**
     * Returns the current IMesh or null.
     * 
     * @return The current IMesh or null.
     */
	public IMesh getMesh()
	{
		return _data.getMesh();
	}

    /**
     * Returns the IDataArrayCollection for the nodes or null.
     * 
     * @return The IDataArrayCollection for the nodes or null.
     */
	public IDataArrayCollection getNodeDataCollection()
	{
		return _data.getNodeDataCollection();
	}

    /**
     * Returns the <a href="com.zalnono.openviz2.fw.field.ITransform.html">ITransform</a>.
     * 
     * @return The <a href="com.zalnono.openviz2.fw.field.ITransform.html">ITransform</a>.
     */
	public ITransform getTransform()
	{
		return _data.getTransform();
	}

    /**
     * For use by the renderers, this method locates and extracts the native array
     * of the first COLOR tagged node data array, or null if no color information is found.
     * 
     * @return The object with coloring or null.
     */
	public Object getColors()
	{
        IDataArrayCollection nodeData = _data.getNodeDataCollection();
        Object colors = null;
		// The node data collection is used without a null check, so the field must supply one.
		int numDataArrays = nodeData.getNumDataArrays();
        IDataArray d;
		// Stops at the first COLOR-tagged array, so later COLOR arrays are ignored. Returns null
		// when none is found or the collection is empty.
		for (int j = 0; colors == null && j < numDataArrays; j++)
		{
			d = nodeData.getDataArray(j);
			if (d.getTag() == DataTagEnum.COLOR)
				colors = d.getValues().getNativeArray();
		}
		return colors;
	}

    /**
     * Gets the PointFloat3[] of normals for the node data collection.
     * 
     * @return The PointFloat3[].
     */
	public PointFloat3[] getNormals()
	{
        IDataArrayCollection nodeData = _data.getNodeDataCollection();
        PointFloat3[] normals = null;
		int numDataArrays = nodeData.getNumDataArrays();
        IDataArray d;
		// Same first-match rule as getColors, for NORMAL-tagged arrays.
		for (int j = 0; normals == null && j < numDataArrays; j++)
		{
			d = nodeData.getDataArray(j);
			if (d.getTag() == DataTagEnum.NORMAL)
				normals = (PointFloat3[])d.getValues().getNativeArray();
		}
		return normals;
	}

    /**
     * Calls the context's drawGeometrySceneNode method.
     * 
     * @see Context
     * @see GeometrySceneNode
     */
    public void draw(Context context)
    {
    	// Drawing is done by the context; this node only supplies itself.
    	context.drawGeometrySceneNode(this);
    }

    /**
     * Calls the context's pickGeometrySceneNode method.
     * 
     * @see Context
     * @see GeometrySceneNode
     */
	public void pick(Context context)
    {
    	// Picking is done by the context; this node only supplies itself.
    	context.pickGeometrySceneNode(this);
    }
}
