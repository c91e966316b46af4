/*
 * Turns a string with a small HTML-like markup (tags such as b, i, tt, big, small, sub, sup, br
 * and a style tag with arguments, plus named and numeric character references) into a flat list of
 * parse nodes, then replays that list to a visitor. Parsing happens in the constructor. A first
 * scan records delimiter positions, and a second pass turns them into run, tag, style, break and
 * reference nodes, reporting problems to an optional error vector. traverse walks the nodes in
 * order, sending text, breaks and code points to the visitor while a FontStack turns open and
 * close tags into pushes and pops of font, size, color and offset settings. The tag, named-color
 * and named-reference tables are static and shared by all instances.
 */
package com.zalnono.openviz2.fw.text;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/** 
* Parses text containing a small set of HTML-like tags and character references
*
*/
public class FormattedTextParser extends TextParserBase {
	/**
	 * Error codes stored in Error.error; each report pairs one code with a position, usually in
	 * the source text, or -1 when none is given.
	 */
	public static final int E_LT_INSIDE_TAG = 1;
	public static final int E_LT_INSIDE_REF = 2;
	public static final int E_GT_OUTSIDE_TAG = 3;
	public static final int E_GT_INSIDE_REF = 4;
	public static final int E_AMP_INSIDE_TAG = 5;
	public static final int E_AMP_INSIDE_REF = 6;
	public static final int E_MISSING_GT = 7;
	public static final int E_UNCLOSED_BR_TAG = 8;
	public static final int E_UNSUPPORTED_TAG = 9;
	public static final int E_UNMATCHED_CLOSE_TAG = 10;
	public static final int E_NL_INSIDE_TAG = 11;
	public static final int E_NL_INSIDE_REF = 12;
	public static final int E_UNCLOSED_TAG = 13;
	public static final int E_INVALID_TAG_ARG = 14;
	
	/**
	 * Named-reference table, built on the first decodeReference call and shared by all instances
	 * after that.
	 */
	static ReferenceDictionaryEntry referenceDictionary[] = null; 
	
	/** text to be parsed */
	private String sourceText;
	
	/** vector of parse nodes */
	private Vector nodes;
	
	/** vector of errors reported during parsing */
	private Vector errors; // collection of <code>Error</code> objects

	/**
	 * Parses without collecting errors: with a null vector, addError drops every report.
	 */
	public FormattedTextParser(String text) {
		this (text, null);
	}
	
	/**
	 * The node list is complete when construction returns, because parse runs here. If errors is
	 * not null it receives Error objects in the order they are found, and it is also passed to
	 * StyleTag.createTag for style-argument problems.
	 */
	public FormattedTextParser(String text, Vector errors) {
		
		// set instance data
		this.sourceText = text;
		this.nodes = new Vector();
		this.errors = errors;
		
		// perform the parsing
		parse();
	}
		
   /**
	* Determine whether there are any nodes other than runs.
	* 
	* @return true if any tag, break or reference node is present
	*/
	public boolean containsTags() {
		// Empty text yields no nodes, so the loop never runs and the result is false.
		int count = nodeCount();
		
		for (int i=0; i<count; i++) {
			if (!isRun(i))
				return true; 
		}
		
		// all runs
		return false;
	}	
	
	/* walk the parse nodes in order:
	 *   when we see a run, call visitor's handleRun()
	 *   when we see a break node, call handleBreak()
	 *   when we see a reference node, call handleRef()
	 *   when we see an opening tag, push the corresponding font
	 *     settings onto the font stack
	 *   when we see a closing tag, pop the font stack.
	 */
	public void traverse(
		TextProperty textProperty,
		Color color,
		IParseTextVisitor visitor,
		int baseline,
		int dpi,
		double sizeMultiplier)
	{
		// The base bundle comes from the caller's text property and color. setAll then sends the
		// full starting state, so the visitor has known values before the first run arrives.
		FontStack fontStack = new FontStack(textProperty, color, baseline, dpi, sizeMultiplier, visitor);		
		fontStack.setAll();

		int count = nodeCount();
		for (int i=0; i<count; i++) {
			// The order of checks matters: tagAt casts to Tag, so runs, breaks and references must
			// be filtered out first.
			if (isRun(i)) {
				visitor.handleRun(runText(i));
				
			} else if (isBreak(i)) {
				visitor.handleBreak();
			
			} else if (isRef(i)) {
				visitor.handleRef(refValueAt(i));
			
			} else {
				Tag tag = tagAt(i);
				// Any close tag pops the top bundle, whatever tag it names. For '<b><i>x</b>' the
				// '</b>' pops the italic bundle. With only the base bundle left, pop does nothing,
				// so a stray close cannot remove the base state.
				if (tag.isClose()) {
					fontStack.pop();				
					
				} else {
					switch (tag.getTag()) {
						case TAG_MONOSPACE:  fontStack.pushMonospace();  break;
						case TAG_ITALIC:     fontStack.pushItalic();     break;
						case TAG_BOLD:       fontStack.pushBold();       break;
						case TAG_BIG:        fontStack.pushBig();        break;
						case TAG_SMALL:      fontStack.pushSmall();      break;
						case TAG_SUBSCRIPT:  fontStack.pushSubscript();  break;
						case TAG_SUPERSCRIPT:fontStack.pushSuperscript();break;
						// An opening TAG_STYLE node is always a StyleTag, because only addStyleTag
						// creates one; pushStyle casts on that basis.
						case TAG_STYLE:      fontStack.pushStyle(tag);   break;
						// Breaks reach the visitor as Break nodes, so a Tag holding TAG_BREAK
						// needs no action here.
						case TAG_BREAK:      break;
					}
				}			
			}
		}
	}

	/////////////////////////////////////////
	// accessors for the node vector
	
	/** 
	 * @return the size of the node vector
	 */
	private int nodeCount() {
		return nodes.size();
	}

	/**
	 * @return true if the indicated node is a run
	 */
	private boolean isRun(int index) {
		if (nodes.elementAt(index) instanceof Run)
			return true;
		else
			return false;
	}

	/**
	 * @return true if the indicated node is a break
	 */
	private boolean isBreak(int index) {
		if (nodes.elementAt(index) instanceof Break)
			return true;
		else
			return false;
	}

	/**
	 * @return true if the indicated node is a reference
	 */
	private boolean isRef(int index) {
		if (nodes.elementAt(index) instanceof Ref)
			return true;
		else
			return false;
	}

	/** 
	 * precondition: isRun(index)
	 * @return the text as a String
	 */
	private String runText(int index) {
		// Run stores an inclusive end, so text 'ab' at positions 3 and 4 is Run(3, 4) and yields
		// substring(3, 5).
		Run run = (Run)nodes.elementAt(index);

		// substring is exclusive of the end index, 
		//   so we have to add 1 to getEnd()
		return sourceText.substring(run.getStart(), run.getEnd()+1);
	}

	/** 
	 * precondition: !isRun(index)
	 * @return the tag at the indicated index
	 */
	private Tag tagAt(int index) {
		// Callers must also exclude Break and Ref nodes, as traverse does, or the cast throws
		// ClassCastException.
		return (Tag)nodes.elementAt(index);
	}

	/** 
	 * precondition: isRef(index)
	 * @return the reference value at the indicated index
	 */
	private int refValueAt(int index) {
		// Holds the code point from decodeReference; parse only stores non-negative values.
		return ((Ref)nodes.elementAt(index)).getValue();
	}
	
	/////////////////////////////////////////
	// private methods

