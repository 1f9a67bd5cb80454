/*
 * Forwards each audio, sound-pool and dialog call to every registered Player through a
 * CallbackList, so this class holds no playback logic of its own. Calls do nothing until addPlayer
 * has registered a backend. The query methods (decodeToPcm, the two buffer-size methods,
 * isPlaying) store each player's answer in a field and return that field. With several players the
 * last one registered decides the result. With none, the value left over from the previous call is
 * returned, which starts as "", 0 or true.
 */
package app.util;

import garberex.audio.AudioEffect;
import garberex.music.Music;

public class AudioController {
	/**
	 * Backend contract that each registered player implements; the controller calls these methods
	 * in registration order and passes the arguments through unchanged.
	 */
	public interface Player {
		void stopOutput();

		void startMonitor(Music music, int sampleRate, int source, int channels, int bufferSize);

		void resetSoundPool(int maxStreams);

		void stopMonitor();

		void startOutput(Music music, int sampleRate, int channels, int bufferSize);

		String decodeToPcm(String path);

		void showOptions(String title, String[] names, int[] values, int[] mins, int[] maxs, AudioEffect effect);

		void writeOutputBlock();

		void setMonitorVolume(int volume, int balance);

		void monitorBlock();

		void loadSound(int index, String path);

		void showAlert(String title, String message, int icon);

		boolean isPlaying();

		int getMinOutputBufferSize(int sampleRate, int channels);

		void loadOctaveSounds();

		void playSound(int index, float leftVolume, float rightVolume, int priority, float rate);

		int getMinInputBufferSize(int sampleRate, int channels);

		void releaseSoundPool();
	}

	/**
	 * Registration order matters: forEach visits players in the order they were added, and the
	 * last player's answer overwrites the cached query results.
	 */
	private CallbackList<Player> players = new CallbackList<Player>();

	public String label = "";
	public String outputSampleRate = "";
	public String framesPerBuffer = "";

	/**
	 * Caches for the query methods; they are fields rather than locals because the anonymous
	 * callbacks cannot assign a local variable of the enclosing method.
	 */
	int minOutputBufferSize = 0;
	int minInputBufferSize = 0;
	String decodedPath = "";
	/**
	 * Starts as true, so isPlaying reports true when no player is registered and none has answered
	 * yet.
	 */
	boolean playingCache = true;

	/**
	 * Returns the path produced by the last registered player; with no players it returns the
	 * previous result, "" on the first call.
	 */
	public String decodeToPcm(final String path) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				decodedPath = player.decodeToPcm(path);
			}
		});
		return decodedPath;
	}

	/**
	 * Each player overwrites minInputBufferSize, so the value returned comes from the last player,
	 * not the largest or smallest one.
	 */
	public int getMinInputBufferSize(final int sampleRate, final int channels) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				minInputBufferSize = player.getMinInputBufferSize(sampleRate, channels);
			}
		});
		return minInputBufferSize;
	}

	/**
	 * Same last-writer rule as getMinInputBufferSize; with no players the result stays 0 until a
	 * player answers.
	 */
	public int getMinOutputBufferSize(final int sampleRate, final int channels) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				minOutputBufferSize = player.getMinOutputBufferSize(sampleRate, channels);
			}
		});
		return minOutputBufferSize;
	}

	/**
	 * The arrays are passed by reference, so every player receives the same names, values, mins
	 * and maxs objects.
	 */
	public void showOptions(final String title, final String[] names, final int[] values, final int[] mins,
			final int[] maxs, final AudioEffect effect) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.showOptions(title, names, values, mins, maxs, effect);
			}
		});
	}

	public void showAlert(final String title, final String message, final int icon) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.showAlert(title, message, icon);
			}
		});
	}

	public void stopMonitor() {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.stopMonitor();
			}
		});
	}

	/**
	 * The monitor is fed block by block: after startMonitor the caller is expected to drive
	 * monitorBlock, then end with stopMonitor.
	 */
	public void startMonitor(final Music music, final int sampleRate, final int source, final int channels, final int bufferSize) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.startMonitor(music, sampleRate, source, channels, bufferSize);
			}
		});
	}

	public void monitorBlock() {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.monitorBlock();
			}
		});
	}

	public void setMonitorVolume(final int volume, final int balance) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.setMonitorVolume(volume, balance);
			}
		});
	}

	/**
	 * With several players only the last one's state is reported; a player that is playing but
	 * registered earlier is ignored.
	 */
	public boolean isPlaying() {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				playingCache = player.isPlaying();
			}
		});
		return playingCache;
	}

	public void stopOutput() {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.stopOutput();
			}
		});
	}

	/**
	 * Output follows the same pattern as the monitor: startOutput, repeated writeOutputBlock
	 * calls, then stopOutput.
	 */
	public void startOutput(final Music music, final int sampleRate, final int channels, final int bufferSize) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.startOutput(music, sampleRate, channels, bufferSize );
			}
		});
	}

	public void writeOutputBlock() {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.writeOutputBlock();
			}
		});
	}

	public void releaseSoundPool() {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.releaseSoundPool();
			}
		});
	}

	/**
	 * resetSoundPool sets the stream limit on every player before sounds are loaded with loadSound
	 * or loadOctaveSounds and played with playSound.
	 */
	public void resetSoundPool(final int maxStreams) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.resetSoundPool(maxStreams);
			}
		});
	}

	public void loadSound(final int index, final String path) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.loadSound(index,path);
			}
		});
	}

	public void loadOctaveSounds() {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.loadOctaveSounds();
			}
		});
	}

	public void playSound(final int index, final float leftVolume, final float rightVolume, final int priority, final float rate) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.playSound(index,leftVolume,rightVolume,priority,rate);
			}
		});
	}

	/**
	 * Duplicates are not rejected; a player added twice receives every call twice.
	 */
	public void addPlayer(Player player) {
		players.add(player);
	}
}
