/*
 * Bound, writable property reference to a PlayerActivity's mYoutubePlayer field, read and written
 * through get and set on the captured receiver.
 */
package live.takbeer.activity

import com.google.android.youtube.player.YouTubePlayer
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class InitializePlayerYoutubePlayerRef constructor(`receiver`: PlayerActivity) : MutablePropertyReference0Impl(`receiver`, PlayerActivity::class.java, "mYoutubePlayer", "getMYoutubePlayer()Lcom/google/android/youtube/player/YouTubePlayer;", 0) {
    override fun get(): Any? {
        return (boundReceiver as PlayerActivity).mYoutubePlayer
    }

    /**
     * A null or non-YouTubePlayer value fails the cast and throws instead of clearing the field.
     */
    override fun set(value: Any?) {
        (boundReceiver as PlayerActivity).mYoutubePlayer = value as YouTubePlayer
    }
}