	private void parse() {
		final int TEXT = 0;
		final int TAG = 1;
		final int REF = 2;
		// state TEXT: a '<' starts a tag, a '&' starts a reference
		// state TAG: a '>' ends the tag
		// state REF: a ';' ends the reference
		// a '<', '>' or '&' in the wrong state is reported as an error

		int state = TEXT;
  		// Position of the delimiter that raised the latest error, passed straight to addError.
  		int dummyIndex = 0;
		int errorCode = 0;
		
		// positions of the delimiters found, with flags in the high bits;
		// start and end positions alternate
		Vector matchedIndexPairs = new Vector();

		int len = sourceText.length();

		// First pass: only '<', '>', '&' and ';' matter here, and everything else is left for the
		// run pass. Misplaced delimiters are reported but not recorded, which keeps the recorded
		// list alternating opener, closer, opener, closer.
		for (int index=0; index<len; index++) {
			char curChar = sourceText.charAt(index);

			if (curChar == '<') {
				if (state == TAG) {
					errorCode = E_LT_INSIDE_TAG;
					dummyIndex = index;
					addError(errorCode, dummyIndex);
				} else if (state == REF) {
					errorCode = E_LT_INSIDE_REF;
					dummyIndex = index;
					addError(errorCode, dummyIndex);	
				} else {
					state = TAG;
					// A plain position with no flag bits marks a tag opener. Positions must stay
					// below 0x10000000 so the flag bits stripped later never overlap a real index.
					matchedIndexPairs.addElement(new Integer(index));
				}
			} else if (curChar == '>') {
				if (state != TAG) {
					errorCode = E_GT_OUTSIDE_TAG;
					dummyIndex = index;
					addError(errorCode, dummyIndex);	
				} else if (state == REF) {
					errorCode = E_GT_INSIDE_REF;
					dummyIndex = index;
					addError(errorCode, dummyIndex);	
				} else {
					state = TEXT;
					// END_FLAG marks a closer. The second pass reads flags only from openers, so
					// this bit is simply stripped there.
					matchedIndexPairs.addElement(new Integer((index) | FormattedTextParser.END_FLAG));
				}				
			} else if (curChar == '&') {
				if (state == TAG) {
					errorCode = E_AMP_INSIDE_TAG;
					dummyIndex = index;
					addError(errorCode, dummyIndex);
				} else if (state == REF) {
					errorCode = E_AMP_INSIDE_REF;
					dummyIndex = index;
					addError(errorCode, dummyIndex);					
				} else {
					state = REF;
					// REF_FLAG on the opener tells the second pass to decode the span as a
					// reference instead of looking up a tag.
					matchedIndexPairs.addElement(new Integer((index) | FormattedTextParser.REF_FLAG));
				}				
			} else if (curChar == ';') {
				// Outside a reference, ';' is ordinary text and is neither recorded nor reported.
				if (state == REF) {
					// Closer of a reference. The state returns to TEXT so a later '<' or '&' can
					// open a new span.
					matchedIndexPairs.addElement(new Integer((index) | FormattedTextParser.REF_FLAG | FormattedTextParser.END_FLAG));	
					state = TEXT;
				}
			}				
		} // for
  
  		// final state vs. errors
  		if (state == TAG) {
			// report the error.
			errorCode = E_MISSING_GT;
			// The error points at the last character, since no '>' follows.
			int endIndex = len - 1;
			addError(errorCode, endIndex);
  		}
  
		// now, walk through the source text and add runs / terminals as  
		//   indicated by the collected positions
		// the count for forming runs starts at 0
    	int startIndex = 0;

		// Second pass: each step takes an opener and its closer, emits a run for any text since
		// the previous closer, then emits the node for the span. For 'a<b>c</b>' the list holds 1,
		// 3|END, 5, 8|END, giving Run(0,0), open bold, Run(4,4), close bold.
		for (int i=0; i<matchedIndexPairs.size(); i+=2) {
			int firstIndex = ((Integer)matchedIndexPairs.elementAt(i)).intValue();
			
			// An odd count means the last opener never closed, as with a '<' lacking '>' or an '&'
			// lacking ';'. The loop stops, so that opener and the text after it fall into the
			// final run. 'a<b' becomes one run 'a<b' with this error at position 1, in addition to
			// the end-of-text error added earlier.
			if (i+1 == matchedIndexPairs.size()) {
				errorCode = E_MISSING_GT;
				addError(errorCode, firstIndex);
				break;
			}
			int secondIndex = ((Integer)matchedIndexPairs.elementAt(i+1)).intValue();

			// Flags come from the opener only; the closer's bits are discarded.
			int flags = firstIndex & NODE_TYPE_MASK;
    		  
			// Strip the flag bits to recover plain character positions.
			firstIndex &= 0x0fffffff;
			secondIndex &= 0x0fffffff;

			// Text between the previous closer and this opener becomes a run. Adjacent spans such
			// as '</b><i>' have nothing between them and add no run.
			if (firstIndex > startIndex) {
				addRun(startIndex, firstIndex-1);
    		}

    		if ((flags & FormattedTextParser.REF_FLAG) == FormattedTextParser.REF_FLAG) {
    			// firstIndex, secondIndex
    			//    firstIndex is the position of the '&' -- we skip it
    			//    secondIndex is the position of the ';' -- we skip it
    			// 
    			int referenceValue = decodeReference(sourceText, firstIndex+1, secondIndex-1);
    			// decodeReference returns -1 for unknown names and malformed numbers. In that case
    			// no node is added, yet startIndex still moves past the ';', so the whole '&...;'
    			// text disappears from the output.
    			if (referenceValue >= 0)
    				addRef(referenceValue);

    		} else if ((flags & FormattedTextParser.BREAK_FLAG) == FormattedTextParser.BREAK_FLAG) {
    			addBreak();
    			
    		} else {
	    		// Kept for error reports, because firstIndex is moved past '<' and '/' below.
	    		int tagIndex = firstIndex; // position of the '<'
	    		boolean isClose = false; // default
				// firstIndex+1 always exists, because the paired '>' lies after the '<'.
				if (sourceText.charAt(firstIndex+1) == '/') {
					isClose = true;
					firstIndex += 1; // skip the /
				}
				firstIndex += 1; // skip the <
				// The key is all source text from the tag name to the end of the input, and it is
				// never empty because the closing '>' lies within it. TagKey.equals accepts a
				// token only when the key starts with it and the next character is not a letter,
				// so 'b>...' matches 'b' while 'big>...' matches only 'big'.
				TagKey tagKey = new TagKey(sourceText.substring(firstIndex));
				int lookedup;

	    		// TagKey hashes on the lowercased first character, so 'b', 'big' and 'br' share a
	    		// bucket and equals decides among them.
	    		TagDef tagDef = (TagDef)tagDefinitions.get(tagKey);

	    		if (tagDef != null) {
					if ((tagDef).getTag() == TAG_BREAK) {
	 					lookedup = TAG_BREAK;
	 					// '<br/>' has '/' just before '>'. '<br>' still yields a break but also
	 					// reports E_UNCLOSED_BR_TAG. A '</br>' takes this path as well, since
	 					// isClose is not checked here.
	 					if (sourceText.charAt(secondIndex-1) != '/') {
	 						errorCode = E_UNCLOSED_BR_TAG;
	 						addError(errorCode, tagIndex);
	 					}
	 					addBreak();
	 				} else {
		 				lookedup = (tagDef).getTag();
		 				if (isClose) {
			 				// Closing tags go through closeTag, which checks nesting before
			 				// appending the close node.
			 				closeTag(lookedup);
						} else {
							if ( (tagDef).hasArgs() ) {
								// Arguments start right after the token and run up to but not
								// including '>'. For '<style = "color: red">' the slice is ' =
								// "color: red"'.
								int argStringIndex = firstIndex + (tagDef).getToken().length();
								String s = sourceText.substring(argStringIndex, secondIndex);
								addStyleTag(lookedup, argStringIndex, s);
							} else {
								addTag(lookedup);
							}
						}
	  				}
	  			} else {
	  				// An unknown tag name adds no node, and its text is still skipped because
	  				// startIndex moves past the '>' below.
	  				errorCode = E_UNSUPPORTED_TAG;
					addError(errorCode, tagIndex);
	  			} 
			} // end of else for breaks and refs

			// now, reset position for run extraction
			startIndex = secondIndex + 1;				
		} // end for

		// Text after the last closer, or all of the text when no delimiters were recorded, becomes
		// the final run. Empty text adds nothing.
		if (startIndex < len) {
			addRun(startIndex, len-1);
	   	}
	}

