/*
 * A callback contract for delivering formatted text as character runs, line breaks and single code
 * points. These are interleaved with changes to font, size, color, offset, style and family, and
 * with push/pop state changes.
 */
package com.zalnono.openviz2.fw.text;

import java.awt.Color;
import java.awt.Font;

interface IParseTextVisitor
{
    public void handleRun(String run);

    public void handleBreak();

    public void handleRef(int cp);

    public void setFont(Font f);

    public void setSize(float size);
    
    public void setYOffset(int yOffset);

    public void setColor(Color color);

    public void setStyle(int style);
    
    public void setFamily(String family);

    public void startPush();
    
    public void endPush();

    public void pop();
}
