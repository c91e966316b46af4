/*
 * Turns XML-like text into a tree of ParseNode objects in one character scan, and reports
 * malformed input by throwing BadXMLException with a line number and, for most errors, a
 * caret-marked excerpt. parseText keeps its scanner state in locals: flags for tag, quote, escape,
 * comment and quote block, plus a stack of open tag nodes. At each '>' it hands the tag text to a
 * Tag, which uses splitString and stripQuotes to pull out the name and attributes. Text between
 * tags becomes child nodes of the enclosing open tag's node, while closing tags are matched
 * against the stack and then dropped, as are comments. The only state on the XMLParser instance is
 * the bracket choice from setUseBraces, which parseText reads when a parse starts.
 */
package com.zalnono.openviz2.fw.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * <p>Title: XML parser</p>
 * <p>Description: Scans an input string, tracking tags enclosed in angle brackets.  The result
 * will be a tree of ParseNode objects which can be queried for the tag names
 * and the attribute names and values, like '3'.  Besides just the angle brackets (&lt; and &gt;)
 * the parser also recognizes quotation marks "" and comments (&lt;!-- ... --&gt;).</p>
 *
 */
public class XMLParser {

    /**
     * When true, quote blocks are written <!{ ... }> rather than <![ ... ]>; parseText reads the
     * flag once at the start of each parse.
     */
    private boolean useBraces = false;

    /**
     *	Use braces instead of square brackets to delimit quote blocks.
     */
    public void setUseBraces(boolean useBraces) {
        this.useBraces = useBraces;
    }

    /**
     *	print a .trace of the parsed tree.  If the shape is malformed, there will be a BadXMLException thrown out.
     callers should usually look at the exception's .getMessage() for details
     */
    public void debugParse(String inputStr) {
        // parseString returns null only for a null input, and then nothing is printed; otherwise
        // the input is echoed and the tree is printed from the root, whose own line is a '*' with
        // empty text.
        ParseNode n = parseString(inputStr);
        if (n != null) {
            System.out.println(inputStr);
            n.trace("");
        }
    }

    /**
     *	return the tree of ParseNodes found in the input
     */
    protected ParseNode parseString(String inputStr) {
        return parseText(inputStr);
    }

