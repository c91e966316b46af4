package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.DataMapComponentBase;
import com.zalnono.openviz2.fw.base.DataMapSource;
import com.zalnono.openviz2.fw.base.DiscreteDataMapBase;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IDiscreteDataMapInfo;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;

import java.awt.Color;

//############################################################
//Begin class SeriesColorMap
/**
 * Class that assigns colors to an incrementing series of
 * values in an array.
 * The input array must be of type byte, short or int; the output
 * array will be of type Color.
 */
public class SeriesColorMap extends DataMapComponentBase implements ISimpleDispatched
{
    /**
     * Constructor.  Initialize all internal variables.
     */
    public SeriesColorMap()
    {
       this("SeriesColorMap");
    }

    /**
     * Constructor.
     * @param name the name of the SeriesColorMap component.
     */
    public SeriesColorMap(String name)
    {
        super(name);

        // The source name matches the "outputDataMap" bean property.
        outputSource = new DataMapSource(this, "outputDataMap");
        // The palette field initializer runs after super(name) returns, so palette is already
        // DEFAULT when this first DataMap is built.
        outputSource.setDataMap(new DataMap(palette));
        _addOutputDataSource(outputSource);

        _setDispatcher(new SimpleDispatcher(this));
    }

    /**
     * Method from ISimpleDispatched. Nothing to update.
     */

    public void simpleUpdate()
    {
    }

    //------------------------------------------------

    /* Data Map Implementation */

    private class DataMap extends DiscreteDataMapBase
    {
        // Palette entries are packed with red in the low byte and blue in the high byte.
        private final int defaultColors[] =
        {
            16744576, 6299776, 12648447, 14737568, 8388704, 8421631, 12615680, 16761024,
            8388608, 16711935, 65535, 16776960, 8388736, 128, 8421376, 16711680,
            16763904, 16777065, 13434828, 10092543, 15780518, 13408716, 16751052, 14935011,
            16737843, 13421619, 3381555, 3381657, 3368601, 6710937, 10053222, 9868950,
            13382451, 6710835, 13056, 13107, 13158, 6697881, 10040115, 4342338 };

        /**
         * The default table has 40 entries, and the corporate and bright tables have 10 each. The
         * table length is the wrap-around period n used when mapping.
         */
        private final int corporateColors[] =
        {  6710988, 6723993, 13408614, 3381708, 13395507, 6737151, 11377676, 13408665, 13287680, 10079436 };

        private final int brightColors[] =
        {   10027212, 52275, 13992363, 26367, 16737843, 8015333, 39168, 1363199, 14078464, 39423 };

        /**
         * Each DataMap holds a fixed mapping for one palette. A palette change replaces the whole
         * DataMap rather than editing this one.
         */
        public DataMap(SeriesColorMapPaletteEnum palette)
        {
            super(null);

            // The color tables are instance field initializers and run after super(null), so they
            // are filled before initPalette reads them.
            initPalette(palette);
        }
        //--------------------------------------------

