package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.util.XMLInterpreter;
import com.zalnono.openviz2.fw.util.XMLParser;
import com.zalnono.openviz2.viewer.renderer.ISVGRenderer;
import com.zalnono.openviz2.viewer.renderer.paint.PaintRenderer;
import com.zalnono.openviz2.viewer.renderer.paint.SVGPainter;

import java.util.Vector;

/**
 * SVGRenderer Implements the ISVGRenderer Interface.
 *
 * @see ISVGRenderer
 */
public final class SVGRenderer extends PaintRenderer implements ISVGRenderer
{
    //
    // Attribute:copyright
    //
    private final static String copyright = "Copyright 1997-2000 Example Corp";
    
    //
    // Constructors
    //
    /**
     * No argument constructor for the SVGRenderer object.
     * Initializes the SVGPainter object, associates the Viewer's 
     * resolution to the painter, sets flag indicating svg
     * generation is used.
     *
     */
    public SVGRenderer()
    {
        // PaintRenderer's constructor runs first. The field initializers below (headerString,
        // svgTemplate, generateBackground, svgParser) run after it returns and before the rest of
        // this body. The painter is created before its screen resolution is set.
        super();
        
        // Initialize the painter
        _painter = new SVGPainter();
        
        // Set the screen resolution of this renderer to the painter
        ((SVGPainter) _painter).setScreenResolution(getScreenResolution());
        
        // Set the flag indicating that we generateSVG
        _generatesSVG = true;
        
        // SVG doesn't do the clipping
        _doesClipping = false;
        
        // Quads and line strips are drawn by this renderer
        _drawsQuads = true;
        _drawsLineStrips = true;
        
        _usesChunks = false;
        
    } // End of constructor

    //
    // Attribute :headerString
    //
    /**
     * Holds the header string for the SVG file.
     * The string will be put at the top of the document.
     * Generally, this string can be left blank and the
     * default string will be used.
     * @see com.zalnono.openviz2.viewer.SVGRenderer.getHeaderString
     */
    String headerString = "<?xml version=\"1.0\" standalone=\"no\"?>\r\n<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20000303 Stylable//EN\" \"http://www.w3.org/TR/2000/03/WD-SVG-20000303/DTD/svg-20000303-stylable.dtd\">\r\n";
    
    /**
     * Default value for the header string
     */
    private static final String defaultHeaderString = "<?xml version=\"1.0\" standalone=\"no\"?>\r\n<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20000303 Stylable//EN\" \"http://www.w3.org/TR/2000/03/WD-SVG-20000303/DTD/svg-20000303-stylable.dtd\">\r\n";
    
    //
    // Attribute :svgtemplate
    //
    /**
     * Holds the template that indicates how the output SVG file will be built.
     * Null means no template.
     */
    String svgTemplate = null;

    
    //
    // Attribute :generateBackground
    //
    /**
     * Used to generate the background, default: true 
     */
     boolean generateBackground = true;
     
     //
     // Attribute :svgParser
     //
     RendererSVGParser svgParser = new RendererSVGParser();
    
     //
     // Method : setGenerateBackground
     //
     /**
      * Sets the boolean to generate the background rectangle in the SVG or not.
      * @see com.zalnono.openviz2.viewer.SVGRenderer.getGenerateBackground
      * @param b - boolean indicating whether to generate the background or not.
      */
     public void setGenerateBackground(boolean b)
     {
         // Takes effect only when initialize() copies it into the painter.
         this.generateBackground = b;
     }
    
     //
     // Method : getGenerateBackground
     //
     /**
      * Gets the boolean to generate the background rectangle in the SVG or not.
      * @see com.zalnono.openviz2.viewer.SVGRenderer.setGenerateBackground
      * @return boolean indicating whether to generate the background or not.
      */
     public boolean getGenerateBackground()
     {
         return this.generateBackground;
     }
     
     //
     // Method : setHeaderString
     //
     /**
      * Sets the headerstring to be put at the top of the SVG file.
      * @see com.zalnono.openviz2.viewer.SVGRenderer.getHeaderString
      * @param header A string to be put at the top.
      */
     public void setHeaderString(String header)
     {
         // null restores the default header instead of being stored. Like every setting here, the
         // header reaches the painter only in initialize().
         if(header == null)
         {
             this.headerString = defaultHeaderString;
         }
         else
         {
             this.headerString = new String(header);
         }
     }
     
     
     //
     // Method : getHeaderString
     //
     /**
      * Gets the headerstring to be put at the top of the SVG file.
      * @see com.zalnono.openviz2.viewer.SVGRenderer.setHeaderString
      * @return A string to be put at the top.
      */
     public String getHeaderString()
     {
        // Each call returns a new String object, so callers never share the field's instance.
        return new String(this.headerString);
     }

     
    //
    // Method : setSVGTemplate
    //
    /**
     * Sets the template that indicates how the output SVG file will be built.
     * @see com.zalnono.openviz2.viewer.SVGRenderer.getSVGTemplate
     * @param format the template, or null for none.
     */
     public void setSVGTemplate(String format)
     {
         // Unlike the header, null is stored as is and means no template. initialize() then passes
         // null to addTemplates.
         if (format == null)
         {
             this.svgTemplate = null;
         }
         else
         {
             this.svgTemplate = new String(format);
         }
     }
     
     
     //
     // Method : getSVGTemplate
     //
     /**
      * Gets the template that indicates how the output SVG file will be built.
      * @see com.zalnono.openviz2.viewer.SVGRenderer.setSVGTemplate
      * @return the template, or null if none is set.
      */
     public String getSVGTemplate()
     {
         if (this.svgTemplate == null)
         {
             return null;
         }
         else
         {
            return new String(this.svgTemplate);
         }
     }
     