    /**
     * This method scans an XML-type string and parses it into a tree of ParseNodes.
    Unmatched angle brackets, improperly terminated tags and unterminated comments
    or quote blocks cause a BadXMLException to be thrown.  The
    BadXMLException.getMessage() string contains a descriptive parse error message
    with a literal excerpt of the offending line.
     */
    private ParseNode parseText(String inputStr) {
        // A null input yields null rather than an exception; an empty string yields a root with
        // one empty child.
        if (inputStr == null) {
            return null;
        }
        // Creating a ParseNode attaches it to its parent, so every node made below is in the tree
        // at once. For example <a x=1>hi</a> ends with root children [empty text, a], and the a
        // node holds the single child "hi".
        ParseNode rootNode = new ParseNode(null);
        ParseNode currentNode = new ParseNode(rootNode);

        boolean inTag = false;
        StringBuffer sb = new StringBuffer();
        boolean inEscape = false;
        boolean inDoubleQuote = false;
        boolean inSingleQuote = false;
        boolean inComment = false; // xml comments start with <!-- and end with -->
        boolean inQuote = false;  // xml group quotes start with <![   and end with ]>
        // Holds the open-tag nodes in nesting order; each closing tag must match the name on top.
        Stack openTags = new Stack();
        // Open and close characters for quote blocks, swapped for braces when useBraces is set.
        int openBracket = '[', closeBracket = ']';
        if (useBraces) {
            openBracket = '{';
            closeBracket = '}';
        }
        // lineLenSoFar is the 0-based column of the current character, held at most at 50, so an
        // error excerpt shows at most the last 51 characters of its line; starting at -1 gives the
        // first character column 0.
        int lineLenSoFar = -1;
        int beginningOfTagUnderConstructionIndex = 0;
        int lineNumberSoFar = 1;
        // Each character goes to one branch, checked in this order: comment body, quote-block
        // body, escaped character, backslash, single quote, then the tag-structure characters; so
        // no escape or quote applies inside a comment or quote block.
        for (int i = 0; i < inputStr.length(); i++) {
            char ch = inputStr.charAt(i);
            // Newlines are counted even inside comments, so later errors report lines that include
            // those spanned by comments.
            if (ch == '\n') {
                lineNumberSoFar++;
            }
            if (!inComment) {
                if ((ch == '\n') || (ch == '\r')) {
                    // The line break itself becomes -1, so the next character is column 0.
                    lineLenSoFar = -2;
                }
                if (lineLenSoFar < 50) {
                    lineLenSoFar++;
                }
                // position of the last character read outside a comment
                beginningOfTagUnderConstructionIndex = i;
            }
            if (inComment) {
                // The comment ends at the first '>' preceded by "--"; since the buffer already
                // holds "!--", a bare <!--> closes at once. Other '>' characters in the body are
                // kept.
                if (ch == '>' && currentNode.lastChars(2).equals("--")) {
                    inComment = false;
                    inTag = false;
                    ParseNode parent = currentNode.parent();
                    // drop the comment node
                    parent.removeLastChild();
                    // Text after the comment goes on into the child added before the comment's
                    // '<', usually the preceding text node, so the text around a comment joins
                    // into one node; a new node is made only if the parent has no children left.
                    currentNode = parent.getLastChild();
                    if (currentNode == null) {
                        currentNode = new ParseNode(parent);
                    }
                } else {
                    currentNode.addChar(ch);
                }
            } else if (inQuote) {
                // The block ends at the first '>' directly after the close bracket; the two
                // leading trims remove "![" (or "!{") and the last trim removes the close bracket,
                // leaving only the enclosed text.
                if (ch == '>' && currentNode.lastChar() == closeBracket) {
                    inQuote = false;
                    inTag = false;
                    currentNode.trimFirstChar();
                    currentNode.trimFirstChar();
                    currentNode.trimLastChar();
                    // Clearing the tag flag makes the block an ordinary text node, so trace prints
                    // it with '*' and findChildNodesWithTag skips it; it stays current, so
                    // characters after the block are appended to the same node.
                    currentNode.setTag(false);
                } else {
                    currentNode.addChar(ch);
                }
            } else if (inEscape) {
                currentNode.addChar(ch);
                inEscape = false;
            } else if (ch == '\\') {
                inEscape = true;
            } else {
                // Single quotes count both inside and outside tags: from one quote to the next,
                // every character, angle brackets included, is kept as text, so an apostrophe in
                // plain text starts a quoted run.
                if (ch == '\'' || inSingleQuote) {
                    if (ch == '\'' && inSingleQuote) {
                        inSingleQuote = false;
                    } else {
                        inSingleQuote = true;
                    }
                    currentNode.addChar(ch);
                } else {
                    // A comment starts when the tag's buffer is exactly "!-" and another '-'
                    // arrives, so <!-- must be written with no space after the '<'.
                    if (ch == '-' && currentNode.isTag() && currentNode.getBuffer().equals("!-")) {
                        inComment = true;
                        currentNode.addChar(ch);
                    } else if (ch == openBracket && currentNode.isTag() && currentNode.getBuffer().equals("!")) {
                        inQuote = true;
                        currentNode.addChar(ch);
                    } else if (inTag && (ch == '"' || inDoubleQuote)) {
                        if (ch == '"' && inDoubleQuote) {
                            inDoubleQuote = false;
                        } else {
                            inDoubleQuote = true;
                        }
                        currentNode.addChar(ch);
                    } else if (ch == '<') {
                        if (inTag) {
                            // For input ab<c< the second '<' is at i=4 with column 4, so the
                            // excerpt is ab<c< and the caret goes in column 5.
                            throw new BadXMLException("Unmatched angle bracket", inputStr.substring(
                                    i - lineLenSoFar, i + 1),
                                    lineLenSoFar + 1, lineNumberSoFar);
                        }
                        inTag = true;
                        currentNode = new ParseNode(currentNode.parent());
                        currentNode.setTag(true);
                    } else if (ch == '>') {
                        if (!inTag) {
                            throw new BadXMLException("Unmatched angle bracket", inputStr.substring(
                                    i - lineLenSoFar, i + 1),
                                    lineLenSoFar + 1, lineNumberSoFar);
                        }
                        inTag = false;
                        ParseNode foundNode = currentNode;
                        // A self-closing tag stays as a leaf among its siblings and is never
                        // pushed, so it needs no closing tag; the next text node is its sibling.
                        if (currentNode.lastChar() == '/') {
                            currentNode.trimLastChar();
                            currentNode.setIsSingleTag(true);
                            currentNode.parseTag(lineNumberSoFar);
                            currentNode = new ParseNode(currentNode.parent());
                        } else if (currentNode.firstChar() == '/') {
                            currentNode.trimFirstChar();
                            currentNode.parseTag(lineNumberSoFar);
                            if (openTags.size() != 0) {
                                ParseNode prev = (ParseNode) openTags.pop();
                                // Names are compared exactly, so <A> closed by </a> is a
                                // termination error, while findChildNodesWithTag ignores case.
                                if (prev.getTag().name().equals(currentNode.getTag().name())) {
                                    ParseNode parent = currentNode.parent();
                                    // The closing tag node is removed, and text that follows
                                    // becomes a sibling of the opening tag, one level up.
                                    parent.removeLastChild();
                                    currentNode = new ParseNode(parent.parent());
                                } else {
                                    throw new BadXMLException("Improper tag termination: must first terminate <" + prev.getBuffer() + ">", inputStr.substring(
                                            i - lineLenSoFar, i + 1),
                                            lineLenSoFar + 1, lineNumberSoFar);
                                }
                            } else {
                                throw new BadXMLException("Improper tag termination:  start tag not found ",
                                        inputStr.substring(i - lineLenSoFar, i + 1),
                                        lineLenSoFar + 1, lineNumberSoFar);
                            }
                        } else {
                            // An opening tag is pushed and becomes the parent of everything up to
                            // its closing tag; its content starts in a new child node.
                            openTags.push(currentNode);
                            currentNode.parseTag(lineNumberSoFar);
                            currentNode = new ParseNode(currentNode);
                        }
                    } else {
                        currentNode.addChar(ch);
                    }
                }
            }
        }
        // The position stops advancing inside a comment, so the excerpt ends at the final dash of
        // <!--, while the line number is that of the end of input.
        if (inComment) {
            throw new BadXMLException("unterminated comment", inputStr.substring(
                    beginningOfTagUnderConstructionIndex - lineLenSoFar, beginningOfTagUnderConstructionIndex + 1),
                    lineLenSoFar + 1, lineNumberSoFar);
        }
        // A quote block's body is scanned outside comment mode, so this excerpt ends at the last
        // character of the input.
        if (inQuote) {
            throw new BadXMLException("unterminated quote block", inputStr.substring(
                    beginningOfTagUnderConstructionIndex - lineLenSoFar, beginningOfTagUnderConstructionIndex + 1),
                    lineLenSoFar + 1, lineNumberSoFar);
        }
        // Tags still open are listed innermost first, as popped; line -1 keeps getMessage from
        // adding a line, and no excerpt is given.
        if (!openTags.empty()) {
            ParseNode prev = null;
            StringBuffer besetNames = new StringBuffer();
            while (!openTags.empty()) {
                prev = (ParseNode) openTags.pop();
                besetNames.append("<" + prev.getBuffer() + "> ");
            }
            throw new BadXMLException("Error: unterminated tags: " + besetNames.toString(), -1);
        }
        return rootNode;
    }

