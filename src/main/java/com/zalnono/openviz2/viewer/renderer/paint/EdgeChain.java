/*
 * Builds a chain of horizontal and vertical unit edges as a doubly linked list that can grow at
 * both ends. Each chain has two End handles: the start End prepends edges and the end End appends
 * them. join splices another chain onto one end of this chain and takes over that chain's handle.
 * When a chain meets itself, it is handed to its Owner through saveChain. convert then walks the
 * closed chain forward and keeps only the corner points where the edge direction changes.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Point;

class EdgeChain {
    /**
     * Receives each chain that has closed on itself in join.
     */
    public interface Owner {
        public void saveChain(EdgeChain chain);
    } 
    
    private End startEnd = new End(this, true /* startEnd */);
    private End endEnd = new End(this, false /* startEnd */);
    private Edge startEdge;
    private Edge endEdge;
    private Owner owner;
    /**
     * An opaque number supplied by the creator and returned by getValue. Nothing in this class
     * reads it.
     */
    private int    value;
    
    public EdgeChain(Owner owner, int value) {
        this.owner = owner;
        this.value = value;
    }
    
    public class Edge {
        private Edge previous;
        private Edge next;
        protected int _x;
        protected int _y;
        protected boolean _horizontal;
        /**
         * Edges are made only through the subclasses, which set the coordinates and the
         * orientation flag.
         */
        Edge() {}
        /**
         * Copies position and orientation but not the links, so the copy can be attached to any
         * chain.
         */
        public Edge copy() {
            Edge newEdge = new Edge();
            newEdge._x = this._x;
            newEdge._y = this._y;
            newEdge._horizontal = this._horizontal;
            return newEdge;
        }
        public int getX() { return _x; }
        public int getY() { return _y; }
        public boolean isHorizontal() { return _horizontal; }
        /**
         * Clears the links but leaves any neighbours still pointing at this edge.
         */
        public void unhook() { previous = null; next = null; }
        Edge getNext() { return next; }
        Edge getPrevious() { return previous; }
        Edge setNext(Edge newNext) { return next = newNext; }
        Edge setPrevious(Edge newPrevious) { return previous = newPrevious; }
    } // Edge
    
    public class HorizontalEdge extends Edge {
        public HorizontalEdge(int x, int y) { _x = x; _y = y; _horizontal = true; }
    }
    
    public class VerticalEdge extends Edge {
        public VerticalEdge(int x, int y) { _x = x; _y = y; _horizontal = false; }
    }
    
    public class End {
        private boolean isStartEnd;
        private EdgeChain chain;
        End(EdgeChain chain, boolean isStartEnd) {
            this.chain = chain;
            this.isStartEnd = isStartEnd;
        }
        public EdgeChain getChain() { return this.chain; }
        public void addHorizontalEdge(int x, int y) { attachEdge(new HorizontalEdge(x, y)); }
        public void addVerticalEdge(int x, int y) { attachEdge(new VerticalEdge(x, y)); }
        /**
         * Clears this handle's slot in its current chain, then installs the handle in the same
         * slot (start or end) of newChain.
         */
        private void swapChain(EdgeChain newChain) {
            if (this.isStartEnd)
                setStartEnd(this.chain, null);
            else
                setEndEnd(this.chain, null);
            this.chain = newChain;
            if (this.isStartEnd)
                setStartEnd(this.chain, this);
            else
                setEndEnd(this.chain, this);
        }
        /**
         * Which end of the chain grows depends only on the side of the handle, not on the edge
         * type.
         */
        private void attachEdge(Edge edge) {
            if (this.isStartEnd)
                this.chain.prependEdge(edge);
            else
                this.chain.appendEdge(edge);
        }
        public boolean isStart() { return isStartEnd; }
        public void setChain(EdgeChain chain) { this.chain = chain; }
    } // End
    
    public End getStart() { return startEnd; }
    public End getEnd() { return endEnd; }

    /**
     * If both handles already belong to this chain, the chain is now a closed loop and is passed
     * to the owner instead of being spliced.
     */
    public void join(End end, End otherEnd) {
        EdgeChain other = otherEnd.getChain();
        if (this == other) {
            this.owner.saveChain(this); // because we are now self-contained
            return;
        }
        // Joining at our start puts the other chain in front: its last edge links to our first
        // edge, and we take over its first edge and its start handle.
        if (end.isStart()) {
            other.endEdge.setNext(this.startEdge);
            this.startEdge.setPrevious(other.endEdge);
            this.startEdge = other.startEdge;
            this.startEnd = other.startEnd;
            this.startEnd.setChain(this); // end now belongs to this chain
            other.startEnd = null;
        } else {
            this.endEdge.setNext(other.startEdge);
            other.startEdge.setPrevious(this.endEdge);
            this.endEdge = other.endEdge;
            this.endEnd = other.endEnd;
            this.endEnd.setChain(this); // end now belongs to this chain
            other.endEnd = null;
        }
        // The other chain is left with no edges, so iterating it afterwards yields nothing.
        other.startEdge = null;
        other.endEdge = null;
    }
    
    static End setStartEnd(EdgeChain chain, End newEnd) {
        return chain.startEnd = newEnd;
    }
    
    static End setEndEnd(EdgeChain chain, End newEnd) {
        return chain.endEnd = newEnd;
    }

    void prependEdge(Edge edge) {
        // The edge must not be linked anywhere yet, or the list would become inconsistent.
        assertTrue(edge.getNext() == null);
        assertTrue(edge.getPrevious() == null);
        edge.setNext(this.startEdge);
        if (this.startEdge != null)
            this.startEdge.setPrevious(edge);
        this.startEdge = edge;
        // In an empty chain the first edge becomes both the start and the end.
        if (this.endEdge == null)
            this.endEdge = edge;
    }   
    
    void appendEdge(Edge edge) {
        assertTrue(edge.getNext() == null);
        assertTrue(edge.getPrevious() == null);
        edge.setPrevious(this.endEdge);
        if (this.endEdge != null)
            this.endEdge.setNext(edge);
        this.endEdge = edge;
        if (this.startEdge == null)
            this.startEdge = edge;
    }
    
    public Iterator getForwardIterator() { return new Iterator(startEdge, true /* forward */); }

    public Iterator getBackwardIterator() { return new Iterator(endEdge, false /* forward */); }
    
    private void printEdges() {
        Iterator iter = new Iterator(this.startEdge, true /* forward */);
        Edge edge;
        while ((edge = iter.nextEdge()) != null) {
            System.err.println("e " + edge.getX() + ", " + edge.getY() +
                               ", " + edge.isHorizontal());
        }
    }

    private void assertTrue(boolean condition) {
        if (!condition)
            throw new RuntimeException("Assertion failed");
    }
    
    // compress contour to remove collinear points
    public Point[] convert() {
        int size = 0;
        Iterator iter;
        
        // compute number of final points
        iter = getForwardIterator();
        Edge edge = null, prevEdge = null, firstEdge = null;
        while ((edge = iter.nextEdge()) != null) {
            if (prevEdge == null) {
                firstEdge = edge;
                size++; // need first point
            } else if (edge.isHorizontal() != prevEdge.isHorizontal()) {
                // Each switch between horizontal and vertical edges adds one corner point. A run
                // of same-direction edges adds none.
                size++; // direction is changing
            }
            prevEdge = edge;
        }
        
        // The loop closes from the last edge back to the first, so a change of direction there
        // adds one more corner.
        if (firstEdge.isHorizontal() != prevEdge.isHorizontal())
            size++;

        Point path[] = new Point[size];
        int ip = 0;
        Edge lastEdge = null;

        // compute points
        iter = getForwardIterator();
        firstEdge = null;
        while ((edge = iter.nextEdge()) != null) {
            if (lastEdge == null) {
                firstEdge = edge;
                int edge_x = edge.getX();
                int edge_y = edge.getY();
                path[ip++] = new Point(edge_x, edge_y);
            } else if (edge.isHorizontal() != lastEdge.isHorizontal()) {
                int edge_x = lastEdge.getX();
                int edge_y = lastEdge.getY();
                // The corner is taken from the previous edge's position, moved one step toward the
                // new edge when the new edge lies at a greater coordinate. For example, a vertical
                // edge at (3,4) followed by a horizontal edge at y 5 gives the corner (3,5), while
                // a following horizontal edge at y 3 leaves it at (3,4).
                if (edge.isHorizontal()) {
                    edge_y += (edge.getY() > edge_y) ? 1 : 0;
                } else {
                    edge_x += (edge.getX() > edge_x) ? 1 : 0;
                }
                path[ip++] = new Point(edge_x, edge_y);
            }
            lastEdge = edge;
        }

        // Adds the closing corner between the last and first edges, using the same one-step offset
        // rule.
        if (lastEdge != null && firstEdge.isHorizontal() != lastEdge.isHorizontal()) {
            int edge_x = lastEdge.getX();
            int edge_y = lastEdge.getY();
            if (firstEdge.isHorizontal()) {
                edge_y += (firstEdge.getY() > edge_y) ? 1 : 0;
            } else {
                edge_x += (firstEdge.getX() > edge_x) ? 1 : 0;
            }
            path[ip++] = new Point(edge_x, edge_y);
        }

        assertTrue(ip == size);
        return path;
    }

    /**
     * Emits one point per edge, with no merging of collinear points, and then repeats the first
     * point to close the loop.
     */
    public Point[] old_convert() {
        int size = 0;
        
        Iterator iter = getForwardIterator();
        Edge edge;
        while ((edge = iter.nextEdge()) != null)
            size++;

        size++;
        Point path[] = new Point[size];
        int ip = 0;
        iter = getForwardIterator();
        while ((edge = iter.nextEdge()) != null) {
            int edge_x = edge.getX();
            int edge_y = edge.getY();
            path[ip++] = new Point(edge_x, edge_y);
        }
        
        path[ip] = path[0]; // close the loop

        ip++;
        assertTrue(ip == size);
        return path;
    }
    
    public class Iterator {
        private Edge edge; private boolean forward;
        Iterator(Edge edge, boolean forward) { this.edge = edge;  this.forward = forward; }
        /**
         * Returns the current edge and then steps forward or backward. It yields null once it has
         * passed the end, and yields null at once for an empty chain.
         */
        public Edge nextEdge() {
            Edge retEdge = this.edge;
            if (this.edge != null)
                this.edge = (this.forward) ? this.edge.getNext() : this.edge.getPrevious();
            return retEdge;
        }
    } // Iterator
    
    /**
     * Walks the whole list on each call, so the cost grows with the number of edges.
     */
    public int getLength() {
        Iterator iter = new Iterator(startEdge, true /* forward */);
        Edge edge; int length = 0;
        while ((edge = iter.nextEdge()) != null) { length++; }
        return length;
    }
    
    public int getValue() { return this.value; }

} // EdgeChain
