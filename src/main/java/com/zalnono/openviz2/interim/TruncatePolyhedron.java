/*
 * Wires a ratio attribute, one input field source and one output field source to a
 * TruncatePolyhedronAlgorithm run by a SimpleAlgorithmDispatcher. Input arrives through a field
 * source proxy. Each change to the ratio or to the input source requests an update.
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.SimpleAlgorithmDispatcher;
import com.zalnono.openviz2.fw.field.IField;

/**
 * Creates a truncated version of the input polyhedron.
 */
public class TruncatePolyhedron extends ComponentSceneNode {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    private static final String releaseNumber = "OV241/40419";
    private FieldSourceProxy inputFieldProxy;
    private FieldSource outputField;
    private AttributeNumber ratio;

    /**
     * Creates a new instance of TruncatePolyhedron.
     */
    public TruncatePolyhedron() {
        this("TruncatePolyhedron");
    }

    /**
     * Creates a new instance of TruncatePolyhedron.
     */
    public TruncatePolyhedron(String name) {
        super(name);

        // Create attribute
        AttributeList attrList = getAttributeList();
        // The default is 0.66667; setRatio requests an update only when the value differs.
        ratio = new AttributeNumber("ratio", new Double(0.66667));
        attrList.addAttribute(ratio);

        // Create inputs
        inputFieldProxy = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(inputFieldProxy);
        
        // Create outputs
        outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(outputField);

        // Set the algorithm
        TruncatePolyhedronAlgorithm algorithm =
            new TruncatePolyhedronAlgorithm();
        // The algorithm is bound to this component before it is handed to the dispatcher.
        algorithm.setComponent(this);
        _setDispatcher(new SimpleAlgorithmDispatcher(this, algorithm));
    }

    /**
     * Returns the source the proxy currently points at, not the proxy itself.
     */
    public IFieldSource getInputField() {
        return inputFieldProxy.getSource();
    }

    public final double getRatio() {
        return ratio.getValue().doubleValue();
    }

    public final void setRatio(double value) {
        if (getRatio() == value)
            return;
        ratio.setValue(new Double(value));
        sendUpdateNeeded();
    }
    
    /**
     * setInputField uses the proxy's setSource and connectInputField uses connect; both are
     * synchronized on this component and both request an update afterwards.
     */
    public final synchronized void setInputField(IFieldSource inputField) {
        inputFieldProxy.setSource(inputField);
        sendUpdateNeeded();
    }

    public final synchronized void connectInputField(IFieldSource inputField) {
        inputFieldProxy.connect(inputField);
        sendUpdateNeeded();
    }

    public final synchronized IFieldSource getOutputField() {
        return outputField;
    }

    public String getReleaseInfo() {
        return releaseNumber;
    }

    /**
     * Package-private and unsynchronized: only classes in this package can publish a new output
     * field, and doing so does not itself request an update.
     */
    void setOutputField(IField value) {
        outputField.setField(value);
    }
}
