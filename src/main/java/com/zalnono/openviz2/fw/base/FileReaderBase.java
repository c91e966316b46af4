package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.field.IField;

/**
 *	Base File Reader. Reads a data file based on the contents
 *	of the 'filename' property which is linked to the Filename: textfield of
 *	FileReaderBaseCustomizer. When the 'Browse' button or 'Filename:' textfield is
 *	changed in the customizer, the file in 'filename' is read and the read
 *	data is sent to the 'outputField' property.
 *  <P>
 *	When implementing a subclass 
 *	<ul>
 *  <li>Override the wildcard() method to specifiy a wildcard to be used
 *    in the FileDialog to filter the displayed files based on the extension.
 *  <li>Define the outputField property in the BeanInfo.
 *  <li>Override the _readFile method to read the specified file 
 *  </ul>
 *	@superclass	ComponentSceneNode
 *	@see com.zalnono.openviz2.fw.base.FileReaderBaseCustomizer
 */
public abstract class FileReaderBase extends ComponentSceneNode implements ISimpleDispatched
{
	private static final String  copyrightNotice = "Copyright 1997-2000 Example Corp";

	public FileReaderBase( String name )
	{
		super( name );

		AttributeList pal = getAttributeList();

		// filename
		_filename = new AttributeString( "filename", "" );
		// Adding the attribute to the list makes the filename part of this node's attribute set.
		pal.addAttribute( _filename );

		// Setup Outputs
		_outputField = new FieldSource( this, "outputField" );
		// Registering the source is what lets sinks connect to the 'outputField' output.
		this._addOutputDataSource( _outputField );

		this._setDispatcher( new SimpleDispatcher( this ) );
	}

	/**
	 *	Provides a wildcard used in the FileDialog to filter the displayed files.
	 *	@return null - no filter
	 */
	public String wildcard()
	{
		return null;
	}

	public final String getFilename()
	{
		return _filename.getValue();
	}

	/**
	 * An unchanged name requests no update, so entering the same name again does not reread the
	 * file.
	 */
	public void setFilename( String filename )
	{
		// If there is no change than do nothing
		if ( getFilename().equals( filename ) )
			return;

		// The stored value is kept as given; trimming happens only when the file is read.
		_filename.setValue( filename );
		this.sendUpdateNeeded();
	}

	/**
	 *	@return  the output field source
	 */
	public final IFieldSource getOutputField()
	{
		return _outputField;
	}

	/**
	 *	Clears the output field, then reads the file named by the trimmed
	 * 'filename' property, if it is not empty.
	 */
	public void simpleUpdate()
	{
		// Init
		_outputField.setField( null );

		// The output is cleared first, so a blank name leaves no field rather than the previous
		// file's data.
		String filename = getFilename();

		// Update Outputs
		if ( filename != null )
		{
			// " a.dat " reads the file "a.dat"; a name of only spaces reads nothing.
			filename = filename.trim();
			if ( filename.length() > 0 )
				_outputField.setField( _readFile( filename ) );
		}
	}

	/**
	 *	Derived classes implement this to read the specified file.
	 */
	protected abstract IField _readFile( String fileName );

	////////////////
	// PROPERTIES //
	////////////////

	// INSTANCE VARIABLES //
	/**
	 *	filename accessed by getFilename and setFilename.
	 */
	protected AttributeString _filename;

	/**
	 *	outputField accessed by getOutputField.
	 */
	protected FieldSource _outputField;
}
