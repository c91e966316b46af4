package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
 * The ZoomActionEnum is used by the {@link ZoomRectangleInteractor} to specify whether
 * a dragged rectangle zooms in or zooms out.
 * 
 * @see ZoomRectangleInteractor
 */
public class ZoomActionEnum extends com.zalnono.openviz2.fw.util.Enum
{
   private final static String copyright = "Copyright 1997-2000 Example Corp";

   // Register editor
   static
   {
      // Runs once when the class loads, so bean tools edit ZoomAction properties with EnumEditor.
      PropertyEditorManager.registerEditor(ZoomActionEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
   }

    /**
     * ZOOM_IN scales the scene node so that the dragged rectangle fills the viewport,
     * centered on the middle of the rectangle.
     */
    public static final ZoomActionEnum ZOOM_IN = new ZoomActionEnum("ZOOM_IN");

    /**
     * ZOOM_OUT shrinks the scene node so that the viewport fits into the dragged rectangle.
     */
    public static final ZoomActionEnum ZOOM_OUT = new ZoomActionEnum("ZOOM_OUT");

    /**
     * Private, so ZOOM_IN and ZOOM_OUT are the only instances and callers can compare them with
     * ==.
     */
    private ZoomActionEnum(String name)
    {
        super(name);
    }
}
