/*
 * Loads five MIDI clips into a thirteen-slot array and plays the first clip on construction.
 * trySound plays a loaded clip by index while sound is on, and adjustSoundStatus only gates later
 * trySound calls.
 */
package midp.mahki;

import com.motorola.game.BackgroundMusic;
import com.motorola.game.GameScreen;

public class MusicScreen extends GameScreen {
	private boolean bSoundStatus;
	private BackgroundMusic[] music;
	private long lastPlay;

	public MusicScreen() {
		bSoundStatus = true;
		lastPlay = 0;

		try {
			music = new BackgroundMusic[13];
			music[0] = BackgroundMusic.createBackgroundMusic("/theme.mid");
			music[1] = BackgroundMusic.createBackgroundMusic("/tileselect.mid");
			music[2] = BackgroundMusic.createBackgroundMusic("/rocket.mid");
			music[3] = BackgroundMusic.createBackgroundMusic("/jumble.mid");
			music[4] = BackgroundMusic.createBackgroundMusic("/move.mid");
			playBackgroundMusic(music[0], false);
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	public void trySound(int whichSound) {
		// Indexes above 4 and null slots are skipped, so a failed load does not break later calls.
		if (bSoundStatus && (whichSound <= 4)
				&& (music[whichSound] != null)) {
			playBackgroundMusic(music[whichSound], false); 			
			lastPlay = System.currentTimeMillis();
		}
	}

	public void adjustSoundStatus(boolean onoroff) {
		bSoundStatus = onoroff;
	}
}
