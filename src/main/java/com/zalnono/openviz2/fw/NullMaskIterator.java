/*
 * Walks a NullMask's bits by flat index and reads or writes them through getNull and setNull.
 * Strides let it step along x, y and z.
 */
package com.zalnono.openviz2.fw;

public class NullMaskIterator
{
	private final static String copyright = "Copyright 1997-2000 Example Vendor";
    
	NullMask mask;
	int      index;
	/**
	 * Count taken when the iterator is built. Later growth of the mask leaves it unchanged.
	 */
	int		 size;
	/**
	 * strides[i] is the product of all lower dimension sizes. For 4 x 3 x 2 it is 1, 4, 12, so
	 * stepY moves one row. stepZ needs three dimensions.
	 */
	int[]    strides;

	public NullMaskIterator(NullMask m) {
		mask = m; 
		index = 0;
		size = mask.getNumValues();
		Dimensions dim = m.getDimensions();
		strides = new int[dim.getNumDimensions()];
		strides[0] = 1;
		for(int i = 1; i < strides.length; i++)
			strides[i] = strides[i-1] * dim.getDimension(i-1);
	}

	public NullMaskIterator(NullMask m, int id) {
		this(m);
		if (id > size+1) 
			throw new ArrayIndexOutOfBoundsException("index "+id+" not in range [0.."+(size+1)+"]");
		index = id;
	}

	public NullMaskIterator(NullMaskIterator i) {
		mask    = i.mask;
		index   = i.index;
		size    = i.size;
		// Shares the source's strides array.
		strides = i.strides;
	}

	public boolean valid() { return index >= 0 && index < size; }
	public NullMask getContainer() { return mask; }
	/**
	 * Index equal to size is one past the last value, where valid() is false.
	 */
	void seekEnd() { index = size; }
	void seekBegin() { index = 0; }

	public NullMaskIterator advance() {	index++; return this; }
	public NullMaskIterator stepX() { return advance(); }
	public NullMaskIterator stepY() { index += strides[1]; return this; }
	public NullMaskIterator stepZ() { index += strides[2]; return this; }

	public boolean getValue() {	return mask.getNull(index); }
	public void setValue(boolean b) { mask.setNull(index, b); }

	public boolean getPrevX() { return mask.getNull(index-1); }
	public boolean getNextX() { return mask.getNull(index+1); }

	public boolean getPrevY() { return mask.getNull(index-strides[1]); }
	public boolean getNextY() { return mask.getNull(index+strides[1]); }

	public boolean getPrevZ() { return mask.getNull(index-strides[2]); }
	public boolean getNextZ() { return mask.getNull(index+strides[2]); }


	static NullMaskIterator forMask(NullMask m)
	{
		return new NullMaskIterator(m); 
	}
}
