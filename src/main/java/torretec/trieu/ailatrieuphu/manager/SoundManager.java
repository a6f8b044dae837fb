/*
 * Plays the game's audio through two MediaPlayer slots, a looping background-music player and a
 * player for short effects, each tracked by its own STATE_ value. Starting an effect releases the
 * previous effect and pauses the music, and resumeMusic will not restart music while an effect is
 * playing. Static arrays group alternative clips: playRandomSound picks one per call, and
 * getQuestionSounds and getLoseSounds choose which array. The on and off flags for music and
 * effects are read from the default SharedPreferences at construction and written back by
 * saveSettings.
 */
package torretec.trieu.ailatrieuphu.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Random;

import torretec.trieu.ailatrieuphu.R;

public class SoundManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private static final String KEY_SOUND = "SOUND", KEY_MUSIC = "MUSIC";

    /**
     * STATE_IDLE means there is no player, or it has not been started yet. The stop methods
     * release any player, started or not.
     */
    public static final int STATE_IDLE = -1, STATE_PLAYING = 1, STATE_PAUSED = 2, STATE_STOPPED = 3;

    /**
     * Each array groups interchangeable raw clips. playRandomSound picks one entry per call, so a
     * one-element array always plays the same clip, and an empty array would make Random.nextInt
     * throw.
     */
    public static final int[] RULES_SOUNDS = new int[]{
            R.raw.luatchoi_b,
            R.raw.luatchoi_c
    };

    public static final int[] READY_SOUNDS = new int[]{
            R.raw.ready,
            R.raw.ready_b,
            R.raw.ready_c
    };

    public static final int[] SOUND_5050 = new int[]{
            R.raw.sound5050,
            R.raw.sound5050_2
    };

    public static final int[] ANS_NOW_SOUNDS = new int[]{
            R.raw.ans_now1,
            R.raw.ans_now2,
            R.raw.ans_now3
    };

    public static final int[] CONGRATS_SOUNDS = new int[]{
            R.raw.chuc_mung_vuot_moc_01_0,
            R.raw.chuc_mung_vuot_moc_01_1
    };

    public static final int[] GO_FIND_SOUNDS = new int[]{
            R.raw.gofind,
            R.raw.gofind_b
    };

    public static final int[] ANSWER_A_SOUNDS = new int[]{
            R.raw.ans_a,
            R.raw.ans_a2
    };

    public static final int[] ANSWER_B_SOUNDS = new int[]{
            R.raw.ans_b,
            R.raw.ans_b2
    };

    public static final int[] ANSWER_C_SOUNDS = new int[]{
            R.raw.ans_c,
            R.raw.ans_c2
    };

    public static final int[] ANSWER_D_SOUNDS = new int[]{
            R.raw.ans_d,
            R.raw.ans_d2
    };

    public static final int[] TRUE_A_SOUNDS = new int[]{
            R.raw.true_a,
            R.raw.true_a2
    };

    public static final int[] TRUE_B_SOUNDS = new int[]{
            R.raw.true_b,
            R.raw.true_b2,
            R.raw.true_b3,
    };

    public static final int[] TRUE_C_SOUNDS = new int[]{
            R.raw.true_c,
            R.raw.true_c2,
            R.raw.true_c3,
    };

    public static final int[] TRUE_D_SOUNDS = new int[]{
            R.raw.true_d2,
            R.raw.true_d3,
    };

    /**
     * getLoseSounds never returns this array; it chooses only among the four lettered groups that
     * follow.
     */
    public static final int[] LOSE_SOUNDS = new int[]{
            R.raw.lose,
            R.raw.lose2
    };

    public static final int[] LOSE_A_SOUNDS = new int[]{
            R.raw.lose_a,
            R.raw.lose_a2
    };

    public static final int[] LOSE_B_SOUNDS = new int[]{
            R.raw.lose_b,
            R.raw.lose_b2
    };

    public static final int[] LOSE_C_SOUNDS = new int[]{
            R.raw.lose_c,
            R.raw.lose_c2
    };

    public static final int[] LOSE_D_SOUNDS = new int[]{
            R.raw.lose_d,
            R.raw.lose_d2
    };

    /**
     * initQuestionSounds puts the fifteen QUESTION_n arrays into questionSounds in order. Question
     * 6 and questions 10 to 15 have a single clip each.
     */
    public static final int[] QUESTION_1_SOUNDS = new int[]{
            R.raw.ques1,
            R.raw.ques1_b
    };

    public static final int[] QUESTION_2_SOUNDS = new int[]{
            R.raw.ques2,
            R.raw.ques2_b
    };

    public static final int[] QUESTION_3_SOUNDS = new int[]{
            R.raw.ques3,
            R.raw.ques3_b
    };

    public static final int[] QUESTION_4_SOUNDS = new int[]{
            R.raw.ques4,
            R.raw.ques4_b
    };

    public static final int[] QUESTION_5_SOUNDS = new int[]{
            R.raw.ques5,
            R.raw.ques5_b
    };

    public static final int[] QUESTION_6_SOUNDS = new int[]{
            R.raw.ques6,
    };

    public static final int[] QUESTION_7_SOUNDS = new int[]{
            R.raw.ques7,
            R.raw.ques7_b
    };

    public static final int[] QUESTION_8_SOUNDS = new int[]{
            R.raw.ques8,
            R.raw.ques8_b
    };

    public static final int[] QUESTION_9_SOUNDS = new int[]{
            R.raw.ques9,
            R.raw.ques9_b
    };

    public static final int[] QUESTION_10_SOUNDS = new int[]{
            R.raw.ques10,
    };

    public static final int[] QUESTION_11_SOUNDS = new int[]{
            R.raw.ques11,
    };

    public static final int[] QUESTION_12_SOUNDS = new int[]{
            R.raw.ques12,
    };

    public static final int[] QUESTION_13_SOUNDS = new int[]{
            R.raw.ques13,
    };

    public static final int[] QUESTION_14_SOUNDS = new int[]{
            R.raw.ques14,
    };

    public static final int[] QUESTION_15_SOUNDS = new int[]{
            R.raw.ques15,
    };

    /**
     * musicPlayer loops the background track; soundPlayer holds the current effect and is null
     * when none is loaded.
     */
    private MediaPlayer musicPlayer, soundPlayer;
    /**
     * These are 0 until a play or stop call sets them, and 0 matches no STATE_ constant, so until
     * then the pause and resume methods do nothing.
     */
    private int musicState, soundState;
    private Context context;
    private boolean musicEnabled, soundEnabled;
    private SharedPreferences preferences;
    private ArrayList<int[]> questionSounds;

    public SoundManager(Context context) {
        this.context = context;
        initQuestionSounds();
        loadPreferences();
    }

    private void initQuestionSounds() {
        questionSounds = new ArrayList<>();
        questionSounds.add(QUESTION_1_SOUNDS);
        questionSounds.add(QUESTION_2_SOUNDS);
        questionSounds.add(QUESTION_3_SOUNDS);
        questionSounds.add(QUESTION_4_SOUNDS);
        questionSounds.add(QUESTION_5_SOUNDS);
        questionSounds.add(QUESTION_6_SOUNDS);
        questionSounds.add(QUESTION_7_SOUNDS);
        questionSounds.add(QUESTION_8_SOUNDS);
        questionSounds.add(QUESTION_9_SOUNDS);
        questionSounds.add(QUESTION_10_SOUNDS);
        questionSounds.add(QUESTION_11_SOUNDS);
        questionSounds.add(QUESTION_12_SOUNDS);
        questionSounds.add(QUESTION_13_SOUNDS);
        questionSounds.add(QUESTION_14_SOUNDS);
        questionSounds.add(QUESTION_15_SOUNDS);
    }

    /**
     * A missing key reads as true, so on first launch both music and effects are on.
     */
    private void loadPreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean music = preferences.getBoolean(KEY_MUSIC, true);
        boolean sound = preferences.getBoolean(KEY_SOUND, true);
        setMusicEnabled(music);
        setSoundEnabled(sound);
    }

    public boolean isMusicEnabled() {
        return musicEnabled;
    }

    /**
     * Expects an effect player to exist: it returns soundPlayer's current position in
     * milliseconds, and it has no -1 fallback like getSoundDuration.
     */
    public int getSoundPosition() {
        return soundPlayer.getCurrentPosition();
    }

    public int getSoundDuration() {
        return soundPlayer == null ? -1 : soundPlayer.getDuration();
    }

    /**
     * Levels 1, 2 and 3 map to the A, B and C groups. Every other value, including 0, 4 or a
     * negative number, falls through to the D group.
     */
    public int[] getLoseSounds(int level) {
        if (level == 1) {
            return LOSE_A_SOUNDS;
        } else if (level == 2) {
            return LOSE_B_SOUNDS;
        } else if (level == 3) {
            return LOSE_C_SOUNDS;
        } else {
            return LOSE_D_SOUNDS;
        }
    }

    /**
     * Valid numbers are 1 to 15. Question 7 reads index 6, while 0 or 16 make ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public int[] getQuestionSounds(int questionNumber) {
        // question number starts from 1, array starts from 0
        return questionSounds.get(--questionNumber);
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean hasMusic() {
        return musicPlayer != null;
    }

    public boolean isSoundPlaying() {
        return soundPlayer != null && soundPlayer.isPlaying();
    }

    /**
     * Acts only from PLAYING, so it is a no-op when music is paused, idle or never started, and
     * repeated calls leave the state at PAUSED.
     */
    public void pauseMusic() {
        if (musicState == STATE_PLAYING) {
            musicPlayer.pause();
            musicState = STATE_PAUSED;
        }
    }

    public void pauseSound() {
        if (soundState == STATE_PLAYING) {
            soundPlayer.pause();
            soundState = STATE_PAUSED;
        }
    }

    /**
     * With sound off, no player is made and any listener is called at once with a null
     * MediaPlayer, so listeners must not use their argument. Otherwise stopSound releases the old
     * effect and pauses the music before the new player is created.
     */
    public void playSound(int soundResId, MediaPlayer.OnCompletionListener listener) {
        if (!isSoundEnabled()) {
            if (listener != null) {
                listener.onCompletion(null);
            }
            return;
        }

        stopSound();
        // stopSound resets the state only when a player existed. This line makes sure a state left
        // at PAUSED or 0 becomes IDLE, which onPrepared needs before it will start the clip.
        soundState = STATE_IDLE;

        soundPlayer = MediaPlayer.create(context, soundResId);
        soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // A caller's listener replaces the manager's own onCompletion, so the finished player is
        // not released here and stays until the next stopSound or play call. Without a listener,
        // this object releases the player on completion.
        soundPlayer.setOnCompletionListener(listener);
        if (listener == null) {
            soundPlayer.setOnCompletionListener(this);
        }
        soundPlayer.setOnPreparedListener(this);
    }

    /**
     * Same flow as playSound, except the resource is drawn from the array: for three ids,
     * nextInt(3) yields 0, 1 or 2 with equal chance.
     */
    public void playRandomSound(int[] soundResIds, MediaPlayer.OnCompletionListener listener) {
        if (!isSoundEnabled()) {
            if (listener != null) {
                listener.onCompletion(null);
            }
            return;
        }

        stopSound();
        soundState = STATE_IDLE;

        int soundResId = soundResIds[new Random().nextInt(soundResIds.length)];
        soundPlayer = MediaPlayer.create(context, soundResId);
        soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        soundPlayer.setOnCompletionListener(listener);
        if (listener == null) {
            soundPlayer.setOnCompletionListener(this);
        }
        soundPlayer.setOnPreparedListener(this);
    }

    /**
     * Runs only when no caller listener was given. It releases the current effect player and
     * returns the state to IDLE, but it does not resume the music.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        soundPlayer.release();
        soundPlayer = null;
        soundState = STATE_IDLE;
    }

    /**
     * Starts the prepared effect only while soundState is IDLE, then marks it PLAYING; in any
     * other state the player is left unstarted.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (soundState == STATE_IDLE) {
            mp.start();
            soundState = STATE_PLAYING;
        }
    }

    /**
     * With music off, it returns and leaves any existing player untouched. Otherwise it releases
     * the previous track and creates a looping player, and the prepared listener starts that
     * player only while musicState is still IDLE.
     */
    public void playMusic(int musicResId) {
        if (!isMusicEnabled()) {
            return;
        }

        stopMusic();
        musicState = STATE_IDLE;

        musicPlayer = MediaPlayer.create(context, musicResId);
        musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        musicPlayer.setLooping(true);
        musicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (musicState == STATE_IDLE) {
                    mp.start();
                    musicState = STATE_PLAYING;
                }
            }
        });
    }

    /**
     * Music stays paused while an effect is playing, so the two never overlap. It resumes only
     * from PAUSED and with music on, never from IDLE.
     */
    public void resumeMusic() {
        if (musicEnabled && musicState == STATE_PAUSED && soundState != STATE_PLAYING) {
            musicPlayer.start();
            musicState = STATE_PLAYING;
        }
    }

    /**
     * Only a paused effect is restarted, and unlike resumeMusic there is no check on the enabled
     * flag.
     */
    public void resumeSound() {
        if (soundState == STATE_PAUSED) {
            soundPlayer.start();
            soundState = STATE_PLAYING;
        }
    }

    /**
     * Updates the in-memory flags first, then writes both keys. apply stores them in memory at
     * once and on disk in the background, reporting no result. No player is started or stopped
     * here.
     */
    public void saveSettings(boolean music, boolean sound) {
        setMusicEnabled(music);
        setSoundEnabled(sound);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_MUSIC, music);
        editor.putBoolean(KEY_SOUND, sound);
        editor.apply();
    }

    public void setMusicEnabled(boolean enable) {
        musicEnabled = enable;
    }

    public void setSoundEnabled(boolean enable) {
        soundEnabled = enable;
    }

    /**
     * Releases the effect player, started or not.
     */
    public void stopSound() {
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
            soundState = STATE_IDLE;
        }
        // background music is paused whenever a new sound starts
        pauseMusic();
    }

    /**
     * Leaves musicState at IDLE, so resumeMusic will not restart the track afterwards; a new
     * playMusic call is needed.
     */
    public void stopMusic() {
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
            musicState = STATE_IDLE;
        }
    }
}
