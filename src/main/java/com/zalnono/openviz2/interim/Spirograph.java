/*
 * Generates a colored closed curve in the xy plane from two integer attributes and two radii, and
 * publishes it as a field on an output source and as a child geometry node. Setters store a
 * changed attribute and request an update. The SimpleDispatcher built over this ISimpleDispatched
 * component drives simpleUpdate, which clears the old output, reduces the ratio, samples and
 * colors the curve, links the samples into one closed line strip, and then sets the new field.
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;

/**
 * A Spirograph object.
 */
public class Spirograph extends ComponentSceneNode implements ISimpleDispatched {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    private static final String releaseNumber = "OV241/40419";
    /**
     * Set to null at the start of each rebuild, and stays null when either integer attribute is
     * zero.
     */
    private FieldSource outputField;
    private AttributeNumber numerator, denominator, innerRadius, outerRadius;

    /**
     * Creates a new instance of Spirograph.
     */
    public Spirograph() {
        this("Spirograph");
    }

    /**
     * Creates a new instance of Spirograph.
     */
    public Spirograph(String name) {
        super(name);

        AttributeList attrList = getAttributeList();
        numerator = new AttributeNumber("numerator", new Integer(1));
        attrList.addAttribute(numerator);
        denominator = new AttributeNumber("denominator", new Integer(2));
        attrList.addAttribute(denominator);
        innerRadius = new AttributeNumber("innerRadius", new Double(1.0));
        attrList.addAttribute(innerRadius);
        outerRadius = new AttributeNumber("outerRadius", new Double(0.5));
        attrList.addAttribute(outerRadius);
        
        // Create outputs
        outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(outputField);

        // Set the dispatcher
        _setDispatcher(new SimpleDispatcher(this));
    }

    public final int getNumerator() {
        return numerator.getValue().intValue();
    }

    /**
     * An equal value returns without signalling, so only real changes call sendUpdateNeeded; the
     * other three setters follow the same rule.
     */
    public final void setNumerator(int value) {
        if (getNumerator() == value)
            return;
        numerator.setValue(new Integer(value));
        sendUpdateNeeded();
    }
    
    public final int getDenominator() {
        return denominator.getValue().intValue();
    }

    public final void setDenominator(int value) {
        if (getDenominator() == value)
            return;
        denominator.setValue(new Integer(value));
        sendUpdateNeeded();
    }
    
    public final double getInnerRadius() {
        return innerRadius.getValue().doubleValue();
    }

    public final void setInnerRadius(double value) {
        if (getInnerRadius() == value)
            return;
        innerRadius.setValue(new Double(value));
        sendUpdateNeeded();
    }
    
    public final double getOuterRadius() {
        return outerRadius.getValue().doubleValue();
    }

    public final void setOuterRadius(double value) {
        if (getOuterRadius() == value)
            return;
        outerRadius.setValue(new Double(value));
        sendUpdateNeeded();
    }
    
    public IFieldSource getOutputField() {
        return outputField;
    }

    public String getReleaseInfo() {
        return releaseNumber;
    }

