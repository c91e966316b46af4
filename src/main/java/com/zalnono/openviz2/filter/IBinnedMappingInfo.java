package com.zalnono.openviz2.filter;

/**
 * The IBinnedMappingInfo is a filter-specific helper class.  Its implementations
 * are owned by filters and returned by their {@link IBinnedDataMap#getInfo get info}
 * methods.  This provides a connection between the filter and a BinnedDataMapper.
 * A reference of this type is exposed by any 
 * {@link BinnedDataMapper BinnedDataMapper}.
 **/
public interface IBinnedMappingInfo
{
	/** 
	 * Gets the number of bins for this data map.
	 * @return the number of bins
	 **/
	public int getNumBins();

	/** 
	 * Gets the range of arguments which are mapped to the specified bin.
	 * @param binIndex the index of the bin which contains the arguments to map
	 * @return a 2-element array of <code>Object</code> containing the endpoints 
	 * of the range,
	 * with values of the same type as the arguments in the mapped domain
	 **/
	public Object getBinRange(int binIndex);

	/** 
	 * Gets all ranges of arguments which divide the domain.
	 * @return an array of 2-element arrays of <code>Object</code> containing the 
	 * endpoints of the range, 
	 * with values of the same type as the arguments in the mapped domain
	 **/
	public Object getBinRanges();

	/** 
	 * Gets the range of values which is mapped to the set of bins.
	 * @return a 2-element array of <code>Object</code> containing the endpoints 
	 * of the range, 
	 * with values of the same type as the values in the mapping range
	 **/
	public Object getRange();

	/** 
	 * Gets the values assigned to the bins.
	 * @return an array of <code>Object</code>[] containing the values of the bins, 
	 * with values of the same type as the values in the mapping range
	 **/
	public Object getBinValues();
}
