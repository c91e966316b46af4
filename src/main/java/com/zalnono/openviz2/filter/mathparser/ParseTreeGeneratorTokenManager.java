/*
 * Splits the character stream into tokens for the parse-tree generator. getNextToken skips leading
 * characters selected by a mask, then calls matchFirstChar, which settles one-character and
 * two-character operators directly and hands everything else to runNfa. runNfa steps through a
 * table-driven automaton and keeps the longest match. matchedKind and matchLength are shared
 * across these methods: each match step writes them, and getNextToken reads them to back up
 * characters that were read past the match and to build the token. The only lexical state is 0,
 * and the scanner must be given an ASCII_CharStream before tokens are requested.
 */
package com.zalnono.openviz2.filter.mathparser;

import java.io.IOException;

class ParseTreeGeneratorTokenManager implements ParseTreeGeneratorConstants {
    private static final String copyright;

    /**
     * All reads go through this stream; reInit swaps it for a new one, and makeToken takes token
     * text and line and column values from it.
     */
    private ASCII_CharStream inputStream;
    /**
     * Holds one stamp per automaton state (47 of them), recording the round in which that state
     * was last queued; addState uses it to skip duplicates within a round.
     */
    private final int[] stateAddedAt;
    /**
     * Holds two halves of 47 slots each; during a round, states are read from one half while the
     * next round's states are written into the other.
     */
    private final int[] stateSet;
    /**
     * Holds the character most recently read; the match methods depend on each other having
     * already read and stored it here.
     */
    protected char curChar;
    int lexicalState;
    int initialLexicalState;
    int stateSetSize;
    /**
     * Incremented once per runNfa round so that stamps from earlier rounds never equal the current
     * value; clearStateStamps resets it before it can reach Integer.MAX_VALUE.
     */
    int stateGeneration;
    /**
     * Holds the index of the last character in the best match so far, where 0 means one character;
     * getNextToken compares it with the returned position to decide how much to back up.
     */
    int matchLength;
    /**
     * Holds the token kind of the best match so far; Integer.MAX_VALUE means nothing has matched
     * yet.
     */
    int matchedKind;

    // NFA moves on bit matches.
    // ----------------------------------------------------------------
    private final int nextStateFromBits(int inState, long chBits) {
        // Picks an automaton start state from the operator mask that matchSecondChar carries. Only
        // inState 0 is handled, any other value yields -1, and runNfa ignores -1.
        switch (inState) {
        case 0:
            if ((chBits & 68719476736L) != 0L)
                return 17;
            if ((chBits & 167503724544L) != 0L)
                return 2;
            return -1;
        default:
            return -1;
        }
    }

    private final int moveOnBits(int inState, long chBits)
    {
        int nextState = nextStateFromBits(inState, chBits);

        // Resumes the automaton at position inState + 1, which is the second character when called
        // with 0.
        return runNfa(nextState, inState + 1);
    }

    /**
     * Records a fixed-kind match ending at matchedPos and returns the next position without
     * reading ahead. For example, ')' gives kind 45, matchLength 0 and a return value of 1.
     */
    private final int stopAtPosition(int matchedPos, int assignedKind) {
        matchedKind = assignedKind;
        matchLength = matchedPos;
        return matchedPos + 1;
    }

    /**
     * Records a one-character match, then reads one more character and lets the automaton try to
     * extend it from stateMap. For example, '+' records kind 32, state 2 then sees '=' and sets
     * kind 15, and the second round stores matchLength 1, so "+=" becomes one token of kind 15. At
     * end of input, the one-character match stands.
     */
    private final int stopAndMove(int matchedPos, int assignedKind, int stateMap)
    {
        matchedKind = assignedKind;
        matchLength = matchedPos;
        try {
            curChar = inputStream.readChar();
        } catch (IOException e) {
            return matchedPos + 1;
        }
        return runNfa(stateMap, matchedPos + 1);
    }

