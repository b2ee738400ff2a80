package ui.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.quiz.model.Exercise;
import app.util.StringHelper;


import com.dynseo.physical_tracker.R;
import com.example.physical_tracker.ui.video.FrameVideoView;

/**
 * Tutorial page that plays the exercise video looked up by key and shows its thumbnail until
 * playback renders.
 */
public class VideoFragment extends Fragment {

    public FrameVideoView videoView;

    public VideoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_frame_video, container, false);

        //On associe les flèches indiquant à l'utilisateur que la vidéo est avançable
        ImageView skipArrow1 = view.findViewById(R.id.skip_arrow_1);
        ImageView skipArrow2 = view.findViewById(R.id.skip_arrow_2);

        //On fait apparaitre les deux flèches
        skipArrow1.setVisibility(View.VISIBLE);
        skipArrow2.setVisibility(View.VISIBLE);

        // We retrieve the exercice elements frop the bundle
        Exercise exercise = getArguments().getParcelable("EX");

        //Le path utilisé pour le chargement de la vidéo et le thumbnail de la vaniche

        int idThumbnail = getResources().getIdentifier(StringHelper.newBuilder(
                        "thumbnail_").append(exercise.key).toString(), "drawable",
                getActivity().getPackageName());
        //Récupération de la ressource R.raw.-
        int idVideo = getResources().getIdentifier(StringHelper.newBuilder("video_")
                        .append(exercise.key).toString(), "raw",
                getActivity().getPackageName());

        //Le path utilisé pour le chargement de la vidéo (création d'un uri) et le thumbnail de la vaniche
        String path = StringHelper.newBuilder("android.resource://")
                .append(getActivity().getPackageName()).append("/")
                .append(idVideo).toString();

        // An idThumbnail of 0 means no "thumbnail_<key>" drawable exists, so null is passed
        // instead of a drawable.
        videoView = view.findViewById(R.id.video_page);

        //donne le path comme source à la vidéo pour qu'elle puisse être chargée (avec le path des thumbnails)
        videoView.setSource(Uri.parse(path), idThumbnail == 0 ? null : getResources().getDrawable(idThumbnail));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // pause the video if the player is prepared
        VideoTextureView player = (VideoTextureView) videoView.player;
        // pause is only valid once the MediaPlayer is prepared. The cast requires videoView.player
        // to be a VideoTextureView, or it throws ClassCastException.
        if (player.prepared) {
            player.mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        videoView.fitToAspectRatio();
    }
}
