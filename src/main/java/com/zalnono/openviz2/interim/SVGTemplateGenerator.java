package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.util.XMLParser;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class that generates SVG templates that implement item behaviours
 * (highlight filters, offsets and links) for exported charts.
 */
public class SVGTemplateGenerator {
    /*per-chart variables*/
    ChartEnum chartType = null;
    boolean hasGlow = false;
    boolean hasOutline = false;
    boolean hasOffset = false;
    boolean hasShadow = false;

    private String linkTemplate = null;
    private String tooltipTemplate = null;
    private Hashtable behaviorsByTrigger = new Hashtable();

    /**
     * Color for glow highlighting.  A default glow filter will be used if null.
     */
    Color glowColor = null;


    /**
     * Color for outline highlighting.  A default outline filter will be used if null.
     */
    Color outlineColor = null;

    /**
     * @param trigger - type of event that will trigger the behavior
     * @param behavior - type of behavior, applied as a filter to items
     */
    public void addBehaviorForItems (final TriggerEnum trigger, final BehaviorEnum behavior) {
        // Behaviors added for the same trigger are collected into one Vector and run in insertion
        // order. Duplicates are kept. A null trigger or behavior makes Hashtable throw
        // NullPointerException.
        if (behaviorsByTrigger.containsKey (trigger)) {
            Vector behaviors = (Vector)behaviorsByTrigger.get (trigger);
            behaviors.addElement (behavior);
        } else {
            Vector behaviors = new Vector ();
            behaviors.addElement (behavior);
            behaviorsByTrigger.put (trigger, behaviors);
        }
        
    }

    /**
     * Sets the link template used to create "a" elements for items.
     *
     * @param template a string containing interpreted strings (<var/> tags) for variables data
     */
    public void setLinkTemplate (String template) {
        this.linkTemplate = template;
    }

    /**
     * Sets the tooltip template.
     * @param template a string containing interpreted strings (<var/> tags) for variables data
     */
    public void setTooltipTemplate (String template) {
        this.tooltipTemplate = template;
    }

    public String getRootTemplate() {
        // on_load stores the owner document in the global svgdoc. Every generated handler and
        // reset function looks up items through it.
        return "<insert tag=\"g\"> onload=\"on_load(evt)\" </insert>" +
               "<prepend><javascript> function on_load(evt) { svgdoc = evt.getCurrentNode().getOwnerDocument(); } </javascript></prepend>";
    }

    /**
     * Set the color for glow highlighting.
     * @param color The color for glow highlighting.
     */
    public void setGlowColor (Color color) {
        // Copies only the RGB channels, so any alpha in the argument is dropped. A null color
        // throws NullPointerException.
        glowColor = new Color (color.getRed(), color.getGreen(), color.getBlue());
    }
    
    /**
     * Set the color for outline highlighting.
     * @param color The color for outline highlighting.
     */
    public void setOutlineColor (Color color) {
        // As with the glow color, alpha is dropped, and null throws.
        outlineColor = new Color (color.getRed(), color.getGreen(), color.getBlue());
    }
    
    public String getChartTemplate(ChartEnum chart)
    {
        // Every append step branches on chartType, so it has to be set before any of them runs.
        this.chartType = chart;
        StringBuffer templateBuffer = new StringBuffer();
        // Must run before appendFilterDefinitions. It sets hasGlow, hasOutline, hasShadow and
        // hasOffset, and those flags decide which filters and reset functions get defined.
        appendBehaviorScript(templateBuffer);
        //Item ids and handler attributes are inserted in two phases:
        //for pie charts the first phase tags the surfaces, the second the items.
        appendItemElements (templateBuffer, false);
        appendItemElements (templateBuffer, true);
        appendLinkTemplate(templateBuffer);
        appendFilterDefinitions(templateBuffer);
        return templateBuffer.toString();
    }

