package com.zentanex.g20

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.Socket

/**
 * Runs stubs/server/StubServer.java in its own process on the manifest's port, over a data folder
 * that starts as the sample data of stubs/server/data; a test writes its own files over it.
 */
object TestServer {
    val data: File = createTempDir("stub-data")
    private var process: Process? = null

    /** Restores the sample data, writes [files] (name to content) over it and starts the server once. */
    fun start(vararg files: Pair<String, String>) {
        File("stubs/server/data").copyRecursively(data, overwrite = true)
        files.forEach { (name, content) -> File(data, name).writeText(content) }
        if (process?.isAlive != true) {
            process = ProcessBuilder("java", "stubs/server/StubServer.java", "8765", data.path).inheritIO().start()
            Runtime.getRuntime().addShutdownHook(Thread { process?.destroy() })
            waitFor(30000) { runCatching { Socket("127.0.0.1", 8765).close() }.isSuccess }
        }
    }

    fun stop() {
        process?.destroy()
        process?.waitFor()
    }
}

/** Runs the main looper (where Volley delivers responses) until [condition] holds. */
fun waitFor(millis: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (true) {
        if (Looper.myLooper() == Looper.getMainLooper()) shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}
