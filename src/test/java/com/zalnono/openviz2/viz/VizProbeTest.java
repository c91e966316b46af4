package com.zalnono.openviz2.viz;

import com.zalnono.openviz2.fw.*;
import com.zalnono.openviz2.fw.base.*;
import com.zalnono.openviz2.fw.field.*;
import com.zalnono.openviz2.viewer.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;

public class VizProbeTest {
    static class Source extends ComponentSceneNode {
        final FieldSource out = new FieldSource(this, "outputField");
        Source(IField f) { super("Source"); _addOutputDataSource(out); out.setField(f); }
        public String getReleaseInfo() { return ""; }
    }
    static void dump(String title, IField f) {
        System.out.println("== " + title + ": " + f);
        if (f == null) return;
        IMesh m = f.getMesh();
        System.out.println("type " + m.getType() + " coords " + m.getCoordinates().getDimensions() + " " + m.getCoordinates().getValues());
        for (int i = 0; i < m.getCellSetCollection().getNumCellSets(); i++) {
            ICellSet cs = m.getCellSetCollection().getCellSet(i);
            System.out.println(" cellset " + cs.getType() + " n=" + cs.getNumCells() + " conn=" + cs.getNodeConnectivityList());
            if (cs.getCellDataCollection() != null)
            for (int j = 0; j < cs.getCellDataCollection().getNumDataArrays(); j++)
                System.out.println("   celldata " + cs.getCellDataCollection().getDataArray(j).getValues());
        }
        for (int i = 0; i < f.getNodeDataCollection().getNumDataArrays(); i++)
            System.out.println(" nodedata " + f.getNodeDataCollection().getDataArray(i).getValues());
    }
    static UniformField grid(int... dims) {
        Dimensions d = dims.length == 2 ? new Dimensions(dims[0], dims[1]) : new Dimensions(dims[0], dims[1], dims[2]);
        UniformField u = new UniformField(d);
        int n = 1; for (int x : dims) n *= x;
        double[] v = new double[n];
        for (int i = 0; i < n; i++) { int x = i % dims[0], y = (i / dims[0]) % dims[1], z = dims.length > 2 ? i / dims[0] / dims[1] : 0; v[i] = x + 2 * y + 4 * z; }
        u.addNodeData(new DataArray(v, d));
        return u;
    }
    static final ComponentExceptionListener LOG = e -> { System.out.println("EXC " + e.getType() + " " + e.getCode() + " " + e.getMessage()); };
    @Test
    public void probe3() throws Exception {
        com.zalnono.openviz2.test.GenerateField g = new com.zalnono.openviz2.test.GenerateField();
        g.setNumPoints(5); g.addNodeData(Double.class, 0, 1, 0);
        System.out.println("-- isoline 3d"); IsoLine il = new IsoLine(); il.addComponentExceptionListener(LOG); il.setInputField(new Source(grid(3,3,3)).out); il.getOutputField().getField();
        System.out.println("-- isoline ndi"); il = new IsoLine(); il.addComponentExceptionListener(LOG); il.setInputField(new Source(grid(3,3)).out); il.setNodeDataIndex(3); il.getOutputField().getField();
        System.out.println("-- isosurf 2d"); IsoSurface is = new IsoSurface(); is.addComponentExceptionListener(LOG); is.setInputField(new Source(grid(3,3)).out); is.getOutputField().getField();
        System.out.println("-- isosurf ndi"); is = new IsoSurface(); is.addComponentExceptionListener(LOG); is.setInputField(new Source(grid(3,3,3)).out); is.setNodeDataIndex(2); is.getOutputField().getField();
        System.out.println("-- isosurf mapnd"); is = new IsoSurface(); is.addComponentExceptionListener(LOG); is.setInputField(new Source(grid(3,3,3)).out); is.setMapNodeData(new int[]{4}); is.getOutputField().getField();
        System.out.println("-- isoline unstr"); il = new IsoLine(); il.addComponentExceptionListener(LOG); il.setInputField(g.getOutputField()); il.getOutputField().getField();
        System.out.println("-- ortho unstr"); Orthoslice o = new Orthoslice(); o.addComponentExceptionListener(LOG); o.setInputField(g.getOutputField()); o.getOutputField().getField();
        System.out.println("-- ortho axis"); o = new Orthoslice(); o.addComponentExceptionListener(LOG); o.setInputField(new Source(grid(3,3,3)).out); o.setAxis(3); o.getOutputField().getField();
        System.out.println("-- ortho plane"); o = new Orthoslice(); o.addComponentExceptionListener(LOG); o.setInputField(new Source(grid(3,3,3)).out); o.setPlane(3); o.getOutputField().getField();
        System.out.println("-- cropsp uniform"); CropSpatial sp = new CropSpatial(); sp.addComponentExceptionListener(LOG); sp.setInputField(new Source(grid(3,3,3)).out); sp.getOutputField().getField();
        System.out.println("-- cropsp minmax"); sp = new CropSpatial(); sp.addComponentExceptionListener(LOG); sp.setInputField(g.getOutputField()); sp.setXMin(2); sp.getOutputField().getField();
        System.out.println("-- cropst unstr"); CropStructured cs = new CropStructured(); cs.addComponentExceptionListener(LOG); cs.setInputField(g.getOutputField()); cs.getOutputField().getField();
        System.out.println("-- cropst minmax"); cs = new CropStructured(); cs.addComponentExceptionListener(LOG); cs.setInputField(new Source(grid(3,3,3)).out); cs.setIMin(2); cs.setIMax(1); cs.getOutputField().getField();
        System.out.println("-- cropst max"); cs = new CropStructured(); cs.addComponentExceptionListener(LOG); cs.setInputField(new Source(grid(3,3,3)).out); cs.setIMax(5); cs.getOutputField().getField();
        System.out.println("-- cropst 2d"); cs = new CropStructured(); cs.addComponentExceptionListener(LOG); cs.setInputField(new Source(grid(3,3)).out); cs.getOutputField().getField();
        System.out.println("-- extrude 3d"); ExtrudeCells ex = new ExtrudeCells(); ex.addComponentExceptionListener(LOG); ex.setInputField(new Source(grid(3,3,3)).out); ex.getOutputExtrudeField().getField();
        System.out.println("-- extrude cdi"); ex = new ExtrudeCells(); ex.addComponentExceptionListener(LOG); ex.setInputField(new Source(grid(3,3)).out); ex.getOutputExtrudeField().getField();
        System.out.println("-- extrude scale"); try { ex.setExtrusionScale(-1.0); } catch (Exception e) { System.out.println(e); }
        System.out.println("-- boundary unstr"); Boundary b = new Boundary(); b.addComponentExceptionListener(LOG); b.setInputField(g.getOutputField()); b.getOutputField().getField();
        System.out.println("-- bbox"); BoundingBox bb = new BoundingBox(); bb.addComponentExceptionListener(LOG); bb.setInputField(new Source(new FieldBase()).out); System.out.println(bb.getOutputField().getField());
    }
    @Test
    public void probe2() throws Exception {
        for (int axis = 0; axis < 3; axis++) {
            Orthoslice o = new Orthoslice(); o.addComponentExceptionListener(LOG);
            o.setInputField(new Source(grid(3, 3, 3)).out);
            o.setAxis(axis); o.setPlane(1);
            dump("ortho " + axis, o.getOutputField().getField());
        }
        CropStructured cs = new CropStructured(); cs.addComponentExceptionListener(LOG);
        cs.setInputField(new Source(grid(3, 3, 3)).out);
        cs.setIMin(1); cs.setIMax(2); cs.setJMin(0); cs.setJMax(1); cs.setKMin(1); cs.setKMax(2);
        dump("cropstructured", cs.getOutputField().getField());
        com.zalnono.openviz2.test.GenerateField g = new com.zalnono.openviz2.test.GenerateField();
        g.setNumPoints(5); g.addNodeData(Double.class, 0, 1, 0);
        CropSpatial sp = new CropSpatial(); sp.addComponentExceptionListener(LOG);
        sp.connectInputField(g.getOutputField());
        sp.setXMin(0.5f); sp.setXMax(2.5f); sp.setYMin(0.5f); sp.setYMax(2.5f); sp.setZMin(0.5f); sp.setZMax(2.5f);
        dump("cropspatial", sp.getOutputField().getField());
        Boundary b = new Boundary(); b.addComponentExceptionListener(LOG);
        b.setInputField(new Source(grid(3, 3, 3)).out);
        dump("boundary edges", b.getOutputField().getField());
        b.setShowFaces(true); b.setShowEdges(false);
        dump("boundary faces", b.getOutputField().getField());
        BoundingBox bb = new BoundingBox(); bb.addComponentExceptionListener(LOG);
        bb.connectInputField(g.getOutputField());
        dump("bbox", bb.getOutputField().getField());
        UniformField u = grid(3, 3);
        double[] cd = { 1, 2, 3, 4 };
        ((StructuredFieldBase) u).getCellSet().addCellData(new DataArray(cd));
        ExtrudeCells ex = new ExtrudeCells(); ex.addComponentExceptionListener(LOG);
        ex.setInputField(new Source(u).out);
        dump("extrude", ex.getOutputExtrudeField().getField());
        ex.setShowWalls(true); ex.setShowEdges(true);
        dump("extrude2", ex.getOutputExtrudeField().getField());
        dump("walls", ex.getOutputWallsField().getField());
        dump("edges", ex.getOutputEdgesField().getField());
    }
    @Test
    public void probe() throws Exception {
        try { dump("direct", new com.zalnono.openviz2.viz.algorithms.IsoStructuredAlgorithm(grid(3,3), 0, new double[]{2.5}, new int[]{0}, null).compute()); }
        catch (com.zalnono.openviz2.viz.util.AlgorithmException e) { System.out.println("ALG " + e.getCode() + " " + e.getMessage()); e.printStackTrace(System.out); }
        IsoLine il = new IsoLine();
        il.addComponentExceptionListener(LOG);
        il.setInputField(new Source(grid(3, 3)).out);
        il.setLevels(new double[] { 2.5 });
        il.setMapNodeData(new int[] { 0 });
        dump("isoline", il.getOutputField().getField());
        IsoSurface is = new IsoSurface();
        is.addComponentExceptionListener(LOG);
        is.setInputField(new Source(grid(3, 3, 3)).out);
        is.setLevels(new double[] { 4.5 });
        is.setMapNodeData(new int[] { 0 });
        dump("isosurface", is.getOutputField().getField());
    }
}