        private void initPalette(SeriesColorMapPaletteEnum palette)
        {
            // Palettes are compared by identity. Any other value leaves colors null and valueCount
            // zero; setPalette and resetProperty only pass the three handled palettes.
            if (palette == SeriesColorMapPaletteEnum.DEFAULT)
            {
                valueCount = defaultColors.length;
                colors = new Color[valueCount];
                // Red comes from bits 0-7, green from bits 8-15 and blue from bits 16-23; higher
                // bits are ignored. For example, 0x0000FF unpacks to (255, 0, 0).
                for (int i = 0; i < valueCount; i++)
                    colors[i] = new Color(defaultColors[i]       & 0xFF,
                                         (defaultColors[i] >> 8) & 0xFF,
                                         (defaultColors[i] >> 16)  & 0xFF);
            }
            else if (palette == SeriesColorMapPaletteEnum.CORPORATE)
            {
                valueCount = corporateColors.length;
                colors = new Color[valueCount];
                for (int i = 0; i < valueCount; i++)
                    colors[i] = new Color(corporateColors[i]       & 0xFF,
                                         (corporateColors[i] >> 8) & 0xFF,
                                         (corporateColors[i] >> 16)  & 0xFF);
            }
            else if (palette == SeriesColorMapPaletteEnum.BRIGHT)
            {
                valueCount = brightColors.length;
                colors = new Color[valueCount];
                for (int i = 0; i < valueCount; i++)
                    colors[i] = new Color(brightColors[i]       & 0xFF,
                                         (brightColors[i] >> 8) & 0xFF,
                                         (brightColors[i] >> 16)  & 0xFF);
            }

            // Input values are the indices 0 through n - 1;
            // output values are the palette colors.

            inputValues =
                new ArrayInt(new Dimensions(valueCount));

            // Input i maps to colors[i], so the input and output value arrays line up index by
            // index.
            for (int i = 0; i < valueCount; i++)
                inputValues.setValue(i, i);

            outputValues =
                new ArrayColor(colors);
        }
        //--------------------------------------------

        public IDataMap.Result _mapValues(Array array, NullMask          inputNulls)
        {
            int numValues = array.getNumValues();
            ArrayColor destArray = new ArrayColor(new Dimensions(numValues));
            // Each input value is read as an int through an ArrayInt built from the input.
            ArrayInt intArray = new ArrayInt(array);

            for (int i = 0; i < numValues; i++)
            {
                // Values must be zero or positive, because % keeps the sign of the dividend and a
                // negative value gives a negative index. Larger values wrap around: 41 with the
                // 40-color default palette gives colors[1].
                int value = intArray.getValue(i);
                destArray.setValue(i, colors[value % valueCount]);
            }
            // The input null mask is passed through unchanged; positions flagged as null are still
            // assigned a color.
            return (new IDataMap.Result(destArray, inputNulls));
        }
        //------------------------------------------------------------

        public Class _getOutputDataType(Class inputDataType)
        {
            // Only byte, short and int inputs are accepted. Any other type, including long, yields
            // null.
            if (inputDataType == byte.class  ||
                inputDataType == int.class   ||
                inputDataType == short.class)
            {
                // The Color class is looked up once and cached in colorClass.
                return ((colorClass == null) ?
                    (colorClass = classForName("java.awt.Color")) : colorClass);
            }
            else
                return(null);
        }
        //------------------------------------------------------------

        public DataCheckEnum _checkOutputDataType(Class checkType)
        {
            // Color is the only output type reported as acceptable.
            if (checkType == ((colorClass == null) ?
                (colorClass = classForName("java.awt.Color")) : colorClass))
                return (DataCheckEnum.YES);
            else
                return (DataCheckEnum.NO);
        }
        //------------------------------------------------------------

        public int _getNumValues()
        {
            return valueCount;
        }
        //------------------------------------------------------------

        public IDiscreteDataMapInfo.Result _getInputValues()
        {
            return new IDiscreteDataMapInfo.Result(inputValues, null);
        }
        //------------------------------------------------------------

        public IDiscreteDataMapInfo.Result _getOutputValues()
        {
            return new IDiscreteDataMapInfo.Result(outputValues, null);
        }
        //------------------------------------------------------------

        static Class classForName(String name)
        {
            try
            {
                return Class.forName(name);
            }
            catch (java.lang.ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        //------------------------------------------------------------

        private int             valueCount;
        private Color []        colors;
        private ArrayInt        inputValues;
        private ArrayColor      outputValues;

        static Class colorClass;
    }

    /**
     * Set the color palette to be used by this data map.
     * @param palette the palette to use when mapping.
     * @exception ComponentException if an unsupported palette is specified
     */
    public void setPalette(SeriesColorMapPaletteEnum palette)
    {
        // Palettes are compared by identity, so null or any other instance is rejected with
        // E_INVALID_PALETTE before the field changes.
        if (palette == SeriesColorMapPaletteEnum.DEFAULT ||
            palette == SeriesColorMapPaletteEnum.CORPORATE ||
            palette == SeriesColorMapPaletteEnum.BRIGHT)
        {
            this.palette = palette;
            // A fresh DataMap replaces the previous one, which keeps its own palette and colors.
            outputSource.setDataMap(new DataMap(this.palette));
            // Listeners are notified only after the new map is in place.
            sendUpdateNeeded();
        }
        else
            throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                 E_INVALID_PALETTE,
                 "Unsupported palette"));
    }
    //---------------------------------------------------------