     /**
      * Reset the specified property back to its default value.
      * The defualt value is the value that the property
      * had when this object was created.
      * @param property is a property enumerator for a property of this object.
      */
     public synchronized void resetProperty(SVGRendererPropertyEnum property)
     {
         
         // For a null argument instanceof is false, so null is rejected here with
         // IllegalArgumentException. Any non-null value passes.
         if(!(property instanceof SVGRendererPropertyEnum))
         {
             throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
         }
         
         int lowRangePropertyVal;
         int highRangePropertyVal;
         
         // If the ALL property is designated, then reset all the properties
         if(property == SVGRendererPropertyEnum.ALL)
         {
             // ALL covers the values from GENERATE_BACKGROUND (2) to SVG_TEMPLATE (4). This relies
             // on those two staying at the ends of a contiguous range. A new property needs a
             // value inside it and its own branch in the loop below.
             lowRangePropertyVal = SVGRendererPropertyEnum.GENERATE_BACKGROUND.getValue();
             highRangePropertyVal = SVGRendererPropertyEnum.SVG_TEMPLATE.getValue();
         }
         else // If a single property is designated, then reset just that property
         {
             lowRangePropertyVal = property.getValue();
             highRangePropertyVal = property.getValue();
         }
         
         // Each value matches at most one branch. Only the fields change; the painter sees the
         // reset values on the next initialize().
         for(int i = lowRangePropertyVal; i <= highRangePropertyVal; i++)
         {
             if(i == SVGRendererPropertyEnum.GENERATE_BACKGROUND.getValue())
             {  
                 generateBackground  = true;
                 continue;
             }
             if(i == SVGRendererPropertyEnum.HEADER_STRING.getValue())
             {
                 headerString = defaultHeaderString;
                 continue;
             }
             if(i == SVGRendererPropertyEnum.SVG_TEMPLATE.getValue())
             {
                 svgTemplate = null;
                 continue;
             }
         }    
     }

    /**
     * Copies the current settings into the painter and rebuilds the format string. Changes made
     * through the setters or resetProperty since the last call reach the painter only here. Every
     * method of this class casts _painter to SVGPainter, which the constructor sets.
     */
    public void initialize()
    {
        // Initialize variables in the painter
        ((SVGPainter) _painter).setHeaderString(this.headerString);
        
        ((SVGPainter) _painter).setGenerateBackground(this.generateBackground);
        
        // The parser is cleared and refilled from svgTemplate, then expanded. Only after that is
        // getSVGString read for the painter.
        svgParser.clearTemplates();
        svgParser.addTemplates(svgTemplate);
        svgParser.initialize();
        
        ((SVGPainter) _painter).setSVGFormat(svgParser.getSVGString());
    }
    
    //
    // Method : getSVG
    //
    /**
     * Extract the SVG created through this renderer. 
     *
     * @return Returns the SVG as String.
     * @see com.zalnono.openviz2.viewer.renderer.paint.SVGPainter.getSVG
     */
    public String getSVG()
    {
        return ((SVGPainter) _painter).getSVG();
    }
    
    
    
    //
    // Method : pushSVGFormat
    //
    /**
     * pushSVGFormat Pushes a new format on top of format stack. Subsequent SVG creation operations will now be based on this new format.
     * Does nothing while a sorter is in use.
     *
     * @param svgFormat - the formatstring to use
     * @see com.zalnono.openviz2.viewer.renderer.IRenderer.pushSVGFormat
     * 
     */
    public void pushSVGFormat(String svgFormat)
    {
        // While a sorter is in use, pushes and pops are both skipped. The painter's stack
        // therefore stays balanced only if usingSorter() gives the same answer for a push and its
        // pop.
        if (!usingSorter())
            ((SVGPainter) _painter).pushSVGFormat(svgFormat);
    }
    
    //
    // Method : popSVGFormat
    //
    /**
     * popSVGFormat Pops the format off the top of the stack.
     * Does nothing while a sorter is in use.
     *
     * @see com.zalnono.openviz2.viewer.renderer.IRenderer.popSVGFormat
     * 
     */
    public void popSVGFormat()
    {
        if (!usingSorter())
            ((SVGPainter) _painter).popSVGFormat();
    }
    
