package com.zalnono.openviz2.fw.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * abstract class for expanding templates of XML code.  When a
 * template is given to one of these classes, it creates a
 * corresponding ParseNode tree and attempts to interpret the tree into 
 * legal markup.
 * <p>
 * Templates may contain the following tags:
 * <menu>
 * <li> &lt;var type="x" (nullstring="s")&gt; for inserting the value of a stored variable 
 * <li> &lt;loop iterator="x"&gt; ... &lt;/loop&gt; for looping over a list of arguments 
 * <li> &lt;iterator type="x"&gt; for inserting the value of an iterator variable 
 * <li> &lt;insert tag="t" (foreach="x") (range="r")&gt;
 * <li> &lt;append tag="t" (foreach="x") (range="r")&gt;
 * <li> &lt;prepend tag="t" (foreach="x") (range="r")&gt;
 * <li> &lt;replace tag="t" (foreach="x") (range="r")&gt;
 * <li> &lt;first  tag="t" (foreach="x") (range="r")&gt;
 * <li> &lt;last   tag="t" (foreach="x") (range="r")&gt;
 * <li> &lt;br&gt; prints a new line
 * <li> &lt;javascript&gt; the contents of the tag get printed inside a script
 *        element (this allows embedded javascript)
 * </menu>
 * <p>
 * A new template interpreter should be designed to fit a particular formatting task, 
 * extending this class and implementing the abstract methods.
 */
public abstract class XMLInterpreter extends XMLParser {
  
  /**
   * Holds the top-level tag nodes from addTemplates. iterators maps a loop's iterator name to its
   * argument list, and iteratorIndices maps it to the current position; both entries exist only
   * while that loop runs.
   */
  private Vector      templates       = new Vector();
  private Hashtable   iterators       = new Hashtable();
  private Hashtable   iteratorIndices = new Hashtable();

  /**
   * Expands the argument template
   * @param templateArgs  xml applet template markup
   */
  public String expandTemplate(String templateArgs) {
    return expandTemplate(parseString(templateArgs));
  }

 /**
  * expands all template definitions of the given type, ignoring all others.
  * @param type the type of definition to expand.
  */
  public void expandTemplateType(String type) { 
    Enumeration e = templates.elements();
    while (e.hasMoreElements()) {
      ParseNode t = (ParseNode) e.nextElement();
      if (t.getTag().name().equals(type)) expandTemplatePseudo(t);
    }
  }

 /**
  * returns a vector containing all instances of a given type of tag in the template set.
  * @param type the type of template to retrieve.
  */
  public Vector getAllTemplatesOfType(String type) {
    Vector r = new Vector();
    Enumeration e = templates.elements();
    while (e.hasMoreElements()) {
      ParseNode t = (ParseNode) e.nextElement();
      if (t.getTag().name().equals(type)) r.add(t);
    }
    return r;
  }

 /**
  * Empties the current template tree
  */
  public void clearTemplates() { 
    templates.clear();
  }


 /**
  * clears the data structures.
  */
 public void reset() {
  templates.clear();
  templates = new Vector();
  iterators.clear();
  iterators = new Hashtable();
  iteratorIndices.clear();
  iteratorIndices = new Hashtable();
    }


 /**
  * Adds new template markup to the current set of definitions
  * @param templateStr xml applet template markup
  * @return true if any top-level tags were inserted as definitions
  */
  public boolean addTemplates(String templateStr) {
    boolean foundOne = false;
    ParseNode toAdd = parseString(templateStr);
    // Text between top-level tags is skipped; only tag children become definitions, so markup made
    // only of text returns false.
    if (toAdd == null) return false;
    for (int t = 0; t < toAdd.numChildren(); t++) {
      ParseNode child = toAdd.getChild(t);
      if (!child.isTag()) continue; 
      templates.addElement(child);
      foundOne = true;
    } 
    return foundOne;
  }

