package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * Defines Enumerated values used to specify how to combine results when binning node data.
 * 
 */
public class NodeDataSetupEnum extends com.zalnono.openviz2.fw.util.Enum
{
    	private static final String copyright = "Copyright 1997-2000 Northwind Graphics";

    	// the enumerated values

	/**
	 * Combines results by adding them together.
	 */
    	public final static NodeDataSetupEnum SUM;
	
	/**
	 * Computes the mean of the combined results.
	 */
    	public final static NodeDataSetupEnum MEAN;
	
	/**
	 * Saves the lowest input value.
	 */
    	public final static NodeDataSetupEnum MINIMUM;
	
	/**
	 * Saves the highest input value.
	 */
    	public final static NodeDataSetupEnum MAXIMUM;
	
	/**
	 * Computes the median of the combined results.
	 */
    	public final static NodeDataSetupEnum MEDIAN;
	
	/**
	 * Counts the number of results.
	 */
    	public final static NodeDataSetupEnum COUNT;
	
	/**
	 * Saves the results as a histogram.
	 */
    	public final static NodeDataSetupEnum HISTOGRAM;
	
	/**
	 * Saves the first input value.
	 */
    	public final static NodeDataSetupEnum FIRST;
	
	/**
	 * Saves the last input value.
	 */
    	public final static NodeDataSetupEnum LAST;
	
	/**
	 * Computes the standard deviation of the combined results.
	 */
    	public final static NodeDataSetupEnum STANDARD_DEVIATION;

	/**
	 * Computes a percentile of the input data.
	 */
    	public final static NodeDataSetupEnum PERCENTILE;

	/**
	 * Computes a confidence limit of the results.
	 */
    	public final static NodeDataSetupEnum CONFIDENCE_LIMIT;

	/**
	 * Computes how many results are greater than the mean plus N standard deviations.
	 */
    	public final static NodeDataSetupEnum MEAN_PLUS_N_STDDEV;

	/**
	 * Computes how many results are greater than the median plus N standard deviations.
	 */
    	public final static NodeDataSetupEnum MEDIAN_PLUS_N_STDDEV;

	/**
	 * Saves the bin value.
	 */
    	public final static NodeDataSetupEnum BIN_VALUE; 

	/**
	 * Saves the minimum result.
	 */
    	public final static NodeDataSetupEnum BIN_MINIMUM;

	/**
	 * Saves the maximum result.
	 */
    	public final static NodeDataSetupEnum BIN_MAXIMUM;

	/**
	 * Saves the bin index.
	 */
    	public final static NodeDataSetupEnum BIN_INDEX;
	/**
	 * Uses a user defined combine behavior.
	 */
    	public final static NodeDataSetupEnum USER_DEFINED;
	
		// Java beans enum editor
	static private Class enumClass = null;
	/**
	 * Both cache fields are still null when the static block below runs, so each ternary loads its
	 * class and stores it there.
	 */
	static private Class enumEditorClass = null;
	
	static 
	{

		// Registers EnumEditor as the bean property editor for this type, so builders edit these
		// values through it.
		PropertyEditorManager.registerEditor(
			(enumClass == null ? enumClass = loadClass("com.zalnono.openviz2.filter.NodeDataSetupEnum") : enumClass),
			(enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass));

		// Only a name is passed here, and each name string is spelled the same as its field.
		SUM			= new NodeDataSetupEnum("SUM");
        	MEAN		= new NodeDataSetupEnum("MEAN");
                MINIMUM         = new NodeDataSetupEnum("MINIMUM");
	        MAXIMUM		= new NodeDataSetupEnum("MAXIMUM");
                MEDIAN          = new NodeDataSetupEnum("MEDIAN");
	        COUNT		= new NodeDataSetupEnum("COUNT"); 		
                HISTOGRAM	= new NodeDataSetupEnum("HISTOGRAM");
                FIRST		= new NodeDataSetupEnum("FIRST");
                LAST		= new NodeDataSetupEnum("LAST");
                STANDARD_DEVIATION = new NodeDataSetupEnum("STANDARD_DEVIATION");
	        PERCENTILE	= new NodeDataSetupEnum("PERCENTILE");
                CONFIDENCE_LIMIT = new NodeDataSetupEnum("CONFIDENCE_LIMIT"); 
	        MEAN_PLUS_N_STDDEV = new NodeDataSetupEnum("MEAN_PLUS_N_STDDEV");
				MEDIAN_PLUS_N_STDDEV = new NodeDataSetupEnum("MEDIAN_PLUS_N_STDDEV");
				BIN_VALUE = new NodeDataSetupEnum("BIN_VALUE");
				BIN_MINIMUM = new NodeDataSetupEnum("BIN_MINIMUM");
				BIN_MAXIMUM = new NodeDataSetupEnum("BIN_MAXIMUM");
	    	BIN_INDEX = new NodeDataSetupEnum("BIN_INDEX");
				USER_DEFINED = new NodeDataSetupEnum("USER_DEFINED");
    
	}

        /**
         * Constructor
         */
        private NodeDataSetupEnum(String name)
        {
	          // The constructor is private, so these nineteen constants are the only instances and
	          // callers compare them by identity.
	          super(name);
        }

	/**
	 * A helper method to load a class.
	 */
	static private Class loadClass(String className)
	{
		try 
		{
	   		// forName on this class's own name while its static block is running returns the class
	   		// being initialized instead of starting a second initialization.
	   		return Class.forName(className);
		} 
		catch (ClassNotFoundException ex) 
		{
	   		// The checked exception is turned into an Error so it can leave the static
	   		// initializer; class initialization then fails, and so does every later use of this
	   		// type.
	   		throw new NoClassDefFoundError (ex.getMessage());
		}
	}
}
