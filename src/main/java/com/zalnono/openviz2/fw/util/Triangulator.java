package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.util.Vector;

/**
 * Triangulate a polygon
 */
/**
This class is used to triangulate a polygon which has holes.
*/
public 
final class Triangulator {
//////////////////////////////////////////////////////////////////////
// private data
private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

/*
Vertices which are used for triangulation with respect to which the
loop indices of the polygon are defined.
*/
private ArrayPointFloat3 vertices;

/*
Loops which define the shape of the polygon.
*/
private Vector loops = new Vector();

/*
Value which is 0,1 or 2 depending on whether x, y or z axis is used for
triangulation.
*/
private int axis;

/*
True if normal is in the negative direction, false otherwise
*/
private boolean negativeNormal;

private TriangulatorPoint head;
private int pointCount;

//////////////////////////////////////////////////////////////////////
// public methods
/**
Create a Triangulator object. 
@param	adjustWinding	currently ignored
*/
public Triangulator(boolean adjustWinding) {
	} 

/**
Set the array of vertices. The loops in the polygon are specified in term of the indices of
the vertices.
@param	vertices	array of vertices
@return	void
*/
public void setVertices(ArrayPointFloat3 vertices) {
	// Must be called before addLoop, which reads vertices to compute the normal.
	this.vertices = vertices;
	}

/**
Resets the object.
@return	void
*/
public void reset() {
	// Only the loops are cleared; vertices, axis and negativeNormal keep their values until the
	// next setVertices or addLoop.
	loops.removeAllElements();
	}

/**
Add a loop. This method is called once for each loop in the polygon. The exterior loop is
specified first. 
<p>
<b>Warning:</b> When triangulating a polygon with holes all inner loops must be in clockwise
order and outer loops must be in counterclockwise order when viewed from the normal side of
the polygon.
@param	loop	array of vertex indices that specifies loop
@return	void
*/
public void addLoop(ArrayInt loop) {
	loops.addElement(loop);
	
	//Calculate loop normal
	int pointCount = (int)loop.getDimensions().getProduct();
	PointFloat3 normal = new PointFloat3(0f, 0f, 0f);
	PointFloat3 p0 = vertices.getValue(loop.getValue(0));
	for (int i = 0; i < pointCount; i++) {
		//Get two consecutive points of loop
		int ip0 = loop.getValue(i);
		int ip1 = loop.getValue(i == pointCount - 1 ? 0 : i + 1);
		PointFloat3 p1 = new PointFloat3(vertices.getValue(ip0));
		PointFloat3 p2 = new PointFloat3(vertices.getValue(ip1));
		
		//Translate points to keep numbers small
		p1.subtract(p0);
		p2.subtract(p0);
		
		// Newell's method: each edge adds the negated product of its coordinate change and
		// coordinate sum, so each component ends as twice the signed area projected on that axis.
		// For the unit square (0,0,0),(1,0,0),(1,1,0),(0,1,0), only the edge from (1,1) to (0,1)
		// adds to z, giving 2 for a counterclockwise loop.
		normal.setValue(0, normal.getValue(0) - (p2.getValue(1) - p1.getValue(1)) * (p2.getValue(2) + p1.getValue(2)));
		normal.setValue(1, normal.getValue(1) - (p2.getValue(2) - p1.getValue(2)) * (p2.getValue(0) + p1.getValue(0)));
		normal.setValue(2, normal.getValue(2) - (p2.getValue(0) - p1.getValue(0)) * (p2.getValue(1) + p1.getValue(1)));
		}
	// The axis with the largest normal component is the one dropped when projecting, which keeps
	// the projected area largest. Each call overwrites axis and negativeNormal, so the last loop
	// added decides the projection for all loops.
	axis = 0;
	float l = Math.abs(normal.getValue(0));
	for (int i = 1; i < 3; i++) {
		float l2 = Math.abs(normal.getValue(i));
		if (l2 > l) {
			axis = i;
			l = l2;
			}
		}
	negativeNormal = (normal.getValue(axis) < 0);
	}

/**
Performs triangulation and returns the results.
@return	an array argument describing the data triangles.
*/
public ArrayInt getTriangles() {
	//Determine total number of vertices
	int pointCount = 0;
	for (int i = 0; i < loops.size(); i++) {
		int pointCount2 = ((ArrayInt)loops.elementAt(i)).getDimensions().calculateProduct();
		if (pointCount2 < 3)
			throw new Error("Invalid loop");
		pointCount += pointCount2;
		}
	if (pointCount < 3)
		throw new Error("Invalid polygon");
	// Loops need three points each, so this is a single triangular loop, returned as given.
	if (pointCount == 3) {
		//Cannot avoid degenerate triangle!
		ArrayInt triangleArray = new ArrayInt(new Dimensions(3));
		ArrayInt loop = (ArrayInt)loops.elementAt(0);
		triangleArray.setValue(0, loop.getValue(0));
		triangleArray.setValue(1, loop.getValue(1));
		triangleArray.setValue(2, loop.getValue(2));
		return triangleArray;
		}
	
	/*
	Sort points as follows:
	- start is next and prev of end points to end points of loop
	- Add splitting lines to the sorted list of lines so that they are also in order
	- Sort points
	- Tesselate
	*/
	head = null;
	// One slot more than the point count; the array is later reused as scratch space for each
	// monotone piece.
	TriangulatorPoint[] sortedPoints = new TriangulatorPoint[pointCount + 1];
	TriangulatorEdge[] edges = new TriangulatorEdge[pointCount];
	// Consecutive points that project to the same 2D point are dropped, so actualPointCount can be
	// below pointCount. It is 0 when any loop keeps fewer than three points.
	int actualPointCount = linkLoops(sortedPoints, edges, pointCount);

	/*
	If the polygon has degenerated then just return a sequence of zero area
	triangles. The resulting surface represents the original polygon.
	*/
	if (actualPointCount < 3) {
		int index = ((ArrayInt)loops.elementAt(0)).getValue(0);
		ArrayInt triangleArray = new ArrayInt(new Dimensions(0));
		for (int i = 0; i < pointCount - 2; i++) {
			triangleArray.pushBack(index);
			triangleArray.pushBack(index);
			triangleArray.pushBack(index);
			}
		return triangleArray;
		}

	//Classify each vertex which has no type yet
	for (int i = 0; i < actualPointCount; i++)
		if (sortedPoints[i].getType() == TriangulatorPoint.UNKNOWN)
			classifyVertex(sortedPoints[i]);

	//Sort vertices
	heapSort(sortedPoints, actualPointCount);

	//Reverse the orientation if needed (first point must be an end, last point a start vertex)
	int topType = sortedPoints[0].getType();
	int bottomType = sortedPoints[actualPointCount - 1].getType();
	// After sorting, a valid projection has an end vertex lowest and a start vertex highest. Merge
	// lowest and split highest means the loops run the other way round, which reverseOrientation
	// corrects; any other combination throws.
	if (topType != TriangulatorPoint.END || bottomType != TriangulatorPoint.START) {
		if (topType != TriangulatorPoint.MERGE)
			throw new Error("Invalid polygon");
		if (bottomType != TriangulatorPoint.SPLIT)
			throw new Error("Invalid polygon");
		reverseOrientation(sortedPoints, actualPointCount);
		}

	//Decompose into monotone polygons
	makeMonotone(sortedPoints, actualPointCount);

	//Triangulate each monotone polygon
	ArrayInt triangleArray = new ArrayInt(new Dimensions(0));
	for (TriangulatorPoint v0 = head; v0 != null; v0 = v0.getChain()) {
		if (v0.isUsed())
			continue;

		/*
		Add all points in the chain to the chain array.
		Determine which side of the loop each vertex is
		associated with.
		A loop can consist of a single point!
		*/
		int chainPointCount = 0;
		TriangulatorPoint v = v0;
		do {
			v.setUsed();
			// A vertex lying between its neighbors vertically takes its side from the direction
			// the loop travels through it. The top and bottom vertex of a piece take it from which
			// neighbor is higher.
			boolean isConvex = isAbove(v.getNext(), v);
			if (isConvex != isAbove(v, v.getPrev()))
				v.setOnLeft(isAbove(v.getNext(), v.getPrev()));
			else
				v.setOnLeft(isConvex);
			sortedPoints[chainPointCount] = v;
			chainPointCount++;
			v = v.getNext();
			} while (v != v0);

		// Pieces of one or two points, which splits can leave, add no triangles; the padding below
		// makes up the count.
		if (chainPointCount < 3)
			continue;

		//Triangulate monotone polygon
		triangulateMonotone(triangleArray, sortedPoints, chainPointCount);
		}

	// Tops the result up to pointCount - 2 triangles. With pointCount 6 and 3 triangles produced,
	// one degenerate triangle repeating the first index of the first loop is added.
	int numTriangles = pointCount - 2 - triangleArray.getNumValues() / 3;
	if (numTriangles > 0) {
		/*
		Oops :-(
		Need to add some more degenerate triangles since
		we had some chain only polygons that need to be
		rendered.
		*/
		int index = ((ArrayInt)loops.elementAt(0)).getValue(0);
		for (int i = 0; i < numTriangles; i++) {
			triangleArray.pushBack(index);
			triangleArray.pushBack(index);
			triangleArray.pushBack(index);
			}
		}
	return triangleArray;
	}

//////////////////////////////////////////////////////////////////////
// private methods
private int linkLoops(TriangulatorPoint[] sortedPoints, TriangulatorEdge[] edges, int pointCount) {
	int index = 0;
	for (int i = 0; i < loops.size(); i++) {
		int start = index;
		TriangulatorPoint first = null;
		TriangulatorPoint prev = null;
		ArrayInt loop = (ArrayInt)loops.elementAt(i);
		int numLoopPoints = loop.getDimensions().calculateProduct();
		int loopIndex = loop.getValue(numLoopPoints - 1);
		// Starts from the loop's last point so that a closing point equal to the first is dropped
		// as well.
		PointFloat2 previousPoint = project(vertices.getValue(loopIndex), axis, negativeNormal);

		for (int j = 0; j < numLoopPoints; j++) {
			loopIndex = loop.getValue(j);
			PointFloat2 point = project(vertices.getValue(loopIndex), axis, negativeNormal);
			if (previousPoint.equals(point))
				continue;	//Degenerate
			previousPoint = point;
			TriangulatorPoint triangulatorPoint = new TriangulatorPoint(point, loopIndex);
			// Every new point is pushed to the front of the head chain, which getTriangles later
			// walks.
			if (head != null)
				triangulatorPoint.setChain(head);
			head = triangulatorPoint;
			triangulatorPoint.setPrev(prev);
			if (prev != null)
				prev.setNext(triangulatorPoint);
			else
				first = triangulatorPoint;
			prev = triangulatorPoint;
			sortedPoints[index] = triangulatorPoint;
			edges[index] = new TriangulatorEdge(triangulatorPoint);
			triangulatorPoint.setEdge(edges[index]);
			index++;
			}
		if (index - start < 3)
			return 0;	//Degenerate polygon!
		if (index < 3)
			return 0;	//Degenerate polygon!

		//Close the loop
		sortedPoints[pointCount] = null;
		prev.setNext(first);
		first.setPrev(prev);
		}
	// Edge ends are set only after every loop is closed, since the last point's next is the loop's
	// first point.
	for (int i = 0; i < index; i++)
		edges[i].setEnd(edges[i].getStart().getNext());
	return index;
	}

/**
 * Keeps the other two coordinates in cyclic order (y,z), (z,x) or (x,y) for a positive normal and
 * swaps them for a negative one. A loop that is counterclockwise seen from its normal therefore
 * stays counterclockwise in the plane.
 */
private PointFloat2 project(PointFloat3 vertex, int axis, boolean negativeNormal) {
	PointFloat2 point = new PointFloat2();
	switch (axis) {
		case 0:
			if (negativeNormal) {
				point.setValue(0, vertex.getValue(2));
				point.setValue(1, vertex.getValue(1));
				}
			else {
				point.setValue(0, vertex.getValue(1));
				point.setValue(1, vertex.getValue(2));
				}
			break;

		case 1:
			if (negativeNormal) {
				point.setValue(0, vertex.getValue(0));
				point.setValue(1, vertex.getValue(2));
				}
			else {
				point.setValue(0, vertex.getValue(2));
				point.setValue(1, vertex.getValue(0));
				}
			break;

		case 2:
			if (negativeNormal) {
				point.setValue(0, vertex.getValue(1));
				point.setValue(1, vertex.getValue(0));
				}
			else {
				point.setValue(0, vertex.getValue(0));
				point.setValue(1, vertex.getValue(1));
				}
			break;
		}
	return point;
	} 

/*
Splits the polygon along the diagonal from top to bottom. Copies of both
points are added to the chain and form the other part of the polygon.
*/
private boolean splitAlong(TriangulatorPoint top, TriangulatorPoint bottom) {
	// The copies take over top's previous and bottom's next neighbors, and top and bottom are
	// joined directly, so the diagonal appears in both resulting loops. Both copies are pushed
	// onto the head chain so getTriangles also walks the new loop. Always returns true.
	TriangulatorPoint p0 = new TriangulatorPoint(top);
	TriangulatorPoint p1 = new TriangulatorPoint(bottom);
	p0.setChain(p1);
	if (head != null)
		p1.setChain(head);
	head = p0;
	p0.setNext(p1);
	p1.setPrev(p0);
	p0.getPrev().setNext(p0);
	p1.getNext().setPrev(p1);
	bottom.setNext(top);
	top.setPrev(bottom);
	bottom.getPrev().setNext(bottom);
	top.getNext().setPrev(top);
	return true;
	} 

/**
 * Walks the getClone() chain from vertex. If no copy matches, it prints a message and returns
 * vertex itself; a direction of zero never matches.
 */
TriangulatorPoint findClone(TriangulatorPoint vertex, int direction) {
	/*
	Find the right clone. The following rules are used:
	- Positive means find the clone which has the same connection along
	the next edge of the sweep line.
	- Negative means find the clone which has the same connection along
	the previous edge.
	*/
	TriangulatorPoint clone;
	for (clone = vertex; clone != null; clone = clone.getClone()) {
		if (direction > 0) {
			if ((clone.getEdge()).getEnd().getIndex() == clone.getNext().getIndex()) {
				return clone;
				}
			} else if (direction < 0) {
			if ((clone.getPrev()).getEdge().getEnd().getIndex() == clone.getIndex()) {
				return clone;
				}
			}
		}
	System.err.println("Could not find the right clone");
	return vertex;
	} 

private void addTriangle(ArrayInt triangleArray, TriangulatorPoint p0, TriangulatorPoint p1, TriangulatorPoint p2) {
	triangleArray.pushBack(p0.getIndex());
	triangleArray.pushBack(p1.getIndex());
	triangleArray.pushBack(p2.getIndex());
	} 

boolean compareEdgeAngles(PointFloat2 leftStart, PointFloat2 leftEnd, PointFloat2 rightStart, PointFloat2 rightEnd, PointFloat2 testStart, PointFloat2 testEnd) {
	PointFloat2 leftDirection = PointFloat2.subtract(leftEnd, leftStart);
	PointFloat2 rightDirection = PointFloat2.subtract(rightEnd, rightStart);
	PointFloat2 testDirection = PointFloat2.subtract(testEnd, testStart);
	leftDirection.normalize();
	rightDirection.normalize();
	testDirection.normalize();
	// 1 - dot lies in [0, 2], and on the negative side it becomes 4 minus that, in (2, 4]. A
	// perpendicular direction scores 1 on the positive side and 3 on the negative side, so the
	// score grows with the turn away from the left direction.
	double rightDot = 1.0 - leftDirection.dotProduct(rightDirection);
	double testDot = 1.0 - leftDirection.dotProduct(testDirection);
	double rightCross = rightDirection.getValue(0) * leftDirection.getValue(1) - rightDirection.getValue(1) * leftDirection.getValue(0);
	double testCross = testDirection.getValue(0) * leftDirection.getValue(1) - testDirection.getValue(1) * leftDirection.getValue(0);
	/*
	Map each angle to the range [0, 4) so that directions on the negative
	side of the left direction compare as larger angles.
	*/
	if (rightCross < 0.0f)
		rightDot = 4.0f - rightDot;
	if (testCross < 0.0f)
		testDot = 4.0f - testDot;
	// True when the right segment turns further from the left direction than the test segment.
	return (rightDot > testDot);
	} 

/*
Classifies the vertices of a loop: 1 start, 2 end, 3 regular,
4 split and 5 merge vertex.
*/
private void classifyVertex(TriangulatorPoint vertex) {
	TriangulatorPoint v = vertex;
	TriangulatorPoint prev = v.getPrev();
	do {
		TriangulatorPoint next = v.getNext();
		boolean prevAbove = isAbove(v, prev);
		if (prevAbove != isAbove(v, next))
			v.setType(TriangulatorPoint.REGULAR);
		else {
			PointFloat2 point = v.getPoint2D();
			double area = orientation(point, prev.getPoint2D(), next.getPoint2D());
			// Exact zero means both neighbors lie on one line through v, so the sign cannot choose
			// between the two types for that side.
			if (area == 0.0f) {
				/*
				The previous and the next edge are collinear. Walk outwards
				along both chains, always advancing the shorter side, until
				the chains meet or are no longer parallel, and then compare
				the angles of the segments found.
				*/
				TriangulatorPoint lPoint0 = v;
				TriangulatorPoint lPoint1 = prev;
				TriangulatorPoint testPoint0 = v;
				TriangulatorPoint testPoint1 = next;
				do {
					PointFloat2 prevVector = PointFloat2.subtract( lPoint1.getPoint2D(), point);
					PointFloat2 testVector = PointFloat2.subtract( testPoint1.getPoint2D(), point);
					double prevLength = 0.0;
					double testLength = 0.0;
					if (!prevVector.equals(testVector)) {
						prevLength = prevVector.length();
						testLength = testVector.length();
						}
					// When both walked points lie at the same distance, or coincide, both sides
					// advance together.
					if (prevLength == testLength) {
						lPoint0 = lPoint1;
						lPoint1 = lPoint1.getPrev();
						testPoint0 = testPoint1;
						testPoint1 = testPoint1.getNext();
						} else if (prevLength < testLength) {
						lPoint0 = lPoint1;
						lPoint1 = lPoint1.getPrev();
						} else {
						testPoint0 = testPoint1;
						testPoint1 = testPoint1.getNext();
						}
					/*
					Stop when both sides reach the same point or the
					segments are no longer parallel.
					*/
					} while (lPoint1.getIndex() != testPoint1.getIndex()
				&&  segmentCross(lPoint0.getPoint2D(), lPoint1.getPoint2D(), testPoint0.getPoint2D(), testPoint1.getPoint2D()) == 0.00f);

				boolean angleHigher = compareEdgeAngles(prev.getPoint2D(), v.getPoint2D(), lPoint0.getPoint2D(), lPoint1.getPoint2D(), testPoint0.getPoint2D(), testPoint1.getPoint2D());
				if (prevAbove) {
					if (angleHigher) {
						v.setType(TriangulatorPoint.MERGE);
						} else {
						v.setType(TriangulatorPoint.END);
						}
					} else {
					if (angleHigher) {
						v.setType(TriangulatorPoint.SPLIT);
						} else {
						v.setType(TriangulatorPoint.START);
						}
					}
				} else if (prevAbove) {
				if (area > 0.0)
					v.setType(TriangulatorPoint.MERGE);
				else if (area < 0.0)
					v.setType(TriangulatorPoint.END);
				else
					v.setType(TriangulatorPoint.REGULAR);
				} else {
				if (area > 0.0)
					v.setType(TriangulatorPoint.SPLIT);
				else if (area < 0.0)
					v.setType(TriangulatorPoint.START);
				else
					v.setType(TriangulatorPoint.REGULAR);
				}
			}
		prev = v;
		v = v.getNext();
		} while (v != vertex);
	}

//Reverse orientation
void reverseOrientation(TriangulatorPoint[] sortedPoints, int pointCount) {
	for (int i = 0; i < pointCount; i++) {
		TriangulatorPoint v = sortedPoints[i];
		TriangulatorPoint temp = v.getPrev();
		v.setPrev(v.getNext());
		v.setNext(temp);
		v.getEdge().setEnd(temp);
		switch (v.getType()) {
			case TriangulatorPoint.START:
				v.setType(TriangulatorPoint.SPLIT);
				break;

			case TriangulatorPoint.END:
				v.setType(TriangulatorPoint.MERGE);
				break;

			case TriangulatorPoint.SPLIT:
				v.setType(TriangulatorPoint.START);
				break;

			case TriangulatorPoint.MERGE:
				v.setType(TriangulatorPoint.END);
				break;
			}
		}
	} 

private void makeMonotone(TriangulatorPoint[] sortedPoints, int pointCount) {
	TriangulatorPoint[] prevPoints = new TriangulatorPoint[pointCount];
	TriangulatorPoint[] nextPoints = new TriangulatorPoint[pointCount];
	// Neighbors are captured before the sweep because splitAlong rewires next and prev links. The
	// cases below must see the original loop neighbors.
	for (int i = 0; i < pointCount; i++) {
		prevPoints[i] = sortedPoints[i].getPrev();
		nextPoints[i] = sortedPoints[i].getNext();
		}

	TriangulatorEdgeTree edgeTree = new TriangulatorEdgeTree();
	// Sweeps from the highest point down, since heapSort leaves the lowest point first.
	for (int i = pointCount; i-- > 0;) {
		TriangulatorPoint v = sortedPoints[i];
		TriangulatorPoint prev = prevPoints[i];
		TriangulatorPoint next = nextPoints[i];
		TriangulatorEdge edge;
		switch (v.getType()) {
			case TriangulatorPoint.START:
				//Start vertex
				edge = v.getEdge();
				edgeTree.insert(edge);
				edge.setHelper(v);
				break;

			case TriangulatorPoint.END:
				//End vertex
				edge = prev.getEdge();
				TriangulatorPoint edgeHelper = edge.getHelper();
				if (edgeHelper != null && edgeHelper.getType() == TriangulatorPoint.MERGE)
					splitAlong(v, edgeHelper);
				edgeTree.remove(edge);
				break;

			case TriangulatorPoint.SPLIT:
				//Split vertex
				edge = edgeTree.findLeftOf(v);
				if (edge != null) {
					splitAlong(v, edge.getHelper());
					edge.setHelper(findClone(v, -1));
					}
				edge = v.getEdge();
				edgeTree.insert(edge);
				edge.setHelper(findClone(v, 1));
				break;

			case TriangulatorPoint.MERGE:
				//Merge vertex
				edge = prev.getEdge();
				edgeHelper = edge.getHelper();
				if (edgeHelper != null && edgeHelper.getType() == TriangulatorPoint.MERGE)
					splitAlong(v, edgeHelper);
				edgeTree.remove(edge);
				// A merge vertex becomes the helper of the edge to its left, so a later vertex
				// below can connect to it.
				edge = edgeTree.findLeftOf(v);
				if (edge != null) {
					edgeHelper = edge.getHelper();
					if (edgeHelper.getType() == TriangulatorPoint.MERGE)
						splitAlong(edgeHelper, v);
					edge.setHelper(v);
					}
				break;

			case TriangulatorPoint.REGULAR:
				if (isAbove(next, v)) {
					//Regular left chain vertex
					edge = prev.getEdge();
					edgeHelper = edge.getHelper();
					if (edgeHelper != null && edgeHelper.getType() == TriangulatorPoint.MERGE)
						splitAlong( v, edgeHelper);
					edgeTree.remove(edge);
					edge = v.getEdge();
					edgeTree.insert(edge);
					edge.setHelper(findClone( v, 1));
					} else {
					//Regular right chain vertex
					edge = edgeTree.findLeftOf(v);
					if (edge != null) {
						edgeHelper = edge.getHelper();
						if (edgeHelper != null && edgeHelper.getType() == TriangulatorPoint.MERGE)
							splitAlong( v, edgeHelper);
						edge.setHelper(findClone(v, -1));
						}
					} 
				break;
			}
		}
	} 

/**
 * Sorts the piece from lowest to highest and keeps a stack of points not yet fully triangulated.
 * Each triangle lists v first, then the left and right points chosen by onLeft, so all triangles
 * share one winding.
 */
private void triangulateMonotone(ArrayInt triangleArray, TriangulatorPoint[] sortedPoints2, int pointCount) {
	heapSort(sortedPoints2, pointCount);
	TriangulatorPoint[] windingStack = new TriangulatorPoint[pointCount];
	int len = 0;
	windingStack[len++] = sortedPoints2[0];
	windingStack[len++] = sortedPoints2[1];
	for (int i = 2; i < pointCount - 1; i++) {
		TriangulatorPoint v = sortedPoints2[i];
		
		if (windingStack[len - 1].getOnLeft() != v.getOnLeft()) {
			//Opposite sides of the loop
			TriangulatorPoint top = windingStack[len - 1];
			while (len > 1) {
				TriangulatorPoint left, right;

				/*
				Need to connect the correct vertices in the correct
				order which depends on which side of the loop
				the current vertex is.
				*/
				if (!v.getOnLeft()) {
					left = windingStack[len - 1];
					right = windingStack[len - 2];
					} else {
					left = windingStack[len - 2];
					right = windingStack[len - 1];
					}
				len--;
				addTriangle(triangleArray, v, left, right);
				}
			len = 0;
			windingStack[len++] = top;
			windingStack[len++] = v;
			} else {
			//Same side
			TriangulatorPoint top = windingStack[len - 1];
			len--;
			while (len > 0) {
				TriangulatorPoint prev = windingStack[len - 1];
				prev.getEdge();
				
				TriangulatorPoint left, right;
				// Triangle prev, top, v is cut off only while its orientation sign matches v's
				// side; the first mismatch stops popping.
				double area = orientation(prev.getPoint2D(), top.getPoint2D(), v.getPoint2D());
				boolean makeTri = false;
				if (v.getOnLeft()) {
					if (area < 0)
						makeTri = true;
					} else {
					if (area > 0)
						makeTri = true;
					}
				if (!makeTri)
					break;

				/*
				Need to connect the correct vertices in the
				correct order which depends on which side
				of the loop the current vertex is.
				*/
				if (v.getOnLeft()) {
					left = top;
					right = prev;
					} else {
					left = prev;
					right = top;
					}
				len--;
				addTriangle(triangleArray, v, left, right);
				top = prev;
				}
			windingStack[len++] = top;
			windingStack[len++] = v;
			}
		}

	// The highest point closes the piece by fanning to every pair left on the stack.
	for (int i = 1; i < len; i++) {
		TriangulatorPoint left, right;
		if (windingStack[i].getOnLeft()) {
			left = windingStack[i];
			right = windingStack[i - 1];
			} else {
			left = windingStack[i - 1];
			right = windingStack[i];
			}
		addTriangle(triangleArray, sortedPoints2[pointCount - 1], left, right);
		}
	} 

/**
 * Uses 1-based heap positions (i, k, parent, child) and subtracts one on each array access. The
 * heap keeps the highest point by isAbove on top, so the result runs from lowest to highest.
 */
static void heapSort(TriangulatorPoint[] sortedPoints, int numSortedPoints) {
	//Sort the points between 0 and numSortedPoints - 1
	if (numSortedPoints < 2)
		return;

	TriangulatorPoint pointT;
	int i = (numSortedPoints >> 1) + 1;
	int k = numSortedPoints;
	while (true) {
		if (i > 1) {
			i--;
			pointT = sortedPoints[i - 1];
			} else {
			pointT = sortedPoints[k - 1];
			sortedPoints[k - 1] = sortedPoints[0];
			k--;
			if (k == 1) {
				sortedPoints[0] = pointT;
				break;
				}
			}

		int parent = i;
		int child = i + i;
		while (child <= k) {
			TriangulatorPoint p0 = sortedPoints[child - 1];
			if (child < k) {
				TriangulatorPoint p1 = sortedPoints[child];
				if (isAbove(p0, p1)) {
					child++;
					p0 = p1;
					}
				}
			if (isAbove(pointT, p0)) {
				sortedPoints[parent - 1] = sortedPoints[child - 1];
				parent = child;
				child <<= 1;
				} else
				child = k + 1;
			}
		sortedPoints[parent - 1] = pointT;
		}
	} 

/*
Returns true if the second vertex comes after the first vertex.
That is, its y value is larger, or if the y values are the same
then its x value is larger, or if both are the same then the first
vertex has the larger index.
*/
private static boolean isAbove(TriangulatorPoint p0, TriangulatorPoint p1) {
	float y0 = p0.getPoint2D().getValue(1);
	float y1 = p1.getPoint2D().getValue(1);
	if (y1 > y0)
		return (true);
	if (y1 == y0) {
		float x0 = p0.getPoint2D().getValue(0);
		float x1 = p1.getPoint2D().getValue(0);
		if (x1 > x0)
			return (true);
		if (x1 == x0) {
			if (p0.getIndex() > p1.getIndex())
				return (true);
			}
		}
	return (false);
	} 

/*
Returns orientation of p0 respect to the vector p1 - p2.
Zero if p0 is on the vector.
Greater than zero if p0 is to the left of the vector.
Less than zero if p0 is to the right of the vector.
*/
private static double orientation(PointFloat2 p0, PointFloat2 p1, PointFloat2 p2) {
	// For p0 (0,0), p1 (1,0) and p2 (0,1) the result is 1. Doubles keep float inputs from losing
	// precision in the products.
	double a = (double)p1.getValue(0) - (double)p0.getValue(0);
	double b = (double)p2.getValue(0) - (double)p0.getValue(0);
	double c = (double)p1.getValue(1) - (double)p0.getValue(1);
	double d = (double)p2.getValue(1) - (double)p0.getValue(1);
	return a * d - b * c;
	} 

/*
Returns the cross product of the vectors p1 - p0 and p3 - p2.
Zero if the two vectors are parallel.
*/
private static double segmentCross(PointFloat2 p0, PointFloat2 p1, PointFloat2 p2, PointFloat2 p3) {
	double a = (double)p1.getValue(0) - (double)p0.getValue(0);
	double c = (double)p1.getValue(1) - (double)p0.getValue(1);
	double b = (double)p3.getValue(0) - (double)p2.getValue(0);
	double d = (double)p3.getValue(1) - (double)p2.getValue(1);
	return a * d - b * c;
	} 

}