    private void appendBehaviorScript(StringBuffer templateBuffer) {
        // Without behaviors no handlers are referenced, so no script is written at all.
        if (behaviorsByTrigger.isEmpty()) {
            return;
        }
        
        templateBuffer.append("<prepend foreach=\"chart\"><javascript>");
        
        // Hashtable key order is unspecified, so the order of the emitted functions can vary. Each
        // trigger still gets exactly one function.
        Enumeration triggersEnum = behaviorsByTrigger.keys();
        
        // A pixel distance. It is inserted as a literal number into the generated script.
        int offsetRadius = 20; //The pixel distance used when translating items.
        
        while (triggersEnum.hasMoreElements()) {
            TriggerEnum trigger = (TriggerEnum) triggersEnum.nextElement();
            String actionName = trigger.toString();
            
            //define function that is triggered
            if (chartType == ChartEnum.PIE) {
                //The extra args that may be needed by some handlers only for pie charts.
                templateBuffer.append("function "+actionName+"(evt, itemString, angleStart, angleStop) {\n");
            } else {
                templateBuffer.append("function "+actionName+"(evt, itemString) {\n");
            }
            //declare local variable to this function
            templateBuffer.append("    var r = svgdoc.getElementById (itemString);\n");
            if (chartType == ChartEnum.PIE) {
                //The "real" item will be inside a surface group, for pie charts.
                templateBuffer.append("    var rs = svgdoc.getElementById (\"surface_\" + itemString);\n");
            }
        
            // Behaviors run in the order they were added. A duplicate emits its script twice.
            Vector behaviorVector = (Vector) behaviorsByTrigger.get (trigger);
        
            int numBehaviors = behaviorVector.size();
            for (int p=0; p<numBehaviors; p++) {
                BehaviorEnum behavior = (BehaviorEnum) behaviorVector.elementAt (p);
                String behaviorName = behavior.toString();
                // Behaviors are matched by name. A BehaviorEnum constant without a matching branch
                // here emits nothing.
                if (true == behaviorName.equals ("RESET")) {
                    // For pie charts, filters go on the "surface_" group and transforms go on the
                    // item group. Reset has to clear each attribute on its own node.
                    if (chartType == ChartEnum.PIE) {
                        // Reset: For pie charts, clear filters from the svg "surface" node.
                        templateBuffer.append("    rs.setAttribute(\"filter\", \"\");\n");
                    } else {
                        // Reset: For all non-pie charts, clear filters of the svg "item" node.
                        templateBuffer.append("    r.setAttribute(\"filter\", \"\");\n");
                    }
                    //Clear any render offset.
                    templateBuffer.append("    r.setAttribute(\"transform\", \"translate(0,0)\");\n");
                } else if (true == behaviorName.equals ("GLOW")) {
                    hasGlow = true;
                    // Clears every item's filter first, so only the current item is highlighted.
                    // The same applies to the OUTLINE and SHADOW branches. When one trigger has
                    // several filter behaviors, the last one added wins.
                    templateBuffer.append("    resetItemsFilter();\n");
                    if (chartType == ChartEnum.PIE) {
                        templateBuffer.append("    rs.setAttribute(\"filter\", \"url(#GlowFilter)\");\n");
                    } else {
                        templateBuffer.append("    r.setAttribute(\"filter\", \"url(#GlowFilter)\");\n");
                    }
                } else if (true == behaviorName.equals ("OUTLINE")) {
                    hasOutline = true;
                    templateBuffer.append("    resetItemsFilter();\n");
                    if (chartType == ChartEnum.PIE) {
                        templateBuffer.append("    rs.setAttribute(\"filter\", \"url(#OutlineFilter)\");\n");
                    } else {
                        templateBuffer.append("    r.setAttribute(\"filter\", \"url(#OutlineFilter)\");\n");
                    }
                } else if (true == behaviorName.equals ("SHADOW")) {
                    hasShadow = true;
                    templateBuffer.append("    resetItemsFilter();\n");
                    if (chartType == ChartEnum.PIE) {
                        templateBuffer.append("    rs.setAttribute(\"filter\", \"url(#ShadowFilter)\");\n");
                    } else {
                        templateBuffer.append("    r.setAttribute(\"filter\", \"url(#ShadowFilter)\");\n");
                    }
                } else if (true == behaviorName.equals ("RADIALOFFSET")) {
                    //RADIALOFFSET behavior only works for pie charts.
                    if (chartType == ChartEnum.PIE) {
                        hasOffset = true;
        
                        //Reset offset of all items.
                        templateBuffer.append("    resetItemsOffset();\n");
        
                        templateBuffer.append("    var start = angleStart;\n");
                        templateBuffer.append("    var stop = angleStop;\n");
                        templateBuffer.append("    var mid = (start + stop) / 2;\n");
                        //offsetRadius is the render distance away from the chart
                        //center to move the item in the "radial" direction it 
                        //represents.
                        templateBuffer.append("    var x = Math.sin(mid) * "+offsetRadius+";\n");
                        templateBuffer.append("    var y = Math.cos(mid) * "+offsetRadius+";\n");
                        templateBuffer.append("    var translateString = \"translate(\" + x + \",\" + y + \")\";\n");
                        templateBuffer.append("    r.setAttribute(\"transform\", translateString);\n");
                    }
                } else if (true == behaviorName.equals ("SLIGHTOFFSET")) {
                    hasOffset = true;
                    //Reset offset of all items.
                    templateBuffer.append("    resetItemsOffset();\n");
                    //Move the item slightly up and to the right.  The SVG
                    //y axis points down, so moving up means a lesser y.
                    templateBuffer.append("    var translateString = \"translate("+(offsetRadius/5)+", -"+(offsetRadius/5)+")\";\n");
                    templateBuffer.append("    r.setAttribute(\"transform\", translateString);\n");
                }
            }
            templateBuffer.append ("}");
        }
        
        templateBuffer.append ("</javascript></prepend>");
    
    }

