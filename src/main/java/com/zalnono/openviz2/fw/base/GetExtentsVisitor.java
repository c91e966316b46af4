package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;

import java.util.Stack;

/**
 * GetExtentsVisitor is a visitor implementation that determines the minimum and
 * maximum extents of a scene node hierarchy. The results are returned as
 * min (minimum) and max (maximum) PointFloat3 values in world space.
 */
public class GetExtentsVisitor
						extends VisitorBase
{
	private static final String copyright = "Copyright 1997-2000 Example Corp";

	/**
	 * minimum values.<br>
	 */
	protected PointFloat3 _min;

	/**
	 * maximum values.<br>
	 */
	protected PointFloat3 _max;

	// Internal use
	protected Stack _matrixStack = new Stack();

	/**
	 * Constructor sets the internal matrix to the supplied parameter. Internally
	 * the matrix is pushed onto a matrix stack, which will be used in computing
	 * the final transform matrix as the scene is traversed.
	 * @param matrix the current transform it's used for tracking
	 */
	public GetExtentsVisitor(Matrix4x4 matrix)
	{
		_matrixStack.push(matrix);
	}

	/**
	 * Returns the minimum extents of the scene node hierarchy that was visited.
	 * The minimum extents are expressed as an x,y,z values in world coordinates.
	 *
	 * @return the minimum extents of the scene node hierarchy that was visited.
	 */
	public PointFloat3 getMin()
	{
		return _min;
	}

	/**
	 * Returns the maximum extents of the scene node hierarchy that was visited.
	 * The maximum extents are expressed as an x,y,z  values in world coordinates.
	 *
	 * @return the maximum extents of the scene node hierarchy that was visited.
	 */
	public PointFloat3 getMax()
	{
		return _max;
	}

	// grows the min and max to include the given point
	protected void _updateWithPoint(PointFloat3 pt)
	{
		if (_min == null || _max == null)
		{
			_min = new PointFloat3(pt);
			_max = new PointFloat3(pt);
			return;
		}

		for (int i=0 ; i<3 ; i++)
		{
			final float val = pt.getValue(i);
			if (val < _min.getValue(i))
			{
				_min.setValue(i, val);
			}
			if (val > _max.getValue(i))
			{
				_max.setValue(i, val);
			}
		}
	}

	/**
	 * Visit the supplied IAttributeSceneNode.
	 * @param node the IAttributeSceneNode to visit
	 */
	public TraverserResultEnum visit(IAttributeSceneNode node)
	{
		// get the matrix from the node and premultiply it to the current
		Matrix4x4 mat = new Matrix4x4(_getMatrix());

		Matrix4x4 smat = _getMatrix(node);
		if (smat != null)
		{
			mat.multiply(smat);
		}

		// treat the node as an IField and apply its extents
		IField field = (IField) node;
		if (field != null && field.getMesh() != null)
		{
			FieldAdapter fieldAdapter = new FieldAdapter(field);

			MeshAdapter meshAdapter = new MeshAdapter();
			fieldAdapter.getMesh(meshAdapter);

			DataArrayAdapter coordsAdapter = new DataArrayAdapter();
			meshAdapter.getCoordinates(coordsAdapter);

			final MeshTypeEnum type = meshAdapter.getType();
			if (type==MeshTypeEnum.UNIFORM || type==MeshTypeEnum.RECTILINEAR)
			{
				// get the extents
				ArrayPointFloat3 constr = new ArrayPointFloat3(coordsAdapter.getExtents());

				PointFloat3 min = constr.getValue(0);
				PointFloat3 max = constr.getValue(1);

				for (int i=0 ; i<8 ; i++)
				{
					PointFloat3 pt = new PointFloat3((i&1)==1 ? min.getValue(0) : max.getValue(0),
													 (i&2)==2 ? min.getValue(1) : max.getValue(1),
													 (i&4)==4 ? min.getValue(2) : max.getValue(2));
					mat.transform(pt, pt);
					_updateWithPoint(pt);
				}
			}
			else
			{
				ArrayPointFloat3 constr = new ArrayPointFloat3(coordsAdapter.getValues());

				for (int i=0 ; i<coordsAdapter.getNumValues() ; i++)
				{
					PointFloat3 pt = new PointFloat3(constr.getValue(i));
					mat.transform(pt, pt);
					_updateWithPoint(pt);
				}
			}
		}

		return TraverserResultEnum.OK;
	}

	/**
	 * Visit the supplied IGroupSceneNode.
	 * @param node the IGroupSceneNode to visit
	 */
	public TraverserResultEnum preVisit(IGroupSceneNode node, DrawPassEnum pass)
	{
		_pushMatrix();

		Matrix4x4 mat = _getMatrix(node);
		if (mat != null)
		{
			_getMatrix().multiply(mat);
		}
		return TraverserResultEnum.OK;
	}

	/**
	 * Visit the supplied IGroupSceneNode.
	 * @param node the IGroupSceneNode to visit
	 */
	public VisitorBase.PostVisitResult postVisit(IGroupSceneNode node, DrawPassEnum pass)
	{
		_popMatrix();
		return new VisitorBase.PostVisitResult(TraverserResultEnum.OK, DrawPassEnum.DONE);
	}

	/**
	 * Visit the supplied ISceneNode.
	 * @param node the ISceneNode to visit
	 */
	public TraverserResultEnum visit(ISceneNode node)
	{
		return TraverserResultEnum.OK;
	}

	/**
	 * Visit the supplied IGroupSceneNode.
	 * @param node the IGroupSceneNode to visit
	 */
	public TraverserResultEnum visit(IGroupSceneNode node)
	{
		return TraverserResultEnum.OK;
	}

	/**
	 * Visit the supplied IComponentSceneNode.
	 * @param node the IComponentSceneNode to visit
	 */
	public TraverserResultEnum visit(IComponentSceneNode node)
	{
		return TraverserResultEnum.OK;
	}

	protected Matrix4x4 _getMatrix(IAttributeSceneNode node)
	{
		AttributeList attrList = node.getAttributeList();
		for (int i=0, n=attrList.getNumAttributes() ; i<n ; i++)
		{
			IAttribute attr = attrList.getAttribute(i);
			if (attr instanceof AttributeMatrix4x4)
			{
				return ((AttributeMatrix4x4) attr).getFullMatrix();
			}
		}
		return null;
	}

	protected void _pushMatrix()
	{
		Matrix4x4 curMatrix = (Matrix4x4) _matrixStack.peek();
		_matrixStack.push(new Matrix4x4(curMatrix));
	}

	protected void _popMatrix()
	{
		_matrixStack.pop();
	}

	protected Matrix4x4 _getMatrix()
	{
		return (Matrix4x4) _matrixStack.peek();
	}
}