 /**
  * returns false if for some tag (which is in the ranges filter) 
  * the range string does not apply.  otherwise returns true.
  * this is the only public way to use the range parsing.
  * @param num the number to test against the range
  * @param tag the tag name, which must be the name of an xml tag type used with range
  * @param range the range expression
  */
  public boolean numberInRange(int num, String tag, String range) {
    // The range holds space-separated elements of the form type:list. The first element whose text
    // contains the tag decides, and if none does the number counts as in range. With "row:1-3,5
    // col:2" and tag row, 4 gives false and 5 gives true.
    if (range == null) throw new NullPointerException();
    if (range.equals("all"))  return true;
    Vector ranges = splitString(range, ' ', false);
    for (int r=0; r<ranges.size(); r++) {
      String t = ((String)ranges.get(r)).trim(); 
      if (t.indexOf(tag) != -1) 
	return isInRange(num, t.substring(t.indexOf(':')+1));
    }
    return true;
  }

  /**
   * Bounds are inclusive, so "3-7" matches 3 through 7. Any element that does not parse as a
   * number throws BadXMLException with line -1.
   */
  private boolean isInRange(int val, String range) {
    if (range == null) throw new NullPointerException();
    if (range.equals("all"))  return true;
    Vector ranges = splitString(range, ',', false);
    for (int r=0; r<ranges.size(); r++) {
      String range2 = (String) ranges.get(r);
      int dash = range2.indexOf('-');
      try {
        if (dash == -1) {
	  if (Integer.valueOf(range2).intValue() == val) return true;
	} else {
          String low = range2.substring(0,dash);
          String high = range2.substring(dash+1);
          if (Integer.valueOf(low).intValue() <= val &&
	      Integer.valueOf(high).intValue() >= val) return true;
        }
      } catch (Exception e) { throw new BadXMLException("Invalid format for range: " + range,-1);}
    }
    return false;
  }


  /***********************
   * PROTECTED INTERFACE *
   ***********************/


  /*
   * this version ignores the return from handleNode, because it may return 
   * false if, for instance, a &lt;var&gt; tag has no arguments.
   */
  protected void expandTemplatePseudo(ParseNode t) { 
    // A null buffer produces no output, but tags are still validated and missing foreach and range
    // arguments are still filled in through setArg.
    handleNode(t, null);
  }

  /*
   * if an appropriate string is not returned, return null (ie, if none of
   * the children of the templates can be resolved).
   */
  protected String expandTemplate(ParseNode t) { 
    StringBuffer b = new StringBuffer();
    handleNode(t,b);
    // An empty expansion and an unresolved one both give null.
    if (b.length() == 0) return null;
    return b.toString();
  }

