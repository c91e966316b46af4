package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;

/**
 * This is an internal class. It controls label properties... 
 */

class LabelProperties implements ILabelProperties
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    private static final String releaseVersion = "OV241/40419";

    private boolean showLabelLeaders = false;
    private boolean showLabelBorders; // border around label
    private boolean showLabelBackgrounds; // background around label
    private PointFloat3 labelOffset; // vector representing offset
    /**
     * Each Set flag marks a local value. While it is false and a parent exists, the getter returns
     * the parent's value instead.
     */
    private boolean showLabelLeadersSet = false;
    private boolean showLabelBordersSet;
    private boolean showLabelBackgroundsSet;
    private boolean labelOffsetSet;
    
    // if the property is not set for "this" object, defer to the
    // parent
    private LabelProperties parentProperties;
    /**
     * Null until setSceneNode is called; setters and resetProperty send no update while it is
     * null.
     */
    private ComponentSceneNode sceneNode;


    /**
     * All properties start unset at their defaults, with no parent and no scene node, so getters
     * return false or the origin until configured.
     */
    public LabelProperties()
    {
        this.showLabelBorders = false;
        this.showLabelBordersSet = false;
        this.showLabelBackgrounds = false;
        this.showLabelBackgroundsSet = false;
        this.labelOffset = new PointFloat3( 0.0f, 0.0f, 0.0f );
        this.labelOffsetSet = false;
        this.parentProperties = null;
        this.sceneNode = null;
    }
    

    /**
     * True if each label should be connected to its associated data point with a line.
     * @return boolean value
     */
    public final synchronized boolean getShowLabelLeaders()
    {
        if ( !showLabelLeadersSet && parentProperties != null )
        {
            return( parentProperties.getShowLabelLeaders() );
        }
        
        return( showLabelLeaders );
    }


    /**
     * Set the label leaders mode. Default is off.
     * @param showLabelLeaders boolean value
     * @returns nothing
     */
    public final synchronized void setShowLabelLeaders( boolean newValue )
    {
        // Compares with the effective old value, which may be inherited from the parent. Setting
        // the inherited value marks the property local but sends no update. The other setters
        // follow the same rule.
        boolean oldValue = getShowLabelLeaders();
        showLabelLeadersSet = true;
        showLabelLeaders = newValue;
        
        if ( oldValue != newValue && sceneNode != null )
            sceneNode.sendUpdateNeeded();
    }


    /**
     * True if labels are surrounded by a border.
     * Default is off.
     * @return boolean value
     */
    public final synchronized boolean getShowLabelBorders()
    {
        if ( !showLabelBordersSet && parentProperties != null )
        {
            return( parentProperties.getShowLabelBorders() );
        }
        
        return( showLabelBorders );
    }


    /**
     * Show label borders? If on, put a border around each label.
     * @param showLabelBorders boolean value
     * @returns nothing
     */
    public final synchronized void setShowLabelBorders( boolean newValue )
    {
        boolean oldValue = getShowLabelBorders();
        showLabelBordersSet = true;
        showLabelBorders = newValue;
        
        if ( oldValue != newValue && sceneNode != null )
            sceneNode.sendUpdateNeeded();
    }


    /**
     * Get backgrounds behind labels.
     * Default is off.
     * @return boolean value
     */
    public final synchronized boolean getShowLabelBackgrounds()
    {
        if ( !showLabelBackgroundsSet && parentProperties != null )
        {
            return( parentProperties.getShowLabelBackgrounds() );
        }
        
        return( showLabelBackgrounds );
    }


    /**
     * Set backgrounds behind labels.
     * Default is off.
     * @param showLabelBackgrounds boolean value
     * @returns nothing
     */
    public final synchronized void setShowLabelBackgrounds( boolean newValue )
    {
        boolean oldValue = getShowLabelBackgrounds();
        showLabelBackgroundsSet = true;
        showLabelBackgrounds = newValue;
        
        if ( oldValue != newValue && sceneNode != null )
            sceneNode.sendUpdateNeeded();

    }


    /**
     * Get label offset vector.
     * Default is (0,0,0).
     * @return PointFloat3 value
     */
    public final synchronized PointFloat3 getLabelOffset()
    {
        // An inherited offset comes from the parent's getter, which also returns a copy.
        if ( !labelOffsetSet && parentProperties != null )
        {
            return( parentProperties.getLabelOffset() );
        }
        
        // return a copy, not the actual object
        return( new PointFloat3(labelOffset) );
    }


    /**
     * Offset of label from node.
     * Default is (0,0,0).
     * @param labelOffset PointFloat3 value
     * @returns nothing
     */
    public final synchronized void setLabelOffset( PointFloat3 newValue )
    {
        // null is stored as the origin. The value is copied, so later changes to the caller's
        // point do not affect this object. epsilonEquals is used, so a change within its tolerance
        // sends no update.
        PointFloat3 oldValue = getLabelOffset();
        labelOffsetSet = true;
        
        if ( newValue == null )
            labelOffset = new PointFloat3( 0.0f, 0.0f, 0.0f );
        else
            labelOffset = new PointFloat3( newValue );
        
        if ( !oldValue.epsilonEquals( labelOffset ) && sceneNode != null )
            sceneNode.sendUpdateNeeded();

    }

    
    void setSceneNode( ComponentSceneNode sceneNode )
    {
        this.sceneNode = sceneNode;
    }
    
    
    /**
     * Getters follow this chain on every call for any property not set locally.
     */
    void setParentProperties( LabelProperties parentProperties )
    {
        this.parentProperties = parentProperties;
    }
    
    
    /**
     * Reset the specified property to its default value.
     * @param property LabelPropertiesPropertyEnum value
     * @returns nothing
     */
    public synchronized void resetProperty( LabelPropertiesPropertyEnum property )
    {
        // A null property fails instanceof and throws.
        if ( !(property instanceof LabelPropertiesPropertyEnum ) )
            throw new IllegalArgumentException( "Invalid reset property enumerator specified as argument" );

        int propertyLowerBound;
        int propertyUpperBound;
        
        // ALL covers SHOW_LABEL_LEADERS through LABEL_OFFSET, relying on those enum values being
        // contiguous.
        if ( property == LabelPropertiesPropertyEnum.ALL )
        {
            propertyLowerBound = LabelPropertiesPropertyEnum.SHOW_LABEL_LEADERS.getValue();
            propertyUpperBound = LabelPropertiesPropertyEnum.LABEL_OFFSET.getValue();
        }
        else
        {
            propertyLowerBound = property.getValue();
            propertyUpperBound = property.getValue();
        }

        int tableOffset = LabelPropertiesPropertyEnum.SHOW_LABEL_LEADERS.getValue();
        boolean visualsNeedUpdate = false;

        // set the default values
        for( int r = propertyLowerBound; r <= propertyUpperBound; r++ )
        {
            // Each reset restores the constructor default. An update is sent only if a reset
            // property had been set locally.
            if ( r == LabelPropertiesPropertyEnum.SHOW_LABEL_LEADERS.getValue() )
            {
                visualsNeedUpdate = (visualsNeedUpdate || showLabelLeadersSet);
                showLabelLeaders = false;
                showLabelLeadersSet = false;
            }
            else if ( r == LabelPropertiesPropertyEnum.SHOW_LABEL_BORDERS.getValue() )
            {
                visualsNeedUpdate = (visualsNeedUpdate || showLabelBordersSet);
                showLabelBorders = false;
                showLabelBordersSet = false;
            }
            else if ( r == LabelPropertiesPropertyEnum.SHOW_LABEL_BACKGROUNDS.getValue() )
            {
                visualsNeedUpdate = (visualsNeedUpdate || showLabelBackgroundsSet);
                showLabelBackgrounds = false;
                showLabelBackgroundsSet = false;
            }
            else if ( r == LabelPropertiesPropertyEnum.LABEL_OFFSET.getValue() )
            {
                visualsNeedUpdate = (visualsNeedUpdate || labelOffsetSet);
                labelOffset = new PointFloat3( 0.0f, 0.0f, 0.0f );
                labelOffsetSet = false;
            }
        }

        // This is an optimization to help prevent repaints.
        // If the property had never been explicitly set by
        // user code, a repaint of the window is gratuitous.
        if ( visualsNeedUpdate && sceneNode != null )
            sceneNode.sendUpdateNeeded();
    }


}
