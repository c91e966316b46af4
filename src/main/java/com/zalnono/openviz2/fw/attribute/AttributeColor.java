/*
 * Keeps a java.awt.Color attribute as a local value, a visible value that inheritance may replace,
 * and the construction-time value. setObject and setValue write both current values plus the mode,
 * setInheritedValue replaces just the visible value, and resetValue goes back to the initial value
 * and mode. Every write raises dirty, except that inheritance does so only when tracking is on and
 * the color actually changes.
 */
package com.zalnono.openviz2.fw.attribute;

import java.awt.Color;

    /**
     * This class wraps a color value in an attribute set
    */

    public class AttributeColor extends AttributeBase 
    {   
        private final static String copyright = "Copyright 1997-2000 Example Vendor";
    
        protected Color _value, _inheritedValue, _initialValue;

        public AttributeColor(String name, Color value, AttributeBehaviorModeEnum behaviorMode,
            boolean dirtyTracked)
        {
            super(name, "Color", AttributeSourceModeEnum.INITIALIZED, behaviorMode, dirtyTracked);
                        
            _value = value;
            _initialValue = value;
            _inheritedValue = value;
        }

        public AttributeColor(String name, Color value, AttributeBehaviorModeEnum behaviorMode)
        {
            this(name, value, behaviorMode, false);
        }

        public AttributeColor(String name, Color value)
        {
            this(name, value, AttributeBehaviorModeEnum.NONE, false);
        }

        /**
         * Built without a value, the attribute starts UNSET with null values, and a reset leaves
         * it that way.
         */
        public AttributeColor(String name, AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked)
        {
            super(name, "Color", AttributeSourceModeEnum.UNSET, behaviorMode, dirtyTracked);
        }

        public AttributeColor(String name, AttributeBehaviorModeEnum behaviorMode)
        {
            this(name, behaviorMode, false);
        }

        public AttributeColor(String name)
        {
            this(name, AttributeBehaviorModeEnum.NONE, false);
        }

        public Object getLocalObject() {return _value;}

        public void setObject(Object value) 
        {
            Color colorValue = (Color) value;
            // A null color switches the modes to UNSET but keeps the stored colors, so getValue
            // still returns the previous one.
            if (value != null)
            {
                _value = colorValue;
                _inheritedValue = colorValue;
                sourceMode = localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
            }
            else
                sourceMode = localSourceMode = AttributeSourceModeEnum.UNSET;
            
            dirty = true;
        }
        public Object getObject() {return _inheritedValue;}

        public void setInheritedValue(IAttribute value)
        {
            // The check below uses Color.equals, so a different instance with the same components
            // does not set dirty, while replacing a null with any color does.
            Color colorValue = (Color) value.getObject();

            // only track the dirty state if this has been set up to be dirty tracked.
            if (dirtyTracked && 
                ((_inheritedValue == null && colorValue != null) || 
                (_inheritedValue != null && ! _inheritedValue.equals(colorValue))))
            {
                dirty = true;
            }

            // Only the visible value changes; getLocalValue still returns the locally set color.
            _inheritedValue = colorValue;
        }

        public void resetValue()
        {
            _value = _initialValue;
            _inheritedValue = _initialValue;
            sourceMode = localSourceMode = initialSourceMode;
            dirty = true;
        }

        
        public Color getLocalValue() {return _value;}
        /**
         * Passing null here clears both current values, which setObject never does, and the caller
         * chooses the recorded mode.
         */
        public void setValue(Color value,AttributeSourceModeEnum sourceMode)
        {
            _value = value;
            _inheritedValue = value;
            this.localSourceMode = sourceMode;
            this.sourceMode = sourceMode;
            dirty = true;
        }
        public void setValue(Color value)
        {
            setValue(value, AttributeSourceModeEnum.SET_BY_USER);
        }
        public Color getValue() {return _inheritedValue;}

        public String toString()
        {
            return super.toString() + " = " + getValue();
        }
    }