    /**
     * Called at the beginning of drawing.  Tells the window which view we are
     * about to use.  
     *
     * @param view  View that will be used for drawing
     * @see Viewport
     */
    public void setWindow(Viewport view)
    {
        // Pass the viewport to painter 
        ((SVGPainter) _painter).setWindow(view);
        
        // And pass to the super
        super.setWindow(view);
    }
    
    /**
     * RendererSVGParser Parses the template for the SVG file into a string
     */
    class RendererSVGParser extends XMLInterpreter
    {
        /**
         * This renderer instance.
         */
        private final SVGRenderer renderer;

        //
        // Constructor
        //
        /**
         * RendererSVGParser - Constructor to the class
         */
        RendererSVGParser()
        {
            super();

            this.renderer = SVGRenderer.this;
        }
        
        //
        // Method : initialize
        //
        /**
         * Initialize the parser, pre-read and save each type that we can insert into the SVG document.
         * 
         * That way, they will be inserted in the proper order as we parse
         */
        public void initialize()
        {
            // The expansion order here matches the order in which getSVGString emits the types,
            // from first through last.
            expandTemplateType("first");
            expandTemplateType("insert");
            expandTemplateType("prepend");
            expandTemplateType("replace");
            expandTemplateType("append");
            expandTemplateType("last");
        }
        
        //
        // Method : parseText
        //
        /**
         * Builds the format entries for every template of the given type whose
         * foreach argument is root.
         */
        private StringBuffer parseText(String tagType)
        {
            // Only templates of the requested type are read. Any type with no templates yields an
            // empty buffer.
            Vector templates = getAllTemplatesOfType(tagType);

            StringBuffer appTemps = new StringBuffer();

            for (int i=0; i<templates.size(); i++)
            {
                XMLParser.ParseNode pNode = (XMLParser.ParseNode) templates.get(i);
                
                XMLParser.Tag tag = pNode.getTag();

                // Templates whose foreach argument is not "root" add nothing to the output.
                if (tag.lookup("foreach").equals("root"))
                {
                    //
                    // Extract the optional tag name
                    //
                    String tagName = null;
                    try
                    {
                        // A missing tag argument is reported as BadXMLException and treated as no
                        // tag name.
                        tagName = tag.lookup("tag");
                    }
                    catch (XMLParser.BadXMLException e)
                    {
                        tagName = null;
                    }

                    //
                    // Expand the template
                    //
                    String text = expandTemplate(pNode);

            		// Example: type "append", tag "x" and text "T" give "< append tag='x'
            		// ><!{T}></append>". With null text the result is "< append tag='x' />", and
            		// without a tag the tag attribute is left out.
            		if (tagName!=null)
            		{
            		    if (text==null)
                            appTemps.append("< "+tagType+ " tag='"+tagName+ "' />");
            		    else
                            appTemps.append("< "+tagType+ " tag='"+tagName+ "' ><!{"+text+"}></"+tagType+">");
            		}
            		else
            		{
                        if (text==null)
                            appTemps.append("< "+tagType+" />");
                        else
                            appTemps.append("< "+tagType+" ><!{"+text+"}></"+tagType+">");
            		}
                }
            }
            
            return appTemps;
        }
        
        //
        // Method : getSVGString
        //
        /**
         * getSVGString does all the work of parsing the template and building a correctly formed string to output to the painter.
         * 
         * @return a string with a correctly formed template to pass to the painter.
         */
        public String getSVGString()
        {
            StringBuffer appTemps = new StringBuffer();

            //
            // We loop through each element so that they are inserted in the proper order.
            //
            try
            {
                // The six types are emitted in this fixed order. Within a type, entries follow the
                // order of its templates.
                appTemps.append(parseText("first"));
                appTemps.append(parseText("insert"));
                appTemps.append(parseText("prepend"));
                appTemps.append(parseText("replace"));
                appTemps.append(parseText("append"));
                appTemps.append(parseText("last"));
            }
            catch (XMLParser.BadXMLException e)
            {
                // A BadXMLException from any type aborts the whole string. It is rethrown as an
                // Error carrying only its message.
                throw new Error(e.getMessage());
            }
            
            return appTemps.toString();
        }

        //
        // Method : setNullString
        //
        /**
         * Does nothing for this parser.
         * @param typeOfTag required
         */
        protected void setNullString(String typeOfTag)
        {

        }
        
        //
        // Method : getValidTagArguments
        //
        /**
         * Retrieve the valid arguments associated with the specified tag & argument name
         */
        protected String getValidTagArguments(XMLParser.Tag tag,
                String tagArgName)
        {
            // Only the foreach argument is validated, with the pattern "root*|(null)". Any other
            // argument name gets null.
            if (tagArgName.equals("foreach"))
                return "root*|(null)";
            else
                return null;
        }

        /**
         * No tag arguments are supported; always returns null.
         */
        protected String getTagArgument(String property)
        {
            // Returns null for every property. A null property throws NullPointerException here
            // first.
            property.toLowerCase();
            return null;
        }
        
        /**
         * Get List of tag arguments; always null.
         */
        protected Vector getTagArgumentList(String property)
        {
            return null;
        }
        
    } // End RendererSVGParser

};