    public void simpleUpdate() {
        // Clear output field
        outputField.setField(null);
        // Children are dropped along with the field, so a rebuild never leaves an old geometry
        // node beside the new one.
        removeAllChildren();

        int num=numerator.getValue().intValue(), den=denominator.getValue().intValue();
        // A zero term would divide by zero in the formulas below, so the method stops here with no
        // output and no children.
        if (num == 0 || den == 0) return;
        int gcd = greatestCommonDivisor(num,den);
        // The point count scales with num, so 2/4 becomes 1/2 and takes 1024 points instead of
        // 2048 for the same curve.
        if (gcd>1) {num /= gcd; den /= gcd;}

        // Use 1024 points for the outer drawing for each cycle.
        // Generate 1024xnum drawing points for the entire drawing (so that the drawing is
        // a single closed curve).
        int p2 = 1024;
        // One block of 1024 points per turn of t1, over num turns, e.g. num=3 gives 3072 points;
        // num=0 returns above with the output left empty.
        int npnt = p2*num;
        
        ArrayPointFloat3 pnts = new ArrayPointFloat3(new Dimensions(npnt));
        ArrayColor nc = new ArrayColor(new Dimensions(npnt));

        double r0=innerRadius.getValue().doubleValue(), r1=outerRadius.getValue().doubleValue();
        
        for (int i=0; i<npnt; i++) {
            // t1 advances 2π every 1024 samples, so the last sample falls just short of 2π·num.
            double t1 = 2*Math.PI*i/p2;
            // At t1 = 2π·num this angle equals 2π·(num+den), a whole number of turns, so both
            // terms return to their start and the strip can close on node 0.
            double t0 = (1+(double)den/num)*t1;
            double rad0 = r0*(1+(double)num/den);
            double rad1 = r1;
            // With the defaults (1/2, radii 1.0 and 0.5), rad0 is 1.5 and sample 0 lands at (2.0,
            // 0, 0).
            pnts.setValue(i, new PointFloat3((float)(rad0*Math.cos(t1)+rad1*Math.cos(t0)),
                (float)(rad0*Math.sin(t1)+rad1*Math.sin(t0)), 0.0f));
            // Hue runs from 0 toward 1 along the curve; halfway gives hue 0.5, which is cyan.
            nc.setValue(i, hsvToColor((double)i/npnt, 1, 1));                
        }

        // Create grid
        UnstructuredField domain = new UnstructuredField(pnts);
        // Node RGBA ("colors")
        DataArrayBase rgba = new DataArray(nc);
        rgba.setTag(DataTagEnum.COLOR);
        domain.addNodeData(rgba);

        // Connectivity to the same points (each node is connected directly to adjacent nodes)
        int nl = npnt;
        // Every node in order, then node 0 again: 1024 points give 1025 entries, and the last
        // segment closes the loop.
        ArrayInt c1d = new ArrayInt(new Dimensions(nl+1));
        for (int i=0; i<nl; i++) c1d.setValue(i,i);
        c1d.setValue(nl,0);
        // References
        ArrayInt refs1d = new ArrayInt(new Dimensions(2));
        refs1d.setValue(0, 0);
        // The offsets 0 and nl+1 describe a single strip spanning the whole connectivity array.
        refs1d.setValue(1, nl+1);
        domain.addCellSet(new LineStripCellSet(c1d, refs1d));
        // Add properly configured node
        addChild(new GeometrySceneNode(domain));
        
        // Set output field
        outputField.setField(domain);

    }

    /**
     * Euclid's algorithm after ordering the pair largest first: for (2, 4), a=4 and b=2, then 4 %
     * 2 = 0, giving 2.
     */
    private int greatestCommonDivisor(int i, int j) {
        int a, b, t;
        
        a = i;
        b = j;
        if (b > a) {
            t = b;
            b = a;
            a = t;
        }
        
        while (b != 0) {
            t = a % b;
            a = b;
            b = t;
        }
        return a;
    }
    
    /**
     * HSV to RGB conversion: hue is wrapped into [0, 1) and split into six sextants, and f is the
     * position inside the sextant.
     */
    private Color hsvToColor(double h, double s, double v) {
        double r=0, g=0, b=0;
        if (s==0) return new Color((float)v, (float)v, (float)v);
        if (h < 0) h++;
        if (h >= 1) h -= (int)h;
        double h1 = 6.0*h;
        int ih = (int)h1;
        double f = h1 - ih;
        double p = v*(1-s);
        double q = v*(1-s*f);
        double t = v*(1-s*(1-f));
        // For h = 0.5 with s = v = 1, ih is 3 and f is 0, giving r=0, g=1, b=1.
        switch(ih) {
        case 0: r=v; g=t; b=p; break;
        case 1: r=q; g=v; b=p; break;
        case 2: r=p; g=v; b=t; break;
        case 3: r=p; g=q; b=v; break;
        case 4: r=t; g=p; b=v; break;
        case 5: r=v; g=p; b=q; break;
        }
        return new Color((float)r, (float)g, (float)b);
    }
}
