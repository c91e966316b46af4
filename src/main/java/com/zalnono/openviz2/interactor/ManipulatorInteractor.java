package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.PickDepthEnum;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * Interactor that picks the scene nodes under the mouse and activates the
 * manipulator whose parts were picked.  The methods <i>addManipulator()</i>
 * and <i>removeManipulator()</i> specify which IManipulators should be
 * handled for picking.
 */
public final class ManipulatorInteractor extends PointInteractorBase
		implements IManipulatorInteractor {

	private static final String copyright = "Copyright 1997-2000 Example Corp";

    private Vector manipulators = new Vector();

    private IManipulator activeManipulator;

	public ManipulatorInteractor() {
		super("ManipulatorInteractor");
		_pointHandler.addTrigger(1, 0, PointerInputEvent.PRESS_EVENT, null);
	}

	/**
	 * Selects a manipulator at the location of the mouse press.
	 */
	public boolean mouseDown(double x, double y, Object obj) {
		// The coordinates are truncated to ints before picking.
		return _doSelect((int)x, (int)y);
	}

	public boolean mouseUp(double x, double y, Object obj) {
		return false;
	}

	public boolean click(double x, double y, Object obj) {
		return false;
	}

	public boolean doubleClick(double x, double y, Object obj) {
		return false;
	}

	/**
	 * Adds the manipulator to the list of manipulators,
	 * provided it is not already part of it.
	 */
	public void addManipulator(IManipulator manipulator) {
		if (manipulator == null) {
			throw new IllegalArgumentException("null manipulator passed");
		}

		// Duplicates, as judged by equals, are ignored, so each manipulator is updated once per
		// pick.
		if (manipulators.indexOf(manipulator) != -1) {
			return;
		} else {
			manipulators.addElement(manipulator);
		}
	}

	/**
	 * Returns the manipulator at that index.
	 */
	public IManipulator getManipulator(int index) {
		if (index < 0 || index >= manipulators.size()) {
			throw new IllegalArgumentException("illegal index");
		}
				
		return (IManipulator)manipulators.elementAt(index);	
	}

	/**
	 * Removes the specified manipulator from the list.
	 *
	 * @param manipulator the manipulator to remove
	 */
	public void removeManipulator(IManipulator manipulator) {
		// Removing a manipulator that is not in the list does nothing.
		manipulators.removeElement(manipulator);
	}

	/**
	 * returns the number of manipulators attached to this interactor.
	 */
	public int getNumManipulators() {
		return manipulators.size();
	}

	/**
	 * Picks at the passed screen coordinates and updates the state of
	 * every manipulator.  If any manipulator is active, it is inserted
	 * in the viewer right after this interactor and started.
	 */
    public boolean select(int x, int y) {
        // With no viewer or no manipulators this returns without picking, and any previously
        // active manipulator stays in the viewer.
        if (_viewer == null) {
            return false;
        }

		if (manipulators.size() == 0) {
			return false;
		}

		IInteractor activeInteractor;

		// initially remove any prior manipulator we might have encountered.
		activeInteractor = (IInteractor)activeManipulator;
		// The previous active manipulator is removed before picking. It returns only if this pick
		// activates it again.
		if (activeInteractor != null) {
			_viewer.removeInteractor(activeInteractor);
			activeManipulator = null;
		}

        // A 2 x 2 pixel box whose corner is one pixel up and left. A press at (100, 50) picks from
        // (99, 49) to (100, 50).
        _viewer.setPickRectangle(new Rectangle(x - 1, y - 1, 2, 2));
        _viewer.setPickDepth(PickDepthEnum.CLOSEST);
        _viewer.pickSceneNode();
        ISelectionList selection = _viewer.getPickedSceneNodes();

		int count = 0;

		// the last active manipulator becomes the active one.
		for (int i = 0; i < manipulators.size(); i++) {
			((IManipulator)manipulators.elementAt(i)).updateState(selection);
			if (((IManipulator)manipulators.elementAt(i)).getActive()) {
				count++;
				activeManipulator = (IManipulator)manipulators.elementAt(i);
			}
		}
		if (count != 0) {

			activeInteractor = (IInteractor)activeManipulator;
			_viewer.insertInteractorAfter(activeInteractor, this);

			// The active manipulator must implement IInteractor and extend ManipulatorBase, or the
			// casts throw.
			ManipulatorBase active = (ManipulatorBase)activeManipulator;
			active.startManipulator(x,y,AxisEnum.X);
		}

		fireInteractorEvent();

        // Always false, even when a manipulator was activated.
        return false;
    }

	protected boolean _doSelect(int x, int y) {
		return select(x,y);
	}
}
