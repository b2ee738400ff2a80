package ui.video;

/**
 * The player a FrameVideoView holds. Callers cast it to VideoTextureView for its members.
 */
public interface VideoPlaybackControl {
}
