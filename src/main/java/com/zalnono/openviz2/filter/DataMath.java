package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.filter.mathparser.InputIndexedVariable;
import com.zalnono.openviz2.filter.mathparser.NullVariable;
import com.zalnono.openviz2.filter.mathparser.OutputIndexedVariable;
import com.zalnono.openviz2.filter.mathparser.ParseEngine;
import com.zalnono.openviz2.filter.mathparser.StandardDimensionVariables;
import com.zalnono.openviz2.filter.mathparser.StandardFuncsAndVariables;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.CellSetCollection;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.GenericMesh;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ProxyCellSet;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Vector;

/**
  * Defines the properties and methods of the DataMath class.
  * <P>
  * A DataMath object 
  * performs operations on input data.  A mathematical expression,
  * specified by the <i>expression</i> property, is evaluated and the resulting 
  * values are stored in the output field data collection.  In addition, a
  * geometry scene node based on the output field is created under this
  * node.
  * <P>
  * The expression refers to the input data collection (selected by
  * <i>dataCollection</i>) through the indexed variable <TT>input</TT> and to
  * the result through the indexed variable <TT>output</TT>.
  */                                       
public class DataMath extends ComponentSceneNode implements ISimpleFieldDispatched
{
  /**
  * Defines the copyright notice used in released build code.
  */
  private static final String COPYRIGHT_NOTICE =
      "Copyright 1997-2000 Example Vendor";//NOTRANS()

  /**
  * Defines the release information used in released build code.
  */  
  private static final String RELEASE_INFO =
      "OV241/40419";//NOTRANS()

  /**
   * Error codes carried by the ComponentExceptions this class throws, so callers can tell a parse
   * failure (E_PARSE_FAILED) from an evaluation failure or a bad input collection.
   */
  public static final int E_NULL_EXPRESSION = 1;
  public static final int E_PARSE_FAILED = 2;
  public static final int E_EVALUATION_FAILED = 3;
  public static final int E_UNSUPPORTED_DATATYPE = 4;
  public static final int E_INVALID_INPUT_FIELD = 5;
  public static final int E_INVALID_DATA_COLLECTION = 6;


  /**
   * Registered with the parse engine as "input" and "output"; these are the names an expression
   * uses to read the selected collection and write the result.
   */
  InputIndexedVariable inputVariable;
  OutputIndexedVariable outputVariable;
  /**
   * True while the expression text has not been parsed. The parse tree is rebuilt lazily in
   * evaluateCollection, so one parse serves every update until the expression changes.
   */
  boolean parseTreeStale;
    
  ParseEngine parseEngine;
  
  private FieldSourceProxy inputFieldSource;
  private FieldSource outputFieldSource;

  private AttributeString expressionAttribute =
      new AttributeString("expression");//NOTRANS();  
  private AttributeEnum dataCollectionAttribute = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);//NOTRANS()
  private AttributeNumber cellSetIndexAttribute = new AttributeNumber("cellSetIndex", new Integer(0));//NOTRANS()
  private AttributeBoolean processAllCellSetsAttribute = new AttributeBoolean("processAllCellSets", new Boolean(false));//NOTRANS()
  
	/**
 	* Constructor
	*/
	public DataMath()
	{
	  this("DataMath"); //NOTRANS
	}
	
	/**
 	* Constructor
	*
 	* @param name		name to associate with this object
 	*/
  	public DataMath(String name) 
  	{
		super(name);

    // create the field dispatcher
    _setDispatcher(new SimpleFieldDispatcher(this));
                   
    // Register attributes to appear in PropertySheet
    AttributeList attributeList = getAttributeList();
     
    attributeList.addAttribute(expressionAttribute);
    attributeList.addAttribute(dataCollectionAttribute);
    attributeList.addAttribute(cellSetIndexAttribute);
    attributeList.addAttribute(processAllCellSetsAttribute);
    
    inputFieldSource = new FieldSourceProxy(this, "inputField");//NOTRANS()
    _addInputDataSource(inputFieldSource);
    
    outputFieldSource = new FieldSource(this, "outputField");//NOTRANS()
    _addOutputDataSource(outputFieldSource);
        
    parseEngine = new ParseEngine();
     
    inputVariable = new InputIndexedVariable(parseEngine);
    
    outputVariable = new OutputIndexedVariable();
    
    // These names are the expression's vocabulary; renaming them breaks existing expressions.
    parseEngine.registerIndexedVariable("input", inputVariable);//NOTRANS()
    parseEngine.registerIndexedVariable("output", outputVariable);//NOTRANS()

    // these register themselves with the parse engine
    new StandardFuncsAndVariables(parseEngine);
    new StandardDimensionVariables(parseEngine);
          
    NullVariable nullVariable = new NullVariable();
    parseEngine.registerVariable("null", nullVariable);//NOTRANS()
      
    // Starts stale so the first evaluation always parses the expression.
    parseTreeStale = true;
  } 
  
