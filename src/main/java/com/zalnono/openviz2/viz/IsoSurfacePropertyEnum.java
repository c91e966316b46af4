package com.zalnono.openviz2.viz;

import java.beans.PropertyEditorManager;

/**
 * <p>Enumerator class for properties exposed by {@link IsoSurface}</p>
 * @see IsoSurface
 */
public class IsoSurfacePropertyEnum
       extends com.zalnono.openviz2.fw.util.Enum
{
   static private final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
   * Element of the IsoSurfacePropertyEnum enumeration class to select all properties
   */
   public static final IsoSurfacePropertyEnum ALL = new IsoSurfacePropertyEnum("ALL", 1);
   /**
   * Element of the IsoSurfacePropertyEnum enumeration class to select property inputField
   */
   public static final IsoSurfacePropertyEnum INPUT_FIELD = new IsoSurfacePropertyEnum("INPUT_FIELD", 2);
   /**
   * Element of the IsoSurfacePropertyEnum enumeration class to select property levels
   */
   public static final IsoSurfacePropertyEnum LEVELS = new IsoSurfacePropertyEnum("LEVELS", 3);
   /**
   * Element of the IsoSurfacePropertyEnum enumeration class to select property nodeDataIndex
   */
   public static final IsoSurfacePropertyEnum NODE_DATA_INDEX = new IsoSurfacePropertyEnum("NODE_DATA_INDEX", 4);
   /**
   * Element of the IsoSurfacePropertyEnum enumeration class to select property mapNodeData
   */
   public static final IsoSurfacePropertyEnum MAP_NODE_DATA = new IsoSurfacePropertyEnum("MAP_NODE_DATA", 5);
   /**
   * Element of the IsoSurfacePropertyEnum enumeration class to select property mapCellData
   */
   public static final IsoSurfacePropertyEnum MAP_CELL_DATA = new IsoSurfacePropertyEnum("MAP_CELL_DATA", 6);

   /**
    * Filled by the static block below. A failing Class.forName becomes NoClassDefFoundError.
    */
   static Class enumClass;
   static Class enumEditorClass;

   /**
    * Loading this class registers EnumEditor as the property editor for it.
    */
   static
   {
      PropertyEditorManager.registerEditor(enumClass == null ? 
                                           (enumClass = classForName("com.zalnono.openviz2.viz.IsoSurfacePropertyEnum"))
                                           : enumClass,
                                           enumEditorClass == null ? 
                                           (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor"))
                                           : enumEditorClass);
    }

   /**
    * Private, so the constants above are the only instances. IsoSurface.resetProperty depends on
    * ALL being 1 and INPUT_FIELD through MAP_CELL_DATA running 2 to 6 in this order.
    */
   private IsoSurfacePropertyEnum(String name, int value) 
   {
      super(name, value);
   }

   static Class classForName(String aClassName) {
      try {
         return Class.forName(aClassName);
      }
      catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
}
