/*
 * Plays one audio track at a time through a single shared Player kept in static fields. playSound
 * checks the ID against the file table, stops and closes any previous player, and loads the file
 * from "/bin/" with a MIME type chosen by its extension. It then starts the new player with the
 * requested loop count. stopSound halts a started player and records in backID and backLoop
 * whether it was background music. Nothing plays until m_isMusicOn is set to true.
 */
package com.valvotia.sound;

import game.CTools;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class SoundManager {
	public static boolean m_isMusicOn = false;
	/**
	 * Indexed by the ID passed to playSound; entries 0 and 2 name the same file.
	 */
	private static final String[] MUSIC_NAME = new String[] {
            "1.mid",
            "0.mid",
            "1.mid",
            "2.mid",
            "3.mid",
            "last_boss.mid",
            "gameover.mid",
            "endgame.mid"
	};
	private static final int MUSIC_NUM = MUSIC_NAME.length;
	
	/**
	 * Each row pairs a file suffix with the content type handed to Manager.createPlayer.
	 */
	private static final String[][] STR_MUSIC_TYPE_MAP = {
		{"mid", "audio/midi"},
		{"amr", "audio/amr"},
		{"wav", "audio/x-wav"},
		{"aac", "audio/3gp"}
	};
		
    private static Player currentPlayer;
    
    
    public static final int ID_menu = 0;
    public static final int ID_game = 1;
    public static final int ID_hand_gun = 2;
    public static final int ID_bomb = 3;

    public static int currentID;
    public static int currentLoop;
    public static int backID;
    public static int backLoop;

    /**
     * Only an instance sets currentID to -1; without one, the static field starts at 0.
     */
    public SoundManager() {
        currentID = -1;
    }

    private static String getType(String fileURL) {
		// Looks up the MIME type by file extension
		int s = STR_MUSIC_TYPE_MAP.length;
		// Scans from the last row, so "0.mid" stops at row 0 and returns "audio/midi"; an
		// unmatched suffix returns null.
		while (--s >= 0)
			if (fileURL.endsWith(STR_MUSIC_TYPE_MAP[s][0]))
				return STR_MUSIC_TYPE_MAP[s][1];
		return null;
	}

    private static boolean isBackMusic(int ID) {
	    // Returns false for every ID, so playSound always replaces the current track, the listener
	    // never resets currentID, and stopSound always sets backID to -1.
	    return false;
    }

    private static Player loadSound(int MIDID) throws Exception {
        String fileName = "/bin/" + MUSIC_NAME[MIDID];
        Player r = Manager.createPlayer(CTools.getResourceAsStream(fileName), getType(MUSIC_NAME[MIDID]));
        // Realizing and prefetching here makes start() begin sooner; any failure propagates to
        // playSound's catch.
        r.realize();
        r.prefetch();
        return r;
    }

    public static void playSound(int MIDID) {
        // A loop count of -1 makes the MIDP player loop indefinitely.
        playSound(MIDID, -1);
    }

    public static void playSound(int MIDID, int loopCount) {
        // Ignored while music is off or when the ID falls outside 0 to 7.
        if (m_isMusicOn == false || MIDID < 0 || MIDID > MUSIC_NUM - 1) {
            return;
        }
        // Nothing playing yet, or the new track is background music,
        // or the current track is not background music
        if (currentPlayer == null ||
                (isBackMusic(MIDID))
                ||
                (!isBackMusic(currentID)))
            {
            try {
                // Stops and then closes the old player so its resources are freed before the new
                // one is created.
                if (currentPlayer != null && currentPlayer.getState() == Player.STARTED) {
                    currentPlayer.stop();
                }
                if (currentPlayer != null) {
                    currentPlayer.close();
                }
                currentPlayer = loadSound(MIDID);

                // Updated only after loadSound returns, so a failed load leaves the previous ID
                // and loop values.
                currentID = MIDID;
                currentLoop = loopCount;
                currentPlayer.addPlayerListener(new PlayerListener() {
                    
                    public void playerUpdate(Player player, String event, Object eventData) {
                        if (event.equals(PlayerListener.STOPPED)) {
                            if (isBackMusic(currentID)) {
                                currentID = -1;
                                currentLoop = -1;
                            }

                        }
                    }
                });
                // Must come before start(), since MIDP rejects setLoopCount on a started player.
                currentPlayer.setLoopCount(loopCount);
                
                currentPlayer.start();
                
            } catch (Exception e) {
                // Errors are printed and not rethrown, so callers cannot detect a failed playback.
                e.printStackTrace();
            }

        }
    }

    public static void stopSound() {
        try {
            if (currentPlayer != null && currentPlayer.getState() == Player.STARTED) {
            	// Captured before stop() because the STOPPED listener may reset currentID and
            	// currentLoop.
            	int id = currentID;
            	int loop = currentLoop;
                currentPlayer.stop();
                if(isBackMusic(id)){
                	backID = id;
                	backLoop = loop;
                }else{
                	backID = -1;
                	backLoop = -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
