package ru.minonix.pearlib.view.notes;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import ru.sound.midi.SequenceBuilder;

/**
 * Plays sequences through a MediaPlayer from a MIDI file of its own, one instance and one file per
 * key, so that a key's last sequence can be played again.
 */
public final class SoundPlayer {

    private static final Map<String, SoundPlayer> instances = new HashMap<String, SoundPlayer>();

    private final String fileName;

    private SoundPlayer(String key) {
        this.fileName = key + ".mid";
    }

    public static SoundPlayer getInstance(Class<?> key) {
        return getInstance(key.getName());
    }

    public static synchronized SoundPlayer getInstance(String key) {
        SoundPlayer player = instances.get(key);
        if (player == null) {
            player = new SoundPlayer(key);
            instances.put(key, player);
        }
        return player;
    }

    private File getFile(Context context) {
        return new File(context.getCacheDir(), fileName);
    }

    /**
     * Writes the sequence to this key's file and prepares the player on it; the caller starts it.
     */
    public void prepare(MediaPlayer player, SequenceBuilder builder, Context context) {
        try {
            OutputStream out = new FileOutputStream(getFile(context));
            try {
                builder.write(out);
            } finally {
                out.close();
            }
            load(player, context);
        } catch (IOException e) {
            Log.e("SoundPlayer", "Failed preparing " + fileName, e);
        }
    }

    /**
     * Plays this key's last sequence again.
     */
    public void replay(MediaPlayer player, Context context) {
        try {
            load(player, context);
            player.start();
        } catch (IOException e) {
            Log.e("SoundPlayer", "Failed replaying " + fileName, e);
        }
    }

    private void load(MediaPlayer player, Context context) throws IOException {
        player.reset();
        player.setDataSource(getFile(context).getPath());
        player.prepare();
    }

    public void release(Context context) {
        getFile(context).delete();
    }
}
