/*
 * Wraps a java.util.Date with the same three-value scheme as the other typed attributes: local,
 * visible and initial. Local writes through setObject or setValue set both current values and a
 * source mode, inheritance changes only the visible date, and resetValue restores the initial date
 * and mode. All paths mark the attribute dirty; inheritance does so only under tracking and on a
 * real change.
 */
package com.zalnono.openviz2.fw.attribute;

import java.util.Date;

    /**
     * This class wraps a Date value in an attribute set
    */

    public class AttributeDate extends AttributeBase 
    {
    
        private final static String copyright = "Copyright 1997-2000 Example Vendor";
    
        protected Date _value, _inheritedValue, _initialValue;

        public AttributeDate(String name, Date value, AttributeBehaviorModeEnum behaviorMode,
            boolean dirtyTracked)
        {
            super(name, "java.util.Date", AttributeSourceModeEnum.INITIALIZED, behaviorMode, dirtyTracked);
                        
            _value = value;
            _initialValue = value;
            _inheritedValue = value;
        }

        public AttributeDate(String name, Date value, AttributeBehaviorModeEnum behaviorMode)
        {
            this(name, value, behaviorMode, false);
        }
        
        public AttributeDate(String name, Date value)
        {
            this(name, value, AttributeBehaviorModeEnum.NONE, false);
        }

        /**
         * Starting UNSET with null values, a later resetValue takes the attribute back to null and
         * UNSET.
         */
        public AttributeDate(String name, AttributeBehaviorModeEnum behaviorMode, boolean dirtyTracked)
        {
            super(name, "java.util.Date", AttributeSourceModeEnum.UNSET, behaviorMode, dirtyTracked);
        }

        public AttributeDate(String name, AttributeBehaviorModeEnum behaviorMode)
        {
            this(name, behaviorMode, false);
        }

        public AttributeDate(String name)
        {
            this(name, AttributeBehaviorModeEnum.NONE, false);
        }

        public Object getLocalObject() {return _value;}

        public void setObject(Object value) 
        {
            Date dateValue = (Date) value;
            // With null, only the modes become UNSET; both stored dates are kept.
            if (dateValue != null)
            {
                _value = dateValue;
                _inheritedValue = dateValue;
                sourceMode = localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
            }
            else
                sourceMode = localSourceMode = AttributeSourceModeEnum.UNSET;
            
            dirty = true;
        }
        public Object getObject() {return _inheritedValue;}

        public void setInheritedValue(IAttribute value)
        {
            // Date.equals compares millisecond times, so an equal date held in another object does
            // not mark the attribute dirty, while a change from null does.
            Date dateValue = (Date) value.getObject();
            // only track the dirty state if this has been set up to be dirty tracked.
            if (dirtyTracked && 
                ((_inheritedValue == null && dateValue != null) || 
                (_inheritedValue != null && ! _inheritedValue.equals(dateValue))))
            {
                dirty = true;
            }

            // The local date survives, which keeps getLocalValue and getValue apart after
            // inheritance.
            _inheritedValue = dateValue;
        }

        public void resetValue()
        {
            _value = _initialValue;
            _inheritedValue = _initialValue;
            sourceMode = localSourceMode = initialSourceMode;
            dirty = true;
        }

        
        public Date getLocalValue() {return _value;}
        /**
         * This also stores null, which setObject never does, and records the caller's mode in both
         * mode fields.
         */
        public void setValue(Date value,
                             AttributeSourceModeEnum sourceMode)
        {
            _value = value;
            _inheritedValue = value;
            this.localSourceMode = sourceMode;
            this.sourceMode = sourceMode;
            dirty =true;
        }
        /**
         * The one-argument form records SET_BY_USER.
         */
        public void setValue(Date value)
        {
            setValue(value, AttributeSourceModeEnum.SET_BY_USER);
        }
        public Date getValue() {return _inheritedValue;}

        /**
         * The output ends with " = " and the visible date's own toString, or "null" when there is
         * none.
         */
        public String toString()
        {
            return super.toString() + " = " + getValue();
        }
    }
