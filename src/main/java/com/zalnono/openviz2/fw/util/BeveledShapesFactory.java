/*
 * Builds beveled bar shapes through the IBeveledShapes interface, choosing between BeveledShapes
 * and a reduced inner implementation for JDK 1.1.X. The inner class forwards colour, border and
 * axis-order settings to a single ShapeBuilder and keeps raw dimensions and X, Y and Z scales in
 * its own fields. Each of setDimensions, setScaleMatrix and SetAxisOrder recomputes the scaled
 * dimensions, so they can be called in any order and the latest values win. The generate methods
 * read only the scaled values, pass them as floats to the ShapeBuilder, and getField then returns
 * that builder's field.
 */
package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.field.IField;

import java.awt.Color;

public class BeveledShapesFactory
{

    // -------------------------------------------------------------------------
    // --- Public Methods
    // -------------------------------------------------------------------------
    /**
     * Creates a builder for beveled shapes which implements IBeveledShapes. If the flag jdkOneDotOneDotX is true, or if
     * BeveledShapes cannot be instantiated, the JDK1.1.X version of the class is returned. Otherwise BeveledShapes is
     * instantiated.
     */
    public static IBeveledShapes createBeveledShapesBuilder(boolean jdkOneDotOneDotX)
    {
        // The flag takes precedence: when it is true, BeveledShapes is never attempted.
        if (jdkOneDotOneDotX)
            return new BeveledShapesForJDKOneDotOneDotX();

        try
        {
            // Catching Throwable rather than Exception means a linkage error thrown while loading
            // or constructing BeveledShapes also falls back to the JDK 1.1.X builder instead of
            // propagating.
            return new BeveledShapes();
        }
        catch (Throwable flaggedError)
        {
            return new BeveledShapesForJDKOneDotOneDotX();
        }
    } // createBeveledShapesBuilder(boolean)

    // -------------------------------------------------------------------------
    // --- inner Class for JDK1.1.X
    // -------------------------------------------------------------------------
    static private class BeveledShapesForJDKOneDotOneDotX implements IBeveledShapes
    {

        // -------------------------------------------------------------------------
        // --- Public Methods
        // -------------------------------------------------------------------------

        public BeveledShapesForJDKOneDotOneDotX()
        {
            // One ShapeBuilder per instance; every setting and generate call is forwarded to this
            // same builder, and getField reads from it.
            m_shapeBuilder = new ShapeBuilder();
        } // BeveledShapesForJDKOneDotOneDotX()

        /**
         * Not applicable to JDK 1.1.X
         */
        public void setTesselations(int sections)
        {
        } // setTesselations(int)

        /**
         * Not applicable to JDK 1.1.X
         */
        public void setBevelMode(BeveledShapes.BevelMode mode, boolean retainDepth)
        {
        } // setBevelMode(BevelMode, boolean)

        /**
         * Not applicable to JDK 1.1.X
         */
        public void setBevelSmooth(boolean smooth)
        {
        } // setBevelSmooth(boolean)

        /**
         * surfacesMode is checked first: BORDER_LINES there turns borders on even if borderMode is
         * also BORDER_LINES, and only when surfacesMode is something else does BORDER_LINES in
         * borderMode turn them off. With neither set to BORDER_LINES the builder's border flag is
         * left unchanged.
         */
        public void setRenderMode(BeveledShapes.RenderMode surfacesMode, BeveledShapes.RenderMode borderMode)
        {
            if (surfacesMode == BeveledShapes.RenderMode.BORDER_LINES)
            {
                m_shapeBuilder.setCreateBorder(true);
            }
            else if (borderMode == BeveledShapes.RenderMode.BORDER_LINES)
            {
                m_shapeBuilder.setCreateBorder(false);
            }
        } // setRenderMode( RenderMode , RenderMode )

        /**
         * The flag is applied only when surfacesMode is BORDER_LINES; for any other mode the
         * builder's border setting stays as it was.
         */
        public void setRenderMode(BeveledShapes.RenderMode surfacesMode, boolean renderBordersAsLines)
        {
            if (surfacesMode == BeveledShapes.RenderMode.BORDER_LINES)
                m_shapeBuilder.setCreateBorder(renderBordersAsLines);
        } // setRenderMode( RenderMode , boolean )

        /**
         * Stores the X, Y and Z scale factors of the matrix and recomputes the scaled dimensions.
         */
        public void setScaleMatrix(Matrix4x4 scales)
        {
            // Only the three axis scale factors are kept; the rest of the matrix is not stored.
            m_scaleX = scales.getXScale();
            m_scaleY = scales.getYScale();
            m_scaleZ = scales.getZScale();
            updateScaledDimensions();
        } // setScaleMatrix( Matrix4x4 )

        public void SetAxisOrder(AxisOrderEnum axisOrder)
        {
            m_shapeBuilder.setAxisOrder(axisOrder);

            // Must be stored before the recompute, because updateScaledDimensions reads
            // m_AxisOrder to decide which matrix scale applies to which dimension.
            m_AxisOrder = axisOrder;
            updateScaledDimensions();

        } // SetAxisOrder( AxisOrderEnum )

