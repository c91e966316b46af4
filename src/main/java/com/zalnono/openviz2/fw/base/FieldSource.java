package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;

/**
 *	The default implementation of IFieldSource, which is used to return a
 *	field from a source component to a FieldSourceProxy. Components
 * 	which want customization can either extend this class or implement the
 *	IFieldSource interface directly.
 *	@superclass	Object
 *	@see com.zalnono.openviz2.fw.base.IFieldSource
 *	@see com.zalnono.openviz2.fw.base.FieldSourceProxy
 *	@see com.zalnono.openviz2.fw.field.IField
 */
public class FieldSource implements IFieldSource
{
	private static final String  copyrightNotice = "Copyright 1997-2000 Example Corp";

	protected IDataSourceComponent _component;
	protected String _propertyName;
	protected IField _field;

	/**
	 * @param	component	Source component of this source
	 * @param	propertyName	Name of the source property
	 */
	public FieldSource( IDataSourceComponent component,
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
	 *	Update the source component and return the Field object.
	 */
	public IField getField()
	{
		// The component is updated before the field is read, so a field it sets during that update
		// is the one returned.
		_component.update( null );
		return _field;
	}

	/**
	 * Sets the Field for this source.
	 */
	 public void setField( IField field )
	 {
		_field = field;
	 }

	public String toString()
	{
		String s = "Field: " + _propertyName + ", ";
		// Only the coordinate extents of the field's mesh are reported.
		if ( _field != null )
			s += "extents = " + _field.getMesh().getCoordinates().
				getExtents();
		else
			s += "Null";

		return s;
	}
}
