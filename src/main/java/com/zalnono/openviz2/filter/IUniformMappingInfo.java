package com.zalnono.openviz2.filter;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The IUniformMappingInfo is a filter-specific helper class.  Its implementations
 * are owned by filters and returned by their  {@link IUniformDataMap#getInfo 
 * get info} methods.  This provides a connection between the filter and a 
 * UniformDataMapper.
 * A reference of this type is exposed by any {@link UniformDataMapper 
 * UniformDataMapper}.
 **/
public interface IUniformMappingInfo
{
	/**
	 * Sets a constant value, double-precision range along the domain and range 
	 * arguments.
	 * This causes both arguments to be mapped uniformly over the interval [0, 1].
	 * @param rangeStart the beginning of the range
	 * @param rangeEnd the end of the range; must be strictly greater to <code>rangeStart</code>
	 * @param numBins the number of values to map rangeStart and rangeEnd 
	 * across the uniform domain and range
	 * @return a 2-element array of <code>Object</code> containing the endpoints 
	 * of the range mapped to the input domain range
	 **/
	public Object mapUniformRange(double rangeStart, double rangeEnd, int numBins);

	/**
	 * Sets a constant-value range along the <code>Date</code> domain and double-precision 
	 * range arguments.
	 * This causes the domain range to be mapped to [0,1] in the mapped range.
	 * @param rangeStart a date indicating the start of the range
	 * @param rangeEnd the end of the range; must be strictly greater to <code>rangeStart</code>
	 * @param numBins the number of values to map <code>rangeStart</code> and 
	 * <code>rangeEnd</code> 
	 * across the uniform domain and range
	 * @return an array of <code>Object</code> containing the endpoints of the range 
	 * mapped to the input domain range, of the same type as the arguments in 
	 * the mapped domain
	 **/
	public Object mapUniformRange(Date rangeStart, Date rangeEnd, int numBins);

	/**
	 * Sets a constant value, <code>BigDecimal</code> range along the domain and range 
	 * arguments.
	 * This causes both arguments to be mapped uniformly over the interval [0, 1].
	 * @param rangeStart the beginning of the range
	 * @param rangeEnd the end of the range; must be strictly greater to <code>rangeStart</code>
	 * @param numBins the number of values to map <code>rangeStart</code> and 
	 * <code>rangeEnd</code> 
	 * across the uniform domain and range
	 * @return an array of <code>Object</code> containing the endpoints of the range
	 * mapped to the input domain range, of the same type as the arguments in 
	 * the mapped domain
	 **/
	public Object mapUniformRange(BigDecimal rangeStart, BigDecimal rangeEnd, int
	                              numBins);
	 /**
	 * Gets the most recent range of arguments.
	 * The range will be returned with a double domain.
	 * @return a 2-element array of <code>Object</code> containing the endpoints of 
	 * the range most recently mapped to the input domain range
	 **/
	public Object getRange();

	/**
	 * Gets the the destination argument ranges most recently processed by the mapper.
	 * The destination ranges will be returned, with a double range.
	 * @return an array of double[2] objects representing the argument ranges; the 
	 * array will have one entry for a <code>function1</code>, two for a 
	 * <code>function2</code>, and so on.  
	 **/
	public Object getDestinationRanges();

	/**
	 * Gets the argument source subranges which will be or most recently were mapped 
	 * to the destination ranges.
	 * The source range will be returned, with a double range.
	 * @return an array of double[2] objects representing argument ranges; the array 
	 * will have one entry for a <code>function1</code>, two for a 
	 * <code>function2</code>, and so on.
	 **/
	public Object getSourceRanges();
}
