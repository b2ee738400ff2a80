/*
 * Hides the thumbnail view once the media player reports that video rendering has started, so the
 * first video frame replaces the still image.
 */
package ui.video;

import android.media.MediaPlayer;
import android.view.View;

public class ThumbnailHider implements MediaPlayer.OnInfoListener {
    public View thumbnail;

    public ThumbnailHider(View thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
            thumbnail.setVisibility(View.GONE);
            // True marks this info event as handled; other info codes return false and leave the
            // thumbnail visible.
            return true;
        }
        return false;
    }
}