    /**
     * Dispatches on the first character of a token. Most characters in tokenImages either end the
     * token at once or set a provisional kind before a possible second character. Any other
     * character starts the full automaton at state 0, position 0.
     */
    private final int matchFirstChar() {
        switch (curChar) {
        // '!', '<', '=' and '>' set their one-character kind first, so the kind survives if no '='
        // follows. '&' and '|' set no kind, so they only match when doubled.
        case '!':
            matchedKind = 26;
            return matchSecondChar(0x80000000L);
        case '%':
            return stopAndMove(0, 37, 2);
        case '&':
            return matchSecondChar(0x400000);
        case ')':
            return (stopAtPosition(0, 45));
        case '(':
            return (stopAtPosition(0, 44));
        case ',':
            return (stopAtPosition(0, 46));
        case '*':
            return stopAndMove(0, 34, 2);
        case '+':
            return stopAndMove(0, 32, 2);
        case '-':
            return stopAndMove(0, 33, 2);
        case '/':
            // '/' continues in state 17, which is the only state handling "/=" as well as the '*'
            // and '/' follow-ups listed there.
            return stopAndMove(0, 36, 17);
        case ':':
            return (stopAtPosition(0, 39));
        case ';':
            return (stopAtPosition(0, 14));
        case '<':
            matchedKind = 25;
            return matchSecondChar(0x20000000);
        case '=':
            matchedKind = 16;
            return matchSecondChar(0x10000000);
        case '>':
            matchedKind = 24;
            return matchSecondChar(0x40000000);
        case '?':
            return (stopAtPosition(0, 38));
        case ']':
            return (stopAtPosition(0, 10));
        case '[':
            return (stopAtPosition(0, 11));
        case '^':
            return (stopAtPosition(0, 35));
        case '{':
            return (stopAtPosition(0, 12));
        case '|':
            return matchSecondChar(0x800000);
        case '}':
            return (stopAtPosition(0, 13));
        case '~':
            return (stopAtPosition(0, 27));
        default:
            return runNfa(0, 0);
        }
    }

    /**
     * Each bit in chBits marks which operator the first character was. The second character
     * upgrades it to a two-character kind when the pair appears in tokenImages, for example "<="
     * gives kind 29 and "&&" gives kind 22.
     */
    private final int matchSecondChar(long chBits) {
        try {
            curChar = inputStream.readChar();
        } catch (IOException e) {
            // At end of input, returns 1 so the kind already set for the first character, if any,
            // stays as the match.
            nextStateFromBits(0, chBits);
            return 1;
        }
        switch (curChar) {
        // The tests follow the masks that matchFirstChar passes: 0x10000000 comes from '=',
        // 0x20000000 from '<', 0x40000000 from '>' and 0x80000000 from '!'.
        case '=':
            if ((chBits & 0x10000000L) != 0L)
                return stopAtPosition(1, 28);
            if ((chBits & 0x20000000L) != 0L)
                return stopAtPosition(1, 29);
            if ((chBits & 0x40000000L) != 0L)
                return stopAtPosition(1, 30);
            if ((chBits & 0x80000000L) != 0L)
                return stopAtPosition(1, 31);
            break;
        case '&':
            if ((chBits & 0x400000L) != 0L)
                return stopAtPosition(1, 22);
            break;
        case '|':
            if ((chBits & 0x800000L) != 0L)
                return stopAtPosition(1, 23);
            break;
        }
        // When the pair is not an operator, the automaton continues from the second character, and
        // the kind set for the first character remains unless a longer match replaces it.
        return moveOnBits(0, chBits);
    }

    // Adds a state to the state set unless it was already added
    // in the current round.
    //---------------------------------------------------------------------
    private final void addState(int nextState) {
        // A state whose stamp equals stateGeneration has already been queued this round, which
        // keeps the next-round set from growing with repeats.
        if (stateAddedAt[nextState] != stateGeneration) {
            stateSet[stateSetSize++] = nextState;
            stateAddedAt[nextState] = stateGeneration;
        }
    }
    /**
     * Copies nextStateTable[firstState..lastState], both ends included, straight into the set
     * without the duplicate check that addState applies.
     */
    private final void addStateRange(int firstState, int lastState) {
        do {
            stateSet[stateSetSize++] = nextStateTable[firstState];
        } while (firstState++ != lastState);
    }
    private final void addStatePair(int firstState, int secondState) {
        addState(firstState);
        addState(secondState);
    }
    /**
     * Queues nextStateTable[firstState] through nextStateTable[lastState], both ends included,
     * with duplicate checks. For example, (14, 16) queues states 8, 9 and 11.
     */
    private final void addStatesFromTable(int firstState, int lastState) {
        do {
            addState(nextStateTable[firstState]);
        } while (firstState++ != lastState);
    }
    private final void addStatePairFromTable(int firstState) {
        addState(nextStateTable[firstState]);
        addState(nextStateTable[firstState + 1]);
    }

