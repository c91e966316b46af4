package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeList;

public interface IAttributeSceneNode extends ISceneNode {
    public AttributeList getAttributeList();
    public ISceneNodeAttributes getSceneNodeAttributes();
    public ITextAttributes getTextAttributes();
}
