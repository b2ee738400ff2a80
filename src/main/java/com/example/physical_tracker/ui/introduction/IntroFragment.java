/*
 * Plays an introduction video from raw resources in a FrameVideoView and offers three skip
 * controls that navigate to nav_home. The action bar is hidden while the fragment is resumed and
 * shown again on pause. Playback is paused on pause only when the underlying VideoTextureView
 * reports that it is prepared. onCreateView assigns videoView, which onResume and onPause both
 * depend on.
 */
package com.example.physical_tracker.ui.introduction;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import ui.video.VideoTextureView;

import b.h.b.g;

import com.dynseo.physical_tracker.R;
import com.example.physical_tracker.ui.video.FrameVideoView;

// The introduction video is loaded from res/raw (video_interview)
public class IntroFragment extends Fragment {

    public FrameVideoView videoView;

    @Override
    public void onPause() {
        super.onPause();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // The cast requires the view's player to be a VideoTextureView. The prepared check keeps
        // pause from being called on a MediaPlayer that has not finished preparing.
        VideoTextureView player = ((VideoTextureView)videoView.player);
        if (player.prepared) player.mediaPlayer.pause();
    }

    @Override
    public void onResume(){
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        // The video view is re-fitted to its aspect ratio each time the fragment comes back to the
        // foreground.
        videoView.fitToAspectRatio();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_frame_video, container, false);
        TextView skip = root.findViewById(R.id.skip);
        ImageView skip1 = root.findViewById(R.id.skip_arrow_1),
                skip2 = root.findViewById(R.id.skip_arrow_2);
        // A single listener is shared by the skip label and both arrow images, so all three lead
        // to the same destination.
        View.OnClickListener goToHome = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                g.s(getActivity(), R.id.nav_host_fragment).navigate(R.id.nav_home, null, null);
            }
        };

        skip.setOnClickListener(goToHome);
        skip1.setOnClickListener(goToHome);
        skip2.setOnClickListener(goToHome);

        // The thumbnail is optional; when no drawable has that name the id is 0 and null is passed
        // as the thumbnail.
        int thumbId = getResources().getIdentifier("thumbnail_interview", "drawable", getActivity().getPackageName());
        int videoId = getResources().getIdentifier("video_interview", "raw", getActivity().getPackageName());

        String videoPath = new StringBuilder("android.resource://")
                .append(getActivity().getPackageName())
                .append("/")
                .append(videoId).toString();

        videoView = root.findViewById(R.id.video_page);
        videoView.setSource(Uri.parse(videoPath),
                thumbId == 0 ? null : getResources().getDrawable(thumbId));
        return root;
    }



}