/**
  * Return the mathematical expression that the input data collection will
  * be transformed by.
  * @return  The expression.
  * @exception ComponentException If a failure occurs while processing this method.
  */
public final synchronized String getExpression() {
    return expressionAttribute.getValue();
}

/**
  * Set the mathematical expression that the input data collection will
  * be transformed by.
  * @param value The new value for the <i>expression</i> property. If the new value is
  * equal to the current value the method does nothing.
  * @exception ComponentException If a failure occurs while processing this method.
  */
public final synchronized void setExpression(String value) {
  String oldValue = getExpression();
  
  // When no expression is stored yet, the new value is always stored. Identical text returns
  // without marking the parse tree stale or sending an update.
  if (oldValue != null && value != null && oldValue.compareTo(value) == 0)
  {
    return;
  }
  
  expressionAttribute.setValue(value);	
  // Forces a reparse on the next evaluation; without it the old tree would still be evaluated.
  parseTreeStale = true;
  
  sendUpdateNeeded();
}

/**
  * Return the data collection property that defines which data items
  * <i>expression</i> is to operate on in the input field.
  * @return Value of the <i>dataCollection</i> property (any value defined by the
  * DataCollectionEnum class).
  * @exception ComponentException If a failure occurs while processing this method.
  */
public final synchronized DataCollectionEnum getDataCollection() {
    return (DataCollectionEnum)dataCollectionAttribute.getValue();
}

/**
  * Set the data collection property that defines which data items
  * <i>expression</i> is to operate on in the input field.
  * @param value The new value for the <i>dataCollection</i> property.  Must be defined
  * by the DataCollectionEnum class. If the new value is equal to the current value the
  * method does nothing.
  * @exception ComponentException If a failure occurs while processing this method.
  */
public final synchronized void setDataCollection(DataCollectionEnum value) {
  if (getDataCollection() == value)
  {
    return;
  }
  dataCollectionAttribute.setValue(value);

  sendUpdateNeeded();
}
  /**
  * Return the value of the <i>cellSetIndex</i> property that defines 
  * the index (0-based)
  * of the cell set to be processed when the
  * <i>processAllCellSets</i> property is <I>false</I>
  * and the <i>dataCollection</i> property is set to
  * <I>CELL_DATA</I>.
  * @return Value of the <i>cellSetIndex</i> property.
  * @exception ComponentException If a failure occurs while processing this method.
  */
public final synchronized int getCellSetIndex()
{
	return cellSetIndexAttribute.getValue().intValue();
}

  /**
  * Set the value of the <i>cellSetIndex</i> property (0-based index)
  * that defines which cell set
  * to process when the
  * <i>processAllCellSets</i> property is <I>false</I>
  * and the <i>dataCollection</i> property is set to
  * <I>CELL_DATA</I>
  * @param value The new value of the <i>cellSetIndex</i> property.  If the new value is
  * equal to the current value the method does nothing.
  * @exception ComponentException If a failure occurs while processing this method.
  */
public synchronized void setCellSetIndex(int value)
{
  if (getCellSetIndex() == value)
  {
    return;
  }
	cellSetIndexAttribute.setValue(new Integer(value));

  sendUpdateNeeded();
}
 
/**
  * Return whether all cell sets should be processed when the
  * <i>dataCollection</i>
  * property is <I>CELL_DATA</I>
  * @return  <I>true</I> if all cell sets are processed, <I>false</I> if only
  * the cell set identified by the value of the 
  * <i>cellSetIndex</i> property is processed.
  * @exception ComponentException If a failure occurs while processing this method.
  */
public final synchronized boolean getProcessAllCellSets()
{
	return processAllCellSetsAttribute.getValue();
}

/**
  * Set whether all cell sets are processed or only one specified by the value
  * of the <i>cellSetIndex</i> property. Applicable when the
  * <i>dataCollection</i> property is <I>CELL_DATA</I>.  
  * @param value <i>true</i> to process all cell sets,
  * <i>false</i> to process only the cell set identified by the 
  * <i>cellSetIndex</i> property.
  * @exception ComponentException If a failure occurs while processing this method.
  */
