package com.zalnono.openviz2.fw.base;

/**
 *	The default implementation of IDataMapSource, which is used to return a
 * 	IDataMap object from a source component to a DataMapSourceProxy. 
 * 	Components which want customization can either extend this class or
 * 	implement the IDataMapSource interface directly.
 *	@superclass	Object
 *	@see com.zalnono.openviz2.fw.base.IDataMapSource
 *	@see com.zalnono.openviz2.fw.base.DataMapSourceProxy
 *	@see com.zalnono.openviz2.fw.base.IDataMap
 */
public class DataMapSource implements IDataMapSource
{
	/**
	 * Both visits go through the generic visit(ISceneNode) below.
	 */
	private static final String  copyrightNotice = "Copyright 1997-2000 Example Corp";

	protected IDataSourceComponent _component;
	protected String _propertyName;
	protected IDataMap _dataMap;

	/**
	 *	@param	component	Source component of this source
	 *	@param	propertyName	Name of the source property
	 */
	public DataMapSource( IDataSourceComponent component,
		String propertyName )
	{
		_component = component;
		_propertyName = propertyName;
	}

	public IDataSourceComponent getComponent()
	{
		return _component;
	}

	public String getPropertyName()
	{
		return _propertyName;
	}
	/**
	 *	Update the source component and return the DataMap object.
	 */
	public IDataMap getDataMap()
	{
		// The component is updated before the field is read, so a map it sets during that update
		// is the one returned.
		_component.update( null );
		return _dataMap;
	}

	/**
	 * Sets the DataMap for this source.
	 */
	 public void setDataMap( IDataMap dataMap )
	 {
		_dataMap = dataMap;
	 }

	public String toString()
	{
		// Only the label and unit are reported. With property "colors", label "Temp" and unit "K"
		// this gives "DataMap: colors, title = Temp, unit = K".
		String s = "DataMap: " + _propertyName + ", ";
		if ( _dataMap != null )
		{
			if ( _dataMap.getLabel() != null )
				s += "title = " + _dataMap.getLabel();
			if ( _dataMap.getUnit() != null )
				s += ", unit = " + _dataMap.getUnit();
		}
		else
			s += "Null";

		return s;
	}
}
