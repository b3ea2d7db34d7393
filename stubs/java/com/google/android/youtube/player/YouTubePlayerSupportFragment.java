/*
 * A synchronous fake: the player is handed over, and the video events fire, inside the calling
 * method.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the YouTube player fragment: a plain black panel that names the video it plays.
 * initialize hands the listener a player; loadVideo records the id and reports loading, loaded
 * and started; setFullscreen reaches the fullscreen listener.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private TextView screen;
    private String videoId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        screen.setMinHeight(400);
        screen.setText(videoId == null ? "" : "Playing " + videoId);
        return screen;
    }

    /**
     * Ignores the key and always succeeds at once, whereas the library initializes asynchronously
     * through the YouTube service and can fail.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    private class Player implements YouTubePlayer {
        private OnFullscreenListener fullscreenListener;
        private PlayerStateChangeListener stateListener;

        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        public void setPlayerStyle(PlayerStyle style) {
        }

        public void setFullscreenControlFlags(int flags) {
        }

        public void setFullscreen(boolean fullscreen) {
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        public void loadVideo(String id) {
            videoId = id;
            if (screen != null) screen.setText("Playing " + id);
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(id);
                stateListener.onVideoStarted();
            }
        }
    }
}
