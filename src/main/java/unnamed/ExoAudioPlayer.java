package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

/**
 * 音频播放器，把播放交给 ExoPlayer
 */
public class ExoAudioPlayer {
    private final ExoPlayer player;

    private ExoAudioPlayer(ExoPlayer player) {
        this.player = player;
    }

    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void setMediaItem(MediaItem mediaItem) {
        player.setMediaItem(mediaItem);
    }

    public void prepare() {
        player.prepare();
    }

    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void addListener(Player.Listener listener) {
        player.addListener(listener);
    }

    public void release() {
        player.release();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ExoAudioPlayer build() {
            return new ExoAudioPlayer(new ExoPlayer.Builder(context).build());
        }
    }
}