    // Runs the NFA from the given start state, reading characters until
    // no state is left, and records the longest match seen. Returns the
    // position after the last character read.
    //--------------------------------------------------------------------
    private final int runNfa(int startState, int curPos) {
        // startsAt marks the low end of the half being read, and i counts down to it; a round
        // processes slots startsAt through i - 1.
        int startsAt = 0;
        // Writing starts in the upper half (slot 47 onward) because the first round reads only
        // slot 0.
        stateSetSize = 47;
        int i = 1;
        stateSet[0] = startState;
        // Within a round, kind keeps the smallest token kind reached, since every assignment is
        // guarded by kind > n. Integer.MAX_VALUE means no accepting state was reached.
        int kind = Integer.MAX_VALUE;
        do {
            // Before the counter wraps, clearStateStamps resets the counter and every stamp
            // together, so no stale stamp can equal the new counter value.
            if (++stateGeneration == Integer.MAX_VALUE)
                clearStateStamps();
            // Characters below 64 test bit curChar of a single 64-bit mask; the branch for 64 to
            // 127 uses curChar & 0x3f against different masks.
            if (curChar < 64) {
                long l = 1L << curChar;
                do {
                    switch (stateSet[--i]) {
                    case 0:
                        if ((0x3ff000000000000L & l) != 0L) {
                            if (kind > 40)
                                kind = 40;
                            addStatesFromTable(0, 10);
                        } else if (curChar == '.')
                            addStatePair(35, 42);
                        else if (curChar == '/')
                            addStatesFromTable(11, 13);
                        else if (curChar == '"')
                            addStatesFromTable(14, 16);
                        else if (curChar == '%')
                            addState(2);
                        else if (curChar == '*')
                            addState(2);
                        else if (curChar == '-')
                            addState(2);
                        else if (curChar == '+')
                            addState(2);
                        break;
                    case 1:
                        if ((0x3ff000000000000L & l) == 0L)
                            break;
                        if (kind > 7)
                            kind = 7;
                        // Writing directly lets state 1 stay active on each matching character
                        // without a stamp check.
                        stateSet[stateSetSize++] = 1;
                        break;
                    case 2:
                        if (curChar == '=' && kind > 15)
                            kind = 15;
                        break;
                    case 3:
                        if (curChar == '+')
                            addState(2);
                        break;
                    case 4:
                        if (curChar == '-')
                            addState(2);
                        break;
                    case 5:
                        if (curChar == '*')
                            addState(2);
                        break;
                    case 6:
                        if (curChar == '%')
                            addState(2);
                        break;
                    case 7:
                        if (curChar == '"')
                            addStatesFromTable(14, 16);
                        break;
                    case 8:
                        if ((~0x400002400L & l) != 0L)
                            addStatesFromTable(14, 16);
                        break;
                    case 10:
                        if ((0x8400000000L & l) != 0L)
                            addStatesFromTable(14, 16);
                        break;
                    case 11:
                        if (curChar == '"' && kind > 43)
                            kind = 43;
                        break;
                    case 12:
                        if ((0xff000000000000L & l) != 0L)
                            addStatesFromTable(20, 23);
                        break;
                    case 13:
                        if ((0xff000000000000L & l) != 0L)
                            addStatesFromTable(14, 16);
                        break;
                    case 14:
                        if ((0xf000000000000L & l) != 0L)
                            stateSet[stateSetSize++] = 15;
                        break;
                    case 15:
                        if ((0xff000000000000L & l) != 0L)
                            addState(13);
                        break;
                    case 16:
                        if (curChar == '/')
                            addStatesFromTable(11, 13);
                        break;
                    case 17:
                        if (curChar == '=') {
                            if (kind > 15)
                                kind = 15;
                        } else if (curChar == '*')
                            addStatePair(23, 24);
                        else if (curChar == '/')
                            addStatesFromTable(17, 19);
                        break;
                    case 18:
                        if ((~0x2400L & l) != 0L)
                            addStatesFromTable(17, 19);
                        break;
                    case 19:
                        if ((0x2400L & l) != 0L && kind > 5)
                            kind = 5;
                        break;
                    case 20:
                        if (curChar == '\n' && kind > 5)
                            kind = 5;
                        break;
                    case 21:
                        if (curChar == '\r')
                            stateSet[stateSetSize++] = 20;
                        break;
                    case 22:
                        if (curChar == '*')
                            addStatePair(23, 24);
                        break;
                    case 23:
                        if ((~0x40000000000L & l) != 0L)
                            addStatePair(23, 24);
                        break;
                    case 24:
                        if (curChar == '*')
                            addStatesFromTable(24, 26);
                        break;
                    case 25:
                        if ((~0x840000000000L & l) != 0L)
                            addStatePair(26, 24);
                        break;
                    case 26:
                        if ((~0x40000000000L & l) != 0L)
                            addStatePair(26, 24);
                        break;
                    case 27:
                        if (curChar == '/' && kind > 6)
                            kind = 6;
                        break;
                    case 28:
                        if ((0x3ff000000000000L & l) == 0L)
                            break;
                        if (kind > 40)
                            kind = 40;
                        addStatesFromTable(0, 10);
                        break;
                    case 29:
                        if ((0x3ff000000000000L & l) == 0L)
                            break;
                        if (kind > 40)
                            kind = 40;
                        addState(29);
                        break;
                    case 30:
                        if ((0x3ff000000000000L & l) != 0L)
                            addStatePair(30, 31);
                        break;
                    case 31:
                        if (curChar != '.')
                            break;
                        if (kind > 41)
                            kind = 41;
                        addState(32);
                        break;
                    case 32:
                        if ((0x3ff000000000000L & l) == 0L)
                            break;
                        if (kind > 41)
                            kind = 41;
                        addState(32);
                        break;
                    case 33:
                        if ((0x3ff000000000000L & l) != 0L)
                            addStatePair(33, 34);
                        break;
                    case 34:
                        if (curChar == '.')
                            addState(35);
                        break;
                    case 35:
                        if ((0x3ff000000000000L & l) == 0L)
                            break;
                        if (kind > 41)
                            kind = 41;
                        addState(35);
                        break;
                    case 36:
                        if ((0x3ff000000000000L & l) != 0L)
                            addStatePair(36, 37);
                        break;
                    case 38:
                        if ((0x280000000000L & l) != 0L)
                            addState(39);
                        break;
                    case 39:
                        if ((0x3ff000000000000L & l) == 0L)
                            break;
                        if (kind > 42)
                            kind = 42;
                        addState(39);
                        break;
                    case 40:
                        if ((0x3ff000000000000L & l) != 0L)
                            addStatePair(40, 41);
                        break;
                    case 41:
                        if (curChar == '.')
                            addState(42);
                        break;
                    case 42:
                        if ((0x3ff000000000000L & l) != 0L)
                            addStatePair(42, 37);
                        break;
                    case 43:
                        if ((0x3ff000000000000L & l) != 0L)
                            addStatePair(43, 44);
                        break;
                    case 44:
                        if (curChar == '.')
                            addStatePair(45, 37);
                        break;
                    case 45:
                        if ((0x3ff000000000000L & l) != 0L)
                            addStatePair(45, 37);
                        break;
                    case 46:
                        if (curChar == '.')
                            addStatePair(35, 42);
                        break;
                    default:
                        break;
                    }
                } while (i != startsAt);
            } else if (curChar < 128) {
                long l = 1L << (curChar & 0x3f);
                do {
                    switch (stateSet[--i]) {
                    case 0:
                    case 1:
                        if ((0x7fffffe87fffffeL & l) == 0L)
                            break;
                        if (kind > 7)
                            kind = 7;
                        addState(1);
                        break;
                    case 8:
                        if ((~0x10000000L & l) != 0L)
                            addStatesFromTable(14, 16);
                        break;
                    case 9:
                        if (curChar == '\\')
                            addStateRange(27, 29);
                        break;
                    case 10:
                        if ((0x14404410000000L & l) != 0L)
                            addStatesFromTable(14, 16);
                        break;
                    case 18:
                        addStateRange(17, 19);
                        break;
                    case 23:
                        addStatePair(23, 24);
                        break;
                    case 25:
                    case 26:
                        addStatePair(26, 24);
                        break;
                    case 37:
                        if ((0x2000000020L & l) != 0L)
                            addStateRange(30, 31);
                        break;
                    default:
                        break;
                    }
                } while (i != startsAt);
            } else {
                // Above 127, (curChar & 0xff) >> 6 selects one of the four words in highCharBits.
                // For example, 0xE9 gives word 3, and 0x100 gives word 0.
                int bitWord = (curChar & 0xff) >> 6;
                long l = 1L << (curChar & 0x3f);
                do {
                    switch (stateSet[--i]) {
                    case 8:
                        if ((highCharBits[bitWord] & l) != 0L)
                            addStateRange(14, 16);
                        break;
                    case 18:
                        if ((highCharBits[bitWord] & l) != 0L)
                            addStateRange(17, 19);
                        break;
                    case 23:
                        if ((highCharBits[bitWord] & l) != 0L)
                            addStatePair(23, 24);
                        break;
                    case 25:
                    case 26:
                        if ((highCharBits[bitWord] & l) != 0L)
                            addStatePair(26, 24);
                        break;
                    default:
                        break;
                    }
                } while (i != startsAt);
            }
            // A kind found in this round overwrites the earlier one, so the longest match wins,
            // and between matches of equal length the lowest kind wins. Resetting kind keeps a
            // later round from reusing it.
            if (kind != Integer.MAX_VALUE) {
                matchedKind = kind;
                matchLength = curPos;
                kind = Integer.MAX_VALUE;
            }
            ++curPos;
            // The halves swap here. The states just written become the ones read, writing restarts
            // at the old startsAt, and startsAt flips between 0 and 47.
            int olds = i = stateSetSize;
            stateSetSize = startsAt;
            // If nothing was written this round, the end of the written region equals its start,
            // so the automaton stops and returns the position after the last character examined.
            if (olds == (startsAt = 47 - startsAt)) {
                return curPos;
            }
            try {
                curChar = inputStream.readChar();
            } catch (IOException e) {
                // At end of input, returns the position after the last character consumed;
                // matchedKind and matchLength keep whatever the last round recorded.
                return curPos;
            }
        } while (true);
    }

