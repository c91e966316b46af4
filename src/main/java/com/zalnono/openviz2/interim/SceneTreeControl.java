/*
 * Shows a scene graph as a Swing tree inside a scrolling panel. update empties the shared root
 * node, walks the given scene node recursively through addSceneNode, and reloads the model so the
 * view redraws. The top scene node relabels the fixed root node instead of adding a child, while
 * deeper nodes become children of their parent's tree node. Group nodes recurse into their
 * children, field nodes get a mesh type branch with node data and, for unstructured meshes, cell
 * sets with counts and cell data, and any node carrying attributes gets one leaf per attribute.
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.IComponentSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.Enum;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class SceneTreeControl  extends JPanel {
//-----------------------------------------------------------------------------

    /**
     * Class constants
     */
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

    /**
     * Instance variables
     */
    private JTree tree = null;
    /**
     * Kept for the life of the panel; each update removes its children and overwrites its label
     * with the top scene node's label.
     */
    private DefaultMutableTreeNode rootNode = null;
    private DefaultTreeModel treeModel = null;

//-----------------------------------------------------------------------------

    public SceneTreeControl() {

	rootNode = new DefaultMutableTreeNode("Root Node");
	treeModel = new DefaultTreeModel(rootNode);
	tree      = new JTree(treeModel);

	// Label edits change only these display nodes; the next update rebuilds the tree and discards
	// them.
	tree.setEditable(true);
	tree.getSelectionModel().setSelectionMode
	    (TreeSelectionModel.SINGLE_TREE_SELECTION);
	tree.setShowsRootHandles(true);

	JScrollPane scrollPane = new JScrollPane(tree);
	setLayout(new GridLayout(1, 0));
	add(scrollPane);
	
   }

//-----------------------------------------------------------------------------

	private void addSceneNode(ISceneNode node, 
    DefaultMutableTreeNode parentNode) {

	// A null node only leaves a mark when it is the top node, so update(null) shows a root reading
	// "Nothing"; a null child inside a group is skipped without an entry.
	if (node == null) {
	    String label = "Nothing";

	    if (parentNode == null) {
		rootNode.setUserObject(label);
	    }

	    return; 
	}

	// Node name
	String label = null;
	IComponent component = null;
	// The cast serves as a type test: a failed cast is swallowed and leaves component null, so
	// label stays null. Only the group branch below uses this name; the field and fallback
	// branches overwrite it.
	try {
	    component = (IComponentSceneNode) node;
	} catch (ClassCastException e) {
	}
	if (component != null) {
	    label = component.getName();
	}

	// Group node
	IGroupSceneNode groupNode = null;
	try {
	    groupNode = (IGroupSceneNode) node;
	} catch (ClassCastException e) {
	}
	DefaultMutableTreeNode temp = null;
	if (groupNode != null) {

	    if (label == null) {

		// Use default label
		label = "GroupSceneNode";
 	    }

	    // The top scene node reuses rootNode so the root shows its label; its children then hang
	    // directly under the root.
	    if (parentNode == null) {
		rootNode.setUserObject(label);
	        temp = rootNode;
	    } else {
                temp = new DefaultMutableTreeNode(label);
	        parentNode.add(temp);
	    }

	    Vector  children = groupNode.getChildren();
	    if (children != null) {
		for (int i = 0; i < children.size(); i++) {
		    // Passing this node's tree node as the parent makes the displayed nesting follow the
		    // group nesting, one recursion level per group level.
		    DefaultMutableTreeNode tempParent = temp;
		    ISceneNode child = (ISceneNode) children.elementAt(i);

		    addSceneNode(child, tempParent);
		}				
	    }

	} else {

	    // GeometrySceneNode
	    IField field = null;
	    try {
	        field = (IField) node;
	    } catch (ClassCastException e) {
	    }
	    if (field != null) {
		label = "GeometrySceneNode";

		if (parentNode == null) {
		    rootNode.setUserObject(label);
		    temp = rootNode;
		} else {
		    temp = new DefaultMutableTreeNode(label);
		    parentNode.add(temp);
		}

		IMesh mesh = field.getMesh();
		if (mesh != null) {
		    Enum meshType = mesh.getType();
		    // The mesh type text labels the branch under which this field's node data and cell
		    // sets are grouped.
		    String meshTypeStr = meshType.toString();
		    DefaultMutableTreeNode meshTypeNode =
			new DefaultMutableTreeNode(meshTypeStr);
		    temp.add(meshTypeNode);

		    IDataArrayCollection nodeData  =
                        field.getNodeDataCollection();
		    int numDataArrays  = nodeData.getNumDataArrays();
                    // The "Node Data" heading is added only when at least one array exists, so an
                    // empty collection leaves no empty heading.
                    if (numDataArrays > 0) {
                        String title = "Node Data";
                        DefaultMutableTreeNode nodeDataNode =
                            new DefaultMutableTreeNode(title);
                        meshTypeNode.add(nodeDataNode);

		        for (int i = 0; i < numDataArrays; i++) {
		            IDataArray dataArray = nodeData.getDataArray(i);
		            String dataArrayStr = describeDataArray(dataArray);
		            DefaultMutableTreeNode dataArrayNode =
		                new DefaultMutableTreeNode(dataArrayStr);
                            nodeDataNode.add(dataArrayNode);
		        }
                    }
		    
		    // Cell sets are listed only for unstructured meshes; other mesh types show node data
		    // alone.
		    if (meshType == MeshTypeEnum.UNSTRUCTURED) {
			ICellSetCollection cellSetCollection =
			    mesh.getCellSetCollection();
			int numCellSets = cellSetCollection.getNumCellSets();

                        if (numCellSets > 0) {
			    // Create parent node for cell sets
			    String title = "Cell Sets";
			    DefaultMutableTreeNode cellSetsNode = 
				new DefaultMutableTreeNode(title);
			    meshTypeNode.add(cellSetsNode);

		            for (int i = 0; i < numCellSets; i++) {
		                ICellSet cellSet =
		                    cellSetCollection.getCellSet(i);
		                String cellSetStr = describeCellSet(cellSet);
                	        DefaultMutableTreeNode cellSetNode =
		                    new DefaultMutableTreeNode(cellSetStr);
			        cellSetsNode.add(cellSetNode); 

			        int numCells = cellSet.getNumCells();
			        // formatCount turns the count into text such as 12 becoming "12 Cells".
			        String numCellsStr = formatCount(numCells, 
				" Cells");
		                DefaultMutableTreeNode numCellsNode =
		                    new DefaultMutableTreeNode(numCellsStr);
			        cellSetNode.add(numCellsNode);

		                IDataArrayCollection cellData =
		                    cellSet.getCellDataCollection();
		                int numCellDataArrays  =
				    cellData.getNumDataArrays();
                                // As with node data, the "Cell Data" heading appears only when the
                                // cell set has at least one data array.
                                if (numCellDataArrays > 0) {
				    String cellDataTitle = "Cell Data";
                                    DefaultMutableTreeNode cellDataNode =
                                        new DefaultMutableTreeNode(cellDataTitle);
                                    cellSetNode.add(cellDataNode);

				    for (int j = 0; j < numCellDataArrays; j++) {
				        IDataArray dataArray =
					    cellData.getDataArray(j);
				        String dataArrayStr =
					    describeDataArray(dataArray);

		                        DefaultMutableTreeNode dataArrayNode =
		                            new DefaultMutableTreeNode
					    (dataArrayStr);
                                        cellDataNode.add(dataArrayNode);
				    }
				}
			    }
			}
		    }
		}
	    } else {

		// Fallback for nodes that are neither groups nor fields; the component name is not used
		// here either.
		label = "I don't have any idea";

		if (parentNode == null) { 
		    rootNode.setUserObject(label);
		    temp = rootNode;
		} else {
		    temp = new DefaultMutableTreeNode(label);
		    parentNode.add(temp);
		}
	    }

	}

	// Attributes for any scene node type
	IAttributeSceneNode attrSceneNode = null;
	// Every branch above that runs for a non-null node sets temp, so attribute leaves always
	// attach to the tree node made for this scene node.
	try {
	    attrSceneNode = (IAttributeSceneNode) node;
	} catch (ClassCastException e) {
	}
	if (attrSceneNode != null) {
	    AttributeList attributeList = attrSceneNode.getAttributeList();
	    if (attributeList != null) {
                int  numAttributes = attributeList.getNumAttributes();
                for (int i = 0; i < numAttributes; i++) {
                       IAttribute attribute = attributeList.getAttribute(i);
                       String attributeStr = describeAttribute(attribute);
	               DefaultMutableTreeNode attributeNode =
		           new DefaultMutableTreeNode(attributeStr);
                       temp.add(attributeNode); 
		}
	    }
	}

    }

