package com.zalnono.openviz2.fw.attribute;

import java.beans.PropertyEditorManager;

    /**
     * Enumeration defining how an attribute behaves during an attribute 
     * merge.
    */
    
    public class AttributeBehaviorModeEnum extends com.zalnono.openviz2.fw.util.Enum 
    {
        private final static String copyright = "Copyright 1997-2000 Example Vendor";

        /**
         * The corresponding attribute is neither inheritable nor a child of
         * an operation attribute.
         */
        public final static AttributeBehaviorModeEnum NONE = 
            new AttributeBehaviorModeEnum("none", 0x0000);
        /**
         * The corresponding attribute is inherited by children associated with
         * this attribute.
         */
        public final static AttributeBehaviorModeEnum INHERITABLE = 
            new AttributeBehaviorModeEnum("inheritable", 0x0001);
        /**
         * The corresponding attribute takes part in a binary operation.
         */
        public final static AttributeBehaviorModeEnum BINARY_OPERATION = 
            new AttributeBehaviorModeEnum("binary operation", 0x0003);

        private AttributeBehaviorModeEnum(String key, 
                                             int value)
        {
            super(key, value);
        }

        /**
         * Returns true if the inheritable bit of this behavior mode is set. 
         */
        public final boolean isInheritable()
        {
            return (getValue() & INHERITABLE.getValue()) != 0;
        }

        /**
         * Returns true if the binary operation bit of this behavior mode is set. 
         */
        public final boolean isBinaryOperation()
        {
            return (getValue() & 0x0002) != 0;
        }

        static Class behaviorModeClass;
        static Class enumEditorClass;
        
        // register our property editor
        static
        {
            // tell the property manager where to find the editor
            java.beans.PropertyEditorManager.registerEditor(behaviorModeClass==null?
                            behaviorModeClass=loadClass("com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum"):behaviorModeClass,
                            enumEditorClass==null?enumEditorClass=loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"):enumEditorClass);
        }

        /**
         * Turns a missing class into NoClassDefFoundError, so a failed lookup makes initialization
         * of this enum fail.
         */
        static Class loadClass(String name)
        {
            try
            {
                return Class.forName(name);
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }
