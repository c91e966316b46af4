package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;

/**
 * Stores one bit per value, set when that value is null. Value k sits at bit k%32 of int k/32,
 * counting from the least significant bit. A sub-mask shares another mask's int array and starts
 * at bit _offSet of it.
 */
public class NullMask
{
	private final static String copyright = "Copyright 1997-2000 Example Vendor";
    
	protected static final int NUM_OF_BITS_PER_INT = 32;
	protected final static int DEFAULT_GROW_SIZE = 1024;
	protected Dimensions	_dimensions;
	protected int[] _maskData;
    protected int	_growSize;
    /**
     * Applied to _growSize after each grow in pushBack. The compound assignment truncates, so 1024
     * becomes 1721.
     */
    protected static double _chunkSizeGrowthFactor = 1.6810;
	protected int _numValues;  //total num values
	protected int _offSet;      //bit offset of the first value in the mask data
	protected boolean _isOrigNullMask; //false for sub-nullmasks sharing another mask's data

	public NullMask()
	{
		this((int[])null, (Dimensions)null );
	}

	public NullMask(int numValues)
	{
		this((int[])null, new Dimensions(numValues));
	}

	public NullMask(Dimensions dims)
	{
		this((int[])null, dims);
	}

	/**
	 * With dims, data must hold at least ceil(product/32) ints, and only that many are copied.
	 * Without dims, every bit of data counts, so 2 ints give 64 values. Without data, all values
	 * start as not null; with neither, the mask is empty.
	 */
	public NullMask(int[] data, Dimensions dims)
	{
		if (data != null)
		{
			int length = java.lang.reflect.Array.getLength(data); 

			if(dims != null)
			{
				_numValues = dims.calculateProduct();

				int numReq = AllocateSize(_numValues);

				if(length < numReq )
				{
					throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.INVALID_NULLMASK_DIMENSIONS, 
						"Nullmask dimensions require array larger than that provided");
				}
			}else
			{
				_numValues = NUM_OF_BITS_PER_INT * length;
				dims = new Dimensions(_numValues);
			}
		}else
		{
			if( dims != null)
			{
				_numValues = dims.calculateProduct();
			}else
			{
				dims = new Dimensions(0);
				_numValues = 0;
			}
		}

		int numAllocate = AllocateSize(_numValues);
	
		// No values means no array. getNull and setNull would then throw, and hasNullValues
		// returns false.
		if(numAllocate > 0)
		{
			_maskData = new int[numAllocate];
		}else
		{
			_maskData = null;
		}

		if(data != null && numAllocate > 0)
		{
			try
			{
				// copy the data
				System.arraycopy(	data, 
									0, 
									_maskData, 
									0, 
									numAllocate);
			} catch( Throwable e)
			{
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.NULLMASK_INITIALIZE_FAILED, 
								"Could not copy data when creating nullmask");
			}
		}

		_offSet = 0;
		_isOrigNullMask = true;
		_dimensions = dims;
		_growSize = DEFAULT_GROW_SIZE;
	}

	// NOTE: THIS OBJECT'S DATA IS ONLY A SHALLOW COPY OF INPUT. 
	protected NullMask(NullMask input)
	{
		if (input == null)
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.NO_NULLMASK_GIVEN, 
				"empty nullmask passed to nullmask constructor");
		}
		
		// The Dimensions object is copied, so pushBack on one mask leaves the other's size alone.
		_offSet = input._offSet;
		_isOrigNullMask = input._isOrigNullMask;
		_maskData = input._maskData;
		_dimensions = new Dimensions(input._dimensions);
		_growSize = input._growSize;
		_numValues = input._numValues;
	}

	// special constructor sharing the input's data at an offset,
	//used by getSubNullMask
	private NullMask(NullMask input, int offSet, int numValues)
	{
		// The view gets its own 1-d Dimensions but shares the array. _growSize stays 0 and
		// _isOrigNullMask is false, so pushBack and appendNullMask refuse it; a grow would replace
		// the array and cut the view off from the shared bits.
		_dimensions = new Dimensions(numValues);
		_maskData = input._maskData;
		_numValues = numValues;
		_offSet = input._offSet + offSet;
		_isOrigNullMask = false;
	}

	/**
	* Provide a clone() operation
	*/
	public Object clone()
	{
		// pseudoclone leaves every bit clear, so the values are copied in this second step.
		NullMask pClone = pseudoclone();

		int numAllocate = AllocateSize(_numValues);

		// copy the entire nullmask data into new array
		if(numAllocate > 0)
		{
			try
			{
				NullMask.copySection(	this, 
									pClone, 
									0, 0, 
									_numValues);
			} catch( Throwable e)
			{
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.NULLMASK_CLONE_FAILED, 
							"Could not copy data when cloning nullmask");
			}
		}

		return pClone;
	}

	/**
	* A special method which dups the nullmask object but not it's data
	* Useful for creating a dup where additional data other then the
	* nullmask values are copied.
	*/
	public final NullMask pseudoclone()
	{
		// Dimensions are taken from this mask; the int array is fresh, sized for _numValues, and
		// starts at offset 0.
		NullMask pClone = new NullMask(this);
		pClone._offSet = 0;

		int numAllocate = AllocateSize(_numValues);

		// allocate a new, empty data array
		if(numAllocate > 0)
		{
			pClone._maskData = new int[numAllocate];
		}else
		{
			pClone._maskData = null;
		}

		return pClone;
	}

	public final Dimensions getDimensions()
	{
		return _dimensions;
	}

	//NOTE: returns the internal array, not a copy
	protected final int[] getNativeArray()
	{
		return _maskData;
	}
	
	public final int getNumValues()
	{
		return _numValues;
	}

	/**
	 * Copies the box from minDim to maxDim, inclusive at both ends in every dimension, into a new
	 * dense mask. Dimension 0 varies fastest. Example: dims (4,3), min (1,0) and max (2,2) give a
	 * 2x3 result built from rows of 2 values starting at indices 1, 5 and 9.
	 */
	public final NullMask getNullMaskSection(Dimensions minDim, Dimensions maxDim )
	{
		Dimensions pCurrentDimI = getDimensions();

		int iReqDims = pCurrentDimI.getNumDimensions();
		if(iReqDims != minDim.getNumDimensions())
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.INVALID_DIMENSION, 
							"minimium section dimension does not match nullmask dimensions");
		}

		if(iReqDims != maxDim.getNumDimensions())
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.INVALID_DIMENSION, 
							"maximum section dimension does not match nullmask dimensions");
		}

		//size of the section in each dimension
		int[]dimData = new int[iReqDims];

		for(int i=0; i < iReqDims; i++)
		{
			dimData[i] = maxDim.getDimension(i) - minDim.getDimension(i) + 1;
		}

		//calculate index values (not bit values)
		int[] xIncrement = new int[iReqDims];
		
		// xIncrement[i] is the linear stride of dimension i: the product of all lower dimension
		// sizes.
		xIncrement[0] = 1;
		for(int i=1; i < iReqDims; i++)
		{
			xIncrement[i] = (pCurrentDimI.getDimension(i-1)) * xIncrement[i-1];
		}

		int[] indexStart = new int[iReqDims];

		indexStart[0] = minDim.getDimension(0);
		for(int i=1; i < iReqDims; i++)
		{
			// Ends as the linear index of the minDim corner in this mask.
			indexStart[i] = xIncrement[i] * minDim.getDimension(i) + indexStart[i-1];
		}

		int[] rowLengthCount = new int[iReqDims];

		for(int i=0; i < iReqDims; i++)
		{
			// Linear distance spanned by dimension i inside the box, subtracted when that
			// dimension wraps back to its minimum.
			rowLengthCount[i] = (maxDim.getDimension(i) - minDim.getDimension(i) + 1) * xIncrement[i];
		}

		NullMask pSubMask = new NullMask(new Dimensions(dimData));
		int[] findex = new int[iReqDims];

		for(int i=0; i < iReqDims; i++)
		{
			findex[i] = minDim.getDimension(i);
		}

		int currentIndex = 0;
		int start = indexStart[iReqDims-1];
		int numValuesPerRow = (maxDim.getDimension(0) - minDim.getDimension(0) + 1);

		// Each pass copies one dimension-0 row, then advances the higher indices like an odometer.
		// The loop ends when the highest dimension wraps.
		while(true) //we rely on a break to get us out
		{
			NullMask.copySection(	this,
								pSubMask, 
								start, 
								currentIndex, 
								numValuesPerRow);

			currentIndex += numValuesPerRow;

			if(iReqDims <= 1)
				break;
			
			start += xIncrement[1];
			findex[1] += 1;

			int i = 1;
			while(findex[i] > maxDim.getDimension(i))
			{
				findex[i] = minDim.getDimension(i);

				start -= rowLengthCount[i++];

				if(i >= iReqDims)
				{
					break;
				}

				start += xIncrement[i];
				findex[i] += 1;
			}

			if(i == iReqDims)
			{
				break;
			}
		}

		return pSubMask;
	}

	/**
	 * Returns a view, not a copy: it shares this mask's int array with a bit offset of startIndex,
	 * so setNull through it changes the shared bits. startIndex + numValues must not exceed
	 * getNumValues().
	 */
	public final NullMask getSubNullMask(int startIndex, int numValues)
	{
		// check that numValues and startIndex are ok
		if((startIndex < 0) || (startIndex >= this.getNumValues()))
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.INVALID_GET_SUBNULLMASK_OFFSET, 
					"getSubNullMask start index is out of bounds");
		}

		if((numValues <= 0) || ((startIndex + numValues) > this.getNumValues()))
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.INVALID_GET_SUBNULLMASK_COUNT, 
					"getSubNullMask numValues is invalid");
		}

		return new NullMask(this, startIndex, numValues);
	}

	/**
	 * Result value i is the null flag at position indexArray[i]. Indices may repeat and come in
	 * any order, but each must lie in 0..getNumValues()-1.
	 */
	public final NullMask getNullMaskAtIndices(ArrayInt indexArray)
	{
		if(indexArray == null)
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.NO_INDEX_LIST_GIVEN, 
						"No indices given for getNullMaskAtIndices");
		}

		int indexArraySize = indexArray.getNumValues();
		
		NullMask subNullMask = new NullMask(new Dimensions(indexArraySize));
		
		int maxIndexAllowed = this.getNumValues()-1;

		for (int i=0; i < indexArraySize; i++)
		{
			int origIndex = indexArray.getValue(i);
			
			if((origIndex < 0) ||(origIndex > maxIndexAllowed))
			{
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.INVALID_INDEX_FOR_VALUES_AT_INDICES, 
						"Invalid index given for getValuesAtIndices");
			} 

			boolean currentVal = this.getNull(origIndex);
			
			subNullMask.setNull(i,currentVal);
		}
		return subNullMask;
	}

	/**
	 * Reshape only: the product of dims must equal getNumValues(). A null or mismatched dims
	 * throws.
	 */
	public final void setDimensions(Dimensions dims)
	{
		if( dims != null) 
		{
			int newProduct = dims.calculateProduct();

			if(newProduct == getNumValues())
			{
				_dimensions = dims;
				return;
			}
		}

		throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.INVALID_NULLMASK_SET_DIMENSIONS, 
				"Invalid dimensions for NullMask.setDimensions");
	}

	/**
	*  special method available only to nullmasks created using single dimensions.
	*  This method may be called to reduce the size of the 1-d nullmask.
	*/
	public void setNumValues(int numValues)
	{
		// Shrinks only. The array keeps its length, and the bits past the new count stay in it.
		if(_dimensions.getNumDimensions() != 1)
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.SET_NUM_VALUES_FOR_MULTIDIM_NULLMASK, 
					"setNumValues may be used on 1-dimensional nullmask only");
		}

		if(numValues < 0)
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.INVALID_NUM_VALUES_FOR_NULLMASK, 
				"setNumValues cannot be called with a negative value");
		}
		
		if(numValues > _numValues)
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.INVALID_NUM_VALUES_FOR_NULLMASK, 
				"setNumValues cannot increase the size of the nullmask");
		}

		_numValues = numValues;
		_dimensions = new Dimensions(numValues);
	}

	/**
	* sets the values given in the begin index
	*/
	public final void setSubNullMask(int srcBeginIndex, NullMask subNullMask)
	{
		// srcBeginIndex is the position in this mask where the first value of subNullMask lands.
		NullMask.copySection(subNullMask, this, 0, srcBeginIndex, subNullMask.getNumValues());
	}

	public boolean getNull(int pos)
	{
		// pos is relative to this mask and is not checked against getNumValues(); only the array
		// bounds apply. Example: offset 0 and pos 37 read bit 5 of int 1.
		pos += _offSet;
		return ((_maskData[pos / NUM_OF_BITS_PER_INT]  & (1 << (pos % NUM_OF_BITS_PER_INT))) != 0);
	}

	public void setNull(int pos, boolean isNull)
	{
		// Same bit addressing as getNull; the other bits of the int are left untouched.
		pos += _offSet;
		if(isNull)
		{
			_maskData[pos / NUM_OF_BITS_PER_INT] |= 1 << (pos % NUM_OF_BITS_PER_INT);
		}else
		{
			_maskData[pos / NUM_OF_BITS_PER_INT] &= ~(1 << (pos % NUM_OF_BITS_PER_INT));
		}
	}

	public final int pushBack(boolean isNull)
	{
		if(_dimensions.getNumDimensions() != 1)
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.PUSH_BACK_FOR_MULTIDIM_NULLMASK, 
					"pushBack may be used on 1-dimensional nullmask only");
		}

		if(!_isOrigNullMask)
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.PUSH_BACK_FOR_MULTIDIM_NULLMASK, 
					"pushBack may not be used on a sub-nullmask");
		}

		int numReq = AllocateSize(_numValues);
		
		int currentSize = 0;

		if(_maskData != null)
		{
			currentSize = _maskData.length;
		}

		// Grows once the ints in use reach the array length, adding _growSize spare ints, so the
		// int holding the new bit always exists.
		if(numReq >= currentSize)
		{
			// need to grow
			int[] newMaskData = new int[numReq + _growSize];

			if(_maskData != null)
			{
				System.arraycopy( _maskData, 
								0, 
								newMaskData, 
								0, 
								currentSize);
			}

			_maskData = newMaskData;

			_growSize *= _chunkSizeGrowthFactor;
		}

		int indexVal = _numValues++;
		_dimensions.setDimension(0,_numValues);
		setNull(indexVal, isNull);

		return indexVal;
	}

	/**
	* hasNullValues - function to check if there is any null value (ie set to true)
	* within the spec of this mask.  This is more efficient than individually
	* checking all values in the mask
	*/
	public boolean hasNullValues()
	{
		// Scans in three parts: the partial first int when _offSet is not a multiple of 32, then
		// whole ints, then the low bits of the last int. Example: offset 5 with 10 values masks
		// bits 5..14 of int 0 and stops there.
		if( _maskData == null)
		{
			return false;
		}

		int maskDataIndex = _offSet / NUM_OF_BITS_PER_INT;
		int bitOffset = _offSet % NUM_OF_BITS_PER_INT;

		int currentmask = -1;

		if( bitOffset > 0)
		{
			int numLeft = NUM_OF_BITS_PER_INT - bitOffset;

			//shift and clear right most bits
			currentmask = -1 << bitOffset;

			if(numLeft > _numValues)
			{
				// Clears the bits above the last value when all values fit in the first int.
				currentmask &= (-1 >>> (numLeft - _numValues));
			}

			if((_maskData[maskDataIndex] & currentmask) != 0)
			{
				//found some null
				return true;
			}

			if(numLeft > _numValues)
			{
				return false;
			}
			
			maskDataIndex++;
		}

		int lastIndex = (_offSet + _numValues) / NUM_OF_BITS_PER_INT;
		int lastIndexMask = (_offSet + _numValues) % NUM_OF_BITS_PER_INT;

		for(int i = maskDataIndex; i < lastIndex; i++)
		{
			if(_maskData[i] != 0)
			{
				//found some null
				return true;
			}
		}

		if(lastIndexMask > 0)
		{
			int finalMask = -1;
			// Keeps only the lastIndexMask low bits, the values that spill into the last int.
			finalMask = finalMask >>> (NUM_OF_BITS_PER_INT - lastIndexMask);
			finalMask &= _maskData[lastIndex];
			return(finalMask != 0);
		}

		return false;
	}
	/**
	* areAllNull - function to check if all value are null value (ie set to true)
	* within the spec of this mask.  This is more efficient than individually
	* checking all values in the mask
	*/
	public boolean areAllNull()
	{
		// Same three-part scan as hasNullValues, looking for a clear bit. A mask with no array
		// returns false.
		if( _maskData == null)
		{
			return false;
		}

		int maskDataIndex = _offSet / NUM_OF_BITS_PER_INT;
		int bitOffset = _offSet % NUM_OF_BITS_PER_INT;

		int currentmask;

		if( bitOffset > 0)
		{
			int numLeft = NUM_OF_BITS_PER_INT - bitOffset;

			//shift and clear right most bits
			currentmask = -1 << bitOffset;

			if(numLeft > _numValues)
			{
				currentmask &= (-1 >>> (numLeft - _numValues));
			}

			if((_maskData[maskDataIndex] & currentmask) != currentmask )
			{
				//found some left out
				return false;
			}

			if(numLeft > _numValues)
			{
				//covered the entire range
				return true;
			}

			maskDataIndex++;
		}

		int lastIndex = (_offSet + _numValues) / NUM_OF_BITS_PER_INT;
		int lastIndexMask = (_offSet + _numValues) % NUM_OF_BITS_PER_INT;

		for(int i = maskDataIndex; i < lastIndex; i++)
		{
			if(_maskData[i] != -1)
			{
				//found some left out
				return false;
			}
		}

		if(lastIndexMask > 0)
		{
			int finalMask = -1;
			finalMask = finalMask >>> (NUM_OF_BITS_PER_INT - lastIndexMask);
			finalMask &= _maskData[lastIndex];
			return(finalMask == (-1 >>> (NUM_OF_BITS_PER_INT - lastIndexMask)) );
		}

		return true;
	}

	public void appendNullMask(NullMask src)
	{
		if(_dimensions.getNumDimensions() != 1)
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.INVALID_NULLMASK_DIMENSIONS, 
				"can only append to a 1 Dimensional nullmask");
		}

		if(!_isOrigNullMask)
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.INVALID_APPEND_ON_SUB_NULLMASK, 
					"appendNullMask may not be used on a sub-nullmask");
		}

		// A null or empty src leaves this mask unchanged.
		if(src == null || src.getNumValues() == 0)
		{
			return;
		}
	
		int srcNumValues = src.getNumValues();

		if(srcNumValues == 0)
		{
			return;
		}

		int numReq = AllocateSize(_numValues + srcNumValues);
		
		//grow mask if needed
		int currentSize = 0;
		
		if(_maskData != null)
		{
			currentSize = _maskData.length;
		}
		
		if(numReq >= currentSize)
		{
			//pad it to fit up to grow size
			int remainder = (numReq % _growSize);
			
			if(remainder > 0)
			{
				//pad it to be an exact fit for the next grow
				numReq += (_growSize - remainder);
			}

			int[] newMaskData = new int[numReq];
			
			if(_maskData != null)
			{
				System.arraycopy( _maskData, 
								0, 
								newMaskData, 
								0, 
								_maskData.length);
			}
			
			_maskData = newMaskData;
		}

		int pushIndex = _numValues;
		// Count and dimension must grow before copySection, which rejects destination indices past
		// getNumValues().
		_numValues += srcNumValues;
		_dimensions.setDimension(0,_numValues);
	
		copySection(src, this, 0, pushIndex, src.getNumValues());
	}

	/**
	 * A value in the result is null where either input is null; a null argument gives a copy of
	 * this mask. Both masks need offset 0 and the same count. The result shares this mask's
	 * Dimensions object.
	 */
	public NullMask or(NullMask obj)
	{
		if(obj == null)
		{
			//treat null as no mask
			return (NullMask)clone();
		}

		if(getOffset() != 0 || obj.getOffset() != 0)
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.INVALID_OPERATOR_ON_SUB_NULLMASK, 
					"or operator may not be used on a sub-nullmask");
		}

		if(obj.getNumValues() != _numValues)
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.INCOMPATIBLE_NULLMASK_SIZES, 
					"incompatible nullmask size passed to or operator");
		}

		NullMask result = new NullMask(getDimensions());

		int[] resultData  = result.getNativeArray();
		int[] thisData  = getNativeArray();
		int[] inputData = obj.getNativeArray();
		
		for(int i = 0; i < AllocateSize(_numValues); i++)
		{
			resultData[i] = thisData[i] | inputData[i];
		}

		return result;
	}

	/**
	 * A value in the result is null only where both inputs are null. Unlike or, a null argument
	 * returns null rather than a copy.
	 */
	public NullMask and(NullMask obj)
	{
		if(obj == null)
		{
			//treat null as no mask (no op)
			return null;
		}

		if(getOffset() != 0 || obj.getOffset() != 0)
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.INVALID_OPERATOR_ON_SUB_NULLMASK, 
					"and operator may not be used on a sub-nullmask");
		}

		if(obj.getNumValues() != _numValues)
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.INCOMPATIBLE_NULLMASK_SIZES, 
					"incompatible nullmask size passed to and operator");
		}

		NullMask result = new NullMask(getDimensions());

		int[] resultData  = result.getNativeArray();
		int[] thisData  = getNativeArray();
		int[] inputData = obj.getNativeArray();
		
		for(int i = 0; i < AllocateSize(_numValues); i++)
		{
			resultData[i] = thisData[i] & inputData[i];
		}

		return result;
	}

	public int getOffset()
	{
		return _offSet;
	}

	//copies contents of src nullmask into dest
	protected static void copySection(
							NullMask src, 
							NullMask dest, 
							int srcBeginIndex,
							int destBeginIndex,
							int numValues)
	{

		if (src == null)
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.NO_NULLMASK_GIVEN, 
				"empty source nullmask passed to copySection");
		}

		if (dest == null)
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.NO_NULLMASK_GIVEN, 
				"empty destination nullmask passed to copySection");
		}

		if((srcBeginIndex + numValues) > src.getNumValues())
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.NULLMASK_INDEX_OUT_OF_BOUNDS, 
				"source nullmask has out of bound index in copySection");
		}

		if((destBeginIndex + numValues) > dest.getNumValues())
		{
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,InternalExceptions.NULLMASK_INDEX_OUT_OF_BOUNDS, 
				"destination nullmask has out of bound index in copySection");
		}

		//handle dest first
		int destAbsIndex = destBeginIndex + dest.getOffset();
		int destMaskIndex = destAbsIndex / NUM_OF_BITS_PER_INT;
		int destMaskOffSet = destAbsIndex % NUM_OF_BITS_PER_INT;
		int[] destNative = dest.getNativeArray();
		
		//src nullmask
		int srcAbsIndex = srcBeginIndex + src.getOffset();
		int srcMaskIndex = srcAbsIndex / NUM_OF_BITS_PER_INT;
		int srcMaskOffSet = srcAbsIndex % NUM_OF_BITS_PER_INT;
		int[] srcNative = src.getNativeArray();

		// Equal bit positions within the int: a head fills the rest of the first int, whole ints
		// go through arraycopy, and the low bits of one last int form the tail. Example: both at
		// bit 30 with 70 values give a head of 2, 2 whole ints and a tail of 4.
		if(destMaskOffSet == srcMaskOffSet) //easy align
		{

			//see if we need to copy the head piece
			int sizeSrcHead = 0;
			
			if(destMaskOffSet > 0)
			{
				sizeSrcHead = NUM_OF_BITS_PER_INT - destMaskOffSet;
			}

			// The whole range lies inside one int.
			if(sizeSrcHead > numValues)
			{
				copyBits(srcNative, srcMaskOffSet, destNative, destMaskOffSet, 
						numValues, srcMaskIndex, destMaskIndex);
				return;
			}

			int sizeSrcTail = (numValues - sizeSrcHead)%NUM_OF_BITS_PER_INT;
			int sizeSrcBlock = (numValues - sizeSrcHead)/NUM_OF_BITS_PER_INT;

			if(sizeSrcHead > 0)
			{
				copyMSBtoMSB(srcNative, 
						destNative,
						destMaskOffSet,
						srcMaskIndex++,
						destMaskIndex++);
			}

			if(sizeSrcBlock > 0)
			{
				System.arraycopy( srcNative, 
						srcMaskIndex, 
						destNative, 
						destMaskIndex, 
						sizeSrcBlock);
			}

			srcMaskIndex += sizeSrcBlock;
			destMaskIndex += sizeSrcBlock;

			if(sizeSrcTail > 0)
			{
				copyLSBtoLSB(srcNative, 
						destNative,
						sizeSrcTail,
						srcMaskIndex,
						destMaskIndex);
			} //else don't do anything
	
		}else if(destMaskOffSet < srcMaskOffSet) 
		{
			//dest may have a head
			int sizeSrcTail = NUM_OF_BITS_PER_INT - srcMaskOffSet;

			//fits in this int
			if(sizeSrcTail > numValues)
			{
				copyBits(srcNative, srcMaskOffSet, destNative, destMaskOffSet, 
						numValues, srcMaskIndex, destMaskIndex);
				//done everything we need to do
				return;
			}

			// Source bits move down: the rest of the first source int goes into dest. When dest
			// starts at bit 0, they land exactly in its low sizeSrcTail bits.
			if(destMaskOffSet == 0)
			{
				copyMSBtoLSB(srcNative, 
						 destNative,
						 NUM_OF_BITS_PER_INT - srcMaskOffSet,
						 srcMaskIndex,
						 destMaskIndex);
			}else //tail does not fill a dest int
			{
				copyBits(srcNative, srcMaskOffSet, destNative, destMaskOffSet, 
						sizeSrcTail, srcMaskIndex, destMaskIndex);
			}

			// Next free dest bit; copyBlock keeps this shift for every remaining word.
			int destNextBitOffset = destMaskOffSet + sizeSrcTail;
			numValues -= sizeSrcTail;

			srcMaskIndex++;

			copyBlock(srcNative, 
					  destNative,
					  destNextBitOffset,
					  numValues,
					  true,
					  srcMaskIndex,
					  destMaskIndex);

		}else if(destMaskOffSet > srcMaskOffSet)
		{
			//dest may have a head
			int sizeSrcHead = NUM_OF_BITS_PER_INT - destMaskOffSet;

			//fits in this int
			if(sizeSrcHead > numValues)
			{
				copyBits(srcNative, srcMaskOffSet, destNative, destMaskOffSet, 
						numValues, srcMaskIndex, destMaskIndex);
				//done everything we need to do
				return;
			}

			//dest has a head with available space
			if(srcMaskOffSet == 0)
			{
				copyLSBtoMSB(srcNative, 
						 destNative,
						 destMaskOffSet,
						 srcMaskIndex,
						 destMaskIndex);
			}else  //head does not fill a dest int
			{
				copyBits(srcNative, srcMaskOffSet, destNative, destMaskOffSet, 
						sizeSrcHead, srcMaskIndex, destMaskIndex);
			}

			int srcNextBitOffset =  srcMaskOffSet + sizeSrcHead;
			numValues -= sizeSrcHead;

			destMaskIndex++;

			copyBlock(srcNative,
					  destNative,
					  NUM_OF_BITS_PER_INT - srcNextBitOffset,
					  numValues,
					  false,
					  srcMaskIndex,
					  destMaskIndex);
		}
	}

	//helper fn of copySection
	//NOTE: We assume that offset is > 0
	protected static void copyBlock(int[] srcData,
									int[] destData,
									int offSet,
									int numValues,
									boolean hasSrcTail,
									int srcMaskIndex,
									int destMaskIndex)
	{
		// the bit offset stays the same while alternating between src and dest words
		while(numValues > 0)
		{
			// offSet is the same for every word. With hasSrcTail set, the low 32-offSet source
			// bits go to the top of the dest int; otherwise the top offSet source bits go to the
			// low end of the next dest int. Each step flips the flag, and the last step may take
			// numValues to zero or below, which ends the loop.
			if(hasSrcTail)
			{
				if(NUM_OF_BITS_PER_INT - offSet <= numValues)
				{
					//offset for dests is fixed, but incrementing
					copyLSBtoMSB(srcData,
								 destData,
								 offSet,
								 srcMaskIndex,
								 destMaskIndex++
								 );
				}else //tail does not fit in this int
				{
					copyBits(srcData, 
							 0,
							 destData,
							 offSet,
							 numValues,
							 srcMaskIndex,
							 destMaskIndex
							 );
				}

				numValues -= (NUM_OF_BITS_PER_INT - offSet);
				hasSrcTail = false;
				
			}else //not a tail of src mask
			{
				if(offSet <= numValues)
				{
					copyMSBtoLSB(srcData,
								 destData,
								 offSet,
								 srcMaskIndex++,
								 destMaskIndex
								 );
				}else //doesnt reach 31 index
				{
					copyBits(srcData,
							 NUM_OF_BITS_PER_INT - offSet,
							 destData,
							 0,
							 numValues,
							 srcMaskIndex,
							 destMaskIndex
							 );
					
				}
				numValues -= offSet;
				hasSrcTail = true;
			}
		}
	}

	/**
	 * Moves the top numBits of the source int to the low numBits of the dest int and keeps the
	 * rest of dest. Adding after clearing acts as OR. Example: numBits 3 moves bits 29..31 to
	 * 0..2.
	 */
	protected static void copyMSBtoLSB(
						int[] src,
						int[] dest,
						int numBits,
						int srcIntIndex,
						int destIntIndex)
	{
		//get the bits
		int huge =  -1;
		int tempStorage = huge >>> (NUM_OF_BITS_PER_INT - numBits);
		tempStorage &= (src[srcIntIndex] >>> (NUM_OF_BITS_PER_INT-numBits));

		//clear previous bits
		huge <<= (numBits);
		dest[destIntIndex] &= huge;
		dest[destIntIndex] += tempStorage;
	}

	/**
	 * Moves the low 32-numBits source bits up by numBits into dest bits numBits..31; dest's low
	 * numBits are kept.
	 */
	protected static void copyLSBtoMSB(
						int[] src,
						int[] dest,
						int numBits,
						int srcIntIndex,
						int destIntIndex)
	{
		//get the bits
		int huge =  -1;
		int tempStorage = huge << numBits;
		tempStorage &= (src[srcIntIndex] << numBits);

		//clear previous bits
		dest[destIntIndex] &= (huge >>> (NUM_OF_BITS_PER_INT - numBits));
		dest[destIntIndex] += tempStorage;
	}

	/**
	 * Copies source bits numBits..31 in place; dest's low numBits are kept.
	 */
	protected static void copyMSBtoMSB(
						int[] src,
						int[] dest,
						int numBits,
						int srcIntIndex,
						int destIntIndex)
	{
		//get the bits
		int huge =  -1;
		int tempStorage = huge << numBits;
		tempStorage &= src[srcIntIndex];

		//clear previous bits
		dest[destIntIndex] &= (huge >>> (NUM_OF_BITS_PER_INT - numBits));
		dest[destIntIndex] += tempStorage;
	}

	//NOTE: ASSUMES numBits is between 0 - 31
	protected static void copyLSBtoLSB(
						int[] src,
						int[] dest,
						int numBits,
						int srcIntIndex,
						int destIntIndex)
	{
		//get the bits
		int huge =  -1;
		// Copies the low numBits and keeps the rest of dest. numBits must be below 32, since shift
		// counts are taken mod 32; the only caller passes 1..31.
		int tempStorage = huge >>> (NUM_OF_BITS_PER_INT - numBits);
		tempStorage &= src[srcIntIndex];

		//clear previous bits
		huge <<= (numBits);
		dest[destIntIndex] &= huge;
		dest[destIntIndex] += tempStorage;
	}

	//copies individual bits (slow if lots of bits but the safest)
	protected static void copyBits(
						int[] src,
						int srcOffSet,
						int[] dest,
						int destOffSet,
						int numBits,
						int srcIntIndex,
						int destIntIndex)
	{
		// Each side must stay inside one int: srcOffSet + numBits and destOffSet + numBits may not
		// exceed 32, because a larger shift wraps mod 32.
		for(int i = 0; i < numBits; i++)
		{
			//copy ith bit from src to dest
			if((src[srcIntIndex] & ((1 << (srcOffSet + i)))) != 0)
			{
				//copy on
				dest[destIntIndex] |= (1 << (destOffSet + i));
			}else //copy off
			{
					dest[destIntIndex] &= (~(1 << (destOffSet + i)));
			}
		}
	}

	/**
	 * Ints needed for numValues bits, rounded up: 0 gives 0, 32 gives 1, 33 gives 2.
	 */
	public int AllocateSize(int numValues)
	{
		//divide by bits returns the quotient of the operation
		int value = numValues/NUM_OF_BITS_PER_INT;

		//if there is a remainder we need an element to hold it
		if((numValues %NUM_OF_BITS_PER_INT )!= 0)
			value++;
		
		return value;
	}

	public final NullMaskIterator begin()
	{
		return NullMaskIterator.forMask(this);
	}

	/**
	 * Positioned one past the last value, where valid() is false.
	 */
	public final NullMaskIterator end()
	{
		NullMaskIterator iter = NullMaskIterator.forMask(this);
		iter.seekEnd();

		return iter;
	}
}
