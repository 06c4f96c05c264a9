/*
 * Plays short sounds by name from a SoundPool of up to ten streams.
 */
package com.brisalor.hanoi;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class Player
{
    SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    HashMap<String, Integer> map = new HashMap<String, Integer>();
    
    int id;
    
    public void load(String name, int resourceId)
    {
        id = soundPool.load(Util.getContext(), resourceId, 1);
        map.put(name, id);
    }

    public void play(String name)
    {
        // The name must have been loaded first; the sound plays once at full volume and normal
        // rate.
        soundPool.play(map.get(name), 1, 1, 1, 0, 1);
    }
}
