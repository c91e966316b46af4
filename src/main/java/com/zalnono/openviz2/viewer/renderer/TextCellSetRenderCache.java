package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.util.Vector;

/**
 *   Base class for the render caches of text cell sets. It holds the strings and the per-node,
 *   per-cell or per-cell-set orientation data of the text, the text properties in force when the
 *   cache was built, and the alignment offsets and highlighted cells that the renderer specific
 *   caches record when they build their bitmaps or display lists.
 */

public abstract class TextCellSetRenderCache extends CellSetRenderCache
{
	/**
	 *   The horizontal and vertical alignment of a string, as computed from an alignment vector.
	 */
	public static class Alignments
	{
		public TextHorizontalAlignmentEnum _horizontal;
		public TextVerticalAlignmentEnum _vertical;

		public Alignments (TextHorizontalAlignmentEnum horizontal, TextVerticalAlignmentEnum vertical)
		{
			_horizontal = horizontal;
			_vertical = vertical;
		}
	}

	/**
	 *   The extent of a built string in device units: rightVector runs along the (rotated)
	 *   baseline over the width of the string, upVector across it over its height, and baseline
	 *   is the fraction of the height that lies below the baseline.
	 */
	public static class TextAlignmentOffsets
	{
		public PointFloat3 rightVector = new PointFloat3 (0, 0, 0);
		public PointFloat3 upVector = new PointFloat3 (0, 0, 0);
		public float baseline = 0.0f;
	}

	/**
	 *   Execute this cache, drawing its contents.
	 *   @param jState The state of rendering.
	 */
	public abstract void execute (RenderState jState);

	/**
	 *   Constructor.
	 *   @param jRenderer The renderer that we are caching commands for.
	 *   @param jCellSetIndex The index of the cell set we are caching commands for.
	 *   @param jInheritColors If true, the color of the last dataObject is used.
	 */
	public TextCellSetRenderCache (IRenderer jRenderer, int jCellSetIndex, boolean jInheritColors)
	{
		super (jRenderer, jCellSetIndex, jInheritColors);
		_stringSource = RenderDataSourceEnum.NONE;
		_baselineVectorSource = RenderDataSourceEnum.NONE;
		_upVectorSource = RenderDataSourceEnum.NONE;
		_alignmentVectorSource = RenderDataSourceEnum.NONE;
		_rotationSource = RenderDataSourceEnum.NONE;
		_textMode = TextModeEnum.BILLBOARD;
		_textProperty = new TextProperty ();
		_selectedCells = new Vector ();
		_offsets = null;
	}

	/**
	 *   Is this cache still valid? Besides the checks of the base class, the text mode, the text
	 *   properties and the default text vectors must be those the cache was built with.
	 *   @param jState The state of rendering.
	 *   @return true or false.
	 */
	public boolean isValid (RenderState jState)
	{
		if (!super.isValid (jState))
			return false;
		if (jState._textMode != _textMode)
			return false;
		if (!_textProperty.equals (jState._textProperty))
			return false;
		if (!sameVector (_savedBaselineVector, jState._textBaselineVector))
			return false;
		if (!sameVector (_savedUpVector, jState._textUpVector))
			return false;
		return true;
	}

	/**
	 *   Set the strings.
	 *   @param jStrings The strings.
	 *   @param jStringSource The data source of the strings.
	 *   @param jFormatted True if the strings hold formatted text.
	 */
	public void setStrings (ArrayString jStrings, RenderDataSourceEnum jStringSource, boolean jFormatted)
	{
		_stringsArray = jStrings;
		_stringSource = jStringSource;
		_formatted = jFormatted;
	}

	/**
	 *   Set the baseline vectors of 3D text.
	 *   @param jBaselines The baseline vectors.
	 *   @param jSource The data source of the vectors.
	 */
	public void setBaselineVectors (ArrayPointFloat3 jBaselines, RenderDataSourceEnum jSource)
	{
		_baselineVectorsArray = jBaselines;
		_baselineVectorSource = jSource;
	}

	/**
	 *   Set the up vectors of 3D text.
	 *   @param jUpVectors The up vectors.
	 *   @param jSource The data source of the vectors.
	 */
	public void setUpVectors (ArrayPointFloat3 jUpVectors, RenderDataSourceEnum jSource)
	{
		_upVectorsArray = jUpVectors;
		_upVectorSource = jSource;
	}

