/*
 * Stand-in for the YouTubePlayer of the YouTube Android Player API, which was never published
 * to any registry and needs the YouTube app's player service. It has no members yet: those that
 * PlayerActivity calls are to be added with it.
 */
package com.google.android.youtube.player;

public class YouTubePlayer {
}
