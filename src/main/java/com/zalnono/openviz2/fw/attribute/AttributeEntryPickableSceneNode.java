/*
 * Registers "pickableSceneNode" with a "Boolean" type label; applying it casts the stored object
 * to Boolean and passes it to the renderer's pickable-scene-node setter.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public class AttributeEntryPickableSceneNode
    extends AttributeEntry
{
    public AttributeEntryPickableSceneNode()
    {
        super( "pickableSceneNode", "Boolean" );
    }

    public void applyAttribute( IAttribute attribute, IRenderer renderer )
    {
        renderer.setPickableSceneNode( (Boolean) attribute.getObject() );
    }
}