  /**
   * Interprets a single tag node, appending its expansion to the buffer
   * if one is given.  Returns false if the expansion could not be completed.
   */
  protected boolean handleTag(ParseNode t, StringBuffer b) {
    Tag tag = t.getTag();
    String tagName  = tag.name();

    if (tagName.equals("br")) {
      if (b != null) b.append("\r\n");
    }
    else if (tagName.equals("javascript")) {
      // The script body goes inside CDATA, so characters such as < and & in it need no escaping.
      if (b != null) b.append("<script type=\"text/ecmascript\">\n <![CDATA[\r\n"); 
      if (!handleChildren(t, b)) return false;
      if (b != null) b.append("]]>\n</script>\r\n");
    }
    else if (tagName.equals("var")) {
      checkAttributes(tag, "type|nullstring");
      String type = tag.lookup("type");
      String ns   = tag.softLookup("nullstring");
      if (ns != null && b != null) setNullString(ns);
      if (b != null) {
        String buf = checkedTagArgument(tag,type);
        // Cleared straight after the lookup so that this tag's nullstring is not used for later
        // var tags.
        setNullString(null);
        if (buf == null) return false;
        b.append(buf);
      }
    }
    else if (tagName.equals("loop")) {
      String itVec;
      checkAttributes(tag, "iterator");
      itVec = tag.lookup("iterator"); 
      Vector s = checkedTagArgumentList(tag, itVec);
      if (s == null) return false;
      iterators.put(itVec, s);
      for (int v=0; v<s.size(); v++) {
        // The index is stored before each pass so that iterator tags among the children read the
        // current element. An empty list runs the children zero times and adds nothing. A nested
        // loop with the same iterator name replaces the outer entries and removes them on exit.
        iteratorIndices.put(itVec, new Integer(v));
        if (!handleChildren(t, b)) return false; // each iterator
      }
      // After removal, an iterator tag outside its loop finds no list and throws at the lookup
      // below.
      iterators.remove(itVec); 
      iteratorIndices.remove(itVec); 
    }
    else if (tagName.equals("iterator")) {
      String itType;
      checkAttributes(tag, "type");
      itType = tag.lookup("type");
      Vector list = (Vector) iterators.get(itType);
      // throwInvalidArgument always throws, so the index lookup never sees a null list.
      if (list == null) throwInvalidArgument(tag, itType);
      int index = ((Integer)iteratorIndices.get(itType)).intValue();
      if (b != null) b.append((String)list.get(index));
    }
    else if (tagName.equals("insert")) {
      checkAttributes(tag, "tag|foreach|range");
      // the tag attribute is required here
      tag.lookup("tag");
      // Both arguments are optional: a missing foreach takes the subclass default and a missing
      // range becomes "all". Either call throws on an invalid value.
      validateArgument(tag, "foreach", true);
      validateRangeArgument(tag, "range", true);
      if (!handleChildren(t, b)) return false;
    } 
    else if (tagName.equals("append") || tagName.equals("prepend") ||
             tagName.equals("replace") || tagName.equals("first") ||
             tagName.equals("last")) {
      checkAttributes(tag, "tag|foreach|range");
      validateArgument(tag, "foreach", true);
      validateRangeArgument(tag, "range", true);
      if (!handleChildren(t, b)) return false;
    }
    else throw new BadXMLException("unrecognized tag <" + tag.fullString() + ">", tag.lineNumber());
    return true;
  }

  private boolean handleChildren(ParseNode t, StringBuffer b) {
    for (int c=0; c<t.numChildren(); c++) 
      if (!handleNode(t.getChild(c), b)) return false;
    return true;
  }

  private boolean handleNode(ParseNode t, StringBuffer b) {
    // Check children
    if (t==null) return false;
    if (t.isTag()) {
      if (!handleTag(t,b)) return false;
    } else {
      if (b != null) b.append(t.getBuffer());
      // The result for the children of a text node is not checked, so a failure below text does
      // not stop expansion.
      handleChildren(t, b);
    }
    return true;
  }

  /**
   * Subclass contract as used here: getValidTagArguments returns '|'-separated choices, where a
   * trailing '*' marks the default and "(null)" allows the argument to be absent. getTagArgument
   * returns null for an unknown type and "bad scope" when it cannot be interpreted, and
   * getTagArgumentList returns null for an unknown type.
   */
  protected abstract String getValidTagArguments(Tag t, String arg); 
  protected abstract String getTagArgument(String type);
  protected abstract void   setNullString(String s);
  protected abstract Vector getTagArgumentList(String s);

  private String checkedTagArgument(Tag tag, String type) {
    String b = getTagArgument(type);
    if (b==null) throwInvalidArgument(tag, type);
    else if (b.equals("bad scope")) {
      throw new BadXMLException("The argument '" +
				type + "' for tag <" + tag.fullString() + ">  could not be interpreted",
				tag.lineNumber());
    }
    return b;
  }

  private Vector checkedTagArgumentList(Tag tag, String type) {
    Vector b = getTagArgumentList(type);
    if (b==null) throwInvalidArgument(tag, type);
    return b;
  }

  private void throwInvalidArgument(Tag tag, String type) {
    throw new BadXMLException("Invalid argument '" + type +
			      "' for tag <" + tag.fullString() + 
			      ">", tag.lineNumber());
  }

  /*
   * check attributes
   */
  private void checkAttributes(Tag tag, String allowed) {
    // Only attribute names are checked here, for exact membership; required attributes are
    // enforced by lookup elsewhere.
    Vector allowedNames = splitString(allowed, '|',false);
    Enumeration e = tag.getAttributeEnumeration();
    String attrName;
    while (e.hasMoreElements()) {
      attrName = (String) e.nextElement();
      if (!allowedNames.contains(attrName)) 
	throw new BadXMLException("Invalid attribute '" + attrName + "' for tag <" +
				  tag.fullString() + ">", tag.lineNumber());
    }
  }

