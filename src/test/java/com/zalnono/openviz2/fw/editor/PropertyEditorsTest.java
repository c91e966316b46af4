/*
 * Drives bean property editors the way a builder tool does. It finds the property's descriptor
 * through Introspector and picks the editor. It seeds the editor with the bean's current value
 * through the getter and sets text on it. Then it writes the editor's value back through the
 * setter. One test covers an enum property of NetworkChart. The other covers the file name of
 * ReadVolume, where writing the name is enough to load data.
 */
package com.zalnono.openviz2.fw.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.zalnono.openviz2.chart.NetworkChart;
import com.zalnono.openviz2.chart.NetworkChartLabelPositionEnum;
import com.zalnono.openviz2.io.ReadVolume;
import com.zalnono.openviz2.io.ReadVolumeFilenameEditor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The property editors as a builder tool reaches them: BeanInfo, descriptor, editor, setter. */
public class PropertyEditorsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A linear search over the BeanInfo's descriptors; if the name is not found, the test fails
     * with an AssertionError.
     */
    private static PropertyDescriptor property(Class<?> beanClass, String name) throws Exception {
        for (PropertyDescriptor pd : Introspector.getBeanInfo(beanClass).getPropertyDescriptors()) {
            if (pd.getName().equals(name)) return pd;
        }
        throw new AssertionError("no property " + name);
    }

    /** The editor a builder tool takes: the descriptor's own class, else the one registered for the type. */
    private static PropertyEditor editor(PropertyDescriptor pd) throws Exception {
        Class<?> c = pd.getPropertyEditorClass();
        // A descriptor's own editor class is built through its no-argument constructor and cast to
        // PropertyEditor. With no such class, the manager's lookup by property type is used, and
        // that lookup can return null.
        return c != null ? (PropertyEditor) c.getDeclaredConstructor().newInstance()
                : PropertyEditorManager.findEditor(pd.getPropertyType());
    }

    /** An enum property: EnumEditor lists its tags, a tag sets the bean, a bad tag is refused. */
    @Test
    public void enumEditorSetsTheBeanFromATag() throws Exception {
        NetworkChart chart = new NetworkChart();
        PropertyDescriptor pd = property(NetworkChart.class, "nodeLabelPosition");
        Object value = pd.getReadMethod().invoke(chart);
        PropertyEditor editor = editor(pd);
        assertEquals(EnumEditor.class, editor.getClass());
        // The editor is seeded with the bean's current value first, as a builder tool would do
        // before showing it.
        editor.setValue(value);

        String[] tags = editor.getTags();
        // Sorted so that only the set of tags is compared, not their order.
        Arrays.sort(tags);
        assertArrayEquals(new String[] {"BOTTOM", "CENTER", "LEFT", "RIGHT", "TOP"}, tags);
        editor.setAsText("TOP");
        pd.getWriteMethod().invoke(chart, editor.getValue());
        assertSame(NetworkChartLabelPositionEnum.TOP, chart.getNodeLabelPosition());
        try {
            editor.setAsText("MIDDLE");
            fail("a bad tag was taken");
        } catch (IllegalArgumentException e) {
            // The refused tag leaves the editor holding its earlier value.
            assertEquals("TOP", editor.getAsText());
        }
    }

    /** A reader's file name: the path typed into its FilenameEditor makes the reader load the file. */
    @Test
    public void filenameEditorMakesTheReaderLoadTheFile() throws Exception {
        File f = tmp.newFile("cube.dat");
        Files.write(f.toPath(), new byte[] {2, 2, 1, 5, 6, 7, 8});
        ReadVolume reader = new ReadVolume();
        PropertyDescriptor pd = property(ReadVolume.class, "filename");
        PropertyEditor editor = editor(pd);
        assertEquals(ReadVolumeFilenameEditor.class, editor.getClass());
        editor.setValue(pd.getReadMethod().invoke(reader));

        editor.setAsText(f.getPath());
        // No separate load call is made: the setter alone leads to the field read below.
        pd.getWriteMethod().invoke(reader, editor.getValue());
        // Node data array 0 holds the file's four values as shorts.
        short[] values = (short[]) reader.getOutputField().getField().getNodeDataCollection().getDataArray(0)
                .getValues().getNativeArray();
        assertArrayEquals(new short[] {5, 6, 7, 8}, values);
    }
}
