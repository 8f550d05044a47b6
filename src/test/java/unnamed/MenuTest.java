package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class MenuTest {

    @Test
    public void startShowsTheMenu() throws Exception {
        MenuForm menu = Handset.start();
        assertEquals("Brainwave Tuner", menu.getTitle());
        assertEquals(50, ((ImageItem) menu.get(0)).getImage().getWidth());
        ChoiceGroup presets = (ChoiceGroup) menu.get(1);
        ChoiceGroup durations = (ChoiceGroup) menu.get(2);
        ChoiceGroup animation = (ChoiceGroup) menu.get(3);
        assertEquals(16, presets.size());
        assertEquals(7, durations.size());
        assertEquals("Always", durations.getString(6));
        assertEquals("On", animation.getString(0));
        assertEquals("Off", animation.getString(1));
        String description = ((StringItem) menu.get(5)).getText();
        assertTrue(description.contains("'Headache Therapy'\n" + AppData.presetDescriptions[0]));
        assertEquals(Arrays.asList("Play", "About", "Exit"), Handset.commandLabels(menu));
    }
}
