package com.zalnono.openviz2.fw.base;

/**
 * An abstract class that implements the IComponentExceptionGenerator interface, allowing any extender of
 * DataMapComponentBase to generate a component exception.
 */

abstract public class DataMapComponentBase extends ComponentBase implements IComponentExceptionGenerator {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    // **********************************************************************
    // Constructors
    // **********************************************************************

    public DataMapComponentBase(String name) {
        super(name);
    }

    // **********************************************************************
    // public methods
    // **********************************************************************

    /**
     * Generates a component exception event for a copy of the exception that names this component.
     * 
     * @param e
     *            the exception to report
     */

    public void generateComponentExceptionEvent(ComponentException e) {
        // Reports a copy that names this component, with e's type, code and message; a null e
        // reports INTERNAL, code 0, "<unknown>". DataMapBase calls this through
        // IComponentExceptionGenerator, so map exceptions are attributed to this component.
        super.generateComponentExceptionEvent(new ComponentException(e, this));
    }
}
// ***********************************************************************
// end of DataMapComponentBase.java
// ***********************************************************************
