/*
 * Stores a line as two 3D points built anew from the arguments; the getters return those stored
 * points rather than new ones.
 */
package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Debug;

public class Line {
    
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private PointFloat3 start;
    private PointFloat3 end;

    public Line(PointFloat3 start, PointFloat3 end) {
        // A null start throws NullPointerException here before anything is stored.
        Debug.assert_(!start.epsilonEquals(end));

        this.start = new PointFloat3(start);
        this.end = new PointFloat3(end);
    }

    public PointFloat3 getStart() {
        return start;
    }
    
    public PointFloat3 getEnd() {
        return end;
    }

	private Line(){};
}
