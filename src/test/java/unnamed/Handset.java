package unnamed;

import static org.junit.Assert.fail;

import com.org.main.BrainWaveTuner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless runner, one for the whole test JVM, and works its
 * screens the way the emulator does for a user: commands and keys go through its DisplayAccess.
 */
final class Handset {

    private Handset() {
    }

    /**
     * Starts the MIDlet, or starts it again after Exit, and returns its menu once it is shown.
     */
    static synchronized MenuForm start() throws Exception {
        if (BrainWaveTuner.instance == null
                || MIDletBridge.getCurrentMIDlet() != BrainWaveTuner.instance) {
            Headless.main(new String[] { "--appclassloader", "system",
                    BrainWaveTuner.class.getName() });
        }
        waitFor(() -> current() instanceof MenuForm);
        return (MenuForm) current();
    }

    /**
     * The screen the emulator shows.
     */
    static Displayable current() {
        return access().getCurrent();
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(BrainWaveTuner.instance).getDisplayAccess();
    }

    static List<String> commandLabels(Displayable screen) throws Exception {
        List<String> labels = new ArrayList<String>();
        for (Object command : commands(screen)) {
            labels.add(((Command) command).getLabel());
        }
        return labels;
    }

    /**
     * Chooses the command with this label on the current screen, as its soft key would.
     */
    static void choose(String label) throws Exception {
        Displayable screen = current();
        for (Object command : commands(screen)) {
            if (((Command) command).getLabel().equals(label)) {
                access().commandAction((Command) command, screen);
                return;
            }
        }
        fail("no command " + label + " on " + screen);
    }

    /**
     * Chooses Play on the menu with Animation On and returns the visualizer once it is shown.
     */
    static VisualizerCanvas play() throws Exception {
        choose("Play");
        waitFor(() -> current() instanceof VisualizerCanvas);
        return (VisualizerCanvas) current();
    }

    /**
     * Picks an entry of one of the menu's choices; the form's listener hears of it, as it does
     * when a user changes the choice.
     */
    static void select(MenuForm menu, String choice, int index) throws Exception {
        ChoiceGroup group = (ChoiceGroup) field(menu, choice);
        group.setSelectedIndex(index, true);
        menu.itemStateChanged(group);
    }

    /**
     * The media player inside the AudioPlayer held in this field of a screen.
     */
    static Player player(Object screen, String audioField) throws Exception {
        return (Player) field(field(screen, audioField), "player");
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 5);
    }

    static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("waited " + seconds + " s in vain");
    }

    private static Vector<?> commands(Displayable screen) throws Exception {
        Method method = Displayable.class.getDeclaredMethod("getCommands");
        method.setAccessible(true);
        return (Vector<?>) method.invoke(screen);
    }
}