public final synchronized void setProcessAllCellSets(boolean value)
{
  if (getProcessAllCellSets() == value)
  {
    return;
  }
	processAllCellSetsAttribute.setValue(new Boolean(value));

  sendUpdateNeeded();
}

  /** Specify the input field.
  * @param value input field source.
  * @exception ComponentException If a failure occurs while processing this method. 
  */
public synchronized void setInputField(IFieldSource value) 
{
  inputFieldSource.setSource(value);
}

  /** Connects the input field.
  * @param  value input field source to be connected.
  * @exception ComponentException If a failure occurs while processing this method. 
  */
public synchronized void connectInputField(IFieldSource value) 
{
  inputFieldSource.connect(value);
}

  /** Gets the output field source.
  * @return The output field source.  
  * @exception ComponentException If a failure occurs while processing this method.
  */
public synchronized IFieldSource getOutputField()
{ 
  return outputFieldSource;
}

/**
  * Return the release information.
  */
public synchronized String getReleaseInfo()
{
  return RELEASE_INFO;
}


  /** Resets the specified property to its default state.
  * @param property Enumerator value of the property that is to be reset
  * to its default value, or ALL to reset all of the properties. 
  * @exception ComponentException If a failure occurs while processing this method. 
  */
public synchronized void resetProperty(DataMathPropertyEnum property) {
  // A null argument fails instanceof, so null is rejected here with IllegalArgumentException.
  if (!(property instanceof DataMathPropertyEnum)) {
    throw new IllegalArgumentException ("Invalid reset property enumerator specified as argument");
  }

  int i;
  // ALL expands to the range INPUT_FIELD (2) through PROCESS_ALL_CELL_SETS (6); a single property
  // gives a range of one value.
  int firstProperty = (property == DataMathPropertyEnum.ALL) ? 
    DataMathPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
  int lastProperty = (property == DataMathPropertyEnum.ALL) ? 
    DataMathPropertyEnum.PROCESS_ALL_CELL_SETS.getValue() : property.getValue();
  int firstFieldProperty = DataMathPropertyEnum.INPUT_FIELD.getValue();
  boolean parametersChanged = false;
  
  // Indexed by enum value minus INPUT_FIELD's value: INPUT_FIELD 2 maps to slot 0 (null, since it
  // is a data source), EXPRESSION 3 to 1, and so on up to PROCESS_ALL_CELL_SETS 6 at 4. The order
  // here must follow the enum values.
  IAttribute[] attrs = new IAttribute[] {
    null, expressionAttribute, dataCollectionAttribute,
    cellSetIndexAttribute, processAllCellSetsAttribute};
    
  for (i = firstProperty; i <= lastProperty; i++) {
    if (attrs[i-firstFieldProperty] != null) {
      // The source mode is read before resetValue, so it reflects the value being discarded. An
      // update is sent only if some attribute was set by the user.
      parametersChanged = 
        (parametersChanged || 
        (attrs[i-firstFieldProperty].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));
      attrs[i-firstFieldProperty].resetValue();
    }
    // inputField is not an attribute - it's a datasource
    else if (i == DataMathPropertyEnum.INPUT_FIELD.getValue()){
      // Clearing the input source always counts as a change.
      parametersChanged = true;
      inputFieldSource.setSource(null);
    }
  }
  
  if (parametersChanged) {
    sendUpdateNeeded();
  }
}

/**
 * Binds one data collection with its grid dimensions, parses the expression if stale, evaluates it
 * and returns the output collection. Each stage's failure is rethrown as a ComponentException with
 * its own code.
 */
private IDataArrayCollection evaluateCollection(IDataArrayCollection input, Dimensions dims)
{
  if (input == null)
  {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
      E_INVALID_INPUT_FIELD, "Invalid input data collection");//NOTRANS()
  }
  Dimensions resultGridDims;
  
  try 
  {
    // The input binding decides the result grid dimensions; the output is sized from these, not
    // from dims directly.
    resultGridDims = inputVariable.setDataArrayCollection(input, dims);
  }
   
  catch (Exception e)
  {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
      E_INVALID_DATA_COLLECTION, e.getMessage());
  }
  
  // Must precede parsing and evaluation so the output variable already has its size.
  outputVariable.fixDimensions(resultGridDims);
  
  if (parseTreeStale)
  {
    try 
    {
      parseEngine.createParseTree(expressionAttribute.getValue());
      // Cleared only after a successful parse, so a failed parse is retried on the next call.
      parseTreeStale = false;
    } 
    catch (Exception e)
    {
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
      E_PARSE_FAILED, e.getMessage());
    }
  }
  try
  {
    parseEngine.analyzeAndEvaluateTree();
  }
  catch (Exception e)
  {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
      E_EVALUATION_FAILED, e.getMessage());
  }
  
  // Taken before cleanup, which releases the per-evaluation state of both variables.
  IDataArrayCollection result = outputVariable.getDataArrayCollection();
    
  outputVariable.cleanup();
  inputVariable.cleanup();
  
  return result;
}