    /**
     * Read only for characters above 127, indexed by bits 6 and 7 of the low byte. Entries 2 and 3
     * accept every character in their range, and entries 0 and 1 accept none.
     */
    static final long[] highCharBits;

    /**
     * Holds the successor lists shared by the add methods, which take inclusive index ranges into
     * it such as 0..10, 14..16 and 17..19.
     */
    static final int nextStateTable[];

    /**
     * Gives the fixed text of each token kind, indexed by kind; a null entry makes makeToken take
     * the text from the input instead.
     */
    static final String tokenImages[];

    static final String lexStateNames[];

    static {
        copyright = "Copyright 1997-2000 Example Vendor";
        highCharBits = new long[] { 0L, 0L, -1L, -1L };
        nextStateTable = new int[] { 29, 30, 31, 33, 34, 36, 40, 41, 43, 44,
                37, 17, 22, 2, 8, 9, 11, 18, 19, 21, 8, 9, 13, 11, 24, 25, 27,
                10, 12, 14, 38, 39 };
        tokenImages = new String[] { "", null, null, null, null, null, null,
                null, null, null, "]", "[", "{", "}", ";", null, "=", null,
                null, null, null, null, "&&", "||", ">", "<", "!", "~", "==",
                "<=", ">=", "!=", "+", "-", "*", "^", "/", "%", "?", ":", null,
                null, null, null, "(", ")", "," };
        // Lists the single lexical state, which is why setLexicalState accepts only 0.
        lexStateNames = new String[] { "DEFAULT" };
    }

