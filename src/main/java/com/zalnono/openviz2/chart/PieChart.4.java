package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import java.util.Vector;

public class PieChart extends ComponentSceneNode implements IContextDispatched, IChartComponent 
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
	private static final String productCode = "OV241/40419";

	private AttributeNumber outerRadius;
	private AttributeEnum bevelType;
	private AttributeEnum bevelStyle;
	private AttributeNumber bevelWidth;
	private AttributeEnum labelType;
	private AttributeBoolean showLabels;
	private AttributeBoolean labelFittingEnabled;
	private AttributeNumber explodeOffset;
	private AttributeNumber bevelWidth2;
	private AttributeNumber labelRotation;
	private AttributeNumber labelScale;
	private AttributeNumber labelDistance;
	private AttributeNumber labelAngle;
	private AttributeNumber labelHeightOffset;
	private AttributeBoolean autoLayout;
	private AttributeDataMap valueMap;
	private AttributeDataMap colorMap;
	private AttributeEnum labelPlacement;
	private AttributeNumber gridSpacing;
	private AttributeEnum labelFiltering;
	
	private FieldSourceProxy fieldSource;
	private ValueAxisMapSource valueAxisMapSource;
	private AttributeEnum textMode;
	
	private AttributeMatrix4x4 transform;

	private AttributeString imageMapTemplate;
	private AttributeString imageMapNullString;

	private Vector series;
	
	private ArrayPointFloat3 normals;
	private ArrayPointFloat3 vertices;
	private ArrayInt indices;
	private ArrayPointFloat3 auxPoints;
	private ArrayInt auxIndices;

	private boolean fittingForced;

	/**
	 * The node data index is always checked. Height, color and label indices are checked only when
	 * set by the user. Every valid index lies in [0, numNodeData).
	 */
	private void validateSeriesIndices(PieSeries series, int numNodeData)
		{
		// Validate the node data index and any user-set indices
		if (series.getNodeDataIndex() < 0 || series.getNodeDataIndex() >= numNodeData)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
				3, "Invalid Node Data Index");

		if (series.isHeightIndexSetByUser())
			{
			if (series.getHeightIndex() < 0 || series.getHeightIndex() >= numNodeData)			
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					3, "Invalid Height Index");
			}

		if (series.isColorIndexSetByUser())
			{
			if (series.getColorIndex() < 0 || series.getColorIndex() >= numNodeData)			
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					3, "Invalid Color Index");
			}

		if (series.isLabelIndexSetByUser())
			{
			if (series.getLabelIndex() < 0 || series.getLabelIndex() >= numNodeData)			
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					3, "Invalid Label Index");
			}
		}
		
	private PolygonOverlapUtil labelOverlapUtil = null;
	
	/**
	 * Shows or hides each sector label from the overlap results. Series with no fitting and no
	 * filtering keep their labels as they are, unless fitting is forced.
	 */
	private void applyLabelFitting()
		{
		// If label fitting is disabled, just return
		if (!(labelFittingEnabled.getValue()))
			{
			return;
			}

		// Check if filtering is enabled
		boolean filterLabels = (labelFiltering.getValue() != PieLabelFilteringEnum.NONE);
			
		Vector outParam = labelOverlapUtil.getFilterOutBoundingBoxes();
		
		// Go through the labels, filtering out those that overlap
		int numSeries = series.size();
		for (int i = 0; i < numSeries; i++)
			{
			PieSeries pieSeries = (PieSeries) series.elementAt(i);

			// If fitting is forced, or fitting is enabled, or filtering is enabled, check for overlap
			if (fittingForced || pieSeries.getLabelFitting() != PieLabelFittingEnum.NONE || filterLabels)
				{
				int numSectors = pieSeries.getNumSectors();				
				int sectorIndex = 0;
				for (int j = 0; j < numSectors; j++)
					{
					PieSector sector = pieSeries.getSector(j);
					
					// If filtering is enabled, mark overlapping sectors
					if (filterLabels)
						{
						// If this slice has a label
						if (PieSector.hasLabel(sector))
							{
							// outParam holds one boolean[] per series, in series order, and each
							// array has one entry per labelled sector. That is why sectorIndex
							// advances only when a sector has a label, never once per sector.
							boolean filterOut = ((boolean[]) outParam.elementAt(i))[sectorIndex];
	
							// If this label is kept, enable it
							if (!filterOut)
								PieSector.enableLabel(sector);
	
							// Else label was filtered out, so hide it
							else
								PieSector.disableLabel(sector);
	
							// Increment sectorIndex for the next sector
							sectorIndex++;
							}
	
						// Else label is not supposed to be there, so make sure it is hidden
						else
							PieSector.disableLabel(sector);
						}
	
					// Else no filtering, so make sure the label is enabled
					else
						PieSector.enableLabel(sector);
					}
				}
			}
		}

	private void buildSectors()
		{
		int colorIndex;
		double ringWidth, sectorHeight, bevelWidth2;
		boolean convex;
		PieChartBevelTypeEnum bevelType;
		PieSector sector;
		IDataMapSource dataMapSource;
		IDataMap dataMap;
		
		IField field = fieldSource.getSource().getField();
		
		// Return if there is no data source (field).
		if (field == null)
			return;
			
		FieldAdapter fa = new FieldAdapter(field);
		
		// The number of series = number of rings.
		int nr = series.size();

		// Return if there are no series and thus no rings.
		if (nr <= 0)
			return;

		// ovr = outer radius
		double ovr = getOuterRadius();
		
		// ivr = inner radius, scaled by the outer radius
		double ivr = getInnerRadius() * ovr;

		// vov = chart height, scaled by the outer radius
		double vov = getHeight() * ovr;

		// Compute the width of each ring.
		ringWidth = (ovr - ivr) / nr;

		// Get the number of data values per node of the input field.
		int numNodeData = fa.getNumNodeData();
		// This is checked before any series is validated, so an empty field reports missing data
		// rather than an invalid index.
		if (numNodeData <= 0)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
				1, "No node data in input field");

		// Loop through the different color (series) data in the input.
		for (int ri = 0; ri < nr; ri++)
			{
			PieSeries pieSeries = (PieSeries) series.elementAt(ri);
			
			// Validate that the user provided data array indices are in the 
			// correct data range.
			validateSeriesIndices(pieSeries, numNodeData);

			// Get the data array for each color (series)
			DataArrayAdapter da = new DataArrayAdapter();
			
			if (pieSeries.isColorIndexSetByUser())
				{							
				fa.getNodeData(pieSeries.getColorIndex(), da);		
		
				NullMask mask = da.getNullMask();						
				// Any null in the color array rejects the whole chart, even if the null falls on a
				// sector that is later skipped.
				if (mask != null && mask.hasNullValues())
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
						5, "Can't support NULL data for color");
				}

			// Verify that the color data is scalar (only 1 dim is ok).
			if (pieSeries.isColorIndexSetByUser() && da.getDimensions().getNumDimensions() != 1)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
					4, "PieChart only support scalar color data");

			// Number of sectors in this series.
			int ns = pieSeries.getNumSectors();

			// Create each slice of the current pie, one by one. 
			for (int si = 0; si < ns; si++)
				{			
				sector = pieSeries.getSector(si);
				
				if (sector == null)
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
						2, "Internal program error, can't get sector");
				
				// Don't create any geometry for this sector unless 
				// the input data is valid at this index.
				if (!PieSector.hasValidData(sector))
					continue;
			
				// Get the angular extent of the sector.
				double startAngle = PieSector.getStartAngle(sector);
				double endAngle = PieSector.getEndAngle(sector);
	
				// Get the height of the sector.
				sectorHeight = PieSector.getSectorHeight(sector);
				
				convex = PieSector.isConvex(sector);			
				bevelType = getBevelType();
				
				// For a convex sector, reverse TOP and BOTTOM bevels
				if (convex)
					{
					if (bevelType == PieChartBevelTypeEnum.TOP)
						bevelType = PieChartBevelTypeEnum.BOTTOM;
					else if (bevelType == PieChartBevelTypeEnum.BOTTOM)
						bevelType = PieChartBevelTypeEnum.TOP;
					}

				// Get the radii, origin and data index of the sector
				double sectorOuterRadius = PieSector.getSectorOuterRadius(sector);
				double sectorInnerRadius = PieSector.getSectorInnerRadius(sector);
				float originX = PieSector.getOriginX(sector);
				float originY = PieSector.getOriginY(sector);
				float originZ = PieSector.getOriginZ(sector);
				colorIndex = PieSector.getDataIndex(sector);

				boolean showInnerBevel = true;
				boolean showOuterBevel = true;
				
				// Bevel width is a fraction of the sector height
				if (bevelType == PieChartBevelTypeEnum.NONE)
					bevelWidth2 = 0.0;
				else
					bevelWidth2 = getBevelWidth() * sectorHeight;

				// Without bevels no edges are beveled; in a ring only the innermost
				// and outermost series get the inner and outer bevel.
				if (bevelType == PieChartBevelTypeEnum.NONE)
					{
					showInnerBevel = false;
					showOuterBevel = false;
					}
				else if (getType() == PieChartTypeEnum.RING)
					{
					showInnerBevel = (ri == 0);
					showOuterBevel = (ri == nr - 1);
					}
				
				// Cap the bevel width at half the ring width (or radial width of the sector),
				// and at the sector height (half of it when both faces are beveled)
				if (getType() == PieChartTypeEnum.RING)
					{
					if (bevelWidth2 > ringWidth / 2.0)
						bevelWidth2 = ringWidth / 2.0;
					}
				else if (bevelWidth2 > (sectorOuterRadius - sectorInnerRadius) / 2.0)
					bevelWidth2 = (sectorOuterRadius - sectorInnerRadius) / 2.0;
				
				if (bevelType == PieChartBevelTypeEnum.TOP || bevelType == PieChartBevelTypeEnum.BOTTOM)
					{
					if (bevelWidth2 > sectorHeight)
						bevelWidth2 = sectorHeight;
					}
				else
					{
					if (bevelWidth2 > sectorHeight / 2.0)
						bevelWidth2 = sectorHeight / 2.0;
					}
	
				// Create or update the sector geometry with the values just calculated.
				normals = new ArrayPointFloat3(new Dimensions(0));
				vertices = new ArrayPointFloat3(new Dimensions(0));
				indices = new ArrayInt(new Dimensions(0));
				auxPoints = new ArrayPointFloat3(new Dimensions(0));
				auxIndices = new ArrayInt(new Dimensions(0));
				addBevelledSector(startAngle, endAngle, sectorHeight, bevelType, bevelWidth2, 
					showInnerBevel, showOuterBevel, originX, originY, originZ, sectorInnerRadius, sectorOuterRadius);

				// Attach that geometry to the sector scene node.
				UnstructuredField geom = new UnstructuredField(vertices);
				QuadrilateralCellSet cellSet = new QuadrilateralCellSet(indices);
				geom.addCellSet(cellSet);

				// Clear the surface color override for this sector
				PieSector.resetSurfaceColor(sector);
		
				// set up the color
				if (pieSeries.isColorIndexSetByUser())
					{
					// Create a data array with one element.
					ArrayInt auxIndices = new ArrayInt(new Dimensions(1));
						
					// Set that value to the corresponding user index.
					auxIndices.setValue(0, colorIndex);
		
					// Map that indices value to its corresponding entry in the data array.
					Array auxArray = da.getValuesAtIndices(auxIndices);
					
					// Wrap the mapped value in a DataArray
					DataArrayBase auxData = new DataArray(auxArray);
					
					// Set the tag of this attached data array to 'color'
					auxData.setTag(DataTagEnum.COLOR);
						
					// Attach that one element data array to the entire cell set.
					geom.addCellSetData(auxData);
					}
				else if (valueMap.getSourceMode() != AttributeSourceModeEnum.UNSET)
					{
					// Get the user specified data map source	
					dataMapSource = valueMap.getValue();
	
					dataMap = null;
					
					// Get the data map from the data map source
					if (dataMapSource != null)
						{
						dataMap = dataMapSource.getDataMap();
						
						if (dataMap != null)
							{
							// Map the values and set the color of the current cell
							ArrayColor ac = new ArrayColor(dataMap.mapValues(new ArrayInt(new int[] {si}), null).getArray());
							sector.setSurfaceColor(ac.getValue(0));
							}
						}
					}
	
				// Clear the surface stipple override for this sector
				PieSector.resetSurfaceStipple(sector);
		
				// set up the stipple
				if (colorMap.getSourceMode() != AttributeSourceModeEnum.UNSET)
					{
					// Get the user specified data map source	
					dataMapSource = colorMap.getValue();
	
					dataMap = null;
					
					// Get the data map from the data map source
					if (dataMapSource != null)
						{
						dataMap = dataMapSource.getDataMap();
						
						if (dataMap != null)
							{
							// Map the values and set the stipple of the current cell
							ArrayInt ai = new ArrayInt(dataMap.mapValues(new ArrayInt(new int[] {si}), null).getArray());
							int stipple = ai.getValue(0);	
							sector.setSurfaceStipple(stipple);
							}
						}
					}
	
				// Make the normals a data array so we can tag it as a normal
				DataArrayBase da2;
				
				// Tag the normals and attach them to the geometry.
				da2 = new DataArray(normals);
				da2.setTag(DataTagEnum.NORMAL);
				geom.addNodeData(da2);
		
				PieSector.setSurfaceField(sector, geom);
	
				// Attach the border geometry to the sector scene node.
				UnstructuredField geom2 = new UnstructuredField(auxPoints);
				// The border field is always attached. It gets line cells only when borders are
				// shown, so a hidden border is an empty field rather than no field.
				if (getShowBorders())
					{
					LineCellSet lineCellSet = new LineCellSet(auxIndices);
					geom2.addCellSet(lineCellSet);
					}
				PieSector.setBorderField(sector, geom2);
				}
			}
		}

	/**
	 * Sets each label's alignment, offset and normal from the current camera and viewport, so it
	 * must run again whenever the view changes.
	 */
	private void orientLabels(Context context)
		{
		// Get the camera info from the context.
		IReadOnlyCamera camera = context.getCamera();
		Matrix4x4 viewTransform = camera.getViewTransform();
		Matrix4x4 viewProjection = camera.getProjection();
		
		// Because each step premultiplies, points go through transform, then the view, then the
		// projection, then the aspect scale. Reordering these calls changes which space the
		// anchors are projected into.
		Matrix4x4 worldToNDS = new Matrix4x4(transform.getMatrix());
		worldToNDS.premultiply(viewTransform);
		worldToNDS.premultiply(viewProjection);
		
		// Correct for window's aspect ratio.
		Viewport viewport = context.getViewport();
		if (viewport != null)
			{
			// Only X is scaled, so on-screen directions are measured as on a non-square window
			// before the 0.4 thresholds below are applied.
			worldToNDS.premultiply(Matrix4x4.createScale(viewport.getAspectRatio(),1,1));
			}

		// Get the number of rings.
		int nr = series.size();

		// For each ring...
		for (int ri = 0; ri < nr; ri++)
			{
			PieSeries pieSeries = (PieSeries) series.elementAt(ri);
			
			// Get the number of slices in each ring.
			int ns = pieSeries.getNumSectors();

			// For each slice in each ring...
			for (int si = 0; si < ns; si++)
				{
				PieSector sc = pieSeries.getSector(si);
				
				// Don't orient the labels if they don't exist.
				if (!PieSector.hasLabel(sc))
					continue;

				// Get the slice's anchor start and end points.
				PointFloat3 start3D = PieSector.getAnchorStart(sc);
				PointFloat3 end3D = PieSector.getAnchorEnd(sc);

				// Return if they aren't defined.
				if (start3D == null || end3D == null)
					return;

				// Compute a point perpendicular to the anchor line in the XY plane.
				PointFloat3 up = PointFloat3.crossProduct(new PointFloat3(0f, 0f, 1f), PointFloat3.subtract(end3D, start3D));
				up.add(start3D);

				// Convert a 3D position to a 4D point, so we can multiply it by the transform matrix.
				PointFloat4 start = new PointFloat4(start3D);
				PointFloat4 end = new PointFloat4(end3D);
				PointFloat4 up4D = new PointFloat4(up);

				// Project the start and end points with the combined transform matrix.
				worldToNDS.transform(start, start);
				worldToNDS.transform(end, end);
				worldToNDS.transform(up4D, up4D);
				
				// Convert these 4D homogenous results back into 3D non-homogenous results.
				PointFloat3 endPt = new PointFloat3(end.project());
				PointFloat3 startPt = new PointFloat3(start.project());
				PointFloat3 upPt = new PointFloat3(up4D.project());

				// Subtract the anchor points from each other (to get a vector)
				endPt.subtract(startPt);
				upPt.subtract(startPt);

				// Orient the labels depending on whether they are billboard-oriented or not.
				if ((TextModeEnum) textMode.getValue() == TextModeEnum.BILLBOARD)
					{
					// Normalize this (now 2D) vector
					endPt.normalize();

					// Based on the X component of the line direction,
					// set the horizontal alignment.
					if (Math.abs(endPt.getValue(0)) < 0.4)
						PieSector.setLabelHorizontalAlignment(sc,TextHorizontalAlignmentEnum.CENTER);
					else if (endPt.getValue(0) < 0.0)
						PieSector.setLabelHorizontalAlignment(sc,TextHorizontalAlignmentEnum.RIGHT);
					else
						PieSector.setLabelHorizontalAlignment(sc,TextHorizontalAlignmentEnum.LEFT);

					// Based on the Y component of the line direction,
					// set the vertical alignment.
					if (Math.abs(endPt.getValue(1)) < 0.4)
						PieSector.setLabelVerticalAlignment(sc,TextVerticalAlignmentEnum.MIDDLE);
					else if (endPt.getValue(1) < 0.0)
						PieSector.setLabelVerticalAlignment(sc,TextVerticalAlignmentEnum.TOP);
					else
						PieSector.setLabelVerticalAlignment(sc,TextVerticalAlignmentEnum.BOTTOM);
					}

				// Else the label is not a billboard.
				else
					{
					// Set vertical alignment to MIDDLE
					PieSector.setLabelVerticalAlignment(sc,TextVerticalAlignmentEnum.MIDDLE);

					// Copy of the cached label offset.
					PointFloat3 labelOffset = new PointFloat3(PieSector.getCachedLabelOffset(sc));
					
					// Copy of the cached label normal.
					PointFloat3 labelNormal = new PointFloat3(PieSector.getCachedLabelNormal(sc));
					
					// Determine in which direction the line is pointing.
					if (endPt.dotProduct(camera.getRightVector()) < 0.0)
						{
						// Negate the cached offset for the offset vector.
						PieSector.setLabelOffset(sc,labelOffset.negate());
						
						// Set horizontal alignment to RIGHT
						PieSector.setLabelHorizontalAlignment(sc,TextHorizontalAlignmentEnum.RIGHT);
						}
					else
						{
						// Keep the cached offset for the offset vector.
						PieSector.setLabelOffset(sc,labelOffset);
						
						// Set horizontal alignment to LEFT
						PieSector.setLabelHorizontalAlignment(sc,TextHorizontalAlignmentEnum.LEFT);
						}

					// Set the label normal vector.									
					PieSector.setLabelNormal(sc,labelNormal);
					}
					
				// invalidate caches of the tree
				if (PieSector.getLabelNode(sc) != null)
					PieSector.getLabelNode(sc).setRenderCache(null);
				}
			}
		}

	}
