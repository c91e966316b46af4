package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

import java.util.Vector;

/**
 * Collects per-label bounding boxes in window coordinates, one box per four consecutive corner
 * points, and flags boxes hidden by nearer overlapping boxes. boundingBoxes, labelFilteringOptions
 * and filterOutFlags are indexed by label. vertexDepths is either empty or parallel to
 * boundingBoxes.
 */
public class PolygonOverlapUtil {
	// convex hull of the label bounding boxes
	private Vector boundingBoxes = new Vector();

	// vertex depths of the label bounding boxes
	private Vector vertexDepths = new Vector();

	// filtering options for labels
	private Vector labelFilteringOptions = new Vector();

	// filter out flags for labels
	private Vector filterOutFlags = new Vector();

	// temporary storage for the sorting

	private ArrayDouble depths = new ArrayDouble();
	private ArrayInt boxIndices = new ArrayInt();
	private ArrayInt pointIndices = new ArrayInt();
	/**
	 * depths, boxIndices, pointIndices and sortIds are parallel arrays with one entry per box
	 * across all labels. They are rebuilt by each filter call and must only be reordered together.
	 */
	private ArrayInt sortIds = new ArrayInt();

	/**
	 *	Test whether an convex hull point list is overlapped with another point
	 *	list.
	 *	@param poly1	Label boundingBox projections on 2D window of first label
	 *	@param poly2	Label boundingBox projections on 2D window of second label
	 *	@return
	 *		<code>true</code> means overlap
	 */
	public boolean isOverlap(double[] poly1, double[] poly2) {
		// Each array holds 10 values: four x,y corners followed by a repeat of the first. The
		// result is true only when a corner of one polygon lies inside or on the border of the
		// other; the closing repeat is not tested as a corner.
		for (int i = 0; i < 4; i++) {
			int ix2 = 2 * i;
			// point within polygon
			if (isInsideOrAtBorder(poly1, 5, poly2[ix2], poly2[ix2 + 1]))
				return true;
		}
		for (int i = 0; i < 4; i++) {
			int ix2 = 2 * i;
			// point within polygon
			if (isInsideOrAtBorder(poly2, 5, poly1[ix2], poly1[ix2 + 1]))
				return true;
		}
		return false;
	}

	/**
	 *	Auxiliary function called by isOverlap.
	 *	@param poly	list of polygon points
	 *	@param nVertices  number of polygon vertices
	 *	@param x	x coordinate of test point
	 *	@param y	y coordinate of test point
	 *	@return
	 *		<code>true</code> if condition true
	 */
	public boolean isInsideOrAtBorder(double[] poly, int nVertices,
			double x, double y) {

		boolean rightCross = false;
		boolean onBorder = false;

		// Crossing-number test. poly holds nVertices x,y pairs whose last pair repeats the first,
		// giving nVertices - 1 edges. Fewer than three vertices always gives false.
		if (nVertices > 2) {
			for (int i = 0; i < nVertices - 1; i++) {
				double pyi1, pyi2, pxi1, pxi2; // must find properly w.r.t. y ordering
				int ix = 2 * i;
				int iy = ix + 1;
				int jx = ix + 2;
				int jy = iy + 2;
				// Orients each edge upward so pyi1 <= pyi2, whatever the vertex order.
				if (poly[jy] >= poly[iy]) {
					pyi1 = poly[iy];
					pyi2 = poly[jy];
					pxi1 = poly[ix];
					pxi2 = poly[jx];
				}
				else {
					pyi1 = poly[jy];
					pyi2 = poly[iy];
					pxi1 = poly[jx];
					pxi2 = poly[ix];
				}
				// The half-open range pyi1 <= y < pyi2 counts a shared vertex for only one of its
				// two edges, so a ray through a vertex is not counted twice. Horizontal edges
				// never pass this test.
				if (y < pyi2) {
					if (pyi1 <= y) {
						// Cross product of the upward edge with the point's offset. Positive means
						// the edge lies right of the point, so a ray toward +x crosses it. Zero
						// means the point is on the edge's line within its y range.
						double ycomp =
							(y - pyi1) * (pxi2 - pxi1)
								- (pyi2 - pyi1) * (x - pxi1);
						// properly crosses to left
						if (ycomp > 0) {
							rightCross = !rightCross;
						}
						// point on edge
						else if (ycomp == 0) {
							onBorder = true;
							break;
						}
					}
				}
				// horizontal segment case; point on the segment
				else if (y == pyi1 && y == pyi2) {
					if (((x >= pxi1) && (x <= pxi2))
						|| ((x >= pxi2) && (x <= pxi1))) {
						onBorder = true;
						break;
					}
				}
			}
		}
		// TRUE if number of right crossings odd or if on border
		return rightCross || onBorder;
	}

