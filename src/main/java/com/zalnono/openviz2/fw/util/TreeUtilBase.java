package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

import java.util.Vector;

/**
 * <p><b>Title: </b>TreeUtilBase</p>
 * <p><b>Description: </b>Facilitates hierarchy-related queries for a collection
 * of
 * nodes and a corresponding set of (parent, child) pair-wise relationships
 * between the nodes.  The following "global" relationships are maintained:
 * the
 * root node, the set of leaf nodes, and the first-child, next-sibling,
 * parent-edge relationships.</p>
 */

public class TreeUtilBase {

  /**
   * Left-child/right-sibling links, with -1 meaning none. parentEdge is the index of the (parent,
   * child) pair in _edges.
   */
  private class TreeNode {
    public int leftmostChild;
    public int rightSibling;
    public int parentEdge;
  };

  /**
   * nextInLevel chains the nodes of one depth in depth-first order. firstLeaf is a position in
   * _leaves, not a node index.
   */
  private class TreeAux {
    public int nextInLevel;
    public int firstLeaf;
  }

  /**
   * Array of tree nodes
   */

  protected TreeNode[] _nodes;

  /**
   * The length of the _nodes array.
   */
  protected int _count;
  /**
   * Flag indicating whether or not tree in sync with edge info.
   */

  protected boolean _dirty;

  /**
   * Auxillary information, only computed on request
   */
  protected TreeAux[] _aux;

  /**
   * Edge array of (parent, child) node index pairs.
   */
  protected ArrayInt _edges;

  /**
   * Cached index of root node.
   */
  protected int _rootNodeIndex;

  /**
   * The number of nodes in the tree
   */
  protected int _numNodes;

  /**
   * Indexes of tree leaves (only computed on request)
   */
  protected ArrayInt _leaves;

  /**
   * Indexes of first nodes of each tree level (only computed on request)
   */
  protected ArrayInt _firstInLevel;
  /**
   * Largest index of a node
   */
  protected int _maxNodeIndex;

  /**
   * Sets up and organizes tree navigation info.
   */

  public TreeUtilBase() {
    init();
  }

  /**
   * Preallocates unlinked nodes; _edges must still be set before any query.
   */
  public TreeUtilBase(int count) {
    init();
    realloc(count);
  }

  /**
   * The iterator reads the node links directly, so they are rebuilt first.
   */
  public TreeIterator breadthFirstIterator() {
    rebuildTree();
    return new BreadthFirstIterator(this);
  }

  public TreeIterator depthFirstIterator() {
    rebuildTree();
    return new DepthFirstIterator(this);
  }

  public TreeIterator leafIterator() {
    return new LeafIterator(getLeafNodes());
  }

  public TreeIterator levelIterator(int level) {
    rebuildAux();
    // Returns null for a level outside [0, getNumLevels()).
    if (level >= 0 && level < _firstInLevel.getNumValues()) {
      return new LevelIterator(this, _firstInLevel.getValue(level));
    }
    return null;
  }

  /**
   * Iterator through the children of the given node.
   * Returns null if given node is not in valid range [0..._count-1]
   */
  public TreeIterator childNodeIterator(int parentNodeIndex) {
    rebuildTree();
    if (parentNodeIndex >= 0 && parentNodeIndex < _count) {
      return new ChildNodeIterator(this, parentNodeIndex);
    }
    return null;
  }

  /**
   * Returns array of nodes in breadth-first order.
   */
  public ArrayInt getBreadthFirstNodes() {
    return buildIteratorArray(breadthFirstIterator());
  }

  /**
   * Returns array of nodes in depth-first order.
   */
  public ArrayInt getDepthFirstNodes() {
    return buildIteratorArray(depthFirstIterator());
  }

  /**
   * Returns an array of leaf node indices.
   * A node is considered to be "leaf" if it has no children.
   */
  public ArrayInt getLeafNodes() {
    rebuildAux();
    return _leaves;
  }

  public int getNumLeafNodes() {
    rebuildAux();
    return _leaves.getNumValues();
  }

  public ArrayInt getLevelNodes(int level) {
    return buildIteratorArray(levelIterator(level));
  }

  public ArrayInt getChildNodes(int parentNodeIndex) {
    return buildIteratorArray(childNodeIterator(parentNodeIndex));
  }