	// the following method is not used
	private boolean regionEqualsIgnoreCase(String text, int start, String tokenChars) {
		int length = tokenChars.length();

		String region = null; 
		try {
			region = text.substring(start, start+length);
		} catch (StringIndexOutOfBoundsException exc) {
			return false;
		}

		if (tokenChars.equalsIgnoreCase(region)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Finds the innermost still-open tag by scanning backwards. Each close tag seen lowers level,
	 * and an open tag met while level is below zero belongs to one of those closes and raises it
	 * back. The first open tag met at level zero must have the given type, or
	 * E_UNMATCHED_CLOSE_TAG is reported with position -1. Closing b in '<b><i>x</i></b>': '</i>'
	 * gives -1, '<i>' returns to 0, then '<b>' at 0 matches. The close node is appended whether or
	 * not it matched.
	 */
	private void closeTag(int tagType) {
		boolean tagClosed = false;
		int level = 0;

		for (int i=nodes.size()-1; i>=0; i--) {
			ParseNode parseNode = (ParseNode)nodes.elementAt(i);
			// Runs, breaks and references are skipped. StyleTag counts as a Tag, so style spans
			// take part in the nesting.
			if (parseNode instanceof Tag) {
				Tag tagNode = (Tag)parseNode;
				if (tagNode.isClose()) {
					level--;
				} else {
					if (level == 0) {
						if (tagNode.getTag() == tagType)
							tagClosed = true;
						// Stops at the first open tag at level zero whether or not it matches;
						// tags further back are not examined.
						break;
					} else {
						level++;
					}
				}
			}
		}
		
		if (!tagClosed) {
			addError(E_UNMATCHED_CLOSE_TAG, -1);
		}
		nodes.addElement(new Tag(tagType, true));		
	}

	void addTag(int tagType) {
		nodes.addElement(new Tag(tagType, false));
	}

	/**
	 * StyleTag.createTag parses the arguments, adding argument errors to the same vector. It
	 * returns a node even after an error, so a bad argument string still opens a span that a later
	 * close pops.
	 */
	void addStyleTag(int tagType, int tagArgPosition, String argString) {
		if (tagType == TAG_STYLE) {
			StyleTag styleTag = StyleTag.createTag(argString, tagArgPosition, errors);
			nodes.addElement(styleTag);
		} else {
			addError(E_UNSUPPORTED_TAG, -1);
		}	
	}

	/**
	 * When isClosingTag is true this runs the same backward scan as closeTag; an opening tag is
	 * appended without any check.
	 */
	private void addTagChecked(int tagType, boolean isClosingTag) {
		if (isClosingTag) {
			boolean tagClosed = false;
			int level = 0;
	
			for (int i=nodes.size()-1; i>=0; i--) {
				ParseNode parseNode = (ParseNode)nodes.elementAt(i);
				if (parseNode instanceof Tag) {
					Tag tagNode = (Tag)parseNode;
					if (tagNode.isClose()) {
						level--;
					} else {
						if (level == 0) {
							if (tagNode.getTag() == tagType)
								tagClosed = true;
							break;
						} else {
							level++;
						}
					}
				}
			}
			
			if (!tagClosed) {
				addError(E_UNMATCHED_CLOSE_TAG, -1);
			}
		}
		nodes.addElement(new Tag(tagType, isClosingTag));
	}

	private void addRun(int start, int end) {
		nodes.addElement(new Run(start, end));
	}

	private void addBreak() {
		nodes.addElement(new Break());	
	}

	private void addRef(int referenceValue) {
		nodes.addElement(new Ref(referenceValue));
	}

	/**
	 * Maps the text between '&' and ';' (start and end inclusive) to a code point. It first tries
	 * an exact, case-sensitive name, then '#' followed by decimal digits, or '#x'/'#X' followed by
	 * hex digits. '&amp;' gives 38, '&#65;' and '&#x41;' both give 65, and '&Amp;' or '&#6a;' give
	 * -1.
	 */
	private int decodeReference(String text, int start, int end) {
		// named references for a few common characters
		if (referenceDictionary == null) {
			// Built lazily on first use; the array size must match the number of entries assigned
			// below.
			referenceDictionary = new ReferenceDictionaryEntry[9];
			for (int i=0; i<referenceDictionary.length; i++)
				referenceDictionary[i] = new ReferenceDictionaryEntry();
				
			referenceDictionary[0].name = "quot"; referenceDictionary[0].codePoint = 34;
			referenceDictionary[1].name = "amp"; referenceDictionary[1].codePoint = 38;
			referenceDictionary[2].name = "lt"; referenceDictionary[2].codePoint = 60;
			referenceDictionary[3].name = "gt"; referenceDictionary[3].codePoint = 62;
			referenceDictionary[4].name = "nbsp"; referenceDictionary[4].codePoint = 160;
			referenceDictionary[5].name = "copy"; referenceDictionary[5].codePoint = 169;
			referenceDictionary[6].name = "reg"; referenceDictionary[6].codePoint = 174;
			referenceDictionary[7].name = "deg"; referenceDictionary[7].codePoint = 176;
			referenceDictionary[8].name = "plusmn"; referenceDictionary[8].codePoint = 177;
		}
		
		// end is inclusive, hence end+1. For '&;' the name is empty, matches nothing, and -1 is
		// returned.
		String ref = text.substring(start, end+1);
		for (int i=0; i<referenceDictionary.length; i++) {
			if (ref.equals(referenceDictionary[i].name)) {
				return referenceDictionary[i].codePoint;
			}
		}
		
		// if not in the reference dictionary, see if it's in the form #...
		if (ref.length() > 1 && ref.charAt(0) == '#') {
			int value = 0;
			if (ref.charAt(1) == 'x' || ref.charAt(1) == 'X') {
				for (int i=2; i<ref.length(); i++) {
					char digit = ref.charAt(i);
					int d;
					if (digit >= '0' && digit <= '9') {
						d = digit - '0';
					} else if (digit >= 'a' && digit <= 'f') {
						// Subtracting ('a' - 10) maps 'a'..'f' to 10..15: 'c' gives 99 - 87 = 12.
						d = digit - ('a' - 10);
					} else if (digit >= 'A' && digit <= 'F') {
						d = digit - ('A' - 10);
					} else {
						return -1; // invalid, return dummy value
					}
					// Accumulates the most significant digit first: '#x1F' gives 1*16 + 15 = 31.
					value = value * 16 + d;
				}
			} else {
				for (int i=1; i<ref.length(); i++) {
					char digit = ref.charAt(i);
					int d;
					if (digit >= '0' && digit <= '9') {
						d = digit - '0';
					} else {
						return -1; // invalid, return dummy value
					}
					// '#169' gives ((1*10)+6)*10+9 = 169.
					value = value * 10 + d;
				}
			}
			return value;
			
		}

		return -1; // invalid, return dummy value
	}
	
	/**
	 * Every error report passes through here and is dropped when the caller supplied no vector.
	 */
	private void addError(int errorCode, int errorPosition) {
		if (errors != null) {
			Error error = new Error (errorCode, errorPosition);
			errors.addElement(error);
		}
	}
	
	/////////////////////////////////////////
	// the nodes we construct for the parse tree
	private static class ParseNode {
		protected ParseNode() {
		}
	}
	
	/**
	 * A span of plain text stored as inclusive start and end positions into the source; characters
	 * are only extracted in runText.
	 */
	private static class Run extends ParseNode {
		private int start;
		private int end;
		
		public Run(int start, int end) {
			this.start = start;
			this.end = end;
		}

		int getStart() {
			return start;
		}

		int getEnd() {
			return end;
		}
	}
	
	private static class Break extends ParseNode {
		public Break() {
		}
	}

	/**
	 * Opening or closing marker for one of the TAG_ constants; close is true for the '</...>'
	 * form.
	 */
	private static class Tag extends ParseNode {
		int tag;
		boolean close;

		public Tag(int tag, boolean close) {
			this.tag = tag;
			this.close = close;
		}
		
		public int getTag() {
			return tag;
		}
		
		public boolean isClose() {
			return close;
		}
	}
	
	/**
	 * A decoded code point from a character reference.
	 */
	private static class Ref extends ParseNode {
		private int value;

		public Ref(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
	
	/////////////////////////////////////////
	// inner class used for indexing into the tags table
	// needed so tokens can be compared ignoring case
	private static class TagKey {
		/**
		 * Holds either a table token or the source text from a tag name to the end of the input.
		 */
		private String key;
		/**
		 * True for keys stored in tagDefinitions; equals uses it to tell which side is the token.
		 */
		private boolean inTable;
		
		public TagKey(String key) {
			this.key = key;
			this.inTable = false;
		}

		public TagKey(String key, boolean inTable) {
			this.key = key;
			this.inTable = inTable;
		}
		
		public boolean isInTable() {
			return inTable;
		}

		public String getKey() {
			return key;
		}
		
		/**
		 * Hashes only the lowercased first character, so a lookup key like 'Big>...' lands in the
		 * same bucket as the token 'big'. equals then does the real comparison. The key must be
		 * non-empty.
		 */
		public int hashCode() {
			// just use the first char's lowercase version
			return Character.toLowerCase(key.charAt(0));
		}

		/**
		 * Casts without a type check, so it must only be compared with other TagKey objects, as
		 * happens inside tagDefinitions.
		 */
		public boolean equals(Object other) {
			TagKey o = (TagKey)other;
			boolean b;
			
			// longerString is the table token, shorterString the text being looked up
			String longerString;
			String shorterString;
			
			if (isInTable() && o.isInTable()) {
				// both keys come from the table: must match exactly
				b = getKey().equals(o.getKey());
				
			} else {  
				if (isInTable()) {
					longerString = getKey();
					shorterString = o.getKey();
	
				} else {
					longerString = o.getKey();
					shorterString = getKey();
				}
				
				int l = longerString.length();
				
				// Text shorter than the token cannot start with it, for example 'sm' against
				// 'small'.
				if (shorterString.length() < l) {
					b = false;
	
				} else {
					// the text must start with the token, ignoring case
					b = shorterString.substring(0, l).equalsIgnoreCase(longerString);
					if (b) {
						// l <= m
						int m = shorterString.length();
					
						if (m > l) {
							// a letter right after the token means a different tag
							if (Character.isLetter(shorterString.charAt(l)))
								b = false;	
						}
					}
				}
			}		
			
			return b;
		}
	}
	
	/////////////////////////////////////////
	// table of tag definitions, and a flag to indicate when table is ready
	private static Hashtable tagDefinitions;
	/**
	 * Static initializers run in textual order, and tagDefinitions has no initializer of its own,
	 * so the table filled by initTagTable stays in place.
	 */
	private static boolean tagTableReady = initTagTable();

	/////////////////////////////////////////
	// integer values for the HTML tags we support
	private final static int TAG_MONOSPACE = 1;
	private final static int TAG_ITALIC = 2;
	private final static int TAG_BOLD = 3;
	private final static int TAG_BIG = 4;
	private final static int TAG_SMALL = 5;
	private final static int TAG_BREAK = 6;
	private final static int TAG_SUBSCRIPT = 7;
	private final static int TAG_SUPERSCRIPT = 8;
	private final static int TAG_STYLE = 9;
	
	////////////////////////////////////////////
	// flags used when scanning for tags
	private final static int END_FLAG = 0x40000000;
	/**
	 * The flag bits are bits 28 to 30, and NODE_TYPE_MASK covers the top four bits. parse strips
	 * them with 0x0fffffff, so positions must stay below 0x10000000.
	 */
	private final static int REF_FLAG = 0x20000000;
	private final static int BREAK_FLAG = 0x10000000;
	private final static int NODE_TYPE_MASK = 0xf0000000;
	
	/////////////////////////////////////////
	// internal class used for HTML tag definitions
	private static class TagDef {
		/**
		 * The tag name as written in markup, matched case-insensitively through TagKey.
		 */
		private String token;
		private int tag;
		/**
		 * When true, the text after the token up to '>' is parsed as arguments; only 'style' sets
		 * it.
		 */
		private boolean hasArgs;
		
		public TagDef() {
		}

		public TagDef(String token, int tag) {
			this(token, tag, false);
		}

		public TagDef(String token, int tag, boolean hasArgs) {
			this.token = token;
			this.tag = tag;
			this.hasArgs = hasArgs;
		}

		public String getToken() {
			return token;
		}
		
		public int getTag() {
			return tag;
		}
		
		public boolean hasArgs() {
			return hasArgs;
		}
	}

	/////////////////////////////////////////
	// static method used to initialize the tag table
	static boolean initTagTable() {
		// Each token is wrapped in a TagKey flagged inTable, so equals compares two table keys
		// exactly while the table is filled.
		tagDefinitions = new Hashtable();
	
		// The array length must match the number of slots assigned, since the loop below reads
		// every slot.
		TagDef t[] = new TagDef[9];
		t[0] = new TagDef("tt", TAG_MONOSPACE);
		t[1] = new TagDef("big", TAG_BIG);
		t[2] = new TagDef("small", TAG_SMALL);
		t[3] = new TagDef("br", TAG_BREAK);
                t[4] = new TagDef("sub", TAG_SUBSCRIPT);
                t[5] = new TagDef("sup", TAG_SUPERSCRIPT);
                t[6] = new TagDef("i", TAG_ITALIC);
                t[7] = new TagDef("b", TAG_BOLD);
                t[8] = new TagDef("style", TAG_STYLE, true);
		
		for (int i=0; i<t.length; i++) {
			TagKey tagKey = new TagKey(t[i].getToken(), true);
			tagDefinitions.put(tagKey, t[i]);
		}
	
		return true;
	}
	
	/**
	 * Open-tag node for a style tag holding up to three optional settings, each with a flag saying
	 * whether the markup supplied it; pushStyle applies only the flagged ones.
	 */
	static class StyleTag extends Tag {
		private String fontFamily;
		private Color color;
		/**
		 * The percentage as written, e.g. 150 for '150%', not yet applied to any font size.
		 */
		private double fontSize;
		private boolean fontSizeSet = false;
		private boolean fontColorSet = false;
		private boolean fontFamilySet = false;
		private static Hashtable namedColors;
		/**
		 * Runs during class initialization after the namedColors declaration, so parseColor sees
		 * the full table.
		 */
		private static boolean namedColorsReady = initNamedColors();
		
		public StyleTag() {
			super(FormattedTextParser.TAG_STYLE, false);
		}
		
		public boolean isFontFamilySet() {
			return fontFamilySet;
		}
		
		public void setFontFamily(String font) {
			this.fontFamilySet = true;
			this.fontFamily = font;
		}
		
		public String getFontFamily() {
			return fontFamily;
		}
		
		public boolean isFontColorSet() {
			return fontColorSet;
		}

		public void setFontColor(Color color) {
			this.fontColorSet = true;
			this.color = color;
		}
		
		public Color getColor() {
			return color;
		}
		
		public boolean isFontSizeSet() {
			return fontSizeSet;
		}

		public void setFontSize(double multiplier) {
			this.fontSizeSet = true;
			this.fontSize = multiplier;
		}
		
		public double getFontSize() {
			return fontSize;
		}

		/**
		 * Parses the argument string, then applies the 'color', 'font-size' and 'font-family'
		 * entries in turn. A bad color or size adds one error and leaves only that setting unset.
		 * A malformed argument string adds one error and returns a tag with nothing set. Keys
		 * other than these three are parsed but ignored.
		 */
		public static StyleTag createTag(String argString, int tagArgPosition, Vector errors) {
			StyleTag styleTag = new StyleTag();
			TagArgs tagArgs;
			try {
				tagArgs = new TagArgs(argString);
			} catch (Error e) {
				if (errors != null)
					errors.add(e);
				return styleTag;
			}
			
			TagArgs.TagEntry tagEntry;
			
			 // color
			tagEntry = tagArgs.getEntry("color");
			if (tagEntry != null && tagEntry.isPresent()) {
				try {
					styleTag.setFontColor(parseColor(tagEntry));
				} catch (Error e) {
					if (errors != null) {
						// parseColor reports positions relative to the argument string; adding
						// tagArgPosition turns them into source positions.
						e.position += tagArgPosition;
						errors.add(e);
					}
				}
			}

			tagEntry = tagArgs.getEntry("font-size");
			if (tagEntry != null && tagEntry.isPresent()) {
				try {
					styleTag.setFontSize(parseFontSize(tagEntry));
				} catch (Error e) {
					if (errors != null) {
						e.position += tagArgPosition;
						errors.add(e);
					}
				}
			}
			
			tagEntry = tagArgs.getEntry("font-family");
			if (tagEntry != null && tagEntry.isPresent()) {
				// The value is stored without checks, already lowercased by TagArgs.
				styleTag.setFontFamily(tagEntry.getValue());
			}
			
			return styleTag;
		}

		// font size must be a positive number followed by % sign, e.g., "100%"
		// 
		// we interpret the value as a simple multiplier
		static double parseFontSize(TagArgs.TagEntry tagEntry) throws Error {
			int startIndex = tagEntry.getStartIndex();

			String fontSizeString = tagEntry.getValue();

			double fontSize = 0;
			
			int len = fontSizeString.length();
			if (len < 2) {
				throw new Error(E_INVALID_TAG_ARG, startIndex);
			}
			
			int i = 0;
			char c; 
			
			c = fontSizeString.charAt(i++);
			if ( !(c >= '0' && c <= '9') ) {
				throw new Error(E_INVALID_TAG_ARG, startIndex);
			}
			
			c = fontSizeString.charAt(len-1);
			if ( !(c == '%') ) {
				throw new Error(E_INVALID_TAG_ARG, startIndex);
			}

			try {
				fontSize = Double.valueOf(fontSizeString.substring(0, len-1)).doubleValue();
			} catch (NumberFormatException exc) {
				throw new Error(E_INVALID_TAG_ARG, startIndex+1);
			}
			
			if (fontSize <= 0) {
				throw new Error(E_INVALID_TAG_ARG, startIndex+1);	
			}
			
			return fontSize;
		}

		/**
		 * A value starting with '#' goes to Color.decode, e.g. '#ff8000'; any other value is
		 * looked up in namedColors. Because TagArgs lowercases values, 'Red' finds the 'red'
		 * entry. An empty value, an undecodable hex string or an unknown name throws
		 * E_INVALID_TAG_ARG.
		 */
		static Color parseColor(TagArgs.TagEntry tagEntry) throws Error {
			int startIndex = tagEntry.getStartIndex();

			String colorString = tagEntry.getValue();
			
			Color color = null;
			
			int len = colorString.length();
			if (len < 1) {
				throw new Error(E_INVALID_TAG_ARG, startIndex);
			}
			
			int i = 0;
			char c; 
			
			c = colorString.charAt(i++);
			if (c == '#') {
				try {
					color = Color.decode(colorString);
                  } catch (NumberFormatException exc){
				throw new Error(E_INVALID_TAG_ARG, startIndex+1);
                  }
				
			} else {
				color = (Color)namedColors.get(colorString);
				if (color == null) {
					throw new Error(E_INVALID_TAG_ARG, startIndex);
				}
			}
			
			return color;
		}
		
		/**
		 * All keys are lowercase, matching the lowercased values TagArgs produces.
		 */
		private static boolean initNamedColors() {
			namedColors = new Hashtable();
			
			namedColors.put("aliceblue", new Color(0xf0f8ff));
			namedColors.put("antiquewhite", new Color(0xfaebd7));
			namedColors.put("aqua", new Color(0x00ffff));
			namedColors.put("aquamarine", new Color(0x7fffd4));
			namedColors.put("azure", new Color(0xf0ffff));
			namedColors.put("beige", new Color(0xf5f5dc));
			namedColors.put("bisque", new Color(0xffe4c4));
			namedColors.put("black", new Color(0x000000));
			namedColors.put("blanchedalmond", new Color(0xffebcd));
			namedColors.put("blue", new Color(0x0000ff));
			namedColors.put("blueviolet", new Color(0x8a2be2));
			namedColors.put("brown", new Color(0xa52a2a));
			namedColors.put("burlywood", new Color(0xdeb887));
			namedColors.put("cadetblue", new Color(0x5f9ea0));
			namedColors.put("chartreuse", new Color(0x7fff00));
			namedColors.put("chocolate", new Color(0xd2691e));
			namedColors.put("coral", new Color(0xff7f50));
			namedColors.put("cornflower", new Color(0x6495ed));
			namedColors.put("cornsilk", new Color(0xfff8dc));
			namedColors.put("crimson", new Color(0xdc143c));
			namedColors.put("cyan", new Color(0x00ffff));
			namedColors.put("darkblue", new Color(0x00008b));
			namedColors.put("darkcyan", new Color(0x008b8b));
			namedColors.put("darkgoldenrod", new Color(0xb8860b));
			namedColors.put("darkgray", new Color(0xa9a9a9));
			namedColors.put("darkgreen", new Color(0x006400));
			namedColors.put("darkkhaki", new Color(0xbdb76b));
			namedColors.put("darkmagenta", new Color(0x8b008b));
			namedColors.put("darkolivegreen", new Color(0x556b2f));
			namedColors.put("darkorange", new Color(0xff8c00));
			namedColors.put("darkorchid", new Color(0x9932cc));
			namedColors.put("darkred", new Color(0x8b0000));
			namedColors.put("darksalmon", new Color(0xe9967a));
			namedColors.put("darkseagreen", new Color(0x8fbc8b));
			namedColors.put("darkslateblue", new Color(0x483d8b));
			namedColors.put("darkslategray", new Color(0x2f4f4f));
			namedColors.put("darkturquoise", new Color(0x00ced1));
			namedColors.put("darkviolet", new Color(0x9400d3));
			namedColors.put("deeppink", new Color(0xff1493));
			namedColors.put("deepskyblue", new Color(0x00bfff));
			namedColors.put("dimgray", new Color(0x696969));
			namedColors.put("dodgerblue", new Color(0x1e90ff));
			namedColors.put("firebrick", new Color(0xb22222));
			namedColors.put("floralwhite", new Color(0xfffaf0));
			namedColors.put("forestgreen", new Color(0x228b22));
			namedColors.put("fuchia", new Color(0xff00ff));
			namedColors.put("gainsboro", new Color(0xdcdcdc));
			namedColors.put("ghostwhite", new Color(0xf8f8ff));
			namedColors.put("gold", new Color(0xffd700));
			namedColors.put("goldenrod", new Color(0xdaa520));
			namedColors.put("gray", new Color(0x808080));
			namedColors.put("green", new Color(0x008000));
			namedColors.put("greenyellow", new Color(0xadff2f));
			namedColors.put("honeydew", new Color(0xf0fff0));
			namedColors.put("hotpink", new Color(0xff69b4));
			namedColors.put("indianred", new Color(0xcd5c5c));
			namedColors.put("indigo", new Color(0x4b0082));
			namedColors.put("ivory", new Color(0xfffff0));
			namedColors.put("khaki", new Color(0xf0e68c));
			namedColors.put("lavender", new Color(0xe6e6fa));
			namedColors.put("lavenderblush", new Color(0xfff0f5));
			namedColors.put("lawngreen", new Color(0x7cfc00));
			namedColors.put("lemonchiffon", new Color(0xfffacd));
			namedColors.put("lightblue", new Color(0xadd8e6));
			namedColors.put("lightcoral", new Color(0xf08080));
			namedColors.put("lightcyan", new Color(0xe0ffff));
			namedColors.put("lightgoldenrodyellow", new Color(0xfafad2));
			namedColors.put("lightgreen", new Color(0x90ee90));
			namedColors.put("lightgrey", new Color(0xd3d3d3));
			namedColors.put("lightpink", new Color(0xffb6c1));
			namedColors.put("lightsalmon", new Color(0xffa07a));
			namedColors.put("lightseagreen", new Color(0x20b2aa));
			namedColors.put("lightskyblue", new Color(0x87cefa));
			namedColors.put("lightslategray", new Color(0x778899));
			namedColors.put("lightsteelblue", new Color(0xb0c4de));
			namedColors.put("lightyellow", new Color(0xffffe0));
			namedColors.put("lime", new Color(0x00ff00));
			namedColors.put("limegreen", new Color(0x32cd32));
			namedColors.put("linen", new Color(0xfaf0e6));
			namedColors.put("magenta", new Color(0xff00ff));
			namedColors.put("maroon", new Color(0x800000));
			namedColors.put("mediumaquamarine", new Color(0x66cdaa));
			namedColors.put("mediumblue", new Color(0x0000cd));
			namedColors.put("mediumorchid", new Color(0xba55d3));
			namedColors.put("mediumpurple", new Color(0x9370db));
			namedColors.put("mediumseagreen", new Color(0x3cb371));
			namedColors.put("mediumslateblue", new Color(0x7b68ee));
			namedColors.put("mediumspringgreen", new Color(0x00fa9a));
			namedColors.put("mediumturquoise", new Color(0x48d1cc));
			namedColors.put("mediumvioletred", new Color(0xc71585));
			namedColors.put("midnightblue", new Color(0x191970));
			namedColors.put("mintcream", new Color(0xf5fffa));
			namedColors.put("mistyrose", new Color(0xffe4e1));
			namedColors.put("moccasin", new Color(0xffe4b5));
			namedColors.put("navajowhite", new Color(0xffdead));
			namedColors.put("navy", new Color(0x000080));
			namedColors.put("oldlace", new Color(0xfdf5e6));
			namedColors.put("olive", new Color(0x808000));
			namedColors.put("olivedrab", new Color(0x6b8e23));
			namedColors.put("orange", new Color(0xffa500));
			namedColors.put("orangered", new Color(0xff4500));
			namedColors.put("orchid", new Color(0xda70d6));
			namedColors.put("palegoldenrod", new Color(0xeee8aa));
			namedColors.put("palegreen", new Color(0x98fb98));
			namedColors.put("paleturquoise", new Color(0xafeeee));
			namedColors.put("palevioletred", new Color(0xdb7093));
			namedColors.put("papayawhip", new Color(0xffefd5));
			namedColors.put("peachpuff", new Color(0xffdab9));
			namedColors.put("peru", new Color(0xcd853f));
			namedColors.put("pink", new Color(0xffc0cb));
			namedColors.put("plum", new Color(0xdda0dd));
			namedColors.put("powderblue", new Color(0xb0e0e6));
			namedColors.put("purple", new Color(0x800080));
			namedColors.put("red", new Color(0xff0000));
			namedColors.put("rosybrown", new Color(0xbc8f8f));
			namedColors.put("royalblue", new Color(0x4169e1));
			namedColors.put("saddlebrown", new Color(0x8b4513));
			namedColors.put("salmon", new Color(0xfa8072));
			namedColors.put("sandybrown", new Color(0xf4a460));
			namedColors.put("seagreen", new Color(0x2e8b57));
			namedColors.put("seashell", new Color(0xfff5ee));
			namedColors.put("sienna", new Color(0xa0522d));
			namedColors.put("silver", new Color(0xc0c0c0));
			namedColors.put("skyblue", new Color(0x87ceeb));
			namedColors.put("slateblue", new Color(0x6a5acd));
			namedColors.put("slategray", new Color(0x708090));
			namedColors.put("snow", new Color(0xfffafa));
			namedColors.put("springgreen", new Color(0x00ff7f));
			namedColors.put("steelblue", new Color(0x4682b4));
			namedColors.put("tan", new Color(0xd2b48c));
			namedColors.put("teal", new Color(0x008080));
			namedColors.put("thistle", new Color(0xd8bfd8));
			namedColors.put("tomato", new Color(0xff6347));
			namedColors.put("turquoise", new Color(0x40e0d0));
			namedColors.put("violet", new Color(0xee82ee));
			namedColors.put("wheat", new Color(0xf5deb3));
			namedColors.put("white", new Color(0xffffff));
			namedColors.put("whitesmoke", new Color(0xf5f5f5));
			namedColors.put("yellow", new Color(0xffff00));
			namedColors.put("yellowgreen", new Color(0x9acd32));
			
			return true;
		}
	} // end class StyleTag

	
	/**
	 * Parses the text after 'style' into key-to-entry pairs. Keys and values are lowercased, and
	 * each value keeps its start position within the argument string.
	 */
	private static class TagArgs {
		private Hashtable entries;
		
		/**
		 * For ' = "color: red; font-size: 150%"' the scan checks for '=', then the opening quote.
		 * It then alternates between reading a key up to ':' and a value up to ';' or the closing
		 * quote, trimming trailing blanks from each. Blank input, as in '<style>', yields no
		 * entries. A repeated key keeps its last value. Any other deviation throws
		 * E_INVALID_TAG_ARG with a position within argString.
		 */
		public TagArgs(String argString) throws Error {
			// argString is assumed to look like:
			//  whitesp '=' whitesp '"' whitesp [key whitesp ':' whitesp value (whitesp ';' whitesp key whitesp ':' whitesp value)*]? whitesp '"' whitesp
            
			entries = new Hashtable();
			int len = argString.length();
			int index = 0;
			char c;
		
			index = skipBlanks(argString, 0);
			if (index == len) {
				// nothing to see here. return an empty tag arg set
				return; 
			}

			c = argString.charAt(index++);
			if (!(c == '='))
				throw new Error(E_INVALID_TAG_ARG, index);

			index = skipBlanks(argString, index);
			if (index == len) {
				throw new Error(E_INVALID_TAG_ARG, index);
			}

			c = argString.charAt(index++);
			if (!(c == '"'))
				throw new Error(E_INVALID_TAG_ARG, index);
	
			// True while a key is expected next: ':' is accepted only in that state, and ';' or
			// the closing quote only after a key.
			boolean expectKey = true; // flips back and forth
			String key = null;
		
			while (index < len) {
				index = skipBlanks(argString, index);
				if (index == len) {
					throw new Error(E_INVALID_TAG_ARG, index);
				}
				int i1 = index; // temporary
				int i2 = index; // temporary
					
				// Scans to the next delimiter; the token starts at i1, after the leading blanks
				// were skipped.
				while (index < len) {
					c = argString.charAt(index);
					if (c == ':' || c == ';' || c == '"') {
						break;
					}
					index++;
				}
				boolean done = false;

				if (index == len) {
					throw new Error(E_INVALID_TAG_ARG, index);
				} else if (c == ':') {
					if (!expectKey) {
						throw new Error(E_INVALID_TAG_ARG, index);
					} else {
						// key
						// establish a range
						i2 = index - 1;
					}								
				} else if (c == ';') {
					if (expectKey) {
						throw new Error(E_INVALID_TAG_ARG, index);
					} else {
						// value
						// establish a range
						i2 = index - 1;
					}								
				} else {
					// A trailing ';' before the closing quote leaves expectKey true, so the quote
					// lands here and '"color: red;"' is rejected. An empty '""' is rejected the
					// same way.
					if (expectKey) {
						throw new Error(E_INVALID_TAG_ARG, index);
						
					} else {
						// final value in the list
						// establish a range
                        			done = true;
						// Only a closing quote after a value ends the loop; done stops it once
						// this entry is stored.
						i2 = index - 1;
					}								
				}

				// now set i2 to the end of the nonwhitespace characters
				while (i2 >= 0) {
					// Trims trailing blanks and tabs, so 'red  ' becomes 'red'.
					c = argString.charAt(i2);
					if (!(c == ' ' || c == '\t')) {
						break;
					}
					i2--;
				}
			
				String token = argString.substring(i1, i2+1);
				// Lowercasing applies to values too, so a font-family given as 'Serif' is stored
				// as 'serif'.
				token = token.toLowerCase();
				if (expectKey) {
					key = token;
				} else {
					TagEntry tagEntry = new TagEntry(token, i1);
					// key was set on the previous pass, since keys and values alternate; put
					// replaces any earlier entry for the same key.
					entries.put(key, tagEntry);
				}
				
				// Steps past the ':', ';' or closing quote before the next token.
				index++;
				if (done) {
					break;
				}
                		expectKey = !expectKey;
			}
		
			// only blanks may follow the closing quote
			index = skipBlanks(argString, index);
			// Anything but blanks after the closing quote throws, including the '/' of
			// '<style="..."/>'.
			if (index != len) {
				throw new Error(E_INVALID_TAG_ARG, index);
			}

		} // TagArgs() constructor
		
		//
		//  skip over blanks and tabs only, nothing else  is considered whitespace
		//
		private int skipBlanks(String str, int index) {
			int len = str.length();
			char c;
			
			while (index < len) {
				c = str.charAt(index);
				if (!(c == ' ' || c == '\t')) {
					break;
				}
				index++;
			}
			
			return index;
		}

		/**
		 * Returns null for a key that never appeared, which is why callers check for null before
		 * isPresent.
		 */
		TagEntry getEntry(String key) {
			return (TagEntry)entries.get(key);
		}
		
		/**
		 * A value with its start offset inside the argument string, used to place parse errors.
		 */
		public class TagEntry {
			private String value;
			private int startIndex;

			// use this for a missing entry
			public TagEntry() {
				// -1 marks an absent entry; isPresent tests for it.
				startIndex = -1;
			}
			
			public TagEntry(String value, int startIndex) {
				this.value = value;
				this.startIndex = startIndex;
			}

			public String getValue() {
				return value;
			}

			public int getStartIndex() {
				return startIndex;
			}
			
			boolean isPresent() {
				return startIndex != -1;
			}
		}
	}// end class TagArgs

	/**
	 * Each bundle holds the full font state plus a mask of what it changed relative to the bundle
	 * below it. A push sends only the changed values, between startPush and endPush. A pop sends
	 * back only the values named in the popped bundle's mask, read from the new top. The bottom
	 * bundle is the base state, starting at the caller's y offset; a close with no push left
	 * leaves it in place.
	 */
	private class FontStack {
		/**
		 * Vertical shift as a fraction of the current font size: at size 12, sub moves the offset
		 * by +6 and sup by -6.
		 */
		private final float subShiftRatio = 0.5f;
		private final float superShiftRatio = 0.5f;
                /**
                 * Size factors for big and small: 12 becomes 18, or 8 after truncation to int.
                 */
                private final float bigRatio = 1.5f;
                private final float smallRatio = 0.6667f;
                
               
        	/**
        	 * Bits kept in each bundle's change mask, telling pop what to send back.
        	 */
        	private final int COLOR_FLAG = 0x01;
        	private final int SIZE_FLAG = 0x02;
        	private final int FAMILY_FLAG = 0x04;
        	private final int STYLE_FLAG = 0x08;
        	private final int OFFSET_FLAG = 0x10;
        	/**
        	 * SIZE, FAMILY and STYLE together; any of them means a new Font object must go to the
        	 * visitor.
        	 */
        	private final int FONT_FLAGS = 0x0e;
        	private IParseTextVisitor visitor;
        	
        	/**
        	 * Holds FontBundle objects with the base bundle at the bottom; pop never removes that
        	 * one.
        	 */
        	Stack stack;

		public FontStack(TextProperty textProperty, Color color, int baseline, int dpi, double sizeMultiplier, IParseTextVisitor visitor) {
			
			stack = new Stack();

			FontStyleEnum fontStyleEnum;
			
			fontStyleEnum = textProperty.getFontStyle();
			
			// compute the AWT font style from the font style and the weight
			int fontConst;
			// AWT style constants are PLAIN 0, BOLD 1 and ITALIC 2, so italic plus bold becomes
			// ITALIC+1 = 3, the same as ITALIC|BOLD. Any style other than NORMAL or ITALIC falls
			// back to plain, ignoring the weight.
			if (fontStyleEnum == FontStyleEnum.NORMAL) {
                    	if (textProperty.isFontBold())
                    		fontConst = Font.BOLD;
                    	else
                    		fontConst = Font.PLAIN;
			} else if (fontStyleEnum == FontStyleEnum.ITALIC) {
				fontConst = Font.ITALIC;
                    	if (textProperty.isFontBold())
					fontConst++;
			} else {
				fontConst = 0;
			}
			Font font;
				
			// If building the font throws NullPointerException, it is rebuilt under the family
			// name 'Default' with the same style and size.
			try {
				font = new Font(textProperty.getFontName(), 
				fontConst, baseline);
			} catch (NullPointerException e) {
				font = new Font("Default", fontConst, baseline);
			}
            
			// one bundle needed for the base case
			stack.push(new FontStack.FontBundle(font, dpi, color, 0));
			this.visitor = visitor;
		}

		/**
		 * Undoes the latest push. The popped bundle's mask names what it changed, and only those
		 * settings are re-sent, after visitor.pop, from the bundle now on top. Color and offset
		 * are sent as plain values; any font-related flag also triggers setFont with the restored
		 * Font.
		 */
		public void pop() {
			// With only the base bundle left, a close tag that has no matching push is ignored.
			if (stack.size() <= 1)
				return;
			// The mask must be read before popping, because afterwards the top is the bundle
			// below.
			int changeMask = ((FontBundle)(stack.peek())).getChangeMask();
            
			stack.pop();
			
			visitor.pop();
			FontBundle elem = (FontBundle)stack.peek();
			Font font = elem.getFont();

			if ((changeMask & COLOR_FLAG) != 0) {
				visitor.setColor(elem.getFontColor());
			}
			if ((changeMask & FAMILY_FLAG) != 0) {
				visitor.setFamily(font.getFamily());
			}
			if ((changeMask & OFFSET_FLAG) != 0) {
                        	visitor.setYOffset(elem.getYOffset());
			}
			if ((changeMask & SIZE_FLAG) != 0) {
				visitor.setSize(font.getSize());
			}
			if ((changeMask & STYLE_FLAG) != 0) {
				visitor.setStyle(font.getStyle());	
			}
			if ((changeMask & FONT_FLAGS) != 0) {
				visitor.setFont(elem.getFont());
            }
		}
            
		/**
		 * Sends every setting of the top bundle. traverse calls it once, before any push, so the
		 * visitor starts from the base state.
		 */
		public void setAll() {
			FontBundle bundle = (FontBundle)stack.peek();
			Font font = bundle.getFont();

            visitor.setColor(bundle.getFontColor());
			visitor.setFamily(font.getFamily());
			visitor.setStyle(font.getStyle());
			visitor.setSize(font.getSize());
			visitor.setYOffset(bundle.getYOffset());
			visitor.setFont(font);				
		}
        
		public void pushSubscript() {
			FontBundle fontBundle = (FontBundle)stack.peek();
			Font currentFont = fontBundle.getFont();

			// The visitor receives the exact float size while the Font gets the truncated int:
			// size 10 gives setSize(7.5) and a 7-point font.
			float newFontSize = currentFont.getSize() * 0.75f;

			Font newFont = new Font(currentFont.getFamily(), currentFont.getStyle(), (int)newFontSize);
			// The shift uses the outer font's size, not the reduced one: from offset 0 at size 12
			// the new offset is 0 + (int)(0.5*12) = 6.
			int newBaseline = fontBundle.getYOffset() + (int)(subShiftRatio * fontBundle.getFont().getSize());
			// Size and offset are recorded in the mask so pop restores both; the color is copied
			// unchanged.
			stack.push(new FontStack.FontBundle(newFont, newBaseline, fontBundle.getFontColor(), SIZE_FLAG | OFFSET_FLAG));
			visitor.startPush();
			visitor.setSize(newFontSize);
			visitor.setYOffset(newBaseline);
			visitor.setFont(newFont);
			visitor.endPush();
		}
            
		public void pushSuperscript() {
			FontStack.FontBundle fontBundle = (FontBundle)stack.peek();
			Font currentFont = fontBundle.getFont();
            
			float newFontSize = currentFont.getSize() * 0.75f;

			Font newFont = new Font(currentFont.getFamily(), currentFont.getStyle(), (int)newFontSize);
			// Same as subscript but shifts to a smaller y: from offset 0 at size 12 the offset
			// becomes -6.
			int newBaseline = fontBundle.getYOffset() - (int)(superShiftRatio * fontBundle.getFont().getSize());
			stack.push(new FontStack.FontBundle(newFont, newBaseline, fontBundle.getFontColor(), SIZE_FLAG | OFFSET_FLAG));
			visitor.startPush();
			visitor.setSize(newFontSize);
			visitor.setYOffset(newBaseline);
			visitor.setFont(newFont);
            visitor.endPush();
		}

		public void pushBold() {
			FontBundle fontBundle = (FontBundle)stack.peek();
            			
            // OR adds bold to the current style, so bold inside italic gives ITALIC|BOLD. Bold
            // inside bold leaves the style as it was, but still pushes a bundle for the matching
            // close to pop.
            int style = fontBundle.getFont().getStyle() | Font.BOLD;
            Font oldFont = fontBundle.getFont();
			Font newFont = new Font(oldFont.getFamily(), style, 
					oldFont.getSize());
			stack.push(new FontStack.FontBundle(newFont, fontBundle.getYOffset(), 
                                fontBundle.getFontColor(), STYLE_FLAG));
			visitor.startPush();
			visitor.setStyle(style);
			visitor.setFont(newFont);
			visitor.endPush();
		}
            
		public void pushBig() {
			FontBundle fontBundle = (FontBundle)stack.peek();
			Font currentFont = fontBundle.getFont();
            
  			// Sizes compound when nested: '<big><big>' at 12 gives 18, then 27.
  			float newFontSize = currentFont.getSize() * bigRatio;

  			Font oldFont = fontBundle.getFont();
  			Font newFont = new Font(oldFont.getFamily(), oldFont.getStyle(), (int)newFontSize);
			stack.push(new FontStack.FontBundle(newFont, fontBundle.getYOffset(), 
                                fontBundle.getFontColor(), SIZE_FLAG));
			visitor.startPush();
			visitor.setSize(newFontSize);
			visitor.setFont(newFont);
			visitor.endPush();
  		}

  		public void pushSmall() {
			FontBundle fontBundle = (FontBundle)stack.peek();
			Font currentFont = fontBundle.getFont();
            
  			// Nested smalls shrink step by step with truncation: 12 gives 8, then (int)(8*0.6667)
  			// = 5.
  			float newFontSize = currentFont.getSize() * smallRatio;

  			Font oldFont = fontBundle.getFont();
  			Font newFont = new Font(oldFont.getFamily(), oldFont.getStyle(), (int)newFontSize);
			stack.push(new FontStack.FontBundle(newFont, fontBundle.getYOffset(), 
                                fontBundle.getFontColor(), SIZE_FLAG));
			visitor.startPush();
			visitor.setSize(newFontSize);
			visitor.setFont(newFont);
			visitor.endPush();
  		}

		public void pushItalic() {
			FontBundle fontBundle = (FontBundle)stack.peek();
            
            // Mirror of pushBold for italic; STYLE_FLAG makes pop restore the outer style.
            int style = fontBundle.getFont().getStyle() | Font.ITALIC;
            Font oldFont = fontBundle.getFont();
			Font newFont = new Font(oldFont.getFamily(), style, 
					oldFont.getSize());
			stack.push(new FontStack.FontBundle(newFont, fontBundle.getYOffset(), 
                                fontBundle.getFontColor(), STYLE_FLAG));
			visitor.startPush();
			visitor.setStyle(style);
			visitor.setFont(newFont);
			visitor.endPush();
  		}

		public void pushMonospace() {
			FontBundle fontBundle = (FontBundle)stack.peek();
			Font oldFont = fontBundle.getFont();
			// "Monospaced" is one of Java's logical font names
			Font newFont = new Font("Monospaced", oldFont.getStyle(), 
					oldFont.getSize());
			stack.push(new FontStack.FontBundle(newFont, fontBundle.getYOffset(), 
                                fontBundle.getFontColor(), FAMILY_FLAG));
			visitor.startPush();
			visitor.setFamily("Monospaced");
			visitor.setFont(newFont);
			visitor.endPush();
  		}


		/**
		 * Builds a bundle that applies only the settings the StyleTag carries and inherits the
		 * rest from the top bundle. Each applied setting is sent to the visitor between startPush
		 * and endPush. The mask records which settings changed so pop can restore them.
		 */
		public void pushStyle(Tag tag) {
			FontBundle fontBundle = (FontBundle)stack.peek();
			Font currentFont = fontBundle.getFont();
			
			// declare output vars
			Font newFont;
			String fontFamily;
			double fontSize;
			int yOffset;
			Color color;
		
			StyleTag styleTag = (StyleTag)tag;
			int changeMask = 0;
			
			visitor.startPush();
			
			if (styleTag.isFontColorSet()) {
				color = styleTag.getColor();
				visitor.setColor(color);
                     		changeMask |= COLOR_FLAG;
			} else {
				color = fontBundle.getFontColor();
			}
		
			if (styleTag.isFontFamilySet()) {
				fontFamily = styleTag.getFontFamily();
				visitor.setFamily(fontFamily);
				changeMask |= FAMILY_FLAG;
			} else {
				fontFamily = currentFont.getFamily();
			}

			// font size is given as a percentage of the current size
			if (styleTag.isFontSizeSet()) {
				// getFontSize is a percentage of the current size: '150%' at size 12 gives 150 *
				// 0.01 * 12 = 18.0, and the Font takes (int)fontSize.
				fontSize = styleTag.getFontSize() * 0.01 * currentFont.getSize();
				yOffset = fontBundle.getYOffset();
                      		visitor.setSize((float)fontSize);
                      		visitor.setYOffset(yOffset);
                      		changeMask |= SIZE_FLAG;
			} else {
				fontSize = currentFont.getSize();
				yOffset = fontBundle.getYOffset();
			}
			
			newFont = new Font(fontFamily, currentFont.getStyle(), (int)fontSize);
			stack.push(new FontStack.FontBundle(newFont, yOffset, color, changeMask));
			// A color-only style sends no new Font, since the font itself is unchanged.
			if ((changeMask & FONT_FLAGS) != 0) {
				visitor.setFont(newFont);
			}
			visitor.endPush();
  		}
        
		public Font getFont() {
			return ((FontBundle)stack.peek()).getFont();
		}

		public Color getFontColor() {
			return ((FontBundle)stack.peek()).getFontColor();
		}

		public int getBaseline() {
			return ((FontBundle)stack.peek()).getYOffset();
		}    

		/**
		 * The complete font state at one nesting level, plus the mask of settings it changed
		 * relative to the bundle below; the shown code never modifies it after construction.
		 */
		private class FontBundle {
			private Font font;
			private int yOffset;
			private Color fontColor;
			private int changeMask;
        
			public FontBundle(Font font, int yOffset, Color fontColor, int changeMask) {
                  		this.font = font;
                  		this.yOffset = yOffset;
                  		this.fontColor = fontColor;
                  		this.changeMask = changeMask;
              	}

			public Font getFont() {
				return font;
			}

			public int getYOffset() {
				return yOffset;
			}

			public Color getFontColor() {
				return fontColor;
			}

			public int getChangeMask() {
				return changeMask;
			}
		}
	} // end class FontStack


    /**
     * One named-reference entry: the name as written between '&' and ';' and its code point.
     */
    private class ReferenceDictionaryEntry {
		String name;
		int codePoint;
	}
    /**
     * A parse problem as an error code and a position. It extends Throwable so the style-argument
     * parsers can throw it, and the same objects are stored in the caller's error vector.
     */
    public static class Error extends Throwable {
    	public int error;
    	/**
    	 * Mutable because createTag shifts it from argument-relative to source-relative offsets.
    	 */
    	public int position;
    	
		public Error(int error, int position) {
			this.error = error;
			this.position = position;
		}
	}
}
