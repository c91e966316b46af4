/*
 * Holds the state that every typed attribute shares: a name and type string, three source modes,
 * an inherited flag, a behavior mode, a registry entry and a dirty flag. Subclasses own the values
 * themselves. They implement the abstract get, set, inherit and reset methods on top of these
 * fields, and write the mode and dirty fields directly because they share the package. The local
 * mode records what happened to this attribute itself. sourceMode and inheritedFlag are written by
 * setInheritedSourceMode and are what getSourceMode and toString report.
 */
package com.zalnono.openviz2.fw.attribute;

    /**
     * AttributeBase provides basic attribute capability. 
    */
    public abstract class AttributeBase implements IAttribute
    {
        private final static String copyright = "Copyright 1997-2000 Example Vendor";
    
        String                      name;
        String                      type;
        AttributeSourceModeEnum localSourceMode;    // a local mode indicating a local source of 
                                                    // SET_BY_USER or INITIALIZED or UNSET for the object
        AttributeSourceModeEnum initialSourceMode;  // the mode at construct time
        boolean                     inheritedFlag = false;  // true indicates that the source mode was inherited
        AttributeSourceModeEnum sourceMode;         // keeps track of the source mode for attribute objects
        AttributeBehaviorModeEnum   behaviorMode;   // how the attribute behaves during a merge
        IAttributeEntry             entry = null;   // the Entry of this attribute
        /**
         * Subclass setters and resets raise this flag whether or not dirtyTracked is set; only
         * getDirtyFlag applies that filter.
         */
        boolean                     dirty = false;  // indicates that the Attribute has changed value
        
        boolean                     dirtyTracked;   // true indicates that this attribute supports dirty tracking

        public String getName() {return name;}
        public String getType() {return type;}

        /**
         * Reports false for an attribute built without dirty tracking, even after a change,
         * whereas getUnqualifiedDirtyFlag returns the raw flag; AttributeDataMap reads the raw one
         * when inheriting.
         */
        public boolean getDirtyFlag() { if (!dirtyTracked) return false; return dirty;}
        public boolean getUnqualifiedDirtyFlag(){ return dirty;}
        public void setDirtyFlag(boolean dirty) {this.dirty = dirty;}

        public IAttributeEntry getEntry(){return entry;}
        public void setEntry(IAttributeEntry entry) {this.entry = entry;}

        public AttributeSourceModeEnum getLocalSourceMode() {return localSourceMode;}
        
        /**
         * This changes only localSourceMode, so getSourceMode and toString keep reporting the
         * earlier sourceMode until setInheritedSourceMode or a subclass setter writes it.
         */
        public void setSourceMode(AttributeSourceModeEnum mode) {localSourceMode = mode;}

        public boolean isInherited() {return inheritedFlag;}
        public AttributeSourceModeEnum getSourceMode() {return sourceMode;}
        /**
         * Writes the reported mode and the inherited flag together without touching
         * localSourceMode, so the two modes can differ afterwards.
         */
        public void setInheritedSourceMode(AttributeSourceModeEnum sourceMode, boolean isInherited)
            {this.sourceMode = sourceMode; this.inheritedFlag = isInherited;}

        public AttributeBehaviorModeEnum getBehaviorMode() {return behaviorMode;}

        public abstract void setInheritedValue(IAttribute value);

        public abstract Object getObject();
        
        public abstract void resetValue();
        
        public abstract void setObject(Object object);

        public abstract Object getLocalObject();

        /**
         * Builds "Attribute", then the type, a space, the name and a bracketed mode tag; an
         * inherited Boolean named visible that was set by the user gives "AttributeBoolean
         * visible<InheritedSetByUser>", with no separator between the two words in the tag.
         */
        public String toString() {
            String returnStr;
            String tmpString = "<";
            
            if (isInherited())
                tmpString += "Inherited";
            
            AttributeSourceModeEnum sourceMode = getSourceMode();
            // Any mode other than the four listed, including a null mode, falls through to
            // "Unknown".
            if (sourceMode == AttributeSourceModeEnum.UNSET)
                returnStr = tmpString + "Unset";
            else if (sourceMode == AttributeSourceModeEnum.INITIALIZED)
                returnStr = tmpString + "Initialized";
            else if (sourceMode == AttributeSourceModeEnum.CALCULATED)
                returnStr = tmpString + "Calculated";
            else if (sourceMode == AttributeSourceModeEnum.SET_BY_USER)
                returnStr = tmpString + "SetByUser";
            else
                returnStr = tmpString + "Unknown";
            
            returnStr += ">";


            return "Attribute" + type + " " + name + returnStr;
        }

        protected AttributeBase(String name, 
                                String type, 
                                AttributeSourceModeEnum localSourceMode,
                                AttributeBehaviorModeEnum behaviorMode,
                                boolean dirtyTracked)
        {
            this.name = name;
            this.type = type;
            this.localSourceMode = localSourceMode;
            // The construction-time mode is kept so subclass resetValue methods can restore it,
            // and it also seeds both current modes.
            this.initialSourceMode = localSourceMode;
            this.sourceMode = localSourceMode;
            this.behaviorMode = behaviorMode;
            this.dirtyTracked = dirtyTracked;
        }
        
        
    }
