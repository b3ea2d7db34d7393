/*
 * Declares only the calls and nested types the app uses; the library's player also has playback
 * controls and more error reasons.
 */
package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's player, with the nested types the app uses.
 */
public interface YouTubePlayer {

    enum ErrorReason { NOT_PLAYABLE, NETWORK_ERROR }

    enum PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }

    interface Provider {
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlayerStyle(PlayerStyle style);

    void setFullscreenControlFlags(int flags);

    void setFullscreen(boolean fullscreen);

    void loadVideo(String videoId);
}