    /**
     * Emits one <insert> per call, so getChartTemplate calls it twice. For pie charts the first
     * call gives each surface group the id "surface_"+itemId, and the second gives each item group
     * the bare itemId. Other chart types get the same item insert in both calls. The handler
     * attributes go on every insert written here.
     */
    private void appendItemElements (StringBuffer templateBuffer, boolean delayedOutputPhase) {
        // Without behaviors no ids or handler attributes are inserted. Link and filter output is
        // still appended by the other steps.
        if (behaviorsByTrigger.isEmpty()) {
            return;
        }

        if (chartType == ChartEnum.PIE) {
            if (!delayedOutputPhase) {
                //do this on phase 1
                templateBuffer.append("<insert tag='g' foreach='surface'> id=\"surface_<var type='itemId'/>\" ");
            } else {
                //do actual script on phase II
                templateBuffer.append("<insert tag='g' foreach='item'> id=\"<var type='itemId'/>\" ");
            }
        } else {
            templateBuffer.append("<insert tag='g' foreach='item'> id=\"<var type='itemId'/>\" ");
        }
    
        Enumeration triggersEnum = behaviorsByTrigger.keys();
    
        while (triggersEnum.hasMoreElements()) {
            TriggerEnum trigger = (TriggerEnum) triggersEnum.nextElement();
            String actionName = trigger.toString();
            // The attribute name is the lowercased trigger name, for example ONMOUSEOVER becomes
            // onmouseover. Trigger names must therefore lowercase to SVG event attribute names.
            String attribute = actionName.toLowerCase();
            if (chartType == ChartEnum.PIE) {
                //The extra args that may be needed by some handlers only for pie charts.
                templateBuffer.append(" "+attribute+"=\""+actionName+"(evt, \\'<var type='itemId'/>\\', <var type='sectorAngleStart'/>, <var type='sectorAngleStop'/>)\" ");
            } else {
                templateBuffer.append(" "+attribute+"=\""+actionName+"(evt, \\'<var type='itemId'/>\\')\" ");
            }
        }
        
        templateBuffer.append("</insert>");
    }

    /*
     * Append an xlink:href insertion for each item, if a link template is set.
     */
     private void appendLinkTemplate(StringBuffer templateBuffer) {
        // With no link template, items get no enclosing "a" element.
        if (linkTemplate == null) {
            return;
        }
        LinkTemplateInterpreter linkInterpreter =
            new LinkTemplateInterpreter(linkTemplate);
        String interpreterString = linkInterpreter.getInterpretedString();

        //Put xlink:href above the graphics elements that belong to each item.
        templateBuffer.append("<insert tag='a' foreach='item'> xlink:href=\""+
                              interpreterString+"\" </insert>");
    }


