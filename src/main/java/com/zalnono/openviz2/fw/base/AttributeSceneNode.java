/*
 * A scene node that owns one AttributeList and hands out typed views over it. Each getter for
 * point, line, surface, material, glyph, text, scene node or chart attributes builds its view
 * object around that same list on first call and caches it in a field. Every later call returns
 * the same view, and all views read and write one shared list. accept sends a traverser back to
 * its traverseAttributeSceneNode method with this node and returns that call's result.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeList;

/** 
 * AttributeSceneNode is a SceneNode which contains AttributeList
 * and implements IAttributeSceneNode 
 */
public abstract class
        AttributeSceneNode
        extends
        com.zalnono.openviz2.fw.base.SceneNode
        implements
        com.zalnono.openviz2.fw.base.IAttributeSceneNode {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /** 
     * AttributeSceneNode.accept(TraverserBase) is an implementation of
     * SceneNode.accept(TraverserBase)
     * 
     * @see SceneNode#accept(TraverserBase)
     * @return The result of the traverser's traverseAttributeSceneNode call.
     */
    public TraverserResultEnum
    accept(TraverserBase trav) {
        // Double dispatch: the traverser decides what to do with an attribute node, and its result
        // is passed back unchanged.
        return trav.traverseAttributeSceneNode(this);
    }

    /**
     * Provides access to AttributeList
     */
    public AttributeList
    getAttributeList() {
        // Returns the list itself, so changes made through it are seen by every view this node
        // hands out.
        return attributeList;
    }

    /**
     * Provides access to PointAttributes
     */
    public IPointAttributes
    getPointAttributes() {
        if (pointAttributes == null) {
            // Built once around attributeList and kept, so repeated calls return the same
            // PointAttributes object; the other getters below follow this same pattern.
            pointAttributes = new PointAttributes(attributeList);
        }
        return pointAttributes;
    }

    /**
     * Provides access to LineAttributes
     */
    public ILineAttributes
    getLineAttributes() {
        if (lineAttributes == null) {
            lineAttributes = new LineAttributes(attributeList);
        }
        return lineAttributes;
    }

    /**
     * Provides access to SurfaceAttributes
     */
    public ISurfaceAttributes
    getSurfaceAttributes() {
        if (surfaceAttributes == null) {
            surfaceAttributes = new SurfaceAttributes(attributeList);
        }
        return surfaceAttributes;
    }

    /**
     * Provides access to MaterialAttributes
     */
    public IMaterialAttributes
    getMaterialAttributes() {
        if (materialAttributes == null) {
            materialAttributes = new MaterialAttributes(attributeList);
        }
        return materialAttributes;
    }

    /**
     * Provides access to GlyphAttributes
     */
    public IGlyphAttributes
    getGlyphAttributes() {
        if (glyphAttributes == null) {
            glyphAttributes = new GlyphAttributes(attributeList);
        }
        return glyphAttributes;
    }

    /**
     * Provides access to TextAttributes
     */
    public ITextAttributes
    getTextAttributes() {
        if (textAttributes == null) {
            textAttributes = new TextAttributes(attributeList);
        }
        return textAttributes;
    }

    /**
     * Provides access to SceneNodeAttributes
     */
    public ISceneNodeAttributes
    getSceneNodeAttributes() {
        if (sceneNodeAttributes == null) {
            sceneNodeAttributes = new SceneNodeAttributes(attributeList);
        }
        return sceneNodeAttributes;
    }

    /**
     * Provides access to ChartAttributes
     */
    public IChartAttributes
    getChartAttributes() {
        if (chartAttributes == null) {
            chartAttributes = new ChartAttributes(attributeList);
        }
        return chartAttributes;
    }

    /**
     * Created with the node and never reassigned in this class, which keeps every cached view tied
     * to the list this node owns.
     */
    private AttributeList attributeList = new AttributeList();

    /**
     * Each view field stays null until its getter is first called.
     */
    private PointAttributes pointAttributes = null;

    private LineAttributes lineAttributes = null;

    private SurfaceAttributes surfaceAttributes = null;

    private MaterialAttributes materialAttributes = null;

    private GlyphAttributes glyphAttributes = null;

    private TextAttributes textAttributes = null;

    private SceneNodeAttributes sceneNodeAttributes = null;

    private ChartAttributes chartAttributes = null;

}