    /**
     * This is a convenience method for trimming quotes off of tag attributes.
     */
    public static String stripQuotes(String inStr) {
        // Only a matching pair of the same quote character is removed: 'x' gives x, while 'x" or a
        // lone quote character comes back unchanged.
        if (inStr == null) {
            return null;
        }
        int len = inStr.length();
        if (len > 0) {
            if (len > 1 && (inStr.charAt(0) == '\'' || inStr.charAt(0) == '"')) {
                if (inStr.charAt(0) == '\'' && inStr.charAt(len - 1) == '\'') {
                    return inStr.substring(1, len - 1);
                }
                if (inStr.charAt(0) == '"' && inStr.charAt(len - 1) == '"') {
                    return inStr.substring(1, len - 1);
                }
            }
        }
        return inStr;
    }

    /**
     * Splits inStr on splitc outside quotes, keeping quote characters in the pieces and skipping
     * empty pieces from repeated separators; a backslash is dropped and keeps the next character.
     * With anyNums true, double quotes no longer protect separators. For example, splitting a
     * b='c d' on a space gives a and b='c d'. inStr must not be null.
     */
    public static Vector splitString(String inStr, char splitc, boolean anyNums) {
        Vector v = new Vector();
        StringBuffer sb = new StringBuffer();
        boolean inEscape = false;
        boolean inDoubleQuote = false;
        boolean inSingleQuote = false;
        for (int i = 0; i < inStr.length(); i++) {
            char ch = inStr.charAt(i);
            if (inEscape) {
                sb.append(ch);
                inEscape = false;
            } else if (ch == '\\') {
                inEscape = true;
            } else {
                if (ch == '\'' || inSingleQuote) {
                    if (ch == '\'' && inSingleQuote) {
                        inSingleQuote = false;
                    } else {
                        inSingleQuote = true;
                    }
                    sb.append(ch);
                } else if (!anyNums && (ch == '"' || inDoubleQuote)) {
                    if (ch == '"' && inDoubleQuote) {
                        inDoubleQuote = false;
                    } else {
                        inDoubleQuote = true;
                    }
                    sb.append(ch);
                } else if (ch == splitc) {
                    if (sb.length() > 0) {
                        v.add(sb.toString());
                    }
                    sb = new StringBuffer();
                } else {
                    sb.append(ch);
                }
            }
        }
        // The last piece has no separator after it, so it is added here.
        if (sb.length() > 0) {
            v.add(sb.toString());
        }
        return v;
    }