  /*
   * validates a tag argument against the choices allowed by the subclass
   */
  private void validateArgument(Tag tag, String name, boolean noThrow) {
    String arg = noThrow ? tag.softLookup(name) : tag.lookup(name);
    validateArgumentChoice(tag, name, arg);
  }

  /* 
   * checks arg against the '|'-separated valid choices; a null arg takes
   * the '*'-marked default choice when "(null)" is one of the choices
   */
  private void validateArgumentChoice(Tag tag, String name, String arg) {
    // With choices "row|col*|(null)", a null arg is set to col, row is accepted and any other
    // value throws. The loop stops at "(null)", so the '*' default must come before it in the
    // list; without a default, a null arg throws.
    String validChoices = getValidTagArguments(tag, name);
    Vector choices = splitString(validChoices, '|', false);
    String defaultChoice = null;
    boolean wasNullChoice = false;
    for (int i=0; i<choices.size(); i++) {
      String choice = (String)choices.get(i);
      if (choice.endsWith("*")) {
        // Default choice, so get rid of the *
	choice = choice.substring(0, choice.length()-1);
	defaultChoice = choice;
      }
      if (arg == null) {
	if (choice.equals("(null)")) {
	  wasNullChoice = true;
	  break;
	}
      }
      else if (arg.equals(choice)) {
	return;
      }
    }
    if (wasNullChoice && defaultChoice != null) {
      tag.setArg(name, defaultChoice);
    }
    else {
      throw new BadXMLException("Invalid argument for '" + name + "' in tag <" +
				tag.fullString() + ">: " +
				"valid choices are [" + validChoices + "]",
				tag.lineNumber());
    }
  }

  /*
   * validates a range argument of the form "type:n,m-k ..."; a missing
   * argument is set to "all"
   */
  private void validateRangeArgument(Tag tag, String name, boolean noThrow) {
    // "row:1-3,5" passes, "row:3-" fails because its last character is not a digit, and
    // "row:1-2-3" fails on the second dash.
    String arg = noThrow ? tag.softLookup(name) : tag.lookup(name);
    int matchI = 1;
    if (arg == null) {
      tag.setArg(name, "all");
      return;
    }
    else if (arg.equalsIgnoreCase("all")) return; // no further steps nec.
    
    Vector elements = splitString(arg, ' ', false);
    for (int e=0; e<elements.size(); e++) {
      String element = ((String) elements.get(e)).trim();
      if (element.length() == 0) continue;
      Vector aRange = splitString(element, ':', false);
      
      if (aRange.size() != 2)
        throw new BadXMLException("Invalid range format '" + element + 
				  "' in tag <" + tag.fullString() + ">",
				  tag.lineNumber());
      
      // The part before the colon must be one of the choices the subclass gives for "range".
      validateArgumentChoice(tag, "range", (String)aRange.get(0));
      
      Vector ranges = splitString((String)aRange.get(1), ',', false);
      for (int r=0; r<ranges.size(); r++) {
        String range = (String)ranges.get(r);
	boolean haveDash = false;
	// len is the last index. The first and last characters must be digits, and at most one dash
	// may appear between them.
	for (int i=0, len=range.length()-1; i<=len; i++) {
	  char c = range.charAt(i);
	  if ((i==0 || i==len) && !Character.isDigit(c)) {
	    matchI = 0;
	    break;
	  } 
	  else if (c=='-') {
	    if (haveDash) { matchI=0; break; } 
	    else haveDash = true;
	  }
	  else if (!Character.isDigit(c)) {
	    matchI = 0;
	    break;
	  }
	}
	
	if (matchI != 1) {
	  throw new BadXMLException("Invalid range format for '" +  name + 
				    "' in tag <" + tag.fullString() + ">", 
				    tag.lineNumber());
	}
      } 
    }
  }

}
