/*
 * Plays the game's sounds from one lazily built instance. The constructor loads six short effects
 * into a SoundPool and keeps their sample ids in a map keyed by name. Each start…Voice method
 * plays one effect when the "game_voc" preference is on, which it is by default. Looped background
 * music runs in a MediaPlayer that is created on demand, paused, or stopped and released, and
 * "game_bg_voc" gates it. startEndVoice also stops the music, so the next playBgVoice builds a new
 * player.
 */
package com.ixsavex.game.snake.module.util;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.base.SkApplication;
import com.ixsavex.game.snake.helper.pref.GamePrefUtil;

import java.util.HashMap;

public class VoiceUtil {

    private MediaPlayer mediaPlayer;
    private SoundPool soundPool;
    private HashMap<String, Integer> mSourceMap;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile VoiceUtil voiceUtil;

    private final static String START = "START";
    private final static String EAT = "EAT";
    private final static String JEWEL = "JEWEL";
    private final static String KILLING = "KILLING";
    private final static String END = "END";
    private final static String SHIELD = "SHIELD";


    /**
     * The first null check skips the lock once the instance exists. The second, under the class
     * lock, stops two threads that both saw null from building two pools.
     */
    public static VoiceUtil getInstance() {
        if (voiceUtil == null) {
            synchronized (VoiceUtil.class) {
                if (voiceUtil == null) {
                    voiceUtil = new VoiceUtil();
                }
            }
        }
        return voiceUtil;
    }

    @SuppressLint("UseSparseArrays")
    private VoiceUtil() {
        // Allows up to 1000 streams at once on the music stream, so quickly repeated effects can
        // overlap.
        soundPool = new SoundPool(1000, AudioManager.STREAM_MUSIC, 10);
        mSourceMap = new HashMap<>();

        // load returns a sample id at once while decoding goes on in the background; the map keeps
        // that id for play.
        mSourceMap.put(START, soundPool.load(SkApplication.getInstance(), R.raw.start, 0));
        mSourceMap.put(EAT, soundPool.load(SkApplication.getInstance(), R.raw.eat, 0));
        mSourceMap.put(JEWEL, soundPool.load(SkApplication.getInstance(), R.raw.jewel, 0));
        mSourceMap.put(KILLING, soundPool.load(SkApplication.getInstance(), R.raw.killing, 0));
        mSourceMap.put(END, soundPool.load(SkApplication.getInstance(), R.raw.end, 0));
        mSourceMap.put(SHIELD, soundPool.load(SkApplication.getInstance(), R.raw.shield, 0));
    }


    /**
     * Resumes a paused player, or creates a looping one when none exists. MediaPlayer.create
     * returns null on failure, and then no music plays. synchronized keeps this from interleaving
     * with pause and stop.
     */
    public  synchronized void playBgVoice() {
        if (GamePrefUtil.getInstance().getBoolean("game_bg_voc", true)) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            } else {
                mediaPlayer = MediaPlayer.create(SkApplication.getInstance(), R.raw.bg);
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }
            }
        }
    }

    public synchronized  void pauseBgVoic() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Releases and drops the player so the next playBgVoice builds a fresh one, because a stopped
     * MediaPlayer cannot simply be started again.
     */
    @SuppressLint("NewApi")
    public synchronized void stopBgVoice() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void startGameVoice() {
        if (GamePrefUtil.getInstance().getBoolean("game_voc", true)) {
            // Plays at full left and right volume with priority 1, loop 0 (play once) and normal
            // rate.
            soundPool.play(mSourceMap.get(START), 1, 1, 1, 0,  1.0f);
        }
    }

    public void startEatVoice() {
        if (GamePrefUtil.getInstance().getBoolean("game_voc", true)) {
            soundPool.play(mSourceMap.get(EAT), 1, 1, 1, 0,  1.0f);
        }
    }

    public void startJewelVoice() {
        if (GamePrefUtil.getInstance().getBoolean("game_voc", true)) {
            soundPool.play(mSourceMap.get(JEWEL), 1, 1, 1, 0,  1.0f);
        }
    }

    public void startKillingVoice() {
        if (GamePrefUtil.getInstance().getBoolean("game_voc", true)) {
            soundPool.play(mSourceMap.get(KILLING), 1, 1, 1, 0,  1.0f);
        }
    }


    public void startShieldVoice() {
        if (GamePrefUtil.getInstance().getBoolean("game_voc", true)) {
            soundPool.play(mSourceMap.get(SHIELD), 1, 1, 1, 0,  1.0f);
        }
    }


    public void startEndVoice() {
        if (GamePrefUtil.getInstance().getBoolean("game_voc", true)) {
            soundPool.play(mSourceMap.get(END), 1, 1, 1, 0,  1.0f);
        }
        // Runs after the end effect so game over silences the looped music; the effect plays on
        // the SoundPool and is not affected.
        stopBgVoice();
    }

}
