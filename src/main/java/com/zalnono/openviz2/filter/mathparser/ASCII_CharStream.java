/*
 * Reads characters from a Reader into a circular char buffer and records the line and column of
 * each buffered character in two parallel int arrays, so a tokenizer can ask where the current
 * token began and ended. beginToken marks the start of a token. readChar advances, replaying
 * backed-up characters first and otherwise pulling more input through fillBuffer. backup steps
 * back so characters are read again without recounting lines or columns. getImage and getSuffix
 * copy text out, handling tokens that wrap past the buffer end, and the buffer grows by 2048 slots
 * when the token in progress would otherwise be overwritten.
 */
package com.zalnono.openviz2.filter.mathparser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

final class ASCII_CharStream
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    final static boolean staticFlag = false;
    /**
     * Length of buffer, bufferLine and bufferColumn; expandBuffer grows it by 2048.
     */
    int bufferSize;
    /**
     * Exclusive upper limit for the next read into buffer; it stays below bufferSize when the
     * region from tokenBegin onward must not be overwritten.
     */
    int available;
    /**
     * Index of the character last returned; it starts at -1 so the pre-increment in readChar lands
     * on 0.
     */
    int bufferPosition = -1;

    /**
     * Buffer index where the current token starts; beginToken sets it to -1 during its read so
     * fillBuffer knows no token has to be kept.
     */
    int tokenBegin;
    private int[] bufferLine;
    private int[] bufferColumn;

    /**
     * Column of the last counted character; constructors store startcolumn - 1 so the first
     * character gets startcolumn.
     */
    private int column = 0;
    private int line = 1;

    /**
     * Set after a carriage return or line feed, so the line number advances on the next character
     * rather than on the break itself.
     */
    private boolean prevCharIsCR = false;
    private boolean prevCharIsLF = false;

    private Reader reader;
    private char[] buffer;
    /**
     * Index one past the last character read from the reader.
     */
    private int maxNextCharIndex = 0;
    /**
     * Number of backed-up characters still to be replayed by readChar.
     */
    private int inBuf = 0;

    /**
     * Copies the characters from tokenBegin onward into arrays 2048 slots larger, starting at
     * index 0, so the token in progress survives. With wrapAround the kept data runs from
     * tokenBegin to the end and then from 0 to bufferPosition, and both pieces are copied in that
     * order. Example: bufferSize 4096, tokenBegin 4000 and bufferPosition 50 keep 96 + 50
     * characters, leaving bufferPosition at 146.
     */
    private final void expandBuffer(boolean wrapAround)
    {
        char[] newBuffer = new char[bufferSize + 2048];
        int[] newBufferLine = new int[bufferSize + 2048];
        int[] newBufferColumn = new int[bufferSize + 2048];

        try
        {
            if (wrapAround)
            {
                System.arraycopy(buffer, tokenBegin, newBuffer, 0,
                                 bufferSize - tokenBegin);
                System.arraycopy(buffer, 0, newBuffer,
                                 bufferSize - tokenBegin, bufferPosition);
                buffer = newBuffer;

                System.arraycopy(bufferLine, tokenBegin, newBufferLine, 0,
                                 bufferSize - tokenBegin);
                System.arraycopy(bufferLine, 0, newBufferLine,
                                 bufferSize - tokenBegin, bufferPosition);
                bufferLine = newBufferLine;

                System.arraycopy(bufferColumn, tokenBegin, newBufferColumn, 0,
                                 bufferSize - tokenBegin);
                System.arraycopy(bufferColumn, 0, newBufferColumn,
                                 bufferSize - tokenBegin, bufferPosition);
                bufferColumn = newBufferColumn;

                bufferPosition = (maxNextCharIndex = bufferSize - tokenBegin + bufferPosition);
            } else
            {
                System.arraycopy(buffer, tokenBegin, newBuffer, 0,
                                 bufferSize - tokenBegin);
                buffer = newBuffer;

                System.arraycopy(bufferLine, tokenBegin, newBufferLine, 0,
                                 bufferSize - tokenBegin);
                bufferLine = newBufferLine;

                System.arraycopy(bufferColumn, tokenBegin, newBufferColumn, 0,
                                 bufferSize - tokenBegin);
                bufferColumn = newBufferColumn;

                bufferPosition = (maxNextCharIndex = bufferPosition - tokenBegin);
            }
        } catch (Throwable t)
        {
            // Any copy failure is rethrown as an Error that carries only the message.
            throw new Error(t.getMessage());
        }

        // After the copy the token begins at 0 and the whole enlarged buffer is open for reading.
        bufferSize += 2048;
        available = bufferSize;
        tokenBegin = 0;
    }

    /**
     * Called when readChar has used every character read so far. It first decides where the next
     * read may go without overwriting the token in progress, then reads as many characters as fit.
     */
    private final void fillBuffer() throws IOException
    {
        // When the buffer is full, three cases apply. With more than 2048 slots before the token,
        // reading wraps to 0 and may fill up to tokenBegin. With no token kept it simply wraps.
        // Otherwise the buffer grows. When reading has already wrapped, the limit moves to the end
        // if it lies past tokenBegin, the buffer grows with wraparound when fewer than 2048 slots
        // remain before the token, and otherwise reading may go up to tokenBegin.
        if (maxNextCharIndex == available)
            if (available == bufferSize)
                if (tokenBegin > 2048)
                {
                    bufferPosition = maxNextCharIndex = 0;
                    available = tokenBegin;
                } else if (tokenBegin < 0)
                    bufferPosition = maxNextCharIndex = 0;
                else
                    expandBuffer(false);
            else if (available > tokenBegin)
                available = bufferSize;
            else if ((tokenBegin - available) < 2048)
                expandBuffer(true);
            else
                available = tokenBegin;

        int i;
        try
        {
            // Once end of input has set reader to null, every later call fails here again.
            if (reader == null)
            {
                throw new IOException();
            }
            if ((i = reader.read(buffer, maxNextCharIndex, available - maxNextCharIndex)) != -1)
            {
                maxNextCharIndex += i;
            }
            else
            {
                // End of input drops the reader and is reported as an IOException.
                reader = null;
                throw new IOException();
            }
        } catch (IOException e)
        {
            // The failed read must not count, so the position is stepped back; backup(0) wraps it
            // to the end of the buffer if it went below 0.
            --bufferPosition;
            backup(0);
            // If beginToken was reading, the token is placed at the restored position so later
            // position getters have a valid start.
            if (tokenBegin == -1)
            {
                tokenBegin = bufferPosition;
            }
            throw e;
        }
    }

    /**
     * Starts a new token at the next character. tokenBegin is -1 during the read so fillBuffer may
     * reuse the whole buffer, and afterwards it is set to the index of the character just read.
     */
    final char beginToken() throws IOException
    {
        tokenBegin = -1;
        char c = readChar();
        tokenBegin = bufferPosition;

        return c;
    }

    /**
     * Records line and column for the character at bufferPosition. A line break bumps the line
     * only when the following character arrives. CR followed by LF counts as one break: the LF
     * only sets prevCharIsLF, and the line advances on the character after it.
     */
    private final void updateLineColumn(char c)
    {
        column++;

        if (prevCharIsLF)
        {
            prevCharIsLF = false;
            // Sets column to 1 and adds 1 to line in one step.
            line += (column = 1);
        } else if (prevCharIsCR)
        {
            prevCharIsCR = false;
            if (c == '\n')
            {
                prevCharIsLF = true;
            } else
            {
                line += (column = 1);
            }
        }

        switch (c)
        {
        case '\r' :
            prevCharIsCR = true;
            break;
        case '\n' :
            prevCharIsLF = true;
            break;
        // Tabs move to the next multiple of 8: if the previous column was 2, column becomes 3, is
        // stepped back to 2, then gains 8 - 2 = 6 to reach 8.
        case '\t' :
            column--;
            column += (8 - (column & 07));
            break;
        default :
            break;
        }

        bufferLine[bufferPosition] = line;
        bufferColumn[bufferPosition] = column;
    }

    /**
     * Returns the next character. Backed-up characters come straight from the buffer without
     * recounting lines and columns, since those were recorded on the first read. Otherwise the
     * position advances, fillBuffer runs when it reaches unread space, and only the low 8 bits of
     * the stored char are returned.
     */
    final char readChar() throws IOException
    {
        if (inBuf > 0)
        {
            --inBuf;
            if (++bufferPosition == (bufferSize))
                bufferPosition = 0;

            return (char) (0xff & buffer[bufferPosition]);

        }

        if (++bufferPosition >= maxNextCharIndex)
            fillBuffer();

        char c = (char) (0xff & buffer[bufferPosition]);

        updateLineColumn(c);
        return (c);
    }
    /**
     * The End and Current getters both read the entry for the last character read; the Begin
     * getters read the entry at tokenBegin.
     */
    final int getEndColumn()
    {
        return bufferColumn[bufferPosition];
    }

    final int getEndLine()
    {
        return bufferLine[bufferPosition];
    }

    final int getCurrentColumn()
    {
        return bufferColumn[bufferPosition];
    }

    final int getCurrentLine()
    {
        return bufferLine[bufferPosition];
    }

    final int getBeginColumn()
    {
        return bufferColumn[tokenBegin];
    }

    final int getBeginLine()
    {
        return bufferLine[tokenBegin];
    }

    /**
     * Steps back amount characters so readChar replays them, wrapping around the circular buffer;
     * with bufferSize 4096, bufferPosition 1 and amount 3 the position becomes 4094.
     */
    final void backup(int amount)
    {
        inBuf += amount;
        if ((bufferPosition -= amount) < 0)
            bufferPosition += bufferSize;
    }

    /**
     * Allocates the three arrays at buffersize; bufferPosition stays -1 so the first read goes to
     * index 0.
     */
    ASCII_CharStream(Reader dstream, int startline, int startcolumn, int buffersize)
    {
        reader = dstream;
        line = startline;
        column = startcolumn - 1;

        available = bufferSize = buffersize;
        buffer = new char[buffersize];
        bufferLine = new int[buffersize];
        bufferColumn = new int[buffersize];
    }

    ASCII_CharStream(Reader dstream, int startline, int startcolumn)
    {
        this(dstream, startline, startcolumn, 4096);
    }

    /**
     * Resets the reading state for a new reader; the arrays are reallocated only when none exist
     * or their length differs from buffersize.
     */
    void reInit(Reader dstream, int startline, int startcolumn, int buffersize)
    {
        reader = dstream;
        line = startline;
        column = startcolumn - 1;

        if (buffer == null || buffersize != buffer.length)
        {
            available = bufferSize = buffersize;
            buffer = new char[buffersize];
            bufferLine = new int[buffersize];
            bufferColumn = new int[buffersize];
        }

        prevCharIsLF = prevCharIsCR = false;
        maxNextCharIndex = inBuf = tokenBegin = 0;
        bufferPosition = -1;
    }

    void reInit(Reader dstream, int startline, int startcolumn)
    {
        reInit(dstream, startline, startcolumn, 4096);
    }
    ASCII_CharStream(InputStream dstream, int startline, int startcolumn,
                     int buffersize)
    {
        // InputStreamReader decodes the bytes with the platform default charset.
        this(new InputStreamReader(dstream), startline, startcolumn, buffersize);
    }

    ASCII_CharStream(InputStream dstream, int startline, int startcolumn)
    {
        this(dstream, startline, startcolumn, 4096);
    }

    void reInit(InputStream dstream, int startline,
                int startcolumn, int buffersize)
    {
        reInit(new InputStreamReader(dstream), startline, startcolumn, buffersize);
    }

    void reInit(InputStream dstream, int startline, int startcolumn)
    {
        reInit(dstream, startline, startcolumn, 4096);
    }

    /**
     * Returns the token text from tokenBegin through bufferPosition inclusive. When bufferPosition
     * is below tokenBegin the token has wrapped, so the tail of the buffer is joined with its
     * start.
     */
    final String getImage()
    {
        if (bufferPosition >= tokenBegin)
            return new String(buffer, tokenBegin, bufferPosition - tokenBegin + 1);
        else
            return new StringBuffer().append(new String(buffer, tokenBegin, bufferSize - tokenBegin)).append(new String(buffer, 0, bufferPosition + 1)).toString();
    }

    /**
     * Returns the last len characters up to bufferPosition; with bufferSize 4096, bufferPosition 2
     * and len 5 it copies 2 characters from 4094 and then 3 from 0.
     */
    final char[] getSuffix(int len)
    {
        char[] ret = new char[len];

        if ((bufferPosition + 1) >= len)
            System.arraycopy(buffer, bufferPosition - len + 1, ret, 0, len);
        else
        {
            System.arraycopy(buffer, bufferSize - (len - bufferPosition - 1), ret, 0,
                             len - bufferPosition - 1);
            System.arraycopy(buffer, 0, ret, len - bufferPosition - 1,
                             bufferPosition + 1);
        }

        return ret;
    }

    /**
     * Releases the arrays; any read or position getter called afterwards throws a
     * NullPointerException.
     */
    void done()
    {
        buffer = null;
        bufferLine = null;
        bufferColumn = null;
    }

    /**
     * Rewrites the stored line and column of every character from tokenBegin through the last
     * read-ahead one, so the token starts at newLine and newCol. Characters on the token's first
     * original line keep their original column gaps, and later lines are numbered consecutively.
     * line and column then continue from the last rewritten slot.
     */
    void adjustBeginLineColumns(int newLine, int newCol)
    {
        int start = tokenBegin;
        int len;

        // len counts the token plus any backed-up characters not yet replayed, including the
        // wraparound case.
        if (bufferPosition >= tokenBegin)
        {
            len = bufferPosition - tokenBegin + inBuf + 1;
        } else
        {
            len = bufferSize - tokenBegin + bufferPosition + 1 + inBuf;
        }

        int i = 0, j = 0, k = 0;
        int nextColDiff = 0, columnDiff = 0;

        // While neighbouring characters share an original line, each is moved to newLine and its
        // column keeps its distance from the first.
        while (i < len && bufferLine[j = start % bufferSize] == bufferLine[++start % bufferSize])
        {
            bufferLine[j] = newLine;
            nextColDiff = columnDiff + bufferColumn[start % bufferSize] - bufferColumn[j];
            bufferColumn[j] = newCol + columnDiff;
            columnDiff = nextColDiff;
            i++;
        }

        // For the remaining characters, each change of original line moves to the next new line
        // number.
        if (i < len)
        {
            bufferLine[j] = newLine++;
            bufferColumn[j] = newCol + columnDiff;

            while (i++ < len)
            {
                if (bufferLine[j = start % bufferSize] != bufferLine[++start % bufferSize])
                    bufferLine[j] = newLine++;
                else
                    bufferLine[j] = newLine;
            }
        }

        line = bufferLine[j];
        column = bufferColumn[j];
    }
}
