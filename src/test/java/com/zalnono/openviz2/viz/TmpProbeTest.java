package com.zalnono.openviz2.viz;
import com.zalnono.openviz2.test.SampleField;
import org.junit.Test;
public class TmpProbeTest {
    @Test public void p() {
        SampleField s = new SampleField(); s.setNX(4); s.setNY(4); s.setNZ(4);
        IsoSurface is = new IsoSurface(); is.addComponentExceptionListener(e -> System.out.println("ISO " + e.getCode() + " " + e.getMessage()));
        is.connectInputField(s.getOutputField()); is.setLevels(new double[]{0.5});
        System.out.println("iso out " + is.getOutputField().getField());
        Orthoslice o = new Orthoslice(); o.addComponentExceptionListener(e -> System.out.println("ORTHO " + e.getCode() + " " + e.getMessage()));
        o.connectInputField(s.getOutputField());
        System.out.println("ortho out " + o.getOutputField().getField());
        Boundary b = new Boundary(); b.addComponentExceptionListener(e -> System.out.println("B " + e.getCode() + " " + e.getMessage()));
        b.connectInputField(s.getOutputField());
        System.out.println("boundary out " + b.getOutputField().getField());
    }
}
