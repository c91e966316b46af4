/*
 * Supplies a data map that computes output values from input values with a user-written
 * expression. The component's output port carries the inner FunctionalMap, which owns one
 * ParseEngine shared by type checking and value mapping. A type query parses and analyses the
 * expression against placeholder variables that only report types. Value mapping binds real input
 * and output variables, evaluates the parse tree and returns the produced values and null mask.
 * Changing the expression marks it for reparsing and advances the map's sequence number.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.filter.mathparser.InputVariable;
import com.zalnono.openviz2.filter.mathparser.NullVariable;
import com.zalnono.openviz2.filter.mathparser.OutputVariable;
import com.zalnono.openviz2.filter.mathparser.ParseEngine;
import com.zalnono.openviz2.filter.mathparser.StandardFuncsAndVariables;
import com.zalnono.openviz2.filter.mathparser.Value;
import com.zalnono.openviz2.filter.mathparser.VariableInterface;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.DataMapBase;
import com.zalnono.openviz2.fw.base.DataMapComponentBase;
import com.zalnono.openviz2.fw.base.DataMapSource;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;

public class FunctionalDataMap 
	extends DataMapComponentBase
	implements ISimpleDispatched
{
	private static final String COPYRIGHT_NOTICE = "Copyright 1997-2000 Example Vendor";

	private static final String RELEASE_ID = "OV241/40419";

	/**
	 * Error codes thrown inside FunctionalMap.
	 */
	public static final int 
		E_NULL_EXPRESSION                            = 1,
		E_PARSE_FAILED                               = 3,
		E_EVALUATION_FAILED                          = 4,
		E_UNSUPPORTED_DATATYPE                       = 5;

	private FunctionalMap functionalMap = new FunctionalMap(this);

	private DataMapSource outputDataMapSource;

	private String expression;


	public FunctionalDataMap() {
		this("FunctionalDataMap");
	}

	public FunctionalDataMap(String instanceName) {
		super(instanceName);
		// The port is given the functional map, so that map is what this component publishes.
		this.outputDataMapSource = new DataMapSource(this, "outputDataMap");
		this.outputDataMapSource.setDataMap(this.functionalMap);
		this._addOutputDataSource(this.outputDataMapSource);
		this._setDispatcher(new SimpleDispatcher(this));
		this.expression = null;
	}

	/**
	 * The expression lives in the inner map; this getter and setter delegate to it.
	 */
	public final synchronized String getExpression() {
		return this.functionalMap.getExpression();
	}

	public final synchronized void setExpression(String expression) {
		this.functionalMap.setExpression(expression);
	}

	public final synchronized IDataMapSource getOutputDataMap() {
		return this.outputDataMapSource;
	}

	public synchronized String getReleaseInfo() {
		return RELEASE_ID;
	}

	public void simpleUpdate() {
	}

	/**
	 * Holds the expression and a single engine. expressionChanged stays true until the current
	 * expression parses successfully, so a failed parse is retried on the next call.
	 */
	private class FunctionalMap extends DataMapBase {
		String expression;
		boolean expressionChanged;
		ParseEngine parseEngine;
		private InputVariable inputVariable = null;
		private OutputVariable outputVariable = null;
		private final FunctionalDataMap owner;

		public FunctionalMap(FunctionalDataMap owningComponent) {
			super(owningComponent);
			this.owner = FunctionalDataMap.this;
			this.inputVariable = null;
			this.outputVariable = null;
			this.inputVariable = new InputVariable();
			this.outputVariable = new OutputVariable();
			this.parseEngine = new ParseEngine();
			
			// Registers the standard functions and variables with the engine
			new StandardFuncsAndVariables(this.parseEngine);
			// Adds a variable named null alongside the standard set; input and output are
			// registered later, on each call.
			NullVariable nullVar = new NullVariable();
			this.parseEngine.registerVariable("null", nullVar);
			this.expressionChanged = true;
		}

		public synchronized String getExpression() {
			return this.expression;
		}

		public synchronized void setExpression(String expr) {
			String old = this.getExpression();
			// An equal expression is ignored; otherwise the string is copied, flagged for
			// reparsing and the sequence number advanced.
			if (old != null && old.compareTo(expr) == 0) {
				return;
			}
			this.expression = new String(expr);
			this.expressionChanged = true;
			this.incrementSequenceNumber();
		}

		public Class _getOutputDataType(Class dataType) {
			
			if (this.expression == null) {
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_NULL_EXPRESSION, "no expression specified");
			}
			
			// The placeholders take the names input and output and displace any real variables,
			// which is why _mapValues registers its own again before every evaluation.
			FunctionalDataMap.CheckInTypeVariable inVar = this.owner.new CheckInTypeVariable();
			FunctionalDataMap.CheckOutTypeVariable outVar = this.owner.new CheckOutTypeVariable();
			this.parseEngine.registerVariable("input", inVar);
			this.parseEngine.registerVariable("output", outVar);
			
			// The input placeholder reports the queried type. outVar keeps whatever type is passed
			// to its setType, and that type is returned after analysis.
			inVar.setTypeToCheck(dataType);
			if (this.expressionChanged) {
				try {
					this.parseEngine.createParseTree(this.expression);
					this.expressionChanged = false;
				} catch (Exception ex) {
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_PARSE_FAILED, ex.getMessage());
				}
			}
			
			try {
				this.parseEngine.analyzeOnly();
			} catch (Exception ex) {
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_EVALUATION_FAILED, ex.getMessage());
			}
			
			return outVar.getType();
		}

		/**
		 * No type is ruled out in advance; every type gets MAYBE.
		 */
		public DataCheckEnum _checkOutputDataType(Class dataType) {
			return DataCheckEnum.MAYBE;
		}

		public IDataMap.Result _mapValues(Array inputValues, NullMask inputNullMask) {
			
			if (this.expression == null) {
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_NULL_EXPRESSION, "no expression specified");
			}
			
			// The raw values are wrapped together with their null mask so the input variable can
			// expose both.
			DataArray inData = new DataArray(inputValues);
			inData.setNullMask(inputNullMask);
			
			try {
				this.parseEngine.registerVariable("input", this.inputVariable);
				this.parseEngine.registerVariable("output", this.outputVariable);
				this.inputVariable.setDataArray(inData);
				// The output is sized to the input's dimensions.
				this.outputVariable.fixDimensions(inData.getDimensions());
			} catch (Exception ex) {
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_DATATYPE, ex.getMessage());
			}
			
			if (this.expressionChanged) {
				try {
					this.parseEngine.createParseTree(this.expression);
					this.expressionChanged = false;
				} catch (Exception ex) {
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_PARSE_FAILED, ex.getMessage());
				}
			}
			
			try {
				this.parseEngine.analyzeAndEvaluateTree();
			} catch (Exception ex) {
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_EVALUATION_FAILED, ex.getMessage());
			}
			
			// A missing output array is reported as an evaluation failure.
			DataArray outData = this.outputVariable.getDataArray();
			if (outData == null) {
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_EVALUATION_FAILED, "output data array is empty");
			}
			
			// outData is fetched before both variables are cleaned up, and the result is built
			// from it.
			this.inputVariable.cleanup();
			this.outputVariable.cleanup();
			
			return new IDataMap.Result(outData.getValues(), outData.getNullMask());
		}
	}

	/**
	 * Write-only placeholder for output during type analysis: it records the type it is given,
	 * accepts any dimensions and discards values.
	 */
	private class CheckOutTypeVariable implements VariableInterface {
		private Class type;
		private final FunctionalDataMap owner;

		private CheckOutTypeVariable() {
			this.owner = FunctionalDataMap.this;
		}

		public Class getTypeToCheck() {
			return this.type;
		}

		public Class getType() {
			return this.type;
		}

		public boolean setType(Class type) {
			this.type =type;
			return true;
		}

		public Dimensions getDimensions() {
			return new Dimensions(1);
		}

		public boolean setDimensions(Dimensions dims) {
			return true;
		}

		public void keepCurrentValues() {
		}

		public boolean allocStorage() {
			return true;
		}

		public void evaluationFinished() {
		}

		public boolean isReadable() {
			return false;
		}

		public boolean isWriteable() {
			return true;
		}

		public boolean areDimsFixed() {
			return false;
		}

		public void setValue(int i, Value value) {
		}

		/**
		 * Reading is refused with an Error, in line with isReadable returning false.
		 */
		public Value getValue(int i) {
			throw new Error("variable is write only");
		}

		public void cleanup() {
		}
	}

	/**
	 * Read-only placeholder for input during type analysis. It reports the type under check with
	 * fixed one-element dimensions, refuses changes to type, dimensions and storage, and returns
	 * null instead of values.
	 */
	private class CheckInTypeVariable implements VariableInterface {
		private Class typeToCheck;
		private final FunctionalDataMap owner;

		public void setTypeToCheck(Class type) {
			this.typeToCheck = type;
		}

		public CheckInTypeVariable() {
			this.owner = FunctionalDataMap.this;
			this.typeToCheck = null;
		}

		public Class getType() {
			return this.typeToCheck;
		}

		public boolean setType(Class type) {
			return false;
		}

		public Dimensions getDimensions() {
			return new Dimensions(1);
		}

		public boolean setDimensions(Dimensions dims) {
			return false;
		}

		public void keepCurrentValues() {
		}

		public boolean allocStorage() {
			return false;
		}

		public void evaluationFinished() {
		}

		public boolean isReadable() {
			return true;
		}

		public boolean isWriteable() {
			return false;
		}

		public boolean areDimsFixed() {
			return true;
		}

		public void setValue(int i, Value value) {
			throw new Error("variable is read only");
		}

		public Value getValue(int i) {
			return null;
		}

		public void cleanup() {
		}
	}
}
