package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Point;
import java.util.Vector;

/**
 * Traces the regions of a raster of integer ids into polygons. Each 4-connected run of pixels
 * holding the same id (ids below zero mean "no area" and are skipped) gives one polygon, the outer
 * outline of the region along the pixel edges, with corners in pixel-corner coordinates: a single
 * pixel at (x, y) gives the square (x, y), (x+1, y), (x+1, y+1), (x, y+1).
 * <p>
 * The outline is walked as an EdgeChain of unit horizontal and vertical edges, compressed to its
 * corners and thinned with a DPSimplifier. Polygons are listed from the smallest region to the
 * largest, so a region enclosed by another comes before it, as an image map needs.
 */
public class PixelTracer implements EdgeChain.Owner {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    // directions of travel along the pixel edges; y grows downwards
    private static final int EAST = 0;
    private static final int SOUTH = 1;
    private static final int WEST = 2;
    private static final int NORTH = 3;

    // tolerance, in pixels, for thinning the staircase outlines
    private static final double TOLERANCE = 1.0;

    private int pixels[];
    private int width;
    private int height;

    // traced polygons and their ids, in output order
    private Point polygons[][];
    private int polygonIds[];

    // chains closed while tracing, with the size of their regions
    private Vector chains = new Vector();
    private Vector chainSizes = new Vector();
    private int currentRegionSize;

    /**
     * Traces the regions of a raster.
     * @param pixels region id of each pixel, row by row
     * @param width width of the raster
     * @param height height of the raster
     */
    public PixelTracer(int pixels[], int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
        trace();
    }

    /**
     * Returns the number of polygons found.
     */
    public int getNumPolygons() {
        return polygons.length;
    }

    /**
     * Returns the corners of a polygon, in order around its outline.
     * @param index polygon index, from 0 to getNumPolygons()-1
     */
    public Point[] getPolygon(int index) {
        return polygons[index];
    }

    /**
     * Returns the id of the pixels of a polygon's region.
     * @param index polygon index, from 0 to getNumPolygons()-1
     */
    public int getPolygonId(int index) {
        return polygonIds[index];
    }

    /**
     * Receives a chain once it has been closed into a loop.
     */
    public void saveChain(EdgeChain chain) {
        chains.addElement(chain);
        chainSizes.addElement(new Integer(currentRegionSize));
    }

    // finds every region and walks its outline
    private void trace() {
        int count = width * height;
        boolean visited[] = new boolean[count];
        int stack[] = new int[Math.max(count, 1)];

        for (int start = 0; start < count; start++) {
            if (visited[start])
                continue;
            int value = pixels[start];
            if (value < 0) {
                visited[start] = true;
                continue;
            }
            // flood fill the region so that none of its pixels starts another outline
            int top = 0;
            int size = 0;
            stack[top++] = start;
            visited[start] = true;
            while (top > 0) {
                int index = stack[--top];
                size++;
                int x = index % width;
                int y = index / width;
                if (x > 0 && !visited[index - 1] && pixels[index - 1] == value) {
                    visited[index - 1] = true;
                    stack[top++] = index - 1;
                }
                if (x < width - 1 && !visited[index + 1] && pixels[index + 1] == value) {
                    visited[index + 1] = true;
                    stack[top++] = index + 1;
                }
                if (y > 0 && !visited[index - width] && pixels[index - width] == value) {
                    visited[index - width] = true;
                    stack[top++] = index - width;
                }
                if (y < height - 1 && !visited[index + width] && pixels[index + width] == value) {
                    visited[index + width] = true;
                    stack[top++] = index + width;
                }
            }
            // The start pixel is the region's first in scan order, so its top edge lies on the
            // outer outline.
            currentRegionSize = size;
            traceOutline(start % width, start / width, value);
        }

        // smallest regions first, keeping scan order between equal sizes
        int num = chains.size();
        Integer order[] = new Integer[num];
        for (int i = 0; i < num; i++)
            order[i] = new Integer(i);
        java.util.Arrays.sort(order, new java.util.Comparator() {
            public int compare(Object a, Object b) {
                int sa = ((Integer)chainSizes.elementAt(((Integer)a).intValue())).intValue();
                int sb = ((Integer)chainSizes.elementAt(((Integer)b).intValue())).intValue();
                return (sa < sb) ? -1 : ((sa > sb) ? 1 : 0);
            }
        });

        DPSimplifier simplifier = new DPSimplifier(TOLERANCE);
        polygons = new Point[num][];
        polygonIds = new int[num];
        for (int i = 0; i < num; i++) {
            EdgeChain chain = (EdgeChain)chains.elementAt(order[i].intValue());
            polygons[i] = simplifier.simplify(chain.convert(), true);
            polygonIds[i] = chain.getValue();
        }
    }

    // Walks the outline of the region of the given id, keeping the region on the right of the
    // direction of travel, from the top left corner of pixel (x0, y0) heading east.
    private void traceOutline(int x0, int y0, int value) {
        EdgeChain chain = new EdgeChain(this, value);
        EdgeChain.End end = chain.getEnd();
        int cx = x0;
        int cy = y0;
        int dir = EAST;
        int area = 0;
        do {
            // add the edge leaving the corner in the current direction, and move along it
            switch (dir) {
            case EAST:
                end.addHorizontalEdge(cx, cy);
                area -= cy;
                cx++;
                break;
            case WEST:
                end.addHorizontalEdge(cx - 1, cy);
                area += cy;
                cx--;
                break;
            case SOUTH:
                end.addVerticalEdge(cx, cy);
                cy++;
                break;
            default:
                end.addVerticalEdge(cx, cy - 1);
                cy--;
                break;
            }
            // Try a right turn, then straight on, then a left turn: the first edge with the region
            // on its right and something else on its left continues the outline. Trying the right
            // turn first keeps regions that touch only at a corner apart.
            int right = (dir + 1) & 3;
            int left = (dir + 3) & 3;
            if (isOutlineEdge(cx, cy, right, value))
                dir = right;
            else if (!isOutlineEdge(cx, cy, dir, value))
                dir = left;
        } while (cx != x0 || cy != y0 || dir != EAST);

        // the loop is closed: joining the chain to itself hands it to saveChain
        currentRegionSize = Math.abs(area);
        chain.join(chain.getEnd(), chain.getStart());
    }

    // true if the edge leaving corner (cx, cy) in direction dir has the region on its right and
    // another id, or the outside of the raster, on its left
    private boolean isOutlineEdge(int cx, int cy, int dir, int value) {
        int rx, ry, lx, ly;
        switch (dir) {
        case EAST:
            rx = cx;     ry = cy;     lx = cx;     ly = cy - 1;
            break;
        case SOUTH:
            rx = cx - 1; ry = cy;     lx = cx;     ly = cy;
            break;
        case WEST:
            rx = cx - 1; ry = cy - 1; lx = cx - 1; ly = cy;
            break;
        default:
            rx = cx;     ry = cy - 1; lx = cx - 1; ly = cy - 1;
            break;
        }
        return pixelIs(rx, ry, value) && !pixelIs(lx, ly, value);
    }

    private boolean pixelIs(int x, int y, int value) {
        if (x < 0 || y < 0 || x >= width || y >= height)
            return false;
        return pixels[y * width + x] == value;
    }
}
