/*
 * Defines a fixed set of cell type constants, each one shared instance built once, so code such as
 * CellSetAdapter and CellSetBase compares types with ==. The static block registers EnumEditor for
 * this class with PropertyEditorManager, so bean tools edit a CellTypeEnum through its tag list.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/**
 * Strongly typed enum class.
 * 
 */
public class CellTypeEnum extends Enum {
	/** Copyright notice */
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	static {
		PropertyEditorManager.registerEditor(CellTypeEnum.class,
		    com.zalnono.openviz2.fw.editor.EnumEditor.class);
	}

	public static final CellTypeEnum POINT = new CellTypeEnum("POINT");
	public static final CellTypeEnum LINE = new CellTypeEnum("LINE");
	public static final CellTypeEnum LINE_STRIP = new CellTypeEnum("LINE_STRIP");
	public static final CellTypeEnum TRIANGLE = new CellTypeEnum("TRIANGLE");
	public static final CellTypeEnum TRIANGLE_STRIP = new CellTypeEnum(
	    "TRIANGLE_STRIP");
	public static final CellTypeEnum QUADRILATERAL = new CellTypeEnum(
	    "QUADRILATERAL");
	public static final CellTypeEnum QUADRILATERAL_MESH = new CellTypeEnum(
	    "QUADRILATERAL_MESH");
	public static final CellTypeEnum CONVEX_POLYGON = new CellTypeEnum(
	    "CONVEX_POLYGON");
	public static final CellTypeEnum NONCONVEX_POLYGON = new CellTypeEnum(
	    "NONCONVEX_POLYGON");
	public static final CellTypeEnum TETRAHEDRON = new CellTypeEnum("TETRAHEDRON");
	public static final CellTypeEnum HEXAHEDRON = new CellTypeEnum("HEXAHEDRON");
	public static final CellTypeEnum HEXAHEDRON_MESH = new CellTypeEnum(
	    "HEXAHEDRON_MESH");
	/**
	 * TREE has no branch in getCanonicalTypeFromCellType, which returns null for it, and no branch
	 * in createCellSetAdapter, which also returns null for it.
	 */
	public static final CellTypeEnum TREE = new CellTypeEnum("TREE");

	/**
	 * Private constructor.
	 * 
	 * @param symbol
	 *            Enum symbol string.
	 */
	private CellTypeEnum(String symbol) {
		// The private constructor stops other classes from creating instances, which the identity
		// comparisons rely on.
		super(symbol);
	}

}
