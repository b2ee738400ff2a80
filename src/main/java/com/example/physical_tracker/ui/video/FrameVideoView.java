/*
 * Stacks a video texture view under a full-size black cover view and drives the texture view's
 * fields directly. setSource loads a new URI and placeholder. fitToAspectRatio scales the picture
 * into a centered 9:16 box and then either starts playback or queues it. Both methods cast player
 * to VideoTextureView, so assigning any other VideoPlaybackControl to that public field makes them
 * throw.
 */
package com.example.physical_tracker.ui.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.video.VideoPlaybackControl;
import ui.video.VideoTextureView;

/**
 * A view that manages the screen space and transitions between showing a placeholder and showing the actual video.
 */
public class FrameVideoView extends FrameLayout {
    public VideoPlaybackControl player;
    public View cover;

    public FrameVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View cover = new View(context);
        cover.setBackgroundColor(Color.BLACK);
        cover.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        this.cover = cover;

        VideoTextureView player = new VideoTextureView(context, attrs);
        addView(player);
        this.player = player;

        // The cover is added after the player, and FrameLayout draws later children over earlier
        // ones, so the cover sits above the whole video area.
        addView(cover);
    }

    public void fitToAspectRatio() {
        VideoTextureView textureView = (VideoTextureView) this.player;
        if (textureView.prepared) {
            int width = textureView.getWidth();
            int height = textureView.getHeight();
            // Fit a 9:16 frame inside the view
            int scaledHeight = (int) (width * 1.7777777777777777);
            int scaledWidth;
            // For a 900x2000 view, scaledHeight is 1600, which fits, so the box is 900x1600 with
            // offsetY 200. For a 900x1000 view the box is 562x1000 with offsetX 169.
            if (height > scaledHeight) {
                scaledWidth = width;
            } else {
                scaledWidth = (int) (height / 1.7777777777777777);
                scaledHeight = height;
            }
            int offsetX = (width - scaledWidth) / 2;
            int offsetY = (height - scaledHeight) / 2;
            Matrix matrix = new Matrix();
            textureView.getTransform(matrix);
            // setScale overwrites the transform fetched just above, and the translation then
            // centers the scaled frame.
            matrix.setScale((float) scaledWidth / width, (float) scaledHeight / height);
            matrix.postTranslate(offsetX, offsetY);
            textureView.setTransform(matrix);
            textureView.mediaPlayer.start();
        } else {
            // Not prepared yet: start once the player is ready
            textureView.pendingPlay = true;
        }
        // This check runs after both branches and re-invokes the surface callback by hand, with
        // zero sizes, when a surface texture already exists.
        if (textureView.isAvailable()) {
            textureView.onSurfaceTextureAvailable(textureView.getSurfaceTexture(), 0, 0);
        }
    }

    public void setSource(Uri uri, Drawable placeholder) {
        this.cover.setBackground(placeholder);
        VideoTextureView textureView = (VideoTextureView) this.player;
        // The texture view receives a reference to the cover, which now carries this placeholder
        // drawable.
        textureView.placeholder = this.cover;
        textureView.videoUri = uri;
        // A player prepared for the previous URI is released before the new URI is used.
        if (textureView.prepared) {
            textureView.releasePlayer();
        }
        // Playback starts at once only if a surface already exists; otherwise the new URI just
        // waits in videoUri.
        if (textureView.surface != null) {
            textureView.startPlayback();
        }
    }
}
