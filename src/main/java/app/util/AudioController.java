package app.util;

import garberex.audio.AudioEffect;
import garberex.music.Music;

/**
 * Passes each call on to every added Player in the order they were added.
 */
public class AudioController {
	public interface Player {
		void resume();

		void play(Music song, int amp, int t, int tmin, int volume);

		void setVolume(int i);

		void stop();

		void fadeIn(Music m, int fade_tick, int val, int t);

		String getString(String s);

		void loadTracks(String fmt, String[] Samples, int[] amp, int[] t, int[] offset, AudioEffect audio_effect);

		void reset();

		void seek(int tempo, int dictionary);

		void pause();

		void setOption(int option, String val);

		void addTrack(String s, String s2, int t);

		boolean isPlaying();

		int getLevel(int t, int x);

		void release();

		void setEffect(int type, float a, float b, int c, float d);

		int getInt(int p1, int p2);

		void clear();
	}

	private CallbackList<Player> players = new CallbackList<Player>();

	public String label = "";
	public String caption = "";
	public String description = "";

	/**
	 * The value getters below keep the answer of the last player asked. With no players they
	 * return these fields unchanged, so isPlaying is true until a player has answered.
	 */
	int levelCache = 0;
	int intCache = 0;
	String stringCache = "";
	boolean playingCache = true;

	/**
	 * Each getter asks every player, but only the answer of the last one is kept.
	 */
	public String getString(final String n) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				stringCache = player.getString(n);
			}
		});
		return stringCache;
	}

	public int getInt(final int n, final int below) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				intCache = player.getInt(n, below);
			}
		});
		return intCache;
	}

	public int getLevel(final int t, final int x) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				levelCache = player.getLevel(t, x);
			}
		});
		return levelCache;
	}

	public void loadTracks(final String n, final String[] y, final int[] ks, final int[] sim,
			final int[] k, final AudioEffect audio_effect) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.loadTracks(n, y, ks, sim, k, audio_effect);
			}
		});
	}

	public void addTrack(final String n, final String y, final int k) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.addTrack(n, y, k);
			}
		});
	}

	public void stop() {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.stop();
			}
		});
	}

	public void play(final Music n, final int above, final int below, final int sim, final int k) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.play(n, above, below, sim, k);
			}
		});
	}

	public void pause() {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.pause();
			}
		});
	}

	public void seek(final int t, final int below) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.seek(t, below);
			}
		});
	}

	public boolean isPlaying() {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				playingCache = player.isPlaying();
			}
		});
		return playingCache;
	}

	public void resume() {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.resume();
			}
		});
	}

	public void fadeIn(final Music m, final int fade_tick, final int k, final int simple) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.fadeIn(m, fade_tick, k, simple );
			}
		});
	}

	public void reset() {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.reset();
			}
		});
	}

	public void clear() {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.clear();
			}
		});
	}

	public void setVolume(final int v) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.setVolume(v);
			}
		});
	}

	public void setOption(final int option, final String val) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.setOption(option,val);
			}
		});
	}

	public void release() {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.release();
			}
		});
	}

	public void setEffect(final int type, final float a, final float b, final int c, final float d) {
		players.forEach(new CallbackList.Callback<Player>() {
			public void accept(Player player) {
				player.setEffect(type,a,b,c,d);
			}
		});
	}

	public void addPlayer(Player midi) {
		players.add(midi);
	}
}
