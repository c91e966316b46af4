package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import java.math.BigDecimal;

/**
 * Base for axis scene nodes that lay out major and minor tick marks along the axle, either in
 * currency data values or in transformed coordinates.
 */
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent {

   protected AxisCoordinateEnum _coordinate;

   // Axle coordinates in transformed coordinate space.
   protected double _transformedXStart;
   protected double _transformedXEnd;

   // Axle coordinates in currency axis data coordinates.
   protected BigDecimal _currencyAxleStart;
   protected BigDecimal _currencyAxleEnd;

   // Major tick mark attributes.
   protected AttributeEnum _majorTickMarkBaseLayout;
   protected AttributeEnum _majorTickMarkStepOption;
   protected int _majorTickMarkFrequency;

   /**
    * Only the first _majorTickMarkDataCount entries are meaningful. After
    * createMajorTickMarkCurrencyValues the count equals the array length.
    */
   protected MajorTickMarkData           _majorTickMarkData[];
   protected int                         _majorTickMarkDataCount;

   protected BigDecimal _currencyMajorTickMarkBaseStep;
   /**
    * The first reference is used by start-side and two-reference layouts, the second by end-side
    * and two-reference layouts. Both values are read as BigDecimal.
    */
   protected AttributeObject _currencyMajorTickMarkNormalizedFirstReference;
   protected AttributeObject _currencyMajorTickMarkNormalizedSecondReference;
   /**
    * Holds one more group than there are major tick marks.
    */
   protected MinorTickMarkData           _minorTickMarkData[];
   protected int                         _minorTickMarkDataCount;
   
   static Class axisClass;

   /**
    * Builds _majorTickMarkData for the current base layout in two phases. The first finds the step
    * count and the first and last stepped values. The second allocates the array and fills it.
    * Every currency branch divides by the base step, so a zero step throws ArithmeticException.
    * Reference attributes must hold BigDecimal values, or the casts throw ClassCastException.
    */
   protected void createMajorTickMarkCurrencyValues() {

      // Work on local copies of the parameters.

      BigDecimal calcMajorTickMarkBaseStep = _currencyMajorTickMarkBaseStep;
      BigDecimal calcFirstStep = null;
      BigDecimal calcLastStep = null;
      int numberOfSteps = 0;
      int calcNumberOfTicks = 0;
      int extraBaseTics = 0;
      boolean extraEndTic = false;
      int nearestNumberOfSteps;

      // Calc the NumberOfSteps and the number of ticks based on the major tick mark layout enum.
      if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE) {
         int stepsExtentToStart;
         int stepsExtentToEnd;
         boolean ascending1;
         boolean ascending2;
         if (_currencyAxleStart.compareTo(_currencyAxleEnd) > 0) {
            // Integer casts truncate toward zero, so the ±0.05 bias pulls a quotient that lies
            // just inside an integer (from the scale-28 division) across it in the direction of
            // that axle end. Example: 2.97 + .05 = 3.02 casts to 3, and -2.97 - .05 = -3.02 casts
            // to -3. The result is only a first guess handed to nearestNumberOfSteps together with
            // the direction flag.
            stepsExtentToStart = (int)((_currencyAxleStart.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue()) + .05);
            stepsExtentToEnd = (int)((_currencyAxleEnd.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue()) - .05);
            ascending1 = false;
            ascending2 = true;
         }
         else {
            stepsExtentToStart = (int)((_currencyAxleStart.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue()) - .05);
            stepsExtentToEnd = (int)((_currencyAxleEnd.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue()) + .05);
            ascending1 = true;
            ascending2 = false;
         }

         nearestNumberOfSteps = nearestNumberOfSteps(stepsExtentToStart, calcMajorTickMarkBaseStep, (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue(), _currencyAxleStart, ascending1);
         int nearestEndNumberOfSteps = nearestNumberOfSteps(stepsExtentToEnd, calcMajorTickMarkBaseStep, (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue(), _currencyAxleEnd, ascending2);
         calcFirstStep = ((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(nearestNumberOfSteps)));
         calcLastStep = ((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(nearestEndNumberOfSteps)));
         // The tick count is the absolute step counts on both sides of the reference added
         // together, plus one for the fence post. Example: start 0, end 100, reference 10, step 25
         // gives start -0.45 -> 0 and end 3.65 -> 3 before refinement.
         numberOfSteps = (int) (Math.abs(nearestNumberOfSteps) + Math.abs(nearestEndNumberOfSteps));
         calcNumberOfTicks = numberOfSteps + 1;
         
      }
      else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT) {
         int stepsToEnd;
         boolean ascending;
         if (_currencyAxleStart.compareTo(_currencyAxleEnd) > 0) {
            stepsToEnd = (int)((_currencyAxleEnd.subtract(_currencyAxleStart).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue()) - .05);
            ascending = true;
         }
         else {
            stepsToEnd = (int)((_currencyAxleEnd.subtract(_currencyAxleStart).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue()) + .05);
            ascending = false;
         }
         numberOfSteps = nearestNumberOfSteps(stepsToEnd, calcMajorTickMarkBaseStep, _currencyAxleStart, _currencyAxleEnd, ascending);
         calcFirstStep = _currencyAxleStart;
         calcLastStep = _currencyAxleStart.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(numberOfSteps)));
         calcNumberOfTicks = (int)(Math.abs(numberOfSteps)) + 1;

      }
      else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT) { // Looks like a steps to start here.
         int stepsToStart;
         boolean ascending;
         if (_currencyAxleEnd.compareTo(_currencyAxleStart) > 0) {
            stepsToStart = (int)((_currencyAxleStart.subtract(_currencyAxleEnd).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue()) - .05);
            ascending = true;
         }
         else {
            stepsToStart = (int)((_currencyAxleStart.subtract(_currencyAxleEnd).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue()) + .05);
            ascending = false;
         }
         numberOfSteps = nearestNumberOfSteps(stepsToStart, calcMajorTickMarkBaseStep, _currencyAxleEnd, _currencyAxleStart, ascending);
         calcFirstStep = _currencyAxleEnd.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(numberOfSteps)));
         calcLastStep = _currencyAxleEnd;
         calcNumberOfTicks = (int)(Math.abs(numberOfSteps)) + 1;

      }
      else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE) {
         int stepsToStart;
         boolean ascending;
         // Steps from the first reference toward the axle end. ascending is true when the
         // reference lies above the end.
         if (((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).compareTo(_currencyAxleEnd) > 0) {
            stepsToStart = (int)((_currencyAxleEnd.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue()) - .05);
            ascending = true;
         }
         else {
            stepsToStart = (int)((_currencyAxleEnd.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue()) + .05);
            ascending = false;
         }
         numberOfSteps = nearestNumberOfSteps(stepsToStart, calcMajorTickMarkBaseStep, (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue(), _currencyAxleEnd, ascending);
         calcFirstStep = (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue();
         calcLastStep = ((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(numberOfSteps)));
         calcNumberOfTicks = (int)(Math.abs(numberOfSteps)) + 1;

      }
      else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE) {
         int stepsToStart;
         boolean ascending;
         // Mirror of START_REFERENCE: steps from the second reference back toward the axle start,
         // and the reference becomes the last tick.
         if (((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).compareTo(_currencyAxleStart) > 0) {
            stepsToStart = (int)((_currencyAxleStart.subtract((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue()) - .05);
            ascending = true;
         }
         else {
            stepsToStart = (int)((_currencyAxleStart.subtract((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue()) + .05);
            ascending = false;
         }
         numberOfSteps = nearestNumberOfSteps(stepsToStart, calcMajorTickMarkBaseStep, (BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue(), _currencyAxleStart, ascending);
         calcFirstStep = ((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(numberOfSteps)));
         calcLastStep = (BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue();
         calcNumberOfTicks = (int)(Math.abs(numberOfSteps)) + 1;

      }
      else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT) {
         // extraBaseTics is the number of ticks added to the step count. It is 1 for the fence
         // post between two bounds, 2 when one axle limit sits outside the stepped range, and 3
         // when both limits do.
         extraBaseTics = 1;
         if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
            // Calculate the resulting step value.
            calcMajorTickMarkBaseStep = (new BigDecimal((_transformedXEnd - _transformedXStart) / (_majorTickMarkFrequency - 1))).abs();
            calcFirstStep = new BigDecimal(_transformedXStart);
            calcLastStep = new BigDecimal(_transformedXEnd);
            numberOfSteps = _majorTickMarkFrequency - 1;
         }
         else {
            // intValue truncates toward zero, so a partial step is dropped here. The STEP check
            // below may add an end tick for it.
            numberOfSteps = ((_currencyAxleEnd.subtract(_currencyAxleStart)).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP)).intValue();
            calcFirstStep = _currencyAxleStart;
            calcLastStep = _currencyAxleEnd;
         }
         calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

      }
      else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE) {
         extraBaseTics = 1;
         if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
            // The reference is placed in transformed space as its fraction of the axle under
            // axleFunction, times _transformedXEnd. Example: identity function, axle 0 to 200,
            // reference 50 and _transformedXEnd 1 give 0.25. axleFunction must map the two axle
            // ends to different values, or the BigDecimal divide throws ArithmeticException.
            double referenceScreen = _transformedXEnd * (axleFunction((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP)).doubleValue();
            calcMajorTickMarkBaseStep = (new BigDecimal((referenceScreen - _transformedXStart) / (_majorTickMarkFrequency - 1))).abs();
            calcFirstStep = new BigDecimal(_transformedXStart);
            calcLastStep = new BigDecimal(referenceScreen);
            numberOfSteps = _majorTickMarkFrequency - 1;
         }
         else {
            numberOfSteps = ((((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).subtract(_currencyAxleStart)).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP)).intValue();
            calcFirstStep = _currencyAxleStart;
            calcLastStep = (BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue();
         }
         calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

      }
      else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT) {
         extraBaseTics = 1;
         if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
            double referenceScreen = _transformedXEnd * (axleFunction((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP)).doubleValue();
            calcMajorTickMarkBaseStep = (new BigDecimal((_transformedXEnd - referenceScreen) / (_majorTickMarkFrequency - 1))).abs();
            calcFirstStep = new BigDecimal(referenceScreen);
            calcLastStep = new BigDecimal(_transformedXEnd);
            numberOfSteps = _majorTickMarkFrequency - 1;
         }
         else {
            numberOfSteps = ((_currencyAxleEnd.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue())).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP)).intValue();
            calcFirstStep = (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue();
            calcLastStep = _currencyAxleEnd;
         }
         calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

      }
      else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE) {
         extraBaseTics = 1;
         if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
            double referenceScreen1 = _transformedXEnd * (axleFunction((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP)).doubleValue();
            double referenceScreen2 = _transformedXEnd * (axleFunction((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP)).doubleValue();
            calcMajorTickMarkBaseStep = (new BigDecimal((referenceScreen2 - referenceScreen1) / (_majorTickMarkFrequency - 1))).abs();
            calcFirstStep = new BigDecimal(referenceScreen1);
            calcLastStep = new BigDecimal(referenceScreen2);
            numberOfSteps = _majorTickMarkFrequency - 1;
         }
         else {
            numberOfSteps = ((((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue())).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP)).intValue();
            calcFirstStep = (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue();
            calcLastStep = (BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue();
         }
         calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

      }
      else if ((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)) {
         if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT) {
            // Stepping runs only between the two references, so the start limit and the end limit
            // each add one tick on top of the fence post.
            extraBaseTics = 3;
         }
         else {
            extraBaseTics = 2;
         }
         // The two-reference layouts share one computation. Only the number of extra limit ticks
         // differs.
         if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
            // Calculate the resulting step value.
            double referenceScreen1 = _transformedXEnd * (axleFunction((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP)).doubleValue();
            double referenceScreen2 = _transformedXEnd * (axleFunction((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP)).doubleValue();
            calcMajorTickMarkBaseStep = (new BigDecimal((referenceScreen2 - referenceScreen1) / (_majorTickMarkFrequency - 1))).abs();

            calcFirstStep = new BigDecimal(referenceScreen1);
            calcLastStep = new BigDecimal(referenceScreen2);
            numberOfSteps = _majorTickMarkFrequency - 1;
         }
         else {
            numberOfSteps = ((((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue())).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP)).intValue();

            calcFirstStep = (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue();
            calcLastStep = (BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue();
         }
         calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

      }
      else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) {
         int numberOfStepsToEnd;
         boolean ascending = false;
         if (((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).compareTo(_currencyAxleEnd) > 0) {
            numberOfStepsToEnd = (int)((_currencyAxleEnd.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue())).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue() - .05);
            ascending = true;
         }
         else {
            numberOfStepsToEnd = (int)((_currencyAxleEnd.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue())).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue() + .05);
            ascending = false;
         }
         numberOfSteps = nearestNumberOfSteps(numberOfStepsToEnd, calcMajorTickMarkBaseStep, (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue(), _currencyAxleEnd, ascending);
         calcFirstStep = (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue();
         calcLastStep = ((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(numberOfSteps)));
         // The stepped run goes from the first reference toward the axle end. The axle start adds
         // a separate tick in slot 0, hence two extra.
         extraBaseTics = 2;
         calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

      }
      else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) {
         int numberOfStepsToStart;
         boolean ascending = false;
         if (((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).compareTo(_currencyAxleStart) > 0) {
            numberOfStepsToStart = (int)((_currencyAxleStart.subtract((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue())).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue() - .05);
            ascending = true;
         }
         else {
            numberOfStepsToStart = (int)((_currencyAxleStart.subtract((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue())).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue() + .05);
            ascending = false;
         }
         numberOfSteps = nearestNumberOfSteps(numberOfStepsToStart, calcMajorTickMarkBaseStep, (BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue(), _currencyAxleStart, ascending);
         calcFirstStep = ((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(numberOfSteps)));
         calcLastStep = (BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue();
         // The stepped run ends at the second reference, and the axle end adds a separate final
         // tick, hence two extra.
         extraBaseTics = 2;
         calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

      }
      else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT) {
         extraBaseTics = 2;
         if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
            double referenceScreen = _transformedXEnd * (axleFunction((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP)).doubleValue();
            calcMajorTickMarkBaseStep = (new BigDecimal((_transformedXEnd - referenceScreen) / (_majorTickMarkFrequency - 1))).abs();
            calcFirstStep = new BigDecimal(referenceScreen);
            calcLastStep = new BigDecimal(_transformedXEnd);
            numberOfSteps = _majorTickMarkFrequency - 1;
         }
         else {
            numberOfSteps = ((_currencyAxleEnd.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue())).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP)).intValue();
            calcFirstStep = (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue();
            calcLastStep = _currencyAxleEnd;
         }
         calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

      }
      else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT) {
         extraBaseTics = 2;
         if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
            double referenceScreen = _transformedXEnd * (axleFunction((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP)).doubleValue();
            calcMajorTickMarkBaseStep = (new BigDecimal((referenceScreen - _transformedXStart) / (_majorTickMarkFrequency - 1))).abs();
            calcFirstStep = new BigDecimal(_transformedXStart);
            calcLastStep = new BigDecimal(referenceScreen);
            numberOfSteps = _majorTickMarkFrequency - 1;
         }
         else {
            numberOfSteps = ((((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).subtract(_currencyAxleStart)).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP)).intValue();
            calcFirstStep = _currencyAxleStart;
            calcLastStep = (BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue();
         }
         calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

      }



      // For the bounded layouts in STEP mode, the count taken from intValue (which truncates
      // toward zero) is checked again with the same ±0.05 biased estimate the single-bound layouts
      // use. Only when the two counts differ is nearestNumberOfSteps consulted and the tick total
      // reset. Example: first 0, last 100, step 30 gives 3.33, so both counts are 3 and nothing is
      // refined.
      if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT ||
          _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
          _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
          _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
          _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
          _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
          _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
          _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
          _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT) {
         if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) {
            if (calcFirstStep.compareTo(calcLastStep) > 0) {
               nearestNumberOfSteps = (int)((calcLastStep.subtract(calcFirstStep).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue()) - .05);
               if (nearestNumberOfSteps != numberOfSteps) {
                  nearestNumberOfSteps = nearestNumberOfSteps(nearestNumberOfSteps, calcMajorTickMarkBaseStep, calcFirstStep, calcLastStep, true);
                  calcNumberOfTicks = Math.abs(nearestNumberOfSteps) + extraBaseTics;
               }
            }
            else {
               nearestNumberOfSteps = (int)((calcLastStep.subtract(calcFirstStep).divide(calcMajorTickMarkBaseStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue()) + .05);
               if (nearestNumberOfSteps != numberOfSteps) {
                  nearestNumberOfSteps = nearestNumberOfSteps(nearestNumberOfSteps, calcMajorTickMarkBaseStep, calcFirstStep, calcLastStep, false);
                  calcNumberOfTicks = Math.abs(nearestNumberOfSteps) + extraBaseTics;
               }
            }

            // If stepping the chosen count from the first tick stops short of the last one, one
            // more tick is added. ComparePrecision decides "short", with a tolerance argument of
            // 1. extraEndTic then makes the fill code put calcLastStep itself in the final slot.
            // With 0 to 100 by 30 this gives five ticks: 0, 30, 60, 90 and 100. The step is not
            // yet negated here, but the count is negative when first lies above last, so the
            // stepped value still moves toward last.
            if (calcFirstStep.compareTo(calcLastStep) > 0) {
               BigDecimal calculatedLastTickMark = calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(nearestNumberOfSteps)));
               if (ComparePrecision.reallyGreaterDecimal(calculatedLastTickMark, calcLastStep, BigDecimal.valueOf(1))) {
                  extraEndTic = true;
                  calcNumberOfTicks++;
               }
            }
            else {
               BigDecimal calculatedLastTickMark = calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(nearestNumberOfSteps)));
               if (ComparePrecision.reallySmallerDecimal(calculatedLastTickMark, calcLastStep, BigDecimal.valueOf(1))) {
                  extraEndTic = true;
                  calcNumberOfTicks++;
               }
            }
         }
      }

      if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED) {
         // Initialize the tick mark data and create the number of entries we need.
         _majorTickMarkDataCount = 0;
         // The array is sized exactly to the computed total, so _majorTickMarkDataCount always
         // equals its length. USER_DEFINED keeps whatever data is already present. An unmatched
         // layout leaves calcNumberOfTicks at 0 and yields an empty array.
         _majorTickMarkData = new MajorTickMarkData[calcNumberOfTicks];
         for (int i = 0; i < calcNumberOfTicks; i++) {
            _majorTickMarkData[i] = new MajorTickMarkData();
         }
         _majorTickMarkDataCount = calcNumberOfTicks;
      }

      // Step downwards when the first tick lies above the last one.
      if (calcFirstStep != null && calcLastStep != null) {
         // From here on every fill loop only adds i times the step, so a descending run needs a
         // negative step. Example: first 100, last 0, step 25 becomes -25, giving 100, 75, 50, 25
         // and 0. The null check covers USER_DEFINED and any unmatched layout, where no first or
         // last value was set.
         if (calcFirstStep.compareTo(calcLastStep) > 0) {
            calcMajorTickMarkBaseStep = calcMajorTickMarkBaseStep.negate();
         }
      }


      // Create the tick mark values.

      // A series of layouts creates the major tick mark data in the same way.
      if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
          _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT ||
          _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT ||
          _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
          _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
          _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT ||
          _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
          _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
          _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ) {
         // extraEndTic is set only in the bounded STEP block above. For ANY_REFERENCE and the
         // single-bound layouts every slot is a stepped value.
         if (!extraEndTic) {
            for (int i = 0; i < calcNumberOfTicks; i++) {
               _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i))));
            }
         }
         else {
            for (int i = 0; i < calcNumberOfTicks - 1; i++) {
               _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i))));
            }
            _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(calcLastStep);
         }

      }
      else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) {
         // The first tick mark uses the axle start value.
         _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
         // Skipping a tick mark so start at 1.
         for (int i = 1; i < calcNumberOfTicks; i++) {
            _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i - 1))));
         }
      }
      else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) {
         for (int i = 0; i < calcNumberOfTicks - 1; i++) {
            _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i))));
         }

         // The final slot holds the axle end after the stepped run from first to the second
         // reference.
         _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(_currencyAxleEnd);
      }
      else if ((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE)) {
         // Without an extra end tick, every slot after the start limit is a stepped value, and the
         // last one is the far reference or limit.
         if (!extraEndTic) {
            // The first tick mark uses the axle start value.
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
               // In NUMBER mode the start limit is stored as a transformed coordinate to match the
               // stepped values.
               _majorTickMarkData[0].setCurrencyValue(new BigDecimal(_transformedXStart));
            }
            else {
               _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
            }
            // Skipping a tick mark so start at 1.
            for (int i = 1; i < calcNumberOfTicks; i++) {
               _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i - 1))));
            }
         }
         else {
            _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
            // Skipping a tick mark so start at 1.
            for (int i = 1; i < calcNumberOfTicks - 1; i++) {
               _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i - 1))));
            }
            _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(calcLastStep);
         }
      }
      else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT) {
         // The end limit takes the final slot and the stepped run fills everything before it.
         if (!extraEndTic) {
            for (int i = 0; i < calcNumberOfTicks - 1; i++) {
               _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i))));
            }
            // The last tick mark uses the axle end value.
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
               _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(new BigDecimal(_transformedXEnd));
            }
            else {
               _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(_currencyAxleEnd);
            }
         }
         else {
            _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);

            // The stepped run fills calcNumberOfTicks - 2 slots from index 0, then the exact last
            // step and the axle end take the final two slots.
            for (int i = 0; i < calcNumberOfTicks - 2; i++) {
               _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i))));
            }
            _majorTickMarkData[calcNumberOfTicks - 2].setCurrencyValue(calcLastStep);
            _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(_currencyAxleEnd);
         }
      }
      else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT) {
         if (!extraEndTic) {
            // The first tick mark uses the axle start value.
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
               _majorTickMarkData[0].setCurrencyValue(new BigDecimal(_transformedXStart));
            }
            else {
               _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
            }
            // Skipping a tick mark so start at 1.
            for (int i = 1; i < calcNumberOfTicks - 1; i++) {
               _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i - 1))));
            }
            // The last tick mark uses the axle end value.
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
               _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(new BigDecimal(_transformedXEnd));
            }
            else {
               _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(_currencyAxleEnd);
            }
         }
         else {
            // The first tick mark uses the axle start value.
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
               _majorTickMarkData[0].setCurrencyValue(new BigDecimal(_transformedXStart));
            }
            else {
               _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
            }
            // Skipping a tick mark so start at 1.
            for (int i = 1; i < calcNumberOfTicks - 2; i++) {
               _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i - 1))));
            }
            // The last tick mark uses the axle end value.
            _majorTickMarkData[calcNumberOfTicks - 2].setCurrencyValue(calcLastStep);
            _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(_currencyAxleEnd);
         }
      }
   }

   /**
    * Must run after the major tick data is built, because the group count is read from
    * _majorTickMarkDataCount. There is always one more group than major ticks, so even with no
    * major ticks one group is created.
    */
   protected final void constructMinorTickMarks() {
      // Create the minor tick mark data.
      _minorTickMarkDataCount = 0;
      int numberOfMinorGroups = _majorTickMarkDataCount + 1;
      _minorTickMarkData = new MinorTickMarkData[numberOfMinorGroups];

      for (int i = 0; i < numberOfMinorGroups; i++) {
         _minorTickMarkData[i] = new MinorTickMarkData();
      }

      // CURRENCY axes fill minor values from currency data. Every other coordinate uses the
      // non-currency variant.
      if (_coordinate == AxisCoordinateEnum.CURRENCY) {
         createMinorTickMarkCurrencyValues();
      }
      else {
         createMinorTickMarkValues();
      }
   }

}
