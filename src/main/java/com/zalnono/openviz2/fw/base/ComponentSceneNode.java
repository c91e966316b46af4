package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.viewer.Context;

import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * A base class for components that participate in the scene graph.
 * 
 * ComponentSceneNode extends GroupSceneNode. Its accept() method performs component-specific traversals.
 * 
 * ComponentSceneNode provides a partial implementation of IComponent.
 */

public abstract class ComponentSceneNode extends GroupSceneNode implements IComponentSceneNode, IComponentExtents {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    /**
     * Same delegation to ComponentImpl as in ComponentBase, with this node as the parent and event
     * source.
     */
    private ComponentImpl impl;

    /**
     * Constructs a receiver with the specified name.
     * 
     * @param name
     *            a String that names the new object.
     */

    public ComponentSceneNode(String name) {
        impl = new ComponentImpl(this, name);
    }

    /**
     * Returns release information for the receiver.
     */

    public abstract String getReleaseInfo();

    /**
     * Returns the name of the receiver. The return value is a String.
     */

    public String getName() {
        return impl.getName();
    }

    /**
     * Sets the name of the receiver.
     * 
     * @param name
     *            the new name for the receiver.
     */

    public void setName(String name) {
        impl.setName(name);
    }

    /**
     * Returns the current debugging level of the receiver. The debugging level is a bit mask selecting which
     * diagnostic messages are reported.
     */

    public int getDebugLevel() {
        return impl.getDebugLevel();
    }

    /**
     * Sets the debugging level for the receiver. This method turns on the generation of diagnostic messages from the
     * receiver.
     * 
     * @param debugLevel
     *            the debugging level.
     */

    public void setDebugLevel(int debugLevel) {
        impl.setDebugLevel(debugLevel);
    }

    /**
     * Marks the receiver as being "dirty", i.e. needing updating. The objective is to insure that the object is
     * updated.
     */

    public void markDirty() {
        impl.markDirty();
    }

    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // Traverser methods
    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *

    // --------------------------------------------------------------- accept()
    /**
     * Have a traverser object traverse the receiver. The accept() method of ComponentSceneNode just calls the
     * traverseComponentSceneNode() method on the traverser object.
     * 
     * @param traverser
     *            reference to the traverser object.
     * @return the result of the traversal.
     */

    public TraverserResultEnum accept(TraverserBase traverser) {
        // The traverser decides what a component node visit does, based on its own type.
        return traverser.traverseComponentSceneNode(this);
    }

    // ----------------------------------------------------------------- update
    /**
     * Updates the object if necessary.
     */

    public TraverserResultEnum update(Context context) {
        return impl.update(context);
    }

    // -------------------------------------------------------------------- draw
    /**
     * Draws the receiver. The implementation of ComponentSceneNode provides the flow of control for the drawComponent()
     * method, which does the actual work.
     * 
     * @param context
     *            current Context object.
     */