    /**
     * An inner class, so each instance belongs to an XMLParser; Tag, also inner, throws it for
     * failed lookups.
     */
    public class BadXMLException extends RuntimeException {

        private String excerpt = null;
        /**
         * caretColumn is 1-based; a stoppedLine of -1 means no line is reported.
         */
        int caretColumn = -1, stoppedLine = -1;

        public BadXMLException(String str, String e, int c, int line) {
            super(str);
            excerpt = e;
            caretColumn = c;
            stoppedLine = line;
        }

        public BadXMLException(String str, int line) {
            super(str);
            stoppedLine = line;
        }

        /**
         *	append the stopping line, then the excerpt and a visual line with a caret
         marking the column, like
         <foo arg.!#@$$===' bar=3/>
         ---------------^
         */
        @Override
        public String getMessage() {
            String msg = super.getMessage();
            if (stoppedLine >= 0) {
                msg += "\nstopped at line " + stoppedLine + "\n";
            }
            if (excerpt == null) {
                return msg;
            }
            StringBuffer padding = new StringBuffer();
            // caretColumn - 1 dashes put the caret under the character at that column, for example
            // column 3 gives --^ under the third character of the excerpt.
            for (int i = 0; i < caretColumn - 1; i++) {
                padding.append('-');
            }
            padding.append('^');
            return msg + excerpt + "\n" + padding.toString();
        }
    }