	/**
	 *	Project the 3D world coordinates of the current text label onto the
	 *	2D window coordinates. This
	 *	2D projection will be used to calculate text label overlaps.
	 *	@param context		Viewer Context
	 *	@param worldTransform	World transform of a text
	 *	@param vertex		Vertex coordinates of all boundingBoxes of a text label
	 */
	public void projectWorldCoordinatesToWindow(
		Context context,
		Matrix4x4 worldTransform,
		ArrayPointFloat3 vertex) 
	{
		IReadOnlyCamera cam = context.getCamera(); // current camera
		Matrix4x4 viewTrans = cam.getViewTransform(); // view transform
		Matrix4x4 proj = cam.getProjection(); // projection transform
		Matrix4x4 aspectScaleTrans = // aspect ratio scale transform
			Matrix4x4.createScale(
				context.getViewport().getAspectRatio(),
				1.0,
				1.0); // world -> view -> projection -> window

		// combine the world transform with the view, projection and
		// aspect ratio transforms
		Matrix4x4 proj2D = new Matrix4x4(worldTransform);
		// Premultiplying in this order yields aspect * projection * view * world, so the world
		// transform is applied to a point first.
		proj2D.premultiply(viewTrans);
		proj2D.premultiply(proj);
		proj2D.premultiply(aspectScaleTrans);

		// vertex is overwritten in place with the projected coordinates.
		for (int i = 0; i < vertex.getNumValues(); i++) {
			// use homogeneous coordinates so that the projection
			// can be divided out afterwards
			
			PointFloat4 tmpPt =
				new PointFloat4(
					vertex.getValue(i).getValue(0),
					vertex.getValue(i).getValue(1),
					vertex.getValue(i).getValue(2),
					1.0f);
			// apply the combined transform to the vertex
			proj2D.transform(tmpPt, tmpPt);
			PointFloat3 tmpPt2 = new PointFloat3(tmpPt.project());
			vertex.getValue(i).setValue(0, tmpPt2.getValue(0));
			vertex.getValue(i).setValue(1, tmpPt2.getValue(1));
			vertex.getValue(i).setValue(2, tmpPt2.getValue(2));
		}
	}

	/**
	 *	Clear all 3D bounding boxes, vertex depths, label filtering options, and 
	 *	internal vectors used for label overlap filtering.
	 */
	public void clearBoundingBoxes() {
		// Clearing vertexDepths also resets the depth mode, so boxes with or without depths can be
		// added again.
		filterOutFlags.removeAllElements();
		boundingBoxes.removeAllElements();
		vertexDepths.removeAllElements();
		labelFilteringOptions.removeAllElements();
	}

	/**
	 *	Add an array of the 3D bounding boxes of a text with corresponding label filtering option;
	 *	used for filtering when vertex depth is not available  
	 *	@param boundingBox	bounding box of the label text
	 *	@param filtering		use the filtering option
	 *	@return
	 *		index of the added bounding box
	 */
	public int addBoundingBoxes(
		ArrayPointFloat3 boundingBox,
		LabelFilteringEnum filtering) {
		// Passes null depths, so this succeeds only while no depths have been stored.
		return this.addBoundingBoxes(boundingBox, filtering, null);
	}

