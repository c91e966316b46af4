/*
 * Accumulates SVG markup as text in an in-memory buffer. The write method appends raw strings. The
 * attribute overloads format name="value+units" fragments, and the style overloads format
 * name:value+units; fragments. openStyle and closeStyle wrap a CSS class rule in a style element
 * with a CDATA section. getSVGString reads the buffer, so it needs at least one non-null write
 * first.
 */
package com.zalnono.openviz2.fw.util;

import java.awt.Color;
import java.io.IOException;
import java.io.StringWriter;

public class SVGStringOutput {

  private StringWriter stringWriter_ = null;

  private boolean suspended_ = false;

  /**
   * Starts true, so whichever write comes first creates a fresh buffer.
   */
  private boolean closed_ = true;

  public SVGStringOutput() {
  }

  public void suspendOutput(boolean suspended) {
    suspended_ = suspended;
  }

  public String getSVGString() {
    return stringWriter_.toString();
  }

  public void write(String str) {
    if (str == null) {
      return;
    }
    // After close, the next write replaces the writer, so any text written before close is no
    // longer returned by getSVGString.
    if (stringWriter_ == null || closed_) {
      stringWriter_ = new StringWriter(1024);
      closed_ = false;
    }
    // While output is suspended, the buffer is still created or reset, but the text itself is
    // dropped.
    if (!suspended_) {
      stringWriter_.write(str);
    }
  }

  public void close() {
    if (stringWriter_ == null) {
      return;
    }
    try {
      stringWriter_.close();
    }
    catch (IOException e) {
      throw new Error("couldn't close output string");
    }
    closed_ = true;
  }

  public void attribute(String name, String value) {
    attribute(name, value, "");
  }

  /**
   * For example, attribute("width", "10", "px") writes ` width="10px"` with a leading space.
   */
  public void attribute(String name, String value, String units) {
    write(" " + name + "=" + "\"" + value + units + "\"");
  }

  public void attribute(String name, int value) {
    attribute(name, value, "");
  }

  public void attribute(String name, int value, String units) {
    write(" " + name + "=" + "\"" + value + units + "\"");
  }

  public void attribute(String name, float value) {
    attribute(name, value, "");
  }

  public void attribute(String name, float value, String units) {
    write(" " + name + "=" + "\"" + value + units + "\"");
  }

  public void attribute(String name, Color color) {
    attribute(name, colorToSVGString(color), "");
  }

  public void attribute(String name, double value) {
    attribute(name, value, "");
  }

  /** <p><b>Purpose:</b></p>
   * <br>
   * Write out attribute with double value
   */

  public void attribute(String name, double value, String units) {
    write(" " + name + "=" + "\"" + value + units + "\"");
  }

  /**
   * For example, style("stroke-width", 2, "px") writes " stroke-width:2px;".
   */
  public void style(String name, int value, String units) {
    write(" " + name + ":" + value + units + ";");
  }

  public void style(String name, int value) {
    style(name, value, "");
  }

  public void style(String name, float value) {
    style(name, value, "");
  }

  public void style(String name, float value, String units) {
    write(" " + name + ":" + value + units + ";");
  }

  public void style(String name, String value) {
    style(name, value, "");
  }

  public void style(String name, String value, String units) {
    write(" " + name + ":" + value + units + ";");
  }

  public void style(String name, Color value) {
    style(name, colorToSVGString(value), "");
  }

  /**
   * Callers follow this with style calls, then closeStyle, which closes both the rule brace and
   * the CDATA section.
   */
  public String openStyle(String name) {
    write("<style type=\"text/css\"><![CDATA[\r\n");
    String sname = new String(name);
    write("    ." + sname + " {");
    return sname;
  }

  public void closeStyle() {
    write("}\r\n");
    write("]]> </style>\r\n");
  }

  /**
   * Converts a Java Color value to the style equivalent hex string.
   * A null color yields "#ffffff".
   *
   * @param color A Java Color
   * @return The SVG hex color encoding
   */

  public static String colorToSVGString(Color color) {
    // With -1, every extracted nibble is 15, which yields "#ffffff" for a null color.
    int intColor = -1;
    if (color != null) {
      // Masking drops the alpha byte and keeps the 24 RGB bits.
      intColor = color.getRGB() & 0x00ffffff;
    }

    StringBuffer buf = new StringBuffer(7);
    buf.insert(0, '#');
    for (int i = 0; i < 6; i++) {
      // Takes nibbles from high to low, so i=0 shifts by 20. For example, Color(255,128,0) gives
      // 0xff8000, which becomes "#ff8000".
      int digit = (intColor >> (4 * (5 - i))) & 0x0f;
      if (digit >= 10) {
        // Maps 10..15 to 'a'..'f' and 0..9 to '0'..'9'.
        digit = digit - 10 + 'a';
      }
      else {
        digit = digit + '0';
      }
      buf.insert(1 + i, (char) digit);
    }
    return buf.toString();
  }
}