  /**
   * Returns indexes of edges connecting <i>nodeIndex</i> to its children.
   */
  public ArrayInt getChildEdges(int nodeIndex) {

    rebuildTree();

    ArrayInt result = new ArrayInt(new Dimensions(0));
    // nodeIndex must be in [0, _count).
    int child = _nodes[nodeIndex].leftmostChild;
    while (child >= 0) {
      result.pushBack(_nodes[child].parentEdge);
      child = _nodes[child].rightSibling;
    }

    return result;
  }

  public ArrayInt getEdges() {
    return _edges;
  }

  /**
   * Returns the number of generations a node is from the root node.
   */
  public int getNodeDepth(int nodeIndex) {

    rebuildTree();

    int depth = 0;
    int parentNodeIndex = -1;
    int currentNodeIndex = nodeIndex;

    // Follows parent edges until the root's -1, so the edges must contain no cycle.
    while ((parentNodeIndex = getParentNode(currentNodeIndex)) >= 0) {
      currentNodeIndex = parentNodeIndex;
      depth++;
    }

    return depth;
  }

  /**
   * Returns number of children of <i>nodeIndex</i>.
   */
  public int getNumChildren(int nodeIndex) {

    rebuildTree();

    if (nodeIndex >= _count) {
      return 0;
    }

    int result = 0;
    int child = _nodes[nodeIndex].leftmostChild;
    while (child >= 0) {
      result++;
      child = _nodes[child].rightSibling;
    }
    return result;
  }

  public int getNumLevels() {
    rebuildAux();
    return _firstInLevel.getNumValues();
  }

  /**
   * Returns index of parent edge.
   * Returns -1 if <i>nodeIndex</i> is the root of the tree.
   */
  public int getParentEdge(int nodeIndex) {
    rebuildTree();
    return _nodes[nodeIndex].parentEdge;
  }

  /**
   * Returns index of parent node.
   * Returns -1 if <i>nodeIndex</i> is the root of the tree.
   */
  public int getParentNode(int nodeIndex) {
    rebuildTree();
    int parentEdge = getParentEdge(nodeIndex);
    if (parentEdge == -1) {
      return -1;
    }
    // Edges are stored as flat pairs: edge e has its parent at 2*e and its child at 2*e+1, so edge
    // 3 uses values 6 and 7.
    return _edges.getValue(2 * parentEdge);
  }

  public int getParentNodeFromEdge(int edgeIndex) {
    rebuildTree();
    return _edges.getValue(2 * edgeIndex);
  }

  /**
   * Returns the index of the root node.
   * Returns -1 if no root node is found.
   */
  public int getRootNode() {

    rebuildTree();

    // see if we have cached the rootNode

    if (_rootNodeIndex >= 0) {
      return _rootNodeIndex;
    }

    // find "root node", which is a linked node that is not a child of
    // another node

    for (int node = 0; node < _count; node++) {

      // The flag is true whenever the node takes part in any edge. Nodes with no links, and nodes
      // with a parent edge, are skipped.
      boolean hasAParent = _nodes[node].leftmostChild >= 0
          || _nodes[node].rightSibling >= 0 || _nodes[node].parentEdge >= 0;

      if ((!hasAParent) || _nodes[node].parentEdge >= 0) {
        continue;
      }

      // When there are several roots the lowest index is returned; getRootNodes returns them all.
      _rootNodeIndex = node;
      break;
    }

    return _rootNodeIndex;
  }

  /**
   * Returns indexes of root nodes.
   * Returns empty set if tree is empty.
   */
  public ArrayInt getRootNodes() {

    rebuildTree();

    ArrayInt result = new ArrayInt(new Dimensions(0));

    // find "root nodes", which is the set of linked nodes that are not
    // a child of another node

    for (int node = 0; node < _count; node++) {
      boolean hasAParent = _nodes[node].leftmostChild >= 0 ||
          _nodes[node].rightSibling >= 0 || _nodes[node].parentEdge >= 0;

      if ( (!hasAParent) || _nodes[node].parentEdge >= 0) {
        continue;
      }
      result.pushBack(node);
    }

    return result;
  }

  /**
   * Counts only the nodes reachable from getRootNode(), so other roots' trees and unlinked nodes
   * are excluded. The count is cached until clearCachedTerms.
   */
  public int getNumNodes() {
    if (_numNodes != -1) {
      return _numNodes;
    }
    TreeIterator it = breadthFirstIterator();
    for (_numNodes = 0; it.hasMoreNodes(); it.nextNode()) {
      _numNodes++;
    }
    return _numNodes;
  }

