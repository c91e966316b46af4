package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IBinnedDateTimeAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDateTimeAxisMapUtil;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;
import com.zalnono.openviz2.layout.LogBaseEnum;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Date;

/**
 * Base for axis components that place unit and text labels from position attributes given in
 * domain or workbox units.
 */
public abstract class AxisBase extends ComponentSceneNode implements
   IContextDispatched, IAxisComponent {
   
   protected DateTimeAttributes _calendar;
   protected AttributeNumber _unitFirstPosition;
   protected AttributeNumber _unitSecondPosition;
   protected AttributeObject _firstUnitPosition;
   protected AttributeObject _secondUnitPosition;
   protected AttributeEnum _firstUnitPositionUnits;
   protected AttributeEnum _secondUnitPositionUnits;
   
   protected AttributeEnum _direction;   
   protected AttributeNumber _textFirstPosition;
   protected AttributeNumber _textSecondPosition;
   protected AttributeObject _firstTextPosition;
   protected AttributeObject _secondTextPosition;
   protected AttributeEnum _firstTextPositionUnits;
   protected AttributeEnum _secondTextPositionUnits;
   
   /**
    * Used only as offsets from index 3 into the workbox limits.
    */
   protected int _xPlane;
   protected int _yPlane;
   protected AttributeEnum _axisDimension;
   protected AttributeEnum _axis;
   
   /**
    * Converts one user-given position into a coordinate along the axis and stores it in
    * coordinateAttr with the position's local source mode. DOMAIN units go through the connected
    * axis map. All other units are read as workbox values, where WORKBOX_PERCENT takes 0..100
    * across the length.
    */
   protected void setPositionCoordinate(
      AxisMapSourceProxy axisMapSourceProxy,
      AttributeObject positionAttr, 
      AttributeEnum positionUnitsAttr,
      double originCoordinate, double coordinateLength,
      double originWorkboxValue, double workboxLength,
      AttributeNumber coordinateAttr)
   {
      double doubleValue = 0;
      BigDecimal decimalValue = null;
      Object posValue = positionAttr.getValue();

      // An unset value returns without touching coordinateAttr.
      if (posValue == null) return; 

      AxisCoordinateUnitsEnum units = (AxisCoordinateUnitsEnum) positionUnitsAttr.getValue();
      ArrayDouble unitDouble;
      if (units== AxisCoordinateUnitsEnum.DOMAIN)
      {
         Object value;
         AxisCoordinateEnum coordinateType = null; 
         IAxisMap axisMap = axisMapSourceProxy.getSource().getAxisMap();

         if (axisMap == null)
         {
            throwAxisException(182, positionAttr.getName());
         }
         value = null;

         IDiscreteAxisMapBase discreteAxisMap = null;
         IDateTimeAxisMapUtil dateTimeAxisMap = null;
         IBinnedAxisMapInfo axisMapInfo = null;

         if(axisMap instanceof IDiscreteAxisMapBase)
            discreteAxisMap = (IDiscreteAxisMapBase)axisMap;
         
         if(axisMap instanceof IDateTimeAxisMapUtil)
            dateTimeAxisMap = (IDateTimeAxisMapUtil)axisMap;

         // A non-uniform relative binned date-time map is handled only as date-time. A uniform one
         // loses its date-time view, so it falls to the discrete or numeric branches.
         if(axisMap instanceof IBinnedDateTimeAxisMapInfo) {
            BinMappingEnum binMapping = ((IBinnedDateTimeAxisMapInfo)axisMap).getBinMapping();
            if(binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
               discreteAxisMap = null;
            else if(binMapping == BinMappingEnum.UNIFORM)
               dateTimeAxisMap = null;
         }

         // Binned info is taken only for numeric data. A numeric binned map that is also discrete
         // therefore goes to the NUMERIC or CURRENCY branch rather than DISCRETE.
         if((axisMap instanceof IBinnedAxisMapInfo) && 
                    Common.isDataTypeNumeric(axisMap.getDataClass()))
            axisMapInfo = (IBinnedAxisMapInfo)axisMap;

         Class aclass;
            
         // The date-time view takes precedence over discrete, and discrete over numeric. A
         // date-time map whose data class is not Date leaves coordinateType null and fails below.
         if (dateTimeAxisMap != null)
         {
            aclass = axisMap.getDataClass();
            if(aclass == Date.class)
               coordinateType = AxisCoordinateEnum.DATE_TIME;
         }
         else if((axisMapInfo == null) && (discreteAxisMap != null))
         {
            aclass = axisMap.getDataClass();
            if( Common.isDataTypeNumeric(aclass) ||
                   (aclass == String.class) ||
                   (aclass == Date.class))
               coordinateType = AxisCoordinateEnum.DISCRETE;
         }
         else 
         {
            aclass = axisMap.getDataClass();
            // String data reaching this branch leaves coordinateType null, so the check below
            // throws.
            if(aclass != String.class)
            {
               if(aclass == BigDecimal.class)
                  coordinateType = AxisCoordinateEnum.CURRENCY;
               else
                 coordinateType = AxisCoordinateEnum.NUMERIC;
            }
         }

         if (coordinateType == null)
         {
            throwAxisException(182, positionAttr.getName());
         }
         if (coordinateType == AxisCoordinateEnum.NUMERIC)
         {
            value = null;
            if (posValue instanceof Number)
            { 
               Number number = (Number) posValue;
               doubleValue = number.doubleValue();
            } else
            {
               throwAxisException(182, positionAttr.getName());
            }
            IAxisMap dataAxisMap = axisMapSourceProxy.getSource().getAxisMap();

            unitDouble = null;
            unitDouble = new ArrayDouble(dataAxisMap.getValueExtents());
            if (unitDouble == null)
               throwAxisException(182, positionAttr.getName());

            // Index 0 of the value extents is taken as the data origin and index 1 as the data
            // end.
            double dataOrigin = unitDouble.getValue(0);
            double dataEnd = unitDouble.getValue(1);

            AxisTypeEnum type;
            if (dataAxisMap instanceof ILogAxisMapInfo)
            {
               ILogAxisMapInfo logAxisMapInfo = (ILogAxisMapInfo)dataAxisMap;
               LogBaseEnum base = logAxisMapInfo.getBase();
               if (base == LogBaseEnum.BASE_10)
                  type = AxisTypeEnum.LOG10;
               else
                  // only base 10 is handled; other bases are treated as linear
                  type = AxisTypeEnum.LINEAR;
            } else
            {
               type = AxisTypeEnum.LINEAR;
            }

            // Only positive values are converted to log10; zero or negative ones keep their raw
            // value.
            if (type == AxisTypeEnum.LOG10)
            {
               if (doubleValue > 0)
               {
                  doubleValue = Common.log10(doubleValue);
               }

               if (dataOrigin > 0)
               {
                  dataOrigin = Common.log10(dataOrigin);
               }

               if (dataEnd > 0)
               {
                  dataEnd = Common.log10(dataEnd);
               }
            } 

            // For example, a value of 100 with extents 1..1000 on a log axis becomes 2 in 0..3.
            // With origin 0 and length 6 that maps to 4. Equal extents give a zero denominator,
            // and the double result is infinite or NaN.
            doubleValue = originCoordinate + (coordinateLength* (doubleValue
                  - dataOrigin)) / (dataEnd - dataOrigin);
            coordinateAttr.setValue(new Double(doubleValue), 
                        positionAttr.getLocalSourceMode());
         } // end of AxisCoordinateEnum.NUMERIC
         else if (coordinateType == AxisCoordinateEnum.CURRENCY)
         {
            value = null;
            if (posValue instanceof BigDecimal)
            {
               decimalValue = (BigDecimal) posValue;
            } else if (posValue instanceof Number)
            {
               Number number = (Number) posValue;
               // new BigDecimal(double) keeps the exact binary value of the double, not its
               // printed decimal form.
               decimalValue = new BigDecimal(number.doubleValue());
            } else
            {
               throwAxisException(182, positionAttr.getName());
            }
            IAxisMap dataAxisMap = axisMapSourceProxy.getSource().getAxisMap();

            ArrayBigDecimal bigArray  = null;
            bigArray = new ArrayBigDecimal(dataAxisMap.getValueExtents());
            if (bigArray == null)
               throwAxisException(182, positionAttr.getName());

            BigDecimal dataOrigin = bigArray.getValue(0);
            BigDecimal dataEnd = bigArray.getValue(1);

            AxisTypeEnum type;
            if (dataAxisMap instanceof ILogAxisMapInfo)
            {
               ILogAxisMapInfo logAxisMapInfo = (ILogAxisMapInfo)dataAxisMap;
               LogBaseEnum base = logAxisMapInfo.getBase();
               if (base == LogBaseEnum.BASE_10)
                  type = AxisTypeEnum.LOG10;
               else
                  // only base 10 is handled; other bases are treated as linear
                  type = AxisTypeEnum.LINEAR;
            } else
            {
               type = AxisTypeEnum.LINEAR;
            }

            if (type == AxisTypeEnum.LOG10)
            {
               if (decimalValue.compareTo(BigDecimal.valueOf(0)) > 0)
               {
                  decimalValue = new BigDecimal((Common.log10(decimalValue.doubleValue())));
               }

               if (dataOrigin.compareTo(BigDecimal.valueOf(0)) > 0)
               {
                  dataOrigin = new BigDecimal((Common.log10(dataOrigin.doubleValue())));
               }

               if (dataEnd.compareTo(BigDecimal.valueOf(0)) > 0)
               {
                  dataEnd = new BigDecimal((Common.log10(dataEnd.doubleValue())));
               }   
            } 

            BigDecimal temp1 = decimalValue.subtract(dataOrigin);
            BigDecimal temp2 = dataEnd.subtract(dataOrigin);
            // The quotient is kept to 28 decimal places with half-up rounding. Equal extents make
            // temp2 zero, and BigDecimal.divide then throws ArithmeticException.
            BigDecimal temp3 = temp1.divide(temp2, 28, BigDecimal.ROUND_HALF_UP);

            // For example, value 50 with extents 0..200 gives a ratio of 0.25. With origin 10 and
            // length 40 the coordinate is 20.
            doubleValue = originCoordinate + coordinateLength * temp3.doubleValue();
            coordinateAttr.setValue(new Double(doubleValue), 
                     positionAttr.getLocalSourceMode());
         } // end of AxisCoordinateEnum.CURRENCY
         else if (coordinateType == AxisCoordinateEnum.DATE_TIME)
         {
            value = null;
            double daysPosValue = 0;
            if ((posValue instanceof Date) || (posValue instanceof java.lang.String))
            {
               // Both Date and String positions are converted to days through the attribute
               // itself.
               daysPosValue = objectDateToDays(positionAttr);
            } else
            {
               throwAxisException(182, 
                     positionAttr.getName());
            }

            IAxisMap dataAxisMap = axisMapSourceProxy.getSource().getAxisMap();

            double daysStart, daysEnd;
            Date dateStart, dateEnd;
            // DATE_TIME is chosen only when the map implements IDateTimeAxisMapUtil, so this cast
            // holds for the map fetched again from the same proxy.
            IDateTimeAxisMapUtil dateTimeAxisBinnedCommonInfoDataMap = (IDateTimeAxisMapUtil) dataAxisMap;

            ArrayDate dateArray  = null;
            dateArray = new ArrayDate(dataAxisMap.getValueExtents());
            if (dateArray == null)
               throwAxisException(182, positionAttr.getName());

            dateStart = dateArray.getValue(0);
            dateEnd = dateArray.getValue(1);

            daysStart = _calendar.objectDateToDays(dateStart);
            daysEnd = _calendar.objectDateToDays(dateEnd);

            // When start and end fall on the same day nothing is written, and coordinateAttr keeps
            // whatever value it had before the call.
            if (daysStart != daysEnd)
            {
               // Start, end and position are all moved into the compressed day scale so the
               // interpolation below compares like with like.
               daysStart = dateTimeAxisBinnedCommonInfoDataMap.getCompressedTimeElementFromUncompressed(
                     AxisTimeElementEnum.DAY, daysStart);
               daysEnd = dateTimeAxisBinnedCommonInfoDataMap.getCompressedTimeElementFromUncompressed(
                     AxisTimeElementEnum.DAY, daysEnd);   

               double daysPosValue2 = dateTimeAxisBinnedCommonInfoDataMap.getCompressedTimeElementFromUncompressed(
                     AxisTimeElementEnum.DAY, daysPosValue);

               doubleValue = originCoordinate + 
               coordinateLength * (daysPosValue2 - daysStart) / (daysEnd - daysStart);
               coordinateAttr.setValue(new Double(doubleValue), 
                        positionAttr.getLocalSourceMode());
            }
         } // end of AxisCoordinateEnum.DATE_TIME
         else if (coordinateType == AxisCoordinateEnum.DISCRETE) 
         {
            IAxisMap dataAxisMap = axisMapSourceProxy.getSource().getAxisMap();

            // DISCRETE is chosen only when the map implements IDiscreteAxisMapBase, so this cast
            // holds.
            IDiscreteAxisMapBase discreteCommonInfoDataMap = (IDiscreteAxisMapBase) dataAxisMap;
            IAxisMap.ArrayResult arrayResult = null;

            String srcString = null;
            // aclass is the data class read when the coordinate type was decided.
            if (Common.isDataTypeNumeric(aclass))
            {
               ArrayDouble arrayDouble  = null;
               arrayDouble = new ArrayDouble(new Dimensions(1));
               if (posValue instanceof Number)
               {
                  Number number = (Number) posValue;
                  double temp = number.doubleValue();
                  arrayDouble.setValue(0, temp);
                  arrayResult = dataAxisMap.mapValuesToCoordinates(arrayDouble, null);
                  Double tempDbl = new Double(arrayDouble.getValue(0));
                  // srcString is kept only to name the value in the error raised when it cannot be
                  // mapped.
                  srcString = tempDbl.toString();
               } else
               {
                  throwAxisException(182, 
                        positionAttr.getName());
               }
            } else if (aclass == String.class)
            {
               ArrayString arrayString  = null;
               arrayString = new ArrayString(new Dimensions(1));

               if (posValue instanceof String)
               {
                  String value1 = (String) posValue;
                  arrayString.setValue(0, value1);
                  arrayResult = dataAxisMap.mapValuesToCoordinates(arrayString, null);
                  srcString = (String)posValue;
               } else
               {
                  throwAxisException(182, 
                        positionAttr.getName());
               }
            }
            else if (aclass == Date.class)
            {
                  ArrayDate dateArray  = null;
                  dateArray = new ArrayDate(new Dimensions(1));
                  if (posValue instanceof Date)
                  {
                     Date date = (Date)posValue;
                     dateArray.setValue(0, date);

                     arrayResult = dataAxisMap.mapValuesToCoordinates(dateArray, null);
                     srcString = (DateFormat.getDateInstance()).format((Date)posValue);
                  } else
                  {
                     throwAxisException(182, positionAttr.getName());
                  }
               }
            else
            {
               throwAxisException(182, 
                     positionAttr.getName());
            }
            // A null mask on the result means the value was mapped. The mapped coordinate is then
            // rescaled from the map's coordinate extents onto the axis. For example, mapped 3 with
            // extents 0..6, origin 10 and length 4 gives 12.
            if((arrayResult != null) && (arrayResult.getNullMask() == null))
            {
               ArrayFloat targetArray = (ArrayFloat)arrayResult.getResultArray();
               ArrayFloat limits2 = discreteCommonInfoDataMap.getCoordinateExtents();
               double mappedCoorValue = targetArray.getValue(0);
               double coorMapMin = limits2.getValue(0);
               doubleValue = originCoordinate + 
               coordinateLength * (mappedCoorValue - coorMapMin) / (limits2.getValue(1) - coorMapMin);
               coordinateAttr.setValue(new Double(doubleValue), positionAttr.getLocalSourceMode());
            }
            else if(arrayResult == null)
               throwAxisException(182, positionAttr.getName());
            else if(arrayResult.getNullMask() != null)
               throwAxisException(183, positionAttr.getName(), srcString);
         }
         else
         {
            throwAxisException(182, positionAttr.getName());
         }

      }
      else
      {
         // use workbox coordinates
         if (posValue instanceof Number)
         {
            Number number = (Number) posValue;
            double temp1 = number.doubleValue();
            double temp2;

            // For example, 25 percent with origin 2 and length 8 gives 4.
            if (units == AxisCoordinateUnitsEnum.WORKBOX_PERCENT)
            {
               temp2 = originCoordinate + coordinateLength * temp1 / 100;
            }
            else
            {
               // For example, value 5 in a workbox running from 0 with length 20, on an axis with
               // origin 0 and length 10, gives 2.5.
               temp2 = originCoordinate + coordinateLength * (temp1 - originWorkboxValue) / workboxLength;
            }

            coordinateAttr.setValue(new Double(temp2), 
                     positionAttr.getLocalSourceMode());
         } // end of value is a Number
         else
         {
            throwAxisException(182, positionAttr.getName());
         }
      } // end of workbox coordinates
   }

   /**
    * Computes the first and second unit and text coordinates from their position attributes. All
    * four results are first reset to 0 with UNSET mode, so any position left unset yields 0/UNSET.
    */
   protected void evaluateAxisUnitTextCoordinates()
   {
      AxisMapSourceProxy axisMapSourceProxy;

      double originCoordinate;
      double originWorkboxValue;
      double endCoordinate;
      double endWorkboxValue;
      double coordinateLength;
      double workboxLength;

      // limits is read at indices 0 to 6. Index 3 ± |plane| picks a symmetric pair, so the plane
      // magnitudes must not exceed 3.
      double[] limits = getWorkboxLimits();

      _unitFirstPosition.setValue(new Double(0), 
                  AttributeSourceModeEnum.UNSET);
      _unitSecondPosition.setValue(new Double(0), 
                  AttributeSourceModeEnum.UNSET);
      _textFirstPosition.setValue(new Double(0), 
                  AttributeSourceModeEnum.UNSET);
      _textSecondPosition.setValue(new Double(0), 
                  AttributeSourceModeEnum.UNSET);

      //
      // if first unit position source mode is unset, no positionAttr was specified, so
      //    do not attempt to compute coordinates.
      // if first unit position source mode IS set but no IAxisMap is connected and
      //    the units are in IAxisMap coordinates then an exception is thrown 
      //
      if ((_firstUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ||
            (_firstTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET))
      {

         axisMapSourceProxy = _getAxisMapSource();

         if (_direction.getValue() == AxisDirectionEnum.X)
         {
            // Only the magnitude of the plane is used, so its sign does not change which pair is
            // picked.
            originCoordinate = limits[3 - Math.abs(_xPlane)];
            endCoordinate = limits[3 + Math.abs(_xPlane)];
         } else
         {
            originCoordinate = limits[3 - Math.abs(_yPlane)];
            endCoordinate = limits[3 + Math.abs(_yPlane)];
         }
         coordinateLength = Math.abs(endCoordinate - originCoordinate);

         // The workbox pair follows _axis, whereas the coordinate pair above follows _direction.
         if (_axis.getValue() == AxisEnum.X)
         {
            originWorkboxValue = limits[2];
            endWorkboxValue = limits[4];
         } else if (_axis.getValue() == AxisEnum.Y)
         {
            originWorkboxValue = limits[1];
            endWorkboxValue = limits[5];
         } else
         {
            originWorkboxValue = limits[0];
            endWorkboxValue = limits[6];
         }
         workboxLength = Math.abs(endWorkboxValue - originWorkboxValue);

         if (_firstUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
         {
            // Error 181 is raised only for DOMAIN units without a connected map. Workbox units
            // need no map.
            if ((axisMapSourceProxy.isConnected() == false) && (_firstUnitPositionUnits
                  .getValue() == AxisCoordinateUnitsEnum.DOMAIN))
            {
               throwAxisException(181);
            }
            setPositionCoordinate(axisMapSourceProxy, _firstUnitPosition, _firstUnitPositionUnits,
                  originCoordinate, coordinateLength, originWorkboxValue, workboxLength,
                  _unitFirstPosition);
         }

         if (_firstTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
         {
            if ((axisMapSourceProxy.isConnected() == false) && (_firstTextPositionUnits
                  .getValue() == AxisCoordinateUnitsEnum.DOMAIN))
            {
               throwAxisException(181);
            }
            setPositionCoordinate(axisMapSourceProxy, _firstTextPosition, _firstTextPositionUnits,
                  originCoordinate, coordinateLength, originWorkboxValue, workboxLength,
                  _textFirstPosition);
         }
      }

      //
      // if second unit position source mode is unset, no positionAttr was specified, so
      //    do not attempt to compute coordinates.
      // if second unit position source mode IS set but no IAxisMap is connected and
      //    the units are in IAxisMap coordinates then an exception is thrown 
      //
      if ((_secondUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ||
            (_secondTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET))
      {
         // In two dimensions the second position is measured along the other axis, using that
         // axis's map and plane.
         if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D)
         {
            // two dimensional axis (ie looking straight at it)            
            if (_axis.getValue() == AxisEnum.X)
            {
               axisMapSourceProxy = _getYAxisMap();
               originCoordinate = limits[3 - Math.abs(_yPlane)];
               endCoordinate = limits[3 + Math.abs(_yPlane)];
            } else
            {
               axisMapSourceProxy = _getXAxisMap();
               originCoordinate = limits[3 - Math.abs(_xPlane)];
               endCoordinate = limits[3 + Math.abs(_xPlane)];
            }

            if (_direction.getValue() == AxisDirectionEnum.X)
            {
               originWorkboxValue = limits[3 - Math.abs(_yPlane)];
               endWorkboxValue = limits[3 + Math.abs(_yPlane)];
            } else
            {
               originWorkboxValue = limits[3 - Math.abs(_xPlane)];
               endWorkboxValue = limits[3 + Math.abs(_xPlane)];
            }
            workboxLength = Math.abs(endWorkboxValue - originWorkboxValue);
            coordinateLength = Math.abs(endCoordinate - originCoordinate);

            if (_secondUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            {
               if ((axisMapSourceProxy.isConnected() == false) && (_secondUnitPositionUnits
                     .getValue() == AxisCoordinateUnitsEnum.DOMAIN))
               {
                  throwAxisException(181);
               }

               // These calls pass the workbox pair in the coordinate slots and the coordinate pair
               // in the workbox slots. The first-position calls and the three-dimensional calls
               // pass them the other way round.
               setPositionCoordinate(axisMapSourceProxy, _secondUnitPosition, _secondUnitPositionUnits,
                     originWorkboxValue, workboxLength, originCoordinate, coordinateLength,
                     _unitSecondPosition);
            }

            if (_secondTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            {
               if ((axisMapSourceProxy.isConnected() == false) && (_secondTextPositionUnits
                     .getValue() == AxisCoordinateUnitsEnum.DOMAIN))
               {
                  throwAxisException(181);
               }

               setPositionCoordinate(axisMapSourceProxy, _secondTextPosition, _secondTextPositionUnits,
                     originWorkboxValue, workboxLength, originCoordinate, coordinateLength,
                     _textSecondPosition);
            }
         } // end of (_axisDimension.getValue() == AxisDimensionEnum.TWO_D)
         else
         {
            // three dimensional x or y axis
            if (_direction.getValue() == AxisDirectionEnum.X)
            {
               originCoordinate = limits[3 - Math.abs(_yPlane)];
               endCoordinate = limits[3 + Math.abs(_yPlane)];
            } else
            {
               originCoordinate = limits[3 - Math.abs(_xPlane)];
               endCoordinate = limits[3 + Math.abs(_xPlane)];
            }
            coordinateLength = Math.abs(endCoordinate - originCoordinate);

            // In three dimensions the second position uses the perpendicular data axis: an X axis
            // reads the Y map and a Y axis reads the X map.
            AxisEnum secondDataAxis;
            if (_axis.getValue() == AxisEnum.X)
            {
               originWorkboxValue = limits[1];
               endWorkboxValue = limits[5];
               secondDataAxis = AxisEnum.Y;
            } else
            {
               originWorkboxValue = limits[2];
               endWorkboxValue = limits[4];
               secondDataAxis = AxisEnum.X;
            }
            workboxLength = Math.abs(endWorkboxValue - originWorkboxValue);

            if (secondDataAxis == AxisEnum.X)
            {
               axisMapSourceProxy = _getXAxisMap();
            } else if (secondDataAxis == AxisEnum.Y)
            {
               axisMapSourceProxy = _getYAxisMap();
            } else
            {
               axisMapSourceProxy = _getZAxisMap();
            }

            if (_secondUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            {
               if ((axisMapSourceProxy.isConnected() == false) && (_secondUnitPositionUnits
                     .getValue() == AxisCoordinateUnitsEnum.DOMAIN))
               {
                  throwAxisException(181);
               }

               setPositionCoordinate(axisMapSourceProxy, _secondUnitPosition, _secondUnitPositionUnits,
                     originCoordinate, coordinateLength, originWorkboxValue, workboxLength,
                     _unitSecondPosition);
            }

            if (_secondTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            {
               if ((axisMapSourceProxy.isConnected() == false) && (_secondTextPositionUnits
                     .getValue() == AxisCoordinateUnitsEnum.DOMAIN))
               {
                  throwAxisException(181);
               }

               setPositionCoordinate(axisMapSourceProxy, _secondTextPosition, _secondTextPositionUnits,
                     originCoordinate, coordinateLength, originWorkboxValue, workboxLength,
                     _textSecondPosition);
            }
         } // end of three dimensional axis
      } // end of set the second positions
   }

}
