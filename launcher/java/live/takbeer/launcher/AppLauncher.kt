package live.takbeer.launcher

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.onesignal.OneSignal
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Starts the app as a phone would, in Robolectric: the launcher activity from the manifest, the
 * main looper run in real time, every activity the app starts, and its dialogs. After the start
 * and each step it waits until the screen's texts have stayed the same for a second, with no
 * work posted for the next 3 s (at most 30 s), then prints them and writes a PNG of the screen
 * into screens/ (or -Dlaunch.screens).
 *
 * Steps (-Dlaunch.steps, separated by ';'): "tap <text or description>" (a view, tab, menu item
 * or dialog button; scrolled into view first when it is off screen), "type <text>" (into the
 * visible search field), "back", "wait <seconds>";
 * and, for the parts that no screen of the app opens: "host <Fragment>" (shows a fragment of
 * live.takbeer.fragment alone in an activity) and "as <Activity>" (the next activity the app
 * starts is that one of live.takbeer.activity instead, with the same intent); "notify <json>"
 * opens a push notification with that data, through OneSignal's own path for an opened one.
 * Run it with start.sh.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val screens = File(System.getProperty("launch.screens", "screens"))
    private var shots = 0
    private var toast: CharSequence? = null
    private var instead: String? = null
    private var frame: Bitmap? = null

    @Test
    fun run() {
        screens.mkdirs()
        // Frames come every 16 ms of the looper's clock, as on a phone: a marquee that scrolls
        // forever would otherwise keep the looper busy at one instant.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        show("start")
        val steps = System.getProperty("launch.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        for (step in steps) {
            if (stack.isEmpty()) break
            val (verb, arg) = (step.split(' ', limit = 2) + "").let { it[0] to it[1] }
            when (verb) {
                "tap" -> tap(arg)
                "type" -> type(arg)
                "back" -> dialog()?.onBackPressed() ?: top().onBackPressed()
                "wait" -> settle((arg.toDouble() * 1000).toLong(), still = Long.MAX_VALUE)
                "host" -> host(Class.forName("live.takbeer.fragment.$arg").getDeclaredConstructor().newInstance() as Fragment)
                "as" -> instead = "live.takbeer.activity.$arg"
                "notify" -> notify(arg)
                else -> println("?? unknown step: $step")
            }
            settle()
            show(step)
        }
    }

    private fun top() = stack.last().get()

    private fun notify(data: String) {
        println(">> opens a notification: $data")
        openNotification(data)
    }

    private fun host(fragment: Fragment) {
        stack.lastOrNull()?.pause()?.stop()
        println(">> hosts ${fragment.javaClass.simpleName}")
        stack.add(hostFragment(fragment))
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The top activity's window and, over it, its showing dialog's. */
    private fun roots() = listOfNotNull(top().window.decorView, dialog()?.window?.decorView)

    /** Starts an activity of the app, or reports an intent meant for another app. */
    private fun open(intent: Intent) {
        val component = intent.component
        if (component == null || component.packageName != app.packageName) {
            val target = (intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: intent)
            println(">> opens outside the app: ${target.action} ${target.data ?: ""} ${target.extras?.let { e -> e.keySet().joinToString { "$it=${e.get(it)}" } } ?: ""}")
            return
        }
        stack.lastOrNull()?.pause()?.stop()
        instead?.let { intent.setClassName(app, it); instead = null }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        println(">> starts ${type.simpleName}")
        stack.add(Robolectric.buildActivity(type, intent).setup())
    }

    /**
     * Runs the main looper in real time, following the activities as they come and go, until the
     * screen's texts have stayed the same, and in the same places, for [still] ms (at most [millis]).
     */
    private fun settle(millis: Long = 30000, still: Long = 1000) {
        val end = System.currentTimeMillis() + millis
        var seen = ""
        var since = System.currentTimeMillis()
        while (System.currentTimeMillis() < end && stack.isNotEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            stack.lastOrNull()?.let { draw(it.get().window.decorView) }
            while (true) open(shadowOf(app).nextStartedActivity ?: break)
            while (stack.isNotEmpty() && top().isFinishing) {
                println(">> ${top().javaClass.simpleName} finishes")
                stack.removeAt(stack.size - 1).pause().stop().destroy()
                if (stack.isEmpty()) println(">> the app has closed") else stack.last().restart().resume()
            }
            ShadowToast.getTextOfLatestToast()?.takeIf { it != toast }?.let { toast = it; println(">> toast: $it") }
            Thread.sleep(50)
            val now = System.currentTimeMillis()
            val screen = if (stack.isEmpty()) "" else texts()
            if (screen != seen || posted()) { seen = screen; since = now } else if (now - since >= still) break
        }
    }

    /** Whether the app has posted work for the next 3 s of the looper's clock, other than frames (a splash's delay). */
    private fun posted(): Boolean {
        val due = SystemClock.uptimeMillis() + 3000
        var message = ReflectionHelpers.getField<Message?>(Looper.getMainLooper().queue, "mMessages")
        while (message != null) {
            val from = (message.callback ?: message.target)?.javaClass?.name ?: "Choreographer"
            if (message.`when` <= due && !from.contains("Choreographer") && !from.contains("DisplayEventReceiver")) return true
            message = ReflectionHelpers.getField(message, "next")
        }
        return false
    }

    /** Draws [view] as a phone's frame would; Robolectric draws none, and a pager's scroll moves on when drawn. */
    private fun draw(view: View) {
        if (view.width == 0 || view.height == 0) return
        val bitmap = frame?.takeIf { it.width == view.width && it.height == view.height }
            ?: Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { frame = it }
        view.draw(Canvas(bitmap))
    }

    /** The activity, its dialog, and each text on screen with its place. */
    private fun texts(): String {
        val place = IntArray(2)
        return roots().joinToString("|", top().javaClass.name) { root ->
            visible(root).mapNotNull { view -> text(view)?.let { view.getLocationOnScreen(place); "$it@${place[0]},${place[1]}" } }.joinToString()
        }
    }

    private fun show(step: String) {
        if (stack.isEmpty()) return
        val roots = roots()
        println("== after \"$step\": ${top().javaClass.simpleName}${if (roots.size > 1) " with a dialog" else ""}")
        roots.forEach { root -> visible(root).forEach { text(it)?.let { t -> println("   $t") } } }
        val screen = roots[0]
        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        roots.getOrNull(1)?.let {
            canvas.drawColor(Color.argb(120, 0, 0, 0))
            canvas.translate((screen.width - it.width) / 2f, (screen.height - it.height) / 2f)
            it.draw(canvas)
        }
        val file = File(screens, "%02d-%s.png".format(shots++, step.replace(Regex("[^A-Za-z0-9]+"), "_").take(60)))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   [screen: $file]")
    }

    private fun visible(view: View): List<View> =
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visible(g.getChildAt(it)) } } ?: emptyList())

    private fun shown(view: View): List<View> =
        if (!view.isShown) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())

    private fun text(view: View): String? = when {
        view is TextView && !view.text.isNullOrBlank() -> view.text.toString()
        !view.contentDescription.isNullOrBlank() -> "[${view.contentDescription}]"
        else -> null
    }

    private fun tap(target: String) {
        val roots = listOfNotNull(dialog()?.window?.decorView, top().window.decorView)
        val views = roots.flatMap { visible(it) }
        // Not in view: scrolled to first, as a user would.
        val view = views.firstOrNull { text(it)?.trim('[', ']').equals(target, true) }
            ?: views.firstOrNull { text(it)?.contains(target, true) == true }
            ?: roots.flatMap { shown(it) }.firstOrNull { text(it)?.trim('[', ']').equals(target, true) }
                ?.also { it.requestRectangleOnScreen(Rect(0, 0, it.width, it.height), true) }
        if (view != null) {
            var clickable: View = view
            while (!clickable.isClickable && clickable.parent is View) clickable = clickable.parent as View
            println(">> tap \"$target\"")
            clickable.performClick()
            return
        }
        val item = views.filterIsInstance<Toolbar>().flatMap { t -> (0 until t.menu.size()).map { t.menu.getItem(it) } }
            .firstOrNull { it.title?.toString().equals(target, true) }
        when {
            item == null -> println("?? nothing to tap: \"$target\"")
            item.actionView != null -> item.expandActionView()
            else -> top().onOptionsItemSelected(item)
        }
    }

    private fun type(text: String) {
        val views = visible(top().window.decorView)
        val search = views.filterIsInstance<SearchView>().firstOrNull()
            ?: views.filterIsInstance<Toolbar>().flatMap { t -> (0 until t.menu.size()).map { t.menu.getItem(it) } }
                .firstOrNull { it.actionView is SearchView }?.let { it.expandActionView(); it.actionView as SearchView }
        if (search == null) { println("?? no search field to type into"); return }
        search.isIconified = false
        search.setQuery(text, false)
        println(">> typed \"$text\"")
    }
}

/** Shows [fragment] alone in a plain activity of the app's theme. The tests use it too. */
fun hostFragment(fragment: Fragment): ActivityController<AppCompatActivity> {
    val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return host
}

/** Opens a push notification carrying [data] (null: none), through OneSignal's own path for an opened one. */
fun openNotification(data: String?) {
    val payload = JSONObject().put("custom", JSONObject().put("i", "launcher").putOpt("a", data?.let { JSONObject(it) }).toString())
    OneSignal::class.java.getDeclaredMethod("runNotificationOpenedCallback", JSONArray::class.java)
        .apply { isAccessible = true }.invoke(null, JSONArray().put(payload))
}
