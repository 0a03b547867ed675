package live.takbeer

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import live.takbeer.response.CatListDetailResponse
import live.takbeer.response.LibraryResponseList
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * A holder scrolled away and bound again while its first image is still loading: one holder of the
 * adapter made by [adapterOf] from two image links is bound to row 0, whose image (64 px wide) a
 * local server holds back, then at once to row 1 (the stub server's 160 px banner). Once row 1's
 * image shows, the held one is sent; gives the width of the bitmap that [image] shows a second later.
 */
fun <VH : RecyclerView.ViewHolder> widthAfterQuickRebind(
    adapterOf: (ArrayList<String>) -> RecyclerView.Adapter<VH>, image: (VH) -> ImageView
): Int? {
    val server = ServerSocket(0)
    val sent = CountDownLatch(1)
    thread(isDaemon = true) {
        runCatching {
            server.accept().use {
                sent.await()
                val png = File("stubs/server/images/ad_logo.png").readBytes()
                it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: ${png.size}\r\n\r\n".toByteArray() + png)
            }
        }
    }
    val banner = System.getProperty("takbeer.api.url").replace("/api/", "/images/banner_1_landscape.png")
    val adapter = adapterOf(arrayListOf("http://localhost:${server.localPort}/held.png", banner))
    val parent = RecyclerView(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
    parent.layoutManager = LinearLayoutManager(parent.context)
    val holder = adapter.createViewHolder(parent, 0)
    fun width() = ((image(holder).drawable as? BitmapDrawable)?.bitmap)?.width
    adapter.bindViewHolder(holder, 0)
    adapter.bindViewHolder(holder, 1)
    StubServer.idleUntil { width() == 160 }
    sent.countDown()
    repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS) }
    server.close()
    return width()
}

/** Cards of a category list, and items of the library, showing the given images. */
fun cards(images: ArrayList<String>) = ArrayList(images.map { CatListDetailResponse().apply { image = it } })
fun libraryItems(images: ArrayList<String>) = ArrayList(images.map { LibraryResponseList().apply { programImage = it } })