    /*
     * Append output for filter definitions used throughout the document
     */
     private void appendFilterDefinitions(StringBuffer templateBuffer) {
        templateBuffer.append("<prepend foreach='chart'>");
        

        // The defs block is opened only if at least one filter will be written. It is closed under
        // the same condition further down.
        if (hasGlow || hasOutline || hasShadow) {
            //Open the section holding the filter definitions.
            templateBuffer.append ("<![\n" +
                                   "<defs>\n");
        }
        
        if (hasGlow) {
            //Filter to highlight the selected item with "glow".
            if (glowColor == null) {
                //filter to make a glow behind the object from its own colors
                templateBuffer.append (""+
                              "   <filter id=\"GlowFilter\" filterUnits=\"objectBoundingBox\" x=\"-50%\" y=\"-50%\" width=\"200%\" height=\"200%\">\n"+
                              "      <feMorphology in=\"SourceGraphic\" radius=\"3\" operator=\"dilate\" result=\"grow\"/>\n"+
                              "      <feGaussianBlur in=\"grow\" stdDeviation=\"3\" result=\"blur\"/>\n"+
                              "      <feMerge>\n"+
                              "        <feMergeNode in=\"blur\"/>\n"+
                              "        <feMergeNode in=\"SourceGraphic\"/>\n"+
                              "      </feMerge>\n"+
                              "    </filter>\n");
            } else {
                //filter to make a glow for object with custom color behind it.
                float[] components = glowColor.getRGBComponents (null);
                templateBuffer.append (""+
                              "   <filter id=\"GlowFilter\" filterUnits=\"objectBoundingBox\" x=\"-50%\" y=\"-50%\" width=\"200%\" height=\"200%\">\n"+
                              "      <feMorphology in=\"SourceGraphic\" radius=\"3\" operator=\"dilate\" result=\"grow\"/>\n"+
                              "      <feGaussianBlur in=\"grow\" stdDeviation=\"3\" result=\"blur\"/>\n"+
                              "      <feComponentTransfer in=\"blur\" result=\"mapped\" >\n"+
                              "        <feFuncR type=\"table\" tableValues=\""+components[0]+" "+components[0]+"\"/>\n"+
                              "        <feFuncG type=\"table\" tableValues=\""+components[1]+" "+components[1]+"\"/>\n"+
                              "        <feFuncB type=\"table\" tableValues=\""+components[2]+" "+components[2]+"\"/>\n"+
                              "        <feFuncA type=\"identity\"/>\n"+
                              "      </feComponentTransfer>\n"+
                              "      <feMerge>\n"+
                              "        <feMergeNode in=\"mapped\"/>\n"+
                              "        <feMergeNode in=\"SourceGraphic\"/>\n"+
                              "      </feMerge>\n"+
                              "    </filter>\n");
            }
        }
        
        if (hasOutline) {
            //Filter to highlight the selected item with an outline immediately around it.
            if (outlineColor == null) {
                templateBuffer.append (""+
                              "   <filter id=\"OutlineFilter\" filterUnits=\"objectBoundingBox\" x=\"-50%\" y=\"-50%\" width=\"200%\" height=\"200%\">\n"+
                              "      <feMorphology in=\"SourceGraphic\" radius=\"3\" operator=\"dilate\" result=\"grow3\"/>\n"+
                              "      <feMorphology in=\"SourceAlpha\" radius=\"2\" operator=\"dilate\" result=\"grow2\"/>\n"+
                              "      <feComponentTransfer in=\"grow2\" result=\"mapped2\" >\n"+ //the alpha (extra bit)
                              "        <feFuncR type=\"table\" tableValues=\"0.0 0.0\"/>\n"+
                              "        <feFuncG type=\"table\" tableValues=\"0.0 0.0\"/>\n"+
                              "        <feFuncB type=\"table\" tableValues=\"0.0 0.0\"/>\n"+
                              "        <feFuncA type=\"identity\"/>\n"+
                              "      </feComponentTransfer>\n"+
                              "      <feComposite in=\"grow3\" in2=\"mapped2\" operator=\"arithmetic\"  k2=\"1.0\" k3=\"-1.0\" result=\"blended\"/>\n"+
                              "      <feMerge>\n"+
                              "        <feMergeNode in=\"blended\"/>\n"+
                              "        <feMergeNode in=\"SourceGraphic\"/>\n"+
                              "      </feMerge>\n"+
                              "    </filter>\n");
            } else {
                //Map the grown item to the outline color before blending.
                float[] components = outlineColor.getRGBComponents (null);
                templateBuffer.append (""+
                              "   <filter id=\"OutlineFilter\" filterUnits=\"objectBoundingBox\" x=\"-50%\" y=\"-50%\" width=\"200%\" height=\"200%\">\n"+
                              "      <feMorphology in=\"SourceGraphic\" radius=\"3\" operator=\"dilate\" result=\"grow3\"/>\n"+
                              "      <feComponentTransfer in=\"grow3\" result=\"mapped3\" >\n"+
                              "        <feFuncR type=\"table\" tableValues=\""+components[0]+" "+components[0]+"\"/>\n"+
                              "        <feFuncG type=\"table\" tableValues=\""+components[1]+" "+components[1]+"\"/>\n"+
                              "        <feFuncB type=\"table\" tableValues=\""+components[2]+" "+components[2]+"\"/>\n"+
                              "        <feFuncA type=\"identity\"/>\n"+
                              "      </feComponentTransfer>\n"+
                              "      <feMorphology in=\"SourceAlpha\" radius=\"2\" operator=\"dilate\" result=\"grow2\"/>\n"+
                              "      <feComponentTransfer in=\"grow2\" result=\"mapped2\" >\n"+ //the alpha (extra bit)
                              "        <feFuncR type=\"table\" tableValues=\"0.0 0.0\"/>\n"+
                              "        <feFuncG type=\"table\" tableValues=\"0.0 0.0\"/>\n"+
                              "        <feFuncB type=\"table\" tableValues=\"0.0 0.0\"/>\n"+
                              "        <feFuncA type=\"identity\"/>\n"+
                              "      </feComponentTransfer>\n"+
                              "      <feComposite in=\"mapped3\" in2=\"mapped2\" operator=\"arithmetic\"  k2=\"1.0\" k3=\"-1.0\" result=\"blended\"/>\n"+
                              "      <feMerge>\n"+
                              "        <feMergeNode in=\"blended\"/>\n"+
                              "        <feMergeNode in=\"SourceGraphic\"/>\n"+
                              "      </feMerge>\n"+
                              "    </filter>\n");
            }
        }

        if (hasShadow) {
            //Filter to highlight the selected item with a shadow.
            templateBuffer.append (""+
                      "   <filter id=\"ShadowFilter\" filterUnits=\"objectBoundingBox\" x=\"-50%\" y=\"-50%\" width=\"200%\" height=\"200%\">\n"+
                      "      <feGaussianBlur in=\"SourceAlpha\" stdDeviation=\"4\" result=\"blur\"/>\n"+
                      //offset the shadow by 6 pixels in x and y.
                      "      <feOffset in=\"blur\" dx=\"6\" dy=\"6\" result=\"offset\"/>\n"+
                      "      <feMerge>\n"+
                      "        <feMergeNode in=\"offset\"/>\n"+
                      "        <feMergeNode in=\"SourceGraphic\"/>\n"+
                      "      </feMerge>\n"+
                      "    </filter>\n");
        }
        
        if (hasGlow || hasOutline || hasShadow) {
            templateBuffer.append("</defs>\n]>\n");
        
            //add JavaScript to reset the filter of all items.
            //Only needed when some filter behavior is used.
            templateBuffer.append("<javascript>");
            templateBuffer.append("function resetItemsFilter() {\n");
            //Reset filter for all items by looping over item ids.
            templateBuffer.append("    <loop iterator='itemId'>");
            // Filters were put on the surface groups for pie charts, so the loop must address the
            // same "surface_" ids. resetItemsOffset always uses the bare ids because transforms
            // are on the item groups.
            if (chartType == ChartEnum.PIE) {
                //For pie charts, we gave "surface"-type nodes unique ids.
                templateBuffer.append("       svgdoc.getElementById (\"surface_<iterator type='itemId'/>\").setAttribute(\"filter\", \"\");\n");
            } else {
                templateBuffer.append("       svgdoc.getElementById (\"<iterator type='itemId'/>\").setAttribute(\"filter\", \"\");\n");
            }
            templateBuffer.append("    </loop>");
            templateBuffer.append (" }\n");
            templateBuffer.append("</javascript>");
        }   
        
        // Written only when an offset behavior was emitted, because only those handlers call
        // resetItemsOffset.
        if (hasOffset) {
            //add JavaScript to reset all item-translations to 0 for chart offsets
            templateBuffer.append("<javascript>");
            templateBuffer.append("function resetItemsOffset() {\n");
            templateBuffer.append("    <loop iterator='itemId'> ");
            templateBuffer.append("       svgdoc.getElementById (\"<iterator type='itemId'/>\").setAttribute(\"transform\", \"translate(0,0)\");\n");
            templateBuffer.append("    </loop> }\n");
            templateBuffer.append("</javascript>");
        }
        
        templateBuffer.append("</prepend>");
    }

