package ui.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

/**
 * TextureView that starts a looping MediaPlayer once both a surface and a video URI exist, showing
 * the placeholder until the first frame renders.
 */
public class VideoTextureView extends TextureView implements VideoPlaybackControl, MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener, MediaPlayer.OnBufferingUpdateListener {
    // Place holder view
    public View placeholder;
    // Media player
    public MediaPlayer mediaPlayer;
    // Video source
    public Uri videoUri;
    // Surface on which the video will be played
    public Surface surface;
    // Whether the media player is prepared
    public boolean prepared = false;
    // Start automatically when prepared
    public boolean pendingPlay;

    public VideoTextureView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Surface callbacks drive playback start and player release.
        setSurfaceTextureListener(this);
    }

    /** On surface available, create surface and start playback */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);
        // Starts only if a source is set and no player is prepared. This avoids a second player
        // when the surface is recreated while one is already prepared.
        if (!prepared && videoUri != null) {
            startPlayback();
        }
    }

    /** On surface change */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // NOOP
    }

    /** On surface destroyed */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (placeholder != null) {
            // The placeholder is shown again so it covers the view until a new player renders.
            placeholder.setVisibility(VISIBLE);
        }
        // The player is released before the surface is lost, so it never draws to a destroyed
        // surface.
        releasePlayer();
        // The Surface made for this texture is released, and true lets the view release the
        // texture itself; a new one comes with the next onSurfaceTextureAvailable.
        this.surface.release();
        this.surface = null;
        return true;
    }

    /** On surface texture update */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // NOOP
    }

    /**
     * Start playback
     */
    public final void startPlayback() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(getContext(), videoUri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(new ThumbnailHider(placeholder));
            mediaPlayer.setOnBufferingUpdateListener(this);
            // Preparation is asynchronous; prepared stays false until onPrepared runs.
            mediaPlayer.prepareAsync();
        } catch (Exception ignore) {
            // On any setup failure, the placeholder stays visible and the player state is reset.
            if (placeholder != null) {
                placeholder.setVisibility(VISIBLE);
            }
            releasePlayer();
        }
    }

    /**
     * Release player
     */
    public final void releasePlayer() {
        if (mediaPlayer != null) {
            // stop is valid only once prepared; release alone ends an idle or preparing player.
            if (prepared) mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;
        // Resetting the flags lets the next available surface trigger startPlayback again.
        prepared = false;
        pendingPlay = false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // NOOP
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts here only when pendingPlay was set. prepared is set last, so
        // onSurfaceTextureAvailable does not start another player.
        mp.setLooping(true);
        if (pendingPlay) {
            mp.start();
            pendingPlay = false;
        }
        prepared = true;
    }

}
