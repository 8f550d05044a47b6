/*
 * Stand-in for the handset's media player (see Manager beside it): it keeps MMAPI's states and
 * the clip's time, sends END_OF_MEDIA when the clip has played through, and prints a line for
 * each start, stop, close and level change instead of sounding.
 */
package javax.microedition.media;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;

final class ClipPlayer implements Player, VolumeControl {

    private static final Timer CLOCK = new Timer("media stand-in", true);

    private final String type;
    private final int size;
    private final long length;
    private final Vector listeners = new Vector();
    private int state = UNREALIZED;
    private int level = 100;
    /** Milliseconds of the clip played before the current start. */
    private long played = 0;
    private long startedAt;
    private TimerTask end;

    ClipPlayer(String type, int size, long length) {
        this.type = type;
        this.size = size;
        this.length = length;
    }

    public synchronized void realize() {
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public synchronized void prefetch() {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    /**
     * MMAPI throws IllegalStateException when start, prefetch or realize is called on a closed
     * Player. This stub has no such check and sets a closed player back to STARTED.
     */
    public synchronized void start() {
        if (state == STARTED) {
            return;
        }
        prefetch();
        state = STARTED;
        startedAt = System.currentTimeMillis();
        end = new TimerTask() {
            public void run() {
                ended(this);
            }
        };
        CLOCK.schedule(end, length - played);
        print("start");
    }

    public synchronized void stop() {
        if (state != STARTED) {
            return;
        }
        end.cancel();
        played += System.currentTimeMillis() - startedAt;
        state = PREFETCHED;
        print("stop");
    }

    public synchronized void close() {
        if (state == CLOSED) {
            return;
        }
        if (end != null) {
            end.cancel();
        }
        state = CLOSED;
        print("close");
    }

    private void ended(TimerTask task) {
        synchronized (this) {
            if (task != end || state != STARTED) {
                return;
            }
            state = PREFETCHED;
            played = 0;
        }
        Object[] targets = listeners.toArray();
        for (int i = 0; i < targets.length; i++) {
            ((PlayerListener) targets[i]).playerUpdate(this, PlayerListener.END_OF_MEDIA,
                    Long.valueOf(length * 1000));
        }
    }

    private void print(String what) {
        System.out.println("media stand-in: " + what + " " + type + ", " + size + " bytes, level "
                + level);
    }

    public void addPlayerListener(PlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    public Control getControl(String controlType) {
        return "VolumeControl".equals(controlType) ? this : null;
    }

    public Control[] getControls() {
        return new Control[] { this };
    }

    public synchronized int setLevel(int newLevel) {
        newLevel = Math.max(0, Math.min(100, newLevel));
        if (newLevel != level) {
            level = newLevel;
            print("level");
        }
        return level;
    }

    public synchronized int getLevel() {
        return level;
    }

    public synchronized int getState() {
        return state;
    }

    public long getDuration() {
        return length * 1000;
    }

    public String getContentType() {
        return type;
    }

    /**
     * Does nothing here, unlike MMAPI, which releases the player's prefetched resources.
     */
    public void deallocate() {
    }

    /**
     * Always throws in this stub, while MMAPI's Player moves the playback position.
     */
    public long setMediaTime(long now) throws MediaException {
        throw new MediaException("not kept by the stand-in");
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    /**
     * The count is ignored here, so a clip plays once per start, while MMAPI repeats it that many
     * times.
     */
    public void setLoopCount(int count) {
    }

    /**
     * Muting is ignored in this stub and isMuted always answers false; MMAPI's VolumeControl keeps
     * the mute state.
     */
    public void setMute(boolean mute) {
    }

    public boolean isMuted() {
        return false;
    }
}