	/**
	 *   Set the alignment vectors of billboard text.
	 *   @param jAlignments The alignment vectors.
	 *   @param jSource The data source of the vectors.
	 */
	public void setAlignmentVectors (ArrayPointFloat3 jAlignments, RenderDataSourceEnum jSource)
	{
		_alignmentVectorsArray = jAlignments;
		_alignmentVectorSource = jSource;
	}

	/**
	 *   Set the rotations of billboard text.
	 *   @param jRotations The rotations in degrees.
	 *   @param jSource The data source of the rotations.
	 */
	public void setRotations (ArrayFloat jRotations, RenderDataSourceEnum jSource)
	{
		_rotationsArray = jRotations;
		_rotationSource = jSource;
	}

	/**
	 *   Set the text properties the cache is built with. Copies are kept, since the render state
	 *   changes its own objects in place.
	 *   @param jTextMode The text mode.
	 *   @param jTextProperty The text property.
	 *   @param jBaselineVector The baseline vector used where the data supplies none.
	 *   @param jUpVector The up vector used where the data supplies none.
	 */
	public void setTextProperties (TextModeEnum jTextMode, TextProperty jTextProperty,
		PointFloat3 jBaselineVector, PointFloat3 jUpVector)
	{
		_textMode = jTextMode;
		_textProperty = new TextProperty (jTextProperty);
		_savedBaselineVector = jBaselineVector != null ? new PointFloat3 (jBaselineVector) : null;
		_savedUpVector = jUpVector != null ? new PointFloat3 (jUpVector) : null;
	}

	/**
	 *   Has the set of highlighted cells changed since the cells recorded in _selectedCells,
	 *   _allCellsHighlighted and _useHighlightColor?
	 *   @param jState The state of rendering.
	 *   @return true if the highlighting differs.
	 */
	protected boolean _selectedCellsChanged (RenderState jState)
	{
		HighlightData highlightData = new HighlightData (jState._selectedCellSet, jState._eRenMode, jState._eHighlightMode);
		boolean allCells = highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet;
		if (highlightData.bUseHighlightColor != _useHighlightColor || allCells != _allCellsHighlighted)
			return true;
		// Without per-cell highlighting no cell is recorded.
		if (!highlightData.bUseHighlightColor || allCells)
			return false;

		// The builders record the highlighted non-null cells in cell order; they must match.
		highlightData.startCellSet ();
		int numCells = _indicesArray != null ? _indicesArray.getNumValues () : 0;
		int k = 0;
		int numRecorded = _selectedCells.size ();
		for (int i = 0; i < numCells; i++)
		{
			if (_nullMask != null && _nullMask.getNull (i))
				continue;
			if (highlightData.findCell (i))
			{
				if (k >= numRecorded || ((Integer) _selectedCells.elementAt (k)).intValue () != i)
					return true;
				k++;
			}
		}
		return k != numRecorded;
	}

	/**
	 *   Converts an alignment vector, the direction from the anchor point in which the text is
	 *   to lie, into the horizontal and vertical alignment that puts it there on the screen. For
	 *   example, a vector pointing right gives LEFT alignment (the text starts at the anchor), and
	 *   one pointing down gives TOP alignment.
	 *   @param jOrigin The anchor point of the text.
	 *   @param jAlignmentVector The alignment vector.
	 *   @param jTransform The transform from model to clip coordinates.
	 *   @return The alignments.
	 */
	protected Alignments _computeAlignmentsFromVector (PointFloat3 jOrigin, PointFloat3 jAlignmentVector,
		Matrix4x4 jTransform)
	{
		PointFloat3 tip = new PointFloat3 (jOrigin);
		tip.add (jAlignmentVector);

		PointFloat4 clipOrigin = new PointFloat4 ();
		PointFloat4 clipTip = new PointFloat4 ();
		jTransform.transform (jOrigin, clipOrigin);
		jTransform.transform (tip, clipTip);

		double dx, dy;
		if (clipOrigin.getValue (3) > 0 && clipTip.getValue (3) > 0)
		{
			PointFloat3 ndcOrigin = clipOrigin.project ();
			PointFloat3 ndcTip = clipTip.project ();
			dx = ndcTip.getValue (0) - ndcOrigin.getValue (0);
			dy = ndcTip.getValue (1) - ndcOrigin.getValue (1);
		}
		else
		{
			// Behind the eye the projection is meaningless; use the clip coordinates.
			dx = clipTip.getValue (0) - clipOrigin.getValue (0);
			dy = clipTip.getValue (1) - clipOrigin.getValue (1);
		}

		TextHorizontalAlignmentEnum horizontal = TextHorizontalAlignmentEnum.CENTER;
		TextVerticalAlignmentEnum vertical = TextVerticalAlignmentEnum.MIDDLE;
		double length = Math.sqrt (dx * dx + dy * dy);
		if (length > 0)
		{
			// Within 22.5 degrees of an axis the text is centred across that axis.
			double nx = dx / length;
			double ny = dy / length;
			if (nx > ALIGNMENT_THRESHOLD)
				horizontal = TextHorizontalAlignmentEnum.LEFT;
			else if (nx < -ALIGNMENT_THRESHOLD)
				horizontal = TextHorizontalAlignmentEnum.RIGHT;
			if (ny > ALIGNMENT_THRESHOLD)
				vertical = TextVerticalAlignmentEnum.BOTTOM;
			else if (ny < -ALIGNMENT_THRESHOLD)
				vertical = TextVerticalAlignmentEnum.TOP;
		}
		return new Alignments (horizontal, vertical);
	}