  public int getMaxNode() {
    rebuildTree();
    return _maxNodeIndex;
  }

  /**
   * Returns index of the first leaf found in the sub-tree rooted by the given
   * node.  If sub-tree consists of one node, then it will be that node.
   * Returns -1 only if sub-tree is empty.
   */
  public int getFirstLeaf(int nodeIndex) {
    rebuildAux();
    return _aux[nodeIndex].firstLeaf;
  }

  /**
   * Returns true if <i>nodeIndex</i> is a leaf node (i.e. it has no
   * children).
   */
  public boolean isLeaf(int nodeIndex) {
    rebuildTree();
    if (_nodes[nodeIndex].leftmostChild < 0) {
      return true;
    }
    return false;
  }

  public boolean compareTree(TreeUtilBase other) {

    // Trees match only when their breadth-first orders visit the same indices with the same child
    // counts.
    if (getNumNodes() != other.getNumNodes()) {
      return false;
    }

    TreeIterator it0 = breadthFirstIterator();
    TreeIterator it1 = other.breadthFirstIterator();

    while (it0.hasMoreNodes()) {
      int node0 = it0.nextNode();
      int node1 = it1.nextNode();
      if (node0 != node1) {
        return false;
      }
      if (getNumChildren(node0) != other.getNumChildren(node1)) {
        return false;
      }
    }

    return true;
  }

  protected ArrayInt buildIteratorArray(TreeIterator iter) {
    ArrayInt result = new ArrayInt(new Dimensions(0));
    while (iter.hasMoreNodes()) {
      result.pushBack(iter.nextNode());
    }
    return result;
  }

  protected void init() {
    _count = 0;
    _maxNodeIndex = 0;
    _nodes = null;
    _aux = null;
    _dirty = true;
    _edges = null;
    clearCachedTerms();
  }

  /**
   * Grows only and keeps the existing node objects with their links. New nodes start unlinked; a
   * smaller count does nothing.
   */
  protected void realloc(int count) {

    if (count > _count) {

      TreeNode[] newNodes = new TreeNode[count];

      for (int i = 0; i < _count; i++) {
        newNodes[i] = _nodes[i];
      }
      for (int i = _count; i < count; i++) {
        newNodes[i] = new TreeNode();
        newNodes[i].leftmostChild = -1;
        newNodes[i].rightSibling = -1;
        newNodes[i].parentEdge = -1;
      }

      _nodes = newNodes;
      _count = count;
    }
    return;
  }

  /**
   * Brings the derived tree linkage up to date with the edge array when the
   * tree is "dirty".
   */
  protected void rebuildTree() {

    if (!_dirty) {
      return;
    }

    // clean out existing linkage

    for (int i = 0; i < _count; i++) {
      _nodes[i].leftmostChild = -1;
      _nodes[i].rightSibling = -1;
      _nodes[i].parentEdge = -1;
    }

    // rebuild based on the ordered pair (nodeA,nodeB) where nodeA is
    // parent node of nodeB

    int numEdges = _edges.getNumValues() / 2;
    int maxNodeIndex = 0;
    if (numEdges != 0) {
      // Edges are walked in reverse because each child is pushed onto the front of its parent's
      // list, so the final order matches edge order. For (0,1),(0,2): first 2 becomes leftmost,
      // then 1 with sibling 2.
      for (int i = numEdges - 1; i >= 0; i--) {
        int parentNodeIndex = _edges.getValue(2 * i + 0);
        int childNodeIndex = _edges.getValue(2 * i + 1);
        int nodeIndex = (parentNodeIndex > childNodeIndex) ?
            parentNodeIndex : childNodeIndex;
        if (nodeIndex > maxNodeIndex) {
          maxNodeIndex = nodeIndex;
        }
        // Grows the node array to cover the largest index seen so far.
        realloc(nodeIndex + 1);
        _nodes[childNodeIndex].rightSibling = _nodes[parentNodeIndex].
            leftmostChild;
        _nodes[parentNodeIndex].leftmostChild = childNodeIndex;
        // Each node must be the child of at most one edge. A second edge would overwrite its
        // parentEdge and sibling link.
        _nodes[childNodeIndex].parentEdge = i;
      }
    }
    else {
      // With no edges, node 0 alone is the tree and its root.
      realloc(1);
      _nodes[0].rightSibling = -1;
      _nodes[0].leftmostChild = -1;
      _nodes[0].parentEdge = -1;
      _rootNodeIndex = 0;
    }
    // The highest index in any edge, or 0 when there are none.
    _maxNodeIndex = maxNodeIndex;

    _dirty = false;
    // Aux data is derived from the links, so it must be recomputed.
    _aux = null; // auxillary info needs to be computed again

    return;
  }

