/*
 * Supplies the expression parser's built-in constants and functions, and registers them by name
 * with a ParseEngine. Constructing an instance is the whole setup step: the constructor hands the
 * engine shared static objects, so every engine gets the same function instances. Each function
 * reports its argument count and, through getType, checks the argument classes and names the
 * result class before evaluation. getValue then computes the result from Value arguments. Abstract
 * bases group the functions by arity and typing rule and lazily cache the Class objects they
 * compare and return, and most functions hand back a null argument unchanged as their result.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.util.Common;

import java.awt.Color;

/**
 * Holds no instance state, because every registered object lives in a static field. Constructing
 * several instances against different engines therefore registers the same objects each time.
 */
public class StandardFuncsAndVariables {

  private final static String copyright = "Copyright 1997-2000 Example Vendor";

  /**
   * One instance per function for the whole JVM, shared by every expression and engine using them.
   * The number-typed functions (abs, max, min) work out the result type from their arguments on
   * each call instead of keeping it between calls.
   */
  static EulerConstant      eConstant        = new EulerConstant();
  static Pi                 piConstant       = new Pi();
  static Sin                sinFunction      = new Sin();
  static Cos                cosFunction      = new Cos();
  static Tan                tanFunction      = new Tan();
  static Asin               asinFunction     = new Asin();
  static Acos               acosFunction     = new Acos();
  static Atan               atanFunction     = new Atan();
  static Ceil               ceilFunction     = new Ceil();
  static Exp                expFunction      = new Exp();
  static Floor              floorFunction    = new Floor();
  static Sqrt               sqrtFunction     = new Sqrt();
  static Max                maxFunction      = new Max();
  static Min                minFunction      = new Min();
  static Abs                absFunction      = new Abs();
  static Log                logFunction      = new Log();
  static Log10              log10Function    = new Log10();
  static Atan2              atan2Function    = new Atan2();
  static Rand               randFunction     = new Rand();
  static Fmod               fmodFunction     = new Fmod();
  static IntCast            intCastFunction  = new IntCast();
  static LongCast           longCastFunction = new LongCast();
  static ByteCast           byteCastFunction = new ByteCast();
  static ShortCast          shortCastFunction = new ShortCast();
  static FloatCast          floatCastFunction = new FloatCast();
  static DoubleCast         doubleCastFunction = new DoubleCast();
  static RGB                rgbFunction      = new RGB();
  static HSV                hsvFunction      = new HSV();
  static GetScalar          getScalarFunction = new GetScalar();

  /**
   * Registers two variables and twenty-seven functions. The string paired with each object is the
   * name an expression uses to reach it. The engine must be non-null, since the first call already
   * dereferences it.
   */
  public StandardFuncsAndVariables(ParseEngine engine)
  {
    // register standard variables
    engine.registerVariable("pi", piConstant);
    // The constants go in as variables that report themselves read-only, so the engine can read
    // them but any attempt to assign through setValue throws.
    engine.registerVariable("e", eConstant);

    // register standard functions
    engine.registerFunction("sin",     sinFunction);
    engine.registerFunction("cos",     cosFunction);
    engine.registerFunction("tan",     tanFunction);
    engine.registerFunction("asin",    asinFunction);
    engine.registerFunction("acos",    acosFunction);
    engine.registerFunction("atan",    atanFunction);
    engine.registerFunction("ceil",    ceilFunction);
    engine.registerFunction("exp",     expFunction);
    engine.registerFunction("floor",   floorFunction);
    engine.registerFunction("sqrt",    sqrtFunction);
    engine.registerFunction("max",     maxFunction);
    engine.registerFunction("min",     minFunction);
    engine.registerFunction("abs",     absFunction);
    engine.registerFunction("log",     logFunction);
    engine.registerFunction("log10",   log10Function);
    engine.registerFunction("atan2",   atan2Function);
    engine.registerFunction("rand",    randFunction);
    engine.registerFunction("fmod",    fmodFunction);
    // Each cast maps to a CastFunction whose result class is fixed once, in its constructor, and
    // getType then reports that class for any numeric argument.
    engine.registerFunction("byte",    byteCastFunction);
    engine.registerFunction("short",   shortCastFunction);
    engine.registerFunction("int",     intCastFunction);
    engine.registerFunction("long",    longCastFunction);
    engine.registerFunction("float",   floatCastFunction);
    engine.registerFunction("double",  doubleCastFunction);
    // The two colour functions build java.awt.Color values from three numbers, and getScalar reads
    // single float components back out of colours and vectors.
    engine.registerFunction("RGB",     rgbFunction);
    engine.registerFunction("HSV",     hsvFunction);
    engine.registerFunction("getScalar", getScalarFunction);
  }

////////////////////////////////////////////////////////////////