    // Starts over with a brand new input iterator and resets state
    // --------------------------------------------------------------
    void reInit(ASCII_CharStream newInputStream) {
        // Clears the match and state-set bookkeeping so that nothing from the previous stream
        // carries into the first token of the new one.
        stateSetSize = 0;
        matchLength = 0;
        lexicalState = initialLexicalState;
        inputStream = newInputStream;
        clearStateStamps();
    }
    private final void clearStateStamps() {
        // The counter starts just above Integer.MIN_VALUE, and every stamp is set to
        // Integer.MIN_VALUE, so no stamp equals the counter until addState writes one.
        stateGeneration = -2147483647;
        for (int i = 47; i-- > 0;)
            stateAddedAt[i] = 0x80000000;
    }
    void reInitWithState(ASCII_CharStream newInputStream, int topState) {
        reInit(newInputStream);
        setLexicalState(topState);
    }

    void setLexicalState(int topState) {
        // Only 0 passes. Any other value raises TokenMgrError with code 2 and leaves lexicalState
        // unchanged.
        if (topState < 1 && topState >= 0) {
            lexicalState = topState;
        } else {
            StringBuffer messBuffer;
            messBuffer = new StringBuffer();
            messBuffer.append("Error: Ignoring invalid lexical state : ");
            messBuffer.append(topState);
            messBuffer.append(". State unchanged.");
            throw new TokenMgrError( messBuffer.toString(), 2);
        }
    }

