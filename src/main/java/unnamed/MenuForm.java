/*
 * Main menu form: three pop-up choices pick the brainwave preset, the duration and the animation
 * mode, and any item change rewrites the description and AppData.presetIndex. Play takes one of
 * two paths by the animation choice. Index 0 hands off to a new VisualizerCanvas, while index 1
 * starts an audio-only preview whose own thread replays the preset MP3 on each 400 ms tick and
 * stops after a tick limit set by the duration choice. The command set swaps between Play and
 * Pause/Volume as previews start and end. State is shared through static AppData fields and the
 * static durationChoice, which the canvas also reads.
 */
package unnamed;

import com.org.main.BrainWaveTuner;

import java.io.IOException;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;

public final class MenuForm extends Form implements Runnable, CommandListener,
        ItemStateListener {

    private Command playCommand = new Command("Play", null, Command.OK, 0);
    private Command aboutCommand = new Command("About", null, Command.OK, 1);
    private Command exitCommand = new Command("Exit", null, Command.EXIT, 2);

    private ChoiceGroup brainwaveChoice = null;
    /**
     * Static so VisualizerCanvas can read the selected duration index on each of its ticks; each
     * new MenuForm replaces it.
     */
    public static ChoiceGroup durationChoice = null;
    private ChoiceGroup animationChoice = null;

    private StringItem description;
    private Image logo = null;
    private ImageItem logoItem = null;

    private Command volumeUpCommand = null;
    private Command volumeDownCommand = null;
    private Command pauseCommand = null;
    private Command closeCommand = null;

    /**
     * Created for each audio-only preview and closed when that preview ends or is paused.
     */
    private AudioPlayer previewPlayer = null;
    /**
     * Loop condition for the preview thread; clearing it ends the loop once the current tick
     * finishes.
     */
    private boolean previewing = false;
    private Thread previewThread;
    /**
     * Tick counter for the preview loop, compared against the duration limit; set to 0 whenever a
     * preview starts.
     */
    private static int frameCount = 0;

    public MenuForm() {
        super("Brainwave Tuner");

        try {
            logo = Image.createImage("/logo50.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The fields start null, so each check is true and every command is built here once.
        if (pauseCommand == null) {
            pauseCommand = new Command("Pause", null, Command.OK, 3);
        }
        if (volumeUpCommand == null) {
            volumeUpCommand = new Command("Volumn+", null, Command.OK, 4);
        }
        if (volumeDownCommand == null) {
            volumeDownCommand = new Command("Volumn-", null, Command.OK, 5);
        }
        if (closeCommand == null) {
            closeCommand = new Command("Close", null, Command.OK, 6);
        }

        // If the logo failed to load, logo stays null and the ImageItem is created with no image.
        logoItem = new ImageItem(null, logo, Item.LAYOUT_CENTER, null);

        brainwaveChoice = new ChoiceGroup("Select brainwave:",
                ChoiceGroup.POPUP, AppData.presetNames, null);
        durationChoice = new ChoiceGroup("Playback duration:",
                ChoiceGroup.POPUP, AppData.durationOptions, null);
        animationChoice = new ChoiceGroup("Animation:", ChoiceGroup.POPUP,
                AppData.toggleOptions, null);

        description = new StringItem("Brainwave description:", null);
        // The text becomes a newline, the \r, a newline, the first preset name in quotes, a
        // newline and its description, so preset 0 is described before any selection is made.
        description.setText("\r");

        description.setText("\n" + description.getText() + "\n" + "'"
                + AppData.presetNames[0] + "'" + "\n"
                + AppData.presetDescriptions[0]);

        this.append(logoItem);
        this.append(brainwaveChoice);
        this.append(durationChoice);
        this.append(animationChoice);
        this.append("\n");
        this.append(description);

        addCommand(playCommand);
        addCommand(aboutCommand);
        addCommand(exitCommand);

        // Both listeners are this form: item changes go to itemStateChanged and commands go to
        // commandAction.
        setItemStateListener(this);
        setCommandListener(this);

        // Starting volume; the volume commands move it by 10 within 0 to 100, and the preview
        // applies it on its next tick.
        AppData.volume = 50;
        frameCount = 0;
    }

    /**
     * Runs for a change to any of the three choices, but it always re-reads the brainwave
     * selection, so the description and AppData.presetIndex follow that choice only. Example:
     * picking preset 2 gives a space, a newline, the quoted name of preset 2, a newline and
     * description 2.
     */
    public final void itemStateChanged(Item changed) {

        description.setText(" ");

        // The index stored here picks the MP3 file for both the preview and the canvas.
        AppData.presetIndex = brainwaveChoice.getSelectedIndex();
        description.setText(description.getText() + "\n" + "'"
                + brainwaveChoice.getString(AppData.presetIndex) + "'" + "\n"
                + AppData.presetDescriptions[AppData.presetIndex]);
    }

    public final void commandAction(Command command, Displayable displayable) {

        if (command == playCommand) {
            // Animation index 0 runs the visual screen; index 1 plays audio on this form.
            if (animationChoice.getSelectedIndex() == 0) {
                frameCount = 0;
                previewing = false; // stops the preview thread
                // The preview commands may not be on the form; removing a command that is not
                // present does nothing.
                if (pauseCommand != null && volumeUpCommand != null
                        && volumeDownCommand != null) {
                    this.removeCommand(pauseCommand);
                    this.removeCommand(volumeUpCommand);
                    this.removeCommand(volumeDownCommand);

                }
                // Closes and drops the preview player before the canvas opens its own.
                if (previewPlayer != null) {
                    previewPlayer.close();
                    previewPlayer = null;
                }
                // Each Play builds a fresh canvas, whose constructor opens its player and starts
                // its worker thread; the canvas shows this form again when it finishes.
                Display.getDisplay(BrainWaveTuner.instance).setCurrent(
                        new VisualizerCanvas(this));
            }

            else if (animationChoice.getSelectedIndex() == 1) {
                // Adding a command that is already on the form has no effect, so a repeated
                // preview does not duplicate these.
                this.addCommand(pauseCommand);
                this.addCommand(volumeUpCommand);
                this.addCommand(volumeDownCommand);
                // With Play removed, a running preview cannot be started a second time; Pause and
                // the end of the duration put Play back.
                if (playCommand != null) {
                    this.removeCommand(playCommand);
                }

                // Example: presetIndex 3 opens /pic/3.mp3.
                previewPlayer = new AudioPlayer("/pic/" + AppData.presetIndex
                        + ".mp3");
                previewPlayer.open();
                frameCount = 0;
                // The count and the flag are set before the thread starts, since its loop tests
                // the flag on entry.
                previewing = true;
                // Stored before start, so the new thread passes its first identity check.
                previewThread = new Thread(this);
                previewThread.start();

            }

        } else if (command == aboutCommand) {
            Display.getDisplay(BrainWaveTuner.instance)
                    .setCurrent(new AboutScreen(this));
        }

        else if (command == exitCommand) {
            // Ends the MIDlet directly; destroyApp is not called on this path.
            BrainWaveTuner.instance.notifyDestroyed();
        }
        else if (command == pauseCommand) {
            // Ends the preview loop and closes the player; pressing Play again starts a new player
            // with the count at 0.
            previewing = false;
            previewPlayer.close();
            this.removeCommand(pauseCommand);
            this.removeCommand(volumeUpCommand);
            this.removeCommand(volumeDownCommand);
            this.addCommand(playCommand);
        }
        else if (command == volumeUpCommand) {
            // Steps of 10 from 50 stay on multiples of 10, so the clamp holds at 100; the new
            // level reaches the player on the preview's next play call.
            AppData.volume = AppData.volume + 10;
            if (AppData.volume >= 100) {
                AppData.volume = 100;
            }

            System.out.println("menuIndex+ =" + AppData.volume);
        }
        else if (command == volumeDownCommand) {
            
            // Mirrors volume up, clamped at 0.
            AppData.volume = AppData.volume - 10;
            if (AppData.volume <= 0) {
                AppData.volume = 0;
            }
            System.out.println("menuIndex- =" + AppData.volume);

        }

    }

    /**
     * Preview loop: each tick calls play with the current volume, counts one tick against the
     * limit for the selected duration, then sleeps 400 ms. On passing the limit it stops the loop,
     * closes the player and restores Play.
     */
    public final void run() {
        // A thread that a later Play has replaced ends here, so only one drives the preview.
        while (previewing && previewThread == Thread.currentThread()) {
            // Re-applies AppData.volume every tick; after the first start, start returns at once,
            // and the looping comes from AudioPlayer's end-of-media restart.
            previewPlayer.play(AppData.volume);
            // The duration index is read every tick, so the limit follows the current selection.
            switch (durationChoice.getSelectedIndex()) {

            // Worked: the 801st tick passes 800; at 400 ms per sleep that is at least 320 s of
            // playback, plus the time each play call takes.
            case 0:
                frameCount++;
                if (frameCount > 800) {
                    frameCount = 0;
                    previewing = false;
                    previewPlayer.close();
                    // These commands were added when the preview began; this thread takes them off
                    // and restores Play.
                    if (pauseCommand != null && volumeUpCommand != null
                            && volumeDownCommand != null) {
                        this.removeCommand(pauseCommand);
                        this.removeCommand(volumeUpCommand);
                        this.removeCommand(volumeDownCommand);

                    }
                    this.addCommand(playCommand);
                }
                System.out.println("count0 = " + frameCount);
                break;

            // 1600 ticks, at least 640 s.
            case 1:
                frameCount++;
                if (frameCount > 1600) {
                    previewing = false;
                    previewPlayer.close();
                    if (pauseCommand != null && volumeUpCommand != null
                            && volumeDownCommand != null) {
                        this.removeCommand(pauseCommand);
                        this.removeCommand(volumeUpCommand);
                        this.removeCommand(volumeDownCommand);

                    }
                    this.addCommand(playCommand);
                }
                System.out.println("count1 = " + frameCount);
                break;
            // 2400 ticks, at least 960 s.
            case 2:
                frameCount++;
                if (frameCount > 2400) {
                    frameCount = 0;
                    previewing = false;
                    previewPlayer.close();
                    if (pauseCommand != null && volumeUpCommand != null
                            && volumeDownCommand != null) {
                        this.removeCommand(pauseCommand);
                        this.removeCommand(volumeUpCommand);
                        this.removeCommand(volumeDownCommand);

                    }
                    this.addCommand(playCommand);
                }
                System.out.println("count2 = " + frameCount);
                break;
            // 4600 ticks, at least 1840 s.
            case 3:
                frameCount++;
                if (frameCount > 4600) {
                    frameCount = 0;
                    previewing = false;
                    previewPlayer.close();
                    if (pauseCommand != null && volumeUpCommand != null
                            && volumeDownCommand != null) {
                        this.removeCommand(pauseCommand);
                        this.removeCommand(volumeUpCommand);
                        this.removeCommand(volumeDownCommand);

                    }
                    this.addCommand(playCommand);
                }
                System.out.println("count3 = " + frameCount);
                break;
            // 6100 ticks, at least 2440 s.
            case 4:
                frameCount++;
                if (frameCount > 6100) {
                    frameCount = 0;
                    previewing = false;
                    previewPlayer.close();
                    if (pauseCommand != null && volumeUpCommand != null
                            && volumeDownCommand != null) {
                        this.removeCommand(pauseCommand);
                        this.removeCommand(volumeUpCommand);
                        this.removeCommand(volumeDownCommand);

                    }
                    this.addCommand(playCommand);
                }
                System.out.println("count4 = " + frameCount);
                break;
            // 9100 ticks, at least 3640 s. Any other index matches no case, so the preview runs
            // until it is paused.
            case 5:
                frameCount++;
                if (frameCount > 9100) {
                    frameCount = 0;
                    previewing = false;
                    previewPlayer.close();
                    if (pauseCommand != null && volumeUpCommand != null
                            && volumeDownCommand != null) {
                        this.removeCommand(pauseCommand);
                        this.removeCommand(volumeUpCommand);
                        this.removeCommand(volumeDownCommand);

                    }
                    this.addCommand(playCommand);
                }
                System.out.println("count5 = " + frameCount);
                break;

            }

            // The 400 ms sleep sets the tick length behind every duration limit; an interrupt only
            // cuts one tick short.
            try {
                // Sleep for 400 milliseconds
                Thread.sleep(400);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }

        }
    }

}