	/**
	 *   Finds the mirrorings that keep 3D text readable on the screen. Bit 0 is set when the
	 *   baseline runs from right to left on the screen, so the text has to be mirrored along the
	 *   baseline; bit 1 when the up vector points down the screen, so it has to be mirrored along
	 *   the up vector.
	 *   @param jOrigin The anchor point of the text.
	 *   @param jBaseline The unit baseline vector.
	 *   @param jUp The unit up vector.
	 *   @param jTransform The transform from model to clip coordinates.
	 *   @return The flip bits.
	 */
	protected int _determineFlips (PointFloat3 jOrigin, PointFloat3 jBaseline, PointFloat3 jUp,
		Matrix4x4 jTransform)
	{
		PointFloat4 clipOrigin = new PointFloat4 ();
		jTransform.transform (jOrigin, clipOrigin);
		if (clipOrigin.getValue (3) <= 0)
			return 0;
		PointFloat3 ndcOrigin = clipOrigin.project ();

		int flips = 0;
		PointFloat3 ndcBaseline = projectTip (jOrigin, jBaseline, jTransform);
		if (ndcBaseline != null && ndcBaseline.getValue (0) < ndcOrigin.getValue (0))
			flips |= 1;
		PointFloat3 ndcUp = projectTip (jOrigin, jUp, jTransform);
		if (ndcUp != null && ndcUp.getValue (1) < ndcOrigin.getValue (1))
			flips |= 2;
		return flips;
	}

	// projects origin + vector to normalized device coordinates, or null behind the eye
	private PointFloat3 projectTip (PointFloat3 jOrigin, PointFloat3 jVector, Matrix4x4 jTransform)
	{
		PointFloat3 tip = new PointFloat3 (jOrigin);
		tip.add (jVector);
		PointFloat4 clipTip = new PointFloat4 ();
		jTransform.transform (tip, clipTip);
		if (clipTip.getValue (3) <= 0)
			return null;
		return clipTip.project ();
	}

	// compares two vectors by value; two nulls are the same
	private static boolean sameVector (PointFloat3 a, PointFloat3 b)
	{
		if (a == null || b == null)
			return a == b;
		return a.getValue (0) == b.getValue (0) && a.getValue (1) == b.getValue (1)
			&& a.getValue (2) == b.getValue (2);
	}

	private static final String copyrightNotice = "Copyright 1997-2000 Example Software";

	// cos(67.5 degrees)
	private static final double ALIGNMENT_THRESHOLD = 0.38268343;

	protected ArrayString _stringsArray;
	protected RenderDataSourceEnum _stringSource;
	protected boolean _formatted;
	protected ArrayPointFloat3 _baselineVectorsArray;
	protected RenderDataSourceEnum _baselineVectorSource;
	protected ArrayPointFloat3 _upVectorsArray;
	protected RenderDataSourceEnum _upVectorSource;
	protected ArrayPointFloat3 _alignmentVectorsArray;
	protected RenderDataSourceEnum _alignmentVectorSource;
	protected ArrayFloat _rotationsArray;
	protected RenderDataSourceEnum _rotationSource;
	protected TextModeEnum _textMode;
	protected TextProperty _textProperty;
	protected PointFloat3 _savedBaselineVector;
	protected PointFloat3 _savedUpVector;
	protected TextAlignmentOffsets _offsets[];
	protected Vector _selectedCells;
	protected boolean _allCellsHighlighted;
	protected boolean _useHighlightColor;
} ;