	/**
	 *	Add an array of the 3D bounding boxes of a text as well as its depth
	 *	information with corresponding label filtering option.
	 *	@param boundingBox	bounding boxes of the label text
	 *	@param filtering		use the filtering option
	 *	@param depthIn		vertex depths of the bounding boxes, four values
	 *						per bounding box. The smallest of the four values
	 *						is used as the depth of a bounding box.
	 *	@return
	 *		index of the added bounding box, or -1 if it was not added
	 */
	public int addBoundingBoxes(
		ArrayPointFloat3 boundingBox,
		LabelFilteringEnum filtering,
		ArrayDouble depthIn) {
		// reject values which cannot be processed
		if (boundingBox == null) {
			return -1;
		}
		// All labels must either carry depths or not. A box with depths is accepted only while
		// every earlier box has depths, and one without only while no depths were ever added.
		// Mixing returns -1 and stores nothing.
		if (depthIn != null && boundingBoxes.size() == vertexDepths.size()) {
			boundingBoxes.addElement(boundingBox);
			vertexDepths.addElement(depthIn);
			labelFilteringOptions.addElement(filtering);
			return boundingBoxes.size() - 1;
		}
		else if (depthIn == null && vertexDepths.size() == 0) {
			boundingBoxes.addElement(boundingBox);
			labelFilteringOptions.addElement(filtering);
			return boundingBoxes.size() - 1;
		}
		return -1;
	}

	/**
	 *	Set bounding boxes and label filtering options.
	 *	@param idx			index that need to be set
	 *	@param boundingBox	bounding boxes of the label text
	 *	@param filtering		use the filtering option
	 *	@return
	 *		-1 if operation not succeeded.  index otherwise
	 */
	public int setBoundingBoxes(
		int idx,
		ArrayPointFloat3 boundingBox,
		LabelFilteringEnum filtering) {
		if (boundingBox != null
			&& idx > -1
			&& idx < boundingBoxes.size()
			&& idx < labelFilteringOptions.size()) {
			boundingBoxes.set(idx, boundingBox);
			labelFilteringOptions.set(idx, filtering);
			return idx;
		}
		return -1;
	}

	/**
	 *	Set the bounding boxes.
	 *	@param idx			The index that need to be set
	 *	@param boundingBox	Bounding box of the label text
	 *	@return
	 *		-1 if operation not succeeded.  index otherwise
	 */
	public int setBoundingBoxes(int idx, ArrayPointFloat3 boundingBox) {
		// Replaces only the box. Any depths stored for this index are kept, and they must still
		// give four values per box of the new array.
		if (boundingBox != null && idx > -1 && idx < boundingBoxes.size()) {
			boundingBoxes.set(idx, boundingBox);
			return idx;
		}
		return -1;
	}

	/**
	 *	Get the bounding box associated with the specified index.
	 *	@param index		The index to get the bounding boxes.
	 *	@return
	 *		Bounding box associated with the specified index.
	 */
	public ArrayPointFloat3 getBoundingBoxes(int index) {
		if (index > -1 && index < boundingBoxes.size()) {
			return (ArrayPointFloat3) boundingBoxes.elementAt(index);
		}
		return null;
	}

	/**
	 *	Set label filtering option
	 *	@param idx			index that need to be set
	 *	@param filtering		use the filtering option
	 *	@return
	 *		-1 if operation not succeeded, index otherwise
	 */

	public int setLabelFilteringOption(int idx, LabelFilteringEnum filtering) {
		if (idx > -1 && idx < labelFilteringOptions.size()) {
			labelFilteringOptions.set(idx, filtering);
			return idx;
		}
		return -1;
	}

	/**
	 *	Get label filtering option of a text. 
	 *	@param idx			index of the text
	 *	@return
	 *		the filtering option, or null if the index is out of range
	 */
	public LabelFilteringEnum getLabelFilteringOption(int idx) {
		if (idx > -1 && idx < labelFilteringOptions.size()) {
			return (LabelFilteringEnum) labelFilteringOptions.elementAt(idx);
		}
		return null;
	}

