package com.zalnono.openviz2.viewer.renderer;

public interface IRenderCache {
    public boolean isValid(RenderState jState);
    public void execute(RenderState jState);
}