    /**
     * Parsed form of a tag's text: the tag name and a hashtable of its attributes.
     */
    protected class Tag {

        int lineNumberValue = -1;
        String tagName = null;
        String fullText = null;
        Hashtable attributes = null;

        /**
         * This is the only Tag constructor.  It parses the given tag text (something
        like a foo='bar' index=1) and initializes all of the tag attributes.
         */
        public Tag(String _s) {
            fullText = _s;
            // Splitting on spaces outside quotes makes the first piece the tag name and each later
            // piece an attribute; empty tag text leaves both the name and the attribute table
            // null.
            Vector v = splitString(_s, ' ', false);
            if (v.size() > 0) {
                tagName = (String) v.get(0);
                attributes = new Hashtable();
            }
            for (int i = 1; i < v.size(); i++) {
                // An attribute without '=' gets an empty-string value; with several '=' only the
                // text between the first and second is used, with its surrounding quotes removed.
                // A repeated attribute name keeps its last value.
                Vector eqTokens = splitString((String) v.get(i), '=', false);
                if (eqTokens.size() > 0) {
                    String value = new String();
                    if (eqTokens.size() > 1) {
                        value = stripQuotes((String) eqTokens.get(1));
                    }
                    attributes.put((String) eqTokens.get(0), value);
                }
            }
        }

        public int lineNumber() {
            return lineNumberValue;
        }

        public void setLineNumber(int line) {
            lineNumberValue = line;
        }

        public String name() {
            return tagName;
        }

        public void setName(String newName) {
            tagName = newName;
        }

        public String fullString() {
            return fullText;
        }

        /**
         * return true if the named attribute is present in the tag, false otherwise.<br>
        eg, <samplex dim=3 min=0 max=10 />.containsKeyword("max") would yield true.
         */
        public boolean containsKeyword(String key) {
            return attributes.containsKey(key);
        }

        /**
         * Unlike softLookup, a missing attribute is an error, reported with the tag's full text
         * and line but no excerpt.
         */
        public String lookup(String key) {
            if (attributes.containsKey(key)) {
                return (String) attributes.get(key);
            }
            throw new BadXMLException("Failed to find '" + key + "' attribute for tag <" + fullText + ">", lineNumberValue);
        }

        public Enumeration getAttributeEnumeration() {
            return attributes.keys();
        }

        public String softLookup(String key) {
            if (attributes.containsKey(key)) {
                return (String) attributes.get(key);
            }
            return null;
        }

        public void setArg(String key, String value) {
            attributes.put(key, value);
        }

        /**
         * Prints the name after '#' and one line per attribute in Hashtable key order, which need
         * not match the order in the source.
         */
        void dump(String indentstr) {
            System.out.println(indentstr + "#" + tagName);
            if (attributes != null) {
                Enumeration keyEnum = attributes.keys();
                while (keyEnum.hasMoreElements()) {
                    String key = (String) keyEnum.nextElement();
                    String value = (String) attributes.get(key);
                    System.out.println(indentstr + " - " + key + " -> " + value);
                }
            }
        }
    }

    /**
     * Tree node used internally to contain the tree structure of the
    XML-like input.
     */
    protected class ParseNode {

        StringBuffer text = new StringBuffer();
        Vector children = new Vector();
        ParseNode parentNode = null;
        boolean tagFlag = false; // did we encounter an open brack ( '<' ) when creating this node?
        boolean singleTag = false;  // did we encounter a close slash
        Tag tagInfo = null;

        /**
         * Constructing a node appends it to its parent's children; the parser relies on this
         * instead of calling addChild.
         */
        public ParseNode(ParseNode p) {
            parentNode = p;
            if (p != null) {
                p.addChild(this);
            }
        }

