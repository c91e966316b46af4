package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

public abstract class DiscreteAxisBase extends AxisBase
{
  protected double _xMinOffset;
  protected double _yMinOffset;
  protected double _xMaxOffset;
  protected double _yMaxOffset;
  protected double _xMinGap;
  protected double _yMinGap;
  protected double _xMaxGap;
  protected double _yMaxGap;
  // per label level: ArrayFloat of label positions
  private Vector labelPositions;
  // per label level: ArrayString of label texts, kept in step with labelPositions
  private Vector labelStrings;
  protected Vector _labelAngleIndex;
  protected Vector _labelMinDisplacement;
  protected Vector _labelMaxDisplacement;
  protected Vector _labelActualSize;
  protected Vector _formattedTextLabels;
  protected Vector _filtering;
  protected Vector _sizeReduction;
  protected Vector _labelFormattedText;
  protected int _startLabelLevel;
  protected int _endLabelLevel;
  protected int _currentLabelLevel;
  protected Vector _labelBackground;

  /**
   * Quicksort the labels of level "i" between indexes "p" and "r" by position,
   * moving each label together with its position.
   */
  protected final void tandemSortLabels (final int i, final int p, final int r)
  {
    // An empty or single-element range, including r = p-1 from a recursive call, is already
    // sorted.
    if (p >= r) return;

    // separate elements
    swapLabels (i, p, (p+r)/2);
    int j = p;
    for (int k = p+1; k <= r; k++)
    {
      // The comparison is strict, so labels at equal positions stay right of the pivot and their
      // relative order is not preserved.
      if (((ArrayFloat)labelPositions.elementAt(i)).getValue(k) < ((ArrayFloat)labelPositions.elementAt(i)).getValue(p))
      {
        j++;
        swapLabels (i, j, k);
      }
    }
    // This puts the pivot in its final place at j; every label in p..j-1 lies strictly before it.
    swapLabels (i, p, j);

    // recursively process subarrays
    tandemSortLabels (i, p, j-1);
    tandemSortLabels (i, j+1, r);
  }
  /**
   * Swap the labels at the "p" and "q" indexes.<p>
   * Both "position" and "label" vectors are evolved in a tandem "side-by-side" manner to prevent labels from detaching from their respective positions.
   * @param i int the index of the specific "position"/"label" pair.
   * @param p int the index of the element to swap.
   * @param q int the index of the element to swap.
   */
  protected final void swapLabels (final int i, final int p, final int q)
  {
    // Equal indexes return early, which saves two redundant read-write pairs during partitioning.
    if (p == q) return;

    // swap "position" elements
    float temp = ((ArrayFloat)labelPositions.elementAt(i)).getValue(p);
    ((ArrayFloat)labelPositions.elementAt(i)).setValue(p,((ArrayFloat)labelPositions.elementAt(i)).getValue(q));
    ((ArrayFloat)labelPositions.elementAt(i)).setValue(q, temp);
    // swap "label" elements
    String temp2 = ((ArrayString)labelStrings.elementAt(i)).getValue(p);
    ((ArrayString)labelStrings.elementAt(i)).setValue(p,((ArrayString)labelStrings.elementAt(i)).getValue(q));
    ((ArrayString)labelStrings.elementAt(i)).setValue(q, temp2);
  }
  /**
   * Perform an iterative all-label overlap analysis and adjust the layout parameters to obtain the most suitable rendering.<p>
   * <b>Description:</b><br>
   * <ul>
   * <li>Each iteration starts with a "next label level" definition via a <code>nextLabelLevel()</code> call.
   * <li>While labels of a level overlap, <code>modifyLabelLayout()</code> is called; if it cannot change the layout,
   * the level is finalized with a "true" overlap test and the loop for that level exits.
   * <li>Levels that are not valid to iterate are finalized directly with a "true" overlap test.
   * </ul>
   * @param cc Context the rendering context.
   */
  protected final void analyseAxis(Context cc)
  {
    _startLabelLevel = 0;
    // The current level starts one below the start level, before any level has been visited.
    _currentLabelLevel = _startLabelLevel - 1;
    // With no label levels this is -1, and translateAttributes() would then read _labelActualSize
    // at -1.
    _endLabelLevel = labelStrings.size() - 1;

    // Per-level results from a previous analysis are dropped so that levels from this pass do not
    // mix with stale entries.
    _formattedTextLabels.removeAllElements();
    _labelAngleIndex.removeAllElements();
    _sizeReduction.removeAllElements();
    _labelFormattedText.removeAllElements();
    _filtering.removeAllElements();

    _labelMinDisplacement.removeAllElements();
    _labelMaxDisplacement.removeAllElements();
    _labelActualSize.removeAllElements();
    _labelBackground.removeAllElements();

    // overlap iteration per label level
    while (nextLabelLevel())
    {
      if (isValidToIterate())
      {
        boolean overlap = testLabelOverlap(cc, false); // test overlap
        boolean levelCompleteWithoutOverlap = true;
        while (overlap) // if there is overlap
        {
          levelCompleteWithoutOverlap = modifyLabelLayout(); // do a sparse/font minify cycle
          // A false result means the layout could not change, so the level is finalized and the
          // overlap loop ends.
          if (!levelCompleteWithoutOverlap) // if nothing happens then forget level and exit
          {
            // need to finalize prev successful
            testLabelOverlap(cc, true);
            break;
          }
          overlap = testLabelOverlap(cc, false);
        }
        // here label fits without overlap
        if (levelCompleteWithoutOverlap && _removeBehindAndObscuredLabels) testLabelOverlap(cc, true);
      }
      else
      {
        // need to finalize prev successful
        testLabelOverlap(cc, true);
      }
    }
  }
  // *************************************************************************************
  // METHOD : translateAttributes (Context)
  // *************************************************************************************
  protected final void translateAttributes (Context cc)
  {
    // reset axle render orientation offsets
    _yMaxOffset = 0.0;
    _xMaxOffset = 0.0;
    _yMinOffset = 0.0;
    _xMinOffset = 0.0;

    _yMaxGap = 0.0;
    _xMaxGap = 0.0;
    _yMinGap = 0.0;
    _xMinGap = 0.0;

    _labelSpecified = false;
    _majorTickMarkSpecified = false;
    _minorTickMarkSpecified = false;

    _unitSpecified = false;
    _textSpecified = false;
    _majorTickLineSpecified = false;
    _minorTickLineSpecified = false;

    double labelActualSize;
    // get last label size; billboard font sizes are converted from points to workbox units
    if (_textMode.getValue() == TextModeEnum.BILLBOARD && _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
      labelActualSize = ((Double)_labelActualSize.elementAt(_endLabelLevel)).doubleValue() * _pointToWorkbox;
    else
      labelActualSize = ((Double)_labelActualSize.elementAt(_endLabelLevel)).doubleValue();

    // validate default "axle width" - automatic local mode
    if (_axleWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
      _axleWidth.setValue(new Double (Math.min(_referenceAxleLength * 0.003, labelActualSize * 0.25) / _pointToWorkbox), AttributeSourceModeEnum.UNSET);

    // process "axis" properties
    translateMajorTickMarkAttributes();
    translateMinorTickMarkAttributes();
    translateAxisLabelAttributes(cc);
    translateAxisUnitAttributes(cc);
    translateAxisTextAttributes(cc);
    translateMajorTickLineAttributes();
    translateMinorTickLineAttributes();
  }
}
