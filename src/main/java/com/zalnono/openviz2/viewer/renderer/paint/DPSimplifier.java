/*
 * Reduces a polyline of java.awt.Point to fewer points by recursive splitting. A segment between
 * two kept points collapses to its two ends, unless some interior point lies at least tolerance
 * away from the line through them. In that case the point is kept and both halves are handled the
 * same way. findFarthestPoint chooses each split and simplifySegment recurses on it. simplify can
 * first halve the path, so that its middle point always survives.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Point;

public class DPSimplifier {
    /**
     * Distance in the units of the point coordinates. An interior point is dropped only when its
     * distance is strictly below this value.
     */
    private double tolerance;
    
    public DPSimplifier(double tolerance) { this.tolerance = tolerance; }
    
    public Point[] simplify(Point path[], boolean preSegment) {
        int size = path.length;
        // Paths of zero to three points come back as the very same array, not a copy.
        if (size < 4)
            return path;
        
        Point path2[] = null;
        if (preSegment) {
            // For example, ten points give a pivot of 5 and the segments 0..5 and 5..9, so point 5
            // is always kept.
            int pivot = size / 2;
            Point path_a[] = simplifySegment(path, 0, pivot);
            Point path_b[] = simplifySegment(path, pivot, size-1);
            int size_a = path_a.length;
            int size_b = path_b.length;
            // Both pieces hold the pivot point, so the last point of the first piece is skipped to
            // avoid storing it twice.
            path2 = new Point[size_a-1+size_b];
            for (int ip=0; ip < size_a-1; ip++)
                path2[ip] = path_a[ip];
            for (int ip=0; ip < size_b; ip++)
                path2[size_a-1+ip] = path_b[ip];
        } else { // !preSegment
            path2 = simplifySegment(path, 0, size-1);
        }
        return path2;
    }
    
    private Point[] simplifySegment(Point path[], int first, int last) {
        int index = findFarthestPoint(path, first, last);
        Point path2[] = null;
        // A result of -1 means no interior point is far enough, which includes the case where
        // first and last are adjacent and there is nothing to test.
        if (index >= 0) {
            Point path_a[] = simplifySegment(path, first, index);
            Point path_b[] = simplifySegment(path, index, last);
            int size_a = path_a.length;
            int size_b = path_b.length;
            path2 = new Point[size_a-1+size_b];
            for (int ip=0; ip < size_a-1; ip++)
                path2[ip] = path_a[ip];
            for (int ip=0; ip < size_b; ip++)
                path2[size_a-1+ip] = path_b[ip];
        } else {
            path2 = new Point[2];
            path2[0] = path[first];
            path2[1] = path[last];
        }
        return path2;
    }
    
    // returns index of farthest point, or -1 if below tolerance
    private int findFarthestPoint(Point path[], int first, int last) {
        // compute line equation
        double p0x = path[first].x;
        double p0y = path[first].y;
        // dx is taken as first minus last, so (dy, dx) scaled to unit length is a normal to the
        // line, and alpha*x + beta*y + gamma is the perpendicular distance. For example,
        // (0,0),(5,3),(10,0) give alpha 0, beta -1 and gamma 0, so (5,3) lies at distance 3.
        double dx = p0x - path[last].x;
        double dy = path[last].y - p0y;
        double mag = dx*dx + dy*dy;
        double alpha = 0.0;
        double beta = 1.0;
        // If the end points nearly coincide, the normal stays at (0,1), and the distance becomes
        // the vertical offset |y - first.y|.
        if (mag >= .01) {
            mag = 1.0 / Math.sqrt(mag); 
            alpha = dy * mag;
            beta = dx * mag;
        }
        double gamma = -alpha * p0x - beta * p0y;
        
        // find farthest point from line
        double max_dist = -1.0;
        int ind_farthest = -1;
        for (int ip = first+1; ip <= last-1; ip++) {
            double px = path[ip].x;
            double py = path[ip].y;
            double dist = Math.abs(alpha*px + beta*py + gamma);
            if (dist > max_dist) {
                max_dist = dist;
                ind_farthest = ip;
            }
        }
        
        // if farthest is within the tolerance, say it's close enough
        return (max_dist < tolerance) ? -1 : ind_farthest;
    } 
}
