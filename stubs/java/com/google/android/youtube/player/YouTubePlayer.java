/*
 * Stand-in for the YouTubePlayer of the YouTube Android Player API, which was never published
 * to any registry and needs the YouTube app's player service. It has only the members
 * PlayerActivity calls. It plays nothing: it holds the video it was told to load and shows its
 * id, and whether it is paused, on the view it was made with.
 */
package com.google.android.youtube.player;

import android.widget.TextView;

public class YouTubePlayer {
    private final TextView screen;
    private String videoId;

    public YouTubePlayer(TextView screen) {
        this.screen = screen;
    }

    public void loadVideo(String videoId) {
        this.videoId = videoId;
        screen.setText("YouTube video " + videoId);
    }

    public void pause() {
        screen.setText("YouTube video " + videoId + " (paused)");
    }
}
