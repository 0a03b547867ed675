/*
 * Same bound, writable reference to a PlayerActivity's mExoPlayerView as OnResumeExoPlayerViewRef,
 * reading and writing the field on the captured receiver.
 */
package live.takbeer.activity

import com.google.android.exoplayer2.ui.PlayerView
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class OnResumeExoPlayerViewRef2 constructor(`receiver`: PlayerActivity) : MutablePropertyReference0Impl(`receiver`, PlayerActivity::class.java, "mExoPlayerView", "getMExoPlayerView()Lcom/google/android/exoplayer2/ui/PlayerView;", 0) {
    override fun get(): Any? {
        return (boundReceiver as PlayerActivity).mExoPlayerView
    }

    /**
     * A null or non-PlayerView value fails the cast and throws instead of clearing the field.
     */
    override fun set(value: Any?) {
        (boundReceiver as PlayerActivity).mExoPlayerView = value as PlayerView
    }
}
