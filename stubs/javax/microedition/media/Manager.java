/*
 * Stand-in for the handset's media system, on the test and run classpaths only (never inside the
 * MIDlet JAR). MicroEmulator's own Manager gives no player for audio/mp3, its players have no
 * VolumeControl, and these machines have no speaker: this Manager reads the clip's MPEG frames
 * with JLayer and hands out a ClipPlayer, which keeps time silently and prints what would be heard.
 */
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Header;

public final class Manager {

    public static Player createPlayer(InputStream stream, String type)
            throws IOException, MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("no stream to play");
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = stream.read(buffer)) != -1;) {
            data.write(buffer, 0, n);
        }
        return new ClipPlayer(type, data.size(), clipLength(data.toByteArray()));
    }

    /**
     * The clip's length in milliseconds: the sum of its MPEG audio frames.
     */
    private static long clipLength(byte[] data) throws MediaException {
        Bitstream frames = new Bitstream(new ByteArrayInputStream(data));
        float length = 0;
        try {
            for (Header frame; (frame = frames.readFrame()) != null; frames.closeFrame()) {
                length += frame.ms_per_frame();
            }
        } catch (BitstreamException e) {
            throw new MediaException(e.getMessage());
        }
        if (length == 0) {
            throw new MediaException("no MPEG audio frame in " + data.length + " bytes");
        }
        return (long) length;
    }
}
