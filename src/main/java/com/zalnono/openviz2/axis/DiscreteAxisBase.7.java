package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

public abstract class DiscreteAxisBase extends AxisBase {

	/*****
	 ** Processing context for discrete scaling.
	 *****/

	protected double _yMinOffset;	// Global offset in y-direction for x-axes on the min side.
	protected double _yMaxOffset;	// Global offset in y-direction for x-axes on the max side.
	protected double _yMinGap;		// Clearance gap for the global min X-axis.
	protected double _yMaxGap;		// Clearance gap for the global max X-axis.

	protected boolean _hierarchicalScale;	// False for simple scale mode, true otherwise.
	private Vector labelLevels;				// Set of specified labels levels.
	protected Vector _labelActualSize;		// The actual label size per label level.
	protected int _startLabelLevel;			// The starting label level index.
	protected int _endLabelLevel;			// The ending label level index.
	
	private AttributeString labelFormat;	// Text used for the unit when no unit text is set.

	/***
	 * Updates scale unit text attribute settings.

	 * @param context							Current rendering context.
	 */

	protected final void translateAxisUnitAttributes(	Context context	)
		{
		IDataMap bgr = null;
		double labelSize, unitSize, offset;
		double xPos=0, yPos=0;

		// Select the label level to measure
		
		int startLabelLevel = this._startLabelLevel;
		
		// Adjust _startLabelLevel if hierachial scaling
		
		if(this._hierarchicalScale)
			{
			// Uses the first level in range whose element is INCLUDE. If no level is included,
			// _startLabelLevel stays in use.
			for(int lab = this._startLabelLevel; lab <= this._endLabelLevel; ++lab)
				{
				AxisLabelsLevel labelsLevel = null;
				if((labelsLevel = this.getLabelsLevel(lab)) != null)
					{
					if(labelsLevel.getElement() == AxisElementStatusEnum.INCLUDE)
						{
						startLabelLevel = lab;
						break;
						}
					}
				}
			}

		// The chosen level must be a valid index into _labelActualSize, and the element must be a
		// Double.
		labelSize = ((Double)this._labelActualSize.elementAt(startLabelLevel)).doubleValue();
		unitSize = labelSize;

		if (_textMode.getValue() == TextModeEnum.BILLBOARD)
			{
			// In billboard font-size mode the size is in points, so it is converted to workbox
			// units to match the positions used below.
			if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
				unitSize *= _pointToWorkbox;
			}

		int x = XWALL[_wall]-1;
		int y = YWALL[_wall]-1;
		int z = ZWALL[_wall]-1;

		Dimensions unitsdp = new Dimensions( 1 );
		ArrayDouble indata = new ArrayDouble( unitsdp );


		ArrayColor tempColor = new ArrayColor(unitsdp);
		AttributeEnum unitVertical = new AttributeEnum( "textVerticalAlignment" );
		AttributeEnum unitHorizontal = new AttributeEnum( "textHorizontalAlignment" );


		// Without a colour scale, or if no map is returned, the unit falls back to _unitTextColor.
		if ( _unitColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE )
			bgr = _getColorMap();

		// The default follows the label size. It is written with UNSET so a user setting still
		// wins and the default is recomputed on every pass.
		if (_unitSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_unitSize.setValue(new Double(labelSize), AttributeSourceModeEnum.UNSET);

		// The default clearance is a quarter of the unit size: a size of 0.1 gives 0.025, scaled
		// by _pointToWorkbox in billboard font-size mode.
		if (_unitClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{
			if (_textMode.getValue() == TextModeEnum.BILLBOARD)
				{
				if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
					_unitClearance.setValue (new Double(0.25*_unitSize.getValue().doubleValue()*_pointToWorkbox), AttributeSourceModeEnum.UNSET);
				else
					_unitClearance.setValue (new Double(0.25*_unitSize.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
				}
			else
				_unitClearance.setValue(new Double(0.25*_unitSize.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
			}

		if (_unitTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{
			if ( _unitTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.LEFT )
				_unitTextJustification.setValue( TextJustificationEnum.START, AttributeSourceModeEnum.UNSET );
			else if ( _unitTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.RIGHT )
				_unitTextJustification.setValue( TextJustificationEnum.END, AttributeSourceModeEnum.UNSET );
			else
				_unitTextJustification.setValue( TextJustificationEnum.MIDDLE, AttributeSourceModeEnum.UNSET );
			}


		String unitFamily;
		FontStyleEnum unitStyle;
		FontWeightEnum unitWeight;
		boolean unitFormattedText;


		//
		// Initialize the space occupied by the unit text.
		//

		unitFamily = (_unitFontFamily.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ? _unitFontFamily.getValue() : _fontFamily.getValue();
		unitStyle = (_unitFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ? (FontStyleEnum)_unitFontStyle.getValue() : (FontStyleEnum)_fontStyle.getValue();
		unitWeight = (_unitFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ? (FontWeightEnum)_unitFontWeight.getValue() : (FontWeightEnum)_fontWeight.getValue();

		// Stays 0 when the unit is excluded, has no text, or the text is empty, so no unit text is
		// produced.
		_unitDataCount = 0;

		if (_unitElement.getValue() == AxisElementStatusEnum.INCLUDE)
			{
			// Explicit unit text takes precedence over labelFormat.
			if (_unitText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET || labelFormat.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
				{
				_unitData = new LabelUnitTextData[1];
				_unitData[0] = new LabelUnitTextData();
				if (_unitText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
					_unitData[0].setText(_unitText.getValue());
				else
					_unitData[0].setText(labelFormat.getValue());

				if (_unitData[0].getText().length() > 0)
					{
					// Fill in the unit text data.

					unitFormattedText = hasFormattingTags( _unitData[0].getText() );
					_unitFormattedText = unitFormattedText;

					unitVertical.setValue ( _unitTextVerticalAlignment.getValue () );
					unitHorizontal.setValue ( _unitTextHorizontalAlignment.getValue () );

					_unitData[0].setAngle(_unitTextAngle.getValue().doubleValue());
					_unitData[0].setSize(_unitSize.getValue().doubleValue());
					_unitData[0].setHorizontalAlignment((TextHorizontalAlignmentEnum)unitHorizontal.getValue());
					_unitData[0].setVerticalAlignment((TextVerticalAlignmentEnum)unitVertical.getValue());
					_unitData[0].setJustification((TextJustificationEnum)_unitTextJustification.getValue());
					_unitData[0].setFontFamily(unitFamily);
					_unitData[0].setFontStyle(unitStyle);
					_unitData[0].setFontWeight(unitWeight);
					_unitData[0].setElement(AxisElementEnum.UNIT);
					_unitData[0].setVisible(true);
					_unitData[0].setFormattedText(unitFormattedText);


					// Don't initialize _unitXPosition and _unitYPosition here - see below

					// Compute unitsXPos, unitsYPos and settings to compute extents based on current text mode

					if (_unitXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						{
						// Provisional anchor used only to measure extents. If either coordinate is
						// unset, it is recomputed below from those extents.
						if (_direction.getValue() == AxisDirectionEnum.X)
							xPos = _xStart + _axleLength/2.0;
						else
							xPos = _xStart;
						}
					else
						xPos = _unitXPosition.getValue().doubleValue();

					if (_unitYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						{
						if (_direction.getValue() == AxisDirectionEnum.X)
							yPos = _yStart;
						else
							yPos = _yEnd;
						}
					else
						yPos = _unitYPosition.getValue().doubleValue();

					//
					// Collect text extents.
					//

					if ((_unitXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) ||
						(_unitYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET))
						{
						// Collect temporary text extents

						offset = _labelClearance.getValue().doubleValue();
						AxisLabelsLevel labelsLevel = null;
						// Hierarchical scales take the clearance from the selected label level
						// instead of the axis-wide label clearance.
						if(_hierarchicalScale)
							{
							if((labelsLevel = this.getLabelsLevel(startLabelLevel)) != null)
								offset = labelsLevel.getClearance();
							}
						ArrayPointFloat3 box;
						double[] baseline = new double[3];
						double[] up = new double[3];

						double angle = _unitTextAngle.getValue().doubleValue() + _outputAngle;

						evaluateTextOrientationAlignment(angle, up, baseline, unitHorizontal, unitVertical);

						PointFloat3 basePt = new PointFloat3((float)baseline[0],(float)baseline[1],(float)baseline[2]);
						PointFloat3 upPt = new PointFloat3((float)up[0],(float)up[1],(float)up[2]);
						PointFloat3 at = new PointFloat3( 0.0F, 0.0F, 0.0F );

						at.setValue( x, (float)xPos );	// Coordinates of the unit text in the plane
						at.setValue( y, (float)yPos );
						at.setValue( z, (float)_planeLevel );
						// Restored in finally so the font changes made for measuring never leak
						// into the shared context, even if measuring throws.
						context.saveFontAttributes();
						try
							{
							//
							// Set up to render text
							//

							context.setTextVerticalAlignment( (TextVerticalAlignmentEnum)unitVertical.getValue() );
							context.setTextHorizontalAlignment( (TextHorizontalAlignmentEnum)unitHorizontal.getValue() );
							setTextAttributesToContext( context, AxisElementEnum.UNIT, 0, _unitFontFamily, _unitFontStyle, _unitFontWeight, _textMode, angle );

							if (_textMode.getValue() == TextModeEnum.BILLBOARD)
								{
								if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
									context.setFontSize( _unitSize.getValue().doubleValue() );
								else
									context.setTextScale( _unitSize.getValue().doubleValue() );
								}
							else
								{
								context.setTextScale( _unitSize.getValue().doubleValue() );
								context.setTextBaselineVector( basePt );
								context.setTextUpVector( upPt );
								}

							//
							// Get text extents.
							//

							box = context.getTextExtents( _unitData[0].getText(), _unitFormattedText, at, null);
							}
						finally
							{
							context.restoreFontAttributes();
							}

						if (_textMode.getValue() == TextModeEnum.BILLBOARD)
							buildAxisTextExtents( at, _unitData[0].getHorizontalAlignment(), _unitData[0].getVerticalAlignment(), angle, _planeLevel, box );

						double minYPos, maxYPos, minXPos, maxXPos;
						minYPos = maxYPos = ((PointFloat3)box.getValue(0)).getValue(y);
						minXPos = maxXPos = ((PointFloat3)box.getValue(0)).getValue(x);
						// The extent box is read as four corners, indices 0 to 3.
						for (int maxi=1; maxi<4; maxi++)
							{
							minYPos = Math.min( minYPos, ((PointFloat3)box.getValue(maxi)).getValue(y));
							maxYPos = Math.max( maxYPos, ((PointFloat3)box.getValue(maxi)).getValue(y));
							minXPos = Math.min( minXPos, ((PointFloat3)box.getValue(maxi)).getValue(x));
							maxXPos = Math.max( maxXPos, ((PointFloat3)box.getValue(maxi)).getValue(x));
							}

						// Compute text extents offsets by subtracting the anchor coordinates.

						double xMin = minXPos - xPos;
						double xMax = maxXPos - xPos;
						double yMin = minYPos - yPos;
						double yMax = maxYPos - yPos;

						//
						// Compute the anchor coordinates by combining offsets and standard layout amounts.
						//

						if (_unitXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
							{
							if (_direction.getValue() == AxisDirectionEnum.X)
								xPos = _xStart + _axleLength/2.0;
							else
								{
								// For a vertical axis the unit is moved past the major ticks,
								// twice the larger clearance and one unit size. xMin or xMax is
								// subtracted so the near edge of the text, not its anchor, clears
								// them.
								if ( _unitJustification.getValue() == AxisJustificationEnum.RIGHT )
									{
									double labelClearance = Math.max( offset, _unitClearance.getValue().doubleValue() );
									xPos = _xStart + _majorTickMarkLength.getValue().doubleValue() + labelClearance*2 + unitSize - xMin;
									}
								else
									{
									double labelClearance = Math.max( offset, _unitClearance.getValue().doubleValue() );
									xPos = _xStart - _majorTickMarkLength.getValue().doubleValue() - labelClearance*2 - unitSize - xMax;
									}
								}

							// Stored with UNSET so the computed anchor remains a default, not a
							// user setting.
							_unitXPosition.setValue ( new Double( xPos ), AttributeSourceModeEnum.UNSET );
							}

						if (_unitYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
							{
							double shift;
							if (_direction.getValue() == AxisDirectionEnum.X)
								{
								if ( _unitJustification.getValue() == AxisJustificationEnum.RIGHT )
									{
									// Stacks this unit text below whatever already sits on the min
									// side. The shift is the running offset plus the larger
									// clearance (the more negative of the previous gap and
									// -clearance), minus yMax so the text's top edge lands there.
									// Example: offset -2, gap -0.5, clearance 0.3, yMax 1, so
									// shift = -2 - 0.5 - 1 = -3.5.
									shift = _yMinOffset + Math.min( _yMinGap, -_unitClearance.getValue().doubleValue() ) - yMax;
									yPos = _yStart + shift;
									// Moves the running offset to this text's bottom edge. With
									// yMin -0.2 in the example above, that is -3.7. Anything
									// stacked later on the min side goes beneath it.
									_yMinOffset = shift + yMin;
									_yMinGap = -_unitClearance.getValue().doubleValue();
									}
								else
									{
									// Mirror of the min side: the text's bottom edge (yMin) is
									// placed above the running max offset plus the larger gap, and
									// the offset then moves to its top edge.
									shift = _yMaxOffset + Math.max( _yMaxGap, _unitClearance.getValue().doubleValue() ) - yMin;
									yPos = _yStart + shift;
									_yMaxOffset = shift + yMax;
									_yMaxGap = _unitClearance.getValue().doubleValue();
									}
								}
							else
								{
								if (_textMode.getValue() == TextModeEnum.BILLBOARD )
									{
									if ( _yPlane < 0 )
										shift = yMax;
									else
										shift = -yMin;
									}
								else
									shift = -yMin;

								// For a vertical axis the unit sits beyond _yEnd by one unit size
								// plus the larger clearance. The shift puts the text's near edge
								// there.
								yPos = _yEnd + unitSize + Math.max( offset, _unitClearance.getValue().doubleValue()) + shift;
								}

							_unitYPosition.setValue ( new Double( yPos ), AttributeSourceModeEnum.UNSET );
							}
						}

					// Determine the color to use

					if (_unitColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && bgr != null)
						{
						double axlePos;

						// Linear map from anchor position to axis value. Example: axle 0 to 100,
						// _xStart 0, length 10, xPos 5, which gives 50. _axleLength must be
						// nonzero.
						if (_direction.getValue() == AxisDirectionEnum.X)
							axlePos = _axleStart + ( _axleEnd - _axleStart ) * ( xPos - _xStart ) / _axleLength;
						else
							axlePos = _axleStart + ( _axleEnd - _axleStart ) * ( yPos - _yStart ) / _axleLength;

						indata.setValue(0, AxisValueToColorMapInputDoubleValue( axlePos ) );

						tempColor = (ArrayColor)bgr.mapValues(indata, null).getArray();
						_unitData[0].setColor(tempColor.getValue(0));
						}
					else
						_unitData[0].setColor(_unitTextColor.getValue());

					// Transform the unit text position for visibility determination.

					_unitData[0].setTransformedX(xPos*_a1+yPos*_b1+_c1);
					_unitData[0].setTransformedY(xPos*_a2+yPos*_b2+_c2);

					// Marks the single unit entry as usable only after every field has been
					// filled.
					_unitDataCount = 1;
					}
				}

			// Set whenever the unit element is included, even if no text was produced.
			_unitSpecified = true;
			}
		}

	}
