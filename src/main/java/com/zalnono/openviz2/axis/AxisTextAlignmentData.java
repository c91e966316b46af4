package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

/**
 * text alignment data for an axis
 *
 */
class AxisTextAlignmentData {
    
    /** Copyright notice */
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    
    /** text horizontal alignment */
    protected TextHorizontalAlignmentEnum _textHorizontalAlignment;
    
    /** text vertical alignment */
    protected TextVerticalAlignmentEnum _textVerticalAlignment;
    
    /**
     * Get the horizontal alignment for text on this axis
     * @return horizontal alignment
     */
    final TextHorizontalAlignmentEnum getHorizontalAlignment() {
        // Both fields stay null until set, because this holder supplies no defaults. Unlike
        // AxisText it is unsynchronized, so sharing an instance across threads needs outside
        // locking.
        return _textHorizontalAlignment;
    }
    
    /** set the horizontal alignment for text on this axis
     * @param horizontalAlignment horizontal alignment
     */
    final void setHorizontalAlignment(TextHorizontalAlignmentEnum horizontalAlignment) {
        // The value is stored without checks, so null is accepted.
        _textHorizontalAlignment = horizontalAlignment;
    }
    
    /** get the vertical alignment for text on this axis
     * @return vertical alignment
     */
    final TextVerticalAlignmentEnum getVerticalAlignment() {
        return _textVerticalAlignment;
    }
    
    /** set the vertical alignment for text on this axis
     * @param verticalAlignment vertical alignment
     */
    final void setVerticalAlignment(TextVerticalAlignmentEnum verticalAlignment) {
        _textVerticalAlignment = verticalAlignment;
    }
}
