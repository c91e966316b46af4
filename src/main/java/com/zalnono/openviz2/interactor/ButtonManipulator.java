package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

/**
 * A push-button manipulator. buttonGroup holds three parts: 0 home, 1 active with a frame, and 2
 * pressed. _press and _release swap which part is shown and notify the button listeners. Geometry
 * is built in -1 to 1 object space and placed onto the extents by matrixAttribute.
 */
public class ButtonManipulator extends PointManipulatorBase {
	private static final String copyright =  "Copyright 1997-2000 Example Vendor";

	/**
	 * Access is synchronized on this; fireButtonEvent copies the vector under the same lock.
	 */
	private Vector buttonListeners;

	private GroupSceneNode buttonGroup;

	private Color color;
	private Color activeColor;
	private Color pressedColor;
	private AxisEnum axis;
	private ManipulatorAppearanceEnum appearance;
	/**
	 * These are extents in manipulator space. setExtents never lets a min exceed its max.
	 */
	private float minX;
	private float minY;
	private float minZ;
	private float maxX;
	private float maxY;
	private float maxZ;
	private AttributeMatrix4x4 matrixAttribute;
	private boolean remainActive;
	private boolean generateTextureIndices;

	/**
	 * Creates a Button Manipulator
	 */
	public ButtonManipulator() {
		super("ButtonManipulator");

		buttonListeners = new Vector();
		
		// create the button group scene nodes
		buttonGroup = new GroupSceneNode();
		_geometryGroup.addChild(buttonGroup);
			
		// create and initialize the appearances to their default values
		//
		color = new Color(200.0F / 255.0F, 200.0F / 255.0F, 200.0F / 255.0F);
		// Color takes float components from 0 to 1, so each value is written as its 0-255 level
		// over 255. The defaults are 200,200,200 for home, 200,200,0 for active and 100,100,100
		// for pressed. resetProperty repeats these values and must stay in step with them.
		activeColor = new Color(200.0F / 255.0F, 200.0F / 255.0F, 0.0F / 255.0F);
		pressedColor = new Color(100.0F / 255.0F, 100.0F / 255.0F, 100.0F / 255.0F);
		axis = AxisEnum.Z;
		appearance = ManipulatorAppearanceEnum.PLAIN;
		// The default extents are a unit cube centered on the origin; resetProperty repeats these
		// values.
		minX = -0.5f;
		minY = -0.5f;
		minZ = -0.5f;
		maxX = 0.5f;
		maxY = 0.5f;
		maxZ = 0.5f;
		remainActive = true;
		generateTextureIndices = false;

		// build part 0, the unpressed button geometry
		// build part 1, the active button geometry with the box indicating it is active
		// build part 2, the active and pressed button geometry with the box indicating it is active
		_addPart("Button", buttonGroup, 3);
		
		// Add a matrix attribute to the geometry group with an initial trnsformation matrix
		matrixAttribute = new AttributeMatrix4x4("matrix", new Matrix4x4(),
			new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
		_geometryGroup.getAttributeList().addAttribute(matrixAttribute);

		// build the geometry, update the matrix and then build the scene
		buildGeometry();
		// buildGeometry fills the parts that _addPart created, and updateTransform writes into
		// matrixAttribute, so both must come after those steps. _build runs last so the scene
		// starts with finished parts.
		updateTransform();
		_build();
	}

	/**
	 * Sets the appearance of the manipulator.
	 *
	 * @param appearance the appearance of the manipulator
	 *
	 * @see ManipulatorAppearanceEnum
	 */
	public void setAppearance(ManipulatorAppearanceEnum appearance)	{
		this.appearance = appearance;
		// Every appearance change rebuilds all three parts. Any value other than TWO_D, SIMPLE and
		// FANCY, including null, gets the plain quad.
		buildGeometry();
		_build();
	}

	/**
	 * Gets the appearance of the manipulator.
	 *
	 * @return the appearance of the manipulator
	 *
	 * @see ManipulatorAppearanceEnum
	 */		
	public ManipulatorAppearanceEnum getAppearance() {
		return appearance;
	}

	/**
	 * Sets the axis or direction in which the button points
	 * when not acted upon
	 *
	 * @param axis a value from the AxisEnum class
	 *
	 * @see AxisEnum
	 */
	public void setAxis(AxisEnum axis) {
		this.axis = axis;
		// The axis affects only the transform, so nothing is rebuilt.
		updateTransform();
	}

	/**
	 * Gets the axis or facing of the button
	 *
	 * @return the axis or facing of the button
	 */
	public AxisEnum getAxis() {
		return axis;
	}
		
	/**
	 * Sets whether the manipulator remains active after a button is
	 * released.
	 *
	 * @param remainActive if true the manipulator stays active when the
	 * button is released. If false the manipulator deactivates immediately
	 * after the button is released.
	 */
	public void setRemainActive(boolean remainActive) {
		// This value is read only in _release, and no geometry depends on it, so nothing is
		// rebuilt.
		this.remainActive = remainActive;
	}
		
	/**
	 * Gets if the manipulator remains active after a button is
	 * released 
	 *
	 * @return if true the manipulator stays active when the button is
	 * released. If false the manipulator deactivates immediately after the
	 * button is released.
	 */
	public boolean getRemainActive() {
		return remainActive;
	}

	/**
	 * Sets the manipulator to generate texture coordinates on the Button field.
	 * When set to true, 2D texture index coordinates are added as node data tagged
	 * TEXTURE_INDEX on the field that represents the button. This adds the capability
	 * of rendering the button with a texture map.
	 *
	 * @param generate if true, the button texture coordinates are automatically generated.
	 */							
	public void setGenerateTextureIndices(boolean generate) {
		generateTextureIndices = generate;
		buildGeometry();
		_build();
	}
	
	/**
	 * Gets if the texture coordinates are generated for the button field.
	 */
	public boolean getGenerateTextureIndices() {
		return generateTextureIndices;
	}
		
	/**
	 * Sets the extents of the Button Manipulator.
	 * The border of the manipulator is aligned to the extents rectangle.
	 *
	 * @param minX min x extent
	 * @param minY min y extent
	 * @param minZ min z extent
	 * @param maxX max x extent
	 * @param maxY max y extent
	 * @param maxZ max z extent
	 */
	public void setExtents(
		float minX, float minY, float minZ, float maxX, float maxY, float maxZ)
	{
		// validate the extents, the min values must not exceed the max values
		if((maxX < minX) || (maxY < minY) || (maxZ < minZ)) {
			// Equal min and max values pass this check and collapse that axis to zero scale.
			throw new IllegalArgumentException("Invalid extents");
		}

		// save the extents and update the attribute matrix
		this.minX = minX;
		this.minY = minY;
		this.minZ = minZ;
		this.maxX = maxX;
		this.maxY = maxY;
		this.maxZ = maxZ;
		updateTransform();
	}
		
	/**
	 * Gets the extents of the Button Manipulator in manipulator space.
	 * The border of the manipulator is aligned to the extents rectangle.
	 *
	 * @return a two element array of PointFloat3's with the index 0 element
	 * having the minimum x,y,z component and the index 1 element having the
	 * maximum x,y,z component.
	 */
	public PointFloat3[] getExtents() {
		// A new array and new points are built on each call, so changing them does not move the
		// manipulator.
		PointFloat3 extents[] = new PointFloat3[2];
		extents[0] = new PointFloat3(minX, minY, minZ);
		extents[1] = new PointFloat3(maxX, maxY, maxZ);
		
		return extents;
	}
			
	/**
	 * Sets the color of the button without any operation being performed.
	 *
	 * @param color the unpicked color
	 */
	public void setColor(Color color) {
		// With the TWO_D appearance, a null color fails inside buildGeometry when darker() is
		// called, after the field has already been set.
		this.color = color;
		buildGeometry();
		_build();
	}

	/**
	 * Gets the color of an unpicked or normal side
	 *
	 * @return the unpicked color
	 */
	public Color getColor() {
		return color;
	}
		
	/**
	 * Sets the color of the button in the active state (but not pressed).
	 *
	 * @param activeColor the active color
	 */
	public void setActiveColor(Color activeColor) {
		this.activeColor = activeColor;
		buildGeometry();
		_build();
	}
		
	/**
	 * Gets the color of the button in the active state (but not pressed).
	 *
	 * @return the active color
	 */
	public Color getActiveColor() {
		return activeColor;
	}
		
	/**
	 * Sets the color for a pressed button.
	 *
	 * @param pressedColor the pressed color
	 */
	public void setPressedColor(Color pressedColor) {
		this.pressedColor = pressedColor;
		buildGeometry();
		_build();
	}
		
	/**
	 * Gets the color for a pressed button.
	 *
	 * @return the pressed color
	 */
	public Color getPressedColor() {
		return pressedColor;
	}
		
	/**
	 * Sets one or more properties of the manipulator to their default values.
	 *
	 * @param which the enumerator value indicating the property to reset to 
	 * its default value or ALL to reset all properties to their default values
	 * 
	 * @see ButtonManipulatorPropertyEnum
	 */
	public synchronized void resetProperty(ButtonManipulatorPropertyEnum which) {
		boolean appearanceChanged = false;
		boolean matrixChanged = false;
						
		// validate the argument and determine which properties should 
		// be reset to their default values
		if(!(which instanceof ButtonManipulatorPropertyEnum)) {
			// The parameter type already rules out other classes, so this check rejects only null.
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

		// ALL walks every value from EXTENTS to ACTIVE_COLOR. It relies on those two being the
		// lowest and highest enumerator values, with every other property between them.
		int firstProperty = (which == ButtonManipulatorPropertyEnum.ALL) 
			? ButtonManipulatorPropertyEnum.EXTENTS.getValue()
			: which.getValue();
		int lastProperty = (which == ButtonManipulatorPropertyEnum.ALL)
			? ButtonManipulatorPropertyEnum.ACTIVE_COLOR.getValue()
			: which.getValue();
		ButtonManipulatorPropertyEnum.EXTENTS.getValue();
			
		// reset those properties
		for(int property = firstProperty; property <= lastProperty; property++)	{
			if(property == ButtonManipulatorPropertyEnum.EXTENTS.getValue()) {
				minX = -0.5f;
				minY = -0.5f;
				minZ = -0.5f;
				maxX = 0.5f;
				maxY = 0.5f;
				maxZ = 0.5f;
				
				matrixChanged = true;
			}
			else if(property == ButtonManipulatorPropertyEnum.AXIS.getValue()) {
				axis = AxisEnum.Z;
				matrixChanged = true;
			}
			else if(property == ButtonManipulatorPropertyEnum.APPEARANCE.getValue()) {
				appearance = ManipulatorAppearanceEnum.PLAIN;	
				appearanceChanged = true;
			}
			else if(property == ButtonManipulatorPropertyEnum.REMAIN_ACTIVE.getValue()) {
				// remainActive is read only in _release, so resetting it sets neither flag.
				remainActive = true;
			}
			else if(property == ButtonManipulatorPropertyEnum.GENERATE_TEXTURE_INDICES.getValue()) {
				generateTextureIndices = false;
				appearanceChanged = true;
			}
			else if(property == ButtonManipulatorPropertyEnum.COLOR.getValue()) {
				color = new Color(200.0f / 255.0f, 200.0f / 255.0f, 200.0f / 255.0f);
				appearanceChanged = true;
			}
			else if(property == ButtonManipulatorPropertyEnum.PRESSED_COLOR.getValue()) {
				pressedColor = new Color(100.0f / 255.0f, 100.0f / 255.0f, 100.0f / 255.0f);
				appearanceChanged = true;
			}
			else if(property == ButtonManipulatorPropertyEnum.ACTIVE_COLOR.getValue()) {
				activeColor = new Color(200.0f / 255.0f, 200.0f / 255.0f, 0.0f / 255.0f);
				appearanceChanged = true;
			}				
		}
		
		// update the geometry and/or transformation matrix if required
		if(appearanceChanged) {
			buildGeometry();
		}
		if(matrixChanged) {
			updateTransform();
		}
		
		// rebuild the scene if required
		if(appearanceChanged) {
			_build();
		}		
	}
		
	/**
	 * Adds a button manipulator listener to receive button events from the manipulator
	 *
	 * @param listener the button manipulator listener
	 */
	public synchronized void addButtonListener(ButtonManipulatorListener listener) {
		// Duplicates are kept, so a listener added twice is called twice. removeElement drops only
		// the first match.
		buttonListeners.addElement(listener);
	}
		
	/**
	 * Removes a button manipulator listener from the manipulator
	 *
	 * @param listener the button manipulator listener
	 */
	public synchronized void removeButtonListener(ButtonManipulatorListener listener) {
		buttonListeners.removeElement(listener);
	}

	/**
	 * Invokes the appropriate listener method to fire the
	 * specified button event type.
	 *
	 * @param eventType the type of the event (0 for pressed,
	 * 1 for released).
	 */
	private void fireButtonEvent(int eventType) {
		// clone the listener vector in case any listeners are
		// added or removed during the update
		Vector clonedListeners;
		synchronized(this) {
			// Listeners are called on this copy, outside the lock. A listener can add or remove
			// listeners during a callback without disturbing this loop, and the change takes
			// effect from the next event.
			clonedListeners = (Vector)buttonListeners.clone();
		}
		
		// create the event object that is sent to each listener
		ButtonManipulatorEvent event = new ButtonManipulatorEvent(this);
		
		// for each listener
		for(int i = 0; i < clonedListeners.size(); i++) {
			// get the listener from the vector
			ButtonManipulatorListener listener = (ButtonManipulatorListener)clonedListeners.elementAt(i);
			
			// invoke the appropriate event method
			switch(eventType) {
				// Any eventType other than 0 or 1 notifies no one.
				case 0:
					listener.buttonPressed(event);
					break;

				case 1:
					listener.buttonReleased(event);
					break;
			}
		}
	}
		
	/**
	 * Sets the children of the <I>buttonGroup</I> so that the button part used
	 * while the manipulator is pressed is rendered.
	 *
	 * @return true always
	 */
	protected boolean _press(float x, float y) {
		// remove all children from the button group and add the pressed part
		buttonGroup.removeAllChildren();
		// Part 2 is the pressed geometry. Parts 0 to 2 are the three registered on buttonGroup by
		// _addPart, and only one of them is a child at a time.
		buttonGroup.addChild(_findPart(buttonGroup, 2));
		
		// fire a button pressed event
		fireButtonEvent(0);
		// The button event goes out before the general interactor event, both here and in
		// _release.
		fireInteractorEvent();
		
		return true;
	}

	/**
	 * Sets the children of the <I>buttonGroup</I> so that the appropriate button part
	 * is rendered after the button is released.  If <I>remainActive</I> is true the
	 * active button part is rendered, otherwise the home button part is rendered
	 * and the manipulator is deactivated.
	 *
	 * @return true always
	 */
	protected boolean _release(float x, float y) {
		// find the part to use based on the value of the remain active property
		int part = remainActive ? 1 : 0;
							
		// remove all children from the button group and add the chosen part
		buttonGroup.removeAllChildren();
		// Part 1 keeps the active frame visible; part 0 returns the button to its home look.
		buttonGroup.addChild(_findPart(buttonGroup, part));
		
		// if the button should not remain active then deactivate it
		if(!remainActive) {
			// Deactivation happens before the events fire. When remainActive is false, listeners
			// already see the manipulator inactive.
			_deactivate();
		}
		
		fireButtonEvent(1);
		fireInteractorEvent();

		return true;
	}
		
	/**
	 * Performs any post-processing required after an update.
	 * Currently a no-op.
	 */
	protected void _finishUpdate() {
	}

	/**
	 * Builds the geometry used by the manipulator at the current
	 * appearance and sets it as parts 0 (home), 1 (active) and
	 * 2 (pressed) of the buttonGroup.  The geometry is built in
	 * object space, facing the positive z axis and covering the
	 * region (-1,-1) to (1,1) in x,y.
	 */	
	private void buildGeometry()	{

		// Every branch fills all three parts. The fields are shared between the parts, so the
		// parts differ only in surface color and in whether the frame outline is added.
		if(appearance == ManipulatorAppearanceEnum.TWO_D) {
			// create the geometry for the home button state (part 0)
			// this is a 2 sided fill
			ArrayPointFloat3 vertexArray = new ArrayPointFloat3(new Dimensions(4));

			// vertex index 0
			vertexArray.setValue(0, new PointFloat3(-0.9f, -0.9f, 0));
			// vertex index 1
			vertexArray.setValue(1, new PointFloat3(0.9f, -0.9f, 0));
			// vertex index 2
			vertexArray.setValue(2, new PointFloat3(0.9f, 0.9f, 0));
			// vertex index 3
			vertexArray.setValue(3, new PointFloat3(-0.9f, 0.9f, 0));
			
			// Only a quad count is given, so the single quad uses vertices 0 to 3 in order.
			QuadrilateralCellSet cellSet = new QuadrilateralCellSet(1);
			
			UnstructuredField field = new UnstructuredField(vertexArray);
			field.addCellSet(cellSet);
			
			// add the 2D texture coordinates if required
			if(generateTextureIndices) {
				// texture index point array (this is optional for texture coordinates)
				ArrayPointFloat2 textureIndexArray = new ArrayPointFloat2(new Dimensions(4));
				// There is one texture point per node, so the array size must match the vertex
				// count: 4 here, and 24 for the box appearances. The texture corners follow the
				// vertex order around the quad from (0,0).
				textureIndexArray.setValue(0, new PointFloat2(0.0f, 0.0f));
				textureIndexArray.setValue(1, new PointFloat2(1.0f, 0.0f));
				textureIndexArray.setValue(2, new PointFloat2(1.0f, 1.0f));
				textureIndexArray.setValue(3, new PointFloat2(0.0f, 1.0f));

				DataArrayBase textureIndices = new DataArray(textureIndexArray);
				textureIndices.setTag(DataTagEnum.TEXTURE_INDEX);
				field.addNodeData(textureIndices);
			}
		
			// create the geometry for the bevelled border of the button
			ArrayPointFloat3 vertexArray2 = new ArrayPointFloat3(new Dimensions(8));
			// The 16 indices make four border quads of four indices each. Each quad joins an edge
			// of the outer ring (vertices 0-3) to the same edge of the inner ring (vertices 4-7).
			ArrayInt indexArray = new ArrayInt(new Dimensions(16));

			// vertex index 0 - the four vertices of the raised edge plane polygons
			vertexArray2.setValue(0, new PointFloat3(-1.0f, -1.0f, 0));
			// vertex index 1
			vertexArray2.setValue(1, new PointFloat3(1.0f, -1.0f, 0));
			// vertex index 2
			vertexArray2.setValue(2, new PointFloat3(1.0f, 1.0f, 0));
			// vertex index 3
			vertexArray2.setValue(3, new PointFloat3(-1.0f, 1.0f, 0));
			// vertex index 4 - the four vertices of the recessed edge plane polygons
			vertexArray2.setValue(4, new PointFloat3(-0.9f, -0.9f, 0));
			// vertex index 5
			vertexArray2.setValue(5, new PointFloat3(0.9f, -0.9f, 0));
			// vertex index 6
			vertexArray2.setValue(6, new PointFloat3(0.9f, 0.9f, 0));
			// vertex index 7
			vertexArray2.setValue(7, new PointFloat3(-0.9f, 0.9f, 0));
			
			// quad 0, the raised edge on the bottom fill
			indexArray.setValue(0, 0);
			indexArray.setValue(1, 1);
			indexArray.setValue(2, 5);
			indexArray.setValue(3, 4);

			// quad 1, the raised edge on the right fill
			indexArray.setValue(4, 1);
			indexArray.setValue(5, 2);
			indexArray.setValue(6, 6);
			indexArray.setValue(7, 5);

			// quad 2, the raised edge on the top
			indexArray.setValue(8, 2);
			indexArray.setValue(9, 3);
			indexArray.setValue(10, 7);
			indexArray.setValue(11, 6);

			// quad 3, the raised edge on the left fill
			indexArray.setValue(12, 3);
			indexArray.setValue(13, 0);
			indexArray.setValue(14, 4);
			indexArray.setValue(15, 7);
			
			CellSetBase buttonCellSet = new QuadrilateralCellSet(indexArray);
			UnstructuredField buttonField = new UnstructuredField(vertexArray2);
			buttonField.addCellSet(buttonCellSet);

			// create cell colors for the button to give the illusion of a bevelled 
			// button face
			ArrayColor colorArray = new ArrayColor(new Dimensions(4));
			// There is one color per border quad, in the index order above. The bottom and right
			// edges are darker and the top and left edges are brighter.
			colorArray.setValue(0, color.darker());
			colorArray.setValue(1, color.darker());
			colorArray.setValue(2, color.brighter());
			colorArray.setValue(3, color.brighter());
			buttonCellSet.addArrayAsCellData(colorArray).setTag(DataTagEnum.COLOR);

			// create for the box edges
			ArrayPointFloat3 vertexArray3 = new ArrayPointFloat3(new Dimensions(4));
			ArrayInt indexArray3 = new ArrayInt(new Dimensions(5));
			ArrayInt lengthArray3 = new ArrayInt(new Dimensions(1));
	
			// vertex index 0
			vertexArray3.setValue(0, new PointFloat3(-0.8f, -0.8f, 0));
			// vertex index 1
			vertexArray3.setValue(1, new PointFloat3(-0.8f, 0.8f, 0));
			// vertex index 2
			vertexArray3.setValue(2, new PointFloat3(0.8f, 0.8f, 0));
			// vertex index 3
			vertexArray3.setValue(3, new PointFloat3(0.8f, -0.8f, 0));
			
			// line 0 length and index of the box
			lengthArray3.setValue(0, 0);
			// The length entry holds where the strip starts in the index array. Five indices make
			// the square, with the fifth repeating the first to close it.
			indexArray3.setValue(0, 0);
			indexArray3.setValue(1, 1);
			indexArray3.setValue(2, 2);
			indexArray3.setValue(3, 3);
			indexArray3.setValue(4, 0);

			LineStripCellSet apot3 = new LineStripCellSet(indexArray3, lengthArray3);
			UnstructuredField pof3 = new UnstructuredField(vertexArray3);
			pof3.addCellSet(apot3);

			// create the scene nodes for each part and add the groups as parts.
			GroupSceneNode group0 = new GroupSceneNode();
			group0.addChild(new GeometrySceneNode(field));
			group0.addChild(new GeometrySceneNode(buttonField));
			group0.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(buttonGroup, group0, 0);
	
			GroupSceneNode group1 = new GroupSceneNode();
			group1.addChild(new GeometrySceneNode(field));
			group1.addChild(new GeometrySceneNode(buttonField));
			group1.addChild(new GeometrySceneNode(pof3));
			group1.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(buttonGroup, group1, 1);
			
			GroupSceneNode group2 = new GroupSceneNode();
			group2.addChild(new GeometrySceneNode(field));
			group2.addChild(new GeometrySceneNode(buttonField));
			group2.addChild(new GeometrySceneNode(pof3));
			group2.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(buttonGroup, group2, 2);

			buttonGroup.getLineAttributes().setLinePatternIndex(2);
			// The 2D button is flat and colored per cell, so no normals are generated. The other
			// appearances use cell normals.
			buttonGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.NONE);
			
		}
		else if (appearance == ManipulatorAppearanceEnum.SIMPLE) {
			// create the geometry for the home button state (part 0)
			// this is a box made of six quads
			ArrayPointFloat3 vertexArray = new ArrayPointFloat3(new Dimensions(24));

			// vertex index 0 - the four vertices of the quad used for the plane
			vertexArray.setValue(0, new PointFloat3(-1.0f, -1.0f, 1));
			// vertex index 1
			vertexArray.setValue(1, new PointFloat3(1.0f, -1.0f, 1));
			// vertex index 2
			vertexArray.setValue(2, new PointFloat3(1.0f, 1.0f, 1));
			// vertex index 3
			vertexArray.setValue(3, new PointFloat3(-1.0f, 1.0f, 1));
			
			// vertex index 4 - the four vertices of the quad used for the plane
			vertexArray.setValue(4, new PointFloat3(-1.0f, 1.0f, 1));
			// vertex index 5
			vertexArray.setValue(5, new PointFloat3(1.0f, 1.0f, 1));
			// vertex index 6
			vertexArray.setValue(6, new PointFloat3(1.0f, 1.0f, -1));
			// vertex index 7
			vertexArray.setValue(7, new PointFloat3(-1.0f, 1.0f, -1));
			
			// vertex index 8 - the four vertices of the quad used for the plane
			vertexArray.setValue(8, new PointFloat3(1.0f, -1.0f, -1));
			// vertex index 9
			vertexArray.setValue(9, new PointFloat3(-1.0f, -1.0f, -1));
			// vertex index 10
			vertexArray.setValue(10, new PointFloat3(-1.0f, 1.0f, -1));
			// vertex index 11
			vertexArray.setValue(11, new PointFloat3(1.0f, 1.0f, -1));
			
			// vertex index 12 - the four vertices of the quad used for the plane
			vertexArray.setValue(12, new PointFloat3(-1.0f, -1.0f, -1));
			// vertex index 13
			vertexArray.setValue(13, new PointFloat3(1.0f, -1.0f, -1));
			// vertex index 14
			vertexArray.setValue(14, new PointFloat3(1.0f, -1.0f, 1));
			// vertex index 15
			vertexArray.setValue(15, new PointFloat3(-1.0f, -1.0f, 1));
			
			// vertex index 16 - the four vertices of the quad used for the plane
			vertexArray.setValue(16, new PointFloat3(1.0f, -1.0f, 1));
			// vertex index 17
			vertexArray.setValue(17, new PointFloat3(1.0f, -1.0f, -1));
			// vertex index 18
			vertexArray.setValue(18, new PointFloat3(1.0f, 1.0f, -1));
			// vertex index 19
			vertexArray.setValue(19, new PointFloat3(1.0f, 1.0f, 1));
			
			// vertex index 20 - the four vertices of the quad used for the plane
			vertexArray.setValue(20, new PointFloat3(-1.0f, -1.0f, -1));
			// vertex index 21
			vertexArray.setValue(21, new PointFloat3(-1.0f, -1.0f, 1));
			// vertex index 22
			vertexArray.setValue(22, new PointFloat3(-1.0f, 1.0f, 1));
			// vertex index 23
			vertexArray.setValue(23, new PointFloat3(-1.0f, 1.0f, -1));
			
			// Six quads take the 24 vertices in order, four per face. Each face has its own four
			// vertices instead of sharing the eight corners, so each face can carry its own full 0
			// to 1 texture square.
			QuadrilateralCellSet cellSet = new QuadrilateralCellSet(6);
			
			UnstructuredField buttonField = new UnstructuredField(vertexArray);
			buttonField.addCellSet(cellSet);
			
			// add the 2D texture coordinates if required
			if(generateTextureIndices) {
				// texture index point array (this is optional for texture coordinates)
				ArrayPointFloat2 textureIndexArray = new ArrayPointFloat2(new Dimensions(24));
				textureIndexArray.setValue(0, new PointFloat2(0.0f, 0.0f));
				textureIndexArray.setValue(1, new PointFloat2(1.0f, 0.0f));
				textureIndexArray.setValue(2, new PointFloat2(1.0f, 1.0f));
				textureIndexArray.setValue(3, new PointFloat2(0.0f, 1.0f));

				textureIndexArray.setValue(4, new PointFloat2(0.0f, 0.0f));
				textureIndexArray.setValue(5, new PointFloat2(1.0f, 0.0f));
				textureIndexArray.setValue(6, new PointFloat2(1.0f, 1.0f));
				textureIndexArray.setValue(7, new PointFloat2(0.0f, 1.0f));

				textureIndexArray.setValue(8, new PointFloat2(0.0f, 0.0f));
				textureIndexArray.setValue(9, new PointFloat2(1.0f, 0.0f));
				textureIndexArray.setValue(10, new PointFloat2(1.0f, 1.0f));
				textureIndexArray.setValue(11, new PointFloat2(0.0f, 1.0f));

				textureIndexArray.setValue(12, new PointFloat2(0.0f, 0.0f));
				textureIndexArray.setValue(13, new PointFloat2(1.0f, 0.0f));
				textureIndexArray.setValue(14, new PointFloat2(1.0f, 1.0f));
				textureIndexArray.setValue(15, new PointFloat2(0.0f, 1.0f));

				textureIndexArray.setValue(16, new PointFloat2(0.0f, 0.0f));
				textureIndexArray.setValue(17, new PointFloat2(1.0f, 0.0f));
				textureIndexArray.setValue(18, new PointFloat2(1.0f, 1.0f));
				textureIndexArray.setValue(19, new PointFloat2(0.0f, 1.0f));

				textureIndexArray.setValue(20, new PointFloat2(0.0f, 0.0f));
				textureIndexArray.setValue(21, new PointFloat2(1.0f, 0.0f));
				textureIndexArray.setValue(22, new PointFloat2(1.0f, 1.0f));
				textureIndexArray.setValue(23, new PointFloat2(0.0f, 1.0f));

				DataArrayBase textureIndices = new DataArray(textureIndexArray);
				textureIndices.setTag(DataTagEnum.TEXTURE_INDEX);
				buttonField.addNodeData(textureIndices);
			}
		
			// create the geometry for the frame of the active button state (part 1)
			// this is a square line frame on each face of the box
			ArrayPointFloat3 vertexArray2 = new ArrayPointFloat3(new Dimensions(24));
			// The 30 indices make six frame squares of five indices each. The six strip entries
			// start at 0, 5, 10, 15, 20 and 25.
			ArrayInt indexArray2 = new ArrayInt(new Dimensions(30));
			ArrayInt lengthArray2 = new ArrayInt(new Dimensions(6));

			// vertex index 0 - the four vertices of the square that makes up line 0
			vertexArray2.setValue(0, new PointFloat3(-0.9f, -0.9f, 1));
			// vertex index 1
			vertexArray2.setValue(1, new PointFloat3(-0.9f, 0.9f, 1));
			// vertex index 2
			vertexArray2.setValue(2, new PointFloat3(0.9f, 0.9f, 1));
			// vertex index 3
			vertexArray2.setValue(3, new PointFloat3(0.9f, -0.9f, 1));
			
			// line 0 length and index of the top square
			lengthArray2.setValue(0, 0);
			// As in the 2D frame, the length entries are start offsets into the index array rather
			// than counts.
			indexArray2.setValue(0, 0);
			indexArray2.setValue(1, 1);
			indexArray2.setValue(2, 2);
			indexArray2.setValue(3, 3);
			indexArray2.setValue(4, 0);

			// vertex index 4 - the four vertices of the square that makes up line 1
			vertexArray2.setValue(4, new PointFloat3(-0.9f, 1.0f, 0.9f));
			// vertex index 5
			vertexArray2.setValue(5, new PointFloat3(-0.9f, 1.0f, -0.9f));
			// vertex index 6
			vertexArray2.setValue(6, new PointFloat3(0.9f, 1.0f, -0.9f));
			// vertex index 7
			vertexArray2.setValue(7, new PointFloat3(0.9f, 1.0f, 0.9f));
			
			// line 1 length and index of the left square
			lengthArray2.setValue(1, 5);
			indexArray2.setValue(5, 4);
			indexArray2.setValue(6, 5);
			indexArray2.setValue(7, 6);
			indexArray2.setValue(8, 7);
			indexArray2.setValue(9, 4);

			// vertex index 8 - the four vertices of the square that makes up line 2
			vertexArray2.setValue(8, new PointFloat3(-0.9f, -0.9f, -1));
			// vertex index 9
			vertexArray2.setValue(9, new PointFloat3(-0.9f, 0.9f, -1));
			// vertex index 10
			vertexArray2.setValue(10, new PointFloat3(0.9f, 0.9f, -1));
			// vertex index 11
			vertexArray2.setValue(11, new PointFloat3(0.9f, -0.9f, -1));
			
			// line 2 length and index of the bottom square
			lengthArray2.setValue(2, 10);
			indexArray2.setValue(10, 8);
			indexArray2.setValue(11, 9);
			indexArray2.setValue(12, 10);
			indexArray2.setValue(13, 11);
			indexArray2.setValue(14, 8);

			// vertex index 12 - the four vertices of the square that makes up line 3
			vertexArray2.setValue(12, new PointFloat3(-0.9f, -1.0f, 0.9f));
			// vertex index 13
			vertexArray2.setValue(13, new PointFloat3(-0.9f, -1.0f, -0.9f));
			// vertex index 14
			vertexArray2.setValue(14, new PointFloat3(0.9f, -1.0f, -0.9f));
			// vertex index 15
			vertexArray2.setValue(15, new PointFloat3(0.9f, -1.0f, 0.9f));
			
			// line 3 length and index of the front square
			lengthArray2.setValue(3, 15);
			indexArray2.setValue(15, 12);
			indexArray2.setValue(16, 13);
			indexArray2.setValue(17, 14);
			indexArray2.setValue(18, 15);
			indexArray2.setValue(19, 12);

			// vertex index 16 - the four vertices of the square that makes up line 4
			vertexArray2.setValue(16, new PointFloat3(1.0f, -0.9f, 0.9f));
			// vertex index 17
			vertexArray2.setValue(17, new PointFloat3(1.0f, 0.9f, 0.9f));
			// vertex index 18
			vertexArray2.setValue(18, new PointFloat3(1.0f, 0.9f, -0.9f));
			// vertex index 19
			vertexArray2.setValue(19, new PointFloat3(1.0f, -0.9f, -0.9f));
			
			// line 4 length and index of the back square
			lengthArray2.setValue(4, 20);
			indexArray2.setValue(20, 16);
			indexArray2.setValue(21, 17);
			indexArray2.setValue(22, 18);
			indexArray2.setValue(23, 19);
			indexArray2.setValue(24, 16);

			// vertex index 20 - the four vertices of the square that makes up line 5
			vertexArray2.setValue(20, new PointFloat3(-1.0f, -0.9f, 0.9f));
			// vertex index 21
			vertexArray2.setValue(21, new PointFloat3(-1.0f, 0.9f, 0.9f));
			// vertex index 22
			vertexArray2.setValue(22, new PointFloat3(-1.0f, 0.9f, -0.9f));
			// vertex index 23
			vertexArray2.setValue(23, new PointFloat3(-1.0f, -0.9f, -0.9f));
			
			// line 5 length and index of the right square
			lengthArray2.setValue(5, 25);
			indexArray2.setValue(25, 20);
			indexArray2.setValue(26, 21);
			indexArray2.setValue(27, 22);
			indexArray2.setValue(28, 23);
			indexArray2.setValue(29, 20);

			UnstructuredField pof = new UnstructuredField(vertexArray2);
			pof.addCellSet(new LineStripCellSet(indexArray2, lengthArray2));

			// create the scene nodes for each part and add the groups as parts.
			GroupSceneNode group0 = new GroupSceneNode();
			group0.addChild(new GeometrySceneNode(buttonField));
			group0.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(buttonGroup, group0, 0);
	
			GroupSceneNode group1 = new GroupSceneNode();
			group1.addChild(new GeometrySceneNode(buttonField));
			group1.addChild(new GeometrySceneNode(pof));
			group1.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(buttonGroup, group1, 1);
			
			GroupSceneNode group2 = new GroupSceneNode();
			group2.addChild(new GeometrySceneNode(buttonField));
			group2.addChild(new GeometrySceneNode(pof));
			group2.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(buttonGroup, group2, 2);
			
			buttonGroup.getLineAttributes().setLinePatternIndex(2);
			buttonGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.CELL);
		}
		else if (appearance == ManipulatorAppearanceEnum.FANCY) {
			// create the geometry for the home button state (part 0)
			// this is a quad surface with a raised and recessed edge
			ArrayPointFloat3 vertexArray = new ArrayPointFloat3(new Dimensions(24));

			// vertex index 0 - the four vertices of the plane
			vertexArray.setValue(0, new PointFloat3(-0.9f, -0.9f, 1));
			// vertex index 1
			vertexArray.setValue(1, new PointFloat3(0.9f, -0.9f, 1));
			// vertex index 2
			vertexArray.setValue(2, new PointFloat3(0.9f, 0.9f, 1));
			// vertex index 3
			vertexArray.setValue(3, new PointFloat3(-0.9f, 0.9f, 1));
			
			// vertex index 4 - the four vertices of the plane
			vertexArray.setValue(4, new PointFloat3(-0.9f, 1.0f, 0.9f));
			// vertex index 5
			vertexArray.setValue(5, new PointFloat3(0.9f, 1.0f, 0.9f));
			// vertex index 6
			vertexArray.setValue(6, new PointFloat3(0.9f, 1.0f, -0.9f));
			// vertex index 7
			vertexArray.setValue(7, new PointFloat3(-0.9f, 1.0f, -0.9f));
			
			// vertex index 8 - the four vertices of the plane
			vertexArray.setValue(8, new PointFloat3(0.9f, -0.9f, -1));
			// vertex index 9
			vertexArray.setValue(9, new PointFloat3(-0.9f, -0.9f, -1));
			// vertex index 10
			vertexArray.setValue(10, new PointFloat3(-0.9f, 0.9f, -1));
			// vertex index 11
			vertexArray.setValue(11, new PointFloat3(0.9f, 0.9f, -1));
			
			// vertex index 12 - the four vertices of the plane
			vertexArray.setValue(12, new PointFloat3(-0.9f, -1.0f, -0.9f));
			// vertex index 13
			vertexArray.setValue(13, new PointFloat3(0.9f, -1.0f, -0.9f));
			// vertex index 14
			vertexArray.setValue(14, new PointFloat3(0.9f, -1.0f, 0.9f));
			// vertex index 15
			vertexArray.setValue(15, new PointFloat3(-0.9f, -1.0f, 0.9f));
			
			// vertex index 16 - the four vertices of the plane
			vertexArray.setValue(16, new PointFloat3(1.0f, -0.9f, 0.9f));
			// vertex index 17
			vertexArray.setValue(17, new PointFloat3(1.0f, -0.9f, -0.9f));
			// vertex index 18
			vertexArray.setValue(18, new PointFloat3(1.0f, 0.9f, -0.9f));
			// vertex index 19
			vertexArray.setValue(19, new PointFloat3(1.0f, 0.9f, 0.9f));
			
			// vertex index 20 - the four vertices of the plane
			vertexArray.setValue(20, new PointFloat3(-1.0f, -0.9f, -0.9f));
			// vertex index 21
			vertexArray.setValue(21, new PointFloat3(-1.0f, -0.9f, 0.9f));
			// vertex index 22
			vertexArray.setValue(22, new PointFloat3(-1.0f, 0.9f, 0.9f));
			// vertex index 23
			vertexArray.setValue(23, new PointFloat3(-1.0f, 0.9f, -0.9f));
			
			QuadrilateralCellSet cellSet = new QuadrilateralCellSet(6);
			UnstructuredField buttonField = new UnstructuredField(vertexArray);	
			buttonField.addCellSet(cellSet);
			
			// add the 2D texture coordinates if required
			if(generateTextureIndices) {
				// texture index point array (this is optional for texture coordinates)
				ArrayPointFloat2 textureIndexArray = new ArrayPointFloat2(new Dimensions(24));
				textureIndexArray.setValue(0, new PointFloat2(0.0f, 0.0f));
				textureIndexArray.setValue(1, new PointFloat2(1.0f, 0.0f));
				textureIndexArray.setValue(2, new PointFloat2(1.0f, 1.0f));
				textureIndexArray.setValue(3, new PointFloat2(0.0f, 1.0f));

				textureIndexArray.setValue(4, new PointFloat2(0.0f, 0.0f));
				textureIndexArray.setValue(5, new PointFloat2(1.0f, 0.0f));
				textureIndexArray.setValue(6, new PointFloat2(1.0f, 1.0f));
				textureIndexArray.setValue(7, new PointFloat2(0.0f, 1.0f));

				textureIndexArray.setValue(8, new PointFloat2(0.0f, 0.0f));
				textureIndexArray.setValue(9, new PointFloat2(1.0f, 0.0f));
				textureIndexArray.setValue(10, new PointFloat2(1.0f, 1.0f));
				textureIndexArray.setValue(11, new PointFloat2(0.0f, 1.0f));

				textureIndexArray.setValue(12, new PointFloat2(0.0f, 0.0f));
				textureIndexArray.setValue(13, new PointFloat2(1.0f, 0.0f));
				textureIndexArray.setValue(14, new PointFloat2(1.0f, 1.0f));
				textureIndexArray.setValue(15, new PointFloat2(0.0f, 1.0f));

				textureIndexArray.setValue(16, new PointFloat2(0.0f, 0.0f));
				textureIndexArray.setValue(17, new PointFloat2(1.0f, 0.0f));
				textureIndexArray.setValue(18, new PointFloat2(1.0f, 1.0f));
				textureIndexArray.setValue(19, new PointFloat2(0.0f, 1.0f));

				textureIndexArray.setValue(20, new PointFloat2(0.0f, 0.0f));
				textureIndexArray.setValue(21, new PointFloat2(1.0f, 0.0f));
				textureIndexArray.setValue(22, new PointFloat2(1.0f, 1.0f));
				textureIndexArray.setValue(23, new PointFloat2(0.0f, 1.0f));

				DataArrayBase textureIndices = new DataArray(textureIndexArray);
				textureIndices.setTag(DataTagEnum.TEXTURE_INDEX);
				buttonField.addNodeData(textureIndices);
			}
		
			// create quad geometry for each of the raised and recessed polygons
			ArrayPointFloat3 vertexArray2 = new ArrayPointFloat3(new Dimensions(24));
			// Vertices 0-7 are an octagon at z 0.9 and 8-11 the front face square at z 1. Vertices
			// 12-19 and 20-23 mirror them at z -0.9 and -1. The 48 indices make 12 quads: quads
			// 0-7 slope from the octagon edges up to the face squares, and quads 8-11 join the
			// front and back octagons along the sides.
			ArrayInt indexArray2 = new ArrayInt(new Dimensions(48));

			// vertex index 0 - the four vertices of the plane
			vertexArray2.setValue(0, new PointFloat3(-0.9f, -1.0f, 0.9f));
			// vertex index 1
			vertexArray2.setValue(1, new PointFloat3(0.9f, -1.0f, 0.9f));
			// vertex index 2
			vertexArray2.setValue(2, new PointFloat3(1.0f, -0.9f, 0.9f));
			// vertex index 3
			vertexArray2.setValue(3, new PointFloat3(1.0f, 0.9f, 0.9f));
			// vertex index 4
			vertexArray2.setValue(4, new PointFloat3(0.9f, 1.0f, 0.9f));
			// vertex index 5
			vertexArray2.setValue(5, new PointFloat3(-0.9f, 1.0f, 0.9f));
			// vertex index 6
			vertexArray2.setValue(6, new PointFloat3(-1.0f, 0.9f, 0.9f));
			// vertex index 7
			vertexArray2.setValue(7, new PointFloat3(-1.0f, -0.9f, 0.9f));
			
			// vertex index 8 - the four vertices of the plane
			vertexArray2.setValue(8, new PointFloat3(-0.9f, -0.9f, 1));
			// vertex index 9
			vertexArray2.setValue(9, new PointFloat3(0.9f, -0.9f, 1));
			// vertex index 10
			vertexArray2.setValue(10, new PointFloat3(0.9f, 0.9f, 1));
			// vertex index 11
			vertexArray2.setValue(11, new PointFloat3(-0.9f, 0.9f, 1));
			
			// vertex index 12 - the four vertices of the plane
			vertexArray2.setValue(12, new PointFloat3(0.9f, -1.0f, -0.9f));
			// vertex index 13
			vertexArray2.setValue(13, new PointFloat3(-0.9f, -1.0f, -0.9f));
			// vertex index 14
			vertexArray2.setValue(14, new PointFloat3(-1.0f, -0.9f, -0.9f));
			// vertex index 15
			vertexArray2.setValue(15, new PointFloat3(-1.0f, 0.9f, -0.9f));
			// vertex index 16
			vertexArray2.setValue(16, new PointFloat3(-0.9f, 1.0f, -0.9f));
			// vertex index 17
			vertexArray2.setValue(17, new PointFloat3(0.9f, 1.0f, -0.9f));
			// vertex index 18
			vertexArray2.setValue(18, new PointFloat3(1.0f, 0.9f, -0.9f));
			// vertex index 19
			vertexArray2.setValue(19, new PointFloat3(1.0f, -0.9f, -0.9f));
			
			// vertex index 20 - the four vertices of the plane
			vertexArray2.setValue(20, new PointFloat3(0.9f, -0.9f, -1));
			// vertex index 21
			vertexArray2.setValue(21, new PointFloat3(-0.9f, -0.9f, -1));
			// vertex index 22
			vertexArray2.setValue(22, new PointFloat3(-0.9f, 0.9f, -1));
			// vertex index 23
			vertexArray2.setValue(23, new PointFloat3(0.9f, 0.9f, -1));

			// quad 0, the top face of the raised edge
			indexArray2.setValue(0, 0);
			indexArray2.setValue(1, 1);
			indexArray2.setValue(2, 9);
			indexArray2.setValue(3, 8);

			// quad 1, the right face of the raised edge
			indexArray2.setValue(4, 2);
			indexArray2.setValue(5, 3);
			indexArray2.setValue(6, 10);
			indexArray2.setValue(7, 9);

			// quad 2, the bottom face of the raised edge
			indexArray2.setValue(8, 4);
			indexArray2.setValue(9, 5);
			indexArray2.setValue(10, 11);
			indexArray2.setValue(11, 10);

			// quad 3, the left face of the raised edge
			indexArray2.setValue(12, 6);
			indexArray2.setValue(13, 7);
			indexArray2.setValue(14, 8);
			indexArray2.setValue(15, 11);

			// quad 4, the top face of the recessed edge
			indexArray2.setValue(16, 12);
			indexArray2.setValue(17, 13);
			indexArray2.setValue(18, 21);
			indexArray2.setValue(19, 20);

			// quad 5, the right face of the recessed edge
			indexArray2.setValue(20, 14);
			indexArray2.setValue(21, 15);
			indexArray2.setValue(22, 22);
			indexArray2.setValue(23, 21);

			// quad 6, the bottom face of the recessed edge
			indexArray2.setValue(24, 16);
			indexArray2.setValue(25, 17);
			indexArray2.setValue(26, 23);
			indexArray2.setValue(27, 22);

			// quad 7, the left face of the recessed edge
			indexArray2.setValue(28, 18);
			indexArray2.setValue(29, 19);
			indexArray2.setValue(30, 20);
			indexArray2.setValue(31, 23);
				
			// quad 8, the front of the raised edge
			indexArray2.setValue(32, 0);
			indexArray2.setValue(33, 7);
			indexArray2.setValue(34, 14);
			indexArray2.setValue(35, 13);

			// quad 9, the top of the raised edge
			indexArray2.setValue(36, 2);
			indexArray2.setValue(37, 1);
			indexArray2.setValue(38, 12);
			indexArray2.setValue(39, 19);

			// quad 10, the back of the raised edge
			indexArray2.setValue(40, 4);
			indexArray2.setValue(41, 3);
			indexArray2.setValue(42, 18);
			indexArray2.setValue(43, 17);

			// quad 11, the bottom of the raised edge
			indexArray2.setValue(44, 6);
			indexArray2.setValue(45, 5);
			indexArray2.setValue(46, 16);
			indexArray2.setValue(47, 15);

			UnstructuredField pof2 = new UnstructuredField(vertexArray2);
			pof2.addCellSet(new QuadrilateralCellSet(indexArray2));			

			// triangle geometry for each of the tapered polygons joining
			// the raised/recessed edges to the plane
			ArrayInt triangleArray = new ArrayInt(new Dimensions(24));

			// triangle 0 of the top of the raised edge
			triangleArray.setValue(0, 0);
			triangleArray.setValue(1, 8);
			triangleArray.setValue(2, 7);

			// triangle 1 of the top of the raised edge
			triangleArray.setValue(3, 2);
			triangleArray.setValue(4, 9);
			triangleArray.setValue(5, 1);

			// triangle 2 of the right of the raised edge
			triangleArray.setValue(6, 4);
			triangleArray.setValue(7, 10);
			triangleArray.setValue(8, 3);

			// triangle 3 of the right of the raised edge
			triangleArray.setValue(9, 6);
			triangleArray.setValue(10, 11);
			triangleArray.setValue(11, 5);

			// triangle 4 of the bottom of the raised edge
			triangleArray.setValue(12, 12);
			triangleArray.setValue(13, 20);
			triangleArray.setValue(14, 19);

			// triangle 5 of the bottom of the raised edge
			triangleArray.setValue(15, 14);
			triangleArray.setValue(16, 21);
			triangleArray.setValue(17, 13);

			// triangle 6 of the left of the raised edge
			triangleArray.setValue(18, 16);
			triangleArray.setValue(19, 22);
			triangleArray.setValue(20, 15);

			// triangle 7 of the left of the raised edge
			triangleArray.setValue(21, 18);
			triangleArray.setValue(22, 23);
			triangleArray.setValue(23, 17);
			
			// The 24 indices above form 8 triangles that fill the corner gaps between the sloped
			// quads and the face squares. They are added to the same field as a second cell set.
			pof2.addCellSet(new TriangleCellSet(triangleArray));

			// create geometry for six squares that will be used as a frame for the
			// active state
			ArrayPointFloat3 vertexArray3 = new ArrayPointFloat3(new Dimensions(24));
			// The FANCY faces stop at 0.9, so this frame is drawn at 0.8 to stay inside them.
			ArrayInt indexArray3 = new ArrayInt(new Dimensions(30));
			ArrayInt lengthArray3 = new ArrayInt(new Dimensions(6));
			
			// vertex index 0 - the four vertices of the square that makes up line 0
			vertexArray3.setValue(0, new PointFloat3(-0.8f, -0.8f, 1));
			// vertex index 1
			vertexArray3.setValue(1, new PointFloat3(-0.8f, 0.8f, 1));
			// vertex index 2
			vertexArray3.setValue(2, new PointFloat3(0.8f, 0.8f, 1));
			// vertex index 3
			vertexArray3.setValue(3, new PointFloat3(0.8f, -0.8f, 1));
			
			// line 0 length and index of the top square
			lengthArray3.setValue(0, 0);
			indexArray3.setValue(0, 0);
			indexArray3.setValue(1, 1);
			indexArray3.setValue(2, 2);
			indexArray3.setValue(3, 3);
			indexArray3.setValue(4, 0);

			// vertex index 4 - the four vertices of the square that makes up line 1
			vertexArray3.setValue(4, new PointFloat3(-0.8f, 1.0f, 0.8f));
			// vertex index 5
			vertexArray3.setValue(5, new PointFloat3(-0.8f, 1.0f, -0.8f));
			// vertex index 6
			vertexArray3.setValue(6, new PointFloat3(0.8f, 1.0f, -0.8f));
			// vertex index 7
			vertexArray3.setValue(7, new PointFloat3(0.8f, 1.0f, 0.8f));
			
			// line 1 length and index of the left square
			lengthArray3.setValue(1, 5);
			indexArray3.setValue(5, 4);
			indexArray3.setValue(6, 5);
			indexArray3.setValue(7, 6);
			indexArray3.setValue(8, 7);
			indexArray3.setValue(9, 4);

			// vertex index 8 - the four vertices of the square that makes up line 2
			vertexArray3.setValue(8, new PointFloat3(-0.8f, -0.8f, -1));
			// vertex index 9
			vertexArray3.setValue(9, new PointFloat3(-0.8f, 0.8f, -1));
			// vertex index 10
			vertexArray3.setValue(10, new PointFloat3(0.8f, 0.8f, -1));
			// vertex index 11
			vertexArray3.setValue(11, new PointFloat3(0.8f, -0.8f, -1));
			
			// line 2 length and index of the bottom square
			lengthArray3.setValue(2, 10);
			indexArray3.setValue(10, 8);
			indexArray3.setValue(11, 9);
			indexArray3.setValue(12, 10);
			indexArray3.setValue(13, 11);
			indexArray3.setValue(14, 8);

			// vertex index 12 - the four vertices of the square that makes up line 3
			vertexArray3.setValue(12, new PointFloat3(-0.8f, -1.0f, 0.8f));
			// vertex index 13
			vertexArray3.setValue(13, new PointFloat3(-0.8f, -1.0f, -0.8f));
			// vertex index 14
			vertexArray3.setValue(14, new PointFloat3(0.8f, -1.0f, -0.8f));
			// vertex index 15
			vertexArray3.setValue(15, new PointFloat3(0.8f, -1.0f, 0.8f));
			
			// line 3 length and index of the front square
			lengthArray3.setValue(3, 15);
			indexArray3.setValue(15, 12);
			indexArray3.setValue(16, 13);
			indexArray3.setValue(17, 14);
			indexArray3.setValue(18, 15);
			indexArray3.setValue(19, 12);

			// vertex index 16 - the four vertices of the square that makes up line 4
			vertexArray3.setValue(16, new PointFloat3(1.0f, -0.8f, 0.8f));
			// vertex index 17
			vertexArray3.setValue(17, new PointFloat3(1.0f, 0.8f, 0.8f));
			// vertex index 18
			vertexArray3.setValue(18, new PointFloat3(1.0f, 0.8f, -0.8f));
			// vertex index 19
			vertexArray3.setValue(19, new PointFloat3(1.0f, -0.8f, -0.8f));
			
			// line 4 length and index of the back square
			lengthArray3.setValue(4, 20);
			indexArray3.setValue(20, 16);
			indexArray3.setValue(21, 17);
			indexArray3.setValue(22, 18);
			indexArray3.setValue(23, 19);
			indexArray3.setValue(24, 16);

			// vertex index 20 - the four vertices of the square that makes up line 5
			vertexArray3.setValue(20, new PointFloat3(-1.0f, -0.8f, 0.8f));
			// vertex index 21
			vertexArray3.setValue(21, new PointFloat3(-1.0f, 0.8f, 0.8f));
			// vertex index 22
			vertexArray3.setValue(22, new PointFloat3(-1.0f, 0.8f, -0.8f));
			// vertex index 23
			vertexArray3.setValue(23, new PointFloat3(-1.0f, -0.8f, -0.8f));
			
			// line 5 length and index of the right square
			lengthArray3.setValue(5, 25);
			indexArray3.setValue(25, 20);
			indexArray3.setValue(26, 21);
			indexArray3.setValue(27, 22);
			indexArray3.setValue(28, 23);
			indexArray3.setValue(29, 20);

			UnstructuredField pof3 = new UnstructuredField(vertexArray3);
			pof3.addCellSet(new LineStripCellSet(indexArray3, lengthArray3));
			
			// create the home button state group
			GroupSceneNode group0 = new GroupSceneNode();
			group0.addChild(new GeometrySceneNode(buttonField));
			// The bevel field is part of every state, so only the color and the frame change
			// between parts.
			group0.addChild(new GeometrySceneNode(pof2));
			group0.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(buttonGroup, group0, 0);
	
			// create the active button state group
			GroupSceneNode group1 = new GroupSceneNode();
			group1.addChild(new GeometrySceneNode(buttonField));
			group1.addChild(new GeometrySceneNode(pof2));
			group1.addChild(new GeometrySceneNode(pof3));
			group1.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(buttonGroup, group1, 1);
			
			// create the pressed button state group
			GroupSceneNode group2 = new GroupSceneNode();
			group2.addChild(new GeometrySceneNode(buttonField));
			group2.addChild(new GeometrySceneNode(pof2));
			group2.addChild(new GeometrySceneNode(pof3));
			group2.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(buttonGroup, group2, 2);
			
			buttonGroup.getLineAttributes().setLinePatternIndex(2);
			buttonGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.CELL);
		}
		else {
			// create the geometry for the home button state (part 0)
			// this is a plane surface with the button's color filling the quad
			ArrayPointFloat3 vertexArray0 = new ArrayPointFloat3(new Dimensions(4));

			// vertex index 0 - the four vertices of the quad
			vertexArray0.setValue(0, new PointFloat3(-1.0f, -1.0f, 0));
			// vertex index 1
			vertexArray0.setValue(1, new PointFloat3(1.0f, -1.0f, 0));
			// vertex index 2
			vertexArray0.setValue(2, new PointFloat3(1.0f, 1.0f, 0));
			// vertex index 3
			vertexArray0.setValue(3, new PointFloat3(-1.0f, 1.0f, 0));
			
			QuadrilateralCellSet qapot = new QuadrilateralCellSet(1);
			UnstructuredField buttonField = new UnstructuredField(vertexArray0);
			buttonField.addCellSet(qapot);

			// add the 2D texture coordinates if required
			if(generateTextureIndices)	{
				// texture index point array (this is optional for texture coordinates)
				ArrayPointFloat2 textureIndexArray = new ArrayPointFloat2(new Dimensions(4));
				textureIndexArray.setValue(0, new PointFloat2(0.0f, 0.0f));
				textureIndexArray.setValue(1, new PointFloat2(1.0f, 0.0f));
				textureIndexArray.setValue(2, new PointFloat2(1.0f, 1.0f));
				textureIndexArray.setValue(3, new PointFloat2(0.0f, 1.0f));

				DataArrayBase textureIndices = new DataArray(textureIndexArray);
				textureIndices.setTag(DataTagEnum.TEXTURE_INDEX);
				buttonField.addNodeData(textureIndices);
			}
		
			// create the geometry for the frame and active button state (part 1)
			// this is a plane surface with a frame for the active state
			ArrayPointFloat3 vertexArray1 = new ArrayPointFloat3(new Dimensions(4));
			ArrayInt indexArray1 = new ArrayInt(new Dimensions(5));
			ArrayInt lengthArray1 = new ArrayInt(new Dimensions(1));

			// vertex index 0 - the four vertices of the square that makes up the frame
			vertexArray1.setValue(0, new PointFloat3(-0.9f, -0.9f, 0));
			// vertex index 1
			vertexArray1.setValue(1, new PointFloat3(-0.9f, 0.9f, 0));
			// vertex index 2
			vertexArray1.setValue(2, new PointFloat3(0.9f, 0.9f, 0));
			// vertex index 3
			vertexArray1.setValue(3, new PointFloat3(0.9f, -0.9f, 0));
			
			// line 0 length and index of the top square
			lengthArray1.setValue(0, 0);
			indexArray1.setValue(0, 0);
			indexArray1.setValue(1, 1);
			indexArray1.setValue(2, 2);
			indexArray1.setValue(3, 3);
			indexArray1.setValue(4, 0);

			// The frame is drawn at 0.9, inside the plain quad's edge at 1.0.
			LineStripCellSet apot = new LineStripCellSet(indexArray1, lengthArray1);
			UnstructuredField pof = new UnstructuredField(vertexArray1);
			pof.addCellSet(apot);

			// create the scene nodes for each part and add the groups as parts.
			GroupSceneNode group0 = new GroupSceneNode();
			group0.addChild(new GeometrySceneNode(buttonField));
			group0.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(buttonGroup, group0, 0);
	
			GroupSceneNode group1 = new GroupSceneNode();
			group1.addChild(new GeometrySceneNode(buttonField));
			group1.addChild(new GeometrySceneNode(pof));
			group1.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(buttonGroup, group1, 1);
			
			GroupSceneNode group2 = new GroupSceneNode();
			group2.addChild(new GeometrySceneNode(buttonField));
			group2.addChild(new GeometrySceneNode(pof));
			group2.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(buttonGroup, group2, 2);

			buttonGroup.getLineAttributes().setLinePatternIndex(2);
			buttonGroup.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.CELL);
		}

	}

	/**
	 * Updates the transformation matrix used with the attribute to
	 * build the incremental or delta transform of the manipulator
	 * so that (0,0,1) is facing the specified axis direction.
	 */
	private void updateTransform() {
		// create the transformation matrix and initiliaze it
		Matrix4x4 matrix = new Matrix4x4();
		// Clearing the diagonal first makes each axis case below build its rotation from zero. The
		// X and Y cases set only one diagonal entry each and would otherwise keep any starting
		// values.
		matrix.setValue(0, 0, 0.0);
		matrix.setValue(1, 1, 0.0);
		matrix.setValue(2, 2, 0.0);
		
		// create the rotation aligning (0,0,1) to the specified axis
		if(axis == AxisEnum.Z) {
			// the button points into the unit z axis
			matrix.setValue(0, 0, 1.0);
			matrix.setValue(1, 1, 1.0);
			matrix.setValue(2, 2, 1.0);
		}
		else if(axis == AxisEnum.Y) {
			// the button points into the unit y axis
			matrix.setValue(0, 0, 1.0);
			// This is a 90-degree rotation. One entry is negative so the determinant stays +1 and
			// the button is turned, not mirrored.
			matrix.setValue(2, 1, -1.0);
			matrix.setValue(1, 2, 1.0);
		}
		else if(axis == AxisEnum.X) {
			// the button points into the unit x axis
			matrix.setValue(2, 0, -1.0);
			// This is the same kind of 90-degree rotation as the Y case, with determinant +1.
			matrix.setValue(1, 1, 1.0);
			matrix.setValue(0, 2, 1.0);
		}
		
		// create and premultiply the scale matrix based on the extents
		Matrix4x4 scaleMatrix = Matrix4x4.createScale((maxX - minX) / 2.0f,
			(maxY - minY) / 2.0f, (maxZ - minZ) / 2.0f);
		// The order of combination decides whether the extents scale along the manipulator axes or
		// along the turned button. It matters whenever the three extent widths differ.
		matrix.premultiply(scaleMatrix);
		
		// create the translation for the manipulator
		PointFloat3 trans = new PointFloat3(0.5f * (maxX + minX), 0.5f * (maxY + minY), 0.5f * (maxZ + minZ));
		
		// set the resulting matrix and translation into the attribute
		matrixAttribute.setMatrix(matrix);
		matrixAttribute.setTranslation(trans);
	}

}
