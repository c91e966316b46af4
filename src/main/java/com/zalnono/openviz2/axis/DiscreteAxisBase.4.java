package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import java.util.Vector;

/**
 * Base for axes whose discrete labels are arranged in levels. Per-level data lives in vectors
 * indexed by label level, and levels _startLabelLevel through _endLabelLevel are visible.
 */
public abstract class DiscreteAxisBase extends AxisBase
{
	protected double _xMinOffset, _yMinOffset, _xMaxOffset, _yMaxOffset;
    protected double _xMinGap, _yMinGap, _xMaxGap, _yMaxGap;
		
	protected boolean _hierarchicalScale;

	/**
	 * labelPositions must hold an entry at _endLabelLevel + 1 for the classic layout. Entry 0 of
	 * baseValues holds the positions indexed by binIndicesByDepth and labelLevels values.
	 */
	private Vector labelPositions; //Vector<ArrayFloat>
	private Vector baseValues; //Vector<ArrayFloat>
	private Vector binIndicesByDepth; //Vector<ArrayInt>
	private Vector labelLevels; //Vector<ArrayInt>
	private Vector labelStrings; //Vector<ArrayString>

	protected Vector _labelMinDisplacement, _labelMaxDisplacement;
	protected Vector _labelActualSize;
	protected Vector _labelCount;
	protected Vector _filterOutLabels;//on each level a list of flags
	protected int _startLabelLevel, _endLabelLevel; //numbers of first and last visible label levels
	protected int _currentLabelLevel; //number of the current scanned label level

	private AttributeString labelFormat;

	protected AttributeEnum _hierarchicalLayout;
	
    /**
     * Fills in derived defaults for unset tick attributes, then builds _majorTickMarkData for the
     * layout in use and records the room the ticks take in the offset and gap fields. Defaults are
     * stored with UNSET source mode, so they stay defaults and are recomputed on the next call.
     */
    protected final void translateMajorTickMarkAttributes()
    {
		double majorTickLabelSize;
	    if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
	    	_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
	    	// In billboard font-size mode the label size is converted with _pointToWorkbox;
	    	// otherwise it is used as is.
	    	majorTickLabelSize = ((Double)(_labelActualSize.elementAt(_endLabelLevel))).doubleValue() * _pointToWorkbox;
	    }
	    else {
	    	majorTickLabelSize = ((Double)(_labelActualSize.elementAt(_endLabelLevel))).doubleValue();
	    }