  /**
   * _leaves, _firstInLevel and _aux are rebuilt together and kept until the links are rebuilt.
   */
  protected void rebuildAux() {

    rebuildTree();
    if (_aux != null) {
      return;
    }

    _aux = new TreeAux[_count];
    for (int i = 0; i < _count; i++) {
      _aux[i] = new TreeAux();
      _aux[i].firstLeaf = -1;
      _aux[i].nextInLevel = -1;
    }

    _leaves = new ArrayInt(new Dimensions(0));
    _firstInLevel = new ArrayInt(new Dimensions(1));
    _firstInLevel.setValue(0, -1);
    // Holds the last node seen at each depth and is used to chain nextInLevel.
    ArrayInt knownLevels = new ArrayInt(new Dimensions(1)); // same size as _firstInLevel
    knownLevels.setValue(0, -1);

    DepthFirstIterator it = new DepthFirstIterator(this);

    while (it.hasMoreNodes()) {

      // Read before nextNode(), which advances the iterator and can change the depth.
      int currDepth = it.getCurrentDepth();
      int node = it.nextNode();

      if (getLeftmostChild(node) < 0) {
        int leafNo = _leaves.getNumValues();
        // map this leaf to its parent nodes
        for (int n = node; n >= 0 && _aux[n].firstLeaf < 0; n =
             getParentNode(n)) {
          _aux[n].firstLeaf = leafNo;
        }
        _leaves.pushBack(node);
      }

      // Depth rises by at most one per step, so the arrays grow one level at a time.
      if (currDepth >= knownLevels.getNumValues()) {
        _firstInLevel.setNumValues(currDepth + 1);
        _firstInLevel.setDimensions(new Dimensions(currDepth + 1));
        _firstInLevel.setValue(currDepth, -1);
        knownLevels.setNumValues(currDepth + 1);
        knownLevels.setDimensions(new Dimensions(currDepth + 1));
        knownLevels.setValue(currDepth, -1);
      }

      if (_firstInLevel.getValue(currDepth) < 0) {
        _firstInLevel.setValue(currDepth, node);
      }
      if (knownLevels.getValue(currDepth) >= 0) {
        _aux[knownLevels.getValue(currDepth)].nextInLevel = node;
      }
      knownLevels.setValue(currDepth, node);
    }
  }

  protected int getLeftmostChild(int node) {
    return _nodes[node].leftmostChild;
  }

  protected int getRightSibling(int node) {
    return _nodes[node].rightSibling;
  }

  protected int getNextInLevel(int node) {
    return _aux[node].nextInLevel;
  }

  /**
   * A leaf gives 0 and a chain of n edges gives n. Recursion depth equals the subtree's height.
   */
  protected int computeMaxDepth(int node) {
    int maxDepth = 0;
    int children = _nodes[node].leftmostChild;
    while (children >= 0) {
      int result = computeMaxDepth(children);
      result++;
      if (result > maxDepth) {
        maxDepth = result;
      }
      children = _nodes[children].rightSibling;
    }
    return maxDepth;
  }

  /**
   * Recovers the index from the child slot of the parent edge. A node with no parent edge gives
   * -1.
   */
  protected int getNodeIndex(TreeNode node) {
    if (node.parentEdge < 0) {
      return -1;
    }
    return _edges.getValue(2 * node.parentEdge + 1);
  }

  protected void clearCachedTerms() {
    _rootNodeIndex = -1;
    _numNodes = -1;
    _aux = null;
    _leaves = null;
    _firstInLevel = null;
    return;
  }

  protected boolean isDirty() {
    return _dirty;
  }

  /**
   * _currNodeIndex is the node the next nextNode() call returns; _currValid is false once it is
   * exhausted.
   */
  private abstract class TreeIteratorImpl implements TreeIterator {
    protected boolean _currValid;
    protected int _currNodeIndex;

    public boolean hasMoreNodes() {
      return _currValid;
    }

    public int nextNode() {
      int retValue = _currNodeIndex;
      increment();
      return retValue;
    }

    // Implementation of Enumeration interface
    public boolean hasMoreElements() {
      return hasMoreNodes();
    }

    public Object nextElement() {
      return new Integer(nextNode());
    }

