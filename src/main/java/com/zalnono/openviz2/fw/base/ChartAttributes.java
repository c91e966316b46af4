/*
 * Stores four chart defaults (series color, glyph, line-pattern and surface-stipple maps) as named
 * AttributeDataMap entries in an AttributeList supplied by the caller. Each setter first checks
 * what the given map can output, then either updates the existing entry of that name or creates it
 * as INHERITABLE and adds it before setting its value. Each getter looks the name up and returns
 * null when no entry exists. resetAll marks each present entry UNSET, while resetProperty calls
 * resetValue on one entry or, for ALL, on all four in order. The name strings must match across
 * setters, getters and both reset arrays.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.IAttribute;

/** Implements the IChartAttributes interface
 */
public class
        ChartAttributes
        implements
        com.zalnono.openviz2.fw.base.IChartAttributes {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * public Constructor
     *
     * @param attributeList the AttributeList associated with this object
     */
    public ChartAttributes(AttributeList attributeList) {
        // Entries created by the setters are added to this list, so they show up wherever else the
        // same list is used.
        this.attributeList = attributeList;
    }

    public void
    setSeriesDefaultColorMap(IDataMapSource seriesDefaultColorMap) {
        // Check the output data type of the IDataMap
        if (seriesDefaultColorMap != null) {
            // A null source skips validation and still goes through the lookup-or-add step below.
            IDataMap dataMap = seriesDefaultColorMap.getDataMap();
            // Rejects only a definite NO; any other DataCheckEnum answer from checkOutputDataType
            // lets the map through.
            if (dataMap.checkOutputDataType(java.awt.Color.class) == DataCheckEnum.NO) throw new IllegalArgumentException("SeriesDefaultColorMap must generate colors");
        }

        IAttribute checkAttribute = attributeList.lookupAttribute("seriesDefaultColorMap");
        // Reuses the existing entry when present; the cast assumes any entry stored under this
        // name is an AttributeDataMap.
        if (checkAttribute != null) {
            ((AttributeDataMap) checkAttribute).setValue(seriesDefaultColorMap);
        } else {
            // add to AttributeList
            AttributeDataMap addAttribute = new AttributeDataMap("seriesDefaultColorMap", AttributeBehaviorModeEnum.INHERITABLE);
            // The entry is added to the list before its value is set, so the first set of a
            // property is what creates its entry.
            attributeList.addAttribute(addAttribute);
            addAttribute.setValue(seriesDefaultColorMap);
        }
    }

    public IDataMapSource
    getSeriesDefaultColorMap() {
        IAttribute checkAttribute = attributeList.lookupAttribute("seriesDefaultColorMap");
        // Null here means no entry of this name exists yet; otherwise the entry's stored value is
        // returned.
        if (checkAttribute == null) return null;
        return ((AttributeDataMap) checkAttribute).getValue();
    }

    public void
    setSeriesDefaultGlyphMap(IDataMapSource seriesDefaultGlyphMap) {
        // Check the output data type of the IDataMap
        if (seriesDefaultGlyphMap != null) {
            IDataMap dataMap = seriesDefaultGlyphMap.getDataMap();
            // Accepts the map if it can output either Object or IFieldSource; it is rejected only
            // when both checks answer NO.
            if (dataMap.checkOutputDataType(java.lang.Object.class) == DataCheckEnum.NO && dataMap.checkOutputDataType(com.zalnono.openviz2.fw.base.IFieldSource.class) == DataCheckEnum.NO)

            throw new IllegalArgumentException("SeriesDefaultGlyphMap must generate IFieldSource");

        }

        IAttribute checkAttribute = attributeList.lookupAttribute("seriesDefaultGlyphMap");
        if (checkAttribute != null) {
            ((AttributeDataMap) checkAttribute).setValue(seriesDefaultGlyphMap);
        } else {
            // add to AttributeList
            AttributeDataMap addAttribute = new AttributeDataMap("seriesDefaultGlyphMap", AttributeBehaviorModeEnum.INHERITABLE);
            attributeList.addAttribute(addAttribute);
            addAttribute.setValue(seriesDefaultGlyphMap);
        }
    }

    public IDataMapSource
    getSeriesDefaultGlyphMap() {
        IAttribute checkAttribute = attributeList.lookupAttribute("seriesDefaultGlyphMap");
        if (checkAttribute == null) return null;
        return ((AttributeDataMap) checkAttribute).getValue();
    }
  public void
  setSeriesDefaultLinePatternMap(IDataMapSource seriesDefaultLinePatternMap) throws java.lang.IllegalArgumentException {
          // Check the output data type of the IDataMap
          if( seriesDefaultLinePatternMap != null )
          {
              IDataMap  dataMap = seriesDefaultLinePatternMap.getDataMap();
              // All five scalar types must answer NO for the map to be rejected; a single non-NO
              // answer, say for int, is enough to accept it.
              if(
                (dataMap.checkOutputDataType(byte.class) == com.zalnono.openviz2.fw.base.DataCheckEnum.NO)
                &&
                (dataMap.checkOutputDataType(short.class) == com.zalnono.openviz2.fw.base.DataCheckEnum.NO)
                 &&
                (dataMap.checkOutputDataType(int.class) == com.zalnono.openviz2.fw.base.DataCheckEnum.NO)
                 &&
                (dataMap.checkOutputDataType(float.class) == com.zalnono.openviz2.fw.base.DataCheckEnum.NO)
                 &&
                (dataMap.checkOutputDataType(double.class) == com.zalnono.openviz2.fw.base.DataCheckEnum.NO)
                )
                 throw new java.lang.IllegalArgumentException("SeriesDefaultLinePaternMap must generate a scalar numeric value");
          }

          IAttribute  checkAttribute = attributeList.lookupAttribute("seriesDefaultLinePatternMap");
          if(checkAttribute != null)
              ((AttributeDataMap)checkAttribute).setValue(seriesDefaultLinePatternMap);
          else
          {
              // add to AttributeList
              AttributeDataMap  addAttribute = new AttributeDataMap("seriesDefaultLinePatternMap", com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum.INHERITABLE);
              // New entries are INHERITABLE, the same as for the other three properties.
              attributeList.addAttribute(addAttribute);
              addAttribute.setValue(seriesDefaultLinePatternMap);
          }
  }

  public IDataMapSource
  getSeriesDefaultLinePatternMap() {
          // Behaves like the color and glyph getters, returning null when no entry of this name
          // exists.
          com.zalnono.openviz2.fw.attribute.IAttribute  checkAttribute = attributeList.lookupAttribute("seriesDefaultLinePatternMap");
          if(checkAttribute == null)
              return null;
          return ((com.zalnono.openviz2.fw.attribute.AttributeDataMap)checkAttribute).getValue();
  }
  public void
  setSeriesDefaultSurfaceStippleMap(IDataMapSource seriesDefaultSurfaceStippleMap) throws java.lang.IllegalArgumentException {
          // Check the output data type of the IDataMap
          if( seriesDefaultSurfaceStippleMap != null )
          {
              IDataMap  dataMap = seriesDefaultSurfaceStippleMap.getDataMap();
              // Same five-type scalar check as the line-pattern setter.
              if(
                (dataMap.checkOutputDataType(byte.class) == com.zalnono.openviz2.fw.base.DataCheckEnum.NO)
                &&
                (dataMap.checkOutputDataType(short.class) == com.zalnono.openviz2.fw.base.DataCheckEnum.NO)
                 &&
                (dataMap.checkOutputDataType(int.class) == com.zalnono.openviz2.fw.base.DataCheckEnum.NO)
                 &&
                (dataMap.checkOutputDataType(float.class) == com.zalnono.openviz2.fw.base.DataCheckEnum.NO)
                 &&
                (dataMap.checkOutputDataType(double.class) == com.zalnono.openviz2.fw.base.DataCheckEnum.NO)
                )
                 throw new java.lang.IllegalArgumentException("SeriesDefaultSurfaceStippleMap must generate a scalar numeric value");
          }

          IAttribute  checkAttribute = attributeList.lookupAttribute("seriesDefaultSurfaceStippleMap");
          if(checkAttribute != null)
              ((AttributeDataMap)checkAttribute).setValue(seriesDefaultSurfaceStippleMap);
          else
          {
              // add to AttributeList
              AttributeDataMap  addAttribute = new AttributeDataMap("seriesDefaultSurfaceStippleMap", com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum.INHERITABLE);
              attributeList.addAttribute(addAttribute);
              addAttribute.setValue(seriesDefaultSurfaceStippleMap);
          }
  }

  public IDataMapSource
  getSeriesDefaultSurfaceStippleMap() {
          com.zalnono.openviz2.fw.attribute.IAttribute  checkAttribute = attributeList.lookupAttribute("seriesDefaultSurfaceStippleMap");
          if(checkAttribute == null)
              return null;
          return ((com.zalnono.openviz2.fw.attribute.AttributeDataMap)checkAttribute).getValue();
  }

  public void
  resetAll() {
          // These names must match the strings used by the setters and getters, or the reset skips
          // that entry without any error.
          String[] chartattributesproperties = {
                  "seriesDefaultColorMap", "seriesDefaultGlyphMap", "seriesDefaultLinePatternMap", "seriesDefaultSurfaceStippleMap"};
          for (int i = 0; i < chartattributesproperties.length; i++) {
              IAttribute  tempAtt = attributeList.lookupAttribute(chartattributesproperties[i]);
              // UNSET changes the entry's source mode rather than calling resetValue; missing
              // entries are skipped.
              if(tempAtt != null)
                  tempAtt.setSourceMode(com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
          }
  }
  public void
  resetProperty(com.zalnono.openviz2.fw.base.ChartAttributesPropertyEnum prop) {
          String[] chartattributesproperties = {
                  "seriesDefaultColorMap", "seriesDefaultGlyphMap", "seriesDefaultLinePatternMap", "seriesDefaultSurfaceStippleMap"};
          // Because prop is declared as ChartAttributesPropertyEnum, this check fails only for
          // null, so a null argument raises IllegalArgumentException.
          if(prop instanceof com.zalnono.openviz2.fw.base.ChartAttributesPropertyEnum == false)
          {
              throw new java.lang.IllegalArgumentException("Invalid reset property enumerator specified as argument");
          }
          else
          {
              // ALL spans values 2 through 5; a single property gives start and stop equal to its
              // own value, so the loop runs once.
              int start = prop == com.zalnono.openviz2.fw.base.ChartAttributesPropertyEnum.ALL ? com.zalnono.openviz2.fw.base.ChartAttributesPropertyEnum.SERIES_DEFAULT_COLOR_MAP.getValue() : prop.getValue();
              int stop = prop == com.zalnono.openviz2.fw.base.ChartAttributesPropertyEnum.ALL ? com.zalnono.openviz2.fw.base.ChartAttributesPropertyEnum.SERIES_DEFAULT_SURFACE_STIPPLE_MAP.getValue() : prop.getValue();

              for(int i=start; i <= stop; i++) {
                  // Enum values start at 2 for SERIES_DEFAULT_COLOR_MAP, so subtracting that maps
                  // values 2..5 to array slots 0..3; for example, SERIES_DEFAULT_LINE_PATTERN_MAP
                  // (4) reads slot 2, seriesDefaultLinePatternMap.
                  IAttribute tempAtt = attributeList.lookupAttribute(chartattributesproperties[i-  (com.zalnono.openviz2.fw.base.ChartAttributesPropertyEnum.SERIES_DEFAULT_COLOR_MAP.getValue())]);
                  // Uses resetValue here, unlike resetAll, which sets the source mode to UNSET
                  // instead.
                  if(tempAtt != null)
                      tempAtt.resetValue();
              }
          }
  }
    /**
     * Assigned once in the constructor; every accessor reads and writes through it.
     */
    private AttributeList attributeList = null;
}
