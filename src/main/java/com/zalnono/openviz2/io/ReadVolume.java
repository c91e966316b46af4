package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FileReaderBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.UniformField;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * ReadVolume defines a module that reads byte volume data from
 * a file and creates a field.
 **/

public class ReadVolume extends FileReaderBase 
{

	//---------------------------------------------------------------
	// Attributes
	//---------------------------------------------------------------

	private final static String copyright = "Copyright 1997-2000 Example Vendor";
	private final static String releaseTag = "OV241/40419";

	/**
	 * Error code indicating that _readFile was given an invalid file name.
	 **/
	public final static int E_INVALID_FILE_NAME   = 1;

	/**
	 * Error code indicating that _readFile was given an invalid file format.
	 **/
	public final static int E_INVALID_FILE_FORMAT = 2;

	/* Define wildcard string. */
	/**
	 * The FileEditor class uses the wildcard to filter the file names displayed
	 * by the JFileChooser.
	 */
	public static String WILDCARD = "*.dat";

	//--------------------------------------------------------------------------
	// Constructors and init method
	//--------------------------------------------------------------------------

	/**
	 * Constructor.
	 */
    public ReadVolume ()
    {
		super("ReadVolume");
    }

	/**
	 * Constructor that takes an Instance Name as a parameter.
	 */
    public ReadVolume (String name)
    {
		super(name);
    }

	//--------------------------------------------------------------------------
	// Public methods and callbacks
	//--------------------------------------------------------------------------

	/**
	 * Gets module's release information.
	 */
    public synchronized String getReleaseInfo ()
    {
		return releaseTag;
    }

	/**
	 * The FileEditor class uses the wildcard to filter the file names displayed
	 * by the JFileChooser.
	 */
    public synchronized String wildcard ()
    {
		return WILDCARD;
    }

	/**
	 * Read a file containing byte volume data.
	 * PARAMETERS:    filename  The file name.
	 * RETURN VALUES: field     A Field object.
	 * THROWS: ComponentException If error occurs
	 */
    protected synchronized IField _readFile (String filename)
    {
		UniformField field = null;

		RandomAccessFile file = null;
		try {
	    	// Every failure to open the file is reported as E_INVALID_FILE_NAME, whether it is not
	    	// found or another I/O error.
	    	file = openFile(filename);
		} catch (FileNotFoundException ioe) {
	    	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					 		 E_INVALID_FILE_NAME, "Invalid file name.");
		} catch (IOException ioe) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					 E_INVALID_FILE_NAME, "Invalid file name.");
		}

		try {
	    	field = readField(file);
	    	file.close();
		} catch (IOException ioe) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					 E_INVALID_FILE_FORMAT, "Invalid file format.");
		} catch (ComponentException ce) {
	    	// A ComponentException thrown by readField is replaced by one carrying this module's
	    	// format error code.
	    	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					 E_INVALID_FILE_FORMAT, "Invalid file format.");
		} finally {
			// release the file also when reading fails
			try {
				file.close();
			} catch (IOException ignored) {
			}
		}

		return field;
    }

	//--------------------------------------------------------------------------
	// Private methods
	//--------------------------------------------------------------------------

	/**
	 * Open the file using random access.
	 */
	static private RandomAccessFile openFile (String filename)
								 throws FileNotFoundException, IOException
	{
		return new RandomAccessFile(filename, "r");
	}

	/**
	 * Read field. The file starts with three unsigned bytes giving the
	 * dimensions, followed by one unsigned byte per node.
	 */
    private UniformField readField (RandomAccessFile file) throws IOException
    {
		int nx = file.readUnsignedByte();
		int ny = file.readUnsignedByte();
		int nz = file.readUnsignedByte();
		// Each dimension is an unsigned byte (0 to 255), so the product is at most 255*255*255 =
		// 16,581,375 and cannot overflow an int. For example, a header of 2, 3, 4 means 24 data
		// bytes follow.
		int nxyz = nx*ny*nz;

		// A zero in any of the three dimension bytes rejects the file, so an empty volume is never
		// built.
		if ((nx <= 0) || (ny <= 0) || (nz <= 0)
				|| (nxyz > 1000000000)) {
	    	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FILE_FORMAT,
											"Invalid file format.");
		}

		// A short holds the unsigned range 0 to 255. A Java byte is signed and would turn values
		// above 127 negative.
		short [] data = new short[nxyz];

		for (int i = 0; i < nxyz; i++) {
			// If the file holds fewer than nxyz data bytes, readUnsignedByte throws EOFException,
			// which _readFile reports as an invalid format.
			data[i] = (short)file.readUnsignedByte();
		}

		Dimensions dims = new Dimensions(nx, ny, nz);
		DataArray da = new DataArray(data, dims);
		UniformField field = new UniformField(dims);
		field.addNodeData(da);

		return field;
	}
}