    // Creates an Token of the given kind for the string read so far.
    //---------------------------------------------------------------
    private final Token makeToken() {
        // Kinds with a fixed image get that text, so for example kind 16 yields "=". The four
        // position fields receive begin line, begin column, current line and current column, in
        // that order.
        Token tok = Token.create(matchedKind);
        tok.kind = matchedKind;
        String im = tokenImages[matchedKind];
        tok.text = im == null ? inputStream.getImage() : im;
        tok.arity = inputStream.getBeginLine();
        tok.position = inputStream.getBeginColumn();
        tok.precedence = inputStream.getCurrentLine();
        tok.flags = inputStream.getCurrentColumn();
        return tok;
    }

    /**
     * Bit k of word k >> 6 decides whether kind k is returned to the caller; kinds whose bit is
     * clear are dropped, and getNextToken scans on for the next token.
     */
    static final long skipTokenBits[] = { 140737484291201L };
    static final long specialTokenBits[] = { 126L };

    //   Processes the input (or whatever comes out of the inputStream we read
    //   in, separating out "words".
    //--------------------------------------------------------------------
    final Token getNextToken() {
        Object specialObject = null;
        int specialCount = 0;
        int curPos = 0;
        while (true) {

            try {
                // When no character is left before a token starts, the result is a kind 0 token.
                curChar = inputStream.beginToken();
            } catch (IOException e) {
                matchedKind = 0;
                return makeToken();
            }

            try {
                inputStream.backup(0);
                // Skips leading characters whose bit is set in the mask, which only covers code
                // points 32 and below.
                for (; curChar <= 32
                        && ((0x100002600L >> curChar) & 1L) != 0L;)
                    curChar = inputStream.beginToken();
            } catch (IOException e) {
                // End of input reached while skipping restarts the loop, where beginToken fails
                // again and produces the kind 0 token.
                continue;
            }

            matchedKind = Integer.MAX_VALUE;
            matchLength = 0;
            curPos = matchFirstChar();
            if (matchedKind != Integer.MAX_VALUE) {
                // curPos is one past the last character read and matchLength is the last matched
                // index. For example, "<x" ends with curPos 2 and matchLength 0, so one character
                // goes back to the stream.
                if (matchLength + 1 < curPos)
                    inputStream.backup(curPos - matchLength - 1);
                if ((skipTokenBits[matchedKind >> 6] & 1L << matchedKind) != 0L){
                    return makeToken();
                }
            }
            // Nothing matched: report a lexical error.
            else {
                // The error position starts at the stream's current line and column; at end of
                // input it moves to the next line when the last character was '\n' or '\r', and
                // one column to the right otherwise.
                int errorLine = inputStream.getCurrentLine();
                int errorCol = inputStream.getCurrentColumn();
                String errorBadToken = null;
                boolean eofSeen = false;
                try {
                    // Reading one more character only tests for end of input; on success the
                    // stream is backed up again, and then once more before the image is taken.
                    inputStream.readChar();
                    inputStream.backup(1);
                } catch (IOException e1) {
                    eofSeen = true;
                    // The offending text is only taken from the stream when more than one
                    // character was consumed.
                    errorBadToken = curPos <= 1 ? "" : inputStream.getImage();
                    if (curChar == '\n' || curChar == '\r') {
                        errorLine++;
                        errorCol = 0;
                    } else {
                        errorCol++;
                    }
                }
                if (!eofSeen) {
                    inputStream.backup(1);
                    errorBadToken = curPos <= 1 ? "" : inputStream.getImage();
                }
                throw new TokenMgrError(eofSeen, lexicalState, errorLine,
                        errorCol, errorBadToken, curChar, 0);
            }
        }
    }
     ParseTreeGeneratorTokenManager(ASCII_CharStream newInputStream) {
        // Sizes the arrays for 47 states, and stateSet gets twice that because of its two halves.
        // Stamps start at 0 with the counter also at 0, and the first round uses 1, so no stale
        // stamp matches.
        stateAddedAt = new int[47];
        stateSet = new int[94];
        lexicalState = 0;
        initialLexicalState = 0;
        inputStream = newInputStream;
    }

    ParseTreeGeneratorTokenManager(ASCII_CharStream newInputStream,
                                   int startingState)
    {
        // Applies the chosen lexical state after the shared setup, so any value other than 0
        // throws from the constructor.
        this(newInputStream);
        setLexicalState(startingState);
    }

}