	    // Defaults chain from the label size: length is 0.9 × size and clearance is 0.25 × length.
	    // Size 0.1 gives length 0.09 and clearance 0.0225. Clearance follows the length, and line
	    // width follows mark width, because each reads the other.
	    if (_majorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
	    	_majorTickMarkLength.setValue(new Double(0.9 * majorTickLabelSize), AttributeSourceModeEnum.UNSET);
	    }
	    if (_majorTickMarkWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
	    	_majorTickMarkWidth.setValue(new Double(_axleWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
	    }
	    if (_majorTickLineWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
	    	_majorTickLineWidth.setValue(new Double(_majorTickMarkWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
	    }
	    if (_majorTickMarkClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
	    	_majorTickMarkClearance.setValue(new Double(0.25*_majorTickMarkLength.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
	    }

	    IDataMap colorMap = _getColorMap();

       	// Tick data is also built for a color-scale axle with a color map, even when no ticks are
       	// drawn.
       	if (_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE ||
        	_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE ||
        	_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE ||
        	_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE ||
        	(_axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) && colorMap != null)
        {
        	_majorTickMarkBaseLayout.setValue(AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED);
          
			if (_hierarchicalScale) {
				// The array is sized for the most ticks each layout can emit. Classic gives one
				// per position on the level past _endLabelLevel. Fence gives two per label plus
				// one per base value. Tabular gives three per label (two vertical ticks and one
				// horizontal line) plus one per base value. Skipped or filtered ticks leave null
				// entries at the end.
				int totalSize = 0;
				int optionalSize;
				if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC) {						
					optionalSize = ((ArrayFloat)(labelPositions.elementAt(_endLabelLevel + 1))).getNumValues();
					totalSize += optionalSize;
				}
				else if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.FENCE) {
					for (_currentLabelLevel = _endLabelLevel; _currentLabelLevel >= _startLabelLevel; _currentLabelLevel--) {
						optionalSize = 2 * (((Integer)(_labelCount.elementAt(_currentLabelLevel))).intValue());
						totalSize += optionalSize;
					}
					optionalSize = ((ArrayFloat)(baseValues.elementAt(0))).getNumValues();
					totalSize += (optionalSize);
				}
				else {
					for (_currentLabelLevel = _endLabelLevel; _currentLabelLevel >= _startLabelLevel; _currentLabelLevel--) {
						optionalSize = 3 * (((Integer)(_labelCount.elementAt(_currentLabelLevel))).intValue());
						totalSize += optionalSize;
					}
					optionalSize = ((ArrayFloat)(baseValues.elementAt(0))).getNumValues();
					totalSize += (optionalSize);
				}
				_majorTickMarkData = new MajorTickMarkData[totalSize];
			}
			else {
				_majorTickMarkData = new MajorTickMarkData[((Integer)(_labelCount.elementAt(_endLabelLevel))).intValue()];
			}
            
            int majorTickSpecifiedCount = 0;
            double majorTickStart, majorTickLength;
            
            // Right justification extends ticks to the negative side and left to the positive;
            // anything else centers them. Length 0.09 then runs from -0.045 to 0.045.
            if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
            {
	            majorTickStart = 0;
	            majorTickLength = -_majorTickMarkLength.getValue().doubleValue();
            }
            else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
            {
	            majorTickStart = 0;
            	majorTickLength = _majorTickMarkLength.getValue().doubleValue();
            }
            else
            {
	            majorTickStart = -_majorTickMarkLength.getValue().doubleValue()/2.;
            	majorTickLength = _majorTickMarkLength.getValue().doubleValue();
            }

			if (_hierarchicalScale) {
				if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC) {
					// Classic layout draws its ticks at the positions stored one level past
					// _endLabelLevel.
					for (int i = 0; i < ((ArrayFloat)(labelPositions.elementAt(_endLabelLevel + 1))).getNumValues(); i++) {
						boolean identicalTicks = false;
						boolean filterOut = false;
						int j, k;
						//detecting if the tick to be added identical to one of those already added,
						//providing the condition that the scaleResolutio is kept homogeneous
						if (_scaleResolution.getValue() == AxisScaleResolutionEnum.COARSE) {
							for (j = _endLabelLevel; j >= _startLabelLevel && !identicalTicks; j--) {
								for (k = 0; k < ((Integer)(_labelCount.elementAt(j))).intValue(); k++) {
									if ((ComparePrecision.reallyIdenticalFloat(((ArrayFloat)(labelPositions.elementAt(j))).getValue(k),
										((ArrayFloat)(labelPositions.elementAt(_endLabelLevel + 1))).getValue(i), 1.0f))) {
										identicalTicks = true;
										filterOut = ((boolean[])_filterOutLabels.elementAt(j))[k];
										break;
									}
								}
							}
						}
						if (!filterOut) { //as false for fine
							_majorTickMarkData[majorTickSpecifiedCount] = new MajorTickMarkData();
							_majorTickMarkData[majorTickSpecifiedCount].setPosition(((ArrayFloat)(labelPositions.elementAt(_endLabelLevel + 1))).getValue(i));
							_majorTickMarkData[majorTickSpecifiedCount].setLength(majorTickLength);
							_majorTickMarkData[majorTickSpecifiedCount].setStart(majorTickStart);
							_majorTickMarkData[majorTickSpecifiedCount].setDirection(AxisDirectionEnum.Y);
							_majorTickMarkData[majorTickSpecifiedCount].setBaseTick(true);
							_majorTickMarkData[majorTickSpecifiedCount].setVisible(true);
							majorTickSpecifiedCount++;
						}
					}
					//hiding the end ticks as requested
					for (int i = 0; i < majorTickSpecifiedCount; i++) {
						if ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST && i == 0) ||
							(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS && 
							(i == majorTickSpecifiedCount - 1 ||i == 0)) ||
							(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST &&
							i == majorTickSpecifiedCount - 1))
						{
							_majorTickMarkData[i].setVisible(false);
						}
						else
						{
							_majorTickMarkData[i].setVisible(true);
						}
					}
				}
				else { //tabular or fence
					int offset, k;
					int[] linkingIndices;
					
					// There is one reach entry per base value on each side, and both start at
					// zero, the axle.
					offset = ((ArrayFloat)baseValues.elementAt(0)).getNumValues();
					
					double[] axleRightOffset = new double[offset];
					double[] axleLeftOffset = new double[offset];
					double lastLevelLeftOffset = 0;
					double lastLevelRightOffset = 0;
													
					//minor tick length defaults to half the major tick length
					if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) {
						if (_minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
							_minorTickMarkLength.setValue(new Double(0.5 * _majorTickMarkLength.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
						}
						if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
						{
							lastLevelLeftOffset = 0;
							lastLevelRightOffset = -_minorTickMarkLength.getValue().doubleValue();
						}
						else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
						{
							lastLevelLeftOffset = _minorTickMarkLength.getValue().doubleValue();
							lastLevelRightOffset = 0;
						}
						else
						{
							lastLevelRightOffset = -_minorTickMarkLength.getValue().doubleValue()/2.;
							lastLevelLeftOffset = _minorTickMarkLength.getValue().doubleValue()/2.;
						}
					}
					else {
						lastLevelRightOffset = 0;
						lastLevelLeftOffset = 0;
					}

					double cumulativeTabularOffset = 0;

					for (int k2 = 0; k2 < offset; k2++) {
						axleRightOffset[k2] = 0;
						axleLeftOffset[k2] = 0;
					}
					
					// Levels run from _endLabelLevel, next to the axle, out to _startLabelLevel,
					// because each level's ticks begin where the inner one ended.
					// _currentLabelLevel is a field, so after the loop it holds _startLabelLevel -
					// 1.
					for (_currentLabelLevel = _endLabelLevel; _currentLabelLevel >= _startLabelLevel; _currentLabelLevel--) {
						double tickLength, tickStart;
						
						AxisLabelsLevel level = getLabelsLevel(_currentLabelLevel);
						// A missing level leaves the method at once; the tick count and the
						// specified flag are then not updated.
						if (level == null)
							return;
						AxisElementStatusEnum tempElement = level.getElement();
						if (((ArrayString)(labelStrings.elementAt(_currentLabelLevel))).getNumValues() == 0 ||
							tempElement == AxisElementStatusEnum.EXCLUDE) {
							continue;
						}
	
						AxisJustificationEnum justify = (AxisJustificationEnum)level._getLabelJustification().getValue();
			            double tickValue = ((Double)(_labelActualSize.elementAt(_currentLabelLevel))).doubleValue();
			            double majorTickLabelSize2;
					    if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
					    	_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
					    	majorTickLabelSize2 = tickValue * _pointToWorkbox;
					    }
					    else {
					    	majorTickLabelSize2 = tickValue;
					    }

			        	// The default label clearance is a quarter of this level's label size.
			        	AttributeNumber attribute = level._getLabelClearance();
					    if (attribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
				        	attribute.setValue(new Double(0.25*majorTickLabelSize2), AttributeSourceModeEnum.UNSET);
			
			    		tickValue = attribute.getValue().doubleValue();
			    		
			    		// The displacement covers the label extent plus its clearance, and it is
			    		// negative for right justification. Tabular layout adds one more clearance
			    		// so the level's horizontal line clears the labels. Example, left
			    		// justified: extent 0.2 and clearance 0.025 give displacement 0.225 plus a
			    		// tabular offset of 0.025.
			    		double cumulativeDisplacement;
			    		if (justify == AxisJustificationEnum.RIGHT) {
			    			cumulativeDisplacement = (((Double)(_labelMinDisplacement.elementAt(_currentLabelLevel))).doubleValue() -
			    									((Double)(_labelMaxDisplacement.elementAt(_currentLabelLevel))).doubleValue() - tickValue);
				    		if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR) {
				    			cumulativeTabularOffset = -tickValue;
				    		}
				    		else {
				    			cumulativeTabularOffset = 0;
				    		}
			    		}
			    		else {
			    			cumulativeDisplacement = (((Double)(_labelMaxDisplacement.elementAt(_currentLabelLevel))).doubleValue() -
			    									((Double)(_labelMinDisplacement.elementAt(_currentLabelLevel))).doubleValue() + tickValue);
				    		if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR) {
				    			cumulativeTabularOffset = tickValue;
				    		}
				    		else {
				    			cumulativeTabularOffset = 0;
				    		}
			    		}
        		
			    		for (int k2 = 0; k2 < ((Integer)(_labelCount.elementAt(_currentLabelLevel))).intValue() ; k2++) {
				    		linkingIndices = new int[2];
				    		linkingIndices[0] = ((ArrayInt)(binIndicesByDepth.elementAt(_currentLabelLevel))).getValue(k2);
				    		linkingIndices[1] = ((ArrayInt)(labelLevels.elementAt(_currentLabelLevel))).getValue(k2);

							for (int l = 0; l < 2; l++) {
								k = linkingIndices[l];
								
								// Adjacent labels share a boundary. A label's start tick is
								// dropped when its index equals the previous label's end index, so
								// that boundary is drawn once.
								if (k2 > 0 && l == 0 && linkingIndices[l] == ((ArrayInt)(labelLevels.elementAt(_currentLabelLevel))).getValue(k2 - 1)) {//avoiding tick duplication, overplotting at the crossing from one bin level to another
									continue;
								}
								//detecting if the tick to be added is equivalent to the one which has been skipped previosly,
								//providing the condition that the scaleResolutio is kept homogeneous
								if (_scaleResolution.getValue() == AxisScaleResolutionEnum.COARSE && 
									k2 < ((Integer)(_labelCount.elementAt(_currentLabelLevel))).intValue() - 1
									&& l == 1 && linkingIndices[l] == ((ArrayInt)(binIndicesByDepth.elementAt(_currentLabelLevel))).getValue(k2 + 1)) {
									if  (((boolean[])_filterOutLabels.elementAt(_currentLabelLevel))[k2] &&
										((boolean[])_filterOutLabels.elementAt(_currentLabelLevel))[k2 + 1]) {
										continue;
									}
								}
								// Each base position remembers how far its ticks already reach on
								// each side. A tick on an outer level starts where the inner one
								// ended and reaches only to this level's outer edge. Example, left
								// side: previous edge 0.05, displacement 0.225, tabular offset
								// 0.025, reach so far 0.05. That gives length 0.25 starting at
								// 0.05, and the reach becomes 0.3.
								if (justify == AxisJustificationEnum.RIGHT) {
									tickLength = lastLevelRightOffset - axleRightOffset[k] + cumulativeDisplacement + cumulativeTabularOffset;
									tickStart = axleRightOffset[k];
									axleRightOffset[k] += tickLength;
								}
								else {
									tickLength = lastLevelLeftOffset - axleLeftOffset[k] + cumulativeDisplacement + cumulativeTabularOffset;
									tickStart = axleLeftOffset[k];
									axleLeftOffset[k] += tickLength;
								}
								_majorTickMarkData[majorTickSpecifiedCount] = new MajorTickMarkData();
								_majorTickMarkData[majorTickSpecifiedCount].setPosition(((ArrayFloat)(baseValues.elementAt(0))).getValue(k));
								_majorTickMarkData[majorTickSpecifiedCount].setLength(tickLength);
								_majorTickMarkData[majorTickSpecifiedCount].setStart(tickStart);
								_majorTickMarkData[majorTickSpecifiedCount].setDirection(AxisDirectionEnum.Y);
								_majorTickMarkData[majorTickSpecifiedCount].setBaseTick(false);
								// Here the ends are the first and last base positions, not the
								// first and last emitted ticks. Every tick at those positions, on
								// every level, is hidden.
								if ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST && k == 0) ||
									(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS && (k == offset - 1 || k == 0)) ||
									(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST && k == offset - 1)) {
									_majorTickMarkData[majorTickSpecifiedCount].setVisible(false);
								}
								else {
									_majorTickMarkData[majorTickSpecifiedCount].setVisible(true);
								}
								majorTickSpecifiedCount++;
							}
						}

			    		double levelOffset;
			    		if (justify == AxisJustificationEnum.RIGHT) {
			    			// The compound assignment moves this side's edge outward past the
			    			// current level. The next level starts from it, and this level's
			    			// tabular lines are drawn at it.
			    			levelOffset = lastLevelRightOffset += cumulativeDisplacement + cumulativeTabularOffset;
			    		}
			    		else {
			    			levelOffset = lastLevelLeftOffset += cumulativeDisplacement + cumulativeTabularOffset;
			    		}

			    		// These extents are overwritten for each visible level, so after the loop
			    		// they hold the outer edge of the last visible level processed. An X axis
			    		// records y extents because its ticks run along Y.
			    		if (_direction.getValue() == AxisDirectionEnum.X) {
							if (justify == AxisJustificationEnum.RIGHT) {
								_yMinOffset = (double)lastLevelRightOffset;
								_yMinGap = -_majorTickMarkClearance.getValue().doubleValue();								
							}
							else {
								_yMaxOffset = (double)lastLevelLeftOffset;
								_yMaxGap = _majorTickMarkClearance.getValue().doubleValue();
							}
			    		}
			    		else {
							if (justify == AxisJustificationEnum.RIGHT) {
								_xMaxOffset = (double)lastLevelLeftOffset;
								_xMaxGap = _majorTickMarkClearance.getValue().doubleValue();
							}
							else {
								_xMinOffset = (double)lastLevelRightOffset;
								_xMinGap = -_majorTickMarkClearance.getValue().doubleValue();
							}
			    		}
			    		
			    		if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR) {
			        		for (int l = 0; l < ((Integer)(_labelCount.elementAt(_currentLabelLevel))).intValue(); l++) {
								_majorTickMarkData[majorTickSpecifiedCount] = new MajorTickMarkData();
								_majorTickMarkData[majorTickSpecifiedCount].setPosition(((ArrayFloat)(baseValues.elementAt(0))).getValue
																(((ArrayInt)(binIndicesByDepth.elementAt(_currentLabelLevel))).getValue(l)));
								_majorTickMarkData[majorTickSpecifiedCount].setLength(((ArrayFloat)(baseValues.elementAt(0))).getValue
																(((ArrayInt)(labelLevels.elementAt(_currentLabelLevel))).getValue(l)));
								_majorTickMarkData[majorTickSpecifiedCount].setStart(levelOffset);
								_majorTickMarkData[majorTickSpecifiedCount].setDirection(AxisDirectionEnum.X);
								_majorTickMarkData[majorTickSpecifiedCount].setBaseTick(false);
								_majorTickMarkData[majorTickSpecifiedCount].setVisible(true);
								// Minor ticks fill the bins a label spans. A label running from
								// index 2 to 5 with frequency 1 gets 3 × 2 − 1 = 5 minor ticks.
								_majorTickMarkData[majorTickSpecifiedCount].setMinorTickCount(((((ArrayInt)(labelLevels.elementAt(_currentLabelLevel))).getValue(l)) -
																			(((ArrayInt)(binIndicesByDepth.elementAt(_currentLabelLevel))).getValue(l)))
																			*(_minorTickMarkFrequency.getValue().intValue() + 1) - 1);
								majorTickSpecifiedCount++;
							} 
			    		}
					}
					