    protected abstract void increment();
  }

  class ChildNodeIterator extends TreeIteratorImpl {
    private TreeUtilBase tree;

    public ChildNodeIterator(TreeUtilBase tree, int parentNodeIndex) {
      this.tree = tree;
      _currNodeIndex = this.tree.getLeftmostChild(parentNodeIndex);
      _currValid = _currNodeIndex >= 0;
    }

    protected void increment() {
      if (_currNodeIndex < 0) {
        return;
      }
      _currNodeIndex = tree.getRightSibling(_currNodeIndex);
      _currValid = _currNodeIndex >= 0;
    }

  }

  class LevelIterator extends TreeIteratorImpl {
    private TreeUtilBase tree;

    public LevelIterator(TreeUtilBase tree, int firstInLevel) {
      this.tree = tree;
      _currNodeIndex = firstInLevel;
      _currValid = _currNodeIndex >= 0;
    }

    protected void increment() {
      if (_currNodeIndex < 0) {
        return;
      }
      _currNodeIndex = tree.getNextInLevel(_currNodeIndex);
      _currValid = _currNodeIndex >= 0;
    }

  }

  class BreadthFirstIterator extends TreeIteratorImpl {
    private TreeUtilBase tree;
    private Vector pending;

    /**
     * Queue order gives breadth-first order. A node's children are queued when that node is taken
     * from the queue, one step ahead of being returned.
     */
    public BreadthFirstIterator(TreeUtilBase tree) {
      this.tree = tree;
      _currNodeIndex = tree.getRootNode();
      _currValid = _currNodeIndex >= 0;
      pending = new Vector();
      if (_currValid) {
        for (TreeIterator it = this.tree.childNodeIterator(_currNodeIndex);
             it.hasMoreNodes(); ) {
          pending.addElement(new Integer(it.nextNode()));
        }
      }

    }

    protected void increment() {
      if (pending.size() == 0) {
        _currNodeIndex = -1;
        _currValid = false;
        return;
      }

      Integer nxt = (Integer) pending.elementAt(0);
      pending.removeElementAt(0);

      for (TreeIterator it = tree.childNodeIterator(nxt.intValue());
           it.hasMoreNodes(); ) {
        pending.addElement(new Integer(it.nextNode()));
      }

      _currNodeIndex = nxt.intValue();
    }
  }

  private class DepthFirstIterator extends TreeIteratorImpl {
    private TreeUtilBase tree;
    private int depth;

    public DepthFirstIterator(TreeUtilBase tree) {
      this.tree = tree;
      _currNodeIndex = tree.getRootNode();
      _currValid = _currNodeIndex >= 0;
      depth = 0;
    }

    public int getCurrentDepth() {
      return depth;
    }

    /**
     * Pre-order traversal: go to the first child, else the next sibling, else climb to the nearest
     * ancestor that has a sibling. depth is lowered once per level climbed and may go negative
     * when the traversal ends.
     */
    protected void increment() {
      if (_currNodeIndex < 0) {
        return;
      }
      int nxt, parent;
      if ( (nxt = tree.getLeftmostChild(_currNodeIndex)) >= 0) {
        _currNodeIndex = nxt;
        depth++;
      }
      else if ( (nxt = tree.getRightSibling(_currNodeIndex)) >= 0) {
        _currNodeIndex = nxt;
      }
      else {
        parent = tree.getParentNode(_currNodeIndex);
        _currNodeIndex = -1;
        depth--;
        while (parent >= 0) {
          if ( (nxt = tree.getRightSibling(parent)) >= 0) {
            _currNodeIndex = nxt;
            break;
          }
          parent = tree.getParentNode(parent);
          depth--;
        }
      }
      _currValid = _currNodeIndex >= 0;
    }
  }

  private class LeafIterator extends TreeIteratorImpl {
    private ArrayInt leaves;
    private int position;

    public LeafIterator(ArrayInt leaves) {
      this.leaves = leaves;
      position = 0;

      _currValid = this.leaves == null || this.leaves.getNumValues() > position;
      _currNodeIndex = _currValid ? this.leaves.getValue(position) : -1;
    }

    /**
     * Does nothing once exhausted, so calling it again is harmless.
     */
    protected void increment() {
      if (!_currValid) {
        return;
      }
      position++;

      _currValid = leaves.getNumValues() > position;
      _currNodeIndex = _currValid ? leaves.getValue(position) : -1;
    }

  }

}