  static class EulerConstant extends MathsConstants {
    /**
     * Ignores index, so every element reads as Math.E, and a new Value is built on each read.
     */
    public Value getValue(int index) throws Exception
    {
      return new Value(Math.E);
    }
  }

  static class Pi extends MathsConstants {
    /**
     * Same pattern with Math.PI: the index is ignored and each read builds a fresh Value.
     */
    public Value getValue(int index) throws Exception
    {
      return new Value(Math.PI);
    }
  }

  /**
   * Base for read-only scalar constants: the type is fixed to Double and there are no dimensions
   * or storage. Requests to change type, dimensions or value are refused, by returning false or by
   * throwing.
   */
  static abstract class MathsConstants
    implements VariableInterface
  {
    public abstract Value getValue(int index) throws Exception;

    public Class getType()
    {
      // The lookup runs once and later calls return the stored object. Class.forName gives the
      // same Class object for the same name from the same loader, so the cached value never
      // changes meaning.
      return doubleClass != null ? doubleClass :
             (doubleClass = loadClass("java.lang.Double"));
    }
    /**
     * Returning false tells the caller the type stays Double.
     */
    public boolean setType(Class type) { return false; }

    public Dimensions getDimensions() { return null; }
    public boolean setDimensions(Dimensions dims) { return false; }

    public boolean allocStorage() { return false; }
    public void evaluationFinished() { }
    public boolean isReadable() { return true; }
    /**
     * Reports read access only, and setValue below throws for any write that is still attempted.
     */
    public boolean isWriteable() { return false; }
    public boolean areDimsFixed() { return false; }
    public void setValue(int index, Value value) throws Exception {
      throw new Exception("variable is only");
    }
    public void keepCurrentValues() {}
    public void cleanup() {}

    /////////// Type declarations /////////////////

    static Class doubleClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * getType and the constructors need not declare or handle it.
     */
    static Class loadClass(String name) {
      try { return Class.forName(name); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }
  }

////////////////////////////////////////////////////////////////

  static abstract class ZeroArgRealFunction
    implements FunctionInterface {

      public abstract Value getValue(Value[] args) throws Exception;

      /**
       * Takes no arguments, so getType never reads inputs and always reports Double.
       */
      public int getNumArgs() { return 0; }
      public Class getType(Class[] inputs) throws Exception
      {
        return doubleClass != null ? doubleClass :
             (doubleClass = loadClass("java.lang.Double"));
      }

      /////////// Type declarations /////////////////

      static Class doubleClass;

      static Class loadClass(String name) {
        try { return Class.forName(name); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
  }

////////////////////////////////////////////////////////////////

  static abstract class SingleArgRealFunction
    implements FunctionInterface {

      public abstract Value getValue(Value[] args) throws Exception;

      public int getNumArgs() { return 1; }
      public Class getType(Class[] inputs) throws Exception
      {
        // Only the first input class is checked, and any numeric class passes. The result is
        // Double however narrow the argument is, so sin of an Integer yields a Double.
        if (!ValueSpec.isNumberSubclassOf(inputs[0]))
          throw new Exception("argument must be numerical values");
        return doubleClass != null ? doubleClass :
             (doubleClass = loadClass("java.lang.Double"));
      }

      /////////// Type declarations /////////////////

      static Class doubleClass;

      static Class loadClass(String name) {
        try { return Class.forName(name); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
  }

////////////////////////////////////////////////////////////////

  static abstract class CastFunction
    implements FunctionInterface {

      /**
       * resultType is fixed here for the life of the object, and each concrete cast passes its own
       * wrapper class.
       */
      CastFunction(Class resultType) {
        this.resultType = resultType;
      }

      public abstract Value getValue(Value[] args) throws Exception;

      public int getNumArgs() { return 1; }
      public Class getType(Class[] inputs) throws Exception
      {
        // Any numeric argument is accepted, including one already of the target class; the Value's
        // own as-method does the conversion in getValue.
        if (!ValueSpec.isNumberSubclassOf(inputs[0]))
          throw new Exception("argument must be numerical value");
        return resultType;
      }

      /////////// Type declarations /////////////////

      Class resultType;
  }

////////////////////////////////////////////////////////////////

  static abstract class SingleArgNumberFunction
    implements FunctionInterface {

      public abstract Value getValue(Value[] args) throws Exception;

      public int getNumArgs() { return 1; }
      /**
       * Maps the input class to a result class. Anything isSmallIntegerClass accepts becomes
       * Integer, long becomes Long, and any other numeric type becomes Double. getValue applies
       * the same mapping to the classes of its own arguments.
       */
      public Class getType(Class[] inputs) throws Exception
      {
        Class resultType = inputs[0];
        // The tests run in this order, so a class matched by an integer test never reaches the
        // Double branch, and a non-numeric class falls through to the exception.
        if (ValueSpec.isSmallIntegerClass(resultType))
          resultType =  integerClass != null ? integerClass :
             (integerClass = loadClass("java.lang.Integer"));
        else if (ValueSpec.isLongClass(resultType))
          resultType =  longClass != null ? longClass :
             (longClass = loadClass("java.lang.Long"));
        else if (ValueSpec.isNumberSubclassOf(resultType))
          resultType =  doubleClass != null ? doubleClass :
             (doubleClass = loadClass("java.lang.Double"));
        else
          throw new Exception("argument must be numerical values");
        return resultType;
      }

      /////////// Type declarations /////////////////

      static Class doubleClass;
      /**
       * Each base class keeps its own cache fields, so integerClass here is separate from the ones
       * in DualArgNumberFunction and IntCast. Identity comparisons still hold, because once loaded
       * they all refer to the same Class objects.
       */
      static Class integerClass;
      static Class longClass;

      /**
       * Not set; getType and getValue each work with a local result type.
       */
      Class resultType = null;

      static Class loadClass(String name) {
        try { return Class.forName(name); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
  }

////////////////////////////////////////////////////////////////

  static abstract class DualArgNumberFunction
    implements FunctionInterface {

      public abstract Value getValue(Value[] args) throws Exception;

      public int getNumArgs() { return 2; }
      /**
       * Same mapping as the single-argument case, applied to the common type of both arguments.
       * getValue dispatches on the same mapping applied to its own arguments.
       */
      public Class getType(Class[] inputs) throws Exception
      {
        // Both inputs are first merged by ValueSpec.commonType. Only the merged class decides the
        // result, and any non-numeric outcome throws.
        Class resultType = ValueSpec.commonType(inputs[0], inputs[1]);
        if (ValueSpec.isSmallIntegerClass(resultType))
          resultType =  integerClass != null ? integerClass :
             (integerClass = loadClass("java.lang.Integer"));
        else if (ValueSpec.isLongClass(resultType))
          resultType =  longClass != null ? longClass :
             (longClass = loadClass("java.lang.Long"));
        else if (ValueSpec.isNumberSubclassOf(resultType))
          resultType =  doubleClass != null ? doubleClass :
             (doubleClass = loadClass("java.lang.Double"));
        else
          throw new Exception("both arguments must be numerical values");
        return resultType;
      }

      /////////// Type declarations /////////////////

      static Class doubleClass;
      static Class integerClass;
      static Class longClass;

      Class resultType = null;

      static Class loadClass(String name) {
        try { return Class.forName(name); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
  }

////////////////////////////////////////////////////////////////

  static abstract class DualArgDoubleFunction
    implements FunctionInterface {

      public abstract Value getValue(Value[] args) throws Exception;

      public int getNumArgs() { return 2; }
      public Class getType(Class[] inputs) throws Exception
      {
        // Only checks that the common type is numeric. The result is always Double, so atan2 or
        // fmod on two Integers still produces a Double.
        Class type = ValueSpec.commonType(inputs[0], inputs[1]);
        if (!ValueSpec.isNumberSubclassOf(type))
          throw new Exception("both arguments must be numerical values");
        return doubleClass != null ? doubleClass :
             (doubleClass = loadClass("java.lang.Double"));
      }

      /////////// Type declarations /////////////////

      static Class doubleClass;

      static Class loadClass(String name) {
        try { return Class.forName(name); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
  }

////////////////////////////////////////////////////////////////

  static class Sqrt extends SingleArgRealFunction {
    public Value getValue(Value[] args) throws Exception
    {
      // The null argument itself is returned, so a null input reaches the result without any
      // computation; the other functions below follow the same rule.
      if (args[0].isNull()) return args[0];
      // A negative argument gives NaN, as Math.sqrt does, rather than an exception.
      double result = Math.sqrt(args[0].asDouble());
      return new Value(result);
    }
  }

  static class Floor extends SingleArgRealFunction {
    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // The result stays a Double even when whole: floor(2.7) gives 2.0 and floor(-2.3) gives
      // -3.0.
      double result = Math.floor(args[0].asDouble());
      return new Value(result);
    }
  }

  static class Exp extends SingleArgRealFunction {
    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // Large arguments overflow to Infinity; for example exp(710) is beyond the largest double.
      double result = Math.exp(args[0].asDouble());
      return new Value(result);
    }
  }

  static class Ceil extends SingleArgRealFunction {
    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // Rounds toward positive infinity: ceil(2.1) gives 3.0 and ceil(-2.3) gives -2.0.
      double result = Math.ceil(args[0].asDouble());
      return new Value(result);
    }
  }

  static class Atan extends SingleArgRealFunction {
    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // The result lies between -pi/2 and pi/2.
      double result = Math.atan(args[0].asDouble());
      return new Value(result);
    }
  }

  static class Acos extends SingleArgRealFunction {
    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // Arguments outside -1 to 1 give NaN, and results lie between 0 and pi.
      double result = Math.acos(args[0].asDouble());
      return new Value(result);
    }
  }

  static class Asin extends SingleArgRealFunction {
    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // Has the same -1 to 1 domain as acos, with results between -pi/2 and pi/2.
      double result = Math.asin(args[0].asDouble());
      return new Value(result);
    }
  }

  static class Tan extends SingleArgRealFunction {
    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // Near pi/2 the result is very large but finite, because pi/2 has no exact double form.
      double result = Math.tan(args[0].asDouble());
      return new Value(result);
    }
  }

  static class Cos extends SingleArgRealFunction {
    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // cos(pi) gives -1.0.
      double result = Math.cos(args[0].asDouble());
      return new Value(result);
    }
  }

  static class Sin extends SingleArgRealFunction {
    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // sin(pi) gives about 1.2e-16 rather than exactly 0, because pi is rounded.
      double result = Math.sin(args[0].asDouble());
      return new Value(result);
    }
  }

  static class Abs extends SingleArgNumberFunction {
    public Value getValue(Value[] args) throws Exception
    {
      // getValue repeats the getType mapping on the argument's runtime class, so the result keeps
      // integer, long or Double form; abs of Integer -5 gives an int 5.
      if (args[0].isNull()) return args[0];
      Class resultType = getType(new Class[] { args[0].getRawClass() });
      // Compares by identity with the cached Class objects. This works because getType returns the
      // same cached instances.
      if (resultType == (integerClass != null ? integerClass :
                         (integerClass = loadClass("java.lang.Integer")))) {
        // Math.abs of the smallest int overflows and returns that value unchanged, still negative;
        // the long branch behaves the same way with the smallest long.
        int result = Math.abs(args[0].asInt());
        return new Value(result);
      }
      else if (resultType == (longClass != null ? longClass :
                              (longClass = loadClass("java.lang.Long")))) {
        long result = Math.abs(args[0].asLong());
        return new Value(result);
      }
      else if (resultType == (doubleClass != null ? doubleClass :
                              (doubleClass = loadClass("java.lang.Double")))) {
        double result = Math.abs(args[0].asDouble());
        return new Value(result);
      }
      // Reached only if resultType is none of the three classes.
      throw new Exception("internal error");
    }
  }

  static class Max extends DualArgNumberFunction {
    public Value getValue(Value[] args) throws Exception
    {
      // The first argument is checked first, so if both are null the first one becomes the result.
      if (args[0].isNull()) return args[0];
      if (args[1].isNull()) return args[1];
      // Recomputes the result class from the runtime classes of both arguments. If both are
      // Integer, the int branch compares asInt values and returns an int Value.
      Class resultType = getType(new Class[] { args[0].getRawClass(), args[1].getRawClass() });
      if (resultType == (integerClass != null ? integerClass :
                         (integerClass = loadClass("java.lang.Integer")))) {
        int result = Math.max(args[0].asInt(), args[1].asInt());
        return new Value(result);
      }
      else if (resultType == (longClass != null ? longClass :
                              (longClass = loadClass("java.lang.Long")))) {
        long result = Math.max(args[0].asLong(), args[1].asLong());
        return new Value(result);
      }
      else if (resultType == (doubleClass != null ? doubleClass :
                              (doubleClass = loadClass("java.lang.Double")))) {
        // For doubles, Math.max returns NaN if either argument is NaN, and treats 0.0 as larger
        // than -0.0.
        double result = Math.max(args[0].asDouble(), args[1].asDouble());
        return new Value(result);
      }
      throw new Exception("internal error");
    }
  }

  static class Min extends DualArgNumberFunction {
    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      if (args[1].isNull()) return args[1];
      // Uses the same class mapping as Max, so two Long arguments are compared as longs.
      Class resultType = getType(new Class[] { args[0].getRawClass(), args[1].getRawClass() });
      if (resultType == (integerClass != null ? integerClass :
                         (integerClass = loadClass("java.lang.Integer")))) {
        int result = Math.min(args[0].asInt(), args[1].asInt());
        return new Value(result);
      }
      else if (resultType == (longClass != null ? longClass :
                              (longClass = loadClass("java.lang.Long")))) {
        long result = Math.min(args[0].asLong(), args[1].asLong());
        return new Value(result);
      }
      else if (resultType == (doubleClass != null ? doubleClass :
                              (doubleClass = loadClass("java.lang.Double")))) {
        // Math.min returns NaN if either argument is NaN, and treats -0.0 as smaller than 0.0.
        double result = Math.min(args[0].asDouble(), args[1].asDouble());
        return new Value(result);
      }
      throw new Exception("internal error");
    }
  }

  static class Atan2 extends DualArgDoubleFunction {
    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      if (args[1].isNull()) return args[1];

      // The first argument is y and the second is x, matching Math.atan2. The result lies between
      // -pi and pi; for example atan2(1, -1) gives about 2.356, which is 3pi/4.
      double result = Math.atan2(args[0].asDouble(), args[1].asDouble());
      return new Value(result);
    }
  }

