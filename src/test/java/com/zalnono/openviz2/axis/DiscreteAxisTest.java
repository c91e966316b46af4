package com.zalnono.openviz2.axis;

import static com.zalnono.openviz2.axis.Axes.floats;
import static com.zalnono.openviz2.axis.Axes.labelAt;
import static com.zalnono.openviz2.axis.Axes.labels;
import static com.zalnono.openviz2.axis.Axes.majorTicks;
import static com.zalnono.openviz2.axis.Axes.scene;
import static com.zalnono.openviz2.axis.Axes.svgTexts;
import static com.zalnono.openviz2.viewer.TestSupport.categories;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static com.zalnono.openviz2.viewer.TestSupport.watch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.filter.ColumnDataToTree;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Job 3: discrete axes label each category, and the levels of a hierarchy outward from the axle. */
public class DiscreteAxisTest {

    @Test
    public void oneLabelPerCategoryAndHierarchicalLevels() {
        // three categories, each in the middle of its third of the axle
        DiscreteAxis flat = new DiscreteAxis();
        flat.setAxis(AxisEnum.X);
        List<ComponentException> errors = errors(flat);
        TestImageMaker maker = maker(scene(categories("apples", "pears", "plums").getOutputAxisMap(),
                linear(0.0, 1.0).getOutputAxisMap(), flat));
        maker.render();
        assertEquals(Arrays.asList("apples", "pears", "plums"), labels(flat, 0));
        assertArrayEquals(floats(-2 / 3.0, 0, 2 / 3.0), labelAt(flat, 0, 0), 1e-5f);
        assertArrayEquals(floats(-2 / 3.0, 0, 2 / 3.0), majorTicks(flat, 0), 1e-5f);
        assertEquals(Arrays.asList("apples", "pears", "plums"), svgTexts(maker));

        // a tree of groups over their items: the items next to the axle, each group in the
        // middle of its items beyond them
        TableMapper table = table(new String[] {"group", "item"}, new Object[] {"fruit", "apples"},
                new Object[] {"fruit", "pears"}, new Object[] {"veg", "beans"}, new Object[] {"veg", "peas"},
                new Object[] {"veg", "leeks"});
        ColumnDataToTree tree = new ColumnDataToTree();
        tree.setInputField(table.getOutputField());
        tree.addTreeLevel(0, categories("fruit", "veg").getOutputAxisMap());
        tree.addTreeLevel(1, null);
        DiscreteAxis levels = new DiscreteAxis();
        levels.setAxis(AxisEnum.X);
        watch(errors, levels);
        render(scene(tree.getOutputAxisMap(), linear(0.0, 1.0).getOutputAxisMap(), levels));
        assertEquals(Arrays.asList("apples", "pears", "beans", "peas", "leeks"), labels(levels, 0));
        assertArrayEquals(floats(-0.8, -0.4, 0, 0.4, 0.8), labelAt(levels, 0, 0), 1e-5f);
        assertEquals(Arrays.asList("fruit", "veg"), labels(levels, 1));
        assertArrayEquals(floats(-0.6, 0.4), labelAt(levels, 1, 0), 1e-5f);
        // the group level lies further from the axle (below it) than the items
        assertTrue(labelAt(levels, 1, 1)[0] < labelAt(levels, 0, 1)[0]);
        assertTrue(errors.isEmpty());
    }
}
