package com.zalnono.openviz2.fw.base;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.TextField;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Customizer for a File Reader Bean
 */
public class FileReaderBaseCustomizer
	extends java.awt.Panel implements java.beans.Customizer,
		java.awt.event.ActionListener
{
	private static final String  copyrightNotice = "Copyright 1997-2000 Example Corp";

	/**
	 * Builds the GUI.
	 */
	public FileReaderBaseCustomizer()
	{
		// With no layout manager, doLayout places every component by hand.
		setLayout( null );	  // no layout

		// create the GUI
		filenameLabel = new Label( "Filename" );
		add( filenameLabel );

		filenameField = new TextField();
		add( filenameField );
		filenameField.addActionListener( this );

		browseButton = new Button( "Browse..." );
		add( browseButton );
		browseButton.addActionListener( this );
	}
	/**
	 * Assign the bean to the bean customizer so that changes can be made.
	 * @param object The bean
	 */
	public void setObject( Object object )
	{
		// Must be called before any action, since actionPerformed uses target. Beans that are not
		// a FileReaderBase throw ClassCastException here.
		target = (FileReaderBase) object;
		// The wildcard is read once here and used as the initial file in the dialog.
		_wildcard = target.wildcard();
		filenameField.setText( target.getFilename() );
	}
	/**
	 * Add a listener for property changes made by this customizer.
	 * @param listener The property change listener
	 */
	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
		changeSupport.addPropertyChangeListener( listener );
	}
	/**
	 * Remove a listener for property changes made by this customizer.
	 * @param listener The property change listener
	 */
	public void removePropertyChangeListener( PropertyChangeListener listener )
	{
		changeSupport.removePropertyChangeListener( listener );
	}
	/**
	 * The button was pressed or the filename was entered.
	 * @param evt The event
	 */
	public void actionPerformed( java.awt.event.ActionEvent evt )
	{
		String value = null;
		if ( evt.getSource() == browseButton )
			value = browseForFile();
		else if ( evt.getSource() == filenameField )
			value = filenameField.getText();

		// A cancelled dialog (null) or empty text leaves the filename unchanged.
		if ( value != null && value.equals( "" ) == false )
		{
			target.setFilename( value );

			// A typed name is already in the field; only a browsed name is copied into it.
			if ( evt.getSource() == browseButton )
				filenameField.setText( value );
		}

		// Fires on every action, even with no change. PropertyChangeSupport always fires when the
		// values are null, so listeners refresh.
		changeSupport.firePropertyChange( "", null, null );
	}
	/**
	 * Preferred size of this customizer.
	 */
	public java.awt.Dimension getPreferredSize()
	{
		int width = 230;
		// compute height from other components height
		java.awt.Dimension flSize = filenameLabel.getPreferredSize();
		java.awt.Dimension bbSize = browseButton.getPreferredSize();
		java.awt.Dimension fbSize = filenameField.getPreferredSize();

		int defaultGap = 4;
		// Gaps above, between and below rows, plus the label and the taller of button and field.
		// Label 15, button 23 and field 20 give 4+15+4+4+23 = 50.
		int height =
			defaultGap +
			flSize.height +
			defaultGap +
			defaultGap;

		if ( bbSize.height > fbSize.height )
			height += bbSize.height;
		else
			height += fbSize.height;

		return new java.awt.Dimension( width, height );
	}
	/**
	 * Layout the GUI.
	 */
	public void doLayout()
	{
		// layout the GUI
		java.awt.Dimension size = getSize();
		java.awt.Insets insets = getInsets();

		java.awt.Dimension flSize = filenameLabel.getPreferredSize();
		java.awt.Dimension bbSize = browseButton.getPreferredSize();
		java.awt.Dimension fbSize = filenameField.getPreferredSize();

		int x;
		int y;
		int w;
		int h;

		// layout the GUI
		int defaultGap = 4;
		int defaultIndent = 4;
		y = insets.top + defaultGap;
		x = insets.left + defaultIndent;
		// The label gets the whole panel width on its own first row.
		w = size.width;
		h = flSize.height;
		filenameLabel.setBounds( x, y, w, h );
		filenameLabel.setVisible( true );

		// The button is right-aligned on the second row, below the label.
		x = size.width - insets.right - defaultIndent - bbSize.width;
		y += flSize.height + defaultGap;
		w = bbSize.width;
		h = bbSize.height;
		browseButton.setBounds( x, y, w, h );
		browseButton.setVisible( true );

		x = insets.left + defaultIndent;
		// The field fills the second row from the indent to one gap before the button. Width 230,
		// zero insets and button 70 give x 4, button at 156, field width 148.
		w = (size.width - insets.right - defaultIndent -
			bbSize.width) - defaultGap - x;
		h = fbSize.height;
		filenameField.setBounds( x, y, w, h );
		filenameField.setVisible( true );
	}

	// PRIVATE METHODS //

	// returns filename and remembers directory.
	private String browseForFile()
	{
		// find the parent frame
		java.awt.Frame ancestor = com.zalnono.openviz2.fw.awt.AwtUtil.
			findFrameAncestor(
			this );
		if ( ancestor == null )
		{
			System.err.println( "FileCustomizer: Can't find parent for dialog" );
			return null;	// no parent
		}

		// get file target dialog
		FileDialog dlg = new FileDialog( ancestor, "Select File",
			FileDialog.LOAD );

		if ( directory != null )
			dlg.setDirectory( directory );
		if ( _wildcard != null )
			dlg.setFile( _wildcard );

		// The dialog is modal, so this returns only after the user chooses or cancels.
		dlg.show();
		String name = dlg.getFile();
		dlg.dispose();
		if ( name == null )
			return null;	// cancelled

		// The directory is remembered only after a successful choice, so the next dialog opens
		// there. The path is the dialog's directory string followed by the file name.
		directory = dlg.getDirectory();
		name = directory + name;
		return name;
	}

	///////////////////
	// INSTANCE DATA //
	///////////////////

	protected String _wildcard;
	private FileReaderBase target;

	// support the ability for this customizer to fire events
	private PropertyChangeSupport changeSupport =
		new PropertyChangeSupport( this );

	// components.
	private Label filenameLabel;
	private TextField filenameField;
	private Button browseButton;

	private String directory;
}
