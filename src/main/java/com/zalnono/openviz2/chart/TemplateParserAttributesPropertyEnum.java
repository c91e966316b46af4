/*
 * Identifies three properties (ALL, TEMPLATE and the string used for null data) as framework Enum
 * instances with explicit ordinals, and registers EnumEditor as their property editor with
 * PropertyEditorManager when the class loads.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class TemplateParserAttributesPropertyEnum
   extends com.zalnono.openviz2.fw.util.Enum {
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";
   
   static {
      // Register the enum editor for this type.
      PropertyEditorManager.registerEditor(
         TemplateParserAttributesPropertyEnum.ownClass != null ? TemplateParserAttributesPropertyEnum.ownClass : (TemplateParserAttributesPropertyEnum.ownClass = classForName("com.zalnono.openviz2.chart.TemplateParserAttributesPropertyEnum")),
         TemplateParserAttributesPropertyEnum.enumEditorClass != null ? TemplateParserAttributesPropertyEnum.enumEditorClass : (TemplateParserAttributesPropertyEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
   }

   /** Use To Indicate All Properties. */
   public static final TemplateParserAttributesPropertyEnum ALL =
      new TemplateParserAttributesPropertyEnum("ALL", 1);

   /** The template to format the data. */
   public static final TemplateParserAttributesPropertyEnum TEMPLATE =
      new TemplateParserAttributesPropertyEnum("TEMPLATE", 2);

   /** The string used for null data. */
   public static final TemplateParserAttributesPropertyEnum NULL_STRING =
      new TemplateParserAttributesPropertyEnum("NULL_STRING", 3);

   /**
    * Ordinals are supplied by each constant, 1 for ALL through 3 for NULL_STRING, following
    * declaration order.
    */
   private TemplateParserAttributesPropertyEnum(
      String name,
      int ordinal) {
      super(name, ordinal);
   }

   /**
    * Both caches are assigned inside the static block, which runs first. Because they have no
    * initializers of their own, their values survive the rest of class initialization.
    */
   static Class ownClass;
   static Class enumEditorClass;

   private static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