    public void draw(Context context) {
        try {
            // Bit 0x20 selects the draw trace, and its message level is 32, the same value.
            if ((getDebugLevel() & NonDispatchedComponent.DEBUG_LEVEL_DRAW) != 0) {
                infoMessage(NonDispatchedComponent.DEBUG_LEVEL_DRAW, "Calling component draw method");
            }
            // drawComponent does nothing by default, so subclasses override it to render.
            drawComponent(context);
        } catch (ComponentException e) {
            // Exceptions never leave draw(). Any other Throwable, Errors included, is reported as
            // INTERNAL code 12 with its toString as the message.
            generateComponentExceptionEvent(e);
        } catch (Throwable e) {
            generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.INTERNAL, InternalExceptions.CAUGHT_NON_COMPONENT_EXCEPTION, e.toString()));
        }
    }

    /**
     * Virtual method called by draw() method.
     * 
     * @param context
     *            current Context object.
     */

    protected void drawComponent(Context context) {
    }

    /**
     * Returns the number of coordinate dimensions, which is always 3.
     */

    public int getNumCoordinateDimensions() {
        return 3;
    }

    /**
     * Returns the minimum and maximum coordinates of the first input field, transformed by the field's transform if it
     * is linear.
     */

    public ArrayPointFloat3 getCoordinateExtents() {
        // Only the first input data source is consulted, and only when it is a FieldSourceProxy.
        IFieldSource fieldSource = null;
        Vector inputDataSources = impl.getInputDataSources();
        if (inputDataSources.size() > 0) {
            Object dataSource0 = inputDataSources.elementAt(0);
            if (dataSource0 instanceof FieldSourceProxy) {
                fieldSource = ((FieldSourceProxy) dataSource0).getSource();
            }
        }
        // Code 51 covers no inputs, a first input of another type, and a proxy with no source.
        if (fieldSource == null) {
            throw new ComponentException(this, ExceptionTypeEnum.INTERNAL, InternalExceptions.GET_COORD_EXTENTS_UNIMPLEMENTED,
                    "getCoordinateExtents() is not implemented");
        }

        IField field = fieldSource.getField();
        // A source with no field yet yields null extents, not an exception.
        if (field == null) {
            return null;
        }

        FieldAdapter fa = new FieldAdapter(field);
        MeshAdapter mesh = new MeshAdapter();
        fa.getMesh(mesh);
        DataArrayAdapter coords = new DataArrayAdapter();
        mesh.getCoordinates(coords);

        // Index 0 holds the minimum corner and index 1 the maximum.
        ArrayPointFloat3 returnArray = new ArrayPointFloat3(coords.getExtents()).clonePointFloat3();

        // transform the extents
        ITransform transform = field.getTransform();
        // A missing or identity transform returns the raw coordinate extents.
        if (transform != null && !(transform.getFlags().isIdentity())) {
            if (transform.getFlags().isLinear()) {
                PointFloat3 min = returnArray.getValue(0);
                PointFloat3 max = returnArray.getValue(1);
                // All eight box corners are transformed, because a rotation or shear can move any
                // corner to a new extreme.
                PointFloat3 vertices[] = new PointFloat3[8];
                vertices[0] = new PointFloat3(min.getValue(0), min.getValue(1), min.getValue(2));
                vertices[1] = new PointFloat3(max.getValue(0), min.getValue(1), min.getValue(2));
                vertices[2] = new PointFloat3(min.getValue(0), max.getValue(1), min.getValue(2));
                vertices[3] = new PointFloat3(max.getValue(0), max.getValue(1), min.getValue(2));
                vertices[4] = new PointFloat3(min.getValue(0), min.getValue(1), max.getValue(2));
                vertices[5] = new PointFloat3(max.getValue(0), min.getValue(1), max.getValue(2));
                vertices[6] = new PointFloat3(min.getValue(0), max.getValue(1), max.getValue(2));
                vertices[7] = new PointFloat3(max.getValue(0), max.getValue(1), max.getValue(2));

                // Source and destination are the same array.
                transform.getMatrix().transform(vertices, vertices);

                // Both bounds start at the first transformed corner. The else branch is sufficient
                // because a value below the current minimum cannot also exceed the current
                // maximum.
                PointFloat3 tMin = new PointFloat3(vertices[0]);
                PointFloat3 tMax = new PointFloat3(vertices[0]);
                for (int i = 1; i < 8; i++) {
                    if (vertices[i].getValue(0) < tMin.getValue(0)) {
                        tMin.setValue(0, vertices[i].getValue(0));
                    } else {
                        if (vertices[i].getValue(0) > tMax.getValue(0)) {
                            tMax.setValue(0, vertices[i].getValue(0));
                        }
                    }

                    if (vertices[i].getValue(1) < tMin.getValue(1)) {
                        tMin.setValue(1, vertices[i].getValue(1));
                    } else {
                        if (vertices[i].getValue(1) > tMax.getValue(1)) {
                            tMax.setValue(1, vertices[i].getValue(1));
                        }
                    }

                    if (vertices[i].getValue(2) < tMin.getValue(2)) {
                        tMin.setValue(2, vertices[i].getValue(2));
                    } else {
                        if (vertices[i].getValue(2) > tMax.getValue(2)) {
                            tMax.setValue(2, vertices[i].getValue(2));
                        }
                    }
                }

                // Example: box (0,0,0)-(2,1,1) rotated 90 degrees about z, mapping (x,y) to
                // (-y,x), gives (-1,0,0)-(0,2,1).
                returnArray.setValue(0, tMin);
                returnArray.setValue(1, tMax);
                return returnArray;
            } else {
                // Code 52: a nonlinear transform can bend the box, so its transformed corners
                // would not bound it.
                throw new ComponentException(this, ExceptionTypeEnum.INTERNAL, InternalExceptions.NONLINEAR_TRANSFORM_EXTENTS,
                        "Can't get coordinate extents for nonlinear transform");
            }
        } else {
            return returnArray;
        }
    }

    // **********************************************************************
    // Posting of events
    // **********************************************************************

    /**
     * Marks the instance as needing an update and notifies listeners of the output data source bound to the given
     * property.
     */

    public void sendUpdateNeeded(String propertyName) {
        impl.sendUpdateNeeded(propertyName);
    }

    /**
     * Marks the instance as needing an update and notifies listeners of all output data sources.
     */

    public void sendUpdateNeeded() {
        // A null property name selects every output data source.
        sendUpdateNeeded(null);
    }

    /**
     * Returns a true value if the instance has detected that an update is necessary since the last time the instance
     * was dispatched.
     */

    public boolean needsUpdate() {
        return impl.needsUpdate();
    }

    /**
     * Registers an event listener.
     */

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        impl.addPropertyChangeListener(listener);
    }

    /**
     * Removes a registered event listener.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        impl.removePropertyChangeListener(listener);
    }

    /**
     * Fires a PropertyChange event with the specified arguments.
     * 
     * @param propertyName
     *            the name of the property
     * @param oldValue
     *            prior value of the property
     * @param newValue
     *            new value of the property
     */

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        impl.firePropertyChange(propertyName, oldValue, newValue);
    }

    // **********************************************************************
    // Exceptions and messages
    // **********************************************************************

    /**
     * Registers an event listener.
     */

    public synchronized void addComponentExceptionListener(ComponentExceptionListener listener) {
        impl.addComponentExceptionListener(listener);
    }

    /**
     * Removes an event listener.
     */
    public synchronized void removeComponentExceptionListener(ComponentExceptionListener listener) {
        impl.removeComponentExceptionListener(listener);
    }

    /**
     * Generates an event in response to a component exception.
     */
    public void generateComponentExceptionEvent(ComponentException exception) {
        // The event reaches listeners registered with addComponentExceptionListener.
        impl.generateComponentExceptionEvent(exception);
    }

    /**
     * Posts an informational message at the specified trace level.
     * 
     * @param level
     *            the trace level associated with this message.
     * @param message
     *            the text to be displayed.
     */
    public void infoMessage(int level, String message) {
        impl.infoMessage(level, message);
    }

    /**
     * Posts a warning message at the specified trace level.
     * 
     * @param level
     *            the trace level associated with this message.
     * @param message
     *            the text to be displayed.
     */

    public void warning(int level, String message) {
        impl.warning(level, message);
    }

    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    // Dispatch methods
    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *

    protected void _addInputDataSource(IDataSourceProxy obj) {
        impl._addInputDataSource(obj);
    }

    protected void _addOutputDataSource(IDataSource obj) {
        impl._addOutputDataSource(obj);
    }

    protected void _setDispatcher(IDispatcher obj) {
        // Without a dispatcher, update() still clears the pending flags but calls nothing.
        impl._setDispatcher(obj);
    }

}
// ***********************************************************************
// end of ComponentSceneNode.java
// ***********************************************************************
