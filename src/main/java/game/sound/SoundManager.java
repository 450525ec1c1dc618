/*
 * Loads and plays the game's sound effects and music through the MIDP media API, keeping every
 * player and setting in static fields shared by the whole game. Effects live in the audio array,
 * which initAudio fills from the AUDIO names. They go through playAudio, which caps overlap with a
 * counter that playSound raises and playerUpdate lowers at end of media. Music and other sounds
 * live in numbered musicPlayer slots, loaded in bulk by initmusic or lazily by the playMusic
 * overloads, which reload a slot when its requested id changes. init creates the listener that
 * playAudio hands to playSound, and the bPlayAudio and bPlayMusic flags gate playAudio and both
 * playMusic overloads.
 */
package game.sound;

import game.CTools;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class SoundManager implements PlayerListener {
    /**
     * Loop count passed to Player.setLoopCount, so these sounds play once.
     */
    private static final byte DEF_AUDIO_LOOP = 1;
    /**
     * A loop count of -1 makes the player repeat until stopped; only slot 0 of playMusic(int,
     * byte) uses it.
     */
    private static final byte DEF_MUSIC_LOOP = -1;
    public static final byte MUSIC_BG = 0;
    public static final byte MUSIC_ENEMYHURT = 5;
    public static final byte MUSIC_bishou = 4;
    public static final byte MUSIC_choose = 8;
    public static final byte MUSIC_chuan = 2;
    public static final byte MUSIC_drink = 6;
    public static final byte MUSIC_gong = 3;
    public static final byte MUSIC_hadchoose = 9;
    public static final byte MUSIC_herohurt = 10;
    public static final byte MUSIC_jian = 1;
    public static final byte MUSIC_n0come = 7;
    /**
     * Both flags start false, so nothing plays until setAudioVolume enables effects or other code
     * sets bPlayMusic.
     */
    public static boolean bPlayAudio = false;
    public static boolean bPlayMusic = false;
    /**
     * Kept within 0 to 100 by setAudioVolume and applied through VolumeControl.setLevel after each
     * effect starts.
     */
    public static byte volumeAudio = 0;
    public static byte volumeMusic = 50;
    /**
     * Registered on each effect player so that playerUpdate can lower curPlayAudioNum when the
     * effect ends.
     */
    private static SoundManager audioListener = null;
    public static SoundManager audioListener1 = null;
    /**
     * Reassigned on every playAudio call, so it holds the control of the effect started last.
     */
    private static VolumeControl audioControl = null;
    private static VolumeControl musicControl = null;
    /**
     * The 19 names set the size of the audio array, so valid effect ids run from 0 to 18.
     */
    private static final String AUDIO[] = {"0.wav", "1.wav", "2.wav", "3.wav", "4.wav", "5.wav", "6.wav", "7.wav", "8.wav", "9.wav", "10.wav", "11.wav", "12.wav", "13.wav", "14.wav", "15.wav", "16.wav", "17.wav", "18.wav"};
    public static Player audio[] = null;
    /**
     * Effects started with a listener and not yet ended; it is changed only under the
     * SoundManager.class lock, and playAudio refuses new effects once it exceeds 1.
     */
    private static byte curPlayAudioNum = 0;
    /**
     * After six refused calls, playAudio resets curPlayAudioNum to 0, so a count left high by a
     * missing END_OF_MEDIA event cannot block effects indefinitely.
     */
    private static byte rejectedPlayCount = 0;
    public static Player[] musicPlayer = new Player[20];
    public static int curMusicId = -1;
    /**
     * A value of -1 marks a slot with nothing loaded; the array is indexed by slot, so a slot
     * number must stay below 19 here.
     */
    private static int[] musicId = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    
   public static void continueMusic() {
    }
    
    /**
     * Maps a bare file extension to the content type Manager.createPlayer needs.
     */
    private static final String STR_MUSIC_TYPE_MAP[][] = {
        // 类型	媒体类型
        {"mid", "audio/midi"},
        {"amr", "audio/amr"},
        {"wav", "audio/x-wav"}
    };

    /**
     * Scans the map from last row to first and returns the first type whose extension ends the
     * name, e.g. "/bin/sound/3.wav" gives "audio/x-wav"; an unknown extension such as ".mp3" gives
     * null.
     */
    private static String getType(String filename) {
        for (int i = STR_MUSIC_TYPE_MAP.length; --i >= 0;) {
            if (filename.endsWith(STR_MUSIC_TYPE_MAP[i][0])) {
                return STR_MUSIC_TYPE_MAP[i][1];
            }
        }
        return null;

    }

    public static final void init() {
        audioListener = new SoundManager();
        audioListener1 = new SoundManager();
    }

    /**
     * Runs only once: while audio is non-null later calls do nothing, so an effect that failed to
     * load stays null for good.
     */
    public static void initAudio() {

        if (audio == null) {
            audio = new Player[AUDIO.length];
            for (int i = 0; i < audio.length; i++) {
                audio[i] = loadAudio(i);
            }
        }
    }

    /**
     * Slot 0 takes 1.mid and slots 1 to 10 take the wav of their own number; filled slots are
     * kept, so repeat calls only load what is missing.
     */
    public static void initmusic() {
        if (musicPlayer[0] == null) {
            musicPlayer[0] = loadSound("/bin/sound/1.mid");
        }
        //初始化音乐

        if (musicPlayer[1] == null) {
            musicPlayer[1] = loadSound("/bin/sound/1.wav");
        }
        if (musicPlayer[2] == null) {
            musicPlayer[2] = loadSound("/bin/sound/2.wav");
        }
        if (musicPlayer[3] == null) {
            musicPlayer[3] = loadSound("/bin/sound/3.wav");
        }
        if (musicPlayer[4] == null) {
            musicPlayer[4] = loadSound("/bin/sound/4.wav");
        }
        if (musicPlayer[5] == null) {
            musicPlayer[5] = loadSound("/bin/sound/5.wav");
        }
        if (musicPlayer[6] == null) {
            musicPlayer[6] = loadSound("/bin/sound/6.wav");
        }
        if (musicPlayer[7] == null) {
            musicPlayer[7] = loadSound("/bin/sound/7.wav");
        }
        if (musicPlayer[8] == null) {
            musicPlayer[8] = loadSound("/bin/sound/8.wav");
        }
        if (musicPlayer[9] == null) {
            musicPlayer[9] = loadSound("/bin/sound/9.wav");
        }
         if (musicPlayer[10] == null) {
            musicPlayer[10] = loadSound("/bin/sound/10.wav");
        }
    }

    private static Player loadAudio(int id) {
        return loadSound("/bin/sound/" + AUDIO[id]);
    }

    /**
     * Realizes and prefetches at once so playSound finds the player ready to start. If
     * createPlayer throws, null is returned; if realize or prefetch throws, the player comes back
     * in an earlier state that playSound will not start. The stream is closed on both paths.
     */
    private static Player loadSound(String url) {
        InputStream inputstream = CTools.getResourceAsStream(url);
        Player player = null;
        try {
            player = Manager.createPlayer(inputstream, getType(url));
            player.realize();
            player.prefetch();
            inputstream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            try {
                inputstream.close();
            } catch (Exception e) {
            }
        }
        return player;
    }

    /**
     * Only slot 0 is stopped; stop keeps the media position, so a later start resumes from there.
     */
    public static void pauseMusic() {
        if (bPlayMusic) {
            try {
                if (musicPlayer[0] != null) {
                    musicPlayer[0].stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires initAudio to have run and audioId in 0 to 18.
     */
    public static void playAudio(int audioId) {
        if (bPlayAudio && curPlayAudioNum <= 1) {
            if (audio[audioId] == null) {
                // Its file failed to load in initAudio.
                return;
            }
            playSound(audio[audioId], audioListener, DEF_AUDIO_LOOP);
            audioControl = (VolumeControl) audio[audioId].getControl("VolumeControl");
            audioControl.setLevel(volumeAudio);
        } else {
            // Reached when effects are off or two are counted as playing, e.g. the sixth refusal
            // here clears both counters.
            ++rejectedPlayCount;
            if (rejectedPlayCount > 5) {
                rejectedPlayCount = 0;
                synchronized (SoundManager.class) {
                    curPlayAudioNum = 0;
                }
            }
        }
    }

    /**
     * A loaded slot is started from where it stopped, without resetting its loop count or
     * position; an empty slot is loaded from b.wav and played once through playSound.
     */
    public static void playMusic(byte b) {
        if (bPlayMusic) {
            if (musicPlayer[b] != null) {
                try {
                    musicPlayer[b].start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            } else {
                musicPlayer[b] = loadSound("/bin/sound/" + b + ".wav");
                playSound(musicPlayer[b], null, DEF_AUDIO_LOOP);
            }
        }
    }

    /**
     * Slot 0 loops without end and slots 1 to 10 play once; other slot numbers do nothing.
     * Repeating an id, e.g. 3 then 3 on slot 0, restarts the same player from the beginning, while
     * a new id such as 7 closes the old player and loads 7.wav.
     */
    public static void playMusic(int soundID, byte b) {
        if (bPlayMusic) {
            if (b == 0) {
                // Like slots 5 to 10, each slot remembers its own id in musicId; curMusicId is the
                // id last loaded in slots 0 to 4.
                if (soundID != musicId[b] || musicPlayer[b] == null) {
                    stopMusic(0);
                    musicPlayer[b] = loadSound("/bin/sound/" + soundID + ".wav");
                    curMusicId = musicId[b] = soundID;
                    playSound(musicPlayer[b], null, DEF_MUSIC_LOOP);
                } else {
                    playSound(musicPlayer[b], null, DEF_MUSIC_LOOP);
                }
            } else if (b == 1) {
                if (soundID != musicId[b] || musicPlayer[b] == null) {
                    stopMusic(1);
                    musicPlayer[b] = loadSound("/bin/sound/" + soundID + ".wav");
                    curMusicId = musicId[b] = soundID;
                    playSound(musicPlayer[b], null, DEF_AUDIO_LOOP);
                } else {
                    playSound(musicPlayer[b], null, DEF_AUDIO_LOOP);
                }
            } else if (b == 4) {
                if (soundID != musicId[b] || musicPlayer[b] == null) {
                    stopMusic(4);
                    musicPlayer[b] = loadSound("/bin/sound/" + soundID + ".wav");
                    curMusicId = musicId[b] = soundID;
                    playSound(musicPlayer[b], null, DEF_AUDIO_LOOP);
                } else {
                    playSound(musicPlayer[b], null, DEF_AUDIO_LOOP);
                }
            } else if (b == 2) {
                if (soundID != musicId[b] || musicPlayer[b] == null) {
                    stopMusic(2);
                    musicPlayer[b] = loadSound("/bin/sound/" + soundID + ".wav");
                    curMusicId = musicId[b] = soundID;
                    playSound(musicPlayer[b], null, DEF_AUDIO_LOOP);
                } else {
                    playSound(musicPlayer[b], null, DEF_AUDIO_LOOP);
                }
            } else if (b == 3) {
                if (soundID != musicId[b] || musicPlayer[b] == null) {
                    stopMusic(3);
                    musicPlayer[b] = loadSound("/bin/sound/" + soundID + ".wav");
                    curMusicId = musicId[b] = soundID;
                    playSound(musicPlayer[b], null, DEF_AUDIO_LOOP);
                } else {
                    playSound(musicPlayer[b], null, DEF_AUDIO_LOOP);
                }
            } else {
                switch (b) {
                          case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                                if (soundID != musicId[b] || musicPlayer[b] == null) {
                                    stopMusic(b);
                                    // Cleared while the old player is closed and the new one
                                    // loads; set again at 251.
                                    musicId[b] = -1;
                                    musicPlayer[b] = loadSound("/bin/sound/" + soundID + ".wav");
                                }

                            // Slots 5 to 10 do not update curMusicId.
                            musicId[b] = soundID;
                            playSound(musicPlayer[b], null, DEF_AUDIO_LOOP);
                            break;
                }
            }
        }
    }

    /**
     * A null player throws NullPointerException, which the catch below absorbs. Only a non-null
     * listener is attached and counted, so music calls that pass null never touch curPlayAudioNum.
     */
    public static void playSound(Player player, PlayerListener playerlistener, int repeatTimes) {
        try {
            // An unrealized player falls through and is left unplayed.
            switch (player.getState()) {
                case Player.CLOSED:
                    // A closed player is not played again.
                    player.close();
                    break;

                case Player.REALIZED:
                case Player.PREFETCHED:
                    if (playerlistener != null) {
                        player.addPlayerListener(playerlistener);
                        synchronized (SoundManager.class) {
                            ++SoundManager.curPlayAudioNum;
                        }
                    }
                    player.setLoopCount(repeatTimes);
                    // Rewinds so a replayed sound starts at its beginning.
                    player.setMediaTime(0L);
                    player.start();
                    return;

                case Player.STARTED:
                    // A sound already playing is rewound rather than started a second time.
                    if (player.getMediaTime() > 50L) {
                        player.setMediaTime(0L);
                    }
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Example: 120 is clamped to 100 and turns effects on; 0 or any negative value mutes them and
     * turns them off.
     */
    public static void setAudioVolume(byte b) {
        if (b <= 0) {
            SoundManager.volumeAudio = 0;
            bPlayAudio = false;
        } else {
            SoundManager.volumeAudio = b > 100 ? (byte) 100 : b;
            bPlayAudio = true;
        }
    }

    public static void setMusicVolume(byte b) {
    }

    /**
     * Closing releases the player, so the slot must be loaded again before it can play.
     */
    public static void stopMusic(int b) {
        // Called before the slot is loaded anew, so the old player is closed as well.
        if (musicPlayer[b] != null) {
            stopSound(musicPlayer[b], null);
            musicPlayer[b].close();
        }
    }

    public static void stopSound(Player player, PlayerListener playerlistener) {
        try {
            player.stop();
            if (playerlistener != null) {
                player.removePlayerListener(playerlistener);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // PlayerListener Interface
    public void playerUpdate(Player player, String s, Object obj) {
        // Other events are ignored; since effects play once, END_OF_MEDIA comes once per effect
        // and lowers the count exactly once.
        if (!s.equals(PlayerListener.STARTED)) {
            if (s.equals(PlayerListener.END_OF_MEDIA)) {
                synchronized (SoundManager.class) {
                    --SoundManager.curPlayAudioNum;
                }
                player.removePlayerListener(audioListener);
            }
        }
    }
}