					// Each base value gets a hidden, zero-length base tick; these are counted in
					// the array size.
					for (int k2 = 0; k2 < offset; k2++) {
						_majorTickMarkData[majorTickSpecifiedCount] = new MajorTickMarkData();
						_majorTickMarkData[majorTickSpecifiedCount].setPosition(((ArrayFloat)(baseValues.elementAt(0))).getValue(k2));
						_majorTickMarkData[majorTickSpecifiedCount].setLength(0.0);
						_majorTickMarkData[majorTickSpecifiedCount].setStart(0.0);
						_majorTickMarkData[majorTickSpecifiedCount].setDirection(AxisDirectionEnum.Y);
						_majorTickMarkData[majorTickSpecifiedCount].setBaseTick(true);
						_majorTickMarkData[majorTickSpecifiedCount].setVisible(false);
						majorTickSpecifiedCount++;
					}
												
				}
			}
			else {
				// Fine resolution keeps every label position; coarse drops labels flagged as
				// filtered out. Only position, length and start are set here; the following loop
				// sets visibility.
				majorTickSpecifiedCount = 0;
				for (int i = 0; i < ((Integer)(_labelCount.elementAt(_endLabelLevel))).intValue(); i++) {
					if (_scaleResolution.getValue() == AxisScaleResolutionEnum.FINE) {
						   _majorTickMarkData[majorTickSpecifiedCount] = new MajorTickMarkData();
						   _majorTickMarkData[majorTickSpecifiedCount].setPosition(((ArrayFloat)(labelPositions.elementAt(_endLabelLevel))).getValue(i));
						   _majorTickMarkData[majorTickSpecifiedCount].setLength(majorTickLength);
						   _majorTickMarkData[majorTickSpecifiedCount].setStart(majorTickStart);
						   majorTickSpecifiedCount++;							   
					}
					else {
						if (!((boolean[])_filterOutLabels.elementAt(_endLabelLevel))[i]) {
							   _majorTickMarkData[majorTickSpecifiedCount] = new MajorTickMarkData();
							   _majorTickMarkData[majorTickSpecifiedCount].setPosition(((ArrayFloat)(labelPositions.elementAt(_endLabelLevel))).getValue(i));
							   _majorTickMarkData[majorTickSpecifiedCount].setLength(majorTickLength);
							   _majorTickMarkData[majorTickSpecifiedCount].setStart(majorTickStart);
							   majorTickSpecifiedCount++;							
						}
					}
				}
				for (int i = 0; i < majorTickSpecifiedCount; i++) {
					if ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST && i == 0) ||
						(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS && 
						(i == majorTickSpecifiedCount - 1 ||i == 0)) ||
						(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST &&
						i == majorTickSpecifiedCount - 1))
					{
						_majorTickMarkData[i].setVisible(false);
					}
					else
					{
						_majorTickMarkData[i].setVisible(true);
					}
				}
			}
			
			// Entries past this count stay null.
			_majorTickMarkDataCount = majorTickSpecifiedCount;
			
			// Tabular and fence layouts set their offsets and gaps per level above; the other
			// layouts take them from the major tick length. Right justification maps to -y on an X
			// axis but to +x on a Y axis. Centered, length 0.09 and clearance 0.0225 give offsets
			// of ±0.045 and gaps of ±0.01125.
			if ((_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) && (!_hierarchicalScale ||
				(_hierarchicalScale && _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC))) {
	            if (_direction.getValue() == AxisDirectionEnum.X)
	            {
		            if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
		            {
		            	_yMinOffset = -_majorTickMarkLength.getValue().doubleValue();
		            	_yMinGap = -_majorTickMarkClearance.getValue().doubleValue();
		            }
		            else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
		            {
		            	_yMaxOffset = _majorTickMarkLength.getValue().doubleValue();
		            	_yMaxGap = _majorTickMarkClearance.getValue().doubleValue();
		            }
		            else
		            {
			            _yMinOffset = -_majorTickMarkLength.getValue().doubleValue()/2.;
		            	_yMaxOffset =_majorTickMarkLength.getValue().doubleValue()/2.;
		            	_yMinGap = -_majorTickMarkClearance.getValue().doubleValue()/2.;
		            	_yMaxGap = _majorTickMarkClearance.getValue().doubleValue()/2.;
		            }
	            }
	            else {
		            if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
		            {
		            	_xMaxOffset = _majorTickMarkLength.getValue().doubleValue();
		            	_xMaxGap = _majorTickMarkClearance.getValue().doubleValue();
		            }
		            else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
		            {
		            	_xMinOffset = -_majorTickMarkLength.getValue().doubleValue();
		            	_xMinGap = -_majorTickMarkClearance.getValue().doubleValue();
		            }
		            else
		            {
			            _xMinOffset = -_majorTickMarkLength.getValue().doubleValue()/2.;
		            	_xMaxOffset =_majorTickMarkLength.getValue().doubleValue()/2.;
		            	_xMinGap = -_majorTickMarkClearance.getValue().doubleValue()/2.;
		            	_xMaxGap = _majorTickMarkClearance.getValue().doubleValue()/2.;
		            }
	            }
			}
	
			// This is set only when tick data was built.
			_majorTickMarkSpecified = true;
    	}
    }
}