        public void setTag(boolean what) {
            tagFlag = what;
        }

        public boolean isTag() {
            return tagFlag;
        }

        public void setIsSingleTag(boolean s) {
            singleTag = s;
        }

        public boolean isSingleTag() {
            return singleTag;
        }

        public boolean isRoot() {
            return parentNode == null;
        }

        /**
         * Called at the tag's '>', after any leading or trailing slash has been trimmed, so the
         * Tag sees only the name and attributes.
         */
        public void parseTag(int lineNumber) {
            tagInfo = new Tag(text.toString());
            tagInfo.setLineNumber(lineNumber);
        }

        public void addChild(ParseNode child) {
            if (children == null) {
                children = new Vector();
            }
            children.add(child);
        }

        public void addChar(char ch) {
            text.append(ch);
        }

        public ParseNode parent() {
            return parentNode;
        }

        /**
         * Returns '\0' for an empty buffer, so comparisons with '/' or a bracket are simply false.
         */
        public char lastChar() {
            char res = '\0';
            int len = text.length();
            if (len > 0) {
                res = text.charAt(len - 1);
            }
            return res;
        }

        /**
         * n is cut down to the buffer length and must not be negative; an empty buffer gives null,
         * not an empty string.
         */
        public String lastChars(int n) {
            String res = null;
            int len = text.length();
            if (n > len) {
                n = len;
            }
            if (len > 0) {
                res = text.substring(len - n, len);
            }
            return res;
        }

        public void trimLastChar() {
            int len = text.length();
            if (len > 0) {
                text.deleteCharAt(len - 1);
            }
        }

        public void trimFirstChar() {
            int len = text.length();
            if (len > 0) {
                text.deleteCharAt(0);
            }
        }

        public char firstChar() {
            char res = '\0';
            int len = text.length();
            if (len > 0) {
                res = text.charAt(0);
            }
            return res;
        }

        public int buffSize() {
            return text.length();
        }

        public String getBuffer() {
            return text.toString();
        }

        /**
         * A parsed tag prints its name and attributes; any other node prints '+' when tag-flagged
         * or '*' for text, then its children are printed two spaces deeper.
         */
        public void trace(String indentstr) {
            if (tagInfo != null) {
                tagInfo.dump(indentstr);
            } else {
                System.out.println(indentstr + (tagFlag ? "+" : "*") + text.toString());
            }
            for (int i = 0; i < children.size(); i++) {
                ParseNode n = (ParseNode) children.get(i);
                n.trace(indentstr + "  ");
            }
        }

        /**
         * The parser uses this to drop a comment or closing-tag node, which is the node most
         * recently attached to that parent.
         */
        public void removeLastChild() {
            int size = children.size();
            if (size > 0) {
                children.remove(size - 1);
            }
        }

        public int numChildren() {
            return children.size();
        }

        public ParseNode getChild(int i) {
            return (ParseNode) children.get(i);
        }

        /**
         * Returns null when there are no children, which the comment-ending code handles by
         * creating a new node.
         */
        public ParseNode getLastChild() {

            int size = children.size();
            if (size > 0) {
                return (ParseNode) children.get(size - 1);
            }
            return null;
        }

        /**
         * return null if this node's tag has not been parsed.
         */
        public Tag getTag() {
            return tagInfo;
        }

        /**
         * return the child tag nodes whose tag name matches, ignoring case;
         * the vector is empty if there are none.
         */
        public Vector findChildNodesWithTag(String tagname) {
            Vector foundThem = new Vector();
            for (int i = 0; i < children.size(); i++) {
                ParseNode n = getChild(i);
                // Only direct, tag-flagged children are searched, which leaves out text and
                // quote-block nodes; each such child must already have a parsed Tag with a name.
                if (n.isTag() && n.getTag().name().equalsIgnoreCase(tagname)) {
                    foundThem.add(n);
                }
            }
            return foundThem;
        }
    }
}