	/**
	 *	Flag the bounding boxes that are behind or obscured by another one with 
	 * respect to the view direction. Bounding boxes of labels marked as 
	 * <code>LabelFilteringEnum.NONE</code> are never filtered out.
	 * When two overlapping bounding boxes both belong to labels marked as
	 * <code>LabelFilteringEnum.ALL_EXCEPT_AT_ENDS</code>, boxes at the first or
	 * the last string of a text are kept: two boxes at the ends are both kept,
	 * a middle box overlapping a box at the ends is filtered out, and of two
	 * middle boxes the one further away is filtered out.
	 * A box at the ends of a label marked as <code>ALL_EXCEPT_AT_ENDS</code> filters
	 * out the overlapping box of another label unless that one is marked as
	 * <code>NONE</code>.
	 * In all other cases the bounding box further away is filtered out; for
	 * equal depths the one appearing later in the list is kept.
	 */
	public void filterBehindAndObscuredBoundingBoxes() {
		int nk, ncontainer;
		int nGoodPoints;
		double frontMostDepth = 0;

		// boolean flags to indicate whether the bounding box is filtered out
		filterOutFlags.removeAllElements();

		double[] savedProj = new double[10];
		double[] proj = new double[10];
		nk = 0;
		for (int i = 0; i < boundingBoxes.size(); i++) {
			int nvalue = ((ArrayPointFloat3) boundingBoxes.elementAt(i)).getNumValues();
			// each dataitem has a set of points, which are the accumulated BoundingBox vertices
			ncontainer = nvalue / 4;
			if (ncontainer > 0) {
				nk += ncontainer;
				filterOutFlags.addElement(new boolean[ncontainer]);
			}
			else {
				// Keeps filterOutFlags aligned with boundingBoxes. A null entry is never read
				// below, because such a label contributes no boxes.
				filterOutFlags.addElement(null);
			}
		}

		// allocate temporary storage for the sort
		depths = new ArrayDouble(new Dimensions(nk));
		boxIndices = new ArrayInt(new Dimensions(nk));
		pointIndices = new ArrayInt(new Dimensions(nk));
		sortIds = new ArrayInt(new Dimensions(nk));

		// put the front most depth of each bounding box into the 
		// 'depths' array
		boolean hasVertexDepths = (vertexDepths.size() > 0);
		int sortId = nk;
		int stIdx = 0;
		for (int i = 0; i < boundingBoxes.size(); i++) {
			int nvalue = ((ArrayPointFloat3) boundingBoxes.elementAt(i)).getNumValues();
			ncontainer = nvalue / 4;
			for (int j = 0; j < ncontainer; j++) {
				if (hasVertexDepths) {
					// A box's depth is the smallest of its four values; e.g. 3.0, 2.5, 4.0 and 2.8
					// give 2.5.
					depths.setValue(
						stIdx,
						((ArrayDouble) vertexDepths.elementAt(i))
							.getValue(4 * j));
					for (int k = 1; k < 4; k++) {
						depths.setValue(
							stIdx,
							Math.min(
								((ArrayDouble) vertexDepths.elementAt(i))
									.getValue(4 * j + k),
								depths.getValue(stIdx)));
					}
				}
				else {
					depths.setValue(
						stIdx,
						((ArrayPointFloat3) boundingBoxes.elementAt(i))
							.getValue(4 * j)
							.getValue(2));
					for (int k = 1; k < 4; k++) {
						depths.setValue(
							stIdx,
							Math.min(
								((ArrayPointFloat3) boundingBoxes.elementAt(i))
									.getValue(4 * j + k)
									.getValue(2),
								depths.getValue(stIdx)));
					}
				}
				boxIndices.setValue(stIdx, i); // text index
				pointIndices.setValue(stIdx, j);
				// Ids count down from nk - 1, so the last box added gets 0. Once ties are sorted
				// by id, later boxes come first among equal depths.
				sortIds.setValue(stIdx, --sortId);
				stIdx++;
			}
		}

		// sort depths
		tandemSortDepths(0, nk - 1);

		// sort runs of equal depths by sort id
		double pcurr = 0;
		// The depth quicksort is not stable, so each run of equal depths is re-sorted by sortId to
		// make the order deterministic.
		int pa = 0, pb = 0;
		for (int i = 0; i < nk; i++) {
			// find ties and sort within them by sort id
			if (i == 0) {
				pcurr = depths.getValue(i);
				pa = i;
			}
			else if (pcurr == depths.getValue(i)) {
				// A run that reaches the end of the arrays has no following change of depth, so it
				// is sorted here.
				if (i >= nk - 1) {
					// time to sort
					pb = i;
					tandemSortIDs(pa, pb);
				}
			}
			else {
				// reached a new depth so sort previous
				pb = i - 1;
				tandemSortIDs(pa, pb);
				pa = i;
				pcurr = depths.getValue(i);
			}

		}

		// check that at each point there are not any boundingBoxes
		// overlapping another one (that is labeled as overlappable) 
		for (int i = 0; i < nk; i++) {
			// Boxes are visited from the smallest depth outward. Each one is the "core" and is
			// checked against every other box, the "que", in the same order.
			int itext = boxIndices.getValue(i);
			int ibox = pointIndices.getValue(i);
			// labels marked NONE are never filtered
			if ((LabelFilteringEnum) labelFilteringOptions.elementAt(itext)
				!= LabelFilteringEnum.NONE) {
				// the number of points of this bounding box
				nGoodPoints = ((ArrayPointFloat3) boundingBoxes.elementAt(itext)).getNumValues() / 4;
				// skip over points that are already flagged undisplayable
				if (((boolean[]) filterOutFlags.elementAt(itext))[ibox]) {
					// A core already flagged by a nearer box is never used to flag others.
					continue;
				}

				// set up the loop of initially displayable points
				for (int k = 0; k < 4; k++) {
					int ix2 = 2 * k;
					int iy2 = ix2 + 1;
					proj[ix2] =
						((ArrayPointFloat3) boundingBoxes.elementAt(itext))
							.getValue(4 * ibox + k)
							.getValue(0);
					proj[iy2] =
						((ArrayPointFloat3) boundingBoxes.elementAt(itext))
							.getValue(4 * ibox + k)
							.getValue(1);
				}
				// polygon needs to be closed
				proj[8] = proj[0];
				proj[9] = proj[1];

				// A que depth larger than this means the que is further away.
				frontMostDepth = depths.getValue(i);
				// loop through other overlapping boundingBoxes to see if 
				// this point is undisplayble
				for (int k = 0; k < nk; k++) {
					int jtext = boxIndices.getValue(k);
					int jbox = pointIndices.getValue(k);
					// stop once this box has been flagged undisplayable
					if (((boolean[]) filterOutFlags.elementAt(itext))[ibox]) {
						// Once the core is flagged it cannot affect later ques, so the scan stops.
						// Flagging a que instead continues with the next que.
						break;
					}

					// the number of points of this bounding box
					int nGoodQue = ((ArrayPointFloat3) boundingBoxes.elementAt(jtext)).getNumValues() / 4;
					// skip over points already flagged undisplayable or self
					if (((boolean[]) filterOutFlags.elementAt(jtext))[jbox]) {
						// Flagged ques cannot hide the core and are not examined again.
						continue;
					}
					if (ibox == jbox && itext == jtext) {
						continue;
					}

					for (int j = 0; j < 4; j++) {
						int ix2 = 2 * j;
						int iy2 = ix2 + 1;
						savedProj[ix2] =
							((ArrayPointFloat3) boundingBoxes.elementAt(jtext))
								.getValue(4 * jbox + j)
								.getValue(0);
						savedProj[iy2] =
							((ArrayPointFloat3) boundingBoxes.elementAt(jtext))
								.getValue(4 * jbox + j)
								.getValue(1);
					}
					savedProj[8] = savedProj[0];
					savedProj[9] = savedProj[1];

					// check if the "saved" polygon covers the "proj"polygon
					// or if the "proj" polygon covers the "saved" polygon
					if (isOverlap(proj, savedProj)) {
						double tmpDepth = depths.getValue(k);

						// A box is at the ends when its index is 0 or the last of its label
						// (nGoodPoints - 1 or nGoodQue - 1); a label with a single box has only an
						// end box.
						if ((LabelFilteringEnum) labelFilteringOptions
							.elementAt(itext)
							== LabelFilteringEnum.ALL_EXCEPT_AT_ENDS 
							&& (LabelFilteringEnum) labelFilteringOptions
							.elementAt(jtext)
							== LabelFilteringEnum.ALL_EXCEPT_AT_ENDS) {
							// bounding boxes at the ends can cover or being covered
							// by other ALL_EXCEPT_AT_ENDS boxes
							if ((ibox == 0 || ibox == nGoodPoints-1)
								&& (jbox == 0 || jbox == nGoodQue-1))
								continue;
							// a bounding box on the first or the last string of 
							// this text covers a bounding box on the middle string
							// of another text which is also marked as ALL_EXCEPT_AT_ENDS;
							// filter out the middle one
							if ((ibox == 0 || ibox == nGoodPoints-1)
								&& !(jbox == 0 || jbox == nGoodQue-1)) {
								((boolean[]) filterOutFlags.elementAt(jtext))[jbox] = true;
								continue;
							}
							// a bounding box on the first or the last string of
							// another text covers a bounding box on the middle 
							// string of this text which is also marked as 
							// ALL_EXCEPT_AT_ENDS; filter out the middle one
							if ((jbox == 0 || jbox == nGoodQue-1)
								&& !(ibox == 0 || ibox == nGoodPoints-1)) {
								((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
								break;
							}
							// both of the overlapping bounding boxes are on the middle 
							// strings of their texts and have the same label filter
							// options, so filter out the one further away.
							if (tmpDepth > frontMostDepth) {
								// the que bounding box is further,
								// filter it out
								((boolean[]) filterOutFlags.elementAt(jtext))[jbox] = true;
							} else if (tmpDepth == frontMostDepth) {
								// keep the one appearing later in the list of bounding boxes
								if (jtext > itext) {
									((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
									break;
								} else if (jtext == itext) {
									if (jbox > ibox) {
										((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
										break;
									} else {
										((boolean[]) filterOutFlags.elementAt(jtext))[jbox] = true;
									}
								} else {
									((boolean[]) filterOutFlags.elementAt(jtext))[jbox] = true;
								}
							} else {
								// the core bounding box is further,
								// filter it out
								((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
								break;
							}
						}
						else if ((LabelFilteringEnum) labelFilteringOptions
							.elementAt(itext)
							== LabelFilteringEnum.ALL_EXCEPT_AT_ENDS) {
							// the "core" bounding box is marked ALL_EXCEPT_AT_ENDS
							// and the "que" bounding box is not.
							if ((ibox == 0 || ibox == nGoodPoints-1)) {
								// a core bounding box at the ends of the text is kept;
								// filter out the que bounding box unless it is
								// marked NONE
								if ((LabelFilteringEnum) labelFilteringOptions
									.elementAt(jtext)
									!= LabelFilteringEnum.NONE) {
									((boolean[]) filterOutFlags.elementAt(jtext))[jbox] = true;
								}
								// A NONE que is left unflagged here and the core also stays, so
								// both remain displayed.
								continue;
							}
							if (tmpDepth > frontMostDepth) {
								// the que bounding box is further,
								// filter it out
								if ((LabelFilteringEnum) labelFilteringOptions
									.elementAt(jtext)
									!= LabelFilteringEnum.NONE) {
									((boolean[]) filterOutFlags.elementAt(jtext))[jbox] = true;
								} else {
									((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
									// A NONE que is never removed, so the nearer core is flagged
									// in its place.
									break;
								}
							} else if (tmpDepth == frontMostDepth) {
								// keep the one appearing later in the list of bounding boxes
								if (jtext > itext) {
									((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
									break;
								} else if (jtext == itext) {
									if (jbox > ibox) {
										((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
										break;
									}
									else if ((LabelFilteringEnum) labelFilteringOptions
										.elementAt(jtext)
										!= LabelFilteringEnum.NONE) {
										((boolean[]) filterOutFlags.elementAt(jtext))[jbox] = true;
									} else {
										((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
										break;
									}
								} else {
									if ((LabelFilteringEnum) labelFilteringOptions
										.elementAt(jtext)
										!= LabelFilteringEnum.NONE) {
										((boolean[]) filterOutFlags.elementAt(jtext))[jbox] = true;
									} else {
										((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
										break;
									}
								}
							} else {
								// the core bounding box is further,
								// filter it out
								((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
								break;
							}
						}
						else if ((LabelFilteringEnum) labelFilteringOptions
							.elementAt(jtext)
							== LabelFilteringEnum.ALL_EXCEPT_AT_ENDS) {
							// the "que" bounding box is marked ALL_EXCEPT_AT_ENDS
							// while the "core" bounding box is not.
							if (jbox == 0 ||jbox == nGoodQue-1) {
								// the "que" bounding box lies at the ends of its
								// text, so filter out the "core" bounding box
								((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
								break;
							}

							if (tmpDepth > frontMostDepth) {
								// the que bounding box is further,
								// filter it out
								((boolean[]) filterOutFlags.elementAt(jtext))[jbox] = true;
							} else if (tmpDepth == frontMostDepth) {
								// keep the one appearing later in the list of bounding boxes
								if (jtext > itext) {
									((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
									break;
								}
								else if (jtext == itext) {
									if (jbox > ibox) {
										((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
										break;
									}
									((boolean[]) filterOutFlags.elementAt(jtext))[jbox] = true;
								} else {
									((boolean[]) filterOutFlags.elementAt(jtext))[jbox] = true;
								}
							} else {
								// the core bounding box is further,
								// filter it out
								((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
								break;
							}
						} 
						else {
					// Neither label is ALL_EXCEPT_AT_ENDS: the further box is flagged, except that
					// a NONE que is never flagged and the core is flagged in its place.
					if (tmpDepth > frontMostDepth) {
						// the que bounding box is further,
						// filter it out
						if ((LabelFilteringEnum) labelFilteringOptions
							.elementAt(jtext)
							!= LabelFilteringEnum.NONE) {
							((boolean[]) filterOutFlags.elementAt(jtext))[jbox] = true;
						} else {
							((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
							break;
						}
					} else if (tmpDepth == frontMostDepth) {
						// keep the one appearing later in the list of bounding boxes
						if (jtext > itext) {
							((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
							break;
						} else if (jtext == itext) {
							if (jbox > ibox) {
								((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
								break;
							} else if ((LabelFilteringEnum) labelFilteringOptions
								.elementAt(jtext)
								!= LabelFilteringEnum.NONE) {
								((boolean[]) filterOutFlags.elementAt(jtext))[jbox] = true;
							} else {
								((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
								break;
							}
						} else {
							if ((LabelFilteringEnum) labelFilteringOptions
								.elementAt(jtext)
								!= LabelFilteringEnum.NONE) {
								((boolean[]) filterOutFlags.elementAt(jtext))[jbox] = true;
							} else {
								((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
								break;
							}
						}
					} else {
						// the core bounding box is further,
						// filter it out
						((boolean[]) filterOutFlags.elementAt(itext))[ibox] = true;
						break;
					}
				}
					}
				}
			}
		}
	}

	/**
	 *	Return the vector of the text bounding boxes which become invisible from the 
	 *	current projection. 
	 *	@return
	 *		vector of flags represents the text bounding boxes which become invisible from the 
	 *		current projection. 
	 */
	public Vector getFilterOutBoundingBoxes() {
		// Returns the internal Vector itself: one boolean[] per label (null for a label with fewer
		// than four points), where true marks a filtered box. The next filter call refills it and
		// clearBoundingBoxes empties it.
		return filterOutFlags;
	}

	/**
	 *	Sort the depth values in the specified index range.
	 *	@param stIdx		start sort index
	 *	@param endIdx		end sort index
	 */
	protected final void tandemSortDepths(int stIdx, int endIdx) {

		if (stIdx >= endIdx) {
			return;
		}
		// Quicksort over the inclusive range [stIdx, endIdx], ascending. The middle element is
		// moved to the front as pivot. Equal depths may end up in any relative order.
		swapDepths(stIdx, (stIdx + endIdx) / 2);
		int lastLess = stIdx;
		int i;
		double pivot = depths.getValue(stIdx);

		// Entries below the pivot are gathered at stIdx+1..lastLess. The pivot is then swapped
		// into lastLess, its final place.
		for (i = stIdx + 1; i <= endIdx; i++) {
			if (depths.getValue(i) < pivot) {
				swapDepths(++lastLess, i);
			}
		}
		swapDepths(stIdx, lastLess);
		tandemSortDepths(stIdx, lastLess - 1);
		tandemSortDepths(lastLess + 1, endIdx);
	}

	/**
	 *	In the arrays <code>depths</code>, <code>boxIndices</code>, 
	 *	<code>pointIndices</code> and <code>sortIds</code>, interchange the values
	 *	at the specified locations, so that the related information stays
	 *	together while sorting.
	 *	@param idx1		first index to be swapped 
	 *	@param idx2		second index to be swapped 
	 */
	protected final void swapDepths(int idx1, int idx2) {
		// Every swap moves all four parallel arrays together, so each entry keeps its depth,
		// label, box and id.
		if (idx1 == idx2) {
			return;
		}
		double tmpOld = depths.getValue(idx1);

		depths.setValue(idx1, depths.getValue(idx2));
		depths.setValue(idx2, tmpOld);

		int iItem = boxIndices.getValue(idx1);
		boxIndices.setValue(idx1, boxIndices.getValue(idx2));
		boxIndices.setValue(idx2, iItem);

		int iPt = pointIndices.getValue(idx1);
		pointIndices.setValue(idx1, pointIndices.getValue(idx2));
		pointIndices.setValue(idx2, iPt);

		iItem = sortIds.getValue(idx1);
		sortIds.setValue(idx1, sortIds.getValue(idx2));
		sortIds.setValue(idx2, iItem);

	}

	/**
	 *	Sort the same depth values in the specified index range by sort id.
	 *	@param stIdx		start sort index
	 *	@param endIdx		end sort index
	 */
	protected final void tandemSortIDs(int stIdx, int endIdx) {

		if (stIdx >= endIdx) {
			return;
		}
		swapIDs(stIdx, (stIdx + endIdx) / 2);
		int lastLess = stIdx;
		int i;
		// Same quicksort as tandemSortDepths, keyed by sortIds. It is only called on runs of equal
		// depth, so the depth order is preserved.
		double pivot = sortIds.getValue(stIdx);

		for (i = stIdx + 1; i <= endIdx; i++) {
			if (sortIds.getValue(i) < pivot) {
				swapIDs(++lastLess, i);
			}
		}
		swapIDs(stIdx, lastLess);
		tandemSortIDs(stIdx, lastLess - 1);
		tandemSortIDs(lastLess + 1, endIdx);
	}

	/**
	 *	In the arrays <code>depths</code>, <code>boxIndices</code>, 
	 *	<code>pointIndices</code> and <code>sortIds</code>, interchange the values
	 *	at the specified locations, so that the related information stays
	 *	together while sorting.
	 *	@param idx1		first index to be swapped 
	 *	@param idx2		second index to be swapped 
	 */
	protected final void swapIDs(int idx1, int idx2) {
		// Ids must move with the other three arrays, exactly as in swapDepths.
		swapDepths(idx1, idx2);
	}
}
