/*
 * Canvas that runs one timed audio-visual session. The constructor switches to full screen, and
 * setup picks a random pattern and colors, opens an AudioPlayer on the selected preset and adds
 * the commands; only then is the worker thread started. Each worker tick drives the player from
 * AppData.playState, repaints and waits for the paint, counts the tick against the duration chosen
 * on the menu form, and sleeps frameDelay ms. Commands and keys on the UI thread change only
 * shared AppData values or call cleanup, and the worker picks up those changes on its next tick.
 * Both the worker and Back call cleanup, which closes the player and stops the loop.
 */
package unnamed;

import com.org.main.BrainWaveTuner;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen screen that draws random patterns and loops the chosen preset's audio on its own
 * thread. It stops when the menu's duration runs out or Back is chosen. AppData.playState is
 * the state: 0 paused, 1 or 2 playing, 3 after Back; only 1 draws.
 */
public final class VisualizerCanvas extends Canvas implements Runnable,
        CommandListener {

    /**
     * Screen size captured once in setup and used as the bound for every random coordinate.
     */
    private int width, height;
    private Thread worker;
    private boolean running = false;
    /**
     * Scratch coordinates shared by the paint patterns; every value is drawn anew each frame.
     */
    private int x1 = 0, y1 = 0, x2 = 0, y2 = 0;

    /**
     * Fixed for the session in setup, always 0 to 3, matching the four cases in paint.
     */
    private byte pattern = 0;

    private Random random;

    /**
     * Worker ticks so far, compared against the duration limit; kept apart from MenuForm's
     * counter.
     */
    private int frameCount = 0;
    /**
     * Packed 0xRRGGBB values; setup picks one of them as the background.
     */
    private int[] palette = { 0xff8965, 0x768799, 0x115689, 0x234477 };
    private int backgroundColor = 0;
    /**
     * setup picks one element of this table as currentColor.
     */
    private int[][] colorTable = { { 177, 44, 177 }, { 100, 137, 35 },
            { 242, 74, 28 }, { 225, 40, 79 }, { 37, 164, 191 } };
    private int currentColor = 0;
    /**
     * Milliseconds the worker sleeps per tick: 400 for a preset index below 5, 350 otherwise.
     */
    private int frameDelay = 0;

    private MenuForm menu;

    private AudioPlayer player;

    private Command volumeUpCommand = null;
    private Command volumeDownCommand = null;
    private Command pauseCommand = null;
    private Command backCommand = null;

    /**
     * The menu argument must be the MenuForm; the canvas shows it again when the session ends.
     */
    public VisualizerCanvas(Displayable menu) {
        // Set before setup reads getWidth and getHeight, so those can report the full-screen size.
        setFullScreenMode(true);
        this.menu = (MenuForm) menu;
        setup();
        frameCount = 0;
        // Started last, once setup has set running and opened the player that the first tick uses.
        worker = new Thread(this);
        worker.start();
    }

    private void setup() {
        // State 1 makes the first tick play audio and the first paint draw.
        AppData.playState = 1;
        width = getWidth();
        height = getHeight();
        running = true;
        random = new Random();
        // The unsigned shift clears the sign bit, so the remainder is 0 to 3; for example,
        // nextInt() of -7 becomes 2147483644, and 2147483644 % 4 is 0.
        pattern = (byte) ((random.nextInt() >>> 1) % 4);
        System.out.println("bCount = " + pattern);
        // Each session starts at volume 50, whatever was set on the menu.
        AppData.volume = 50;
        // Same resource naming as the menu preview: presetIndex 4 gives /pic/4.mp3.
        player = new AudioPlayer("/pic/" + AppData.presetIndex + ".mp3");
        System.out.println("isIndex = " + AppData.presetIndex);
        // Worked: presetIndex 5 or above gives 350 ms ticks, so the 800-tick limit lasts about 280
        // s instead of 320 s.
        if (AppData.presetIndex < 5) {

            frameDelay = 400;
        } else {
            frameDelay = 350;
            System.out.println(("bTemp = " + frameDelay));
        }
        int i, j;
        // Draws four times and keeps the last draw, so the background is one random palette entry.
        for (i = 0; i < palette.length; i++) {
            int n = (random.nextInt() >>> 1) % palette.length;
            backgroundColor = palette[n];
        }
        // Fifteen draws over the 5 by 3 table; only the last one is kept, giving one random table
        // element.
        for (i = 0; i < colorTable.length; i++) {
            for (j = 0; j < colorTable[0].length; j++) {
                int m = (random.nextInt() >>> 1) % colorTable.length;
                int n = (random.nextInt() >>> 1) % colorTable[0].length;
                currentColor = colorTable[m][n];
            }
        }
        // Opened before the worker starts; if opening fails, play and stop on it do nothing.
        player.open();

        // The fields are null on a new canvas, so each command is built once here; cleanup sets
        // them to null again.
        if (pauseCommand == null) {
            pauseCommand = new Command("Pause/Cont.", null, Command.OK, 2);
        }

        if (backCommand == null) {
            backCommand = new Command("Back", null, Command.BACK, 1);
        }

        if (volumeUpCommand == null) {
            volumeUpCommand = new Command("Volumn+(Num:2)", null, Command.OK,
                    6);
        }
        if (volumeDownCommand == null) {
            volumeDownCommand = new Command("Volumn-(Num:8)", null,
                    Command.OK, 7);
        }

        // Back is the only way out before the duration ends; Pause/Cont. toggles between states 1
        // and 0.
        addCommand(pauseCommand);
        addCommand(volumeUpCommand);
        addCommand(volumeDownCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    protected final void paint(Graphics g) {
        g.setClip(0, 0, width, height);

        switch (AppData.playState) {
        case 1:
            // background fill
            g.setColor(backgroundColor);
            g.fillRect(0, 0, width, height);

            // foreground pattern
            int j;
            switch (pattern) {
            case 0: // lines - from random to random
                g.setColor(currentColor);
                // 500 lines per frame, with each endpoint random within the screen.
                for (j = 0; j < 500; j++) {
                    x1 = Math.abs((random.nextInt() >>> 1) % width);
                    y1 = Math.abs((random.nextInt() >>> 1) % height);
                    x2 = Math.abs((random.nextInt() >>> 1) % width);
                    y2 = Math.abs((random.nextInt() >>> 1) % height);
                    g.drawLine(x1, y1, x2, y2);
                    x1 = x1 + x2 * (j + 1);
                    y1 = y1 + y2 * (j + 1);
                }
                break;
            case 1: // lines - from center to random
                g.setColor(currentColor);
                // All 500 lines start from the screen center.
                for (j = 0; j < 500; j++) {
                    x1 = width / 2;
                    y1 = height / 2;
                    x2 = Math.abs((random.nextInt() >>> 1) % width);
                    y2 = Math.abs((random.nextInt() >>> 1) % height);
                    g.drawLine(x1, y1, x2, y2);
                    x2 = x2 + x1 * (j + 1);
                    y2 = y2 + y1 * (j + 1);
                }
                break;
            case 2: // rectangles - starting point at random
                g.setColor(currentColor);
                // 20 outlines per frame; width and height stay below half the screen size, so a
                // rectangle can reach past the right or bottom edge.
                for (j = 0; j < 20; j++) {
                    x1 = Math.abs((random.nextInt() >>> 1) % width);
                    y1 = Math.abs((random.nextInt() >>> 1) % height);
                    x2 = Math.abs((random.nextInt() >>> 1) % (width / 2));
                    y2 = Math.abs((random.nextInt() >>> 1) % (height / 2));
                    g.drawRect(x1, y1, x2, y2);
                    x1 = x1 + x2 * (j + 1);
                    y1 = y1 + y2 * (j + 1);
                }
                break;
            case 3: // rounded corner rectangles - starting point random
                g.setColor(currentColor);
                for (j = 0; j < 20; j++) {
                    x1 = Math.abs((random.nextInt() >>> 1) % width);
                    y1 = Math.abs((random.nextInt() >>> 1) % height);
                    x2 = Math.abs((random.nextInt() >>> 1) % (width / 2));
                    y2 = Math.abs((random.nextInt() >>> 1) % (height / 2));
                    // Only the random x1 and y1 vary here; the other arguments to
                    // GraphicsUtil.drawRoundRects are constants.
                    GraphicsUtil.drawRoundRects(g, x1, y1, 5, 10, 0, 0, 20);
                    x1 = x1 + x2 * (j + 1);
                    y1 = y1 + y2 * (j + 1);
                }
                break;
            }

            break;
        }
    }

    public final void run() {
        while (running) {
            // State 0 stops the audio, and states 1 and 2 call play each tick, which also applies
            // the current volume; any other state leaves the player alone.
            switch (AppData.playState) {
            case 0:
                player.stop();
                break;
            case 1:
                player.play(AppData.volume);

                break;
            case 2:
                player.play(AppData.volume);

                break;
            }

            // serviceRepaints blocks until paint has run, so the frame is drawn before the tick
            // goes on.
            repaint();
            serviceRepaints();

            // The limits match the menu preview, 800 up to 9100 ticks. Ticks are counted in every
            // state, so paused time also uses up the duration. Example: index 0 with 400 ms ticks
            // ends after 801 ticks, at least about 320 s.
            switch (MenuForm.durationChoice.getSelectedIndex()) {
            case 0:
                frameCount++;
                if (frameCount > 800) {
                    frameCount = 0;
                    // Clearing running ends the loop after this tick's sleep; stop runs, then
                    // cleanup closes the player, and this thread shows the menu again.
                    running = false;
                    this.player.stop();
                    cleanup();

                    Display.getDisplay(BrainWaveTuner.instance).setCurrent(
                            this.menu);
                }
                System.out.println("count0 = " + frameCount);
                break;

            // 1600 ticks: at least 640 s at 400 ms or 560 s at 350 ms.
            case 1:
                frameCount++;
                if (frameCount > 1600) {
                    frameCount = 0;
                    running = false;
                    this.player.stop();
                    cleanup();

                    Display.getDisplay(BrainWaveTuner.instance).setCurrent(
                            this.menu);
                }
                System.out.println("count1 = " + frameCount);
                break;
            // 2400 ticks: at least 960 s at 400 ms or 840 s at 350 ms.
            case 2:
                frameCount++;
                if (frameCount > 2400) {
                    frameCount = 0;
                    running = false;
                    this.player.stop();
                    cleanup();

                    Display.getDisplay(BrainWaveTuner.instance).setCurrent(
                            this.menu);
                }
                System.out.println("count2 = " + frameCount);
                break;
            // 4600 ticks: at least 1840 s at 400 ms or 1610 s at 350 ms.
            case 3:
                frameCount++;
                if (frameCount > 4600) {
                    frameCount = 0;
                    running = false;
                    this.player.stop();
                    cleanup();

                    Display.getDisplay(BrainWaveTuner.instance).setCurrent(
                            this.menu);
                }
                System.out.println("count3 = " + frameCount);
                break;
            // 6100 ticks: at least 2440 s at 400 ms or 2135 s at 350 ms.
            case 4:
                frameCount++;
                if (frameCount > 6100) {
                    frameCount = 0;
                    running = false;
                    this.player.stop();
                    cleanup();

                    Display.getDisplay(BrainWaveTuner.instance).setCurrent(
                            this.menu);
                }
                System.out.println("count4 = " + frameCount);
                break;
            // 9100 ticks: at least 3640 s at 400 ms or 3185 s at 350 ms.
            case 5:
                frameCount++;
                if (frameCount > 9100) {
                    frameCount = 0;
                    running = false;
                    this.player.stop();
                    cleanup();

                    Display.getDisplay(BrainWaveTuner.instance).setCurrent(
                            this.menu);
                }
                System.out.println("count5 = " + frameCount);
                break;
            }

            // The sleep length is frameDelay from setup; an interrupt only shortens one tick.
            try {
                // Sleep for frameDelay milliseconds
                Thread.sleep(frameDelay);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }

            // When less than 30000 bytes of heap are free, a garbage collection is requested
            // between frames.
            if (Runtime.getRuntime().freeMemory() < 30000) {
                Runtime.getRuntime().gc();
            }
        }
    }

    /**
     * Commands are dispatched by playState first, so one command can act differently by state:
     * Pause/Cont. moves state 1 to 0 and state 0 back to 1. Volume changes return without a
     * repaint, since the worker's next play call applies them.
     */
    public final void commandAction(Command c, Displayable d) {

        switch (AppData.playState) {
        case 1:
            if (c == pauseCommand) {
                AppData.playState = 0;
                break;
            }

            if (c == volumeUpCommand) {
                AppData.volume = AppData.volume + 10;
                if (AppData.volume >= 100) {
                    AppData.volume = 100;
                }
                System.out.println("menuIndex =" + AppData.volume);
                return;

            }
            if (c == volumeDownCommand) {
                AppData.volume = AppData.volume - 10;
                if (AppData.volume <= 0) {
                    AppData.volume = 0;
                }
                System.out.println("menuIndex =" + AppData.volume);
                return;
            }
            // Back sets state 3 before cleanup, so the worker's next tick neither plays nor draws,
            // and then the menu is shown.
            if (c == backCommand) {
                AppData.playState = 3;
                cleanup();
                Display.getDisplay(BrainWaveTuner.instance).setCurrent(menu);
            }

            return;

        case 2:
            // State 2 handles the volume commands and Back but not Pause/Cont.
            if (c == volumeUpCommand) {
                AppData.volume = AppData.volume + 10;
                if (AppData.volume >= 100) {
                    AppData.volume = 100;
                }

                System.out.println("menuIndex =" + AppData.volume);
                break;
            }
            if (c == volumeDownCommand) {
                AppData.volume = AppData.volume - 10;
                if (AppData.volume <= 0) {
                    AppData.volume = 0;
                }
                System.out.println("menuIndex =" + AppData.volume);
                break;
            }
            if (c == backCommand) {
                AppData.playState = 3;
                cleanup();
                Display.getDisplay(BrainWaveTuner.instance).setCurrent(menu);
            }
            break;
        // While paused, the volume commands are ignored; only Pause/Cont. and Back act.
        case 0:
            System.out.println("dfdfdf");
            if (c == pauseCommand) {
                AppData.playState = 1;
                repaint();
            }
            if (c == backCommand) {
                AppData.playState = 3;
                cleanup();
                Display.getDisplay(BrainWaveTuner.instance).setCurrent(menu);

            }
            repaint();
            return;
        // State 3 and any other value ignore all commands, so nothing acts after Back.
        default:
            return;
        }
        repaint();
    }

    /**
     * Called from the worker when the duration runs out and from the UI thread on Back. Closing
     * the player turns the worker's later play and stop calls into no-ops, and clearing running
     * ends the loop after its current tick.
     */
    private void cleanup() {
        player.close();

        volumeUpCommand = null;

        volumeDownCommand = null;

        pauseCommand = null;
        backCommand = null;

        worker = null;
        running = false;
        System.out.println("3333333333");
    }

    /**
     * Keys work only in states 1 and 2. Numeric key codes equal their characters, so '2' is
     * KEY_NUM2 (50) and '8' is KEY_NUM8 (56); e and x act as alternates. Example: volume 100 plus
     * 10 stays clamped at 100.
     */
    protected final void keyPressed(int keyCode) {

        if (AppData.playState == 1 || AppData.playState == 2) {
            if (keyCode == '2' || keyCode == 'e') {
                AppData.volume = AppData.volume + 10;
                if (AppData.volume >= 100) {
                    AppData.volume = 100;
                }
                this.setCommandListener(this);
                System.out.println("keyCode2 = " + AppData.volume);

            } else if (keyCode == '8' || keyCode == 'x') {
                AppData.volume = AppData.volume - 10;
                if (AppData.volume <= 0) {
                    AppData.volume = 0;
                }
                this.setCommandListener(this);

                System.out.println("keyCode8 = " + AppData.volume);
            }

        }
    }

}