  static class Log10 extends SingleArgRealFunction {
    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // The base-10 log is delegated to Common.log10 rather than computed here.
      double result = Common.log10(args[0].asDouble());
      return new Value(result);
    }
  }

  static class Log extends SingleArgRealFunction {
    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // Natural logarithm: log(0) gives -Infinity and a negative argument gives NaN.
      double result = Math.log(args[0].asDouble());
      return new Value(result);
    }
  }

  static class Rand extends ZeroArgRealFunction {
    public Value getValue(Value[] args) throws Exception
    {
      // Math.random returns a value in [0, 1). The args array is never read, so no null check is
      // needed.
      return new Value(Math.random());
    }
  }

  static class Fmod extends DualArgDoubleFunction {
    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      if (args[1].isNull()) return args[1];

      // The quotient is truncated toward zero, as in C's fmod, so the result takes the sign of
      // the first argument. For example, fmod(5, 3) gives 2, and fmod(-5, 3) gives -2.
      double result = args[0].asDouble() % args[1].asDouble();
      // A zero second argument gives NaN here, because the double remainder operator never throws.
      return new Value(result);
    }
  }


///////////////////////////////////////////////////////////////////////

  static class IntCast extends CastFunction {
    IntCast() {
      // The argument to super reads this class's own static cache. That is legal before super runs
      // because the field is static.
      super(integerClass != null ? integerClass :
            (integerClass = loadClass("java.lang.Integer")));
    }

    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // The numeric conversion, including what happens to fractions or out-of-range values, is
      // left to Value.asInt.
      int n = args[0].asInt();
      return new Value(n);
    }

    /////////// Type declarations /////////////////

    static Class integerClass;

    static Class loadClass(String name) {
      try { return Class.forName(name); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }
  }

  static class ShortCast extends CastFunction {
    ShortCast() {
      super(shortClass != null ? shortClass :
            (shortClass = loadClass("java.lang.Short")));
    }

    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // The Value is built from a short, matching the Short class that getType reported.
      short n = args[0].asShort();
      return new Value(n);
    }

    /////////// Type declarations /////////////////

    static Class shortClass;

    static Class loadClass(String name) {
      try { return Class.forName(name); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }
  }

  static class ByteCast extends CastFunction {
    ByteCast() {
      super(byteClass != null ? byteClass :
            (byteClass = loadClass("java.lang.Byte")));
    }

    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // The argument is narrowed through asByte so that the Value matches the Byte class getType
      // reported.
      byte n = args[0].asByte();
      return new Value(n);
    }

    /////////// Type declarations /////////////////

    static Class byteClass;

    static Class loadClass(String name) {
      try { return Class.forName(name); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }
  }

  static class LongCast extends CastFunction {
    LongCast() {
      super(longClass != null ? longClass :
            (longClass = loadClass("java.lang.Long")));
    }

    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // The Value is built from a long, matching the Long result class.
      long n = args[0].asLong();
      return new Value(n);
    }

    /////////// Type declarations /////////////////

    static Class longClass;

    static Class loadClass(String name) {
      try { return Class.forName(name); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }
  }

  static class FloatCast extends CastFunction {
    FloatCast() {
      super(floatClass != null ? floatClass :
            (floatClass = loadClass("java.lang.Float")));
    }

    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // The Value is built from a float, matching the Float result class.
      float f = args[0].asFloat();
      return new Value(f);
    }

    /////////// Type declarations /////////////////

    static Class floatClass;

    static Class loadClass(String name) {
      try { return Class.forName(name); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }
  }

  static class DoubleCast extends CastFunction {
    DoubleCast() {
      super(doubleClass != null ? doubleClass :
            (doubleClass = loadClass("java.lang.Double")));
    }

    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      // Even a Double argument is unwrapped and rewrapped, which yields a new Value.
      double d = args[0].asDouble();
      return new Value(d);
    }

    /////////// Type declarations /////////////////

    static Class doubleClass;

    static Class loadClass(String name) {
      try { return Class.forName(name); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }
  }

  static abstract class ColorFunction
    implements FunctionInterface {

      public abstract Value getValue(Value[] args) throws Exception;

      /**
       * Always three components, red, green and blue or hue, saturation and brightness; the result
       * class is java.awt.Color.
       */
      public int getNumArgs() { return 3; }
      public Class getType(Class[] inputs) throws Exception
      {
        // inputs must hold at least three classes, because the loop reads getNumArgs() entries and
        // rejects the first one that is non-numeric.
        for (int i = 0; i < getNumArgs(); i++)
          if (!ValueSpec.isNumberSubclassOf(inputs[i]))
            throw new Exception("arguments must be numerical values");
        return colorClass != null ? colorClass :
               (colorClass = loadClass("java.awt.Color"));
      }

      /////////// Type declarations /////////////////

      static Class colorClass;

      static Class loadClass(String name) {
        try { return Class.forName(name); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
  }

  static class HSV extends ColorFunction {
    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      if (args[1].isNull()) return args[1];
      if (args[2].isNull()) return args[2];
      float d0 = args[0].asFloat();
      float d1 = args[1].asFloat();
      float d2 = args[2].asFloat();
      // Each component is clamped to 0..1 before conversion, so (1.5, -0.2, 0.5) becomes (1, 0,
      // 0.5).
      if (d0 < 0) d0 = 0;
      else if (d0 > 1.0f) d0 = 1.0f;
      if (d1 < 0) d1 = 0;
      else if (d1 > 1.0f) d1 = 1.0f;
      if (d2 < 0) d2 = 0;
      else if (d2 > 1.0f) d2 = 1.0f;
      // getHSBColor uses only the fractional part of the hue, so a hue of 1 gives the same colour
      // as a hue of 0.
      return new Value(Color.getHSBColor(d0, d1, d2));
    }
  }

  static class RGB extends ColorFunction {
    public Value getValue(Value[] args) throws Exception
    {
      if (args[0].isNull()) return args[0];
      if (args[1].isNull()) return args[1];
      if (args[2].isNull()) return args[2];
      float d0 = args[0].asFloat();
      float d1 = args[1].asFloat();
      float d2 = args[2].asFloat();
      // Clamping keeps the float Color constructor from throwing IllegalArgumentException on
      // components outside 0..1; for example (0.5, 2, -1) becomes (0.5, 1, 0).
      if (d0 < 0) d0 = 0;
      else if (d0 > 1.0f) d0 = 1.0f;
      if (d1 < 0) d1 = 0;
      else if (d1 > 1.0f) d1 = 1.0f;
      if (d2 < 0) d2 = 0;
      else if (d2 > 1.0f) d2 = 1.0f;
      // The float components are scaled to 0..255 integers, so 0.5 becomes 128.
      return new Value(new Color(d0, d1, d2));
    }
  }

  static class GetScalar implements FunctionInterface {
    /**
     * Reads one float component out of a PointFloat2, PointFloat3 or Color, chosen by a zero-based
     * index in the second argument.
     */
    public int getNumArgs() { return 2; }
    public Class getType(Class[] inputs) throws Exception {
      // Classes are compared by identity, so only these exact three classes pass; a subclass of
      // Color is rejected.
      if (inputs[0] != (pointFloat2Class != null ? pointFloat2Class :
                       (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2"))) &&
          inputs[0] != (pointFloat3Class != null ? pointFloat3Class :
                       (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))) &&
          inputs[0] != (colorClass != null ? colorClass :
                       (colorClass = loadClass("java.awt.Color"))))
        throw new Exception("first argument must be a vector or color");
      // The index must be of a class that isSmallIntegerClass accepts, so a long or floating index
      // is refused here before evaluation.
      if (!ValueSpec.isSmallIntegerClass(inputs[1]))
        throw new Exception("second argument must be an integer");
      return floatClass != null ? floatClass :
             (floatClass = loadClass("java.lang.Float"));
    }

    public Value getValue(Value[] args) throws Exception {
      // Unlike the other functions, a null in either argument yields a fresh Value from the
      // no-argument constructor rather than the argument itself.
      if (args[0].isNull() || args[1].isNull()) return new Value();
      int index = args[1].asInt();
      float result;
      Class type = args[0].getRawClass();
      if (type == (colorClass != null ? colorClass :
                   (colorClass = loadClass("java.awt.Color")))) {
        // Indices 0, 1 and 2 select red, green and blue, so alpha cannot be read.
        if (index < 0 || index > 2)
          throw new Exception("index out of range");
        int c = 0;
        if (index == 0) c = args[0].asColor().getRed();
        else if (index == 1) c = args[0].asColor().getGreen();
        else if (index == 2) c = args[0].asColor().getBlue();
        // Scales the 0..255 component back to 0..1, the range RGB accepts. A red of 128 gives
        // about 0.502, so RGB(0.5, 0, 0) read back at index 0 is not exactly 0.5.
        result = (float)(c / 255.0);
      }
      else if (type == (pointFloat2Class != null ? pointFloat2Class :
                       (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")))) {
        // A two-element vector allows only indices 0 and 1, and the check runs before the point is
        // asked for a value.
        if (index < 0 || index > 1)
          throw new Exception("index out of range");
        result = args[0].asPointFloat2().getValue(index);
      }
      else if (type == (pointFloat3Class != null ? pointFloat3Class :
                       (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")))) {
        // A three-element vector allows indices 0 to 2, which is the same range used for colours.
        if (index < 0 || index > 2)
          throw new Exception("index out of range");
        result = args[0].asPointFloat3().getValue(index);
      }
      else
        throw new Exception("unexpected value type");
      return new Value(result);
    }

    /////////// Type declarations /////////////////

    static Class pointFloat2Class;
    static Class pointFloat3Class;
    static Class colorClass;
    static Class floatClass;

    static Class loadClass(String name) {
      try { return Class.forName(name); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }
  }
}
