/*
 * Describes TriangleGlyph to JavaBeans introspection, exposing a single read-only outputField
 * property and four GIF icons chosen by icon kind.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

@ SuppressWarnings("all")
public class TriangleGlyphBeanInfo extends SimpleBeanInfo {

   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   private static final Class<?> glyphClass = TriangleGlyph.class;

   @Override
public PropertyDescriptor[] getPropertyDescriptors() {
      try {
         // A null write method makes the property read-only, and the descriptor can only be built
         // if TriangleGlyph has a matching getOutputField getter.
         PropertyDescriptor outputFieldProp = new PropertyDescriptor("outputField",
                  glyphClass,
                  "getOutputField",
                  null);
         outputFieldProp.setShortDescription("The output field source");
         return new PropertyDescriptor[] { outputFieldProp }; }
      catch (Exception e) {
         // A descriptor failure is printed to standard error and rethrown as an Error, so
         // introspection stops instead of returning an empty list.
         System.err.println("BeanInfo property mismatch for " + glyphClass.getName());
         throw new Error(e.toString());
      }
   }

   @Override
public Image getIcon(int iconKind) {
      // Each of the four standard icon kinds loads its GIF resource relative to this class, and
      // any other kind yields null.
      switch (iconKind) {
         case ICON_MONO_32x32:
            return loadImage("TriangleGlyphMono32x32.gif");
         case ICON_MONO_16x16:
            return loadImage("TriangleGlyphMono16x16.gif");
         case ICON_COLOR_32x32:
            return loadImage("TriangleGlyphColor32x32.gif");
         case ICON_COLOR_16x16:
            return loadImage("TriangleGlyphColor16x16.gif");
         default :
            return null;
      }
   }
}