    /*
     * Translates a link template into a string of SVG template <var/> tags and text.
     */
    private class LinkTemplateInterpreter extends XMLParser {

        private ParseNode parseRoot;

        /**
         * Returns a link template interpreter for the specified string.
         */
        public LinkTemplateInterpreter(String string) {
            parseRoot = parseString(string);
        }

        /**
         * Return the interpreted version of the template used to create this interpreter.
         * Each tag will be converted to an SVG &lt;var/&gt; tag whose type is the tag name;
         * text is copied unchanged.
         */
        public String getInterpretedString() {
            // A template that fails to parse yields null here.
            if (parseRoot == null) return null;

            StringBuffer returnBuffer = new StringBuffer();
            ParseNode parseNode;
            parseNode = parseRoot;
                        
            for (int p=0; p<parseNode.numChildren(); p++) {
                ParseNode childNode = parseNode.getChild(p);
                if (childNode.isTag()) {
                    //handle tags in link template: every tag is treated as <var>,
                    //using the tag's name as the var type.
                    Tag tag = childNode.getTag();
                    //Each <var/> tag needs a closing slash.
                    returnBuffer.append ("<var type='"+tag.name()+"'/>");
                } else {
                    //Just text: copy it to the interpreted buffer.
                    returnBuffer.append (childNode.getBuffer());
                }
            }
            return returnBuffer.toString();
        }
    }
    
