/*
 * Tests playback on the visualizer and on the menu's preview, plus AudioPlayer's looping, with
 * Handset and a small pixel reader. Each test starts from the shown menu. The After step goes back
 * to the menu and resets the preset and animation choices, because the MIDlet and AppData are
 * shared by every test in the JVM. Volume is compared through the player's VolumeControl as well
 * as AppData.volume.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PlaybackTest {

    /**
     * Set before each test from Handset.start, so every test drives the same menu screen.
     */
    private MenuForm menu;

    @Before
    public void showMenu() throws Exception {
        menu = Handset.start();
    }

    /**
     * Leaves the menu shown with its first choices, as the MIDlet starts.
     */
    @After
    public void backToTheMenu() throws Exception {
        // A test that fails mid-way may leave the visualizer shown; going back first lets the
        // choices below be reset on the menu.
        if (Handset.current() instanceof VisualizerCanvas) {
            Handset.choose("Back");
        }
        // Resets the preset to index 0 and animation to On, the state the MIDlet starts in.
        Handset.select(menu, "brainwaveChoice", 0);
        Handset.select(menu, "animationChoice", 0);
    }

    @Test
    public void playWithAnimationDrawsAndLoopsThePresetAtVolume50() throws Exception {
        Handset.select(menu, "brainwaveChoice", 4);
        VisualizerCanvas canvas = Handset.play();
        assertTrue(Handset.access().isFullScreenMode());
        // With preset 4, the canvas is expected to redraw every 400 milliseconds.
        assertEquals(400, Handset.field(canvas, "frameDelay"));
        Player player = Handset.player(canvas, "player");
        Handset.waitFor(() -> player.getState() == Player.STARTED);
        assertEquals(50, level(player));

        // The painted frame must show both the background and the current drawing color, which
        // proves something was drawn.
        int[] pixels = frame(canvas);
        int background = (Integer) Handset.field(canvas, "backgroundColor");
        int color = (Integer) Handset.field(canvas, "currentColor");
        assertTrue(count(pixels, background) > 0);
        assertTrue(count(pixels, color) > 0);

        Handset.choose("Back");
        Handset.waitFor(() -> Handset.current() == menu);
        assertEquals(Player.CLOSED, player.getState());
    }

    @Test
    public void visualizerPausesResumesAndKeepsTheVolumeWithin0To100() throws Exception {
        VisualizerCanvas canvas = Handset.play();
        Player player = Handset.player(canvas, "player");
        Handset.waitFor(() -> player.getState() == Player.STARTED);

        Handset.choose("Pause/Cont.");
        // Pause stops the player, which leaves it PREFETCHED rather than closed.
        Handset.waitFor(() -> player.getState() == Player.PREFETCHED);
        int[] pixels = frame(canvas);
        // While paused, every pixel of the white test image stays white.
        assertEquals(pixels.length, count(pixels, 0xffffff));
        Handset.choose("Pause/Cont.");
        Handset.waitFor(() -> player.getState() == Player.STARTED);

        // Each Volume+ or Volume- step is expected to change the level by 10.
        Handset.choose("Volumn+(Num:2)");
        Handset.waitFor(() -> level(player) == 60);
        Handset.choose("Volumn-(Num:8)");
        Handset.waitFor(() -> level(player) == 50);
        // Pairs of key code and expected AppData.volume: '2' and 'e' raise the volume, '8' and 'x'
        // lower it, so it goes 50 to 60 to 70 to 60 to 50.
        int[][] keys = { { '2', 60 }, { 'e', 70 }, { '8', 60 }, { 'x', 50 } };
        for (int[] key : keys) {
            Handset.access().keyPressed(key[0]);
            Handset.waitFor(() -> AppData.volume == key[1]);
        }
        // Six steps up from 50 would reach 110, so the volume must stop at 100.
        for (int i = 0; i < 6; i++) {
            Handset.choose("Volumn+(Num:2)");
        }
        assertEquals(100, AppData.volume);
        // Eleven steps down from 100 would reach -10, so the volume must stop at 0.
        for (int i = 0; i < 11; i++) {
            Handset.choose("Volumn-(Num:8)");
        }
        assertEquals(0, AppData.volume);
        Handset.waitFor(() -> level(player) == 0);

        Handset.choose("Back");
        Handset.waitFor(() -> Handset.current() == menu);
        assertEquals(Player.CLOSED, player.getState());
    }

    @Test
    public void visualizerReturnsToTheMenuWhenFiveMinutesHavePassed() throws Exception {
        // Duration index 0 is "5 mins". The 400-second wait covers those 300 seconds with room to
        // spare.
        Handset.select(menu, "brainwaveChoice", 5);
        Handset.select(menu, "durationChoice", 0);
        VisualizerCanvas canvas = Handset.play();
        Player player = Handset.player(canvas, "player");
        Handset.waitFor(() -> Handset.current() == menu, 400);
        assertEquals(Player.CLOSED, player.getState());
    }

    @Test
    public void previewWithAnimationOffPlaysOnTheMenu() throws Exception {
        // The volume test can leave AppData.volume at 0, and test order isn't fixed, so the
        // preview's expected level is set here.
        AppData.volume = 50;
        Handset.select(menu, "animationChoice", 1);
        Handset.choose("Play");
        // With animation Off, Play keeps the menu shown and swaps its Play command for Pause.
        assertTrue(Handset.commandLabels(menu).contains("Pause"));
        assertTrue(!Handset.commandLabels(menu).contains("Play"));
        Player player = Handset.player(menu, "previewPlayer");
        Handset.waitFor(() -> player.getState() == Player.STARTED);
        assertEquals(50, level(player));

        Handset.choose("Volumn+");
        Handset.waitFor(() -> level(player) == 60);
        Handset.choose("Volumn-");
        Handset.waitFor(() -> level(player) == 50);

        Handset.choose("Pause");
        // Pausing the preview closes its player rather than stopping it.
        assertEquals(Player.CLOSED, player.getState());
        assertTrue(Handset.commandLabels(menu).contains("Play"));
        assertTrue(!Handset.commandLabels(menu).contains("Pause"));
    }

    @Test
    public void audioPlayerStartsTheTrackAgainAtItsEnd() throws Exception {
        // Uses AudioPlayer directly, with no screen, so only its handling of the clip's end is
        // tested.
        AudioPlayer audio = new AudioPlayer("/pic/0.mp3");
        audio.open();
        audio.play(50);
        Player player = (Player) Handset.field(audio, "player");
        // A one-element array lets the listener lambda record a value; -1 means the end hasn't
        // been reached yet.
        int[] stateAtEnd = { -1 };
        player.addPlayerListener((source, event, data) -> {
            if (event.equals(PlayerListener.END_OF_MEDIA)) {
                stateAtEnd[0] = source.getState();
            }
        });
        Handset.waitFor(() -> stateAtEnd[0] != -1);
        // STARTED at END_OF_MEDIA shows the track was playing again once the end was handled.
        assertEquals(Player.STARTED, stateAtEnd[0]);
        audio.close();
    }

    private static int level(Player player) {
        return ((VolumeControl) player.getControl("VolumeControl")).getLevel();
    }

    /**
     * The canvas painted, as the emulator paints it, onto a white image; RGB without alpha.
     */
    private static int[] frame(VisualizerCanvas canvas) {
        // A new mutable MIDP image is white, so pixels the canvas doesn't paint stay 0xffffff.
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        Handset.access().paint(image.getGraphics());
        int[] pixels = new int[canvas.getWidth() * canvas.getHeight()];
        image.getRGB(pixels, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // Clears the alpha byte so pixels compare as plain RGB against the canvas's color
            // fields.
            pixels[i] &= 0xffffff;
        }
        return pixels;
    }

    private static int count(int[] pixels, int color) {
        int n = 0;
        for (int pixel : pixels) {
            if (pixel == color) {
                n++;
            }
        }
        return n;
    }
}
