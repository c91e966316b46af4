package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Color;

/**
 * Surface attributes used for rendering 2D and 3D surfaces. 
 */
public class SurfaceAttribute
{

   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

   // Fields
   private Color color;
   /**
    * Nothing checks the range; values outside 0 to 1 are stored as given.
    */
   private double opacity;
   private TextureMap texture;
   private int stippleIndex;	// reserved

   // Constructors

   /**
   * Creates a SurfaceAttribute with specified color and an opacity 1.0.
   * @param color color to use for surface.
   */
public SurfaceAttribute(Color color)
{
   // Constructors without a stipple index use 0.
   this.stippleIndex = 0;
   this.color = color;
   // Opacity defaults to fully opaque.
   this.opacity = 1.0;
   this.texture = null;
}

   /**
   * Creates a SurfaceAttribute with specified color, an opacity (0 - 1.0),
   * and with a null texture.
   * @param color color to use for surface.
   * @param opacity opacity from 0.0 (invisible) up to 1.0 (opaque).
   */
public SurfaceAttribute(Color color, double opacity)
{
   this.stippleIndex = 0;
   this.color = color;
   this.opacity = opacity;
   this.texture = null;
}

   /**
   * Creates a SurfaceAttribute with specified color, opacity,
   *    and texture map
   * @param color color to use for surface.
   * @param opacity opacity from 0.0 (invisible) up to 1.0 (opaque).
   * @param texture  TextureMap object
   */
public SurfaceAttribute(Color color, double opacity, TextureMap texture)
{
   this.stippleIndex = 0;
   this.color = color;
   this.opacity = opacity;
   this.texture = texture;
}

   /**
   * Creates a SurfaceAttribute with specified color, opacity,
   *    texture map and stipple index
   * @param color color to use for surface.
   * @param opacity opacity from 0.0 (invisible) up to 1.0 (opaque).
   * @param texture  TextureMap object
   * @param stippleIndex index of the stipple pattern
   */
public SurfaceAttribute(Color color, double opacity, TextureMap texture, 
        int stippleIndex)
{
   this.stippleIndex = stippleIndex;
   this.color = color;
   this.opacity = opacity;
   this.texture = texture;
}

// Accessor Functions

public Color getColor() { return (color); }
public double getOpacity() { return (opacity); }
public TextureMap getTexture() { return (texture); }
public int getStippleIndex() { return(stippleIndex); }

// Inner Classes

   // helper class defining the TextureMap used as input 
   // to SurfaceAttribute constructors
public static class TextureMap
{
    /**
     * The fields are public and the pixel array is stored as passed. Nothing checks that its
     * length matches width times height.
     */
    public int _width;
    public int _height;
    public int[] _pixels;
    
    public TextureMap(int width, int height, int[] pixels)
    {
        _width = width;
        _height = height;
        _pixels = pixels;
    }
}

}