        public void setColor(Array colorValues, NullMask nullMask)
        {
                m_shapeBuilder.setCurrentColor(true, colorValues, nullMask, true);
        } // setColor(Array, NullMask)

        /**
         * Stores the raw dimensions and recomputes the scaled ones for the current scales and AxisOrder.
         */
        public void setDimensions(double baseX, double baseY, double baseHeightY, double baseZ, double topHalfWidthX,
                double topHalfThickZ, double tipHalfWidthX, double tipHalfThickZ)
        {
            // Raw values are kept so that a later scale or axis-order change rescales them from
            // scratch rather than compounding earlier scaling.
            m_baseX = baseX;
            m_baseY = baseY;
            m_baseHeightY = baseHeightY;
            m_baseZ = baseZ;
            m_topHalfWidthX = topHalfWidthX;
            m_topHalfThickZ = topHalfThickZ;
            m_tipHalfWidthX = tipHalfWidthX;
            m_tipHalfThickZ = tipHalfThickZ;

            updateScaledDimensions();

        } // setDimensions( double, double, double, double, double, double, double, double )

        /** Given the AxisOrder, it adjusts the original values to handle the change of axis. */
        private void updateScaledDimensions()
        {
            double sX = 1.0;
            double sY = 1.0;
            double sZ = 1.0;

            // Compared by getValue() against each of the six orders; an order matching none leaves
            // sX, sY and sZ at 1.0, so the dimensions are then used unscaled.
            int axisOrderWanted = m_AxisOrder.getValue();

            // Must use axis order to get proper associations
            if (axisOrderWanted == AxisOrderEnum.XYZ.getValue())
            {
                sX = m_scaleX;
                sY = m_scaleY;
                sZ = m_scaleZ;
            }
            else if (axisOrderWanted == AxisOrderEnum.ZXY.getValue())
            {
                // The matrix's X scale goes to Z, its Y scale to X and its Z scale to Y. Example:
                // scales 2, 3, 4 give sX = 3, sY = 4, sZ = 2, so a baseX of 5 becomes 15 and a
                // baseZ of 5 becomes 10.
                sZ = m_scaleX;
                sX = m_scaleY;
                sY = m_scaleZ;

            }
            else if (axisOrderWanted == AxisOrderEnum.YZX.getValue())
            {
                sY = m_scaleX;
                sZ = m_scaleY;
                sX = m_scaleZ;

            }
            else if (axisOrderWanted == AxisOrderEnum.YXZ.getValue())
            {
                sY = m_scaleX;
                sX = m_scaleY;
                sZ = m_scaleZ;

            }
            else if (axisOrderWanted == AxisOrderEnum.ZYX.getValue())
            {
                sZ = m_scaleX;
                sY = m_scaleY;
                sX = m_scaleZ;

            }
            else if (axisOrderWanted == AxisOrderEnum.XZY.getValue())
            {
                sX = m_scaleX;
                sZ = m_scaleY;
                sY = m_scaleZ;

            }

            // Base Y and height use sY, the X half widths use sX and the Z values use sZ; all
            // start from the raw fields, never from earlier scaled results.
            m_scaledBaseX = sX * m_baseX;
            m_scaledBaseY = sY * m_baseY;
            m_scaledBaseHeightY = sY * m_baseHeightY;
            m_scaledBaseZ = sZ * m_baseZ;
            m_scaledTopHalfWidthX = sX * m_topHalfWidthX;
            m_scaledTopHalfThickZ = sZ * m_topHalfThickZ;
            m_scaledTipHalfWidthX = sX * m_tipHalfWidthX;
            m_scaledTipHalfThickZ = sZ * m_tipHalfThickZ;

            // Snap values that are nearly zero to exactly zero.
            if (Math.abs(m_scaledTopHalfWidthX) < 0.00001)
            {
                // Only the four half widths and thicknesses are snapped, not the base position.
                // Example: tipHalfWidthX 0.000004 with sX 2 gives 0.000008, below the threshold,
                // so it becomes 0 and generateRectangle then draws a triangle.
                m_scaledTopHalfWidthX = 0.0;
            }

            if (Math.abs(m_scaledTopHalfThickZ) < 0.00001)
            {
                m_scaledTopHalfThickZ = 0.0;
            }

            if (Math.abs(m_scaledTipHalfWidthX) < 0.00001)
            {
                m_scaledTipHalfWidthX = 0.0;
            }

            if (Math.abs(m_scaledTipHalfThickZ) < 0.00001)
            {
                m_scaledTipHalfThickZ = 0.0;
            }

        } // updateScaledDimensions()

