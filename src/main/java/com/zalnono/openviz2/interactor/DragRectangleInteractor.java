/*
 * Draws a rubber-band rectangle while the pointer is dragged and reports its extents to
 * ExtentsChangeListeners. startDrag records the press point; when a scene node is set, it attaches
 * the private root group, which holds a unit-square outline, under that node and records a world
 * anchor. extendDrag and endDrag recompute the pixel rectangle and, with a scene node, world
 * extents whose min and max scale and translate the square through root's matrix attribute.
 * endDrag and cancelDrag detach root by using the parentNode captured in startDrag, so a scene
 * node must have been present at startDrag too. Every drag method returns true and does nothing
 * while _viewer is null.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneParent;
import com.zalnono.openviz2.fw.base.IViewport;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

/** Drag interactor that shows a rubber banding frame while dragging and reports the extents of the frame to its ExtentsChangeListeners.
*/

public class DragRectangleInteractor extends DragInteractorBase implements IDragRectangleInteractor, ISceneNodeInteractor {

	private static final String copyright = "Copyright 1997-2000 Example Corp";
	
	//composition
	protected SceneNodeInteractorBase _sceneNodeBase;
	
	
	/** The plane in which the rubberbanding frame is operated. */
	AxesPlaneEnum plane = AxesPlaneEnum.XY;

	/**
	 * Group holding the frame geometry and its line attributes; it is a child of the scene node
	 * only between startDrag and endDrag or cancelDrag.
	 */
	GroupSceneNode root = new GroupSceneNode();
	
