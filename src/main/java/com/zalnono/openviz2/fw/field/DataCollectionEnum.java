package com.zalnono.openviz2.fw.field;

import java.beans.PropertyEditorManager;

/**
 * Defines how the data of a data array is associated with the grid:
 * per node, per cell or per cell set.
 *
 * @see DataArray
 */
public class DataCollectionEnum 
   extends com.zalnono.openviz2.fw.util.Enum
{
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

    // Register the enum property editor before the constants are created.
    static {
        PropertyEditorManager.registerEditor
            (DataCollectionEnum.class,
             com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

   /** DataCollectionEnum constructor 
    *  @param name -- The name of DataCollectionEnum item.
    */
   private DataCollectionEnum(String name)
   {
      // The constructor is private, so the three constants below are the only instances and can be
      // compared with ==. Each name matches its field.
      super(name);
   }



   public static final DataCollectionEnum 
      /** Data stored at the nodes of a grid. */
      NODE_DATA = new DataCollectionEnum("NODE_DATA"),
      
      /** Data stored per cell. */
      CELL_DATA = new DataCollectionEnum("CELL_DATA"),
      
      /** Data stored per cell set. */
      CELL_SET_DATA = new DataCollectionEnum("CELL_SET_DATA");
}
