package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.ArrayAndNullMap;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.fw.util.TypeUtil;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Maps a table of rows and columns (a Swing TableModel) into a field. The field has a 1D uniform
 * mesh with one node per row, and each column becomes a node data array labelled with the column
 * name. The data class of a column is the common type of its non-null values (for example int
 * and double values give a double array); null cells are marked in the array's null mask.
 * <p>
 * The mapper listens to its table, so any change to the table's cells or structure brings an
 * update of the output field.
 */
public class TableMapper extends ComponentSceneNode implements ISimpleDispatched
{
	private static final String copyright   = "Copyright 1997-2000 Example Vendor";
	private static final String releaseInfo = "OV241/40419";

	/**
	 * A column holds values that have no common data type, such as strings and numbers.
	 */
	public static final int E_INVALID_COLUMN = 1;

	private FieldSource        outputField;
	private TableModel         tableModel;

	/**
	 * Requests an update whenever the table changes.
	 */
	private TableModelListener tableListener = new TableModelListener()
	{
		public void tableChanged(TableModelEvent e)
		{
			sendUpdateNeeded();
		}
	};

	public TableMapper()
	{
		this("TableMapper");
	}

	public TableMapper(String name)
	{
		super(name);

		outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(outputField);

		_setDispatcher(new SimpleDispatcher(this));
	}

	public IFieldSource getOutputField()
	{
		return outputField;
	}

	/**
	 * Sets the table to map. The mapper stops listening to the previous table; null leaves the
	 * output empty.
	 */
	public synchronized void setTableModel(TableModel model)
	{
		if (tableModel == model)
			return;

		if (tableModel != null)
			tableModel.removeTableModelListener(tableListener);
		tableModel = model;
		if (tableModel != null)
			tableModel.addTableModelListener(tableListener);

		sendUpdateNeeded();
	}

	/**
	 * Returns the number of columns of the table, 0 without a table.
	 */
	public synchronized int getNumColumns()
	{
		return (tableModel == null) ? 0 : tableModel.getColumnCount();
	}

	/**
	 * Returns the number of rows of the table, 0 without a table.
	 */
	public synchronized int getNumRows()
	{
		return (tableModel == null) ? 0 : tableModel.getRowCount();
	}

	public String getReleaseInfo()
	{
		return releaseInfo;
	}

	/**
	 * Rebuilds the field from the table. The old field and child geometry are dropped first, so a
	 * failure leaves no stale field visible downstream. Without a table or without rows the output
	 * stays null.
	 */
	public synchronized void simpleUpdate()
	{
		removeAllChildren();
		outputField.setField(null);

		int numRows    = getNumRows();
		int numColumns = getNumColumns();

		if (numRows == 0)
			return;

		UniformField field = new UniformField(new Dimensions(numRows));

		for (int column = 0; column < numColumns; column++)
		{
			Object[] values    = new Object[numRows];
			Class    dataClass = null;

			for (int row = 0; row < numRows; row++)
			{
				Object value = tableModel.getValueAt(row, column);
				values[row] = value;
				if (value == null)
					continue;

				Class valueClass = TypeUtil.getPrimitiveType(value.getClass());
				if (dataClass == null)
					dataClass = valueClass;
				else if (dataClass != valueClass)
				{
					Class promoted = TypeUtil.promoteTypes(dataClass, valueClass);
					if (promoted == null)
						throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_COLUMN,
							"column \"" + tableModel.getColumnName(column) + "\" holds values of " +
							dataClass.getName() + " and " + valueClass.getName() + ", which have no common type");
					dataClass = promoted;
				}
			}

			// A column of nulls only takes its type from the table.
			if (dataClass == null)
				dataClass = TypeUtil.getPrimitiveType(tableModel.getColumnClass(column));
			// A column that mixes strings with other values is given as the values' string forms.
			else if (dataClass == String.class)
				for (int row = 0; row < numRows; row++)
					if (values[row] != null)
						values[row] = values[row].toString();

			ArrayAndNullMap converted = ArrayUtil.createArray(dataClass, values);

			DataArray dataArray = new DataArray(converted.getArray());
			if (converted.getNullMask() != null)
				dataArray.setNullMask(converted.getNullMask());
			dataArray.setLabel(tableModel.getColumnName(column));

			field.addNodeData(dataArray);
		}

		outputField.setField(field);

		addChild(new GeometrySceneNode(field));
	}
}
