package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.IAttributes;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneParent;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;

/**
 * <b>ZoomRectangleInteractor</b> provides a way to zoom a scene node by dragging a rectangle around an 
 * area of interest within a viewport. An action is passed with each trigger to specify whether the
 * result of the interaction should be 'Zoom in' or 'Zoom out'.
 * <p>While dragging, an outline rectangle is shown in the viewport. When the drag ends, the "matrix"
 * attribute of the associated scene node is updated with a translation and a scale: zooming in makes
 * the selected area fill the viewport, zooming out shrinks the view into the selected area.
 * <p>
 * @see ZoomActionEnum
 */
public class ZoomRectangleInteractor extends DragInteractorBase implements ISceneNodeInteractor
{
    private static final String copyright = "Copyright 1997-2000 Example Corp";

	// Members
	protected SceneNodeInteractorBase _sceneNodeBase;
	protected SceneNodeInteractorBase _viewportSceneNodeBase;
	protected IAttributeMatrix4x4 _valueMatrix;

	// Constructors/finalizer
	/**
	 * Constructor. Creates an instance of a <b>ZoomRectangleInteractor</b> class.
	 */
	public ZoomRectangleInteractor()
	{
		super("ZoomRectangleInteractor");

		_sceneNodeBase = new SceneNodeInteractorBase();
		_viewportSceneNodeBase = new SceneNodeInteractorBase();
		
		// Set default attribute values
		lineColorAttribute.setValue(Color.black);
		// These values replace the field initializers, which run before the constructor body: the
		// line width becomes 1, not 2, and the line style becomes 1, not 0.
		lineWidthAttribute.setValue(new Double(1));
		lineStyleAttribute.setValue(new Integer(1));
		pickableAttribute.setValue(Boolean.FALSE);
		
		// Define zoom-in trigger
		addZoomTrigger(1, 0, ZoomActionEnum.ZOOM_IN);
		
		// Define zoom-out trigger
		addZoomTrigger(1, 1, ZoomActionEnum.ZOOM_OUT);

		// Attributes of the outline rectangle
		AttributeList attributeList = rootNode.getAttributeList();
		// The attributes sit on the group, so the outline child added below inherits them.
		attributeList.addAttribute(matrixAttribute);
		attributeList.addAttribute(lineColorAttribute);
		attributeList.addAttribute(lineWidthAttribute);
		attributeList.addAttribute(lineStyleAttribute);
		attributeList.addAttribute(pickableAttribute);
		// Unit square outline, scaled and translated by matrixAttribute
        ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(8));
		// The fifth vertex repeats the first, so the strip closes the square. updateMatrix maps
		// this unit square onto the dragged rectangle.
		vertices.setValue(0, new PointFloat3(0,0,0));
		vertices.setValue(1, new PointFloat3(0,1,0));
		vertices.setValue(2, new PointFloat3(1,1,0));
		vertices.setValue(3, new PointFloat3(1,0,0));
	    vertices.setValue(4, new PointFloat3(0,0,0));
        LineStripCellSet cellSet = new LineStripCellSet(4);
		UnstructuredField field = new UnstructuredField(vertices);
		field.addCellSet(cellSet);
		GeometrySceneNode outlineSceneNode =  new GeometrySceneNode(field);		
		rootNode.addChild(outlineSceneNode);
	}

	// Public methods
	/**
	 * Adds a rectangle trigger to this <b>ZoomRectangleInteractor</b>. The parameters are the 
	 * desired modifiers to use for this trigger, the button number for the 
	 * button-event trigger, and the desired action to use for this trigger. 
	 *
	 * @param modifiers - modifier for this trigger.
	 * @param button - button number for the button-event trigger.
	 * @param action - action for this trigger.
	 */
	public void addZoomTrigger(int modifiers, int button, ZoomActionEnum action)
	{
		// The action is stored with the trigger and handed back to startDrag, extendDrag and
		// endDrag as their Object argument.
		super.addTrigger(modifiers, button, null, action);
	}

	/**
	 * Returns the currently associated <code>ISceneNode</code>.
	 *
	 * @return the currently associated <code>ISceneNode</code>.
	 * @see	#setSceneNode(ISceneNode)
	 */
	public  ISceneNode getSceneNode()
	{
		return _sceneNodeBase.getSceneNode();
	}

	/**
	 * Associates the specified scene node with this interactor. If the scene node has
	 * no matrix attribute, one is added to it.
	 *
	 * @param sceneNode  the scene node to be associated with this interactor.
	 * @see #getSceneNode
	 */
	public void setSceneNode(ISceneNode sceneNode)
	{
		_sceneNodeBase.setSceneNode(sceneNode);
		// Only an IAttributeSceneNode can carry the matrix. Any other node, or null, leaves
		// _valueMatrix null, and every drag method then does nothing.
		if(sceneNode != null && sceneNode instanceof IAttributeSceneNode)
		{
			IAttributes attributes = ((IAttributeSceneNode) sceneNode).getAttributeList();
			IAttribute matrix = attributes.lookupAttribute("matrix");
			// If there is no attribute named "matrix", or it has another type, a new identity
			// matrix with zero translation is added.
			if(matrix == null || !(matrix instanceof IAttributeMatrix4x4))
			{
				matrix = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
				attributes.addAttribute(matrix);
			}
			_valueMatrix = (IAttributeMatrix4x4) matrix;
		}
		else
		{
			_valueMatrix = null;
		}
	}

	/**
	 * Resets the specified property to its default value. ResetProperty can be called to 
	 * reset one property, or all properties.
	 * If you are trying to reset all properties, enter SceneNodeInteractorPropertyEnum.ALL
	 *
	 * @param property - property name to be reset.
	 */
	public synchronized void resetProperty(SceneNodeInteractorPropertyEnum property)
 	{
		// The parameter type already matches, so this check only rejects null.
		if (!(property instanceof SceneNodeInteractorPropertyEnum))
		  throw new IllegalArgumentException ("Invalid reset property enumerator specified as argument");

		// ALL maps to SCENE_NODE alone, so the loop runs at most once. Any other property value
		// resets nothing.
		int startIndex = (property == SceneNodeInteractorPropertyEnum.ALL) ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue() : property.getValue();
		int endIndex   = (property == SceneNodeInteractorPropertyEnum.ALL) ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue() : property.getValue();

		// Iterate through the supported property reset index(or indices)
		for (int i = startIndex; i <= endIndex; i++)
		{
		  // Reset properties according to index
		  if (i == SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue())				 // scene-node property
			setSceneNode(null);
		}
	}

	/**
	 * Associates the specified viewport with this interactor.
	 *
	 * @param viewport - viewport scene node to be associated with this interactor.
	 */
	public void setViewport(IManageableComponentSceneNode viewport)
	{
		// The interactor keeps its own copy of the viewport. setStartPoint and applyZoom convert
		// pixel points through it.
		_viewportSceneNodeBase.setSceneNode(viewport);
		super.setViewport(viewport);
	}

	/**
	 * Returns a scene node containing the rectangle.
	 */
	public IGroupSceneNode getRoot()
	{
		return rootNode;
	}

	// Methods overriding DragInteractorBase methods
	public boolean startDrag(int x, int y, Object action)
	{
		// Without a viewer or a target matrix, the drag is ignored. Like every other path, it
		// still returns true.
		if(_viewer == null || _valueMatrix == null)
		{
            return true;
		}
		
		// A trigger that carries anything other than a ZoomActionEnum makes this cast throw
		// ClassCastException.
		zoomAction = (ZoomActionEnum) action;
		
		// The pixel bounds are reset even when there is no viewport.
		beginRectangle(x, y);
		IManageableComponentSceneNode viewport = _viewportSceneNode;
		if(viewport != null)
		{
			// The viewport is assumed to be an ISceneParent. The outline stays its child until
			// endDrag or cancelDrag.
			parentNode = (ISceneParent) viewport;
			parentNode.addChild(rootNode);
			// The start corner is kept in scene coordinates so applyZoom can build the rectangle
			// from it.
			setStartPoint(x, y);
		}
		
		return true;
	}

	public boolean extendDrag(int x, int y, Object action)
	{
		if(_viewer == null || _valueMatrix == null)
		{
            return true;
		}
		extendRectangle(x, y);
		if(_viewportSceneNode != null)
		{
			// The preview moves only the outline. The target matrix is left unchanged.
			previewRectangle(x, y);
		}
		fireInteractorEvent();
        return true;
	}
	
	public boolean endDrag(int x, int y, Object action)
	{
		if(_viewer == null || _valueMatrix == null)
		{
            return true;
		}
		// The end point is folded into the pixel bounds before the final zoom reads them.
		extendRectangle(x, y);
		if(_viewportSceneNode != null)
		{
			// The zoom is applied before the outline is detached. parentNode is set only while a
			// drag with a viewport is active.
			applyZoom(x, y, true);
			parentNode.removeChild(rootNode);
			parentNode = null;
		}
		fireInteractorEvent();
		// Cleared only after applyZoom has read it.
		zoomAction = null;
        return true;
	}
	
	public boolean cancelDrag()
	{
		if(_viewer == null || _valueMatrix == null)
		{
            return true;
		}
		if(_viewportSceneNode != null)
		{
			// Cancelling removes the outline and leaves _valueMatrix untouched.
			parentNode.removeChild(rootNode);
			parentNode = null;
		}
		fireInteractorEvent();
		zoomAction = null;

        return true;
	}

	public void track()
	{
	}
	public void stopTracking()
	{
	}
	// Private helper functions
	private void updateMatrix()
	{
        // The unit square is scaled by the rectangle size and moved to its min corner. Corners
        // (2,1) and (5,3) give a scale of 3×2 and a translation of (2,1,0), so vertex (1,1) lands
        // on (5,3).
        matrixAttribute.setTranslation(new PointFloat3(minX, minY, translateZ));
        Matrix4x4 scale = Matrix4x4.createScale(maxX - minX, maxY - minY, 1.0f);
        matrixAttribute.setMatrix(scale);
    }


  
    private void setStartPoint(int elementX, int elementY)
    {
	  Matrix4x4 forwardTransform = new Matrix4x4();
	  Matrix4x4 reverseTransform = new Matrix4x4();
	  //Get the interaction viewport
	  IManageableComponentSceneNode interactionViewport = _viewportSceneNodeBase.findManagedViewport(forwardTransform, reverseTransform);
	  
	  // Convert integer element pixel point to normalized viewport coordinates
	  PointFloat3 normalizedPoint = _convertToViewportNDC(interactionViewport, elementX,  elementY);

	  // The NDC point is projected onto the XY plane of the viewport's space.
	  PointFloat3 point3D = SceneNodeInteractorBase.reverseTransformPoint(normalizedPoint.getValue(0), normalizedPoint.getValue(1), 
								   forwardTransform, reverseTransform, AxesPlaneEnum.XY);
		if (point3D == null)  return;
		startX = point3D.getValue(0);
		startY = point3D.getValue(1);
    }

    private void previewRectangle(int elementX, int elementY)
    {
		applyZoom(elementX, elementY, false);
    }
  
	private void applyZoom(int elementX, int elementY, boolean makeFinalZoom)
    {
	  Matrix4x4 forwardTransform = new Matrix4x4();
	  Matrix4x4 reverseTransform = new Matrix4x4();
	  //Get the interaction viewport
	  IManageableComponentSceneNode interactionViewport = _viewportSceneNodeBase.findManagedViewport(forwardTransform, reverseTransform);
	  
	  // Convert integer element pixel point to normalized viewport coordinates
	  PointFloat3 normalizedPoint = _convertToViewportNDC(interactionViewport, elementX,  elementY);

	  PointFloat3 point3D = SceneNodeInteractorBase.reverseTransformPoint(normalizedPoint.getValue(0), normalizedPoint.getValue(1), 
								   forwardTransform, reverseTransform, AxesPlaneEnum.XY);
      // If the point cannot be projected onto the plane, the outline and the matrix both stay as
      // they are.
      if(point3D == null)
      {
          return;
      }
		// Min and max keep the rectangle well formed whichever way the user drags.
		float minCornerX = Math.min(point3D.getValue(0), startX);
		float maxCornerX = Math.max(point3D.getValue(0), startX);
		float minCornerY = Math.min(point3D.getValue(1), startY);
		float maxCornerY = Math.max(point3D.getValue(1), startY);
		minX = minCornerX;
		maxX = maxCornerX;
		minY = minCornerY;
		maxY = maxCornerY;
		translateZ = 0;
      zOffset = 0;
      updateMatrix();
      // Only the final call changes the target matrix. Previews move the outline only.
      if(makeFinalZoom)
      {
          final Matrix4x4 modelingXform = new Matrix4x4();
          final Matrix4x4 reverseXform  = new Matrix4x4();
          // get the model xform and the reverse model xform
          final IManageableComponentSceneNode vpNode = _sceneNodeBase.findManagedViewport(modelingXform, reverseXform);

          // This is the pixel centre of the rectangle, truncated to int: bounds 10 and 15 give 12.
          PointFloat3 ndcPoint = _convertToViewportNDC(vpNode, (int)(0.5f * (minPixelX + maxPixelX)),  (int)(0.5f * (minPixelY + maxPixelY)));
		  PointFloat3 midPoint = SceneNodeInteractorBase.reverseTransformPoint(ndcPoint.getValue(0), ndcPoint.getValue(1), modelingXform, reverseXform, AxesPlaneEnum.XY);
          if (midPoint == null)  return;
		  
          // The point under NDC (0,0), in the scene node's space.
          PointFloat3 sceneNodeLoc = SceneNodeInteractorBase.reverseTransformPoint(0,0, modelingXform, reverseXform, AxesPlaneEnum.XY);
          if (sceneNodeLoc == null) return;
		  
          // transform both points by the scene node's full matrix
          Matrix4x4 cameraSceneNodeMatrix = new Matrix4x4(_valueMatrix.getFullMatrix());
          cameraSceneNodeMatrix.transform(midPoint, midPoint);
          cameraSceneNodeMatrix.transform(sceneNodeLoc, sceneNodeLoc);
          Matrix4x4 translateStage = null;
          // ZOOM_IN moves the selection's midpoint to the origin. ZOOM_OUT moves the NDC-origin
          // point there instead.
          if (this.zoomAction == ZoomActionEnum.ZOOM_IN)
          {
             // center on the middle of the selection
             midPoint.negate();
             translateStage = Matrix4x4.createTranslation(midPoint);
          }
          else
          {
             sceneNodeLoc.negate();
             translateStage = Matrix4x4.createTranslation(sceneNodeLoc);
          }

          // ratio of viewport size to selection size along each axis
          PointFloat2 viewportSize = _getViewportSize(vpNode);
          // Viewport 800×600 and a selection 200×100 give scaleX 4 and scaleY 6. A selection with
          // no pixel extent on an axis divides by zero, which gives Infinity.
          double scaleX = (double)viewportSize.getValue(0) / (maxPixelX - minPixelX);
          double scaleY = (double)viewportSize.getValue(1) / (maxPixelY - minPixelY);
          double scale = scaleX;
          if (this.zoomAction == ZoomActionEnum.ZOOM_IN)
          {
             // Zooming in takes the smaller ratio so the whole selection fits. Here that is 4.
             if (scaleY < scaleX)
             {
                scale = scaleY;
             }
          }
          else
          {
             if (scaleY > scaleX)
             {
                scale = scaleY;
             }
             // Zooming out takes the larger ratio and inverts it. Here that is 1/6.
             scale= 1/scale;
          }
          if (Double.isInfinite(scale) || scale == 0) return;
          Matrix4x4 scaleStage = Matrix4x4.createScale(scale);
          // Scale and translation are combined first, then folded into the copied full matrix, so
          // the zoom builds on the node's current transform.
          translateStage.premultiply(scaleStage);
          cameraSceneNodeMatrix.premultiply(translateStage);
		  
		 _valueMatrix.setMatrix(cameraSceneNodeMatrix);
          // The translation uses the point that was not negated above, expressed in full-matrix
          // space.
          if (this.zoomAction == ZoomActionEnum.ZOOM_IN)
          {
			_valueMatrix.setTranslation(sceneNodeLoc);
          }
          else
          {
			_valueMatrix.setTranslation(midPoint);
          }
      }
    }
    
    private void beginRectangle(int posX, int posY)
    {
		// The anchor stays at the press point. extendRectangle recomputes min and max around it.
		anchorPixelX = posX;
		anchorPixelY = posY;
		maxPixelX = posX;
		minPixelX = posX;
		maxPixelY = posY;
		minPixelY = posY;
    }
  
    private void extendRectangle(int posX, int posY)
    {
		// A position equal to the anchor takes the else branch. Either way, min never exceeds max.
		if ( posX < anchorPixelX)
		{
			minPixelX = posX;
			maxPixelX = anchorPixelX;
		}
		else
		{
			minPixelX = anchorPixelX;
			maxPixelX = posX;
		}
		if(posY < anchorPixelY)
		{
			minPixelY = posY;
			maxPixelY = anchorPixelY;
		}
		else
		{
			minPixelY = anchorPixelY;
			maxPixelY = posY;
		}
    }

	// Outline rectangle and its attributes
	GroupSceneNode rootNode = new GroupSceneNode();
	
	AttributeColor lineColorAttribute = new AttributeColor("lineColor", new Color(0f,0f,0f), AttributeBehaviorModeEnum.INHERITABLE);
	AttributeNumber lineWidthAttribute = new AttributeNumber("lineWidth", new Double(2), AttributeBehaviorModeEnum.INHERITABLE);
	AttributeNumber lineStyleAttribute = new AttributeNumber("linePatternIndex", new Integer(0), AttributeBehaviorModeEnum.INHERITABLE);
	AttributeMatrix4x4 matrixAttribute = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);

	private AttributeBoolean pickableAttribute = new AttributeBoolean("pickableSceneNode",
													Boolean.FALSE,
													AttributeBehaviorModeEnum.INHERITABLE);


	/**
	 * Non-null only between startDrag and endDrag or cancelDrag, and only when a viewport exists.
	 */
	ISceneParent parentNode;
	ZoomActionEnum zoomAction = null;
	float minX = 0, minY = 0, translateZ = 0, maxX = 0, maxY = 0, zOffset = 0, 
		  spareX = 0, spareY = 0, startX = 0, startY = 0;
	/**
	 * These are in element pixels. The min and max values are always ordered around the anchor.
	 */
	int minPixelX = 0, minPixelY = 0, maxPixelX = 0, maxPixelY = 0, anchorPixelX, anchorPixelY;

}