	AttributeColor lineColorAttribute = new AttributeColor("lineColor",
        new Color(0.0f, 0.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE);

    /**
     * The constructor overrides this default width of 2.0 with 1.
     */
    AttributeNumber lineWidthAttribute = new AttributeNumber("lineWidth",
        new Double(2.0), AttributeBehaviorModeEnum.INHERITABLE);
           
    AttributeNumber lineStyleAttribute = new AttributeNumber("linePatternIndex",
        new Integer(0), AttributeBehaviorModeEnum.INHERITABLE);
	   
    AttributeBoolean pickableNodeAttribute = new AttributeBoolean("pickableSceneNode",
        Boolean.FALSE, 
            AttributeBehaviorModeEnum.INHERITABLE);
     
    /**
     * updateTransform rewrites this matrix and its translation on every extents update, which
     * moves and stretches the unit square.
     */
    AttributeMatrix4x4 matrixAttribute = new AttributeMatrix4x4("matrix",
        new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    
    
    /**
     * This instance, not pickableNodeAttribute, is the one added to root's attribute list.
     */
    private AttributeBoolean pickableAttribute = new AttributeBoolean("pickableSceneNode", Boolean.FALSE,
    		    AttributeBehaviorModeEnum.INHERITABLE);	
	
	
	/**
	 * Node that root was added to in startDrag; endDrag and cancelDrag remove root from it and
	 * clear it.
	 */
	ISceneParent parentNode;
	
	IViewport viewport;
	
	
	/** Send ExtentsChangeEvents while dragging, not only when the drag ends. */
	boolean alwaysSendEvent = true;
	
	/** Listeners for extent change events. */
	private Vector extentsChangeListeners = new Vector();

	private ManipulatorAppearanceEnum appearance = ManipulatorAppearanceEnum.PLAIN;
	
	/**
	 * World extents written by updateExtents; the axis normal to the current plane is held at 0.
	 */
	float minX = 0, minY = 0, minZ = 0;
    	float maxX = 0, maxY= 0, maxZ = 0;

    	/**
    	 * Pixel rectangle kept by updateRectangle with start no greater than end on each axis;
    	 * sent as extents when no scene node is set.
    	 */
    	int startX = 0, startY = 0;
    	int endX = 0, endY = 0;
	
	
	float spareX = 0, spareY = 0;
	
	/**
	 * World coordinates of the press point within the current plane, used as the fixed corner of
	 * the world rectangle.
	 */
	float anchorX = 0, anchorY = 0;
	
	/**
	 * Pixel position of the press, the fixed corner for updateRectangle.
	 */
	int pressX, pressY;
	
	
	
	
	/** Construct a DragRectangleInteractor. */
	public DragRectangleInteractor() {
		super("DragRectangleInteractor");
		
		_sceneNodeBase = new SceneNodeInteractorBase();
		
		plane = AxesPlaneEnum.XY;
		alwaysSendEvent = true;
    	// Replaces the field defaults: black lines, width 1 and pattern index 1.
    	lineColorAttribute.setValue(Color.black);
    	lineWidthAttribute.setValue(new Double(1));
    	lineStyleAttribute.setValue(new Integer(1));
    	
    	pickableAttribute.setValue(Boolean.FALSE);
    	
    	_dragHandler.addTrigger(1, 0, PointerInputEvent.ANY_EVENT, null);
	
	    AttributeList attrList = root.getAttributeList();
	    attrList.addAttribute(matrixAttribute);
	    attrList.addAttribute(lineColorAttribute);
	    attrList.addAttribute(lineWidthAttribute);    
	    attrList.addAttribute(lineStyleAttribute);    
	    attrList.addAttribute(pickableAttribute);

	    // Points 0 to 4 trace the unit square in the XY plane from (0,0) back to (0,0);
	    // matrixAttribute later maps it onto the dragged extents.
	    ArrayPointFloat3 p = new ArrayPointFloat3(new Dimensions(8));
	    p.setValue(0, new PointFloat3(0.f,0.f,0.f));
	    p.setValue(1, new PointFloat3(0.f,1.f,0.f));
	    p.setValue(2, new PointFloat3(1.f,1.f,0.f));
	    p.setValue(3, new PointFloat3(1.f,0.f,0.f));
	    p.setValue(4, new PointFloat3(0.f,0.f,0.f));

	    LineStripCellSet cs = new LineStripCellSet(4);
	    UnstructuredField field = new UnstructuredField(p);
	    field.addCellSet(cs);
	    ISceneNode geoNode = new GeometrySceneNode(field);
	    root.addChild(geoNode);
	
	}
	
	/** Get the sceneNode of this interactor. */
	public ISceneNode getSceneNode()
	{ return _sceneNodeBase.getSceneNode(); }

	/** Assign this interactor to a scene graph node. Only group scene nodes are supported. */
	public void setSceneNode(ISceneNode sceneNode) {
		// null is accepted and clears the node; any other non-group node throws before the stored
		// node changes.
		if (sceneNode != null && !(sceneNode instanceof IGroupSceneNode))
			throw new IllegalArgumentException("setSceneNode: sceneNode must be of type IGroupSceneNode");
		
		_sceneNodeBase.setSceneNode(sceneNode);
	}

	/** Resets the given property, or all properties, to the default value. */
  	public synchronized void resetProperty(SceneNodeInteractorPropertyEnum propertyID) {
    		// The parameter type makes this test fail only for null, so a null argument throws.
    		if (!(propertyID instanceof SceneNodeInteractorPropertyEnum))
      			throw new IllegalArgumentException(
        		"Invalid reset property enumerator specified as argument");

    		// If ALL, then start and endAt are same and equal to full range
    		int startAt =  (propertyID == SceneNodeInteractorPropertyEnum.ALL) ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue() : propertyID.getValue();
    		int endAt   =  (propertyID == SceneNodeInteractorPropertyEnum.ALL) ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue() : propertyID.getValue();
    		int currentID  = SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue();

    		for (int id = startAt; id <= endAt; id++) {
			if      (id == SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue())  setSceneNode(null); 
		}
 
 	}

	/** Set the plane in which the rubberbanding frame is operated. */
	public void setPlane(AxesPlaneEnum p) {
		plane = p;
	}
	
	/** Get the plane in which the rubberbanding frame is operated. */
	public AxesPlaneEnum getPlane() {
		return plane;
	}

		/** Automatically generate ExtentsChangeEvents during rubber banding. */
	public void setAlwaysSendEvent(boolean b) {
		alwaysSendEvent = b;
	}

	/** Get the setting for autogeneration of extent change events. */
	public boolean getAlwaysSendEvent() {
		return alwaysSendEvent;
	}

	
  	/** Returns the group scene node that holds the rubber band geometry. */
  	public IGroupSceneNode getRoot() { 
		return root;
	}

		/** Resets the given property, or all properties, to the default value. */
  	public synchronized void resetProperty(DragRectangleInteractorPropertyEnum propertyID) {
    		// As in the other overload, only a null argument fails this test.
    		if (!(propertyID instanceof DragRectangleInteractorPropertyEnum))
      			throw new IllegalArgumentException(
        		"Invalid reset property enumerator specified as argument");

    		// If ALL, then start and endAt cover the full range
    		int startAt =  (propertyID == DragRectangleInteractorPropertyEnum.ALL) ? DragRectangleInteractorPropertyEnum.PLANE.getValue() : propertyID.getValue();
    		int endAt   =  (propertyID == DragRectangleInteractorPropertyEnum.ALL) ? DragRectangleInteractorPropertyEnum.ALWAYS_SEND_EVENT.getValue() : propertyID.getValue();
    		int currentID  = DragRectangleInteractorPropertyEnum.PLANE.getValue();

    		for (int id = startAt; id <= endAt; id++) {
			if (id == DragRectangleInteractorPropertyEnum.PLANE.getValue())  plane = AxesPlaneEnum.XY;
			else if (id == DragRectangleInteractorPropertyEnum.ALWAYS_SEND_EVENT.getValue()) alwaysSendEvent = true;
		}
 
 	}

	/** Start A Drag event. */
	public boolean startDrag(int x, int y, Object userData) {
	    if (_viewer == null)
            return true;

		endX = x; startX = x;
    	endY = y; startY = y;
				
		// Fixes the press pixel that later extendDrag and endDrag calls measure against.
		recordPress(x,y);

		ISceneNode sceneNode = _sceneNodeBase.getSceneNode();

		if (sceneNode != null) {
	    		parentNode = (ISceneParent)sceneNode;
	    		parentNode.addChild(root);
	    		// If the press cannot be projected onto the plane, the anchor from an earlier drag
	    		// stays in place.
	    		recordAnchor(x, y); 
		}

		return true;
		
  }

 	
 	/** Extend a Drag event. */
    public boolean extendDrag(int x, int y, Object userData) {
			
		if (_viewer == null)
            return true;
		
		// Screen extents are refreshed even without a scene node, because events then carry pixel
		// coordinates.
		updateRectangle(x, y);
		
		if (_sceneNodeBase.getSceneNode() != null)
		    updateExtents(x, y);

		fireInteractorEvent();
		// false marks the event as not completed, so it is delivered only while alwaysSendEvent is
		// true.
		fireExtentsChanged(false);

		return true;
	}
    
		
	/** End a Drag event. */
	public boolean endDrag(int x, int y, Object userData) {
		if (_viewer == null)
            return true;

		updateRectangle(x, y);
		
		if (_sceneNodeBase.getSceneNode() != null) {
			// Extents are updated before root is detached, so the final event carries the release
			// position.
			updateExtents(x, y);
   		
			parentNode.removeChild(root);
			parentNode = null;
		} 
	   
		
		fireInteractorEvent();
		// true marks completion, so listeners receive this event whatever alwaysSendEvent holds.
		fireExtentsChanged(true);

		return true;
		
	}
	
	/** Cancels the dragging of the interactor. */
	public boolean cancelDrag() {
		
	    if (_viewer == null)
            return true;
	    
		// Cancelling detaches the frame but sends no ExtentsChangeEvent.
		if (_sceneNodeBase.getSceneNode() != null) {
		    parentNode.removeChild(root);
		    parentNode = null;
		}

		fireInteractorEvent();
		return true;
	}

	/** Not used by this interactor. */
	public void track() { }

	/** Not used by this interactor. */
  	public void stopTracking() { }


	// ExtentsChange listener //////////////////////////////////////////

	public synchronized void addExtentsChangeListener(ExtentsChangeListener listener) 
	{ extentsChangeListeners.addElement(listener); }


	/**
	 * Vector.removeElement drops only the first occurrence; since adding does not check for
	 * duplicates, a listener added twice is removed once per call.
	 */
	public synchronized void removeExtentsChangeListener(ExtentsChangeListener listener) 
	{ extentsChangeListeners.removeElement(listener); }

	private void fireExtentsChanged(boolean completed) {
		
		ExtentsChangeEvent event = null;
		
		// Equivalent to alwaysSendEvent || completed: with alwaysSendEvent false, only endDrag's
		// completed event is sent.
		if (alwaysSendEvent == true || (alwaysSendEvent == false && completed == true)) {	
			// world extents when attached to a scene node, screen extents otherwise
			if (_sceneNodeBase.getSceneNode() != null)
	    			event = new ExtentsChangeEvent(this, minX, minY, minZ, maxX, maxY, maxZ, completed);
			else event = new ExtentsChangeEvent(this, (float)startX, (float)startY, 0.f, (float)endX, (float)endY, 0.f, completed);
	    	
			Vector listeners;
	
		    	// Dispatch runs on a snapshot taken under the lock, so listeners added or removed
		    	// during dispatch take effect on the next event.
		    	synchronized(this) {
		        	listeners = (Vector)(extentsChangeListeners.clone());
		    	}

		    	int count = listeners.size();
	    		for(int i = 0; i < count; i++) 
				((ExtentsChangeListener)listeners.elementAt(i)).extentsChanged(event);
		}
		
	}

	/**
	 * Builds the frame's placement from the world extents. In the XY case with x from 1 to 4 and y
	 * from 2 to 3, m is the identity, m1 is the scale diag(3, 1, 1) and the translation is (1, 2,
	 * 0). Any other plane value, including null from setPlane, throws.
	 */
	private void updateTransform() {
		    	Matrix4x4 m = new Matrix4x4();
		    	// Clears the first three diagonal entries; each plane branch then sets the entries
		    	// that pick its axes.
		    	m.setValue(0,0, 0.);
		    	m.setValue(1,1, 0.);
		   	m.setValue(2,2, 0.);

		    	float xscale = 1, yscale = 1, zscale = 1;
		
		    	if (plane == AxesPlaneEnum.XY) {
				m.setValue(0,0, 1.);
				m.setValue(1,1, 1.);
				m.setValue(2,2, 1.);

				xscale = maxX - minX;
				yscale = maxY - minY;
				zscale = 1;
				
			} else if (plane == AxesPlaneEnum.YZ) {
				m.setValue(2,0, 1.);
				m.setValue(1,1, 1.);
				m.setValue(0,2, -1.);

				xscale = maxZ - minZ;
				yscale = maxY - minY;
				zscale = 1;
				
			}  else if (plane == AxesPlaneEnum.ZX) {
				m.setValue(0,0, 1.);
				m.setValue(2,1, 1.);
				m.setValue(1,2, -1.);
	    
				xscale = maxX - minX;
				yscale = maxZ - minZ;
				zscale = 1;
			}  else throw new IllegalStateException("Illegal plane enum");
	    	
		    	// The minimum corner becomes the translation, matching the unit square's origin
		    	// corner.
		    	float xtranslate = minX, ytranslate = minY, ztranslate = minZ;
			matrixAttribute.setTranslation(new PointFloat3(xtranslate,ytranslate,ztranslate));

		    	Matrix4x4 m1 = Matrix4x4.createScale(xscale, yscale, zscale);

		    	m1.premultiply(m);

		    	matrixAttribute.setMatrix(m1);

	}

	/**
	 * Projects the press pixel through the managed viewport's matrices onto the current plane and
	 * keeps the two in-plane coordinates.
	 */
	private void recordAnchor(int x, int y) {

        	Matrix4x4 v2ndcMatrix = new Matrix4x4();
        	Matrix4x4 ndc2wcMatrix = new Matrix4x4();
		
		IManageableComponentSceneNode manv = _sceneNodeBase.findManagedViewport(v2ndcMatrix, ndc2wcMatrix);

		PointFloat3 ndcPoint = _convertToViewportNDC(manv, x,y);
		PointFloat3 wp = SceneNodeInteractorBase.reverseTransformPoint(ndcPoint.getValue(0), ndcPoint.getValue(1), v2ndcMatrix, ndc2wcMatrix, plane);
		if (wp == null)  return;

	    	anchorX = wp.getValue(0); anchorY = wp.getValue(1); 
	     
       		
	}

	/**
	 * Projects the current pixel onto the plane and spans it against the anchor: with anchor (1,
	 * 2) and current point (4, 0), the in-plane range is 1 to 4 by 0 to 2. YZ stores the first
	 * coordinate as Y and the second as Z; ZX stores the first as Z and the second as X.
	 */
	private void updateExtents(int x, int y) {
        	Matrix4x4 v2ndcMatrix = new Matrix4x4();
        	Matrix4x4 ndc2wcMatrix = new Matrix4x4();
		
		IManageableComponentSceneNode manv = _sceneNodeBase.findManagedViewport(v2ndcMatrix, ndc2wcMatrix);
		//Convert the x and y to NDC and project these values to a world coord value
		//using world2ndc and the modelingInverseMatrix
		
		PointFloat3 ndcPoint = _convertToViewportNDC(manv, x,y);
		PointFloat3 wp = SceneNodeInteractorBase.reverseTransformPoint(ndcPoint.getValue(0), ndcPoint.getValue(1), v2ndcMatrix, ndc2wcMatrix, plane);
		// A failed projection leaves the previous extents and frame unchanged.
		if (wp == null)  return;

	    	float startPtX = wp.getValue(0); float startPtY = wp.getValue(1);
	    	float endPtX = anchorX; float endPtY = anchorY;

		float minPtX = Math.min(startPtX, endPtX); float maxPtX = Math.max(startPtX, endPtX);
		float minPtY = Math.min(startPtY, endPtY); float maxPtY = Math.max(startPtY, endPtY);
	     
	    	if (plane == AxesPlaneEnum.XY) {
			minX = minPtX; maxX = maxPtX;
			minY = minPtY; maxY = maxPtY;
			minZ = 0.f; maxZ = 0.f;
		} else if (plane == AxesPlaneEnum.YZ) {
			minX = 0.f; maxX = 0.f;
			minY = minPtX; maxY = maxPtX;
			minZ = minPtY; maxZ = maxPtY;
		}  else if (plane == AxesPlaneEnum.ZX) {
			minX = minPtY; maxX = maxPtY;
			minY = 0.f; maxY = 0.f;
			minZ = minPtX; maxZ = maxPtX;
		} 
	     
	    	updateTransform();  
       		
	}
	
	
  	/**
  	 * Also collapses the pixel rectangle to the press point, so an immediate endDrag reports zero
  	 * size.
  	 */
  	private void recordPress(int x, int y) {
	

		pressX = x;
		pressY = y;
	
		endX = x; startX = x;
    	endY = y; startY = y;
		
	}	
		

	/**
	 * Orders each axis against the press point: press (100, 50) and current (80, 70) give x 80 to
	 * 100 and y 50 to 70.
	 */
	private void updateRectangle(int x, int y) {

		if ( x < pressX) {
	    	startX = x;
    		endX = pressX;
	    } else {
        	startX = pressX;
        	endX = x; 
	    }

        if ( y < pressY) {
	    	startY = y;
    		endY = pressY;
	    } else {
        	startY = pressY;
        	endY = y; 
	    }
    }
}
