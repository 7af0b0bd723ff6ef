/*
 * Loads one raw sound into a SoundPool on the music stream when constructed, and plays it on
 * demand with play(). Any exception during setup is printed and swallowed.
 */
package com.evrara.apmlibrary.configuration;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.evrara.apmlibrary.R;

/**
 * Object in charge of the management of the sound effects of the SDK.
 */
public class SoundPlayer {
    private SoundPool  soundPool;
    private int       soundId;

    public SoundPlayer(Context context){
        try{
            AudioManager mAudioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
            int  streamVolume 		=  mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);

            // At most two streams of this pool can play at once.
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(context, R.raw.apm_flag, 0);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void play(){
        // Arguments: full left and right volume, priority 0, no loop, normal playback rate.
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }
}