/**
  * Implements the simpleUpdate method from ISimpleFieldDispatched.
  * Evaluates the expression on the selected data collection of the input
  * field, publishes the resulting field and adds a geometry node for it
  * under this node.
  * <P>
  * If the field is null, the output field is cleared and no children
  * are created.
  */
public synchronized void simpleUpdate(IField inputField)
{
  // Old children and output are cleared first, so a null input or an exception below leaves no
  // stale result published.
  removeAllChildren();
  
  outputFieldSource.setField(null);
  
  if (inputField == null )
  {
    return;
  }  
   
  // build information on collection to operate on (node or cell data)
  
  DataCollectionEnum dataCollection = getDataCollection();

  // Parallel lists: element i of each describes the same collection, a data collection and the
  // grid dimensions it is evaluated over.
  Vector dataArrayCollContainer = new Vector();
  Vector gridDimsContainer = new Vector();
      
  if (dataCollection == DataCollectionEnum.NODE_DATA)
  {
    Dimensions gridDims = inputField.getMesh().getCoordinates().getDimensions();
    
        
    // For node data, dataArrayCollection is simply all the data currently associated
    // with the dataSet.
      
    dataArrayCollContainer.addElement(inputField.getNodeDataCollection());

    gridDimsContainer.addElement(gridDims);
  }
  else // CELL_SET_DATA or CELL_DATA
  {
    IMesh mesh = inputField.getMesh();
    if (mesh != null)
    { 
      if (dataCollection == DataCollectionEnum.CELL_SET_DATA)
      {
        // For cell set data, dataArrayCollection is simply all the data currently associated
        // with the dataSet.
        
        dataArrayCollContainer.addElement(mesh.getCellSetDataCollection());
        
        // Cell set data has one value per cell set; for example, 3 cell sets give Dimensions(3).
        int numCellSets = mesh.getCellSetCollection().getNumCellSets();
    
        // gridDims will be numCellSets by 1
      
        gridDimsContainer.addElement(new Dimensions(numCellSets));
      }
      else if (dataCollection == DataCollectionEnum.CELL_DATA)
      {
        // cell data - which cellset or sets do we want to apply this to?
        // If the processAllCellSets flag is true, this is easy.. just use each
        // cellset in turn as the dataCollection to apply the expr to.  However,
        // if we only want to operate on one cellset, then find it .. 
        
        ICellSetCollection cellsets = mesh.getCellSetCollection();

        if (cellsets != null)
        {
          int numCellSets = cellsets.getNumCellSets();
            
          if (getProcessAllCellSets())
          {
            // process all cellsets - dataCollectionContainer equals list of each
            // cellSet's data; gridDimsContainer equals each cellSet's dimensions
      
            for (int i = 0; i < numCellSets; i++) 
            {
              ICellSet cellSet = cellsets.getCellSet(i);
        
              dataArrayCollContainer.addElement(cellSet.getCellDataCollection());

              // gridDims equals 1 x numCells
      
              int numCells = cellSet.getNumCells();
      
              // Cell data has one value per cell of this cell set.
              gridDimsContainer.addElement(new Dimensions(numCells));
            }
          }
          else // only want to process one cellset - find it
          {
            // An index outside 0..numCellSets-1 adds nothing, which is reported as an error below.
            int indexValue = getCellSetIndex();
          
            // indexValue 0 based in attribute, cellsets 0 based as well
          
            if (indexValue >= 0 && indexValue < numCellSets)
            {
              // indicate that we only want to process this one cellset
        
              ICellSet cellSet = cellsets.getCellSet(indexValue);
            
              dataArrayCollContainer.addElement(cellSet.getCellDataCollection());
            
              // gridDims equals 1 x numCells
      
              int numCells = cellSet.getNumCells();
            
              gridDimsContainer.addElement(new Dimensions(numCells));
            }
          }
        }
      }
    }
  }    

  // Reached with nothing to process when there is no mesh, no cell set collection, no cell sets,
  // or an out-of-range index, or when the selected collection is null.
  if (dataArrayCollContainer.size() == 0 || dataArrayCollContainer.elementAt(0) == null)
  {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
      E_INVALID_DATA_COLLECTION, "The specified data collection was not found");//NOTRANS()
  }
    
  int numDataArrayCollections = dataArrayCollContainer.size();
      
  IDataArrayCollection[] outputDataArrayCollections = 
    new IDataArrayCollection[numDataArrayCollections];
      
  // Loop through all the dataArrayCollections to work on and perform the transformation
  // on each successively - get the results back and put them in the output array of
  // data array collections we've been building up.
      
  for (int i = 0; i < numDataArrayCollections; i++)
  {
    IDataArrayCollection curCollection = 
      (IDataArrayCollection)dataArrayCollContainer.elementAt(i);

    Dimensions gridDims = (Dimensions)gridDimsContainer.elementAt(i);
      
    // Results are stored in the same order as the collections were gathered. The CELL_DATA rebuild
    // below depends on this order to pair results with cell sets.
    outputDataArrayCollections[i] = evaluateCollection(curCollection, gridDims);
  }
      
  dataArrayCollContainer.removeAllElements(); // free references to old dataCollections
      
  GenericField outputField = null;
    
  // Now re-build the field with the new data (or array of datacollections as the
  // case may be).
  if (dataCollection == DataCollectionEnum.NODE_DATA)
  {
    // need new field
        
    outputField = new GenericField(inputField.getMesh(), 
      outputDataArrayCollections[0], inputField.getTransform());
  }
  else if (dataCollection == DataCollectionEnum.CELL_SET_DATA)
  {
    // Create new field with a cell set collection having the old cell sets, but new data.
    // Other data in old cell set collection is left unchanged

    // get old mesh first

    IMesh mesh = inputField.getMesh();

    // Keeps the coordinates and the cell sets and replaces only the cell set data. Node data is
    // carried over unchanged.
    GenericMesh newMesh = new GenericMesh(mesh.getType(), mesh.getCoordinates(),
      mesh.getCellSetCollection(), outputDataArrayCollections[0]);

    GenericField newField = new GenericField(newMesh, inputField.getNodeDataCollection(), 
      inputField.getTransform());

    outputField = newField;
  }
  else if (dataCollection == DataCollectionEnum.CELL_DATA)
  {
    // For each cellSet in the input field's cellSetCollection, if we had to
    // operate on it, then we need to create a new cellset for the new outputField's
    // cellSetCollection that wraps the old cell set with the results of the operation.
  
    // Get old mesh first.
      
    int indexValue = getCellSetIndex();

    IMesh mesh = inputField.getMesh();

    ICellSetCollection cellsets = mesh.getCellSetCollection();

    CellSetCollection newCellSetCollection = new CellSetCollection();

    int numCellSets = cellsets.getNumCellSets();
            
    int dataArrayCollIndex = 0;
      
    for (int i = 0; i < numCellSets; i++) 
    {
      ICellSet cellSet = cellsets.getCellSet(i);
        
      // dataArrayCollIndex advances only for processed cell sets. For example, with index 2 of 4
      // cell sets, sets 0, 1 and 3 are copied unchanged and set 2 is wrapped with
      // outputDataArrayCollections[0].
      if (getProcessAllCellSets() || i == indexValue)
      {
        // the old cell set was in the list of cell sets we processed with the
        // expression, so now wrap it with its new results in a ProxyCellSet.
          
        newCellSetCollection.addCellSet(
          new ProxyCellSet(cellSet, outputDataArrayCollections[dataArrayCollIndex]));
        dataArrayCollIndex++;
      }
      else
      {
       newCellSetCollection.addCellSet(cellSet);
      }
    }
      
    // Make the new outputDataSet's mesh with this new cellSetCollection
      
    mesh = new GenericMesh(mesh.getType(), mesh.getCoordinates(),
      newCellSetCollection, mesh.getCellSetDataCollection());
    
    outputField = new GenericField(mesh, inputField.getNodeDataCollection(),
      inputField.getTransform());
  }
  
  if (outputField != null)
  {
    // The field is published before the geometry node built from it is added.
    outputFieldSource.setField(outputField);
    
    // now create and add a child under this node to represent the data 

    addChild(new GeometrySceneNode(outputField));
  }
}
}