        public void generateRectangle(Color constantColor, double textureXToTileAlong, boolean textureYToTileAlong,
                boolean reverseTexture)
        {
            // The left and right edges are centred on the scaled base X. Example: baseX 10 and a
            // top half width of 2 give xLeft 8 and xRight 12.
            float xLeft = (float) (m_scaledBaseX - m_scaledTopHalfWidthX);
            float xRight = (float) (m_scaledBaseX + m_scaledTopHalfWidthX);

            // Exact comparison with 0 works because updateScaledDimensions snaps tiny tip widths
            // to exactly 0.0. The triangle's base runs from xLeft to xRight at the base Y, with
            // the apex at the base X and the scaled height Y.
            if (m_scaledTipHalfWidthX == 0)
            {
                // No tip width: a triangle up to the apex
                m_shapeBuilder.generateTriangle(xLeft, (float) m_scaledBaseY, xRight, (float) m_scaledBaseY,
                        (float) m_scaledBaseX, (float) m_scaledBaseHeightY, (float) m_scaledBaseZ);
            }
            else
            {
                m_shapeBuilder.generateRectangle(xLeft, (float) m_scaledBaseY, xRight, (float) m_scaledBaseHeightY,
                        (float) m_scaledBaseZ);
            }
        } // generateRectangle( Color, double, boolean, boolean )

        public void generateCylinder(double textureXToTileAlong, boolean textureYToTileAlong, boolean reverseTexture)
        {

            // Same test as generateRectangle: a zero tip width selects the elliptical cone,
            // otherwise the tapered cylinder receives both the top and the tip half sizes.
            if (m_scaledTipHalfWidthX == 0)
            {
                // No tip width: a cone up to the apex
                m_shapeBuilder.generateEllipticalCone((float) m_scaledBaseX, (float) m_scaledBaseY,
                        (float) m_scaledBaseHeightY, (float) m_scaledBaseZ, (float) m_scaledTopHalfWidthX,
                        (float) m_scaledTopHalfThickZ, textureYToTileAlong);
            }
            else
            {
                m_shapeBuilder.generateTaperedEllipticalCylinder((float) m_scaledBaseX, (float) m_scaledBaseY,
                        (float) m_scaledBaseHeightY, (float) m_scaledBaseZ, (float) m_scaledTopHalfWidthX,
                        (float) m_scaledTipHalfWidthX, (float) m_scaledTopHalfThickZ, (float) m_scaledTipHalfThickZ,
                        textureYToTileAlong, reverseTexture);
            }

        } // generateCylinder( double, boolean, boolean )

        public void generateTruncatedPyramid(double textureXToTileAlong, boolean textureYToTileAlong,
                boolean reverseTexture)
        {
            // Unlike the rectangle and cylinder there is no zero-tip branch: top and tip half
            // sizes are passed as they are, so a tip of 0 is left to the ShapeBuilder.
            m_shapeBuilder.generateTruncatedPyramid((float) m_scaledBaseX, (float) m_scaledBaseY,
                    (float) m_scaledBaseHeightY, (float) m_scaledBaseZ, (float) m_scaledTopHalfWidthX,
                    (float) m_scaledTipHalfWidthX, (float) m_scaledTopHalfThickZ, (float) m_scaledTipHalfThickZ,
                    textureYToTileAlong, reverseTexture);

        } // generateTruncatedPyramid( double, boolean, boolean )

        public IField getField()
        {
            // Returns whatever the shared builder reports after the generate calls made on this
            // instance.
            return m_shapeBuilder.getField();

        } // getField()

        // -------------------------------------------------------------------------
        // --- Private Members
        // -------------------------------------------------------------------------
        private ShapeBuilder m_shapeBuilder;

        /**
         * Raw dimensions as last passed to setDimensions; all 0.0 until then, so generating before
         * that call passes zeros to the builder.
         */
        private double m_baseX = 0.0;
        private double m_baseY = 0.0;
        private double m_baseHeightY = 0.0;
        private double m_baseZ = 0.0;
        private double m_topHalfWidthX = 0.0;
        private double m_topHalfThickZ = 0.0;
        private double m_tipHalfWidthX = 0.0;
        private double m_tipHalfThickZ = 0.0;

        /**
         * Derived only in updateScaledDimensions from the raw dimensions, scales and axis order.
         */
        private double m_scaledBaseX = 0.0;
        private double m_scaledBaseY = 0.0;
        private double m_scaledBaseHeightY = 0.0;
        private double m_scaledBaseZ = 0.0;
        private double m_scaledTopHalfWidthX = 0.0;
        private double m_scaledTopHalfThickZ = 0.0;
        private double m_scaledTipHalfWidthX = 0.0;
        private double m_scaledTipHalfThickZ = 0.0;

        /**
         * Identity scales and XYZ order by default, so without setScaleMatrix or SetAxisOrder the
         * scaled dimensions equal the raw ones.
         */
        private double m_scaleX = 1.0;
        private double m_scaleY = 1.0;
        private double m_scaleZ = 1.0;
        private AxisOrderEnum m_AxisOrder = AxisOrderEnum.XYZ;

    } // class BeveledShapesForJDKOneDotOneDotX
}