    /** An enumeration of valid chart types for behavior-triggered items selection.
     */
    public static class ChartEnum extends com.zalnono.openviz2.fw.util.Enum {
        public static final ChartEnum BAR = new ChartEnum("BAR");
        public static final ChartEnum PIE = new ChartEnum("PIE");
        public static final ChartEnum SCATTER = new ChartEnum("SCATTER");
        public static final ChartEnum LINEAREA = new ChartEnum("LINEAREA");

        private ChartEnum(String enumName) {
            super(enumName);
        }
    }

    /** An enumeration of valid variables used in link templates.
     */
    public static class VariableEnum extends com.zalnono.openviz2.fw.util.Enum {
        public static final VariableEnum ITEMINDEX = new VariableEnum("ITEMINDEX");
        public static final VariableEnum SERIESINDEX = new VariableEnum("SERIESINDEX");

        public static final VariableEnum ITEMID = new VariableEnum("ITEMID");
        public static final VariableEnum NODEDATA = new VariableEnum("NODEDATA");

        // Pie chart locals
        public static final VariableEnum STARTANGLE = new VariableEnum("STARTANGLE");
        public static final VariableEnum STOPANGLE = new VariableEnum("STOPANGLE");
        
        private VariableEnum(String enumName) {
            super(enumName);
        }
    }

    /** An enumeration of item-focus behaviors.  */
    public static class BehaviorEnum extends com.zalnono.openviz2.fw.util.Enum {
        public static final BehaviorEnum GLOW = new BehaviorEnum("GLOW");
        public static final BehaviorEnum OUTLINE = new BehaviorEnum("OUTLINE");
        public static final BehaviorEnum RADIALOFFSET = new BehaviorEnum("RADIALOFFSET");
        public static final BehaviorEnum SLIGHTOFFSET = new BehaviorEnum("SLIGHTOFFSET");
        public static final BehaviorEnum SHADOW = new BehaviorEnum("SHADOW");
        public static final BehaviorEnum RESET = new BehaviorEnum("RESET");

        private BehaviorEnum(String enumName) {
            super(enumName);
        }
    }

    /** An enumeration of SVG "event" triggers that initiate behaviors for items.  */
    public static class TriggerEnum extends com.zalnono.openviz2.fw.util.Enum {
        public static final TriggerEnum ONFOCUSIN = new TriggerEnum("ONFOCUSIN");
        public static final TriggerEnum ONFOCUSOUT = new TriggerEnum("ONFOCUSOUT");
        public static final TriggerEnum ONACTIVATE = new TriggerEnum("ONACTIVATE");
        public static final TriggerEnum ONCLICK = new TriggerEnum("ONCLICK");
        public static final TriggerEnum ONMOUSEDOWN = new TriggerEnum("ONMOUSEDOWN");
        public static final TriggerEnum ONMOUSEUP = new TriggerEnum("ONMOUSEUP");
        public static final TriggerEnum ONMOUSEMOVE = new TriggerEnum("ONMOUSEMOVE");
        public static final TriggerEnum ONMOUSEOVER = new TriggerEnum("ONMOUSEOVER");
        public static final TriggerEnum ONMOUSEOUT = new TriggerEnum("ONMOUSEOUT");

        private TriggerEnum(String enumName) {
            super(enumName);
        }

    } 
}
