/*
 * Lists the ReadShapefile properties as the enumerators that resetProperty takes, with ALL
 * standing for all of them. When the class loads, it registers the generic EnumEditor as the
 * property editor for this enum type.
 */
package com.zalnono.openviz2.io;

import java.beans.PropertyEditorManager;

/**
 * @memo This class represents all of the properties of ReadShapefile.
 * <p>
 * @doc OV_PUBLIC
 */

public class ReadShapefilePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * Caches for the two classes registered below; each is filled on first use.
    */
   static Class cachedEnumClass;
   static Class cachedEnumEditorClass;

   static { PropertyEditorManager.registerEditor( cachedEnumClass == null ? (cachedEnumClass = loadClass("com.zalnono.openviz2.io.ReadShapefilePropertyEnum")) : cachedEnumClass, cachedEnumEditorClass == null ? (cachedEnumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : cachedEnumEditorClass ); }

   /**
    * Define special ALL constant that indicates all valid enum values
    */
   public static final ReadShapefilePropertyEnum ALL = new ReadShapefilePropertyEnum( "ALL", 1 );

   /**
    * <b>Base Properties</b>
    */
   public static final ReadShapefilePropertyEnum SOURCE_FILE = new ReadShapefilePropertyEnum( "SOURCE_FILE", 2 );

   /**
    * <b>Read Shapefile Properties</b>
    */
   public static final ReadShapefilePropertyEnum ATTRIBUTE_MODE = new ReadShapefilePropertyEnum( "ATTRIBUTE_MODE", 3 );
   /**
    * Values 3 to 6 follow the order of the attribute table in resetProperty, and SOURCE_FILE (2)
    * and GENERATE_BORDERS (6) bound the range that ALL expands to, so these values must stay
    * contiguous and in that order.
    */
   public static final ReadShapefilePropertyEnum CELL_SET_MODE = new ReadShapefilePropertyEnum( "CELL_SET_MODE", 4 );
   public static final ReadShapefilePropertyEnum GENERATE_POLYGONS = new ReadShapefilePropertyEnum( "GENERATE_POLYGONS", 5 );
   public static final ReadShapefilePropertyEnum GENERATE_BORDERS = new ReadShapefilePropertyEnum( "GENERATE_BORDERS", 6 );
   /**
    * Private constructor, initializes enumerator value
    */
   private ReadShapefilePropertyEnum( String name, int value ) {
     // Name and value go to the framework Enum base; the constructor is private, so no instances
     // can be made outside this class.
     super( name, value );
   }

   /**
    * Turns ClassNotFoundException into NoClassDefFoundError, so the static initializer can call it
    * without a try block.
    */
   static Class loadClass(String className) {
     try {
       return Class.forName(className);
     } catch (ClassNotFoundException e) {
       throw new NoClassDefFoundError(e.getMessage());
     }
   }
}
