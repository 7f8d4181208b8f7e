// Stands in for Anko (org.jetbrains.anko), which no registry serves: background tasks and hops back to the main
// thread.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** What a [doAsync] task runs in: a weak reference to the object that started it. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundExecutor: ExecutorService =
    Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors()) { runnable ->
        Thread(runnable, "doAsync").apply { isDaemon = true }
    }

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

private fun onMainThread(f: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else mainHandler.post(f)
}

/** Runs [task] on a background thread. A task that throws is logged and ends there. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            Log.e("doAsync", "Background task failed", t)
        }
    }
}

/**
 * Runs [f] with the object that started the task on the main thread, now if this is the main thread, else
 * posted to it. Returns false, and runs nothing, once that object is gone.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    onMainThread { f(ref) }
    return true
}

/** Runs [f] on the main thread: now if this is the main thread, else posted to it. */
fun Context.runOnUiThread(f: Context.() -> Unit) = onMainThread { f() }
