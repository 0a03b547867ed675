package live.takbeer

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.net.Socket
import java.util.concurrent.TimeUnit

/**
 * Starts the stub backend (stubs/server) once for the whole test JVM, on \$PORT (default 8089). The process is kept in the
 * system properties, because Robolectric loads this class again in each sandbox.
 */
object StubServer {
    private const val KEY = "takbeer.stub.server"
    private val port = System.getenv("PORT") ?: "8089"

    fun start() {
        System.setProperty("takbeer.api.url", "http://localhost:$port/api/")
        if (isUp()) return
        val process = ProcessBuilder("node", "stubs/server/server.js")
            .redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .redirectErrorStream(true)
            .start()
        System.getProperties()[KEY] = process
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        repeat(100) { if (isUp()) return; Thread.sleep(100) }
        error("stub server did not start")
    }

    fun stop() {
        (System.getProperties().remove(KEY) as Process?)?.destroyForcibly()?.waitFor(5, TimeUnit.SECONDS)
    }

    private fun isUp() = try { Socket("localhost", port.toInt()).close(); true } catch (e: Exception) { false }

    /** Runs the main looper until [done] holds, so that network replies reach the app. */
    fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            if (done()) return
            Thread.sleep(50)
        }
        error("timed out")
    }
}
