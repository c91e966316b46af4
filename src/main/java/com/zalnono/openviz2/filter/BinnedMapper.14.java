package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps each input value to the destination value of the bin it falls in. State lives in fields
 * between calls. valueCount and inputNullMask must be set before mapValues, and each call
 * overwrites binEdges, inputLength, inputNullMask2, numValues and outputNullMask, so one instance
 * cannot run two mappings at once.
 */
public class BinnedMapper 
{
	private BinnedDataMap.DataMap dataMap; 
	/**
	 * Number of entries processed. inputValues and the output array must hold at least this many;
	 * entries past it are left untouched.
	 */
	int valueCount;
	int numValues;
	int inputLength;
	/**
	 * Per-input null flags, indexed like inputValues; null means no input is flagged.
	 */
	NullMask inputNullMask;
	/**
	 * Null flags of the destination values, indexed by bin rather than by input; every mapValues
	 * call replaces it from the data map.
	 */
	NullMask inputNullMask2;
	/**
	 * Returned by mapValues and cleared at the start of each call.
	 */
	NullMask outputNullMask;
	/**
	 * Edges searched by findBinIndex; every nonUniformMapValues call replaces them.
	 */
	BigDecimal[] binEdges;
	
	// Looks up the bin of each input value and copies that bin's value; values outside
	// every bin get the default value or a null, as the data map's out-of-range behavior says.
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues, 
									long[] sourceValues, long[] defaultValues, long[] destinationValues)
	{
		// inputLength counts edges, not inputs. Both fields are set before the loop because
		// findBinIndex reads the stored edges.
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;

		boolean isInputMask2Null = (this.inputNullMask2 == null);
		
		// With neither mask present the per-entry null checks are skipped. The result matches the
		// masked loop with no flags set.
		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				// -1 means the value lies in no bin. A non-negative j indexes sourceValues and
				// inputNullMask2, so both need one entry per bin.
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					// Only USE_DEFAULT and USE_NULL write anything. Under any other behavior,
					// destinationValues[i] and its null flag keep what they held before the call.
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						// A missing default falls back to null instead of leaving the entry unset.
						// Only defaultValues[0] is used, however long the array is.
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			// Per entry, a null input wins first, then out-of-range handling. After that, a null
			// destination value for the found bin makes the output null too.
			for (int i = 0; i < valueCount; i++) {
				// A flagged input is never looked up, so its inputValues entry never reaches
				// findBinIndex.
				if (hasInputMask && inputNullMask.getNull(i))      
				    markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}
	
	/**
	 * int counterpart of the long[] overload. Keep the steps and null rules of all overloads in
	 * step, since only the element type differs.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues, 
									int[] sourceValues, int[] defaultValues, int[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;
		
		boolean isInputMask2Null = (this.inputNullMask2 == null);
		
		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
				    markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * short counterpart of the long[] overload, with identical rules.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									short[] sourceValues, short[] defaultValues, short[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;
		
		boolean isInputMask2Null = (this.inputNullMask2 == null);
		
		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
				    markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}
	
	/**
	 * byte counterpart of the long[] overload, with identical rules.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									byte[] sourceValues, byte[] defaultValues, byte[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;
		
		boolean isInputMask2Null = (this.inputNullMask2 == null);
		
		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
				    markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * Each output receives the same PointFloat2 object as its bin's source entry or
	 * defaultValues[0]. Several outputs can therefore share one instance, and changing one changes
	 * them all.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									PointFloat2[] sourceValues, PointFloat2[] defaultValues, PointFloat2[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;
		
		boolean isInputMask2Null = (this.inputNullMask2 == null);
		
		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
				    markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * As the PointFloat2 overload: outputs share the PointFloat3 objects of sourceValues and
	 * defaultValues.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									PointFloat3[] sourceValues, PointFloat3[] defaultValues, PointFloat3[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;
		
		boolean isInputMask2Null = (this.inputNullMask2 == null);
		
		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
				    markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * Outputs share the Date objects of sourceValues and defaultValues, so mutating one output
	 * date mutates every entry mapped to the same bin.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									Date[] sourceValues, Date[] defaultValues, Date[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;
		
		boolean isInputMask2Null = (this.inputNullMask2 == null);
		
		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
				    markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * BigDecimal counterpart; outputs hold the same objects as sourceValues or defaultValues.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									BigDecimal[] sourceValues, BigDecimal[] defaultValues, BigDecimal[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;
		
		boolean isInputMask2Null = (this.inputNullMask2 == null);
		
		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
				    markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * Color counterpart; outputs hold the same objects as sourceValues or defaultValues.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									Color[] sourceValues, Color[] defaultValues, Color[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;
		
		boolean isInputMask2Null = (this.inputNullMask2 == null);
		
		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
				    markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}
	
	/**
	 * String counterpart; outputs hold the same objects as sourceValues or defaultValues.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									String[] sourceValues, String[] defaultValues, String[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;
		
		boolean isInputMask2Null = (this.inputNullMask2 == null);
		
		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
				    markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * Object counterpart. Java resolves each call to the most specific overload, so this one only
	 * runs for reference arrays that match none of the typed overloads.
	 */
	public void nonUniformMapValues(BigDecimal[] binEdges, BigDecimal[] inputValues,
									Object[] sourceValues, Object[] defaultValues, Object[] destinationValues)
	{
		inputLength = binEdges.length;

		this.binEdges = binEdges;
		boolean isInputMaskNull = (inputNullMask == null);             
		boolean hasInputMask = !isInputMaskNull;
		
		boolean isInputMask2Null = (this.inputNullMask2 == null);
		
		if (isInputMaskNull && isInputMask2Null) {
			for (int i = 0; i < valueCount; i++) {
				int j = findBinIndex(inputValues[i]);
				if (j == -1) {
					if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValues == null) 
							markNull(i);
						else
							destinationValues[i] = defaultValues[0];
					}
					else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
						markNull(i);
					}
				}
				else
					destinationValues[i] = sourceValues[j];
			}
		}
		else
		{
			for (int i = 0; i < valueCount; i++) {
				if (hasInputMask && inputNullMask.getNull(i))      
				    markNull(i);
				else {
					int j = findBinIndex(inputValues[i]);
					if (j == -1) {
						if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValues == null)
								markNull(i);
							else
								destinationValues[i] = defaultValues[0];
						}
						else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
							markNull(i);
					}
					else if ((inputNullMask2 != null) && (inputNullMask2.getNull(j)))
						markNull(i);
					else
						destinationValues[i] = sourceValues[j];
				}
			}
		}
	}

	/**
	 * Maps inputValues through the data map into outputValues and returns the output null mask.
	 * The destination array must hold a float[] natively, or the cast throws ClassCastException.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, float[] outputValues)
	{
		float[] destinationValues;
		float[] defaultValues;
		BigDecimal[] defaultValuesBD;

		// Create destination values.
		Array destinationArray = this.dataMap.getDestinationValues();
		destinationValues = (float[])destinationArray.getNativeArray();
		numValues = destinationArray.getNumValues();

		// Create destination null mask
		this.inputNullMask2 = this.dataMap.getDestinationNullMask();						          

		// Coerce default value to array of floats.
		Object defaultValue = this.dataMap.getDefaultValue2();
		// Without a default value, defaultValues stays null, so out-of-range entries become null
		// even under USE_DEFAULT.
		if (defaultValue == null)
			defaultValues = null;
		else {
			try {
				ArrayFloat defaultValueAF;
				// An array default is converted through Array and ArrayFloat. A scalar must
				// already be a Float, because the cast does not convert other boxed numbers; a
				// Double default fails.
				if (defaultValue.getClass().isArray()) {
					Array defaultValueArray = new Array(defaultValue);
					defaultValueAF = new ArrayFloat(defaultValueArray);
				}
				else {
					Dimensions dim1 = new Dimensions(1);
					defaultValueAF = new ArrayFloat(dim1);
					defaultValueAF.setValue(0, (Float)defaultValue);
				}
				defaultValues = defaultValueAF.getNativeArrayFloat();
			}
			catch (Throwable t) {
				// Any failure in the coercion, including a ClassCastException from the cast,
				// becomes an Error carrying only this message.
				throw new Error("failed to coerce the default value");
			}
		}

		// Clear the output null mask.
		outputNullMask = null;

		// Do non-uniform mapping.
		if (this.dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			// The bounds arrays serve as bin edges and must hold BigDecimal natively. Any bin
			// mapping other than the two nonuniform ones takes its edges from
			// createUniformDecimals.
			defaultValuesBD = (BigDecimal[])(this.dataMap.getRelativeBounds().getNativeArray());
			nonUniformMapValues(defaultValuesBD, inputValues, destinationValues, defaultValues, outputValues);
		}
		else if (this.dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			defaultValuesBD = (BigDecimal[])(this.dataMap.getSourceBounds().getNativeArray());
			nonUniformMapValues(defaultValuesBD, inputValues, destinationValues, defaultValues, outputValues);
		}
		else {
			BigDecimal[] defaultValuesBD2 = createUniformDecimals();
			nonUniformMapValues(defaultValuesBD2, inputValues, destinationValues, defaultValues, outputValues);
		}
		// The mask was cleared before mapping, so it holds only what markNull recorded during this
		// call.
		return outputNullMask;
	}

	/**
	 * double counterpart of the float[] version. The destination array must hold a double[], and a
	 * scalar default must be a Double.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, double[] outputValues)
	{
		double[] destinationValues;
		double[] defaultValues;
		BigDecimal[] defaultValuesBD;

		// Create destination values.
		Array destinationArray = this.dataMap.getDestinationValues();
		destinationValues = (double[])destinationArray.getNativeArray();
		numValues = destinationArray.getNumValues();

		// Create destination null mask
		this.inputNullMask2 = this.dataMap.getDestinationNullMask();						          

		// Coerce default value to array of doubles.
		Object defaultValue = this.dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValues = null;
		else {
			try {
				ArrayDouble defaultValueAD;
				if (defaultValue.getClass().isArray()) {
					Array defaultValueArray = new Array(defaultValue);
					defaultValueAD = new ArrayDouble(defaultValueArray);
				}
				else {
					Dimensions dim1 = new Dimensions(1);
					defaultValueAD = new ArrayDouble(dim1);
					defaultValueAD.setValue(0, (Double)defaultValue);
				}
				defaultValues = defaultValueAD.getNativeArrayDouble();
			}
			catch (Throwable t) {
				// Any failure in the coercion, including a failed Double cast, becomes an Error
				// with only this message.
				throw new Error("failed to coerce the default value");
			}
		}

		// Clear the output null mask.
		outputNullMask = null;

		// Do non-uniform mapping.
		if (this.dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			defaultValuesBD = (BigDecimal[])(this.dataMap.getRelativeBounds().getNativeArray());
			nonUniformMapValues(defaultValuesBD, inputValues, destinationValues, defaultValues, outputValues);
		}
		else if (this.dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			defaultValuesBD = (BigDecimal[])(this.dataMap.getSourceBounds().getNativeArray());
			nonUniformMapValues(defaultValuesBD, inputValues, destinationValues, defaultValues, outputValues);
		}
		else {
			BigDecimal[] defaultValuesBD2 = createUniformDecimals();
			nonUniformMapValues(defaultValuesBD2, inputValues, destinationValues, defaultValues, outputValues);
		}
		return outputNullMask;
	}

	/**
	 * long counterpart of the float[] version. The destination array must hold a long[], and a
	 * scalar default must be a Long; an Integer default fails the cast.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, long[] outputValues)
	{
		long[] destinationValues;
		long[] defaultValues;
		BigDecimal[] defaultValuesBD;

		// Create destination values.
		Array destinationArray = this.dataMap.getDestinationValues();
		destinationValues = (long[])destinationArray.getNativeArray();
		numValues = destinationArray.getNumValues();

		// Create destination null mask
		this.inputNullMask2 = this.dataMap.getDestinationNullMask();						          

		// Coerce default value to array of longs.
		Object defaultValue = this.dataMap.getDefaultValue2();
		if (defaultValue == null)
			defaultValues = null;
		else {
			try {
				ArrayLong defaultValueAL;
				if (defaultValue.getClass().isArray()) {
					Array defaultValueArray = new Array(defaultValue);
					defaultValueAL = new ArrayLong(defaultValueArray);
				}
				else {
					Dimensions dim1 = new Dimensions(1);
					defaultValueAL = new ArrayLong(dim1);
					defaultValueAL.setValue(0, (Long)defaultValue);
				}
				defaultValues = defaultValueAL.getNativeArrayLong();
			}
			catch (Throwable t) {
				// Any failure in the coercion, including a failed Long cast, becomes an Error with
				// only this message.
				throw new Error("failed to coerce the default value");
			}
		}

		// Clear the output null mask.
		outputNullMask = null;

		// Do non-uniform mapping.
		if (this.dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			defaultValuesBD = (BigDecimal[])(this.dataMap.getRelativeBounds().getNativeArray());
			nonUniformMapValues(defaultValuesBD, inputValues, destinationValues, defaultValues, outputValues);
		}
		else if (this.dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			defaultValuesBD = (BigDecimal[])(this.dataMap.getSourceBounds().getNativeArray());
			nonUniformMapValues(defaultValuesBD, inputValues, destinationValues, defaultValues, outputValues);
		}
		else {
			BigDecimal[] defaultValuesBD2 = createUniformDecimals();
			nonUniformMapValues(defaultValuesBD2, inputValues, destinationValues, defaultValues, outputValues);
		}
		return outputNullMask;
	}

}
