/*
 * Parses statements into a tree of nodes and runs it against registries of functions and of plain,
 * temporary and indexed variables that callers fill by name. createParseTree hands this engine to
 * a ParseTreeGenerator so the parser can look names up while building the tree, and it stores the
 * returned root. analyzeOnly, analyzeAndEvaluateTree and dumpResults all need that root. The
 * current node and dimensions are plain shared fields set and read through package-level
 * accessors.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class ParseEngine
{
    Hashtable                 functions = new Hashtable();
    Hashtable                 variables = new Hashtable();
    /**
     * Emptied at the start of every parse; after a full evaluation each entry's cleanup is called,
     * but entries are only removed by the next parse.
     */
    Hashtable                 temporaryVariables = new Hashtable();
    Hashtable                 indexedVariables = new Hashtable();
    NodeTop                   root;
    Node                      currentNode;
    Dimensions                dimensions;
    ParseTreeGenerator        parser = null;

    public ParseEngine()
    {
        root = null;
        currentNode = null;
    }

    public void createParseTree(InputStream input) throws Exception
    {
        temporaryVariables.clear();
        parser = new ParseTreeGenerator(input);
        parser.setParseEngine(this);
        root = parser.Start();
    }

    public void createParseTree(String statements) throws Exception
    {
        temporaryVariables.clear();
        // getBytes uses the platform default charset to turn the text into the byte stream the
        // parser reads.
        InputStream     input = new ByteArrayInputStream(statements.getBytes());
        parser = new ParseTreeGenerator(input);
        parser.setParseEngine(this);
        try
        {
            root = parser.Start();
        }
        catch (TokenMgrError e)
        {
            throw(new Exception(e.getMessage()));
        }
    }

    public void analyzeAndEvaluateTree() throws Exception
    {
        if (root == null)
        {
            throw(new Exception("no expressions to evaluate"));
        }

        // Temporaries are only cleaned up after all assignments have executed; an exception here
        // skips that cleanup.
        root.executeAssignments();

        //
        //  Free temporary variables
        //
        Enumeration elements = temporaryVariables.elements();
        while (elements.hasMoreElements())
        {
            ((VariableInterface)elements.nextElement()).cleanup();
        }
    }

    public void analyzeOnly() throws Exception
    {
        if (root == null)
        {
            throw(new Exception("no expressions to evaluate"));
        }

        root.prepareAssignments();
    }

    public void dumpResults(boolean discard) throws Exception
    {
        if (root == null)
        {
            throw(new Exception("no expressions to evaluate"));
        }

        // Only passes the flag to the root; nothing is evaluated here.
        root.setCleanupEnabled(discard);
    }

    public void registerFunction(String name, FunctionInterface functionHandler)
    {
        // Registering an existing name replaces the earlier handler; Hashtable rejects null names
        // and handlers with NullPointerException.
        functions.put(name,functionHandler);
    }

    FunctionInterface getFunction(String name)
    {
        return((FunctionInterface) functions.get(name));
    }

    public void registerVariable(String name, VariableInterface variable)
    {
        variables.put(name,variable);
    }

    public void registerTemporaryVariable(String name, VariableInterface variable)
    {
        temporaryVariables.put(name,variable);
    }

    VariableInterface getVariable(String name)
    {
        VariableInterface        variable;

        // Permanent variables shadow temporaries of the same name; null comes back when neither
        // table has the name.
        if ((variable = (VariableInterface)variables.get(name)) == null)
        {
            variable = (VariableInterface)temporaryVariables.get(name);
        }

        return(variable);
    }

    public void registerIndexedVariable(String name, IndexedVariableInterface variable)
    {
        indexedVariables.put(name,variable);
    }

    IndexedVariableInterface getIndexedVariable(String name)
    {
        return((IndexedVariableInterface)indexedVariables.get(name));
    }

    void setCurrentNode(Node node)
    {
        currentNode = node;
    }

    boolean isIndexedVariableNode()
    {
        return(currentNode instanceof NodeIndexedVariable);
    }

    Node getCurrentNode()
    {
        return(currentNode);
    }

    void setDimensions(Dimensions dims)
    {
        dimensions = dims;
    }

    Dimensions getDimensions()
    {
        return(dimensions);
    }

}
