/*
 * Reads a shapefile set (geometry, index and DBF attribute table sharing one base name) into an
 * UnstructuredField, and also shows it as a GeometrySceneNode child. setSourceFile strips the
 * extension and opens all three files. _readFile later walks the index records in order and reads
 * each shape at the offset the index gives. It appends the vertices to one shared node array and
 * builds point, line-strip or polygon cell sets over them. Four attributes steer the result: which
 * DBF columns to copy, whether records share one cell set or get one each, and whether polygon
 * areas and outlines are emitted. A Feature ID array holding the record number is filled in step
 * with the chosen columns, so each value lines up with the same node, cell or cell set.
 */
package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FileReaderBase;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.NonconvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * @overview This class imports the ESRI shapefile format.
 */
public class ReadShapefile extends FileReaderBase implements ISimpleDispatched {

/*-------------------------------------------------------------------------
 * Static variable definitions
 *-----------------------------------------------------------------------*/

private static final String copyright = "Copyright 1997-2000 Example Vendor";

/**
 * @exclude
 * Release information
 */
private static final String releaseVersion = "OV241/40419";

/**
 * Pattern shown in file choosers; ReadShapefileFilenameEditor uses it too.
 */
public static final String WILDCARD = "*.shp";

/**
 * Error code carried by the ComponentException that _readFile throws when any step of reading
 * fails.
 */
public static final int E_BAD_INPUT_FILE = 1;


/**
 * Readers for the index, geometry and DBF files of one base name; openFiles creates all three
 * together and closeFiles closes and nulls each one.
 */
private ESRIIndexFile indexFile;
private ESRIShapeFile shapeFile;
private DBFFile dbfFile;
/**
 * Set by openFiles only after all three readers were built; _readFile and getCellType return null
 * while it is false.
 */
private boolean open = false;


/**
 * Backing attributes for the four properties; resetProperty looks them up in the order
 * attributeMode, cellSetMode, generatePolygons, generateBorders, which matches
 * ReadShapefilePropertyEnum values 3 to 6.
 */
private AttributeEnum attributeModeAttribute;
private AttributeEnum cellSetModeAttribute;
private AttributeBoolean generatePolygonsAttribute;
private AttributeBoolean generateBordersAttribute;


/**
 * Uses the class name as the component name.
 */
public ReadShapefile() {
  this("ReadShapefile");
}


public ReadShapefile(String name) {
   super(name);

   AttributeList attributeList = getAttributeList();

   // Defaults are no DBF columns, one cell set for all records, polygon areas on and outlines off.
   attributeModeAttribute     = new AttributeEnum("attributeMode",
      ShapefileAttributeModeEnum.NO_ATTRIBUTES);
   attributeList.addAttribute(attributeModeAttribute);

   cellSetModeAttribute       = new AttributeEnum("cellSetMode",
      ShapefileCellSetModeEnum.SINGLE_CELL_SET);
   attributeList.addAttribute(cellSetModeAttribute);
   
   generatePolygonsAttribute  = new AttributeBoolean("generatePolygons",
      new Boolean(true));
   attributeList.addAttribute(generatePolygonsAttribute);
   
   generateBordersAttribute   = new AttributeBoolean("generateBorders",
      new Boolean(false));
   attributeList.addAttribute(generateBordersAttribute);
  
   _setDispatcher(new SimpleDispatcher(this));
}


/**
 * @exclude Finalize method.
 */
protected void finalize() throws Throwable {
  // Files still open when the component is collected are closed here.
  super.finalize();
  this.closeFiles();
}


/**
 * @return AttributeMode  attributeMode property fetch method
 */
public final ShapefileAttributeModeEnum getAttributeMode() {
  return (ShapefileAttributeModeEnum)attributeModeAttribute.getValue();
}


/**
 * @param value  Value attributeMode property modifier method
 */
public final void setAttributeMode(ShapefileAttributeModeEnum value) {
   // Returning early on an unchanged value keeps sendUpdateNeeded from firing for a no-op set; the
   // other three setters follow the same pattern.
   if (getAttributeMode() == value)
      return;
   attributeModeAttribute.setValue(value);
   sendUpdateNeeded();
}


/**
 * @return CellSetMode  cellSetMode property fetch method
 */
public final ShapefileCellSetModeEnum getCellSetMode() {
   return (ShapefileCellSetModeEnum) cellSetModeAttribute.getValue();
}


/**
 * @param value  Value cellSetMode property modifier method
 */
public final void setCellSetMode(ShapefileCellSetModeEnum value) {
   if (getCellSetMode() == value)
      return;
   cellSetModeAttribute.setValue(value);
   sendUpdateNeeded();
}


/**
 * @return GeneratePolygons  generatePolygons property fetch method
 */
public final boolean getGeneratePolygons() {
  return generatePolygonsAttribute.getValue();
}


/**
 * @param value  Value generatePolygons property modifier method
 */
public final void setGeneratePolygons(boolean value) {
   if (getGeneratePolygons() == value)
      return;
   generatePolygonsAttribute.setValue(new Boolean(value));
   sendUpdateNeeded();
}


/**
 * @return GenerateBorders  generateBorders property fetch method
 */
public final boolean getGenerateBorders() {
  return generateBordersAttribute.getValue();
}


/**
 * @param value  Value generateBorders property modifier method
 */
public final void setGenerateBorders(boolean value) {
   if (getGenerateBorders() == value)
      return;
   generateBordersAttribute.setValue(new Boolean(value));
   sendUpdateNeeded();
}


/**
 * Reset the selected property to its default value.
 * Use the ALL enumerator to reset all properties.
 *
 * @param property property enum.
 */
public synchronized void resetProperty(ReadShapefilePropertyEnum property) {
   if (!(property instanceof ReadShapefilePropertyEnum))
      throw new IllegalArgumentException(
         "Invalid reset property enumerator specified as argument");
   // properties[0]..properties[1] is the inclusive range of enum values to reset: ALL expands to
   // SOURCE_FILE..GENERATE_BORDERS (2..6), and any other value resets only itself.
   int properties[];
   properties = new int[2];
   int num;
   properties[0] = (property == ReadShapefilePropertyEnum.ALL)
         ? ReadShapefilePropertyEnum.SOURCE_FILE.getValue()
         : property.getValue();
   properties[1] = (property == ReadShapefilePropertyEnum.ALL)
         ? ReadShapefilePropertyEnum.GENERATE_BORDERS.getValue()
         : property.getValue();

   // Adjust the array bounds for the attribute index array
   num = ReadShapefilePropertyEnum.SOURCE_FILE.getValue();

   boolean changed = false;
   // Slot i - num holds the attribute for enum value i, and slot 0 is SOURCE_FILE, which has no
   // attribute here. Example: CELL_SET_MODE has value 4, so 4 - 2 = 2 picks cellSetModeAttribute.
   IAttribute attributes[] = {null, attributeModeAttribute,
      cellSetModeAttribute, generatePolygonsAttribute,
      generateBordersAttribute};
   for (int i = properties[0]; i <= properties[1]; i++) {
      if (attributes[i - num] != null) {
         // The source mode is read before resetValue, so only an attribute the user had set counts
         // as a change; resetting one not set by the user sends no update.
         changed = ((changed) || (attributes[i - num].getLocalSourceMode() ==
             AttributeSourceModeEnum.SET_BY_USER));
         attributes[i - num].resetValue();
      } else if (i == ReadShapefilePropertyEnum.SOURCE_FILE.getValue()) {
         // Resetting SOURCE_FILE closes the open readers, and that counts as a change.
         if (open) {
            this.closeFiles();
            changed = true;
         }
      }
   }
   if (changed) {
      sendUpdateNeeded();
   }
}



/**
 * @return a string containing the release information
 */
public String getReleaseInfo() {
  return releaseVersion;
}

/**
 * @return a string containing the wildcard used to select your files in the UI
 */
public String wildcard() {
  return WILDCARD;
}

/**
 * @return the type of the cells in this file
 */
public CellTypeEnum getCellType() {
  // Maps the index file's shape type to a cell type; the result is null when no files are open or
  // when the type is not point, arc or polygon.
  if (!open) return null;
  switch (indexFile.getShapeType()) {
    case ESRIShapeFileBase.PointShape:
      return CellTypeEnum.POINT;
    case ESRIShapeFileBase.ArcShape:
      return CellTypeEnum.LINE_STRIP;
    case ESRIShapeFileBase.PolygonShape:
      return CellTypeEnum.NONCONVEX_POLYGON;
    default:
      return null;
  }
}

/**
 * Set the file to read the data from.
 *
 * @param f                  Filename of the storefile.
 */
public void setFilename(String f) {
  // Same as setSourceFile.
  this.setSourceFile(f);
}


/**
 * Set the file to read the data from.
 *
 * @param f                  Filename of the storefile.
 */
public void setSourceFile(String f) {
  // The full name, with extension, goes to the base class; only the readers get the stripped base
  // name.
  super.setFilename(f);
  int i;
  
  String baseName = f;
  
  // strip a three-character extension
  if (((i = f.lastIndexOf('.')) > 0) &&
      (i == f.length() - 4)) {
    // Example: in "roads.shp" the dot is at index 5, which is 9 - 4, so baseName becomes "roads".
    // "roads.shape" and ".shp" (dot at index 0) keep the whole name.
    baseName = f.substring(0, i);
  }
  
  // Any previously opened set is closed before the new one opens.
  closeFiles();
  try {
    openFiles(baseName);
  } catch (Exception e) {
    // Failure is reported only on standard error, and the readers opened so far are closed again.
    System.err.println("Unable to open file " + baseName);
    closeFiles();
  }
}

/**
 * @return the name of the storefile to read data from.
 */
public String getSourceFile() {
  return getFilename();
}

/**
 * @exclude
 * Read file method.
 */
public IField _readFile(String f) {
  // Earlier scene children are dropped on every read, so a null result leaves no geometry shown.
  removeAllChildren();

  if (!open ) return null;

  /* empty the field */
  ArrayPointFloat3 xyz = new ArrayPointFloat3(new Dimensions(0));
  // cs collects the cell sets in creation order; xyz is the one node array that every cell set
  // indexes into.
  Vector cs = new Vector();
  // csConec lists node indices, and csStart the offset in csConec where each part begins, followed
  // by a final end offset.
  ArrayInt csConec = null;
  ArrayInt csStart = null;
  String fieldNames[] = null;
  Array attData[] = null;
  UnstructuredField field = null;
  int i;
  
  try {
    // fieldData[d] (d is 0) is the Feature ID array; fieldData[k + 1] mirrors DBF column k.
    int d = 0;
    int a = 0;
    
    Array fieldData[];
    // Whole columns are loaded from the DBF up front, one value per record. Each output array
    // takes the float or string type of its column, and any non-float column is handled as
    // strings.
    if (this.getAttributeMode() != ShapefileAttributeModeEnum.NO_ATTRIBUTES) {
      if (this.getAttributeMode() ==
          ShapefileAttributeModeEnum.NUMERIC_ATTRIBUTES) {
        fieldNames = dbfFile.getNumericFieldNames();
      } else {
        fieldNames = dbfFile.getFieldNames();
      }
      attData = new Array[fieldNames.length];
      fieldData = new Array[fieldNames.length + 1];
      fieldData[0] = new ArrayInt(new Dimensions(0));
      for (i = 0; i < fieldNames.length; i++) {
        attData[i] = dbfFile.loadAttribute(fieldNames[i]);
        if (attData[i].getDataType() == Float.TYPE) {
          fieldData[i + 1] = new ArrayFloat(new Dimensions(0));
        } else {
          fieldData[i + 1] = new ArrayString(new Dimensions(0));
        }
      }       
    } else {
      fieldData = new Array[1];
      fieldData[0] = new ArrayInt(new Dimensions(0));
    }
    
    int l;
    ESRIIndexFile.IndexRecordData rec;
    ESRIShapeFile.PointData pt;
    ESRIShapeFile.ArcData arc;
    ESRIShapeFile.PolygonData poly;
    
    // Records are visited in index order; i is both the record number stored as Feature ID and the
    // row read from every attribute column.
    int r = indexFile.getNumberOfDataRecords();
    
    // In single mode one pair of arrays gathers all records; in multiple mode the loops below
    // recreate them for each record.
    if (this.getCellSetMode() == ShapefileCellSetModeEnum.SINGLE_CELL_SET) {
      csStart = new ArrayInt(new Dimensions(0));
      csConec = new ArrayInt(new Dimensions(0));
    }
    
    switch(indexFile.getShapeType()) {
      case ESRIShapeFileBase.PointShape:
        // Each record becomes one node at z = 0 and one point cell. Feature ID and attribute
        // values are pushed once per point, so they line up with the nodes and end up as node
        // data.
        for (i = 0; i < r; i++) {
          if (this.getCellSetMode() ==
              ShapefileCellSetModeEnum.MULTIPLE_CELL_SETS) {
            csConec = new ArrayInt(new Dimensions(0));
          }
          rec = indexFile.readIndexRecord(i);
          pt = shapeFile.readPointShape(rec.offset, rec.length);
          // The node's index is the node count before it is appended.
          csConec.pushBack(xyz.getNumValues());
          xyz.pushBack(new PointFloat3((float)pt.x, (float)pt.y, 0));

          if (this.getCellSetMode() ==
              ShapefileCellSetModeEnum.MULTIPLE_CELL_SETS) {
            cs.addElement(new PointCellSet(csConec));
          }
          ((ArrayInt)fieldData[d]).pushBack(i);
          if (fieldNames != null) {
            for (a = 0; a < fieldNames.length; a++) {
              if (attData[a].getDataType() == Float.TYPE) {
                ((ArrayFloat)fieldData[a + 1]).pushBack(
                  ((ArrayFloat)attData[a]).getValue(i));
              } else {
                ((ArrayString)fieldData[a + 1]).pushBack(
                  ((ArrayString)attData[a]).getValue(i));
              }
            }
          }
        }      
        if (this.getCellSetMode() ==
            ShapefileCellSetModeEnum.SINGLE_CELL_SET) {
          cs.addElement(new PointCellSet(csConec));
        } 
        break;
      case ESRIShapeFileBase.ArcShape:
        for (i = 0; i < r; i++) {
          if (this.getCellSetMode() ==
              ShapefileCellSetModeEnum.MULTIPLE_CELL_SETS) {
            csStart = new ArrayInt(new Dimensions(0));
            csConec = new ArrayInt(new Dimensions(0));
          } 
          rec = indexFile.readIndexRecord(i);
          arc = shapeFile.readArcShape(rec.offset, rec.length);
          int start, end;
          // Part l spans parts[l] up to parts[l + 1], or up to numPoints for the last part.
          // Example: numParts 2, parts {0, 3} and numPoints 5 give points 0-2 and 3-4.
          for (l = 0; l < arc.numParts; l++) {
            // Each part starts a new strip at the current end of csConec.
            csStart.pushBack(csConec.getNumValues());
            start = arc.parts[l];
            if (l < (arc.numParts - 1)) {
              end = arc.parts[l + 1];
            } else {
              end = arc.numPoints;
            }
            for (int p = start; p < end; p++) {
              csConec.pushBack(xyz.getNumValues());
              xyz.pushBack(new PointFloat3((float)arc.xs[p], (float)arc.ys[p],
                0));
                
              // In single mode every point but the first of each part pushes a value, one per
              // segment, so the example record yields 2 + 1 = 3 values. In multiple mode only the
              // first point of part 0 pushes, which gives one value per record.
              boolean push = false;
              if (this.getCellSetMode() ==
                  ShapefileCellSetModeEnum.SINGLE_CELL_SET) {
                if (p != arc.parts[l]) {
                  push = true;
                }
              } else if (this.getCellSetMode() ==
                  ShapefileCellSetModeEnum.MULTIPLE_CELL_SETS && l == 0) {
                if (p == arc.parts[l]) {
                  push = true;
                }
              }
              if (push) {
                ((ArrayInt)fieldData[d]).pushBack(i);
                if (fieldNames != null) {
                  for (a = 0; a < fieldNames.length; a++) {
                    if (attData[a].getDataType() == Float.TYPE) {
                      ((ArrayFloat)fieldData[a + 1]).pushBack(
                        ((ArrayFloat)attData[a]).getValue(i));
                    } else {
                      ((ArrayString)fieldData[a + 1]).pushBack(
                        ((ArrayString)attData[a]).getValue(i));
                    }
                  }
                }
              }
            }
          }                 

          if (this.getCellSetMode() ==
              ShapefileCellSetModeEnum.MULTIPLE_CELL_SETS) {
            // The closing offset gives csStart one more entry than there are parts, so the last
            // part is bounded too.
            csStart.pushBack(csConec.getNumValues());
            cs.addElement(new LineStripCellSet(csConec, csStart));
          }
        }
        if (this.getCellSetMode() ==
            ShapefileCellSetModeEnum.SINGLE_CELL_SET) {
          csStart.pushBack(csConec.getNumValues());
          cs.addElement(new LineStripCellSet(csConec, csStart));
      }
        break;
      case ESRIShapeFileBase.PolygonShape:
        for (i = 0; i < r; i++) {
          if (this.getCellSetMode() ==
              ShapefileCellSetModeEnum.MULTIPLE_CELL_SETS) {
            csStart = new ArrayInt(new Dimensions(0));
            csConec = new ArrayInt(new Dimensions(0));
          } 
          rec = indexFile.readIndexRecord(i);
          poly = shapeFile.readPolygonShape(rec.offset, rec.length);
          int start, end;
          // Each part is a ring, bounded the same way as the arc parts.
          for (l = 0; l < poly.numParts; l++) {
            csStart.pushBack(csConec.getNumValues());
            start = poly.parts[l];
            if (l < (poly.numParts - 1)) {
              end = poly.parts[l + 1];
            } else {
              end = poly.numPoints;
            }
            // signed area of the ring decides the vertex order
            double area = 0;
            double x, y;
            // Starting from the last vertex makes the first step use the closing edge from the
            // last vertex back to the first.
            x = poly.xs[end - 1];
            y = poly.ys[end - 1];
            for (int p = start; p < end; p++) {
              double xtmp = poly.xs[p];
              double ytmp = poly.ys[p];
              // Summing -(x2 - x1)(y2 + y1) over every edge gives twice the signed area, which is
              // positive for a counter-clockwise ring. Example: the square (0,0),(1,0),(1,1),(0,1)
              // gives 0 + 0 + 0 - (-1 * 2) = 2.
              area -= (xtmp - x) * (ytmp + y);
              x = xtmp;
              y = ytmp;            
            }
            // Counter-clockwise rings are copied in order and all others are reversed, so every
            // ring with nonzero area is stored counter-clockwise; a zero-area ring takes the
            // reversed branch.
            if (area > 0) {
              for (int p = start; p < end; p++) {
                csConec.pushBack(xyz.getNumValues());
                xyz.pushBack(new PointFloat3((float)poly.xs[p],
                  (float)poly.ys[p], 0));
              }
            } else {
              for (int p = end - 1; p >= start; p--) {
                csConec.pushBack(xyz.getNumValues());
                xyz.pushBack(new PointFloat3((float)poly.xs[p],
                  (float)poly.ys[p], 0));
              }
            }
            // Single mode pushes one value per ring; multiple mode pushes once per record, on its
            // first ring.
            if ((l == 0) || (this.getCellSetMode() ==
                ShapefileCellSetModeEnum.SINGLE_CELL_SET)) {
              ((ArrayInt)fieldData[d]).pushBack(i);
              if (fieldNames != null) {
                for (a = 0; a < fieldNames.length; a++) {
                  if(attData[a].getDataType() == Float.TYPE) {
                    ((ArrayFloat)fieldData[a + 1]).pushBack(
                      ((ArrayFloat)attData[a]).getValue(i));
                  } else {
                    ((ArrayString)fieldData[a + 1]).pushBack(
                      ((ArrayString)attData[a]).getValue(i));
                  }
                }
              }
            }
          }                 

          // The polygon and border cell sets share the same csConec and csStart arrays; with both
          // flags off, no cell set is added for the record.
          if (this.getCellSetMode() ==
              ShapefileCellSetModeEnum.MULTIPLE_CELL_SETS) {
            csStart.pushBack(csConec.getNumValues());
            if (getGeneratePolygons()) {
              cs.addElement(new NonconvexPolygonCellSet(csConec, csStart));
            }
            if (getGenerateBorders()) {
              cs.addElement(new LineStripCellSet(csConec, csStart));
            }
          }
        }
        
        if (this.getCellSetMode() ==
            ShapefileCellSetModeEnum.SINGLE_CELL_SET) {
          csStart.pushBack(csConec.getNumValues());
          if (getGeneratePolygons()) {
            cs.addElement(new NonconvexPolygonCellSet(csConec, csStart));
          }
          if (getGenerateBorders()) {
            cs.addElement(new LineStripCellSet(csConec, csStart));
          }
        }
        break;
      default:
        // Other shape types close the files, so later reads return null until a new source is set.
        System.err.println("Unsupported shape type");
        this.closeFiles();
        return null;
    }

    // With no cell set, for example when both polygon flags are off, no field is built and null is
    // returned.
    if (cs.size() > 0) {
      /* build the field */
      field = new UnstructuredField(xyz);
      Enumeration e = cs.elements();
      while(e.hasMoreElements()) {
        field.addCellSet(( CellSetBase ) e.nextElement()); 
      }

      // Point data is attached per node. Single mode attaches it to the first cell set only, which
      // is the polygon set when polygons and borders are both on. Multiple mode attaches it per
      // cell set.
      DataArrayBase da = new DataArray(fieldData[d]);
      da.setLabel("Feature ID");
      if (this.indexFile.getShapeType() == ESRIShapeFileBase.PointShape) {
        field.addNodeData(da);
      } else if (this.getCellSetMode() ==
          ShapefileCellSetModeEnum.SINGLE_CELL_SET) {
        ((CellSetBase)cs.elementAt(0)).addCellData(da);
      } else {
        field.addCellSetData(da);
      }
      
      // Attribute columns are attached the same way and labelled with their DBF field names.
      if (fieldNames != null) {
        for (i = 0; i < fieldNames.length; i++) {
          da = new DataArray(fieldData[i + 1]);       
          da.setLabel(fieldNames[i]);
          if (this.indexFile.getShapeType() == ESRIShapeFileBase.PointShape) {
            field.addNodeData(da);
          } else if (this.getCellSetMode() ==
              ShapefileCellSetModeEnum.SINGLE_CELL_SET) {
            ((CellSetBase)cs.elementAt(0)).addCellData(da);
          } else {
            field.addCellSetData(da);
          }
        }
      }
    }
  } catch (Exception e) {
    // Any exception while reading is reported as one ComponentException with E_BAD_INPUT_FILE.
    String msg = "Unable to read input file " + this.getFilename();
 
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_INPUT_FILE, msg);
  }
  
  if (field != null) {
    // The field is also shown through a GeometrySceneNode child, which replaces the children
    // removed at the start.
    addChild(new GeometrySceneNode(field));
  }
  
  return field;
}

/**
 * open is set last, so it is true only when all three constructors succeeded.
 */
private void openFiles(String fileName)
  throws IOException
{
  shapeFile = new ESRIShapeFile(fileName);
  indexFile = new ESRIIndexFile(fileName);
  dbfFile = new DBFFile(fileName);
  this.open = true;
}

/**
 * Each reader is nulled after closing, so a second call finds nothing left to close.
 */
private void closeFiles() {
  try {
    if (shapeFile != null) {
      shapeFile.close();
      shapeFile = null;
    }
    if (indexFile != null) {
      indexFile.close();
      indexFile = null;
    }
    if (dbfFile != null) {
      dbfFile.close();
      dbfFile = null;
    }
    this.open = false;
  } catch (Exception ex) {
    System.err.println("ReadShapefile: Internal file access error...");
  }
}


}