//-----------------------------------------------------------------------------

    private void clearTree () {
    
	rootNode.removeAllChildren();
        // Reloading right after removing the children makes the view drop the old entries before
        // the rebuild.
        treeModel.reload();
    }

//-----------------------------------------------------------------------------

    public void update (ISceneNode node) {

        // Nodes are added straight to the DefaultMutableTreeNode objects without model events, so
        // the final reload is what makes the new structure visible.
        clearTree();
	addSceneNode(node, null);
        treeModel.reload();
    }

//-----------------------------------------------------------------------------

   private String describeDataArray (IDataArray dataArray) {

       Class valueClass = dataArray.getDataClass();
       Enum tag = dataArray.getTag();

       // Builds text like "Data Array: class java.lang.Float " followed by the tag name, since
       // Class.toString prefixes "class " or "interface ".
       StringBuffer temp = new StringBuffer("Data Array: ");
       temp.append(valueClass.toString());
       temp.append(" ");
       temp.append(tag.toString());

       return new String(temp);
    }

//-----------------------------------------------------------------------------

   private String describeCellSet (ICellSet cellSet) {

       return cellSet.getType().toString();
    }

//-----------------------------------------------------------------------------

   private String describeAttribute (IAttribute attribute) {

       // Produces "Attr: name = value", or just "Attr: name" when the attribute has no local
       // value.
       StringBuffer temp = new StringBuffer("Attr: ");
       temp.append(attribute.getName());

       Object value = attribute.getLocalObject();
       if (value != null) {
           temp.append(" = ");
           temp.append(value.toString());
       }

       return new String(temp);
    }

//-----------------------------------------------------------------------------

   private String formatCount (int count, String countText) {

       // Appends the suffix directly to the number, so formatCount(5, " Cells") gives "5 Cells";
       // the suffix carries its own leading space.
       StringBuffer temp = new StringBuffer();
       Integer countIntObj = new Integer(count);
       temp.append(countIntObj.toString());
       temp.append(countText);

       return new String(temp);
    }

//-----------------------------------------------------------------------------

}
