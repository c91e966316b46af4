/*
 * Stores a Boolean attribute as three references: the local value, the value readers see after
 * inheritance, and the value given at construction. setObject and setValue write both current
 * values and a source mode, setInheritedValue overwrites only the visible one, and resetValue
 * restores everything from the initial value and initialSourceMode. Each of these paths raises the
 * dirty flag, except that setInheritedValue does so only when tracking is on and the value
 * differs.
 */
package com.zalnono.openviz2.fw.attribute;

    /**
     * This class wraps a boolean value in an attribute set
    */

    public class AttributeBoolean extends AttributeBase 
    {
    
        private final static String copyright = "Copyright 1997-2000 Example Vendor";
    
        /**
         * _inheritedValue is what getObject and getValue return; _value is exposed only through
         * getLocalObject and getLocalValue.
         */
        protected Boolean _value, _inheritedValue, _initialValue;

        public AttributeBoolean(String name, Boolean value, 
            AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked)
        {
            super(name, "Boolean", AttributeSourceModeEnum.INITIALIZED, behaviorMode, dirtyTracked);
                        
            _value = value;
            _initialValue = value;
            _inheritedValue = value;
        }

        public AttributeBoolean(String name, Boolean value, 
            AttributeBehaviorModeEnum behaviorMode)
        {
            this(name, value, behaviorMode, false);
        }

        public AttributeBoolean(String name, Boolean value)
        {
            this(name, value, AttributeBehaviorModeEnum.NONE, false);
        }

        /**
         * Leaves all three values null with mode UNSET, so resetValue on such an attribute returns
         * it to null and UNSET.
         */
        public AttributeBoolean(String name, AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked)
        {
            super(name, "Boolean", AttributeSourceModeEnum.UNSET, behaviorMode, dirtyTracked);
        }

        public AttributeBoolean(String name, AttributeBehaviorModeEnum behaviorMode)
        {
            this(name, behaviorMode, false);
        }

        public AttributeBoolean(String name)
        {
            this(name, AttributeBehaviorModeEnum.NONE, false);
        }

        public Object getLocalObject() {return _value;}

        public void setObject(Object value) 
        {
            Boolean booleanValue = (Boolean) value;
            // A null argument only marks the attribute UNSET; the previous values stay, and
            // getObject still returns the old value.
            if (booleanValue != null)
            {
                _value = booleanValue;
                _inheritedValue = booleanValue;
                sourceMode = localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
            }
            else
                sourceMode = localSourceMode = AttributeSourceModeEnum.UNSET;
            
            dirty = true;
        }
        public Object getObject() {return _inheritedValue;}

        public void setInheritedValue(IAttribute value)
        {
            // The dirty check that follows is null-aware: going from null to FALSE, or from TRUE
            // to null, counts as a change, while FALSE replacing FALSE does not.
            Boolean boolValue = (Boolean) value.getObject();
            // only track the dirty state if this has been set up to be dirty tracked.
            if (dirtyTracked && 
                ((_inheritedValue == null && boolValue != null) || 
                (_inheritedValue != null && ! _inheritedValue.equals(boolValue))))
            {
                dirty = true;
            }

            // The local value is left alone, so getLocalValue keeps the locally set value while
            // getValue shows the inherited one.
            _inheritedValue = boolValue;
             
        }

        public void resetValue()
        {
            _value = _initialValue;
            _inheritedValue = _initialValue;
            sourceMode = localSourceMode = initialSourceMode;
            dirty = true;
        }

        
        public Boolean getLocalValue() {return _value;}
        /**
         * Unlike setObject, this accepts null and stores it together with whatever mode the caller
         * passes.
         */
        public void setValue(Boolean value,
                             AttributeSourceModeEnum sourceMode)
        {
            _value = value;
            _inheritedValue = value;
            this.localSourceMode = sourceMode;
            this.sourceMode = sourceMode;
            dirty = true;
        }
        public void setValue(Boolean value)
        {
            setValue(value, AttributeSourceModeEnum.SET_BY_USER);
        }
        public Boolean getValue() {return _inheritedValue;}

        public String toString()
        {
            return super.toString() + " = " + getValue();
        }
    }