    /**
     * Return the current palette.
     * @return the current palette
     */
    public SeriesColorMapPaletteEnum getPalette()
    {
        return(palette);
    }
    //----------------------------------------------------------

    /**
     * Return the output data map source.  Produces a data map which maps to a series of colors
     * based on the palette specified.  The input values for the data will be an increasing
     * sequence of 0 through n - 1 where n is the number of values in the color sequence defined
     * by the palette specified.  The input data values should be a byte, short or int.  Input
     * values greater than n - 1 wrap around modulo n.  The output values correspond directly
     * to their input values and their data type is Color.
     * @return a DataMapSource whose data map will map to colors.
     */
    public final synchronized IDataMapSource getOutputDataMap()
    {
        return(outputSource);
    }
    //------------------------------------------------------

    /**
     * Reset and fire changes for the named property.
     * @param propertyValue the enumerated property.
     */
    public synchronized void resetProperty(SeriesColorMapPropertyEnum propertyValue)
    {
        // For a parameter of this declared type, instanceof is false only for null, so a null
        // argument throws IllegalArgumentException.
        if (!(propertyValue instanceof SeriesColorMapPropertyEnum))
            throw(new IllegalArgumentException("Invalid reset property enumerator specified as argument"));

        // PALETTE is the only resettable property, so both ALL and PALETTE reduce to the single
        // range PALETTE..PALETTE. The value of ALL itself is never visited.
        int start   = (propertyValue == SeriesColorMapPropertyEnum.ALL) ?
                        SeriesColorMapPropertyEnum.PALETTE.getValue():
                        propertyValue.getValue();
        int end     = (propertyValue == SeriesColorMapPropertyEnum.ALL) ?
                        SeriesColorMapPropertyEnum.PALETTE.getValue():
                        propertyValue.getValue();

        int last    = SeriesColorMapPropertyEnum.PALETTE.getValue();

        boolean firePropertyChanges = false;

        for (int i = start; i <= end; i++)
        {
            if (i > last)
                break; // even if ALL, don't go beyond last!

            if (i == SeriesColorMapPropertyEnum.PALETTE.getValue())
            {
                // If the palette is already DEFAULT, nothing changes: no new map is built and no
                // update is sent.
                if (palette != SeriesColorMapPaletteEnum.DEFAULT)
                {
                    firePropertyChanges = true;
                    palette = SeriesColorMapPaletteEnum.DEFAULT;
                    outputSource.setDataMap(new DataMap(palette));
                }
            }
        }

        // At most one update is sent per call, after all resets have been applied.
        if (firePropertyChanges)
            sendUpdateNeeded();
    }
    //----------------------------------------------------------

    /**
     * Return release information
     * @return the release information string
     */
    public String getReleaseInfo()
    {
        return(releaseTag);
    }
    //----------------------------------------------------------

    private static final String releaseTag  = "InternalRelease";
    private static final String copyright   = "Copyright 1997-2000 Example Vendor";

    /**
     * Error code carried by the ComponentException thrown from setPalette.
     */
    public static final int E_INVALID_PALETTE           = 1;

    private SeriesColorMapPaletteEnum  palette = SeriesColorMapPaletteEnum.DEFAULT;

    private DataMapSource outputSource;     /* Output data map source */
}
//End class SeriesColorMap
//############################################################
