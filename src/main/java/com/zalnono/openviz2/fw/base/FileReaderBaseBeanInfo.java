package com.zalnono.openviz2.fw.base;

/**
 * File Reader Bean Info
 */
public class FileReaderBaseBeanInfo extends java.beans.SimpleBeanInfo
{
	private static final String  copyrightNotice = "Copyright 1997-2000 Example Corp";

	/**
	 * @return Property descriptions for the 'outputField' property.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{
		final Class klass = fileReaderBaseClass;
		java.beans.PropertyDescriptor propertyDescriptors[];

		// output field and events
		try
		{
			// Only outputField is described. With a null setter it is read-only to bean tools.
			propertyDescriptors =
				new java.beans.PropertyDescriptor[] {
					new java.beans.PropertyDescriptor( "outputField",
						klass,
						"getOutputField", // getter
						null ),			  // no setter
				};
			propertyDescriptors[0].setShortDescription(
				"The output field source" );
		}
		catch ( Exception e )
		{
			System.err.println( "BeanInfo property mismatch for " +
				klass.getName() );
			// A getter that does not match FileReaderBase fails hard with an Error rather than
			// returning a partial list.
			throw new java.lang.Error( e.toString() );
		}

		return propertyDescriptors;
	}

	// the bean class described by this BeanInfo
	private static final Class fileReaderBaseClass = com.zalnono.openviz2.fw.base.
		FileReaderBase.class;
}
