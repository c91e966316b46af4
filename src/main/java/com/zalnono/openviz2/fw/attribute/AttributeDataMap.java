/*
 * Holds a data map source as the attribute value and listens for property changes on the component
 * behind that source, so the attribute turns dirty when the mapped property changes. _connection
 * names the source currently listened to. Every path that replaces the local value detaches from
 * the old source before attaching to the new one, and a failed registration leaves no connection.
 * Inheritance only swaps the visible value and copies the parent's raw dirty flag, without
 * listening to the inherited source.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IDataMapSource;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

    /**
     * This class wraps a DataMap value in an attribute set
    */

    public class AttributeDataMap extends AttributeBase implements PropertyChangeListener
    {
    
        private final static String copyright = "Copyright 1997-2000 Example Vendor";
    
        /**
         * _connection is null both when the local value is null and when listener registration
         * failed.
         */
        protected IDataMapSource _value, _inheritedValue, _initialValue, _connection;

        public AttributeDataMap(String name, IDataMapSource value, AttributeBehaviorModeEnum behaviorMode,
            boolean dirtyTracked)
        {
            super(name, "DataMap", AttributeSourceModeEnum.INITIALIZED, behaviorMode, dirtyTracked);
                        
            _value = value;
            _initialValue = value;
            _inheritedValue = value;
            
            attachConnection(_value);
            
        }

        public AttributeDataMap(String name, IDataMapSource value, AttributeBehaviorModeEnum behaviorMode)
        {
            this(name, value, behaviorMode, false);
        }
        
        public AttributeDataMap(String name, IDataMapSource value)
        {
            this(name, value, AttributeBehaviorModeEnum.NONE, false);
        }

        /**
         * With no value, no listener is attached until setObject, setValue, or a reset to a
         * non-null initial value.
         */
        public AttributeDataMap(String name, AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked)
        {
            super(name, "DataMap", AttributeSourceModeEnum.UNSET, behaviorMode, dirtyTracked);
        }

        public AttributeDataMap(String name, AttributeBehaviorModeEnum behaviorMode)
        {
            this(name, behaviorMode, false);
        }

        public AttributeDataMap(String name)
        {
            this(name, AttributeBehaviorModeEnum.NONE, false);
        }

        public Object getLocalObject() {return _value;}

        /**
         * Replaces the value and moves the listener to the new source. A null value leaves the
         * listener on the source attached earlier.
         */
        public void setObject(Object value) 
        {
            IDataMapSource dataMapValue = (IDataMapSource) value;
            if (dataMapValue != null)
            {
                // Detaching first matters because attachConnection overwrites _connection; without
                // it the listener would stay registered on the old component with no reference
                // left to remove it.
                if (hasConnection())
                    detachConnection();
                _value = dataMapValue;
                _inheritedValue = dataMapValue;
                attachConnection(_value);
                sourceMode = localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
            }
            else
                sourceMode = localSourceMode = AttributeSourceModeEnum.UNSET;
            
            dirty = true;
        }
        public Object getObject() {return _inheritedValue;}

        public void setInheritedValue(IAttribute value)
        {
            IDataMapSource dataMapValue = (IDataMapSource) value.getObject();

            // Rather than comparing sources, dirtiness follows the parent attribute's raw dirty
            // flag, read through getUnqualifiedDirtyFlag so it counts even when the parent is not
            // tracked.
            if (dirtyTracked && value.getUnqualifiedDirtyFlag())
            {
                dirty = true;
            }

            _inheritedValue = dataMapValue;
             
        }

        public void resetValue()
        {
            // The reset re-attaches to the initial source afterwards, so for an attribute built
            // without a value it ends with no listener.
            if (hasConnection())
                detachConnection();
                
            _value = _initialValue;
            _inheritedValue = _initialValue;
            sourceMode = localSourceMode = initialSourceMode;
            dirty = true;
            
            attachConnection(_value);
        }

        
        public IDataMapSource getLocalValue() {return _value;}
        public void setValue(IDataMapSource value,
                             AttributeSourceModeEnum sourceMode)
        {
            // A null value here drops the connection entirely, because the later attachConnection
            // call returns early.
            if (hasConnection())
                detachConnection();
            
            _value = value;
            _inheritedValue = value;
            this.localSourceMode = sourceMode;
            this.sourceMode = sourceMode;
            dirty = true;
            
            attachConnection(_value);
            
        }
        public void setValue(IDataMapSource value)
        {
            setValue(value, AttributeSourceModeEnum.SET_BY_USER);
        }
        public IDataMapSource getValue() {return _inheritedValue;}
        
        public String toString()
        {
            return super.toString() + " = " + getValue();
        }
        
        // for property change
        public void propertyChange(PropertyChangeEvent event)
        {
            // Only events whose property name equals the connected source's property name count;
            // other property changes on the same component are ignored.
            if (event.getPropertyName().equals(_connection.getPropertyName()))
                dirty=true;
        }


        private void attachConnection(IDataMapSource connection)
        {
            _connection = connection;
            
            // no op if connection is null
            if (_connection==null)
                return;
            
            try {
                _connection.getComponent().addPropertyChangeListener(this);
            }
            catch (Exception e){
                // Any exception from getComponent or from the registration is swallowed and the
                // connection cleared, so hasConnection reports false and later detaches skip the
                // component.
                _connection = null;
            }
        }
        private void detachConnection()
        {
            // nothing to do if connection doesn't exist
            if (_connection==null)
                return;
            
            // else remove property listener
            _connection.getComponent().removePropertyChangeListener(this);
            _connection = null;
        }
        
        private boolean hasConnection()
        {
            return(_connection != null);
        }
    }
