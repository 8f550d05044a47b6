/*
 * Wraps one MIDP media Player for an MP3 resource. open builds it from the class-path stream, and
 * play realizes, prefetches, sets the volume and starts it. The player restarts itself at end of
 * media, so the track loops until stop or close. Every method does nothing while the Player is
 * null, which covers both a failed open and a prior close.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class AudioPlayer implements PlayerListener {
    private Player player;
    private VolumeControl volume;
    private String resourcePath;

    public AudioPlayer(String uri) {
        this.resourcePath = uri;
    }

    public final void open() {

        try {
            player = Manager.createPlayer(
                    getClass().getResourceAsStream(resourcePath),
                    "audio/mp3");
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public final void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (MediaException ex) {
            }
        }
    }

    /**
     * Callers invoke this every tick; on an already started Player, start returns at once, so
     * repeat calls mainly re-apply level in the 0 to 100 VolumeControl range.
     */
    public final void play(int level) {
        if (player != null) {
            try {
                player.realize();
                player.prefetch();
                player.addPlayerListener(this);
                volume = (VolumeControl) player.getControl("VolumeControl");
                volume.setLevel(level);
                player.start();

            } catch (MediaException ex) {
            }
        }
    }

    public final void close() {
        try {
            if (player == null) {
                return;
            }
            player.stop();
            player.removePlayerListener(this);
            player.close();
            // Clearing the field makes later play and stop calls no-ops.
            player = null;
        } catch (MediaException ex) {
        }
    }

    public final void playerUpdate(Player player, String event, Object eventData) {
        if (event.equals(PlayerListener.END_OF_MEDIA)) {

            try {
                player.start(); // play again and again and again
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
