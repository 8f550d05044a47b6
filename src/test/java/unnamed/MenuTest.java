/*
 * Drives the MIDlet's menu through the emulator as a user would, using Handset. It checks the
 * menu's layout, that choosing a preset updates the description and the clip the visualizer plays,
 * the About screen and Exit. All tests share one running MIDlet and the static AppData, so a test
 * that changes a choice sets it back before it ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.org.main.BrainWaveTuner;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class MenuTest {

    @Test
    public void startShowsTheMenu() throws Exception {
        MenuForm menu = Handset.start();
        assertEquals("Brainwave Tuner", menu.getTitle());
        // The first item is the logo image, expected to be 50 pixels wide.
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
        // The description item shows the preset's name in single quotes, then a newline, then its
        // text from AppData.
        assertTrue(description.contains("'Headache Therapy'\n" + AppData.presetDescriptions[0]));
        assertEquals(Arrays.asList("Play", "About", "Exit"), Handset.commandLabels(menu));
    }

    @Test
    public void choosingAPresetDescribesItAndPicksItsMp3() throws Exception {
        MenuForm menu = Handset.start();
        // Index 7 is "Creativity Enhancing", the eighth entry of AppData.presetNames.
        Handset.select(menu, "brainwaveChoice", 7);
        String description = ((StringItem) menu.get(5)).getText();
        assertTrue(description.contains("'Creativity Enhancing'\n" + AppData.presetDescriptions[7]));
        assertEquals(7, AppData.presetIndex);

        // The visualizer's AudioPlayer is read before Back so its resource path can still be
        // checked after the visualizer has gone.
        Object audio = Handset.field(Handset.play(), "player");
        Handset.choose("Back");
        Handset.waitFor(() -> Handset.current() == menu);
        // The clip path is built from the preset index, so index 7 gives "/pic/7.mp3".
        assertEquals("/pic/7.mp3", Handset.field(audio, "resourcePath"));
        // Puts the first preset back because AppData.presetIndex is static and shared with the
        // other tests.
        Handset.select(menu, "brainwaveChoice", 0);
    }

    @Test
    public void aboutShowsTheTextAsksForTheHomePageAndGoesBack() throws Exception {
        MenuForm menu = Handset.start();
        List<String> messages = new Vector<String>();
        // Collects the text of each message the emulator reports, so the test can see the request
        // to open the home page.
        Message.addListener((level, title, text, thrown) -> messages.add(text));
        Handset.choose("About");
        Handset.waitFor(() -> Handset.current() instanceof AboutScreen);
        AboutScreen about = (AboutScreen) Handset.current();
        assertTrue(((StringItem) about.get(2)).getText().startsWith("Brainwave Tuner Ver 2.5.1"));

        // Calls the About screen's own handler directly with a null command, which is enough to
        // trigger the home-page request.
        about.commandAction(null, about);
        Handset.waitFor(() -> messages.toString().contains("http://www.sampleapps.example"));

        Handset.choose("Back");
        Handset.waitFor(() -> Handset.current() == menu);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Handset.start();
        Handset.choose("Exit");
        // Once this passes, the next Handset.start launches the MIDlet again, because the current
        // MIDlet no longer matches.
        Handset.waitFor(() -> MIDletBridge.getCurrentMIDlet() != BrainWaveTuner.instance);
    }
}
