package com.zalnono.openviz2.filter;

/**
 * The IDiscreteMappingInfo is a filter-specific helper class.  Its implementations
 * are owned by filters and returned by their {@link IDiscreteDataMap#getInfo
 * get info} methods.  This provides a connection between the filter and a 
 * {@link DiscreteDataMapper DiscreteDataMapper}.
 * A reference of this type is exposed by any 
 * {@link DiscreteDataMapper DiscreteDataMapper}.
 **/
public interface IDiscreteMappingInfo 
{
	/** 
	 * Gets the number of map elements.
	 * @return the number of elements
	 **/
	public int getNumValues();

	/** 
	 * Gets the set of input values.
	 * @return an array of <code>Object</code> containing all arguments for this 
	 * mapping, with values of the same type as the arguments in the mapped domain
	 **/
	public Object getInputValues();
	
	/** 
	 * Gets the set of assigned values.
	 * @return an array of <code>Object</code> containing all the output values for 
	 * this mapping, with values of the same type as the values in the mapping range
	 **/
	public Object getOutputValues();
}
