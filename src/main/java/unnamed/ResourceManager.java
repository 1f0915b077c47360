package unnamed;

import android.media.AudioManager;
import android.media.SoundPool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lock screen's shared sound pool. Element sounds are loaded from files and found by the
 * element's key or by file path; the password pad's click sounds are a list played by index.
 */
public class ResourceManager {
    private static ResourceManager instance;

    private SoundPool pool;
    private final Map<Integer, Integer> soundsByKey = new HashMap<Integer, Integer>();
    private final Map<String, Integer> soundsByPath = new HashMap<String, Integer>();
    private final List<Integer> clickSounds = new ArrayList<Integer>();

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    private SoundPool pool() {
        if (pool == null) {
            pool = new SoundPool(4, AudioManager.STREAM_SYSTEM, 0);
        }
        return pool;
    }

    private int load(String path) {
        Integer id = soundsByPath.get(path);
        if (id == null) {
            id = path != null && new File(path).exists() ? pool().load(path, 1) : -1;
            soundsByPath.put(path, id);
        }
        return id;
    }

    /** The sound loaded for key, or -1. */
    public int findSound(int key) {
        Integer id = soundsByKey.get(key);
        return id == null ? -1 : id;
    }

    public int indexOfSound(int key) {
        return findSound(key);
    }

    public void loadSound(int key, String path) {
        soundsByKey.put(key, load(path));
    }

    /** Loads the sound file name found in the resource folder dir. */
    public void addSound(String name, String dir) {
        load(dir == null ? name : new File(dir, name).getPath());
    }

    public void playFile(String path) {
        int id = load(path);
        if (id > 0) {
            pool().play(id, 1f, 1f, 0, 0, 1f);
        }
    }

    /** The click sounds, played later by their index. */
    public void loadSounds(String[] paths, String dir) {
        clickSounds.clear();
        for (String path : paths) {
            clickSounds.add(load(path));
        }
    }

    public void play(int index) {
        if (index >= 0 && index < clickSounds.size() && clickSounds.get(index) > 0) {
            pool().play(clickSounds.get(index), 1f, 1f, 0, 0, 1f);
        }
    }

    public void release() {
        clickSounds.clear();
    }

    public synchronized void releaseAll() {
        if (pool != null) {
            pool.release();
            pool = null;
        }
        soundsByKey.clear();
        soundsByPath.clear();
        clickSounds.clear();
    }
}
