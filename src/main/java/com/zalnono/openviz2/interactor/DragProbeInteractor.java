package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;

import java.util.Vector;

/** Drag interactor that converts the dragged positions into XY-plane coordinates of the viewport found through its scene node and sends them to its DragProbeListeners as DragProbeEvents.
*/
public class DragProbeInteractor extends DragInteractorBase implements ISceneNodeInteractor {

	/**
	 * The dragged point is mapped through the viewport found via the scene node onto the XY plane,
	 * and only its x and y are reported.
	 */
	private static final String copyright = "Copyright 1997-2000 Example Corp";

	// Constants to identify event to be generated
	private static final int DRAG_START = 0;
        private static final int DRAG_EXTEND = 1;
        private static final int DRAG_END = 2;
        private static final int DRAG_CANCEL = 3;
	
	//composition
	protected SceneNodeInteractorBase _sceneNodeBase;
	
        /**
         * Listener list. It is changed only inside synchronized methods, and dispatch works on a
         * clone of it.
         */
        protected Vector _dragProbeListeners = new Vector();
	    
        /** Construct a DragProbeInteractor. */
        public DragProbeInteractor() {
                super("DragProbeInteractor");

                _dragHandler.addTrigger(1, 0, PointerInputEvent.ANY_EVENT, null);
                _sceneNodeBase = new SceneNodeInteractorBase();
        }    

    	//Pass through methods for scene node property
	/** Get the sceneNode of this interactor. */
	public ISceneNode getSceneNode()
	{ return _sceneNodeBase.getSceneNode(); }

	/** Assign this interactor to a scene graph node. */
	public void setSceneNode(ISceneNode sceneNode) 
	{ _sceneNodeBase.setSceneNode(sceneNode); }

	/** Resets the given property, or all properties, to the default value. */
  	public synchronized void resetProperty(SceneNodeInteractorPropertyEnum propertyID) {
    		if (!(propertyID instanceof SceneNodeInteractorPropertyEnum))
      			throw new IllegalArgumentException(
        		"Invalid reset property enumerator specified as argument");

    		// If ALL, then start and endAt are same and equal to full range
    		int startAt =  (propertyID == SceneNodeInteractorPropertyEnum.ALL) ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue() : propertyID.getValue();
    		// For ALL, both bounds are SCENE_NODE, so the loop runs once and resets only the scene
    		// node.
    		int endAt   =  (propertyID == SceneNodeInteractorPropertyEnum.ALL) ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue() : propertyID.getValue();
    		int currentID  = SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue();

    		for (int id = startAt; id <= endAt; id++) {
			// The scene node's default is null, so resetting it detaches the interactor.
			if      (id == SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue())  setSceneNode(null); 
		}
 
 	}

	/** Start A Drag event. */
	public boolean startDrag(int x, int y, Object userData)
	{ return _handleEvent(DRAG_START, x, y, userData); }
	
	/** Extend a Drag event. */
    	public boolean extendDrag(int x, int y, Object userData)
	{ return _handleEvent(DRAG_EXTEND, x, y, userData); }
	
	 /** End a Drag event. */
	public boolean endDrag(int x, int y, Object userData)
	{ return _handleEvent(DRAG_END, x, y, userData); }
	
	/** Cancels the dragging of the interactor. Cancels a drag operation that is in progress. */
	public boolean cancelDrag() {
        	// Cancel skips coordinate conversion. Listeners get an event at (0,0) with null user
        	// data, and the call always returns true.
        	_generateDragProbeEvent(DRAG_CANCEL, 0, 0, null);
        	return true; 
  	}
	
	/** Not used by this interactor. */
	public void track() { }
	
	/** Not used by this interactor. */
  	public void stopTracking() { }



	/** Adds a DragProbeListener.  */
  	public synchronized void addDragProbeListener(DragProbeListener listener) {
    		// Duplicate adds are ignored, so a listener receives each event once.
    		if (!_dragProbeListeners.contains(listener)) {
      			_dragProbeListeners.addElement(listener);
    		}
  	}
	
	
	/** Removes a DragProbeListener. */
  	public synchronized void removeDragProbeListener(DragProbeListener listener) {
    		if (_dragProbeListeners.contains(listener)) {
      			_dragProbeListeners.removeElement(listener);
    		}
  	}
	

	
	/**
	 * One event instance goes to every listener. eventID selects the callback, and ids outside
	 * DRAG_START..DRAG_CANCEL reach no callback.
	 */
	protected void _generateDragProbeEvent(int eventID, float x, float y, Object userData) {
		DragProbeEvent event =
    			new DragProbeEvent(this, x, y, userData);
	
  		Vector listeners = null;

		// Snapshot the list under the same lock as add/remove. Callbacks then run outside the
		// lock, so a listener may add or remove listeners during dispatch.
		synchronized (this) {
			listeners = (Vector)(_dragProbeListeners.clone());
		}

		int count = listeners.size();
		DragProbeListener currListener;
		for (int i = 0; i < count; i++) {
			currListener = (DragProbeListener)listeners.elementAt(i);
			switch (eventID) {
				case DRAG_START:
					currListener.onStartDrag(event);
					break;
	       		case DRAG_EXTEND:
                   			currListener.onExtendDrag(event);
	                   		break;
			       	case DRAG_END:
					currListener.onEndDrag(event);
				  	break; 
	                	case DRAG_CANCEL:
	                       		currListener.onCancelDrag(event);
	                     		break;   
			}
		}
	}

	protected boolean _handleEvent(int eventID, int x, int y, Object userData) {
			
		Matrix4x4 viewingMatrix = new Matrix4x4();
		Matrix4x4 modelingInverseMatrix = new Matrix4x4();
		// Fresh matrices on every call. They go to findManagedViewport and then into
		// reverseTransformPoint.
		IManageableComponentSceneNode managedViewport = _sceneNodeBase.findManagedViewport(viewingMatrix, modelingInverseMatrix);
		
		//Convert the x and y to NDC and project these values to a world coord value
		//using world2ndc and the modelingInverseMatrix
		
		PointFloat3 ndcPoint = _convertToViewportNDC(managedViewport,x,y);
		// The point is always taken on the XY plane. The z of the result is dropped.
		PointFloat3 reverseTransformedPoint = SceneNodeInteractorBase.reverseTransformPoint(ndcPoint.getValue(0),ndcPoint.getValue(1), viewingMatrix, modelingInverseMatrix, AxesPlaneEnum.XY);
		if (reverseTransformedPoint == null)  return true;
		float actualX = reverseTransformedPoint.getValue(0);
		float actualY = reverseTransformedPoint.getValue(1);
		_generateDragProbeEvent(eventID, actualX, actualY, userData);
	    
		// Every drag call returns true, whatever the listeners do.
		return true;
	}
}
