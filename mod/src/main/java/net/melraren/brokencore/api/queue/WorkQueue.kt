package net.melraren.brokencore.api.queue

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Work handed to the server thread: each [tick] (one per server tick) runs what was queued before it.
 */
class WorkQueue {
    private val pending = ConcurrentLinkedQueue<() -> Unit>()

    /**
     * Queues [work] to run on the next server tick. Safe to call from any thread.
     */
    fun queue(work: () -> Unit) {
        pending.add(work)
    }

    /**
     * Runs the work queued so far, in order; work queued while running waits for the next tick.
     */
    fun tick() {
        // An exception from one item propagates and leaves the rest queued for the next tick.
        repeat(pending.size) { pending.poll()?.invoke() }
    }
}
