/*
 * Stores, as world saved data, the planned event fire times for the current day in absolute game
 * ticks. isDue rebuilds the plan when gameTime enters a new day, then reports whether the earliest
 * slot has arrived and enough time has passed since the last firing, without removing the slot.
 * After a true result, callers use consume to pop the slot and record the firing; skip lets an
 * overdue slot be discarded. Every change marks the data dirty so it is saved.
 */
package net.melraren.brokencore.impl.event.engine

import kotlin.math.floor
import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.util.RandomSource
import net.minecraft.world.level.saveddata.SavedData
import net.melraren.brokencore.impl.BrokenCore
import net.melraren.brokencore.impl.config.BCConfigs

class EventSchedule : SavedData() {

    /**
     * -1 means no plan yet, so the first isDue call generates one; reset sets it back to force a
     * new plan.
     */
    private var day = -1L
    private var slots: MutableList<Long> = mutableListOf()
    /**
     * Kept across days, so the first slot of a new day still respects MIN_GAP_TICKS.
     */
    private var lastFired: Long? = null

    fun isDue(gameTime: Long, perDay: Float, random: RandomSource): Boolean {
        // For example, gameTime 50000 gives day 2, which starts at tick 48000.
        val today = Math.floorDiv(gameTime, TICKS_PER_DAY)
        if (today != day) {
            day = today
            slots = generate(today, perDay, random, gameTime)
            setDirty()
        }
        val next = slots.firstOrNull() ?: return false
        if (gameTime < next) return false
        val last = lastFired
        // The slot fired too soon after the last one, so it waits, unless it is already more than
        // SLOT_GRACE_TICKS overdue, in which case it is dropped.
        if (last != null && gameTime - last < MIN_GAP_TICKS) {
            dropIfStale(gameTime, next)
            return false
        }
        return true
    }

    fun consume(gameTime: Long) {
        if (slots.isEmpty()) return
        slots.removeAt(0)
        lastFired = gameTime
        setDirty()
    }

    fun skip(gameTime: Long) {
        val next = slots.firstOrNull() ?: return
        if (BCConfigs.server.events.eventDebug) {
        }
        dropIfStale(gameTime, next)
    }

    fun currentDay(): Long = day

    fun pendingSlots(): List<Long> = slots.toList()

    fun lastFiredAt(): Long? = lastFired

    fun reset() {
        day = -1L
        slots.clear()
        setDirty()
    }

    /**
     * With next 10000, gameTime 11200 keeps the slot because 1200 is not past the grace, while
     * 11201 drops it.
     */
    private fun dropIfStale(gameTime: Long, next: Long) {
        if (gameTime - next <= SLOT_GRACE_TICKS) return
        slots.removeAt(0)
        setDirty()
        if (BCConfigs.server.events.eventDebug) {
            BrokenCore.LOGGER.debug(
                "event schedule: dropped stale slot at {} (now {})", next, gameTime
            )
        }
    }

    /**
     * With perDay 3 and now halfway through the day, remaining is 12000 and count becomes 1, so
     * that slot lands in [start+2400, start+9600).
     */
    private fun generate(day: Long, perDay: Float, random: RandomSource, now: Long): MutableList<Long> {
        val dayStart = day * TICKS_PER_DAY
        val dayEnd = dayStart + TICKS_PER_DAY
        var count = stochasticRound(perDay, random)
        if (count <= 0) {
            logSchedule(day, emptyList(), dayStart)
            return mutableListOf()
        }
        // Only the rest of the day from now on is scheduled; the count shrinks with it.
        val windowStart = maxOf(dayStart, now)
        val remaining = dayEnd - windowStart
        if (remaining <= MIN_GAP_TICKS) {
            logSchedule(day, emptyList(), dayStart)
            return mutableListOf()
        }
        count = (count.toLong() * remaining / TICKS_PER_DAY).toInt().coerceAtLeast(1)
        // Caps the count so every slot can sit at least MIN_GAP_TICKS apart within the window.
        count = count.coerceAtMost(((remaining / MIN_GAP_TICKS).toInt()).coerceAtLeast(1))
        val segment = remaining.toDouble() / count
        // The margin is 20% of a segment but never under 500 ticks. On narrow segments the edges
        // can cross, and the hi <= lo branch handles that.
        val margin = (segment * SEGMENT_MARGIN).coerceAtLeast(500.0)
        // One random slot inside each segment, kept away from the segment edges.
        val result = MutableList(count) { i ->
            val lo = windowStart + (i * segment + margin).toLong()
            val hi = windowStart + ((i + 1) * segment - margin).toLong()
            if (hi <= lo) lo else lo + random.nextInt((hi - lo).toInt())
        }
        // Pushes slots forward to keep MIN_GAP_TICKS after the last firing and between neighbours.
        // A pushed slot may pass dayEnd, so the next step removes those.
        var floor = lastFired?.plus(MIN_GAP_TICKS) ?: Long.MIN_VALUE
        for (i in result.indices) {
            if (result[i] < floor) result[i] = floor
            floor = result[i] + MIN_GAP_TICKS
        }
        result.retainAll { it < dayEnd }
        logSchedule(day, result, dayStart)
        return result
    }

    private fun logSchedule(day: Long, result: List<Long>, dayStart: Long) {
        if (!BCConfigs.server.events.eventDebug) return
        if (result.isEmpty()) {
            BrokenCore.LOGGER.debug("event schedule day {} -> no events", day)
        } else {
            BrokenCore.LOGGER.debug(
                "event schedule day {} -> {} event(s) at {}",
                day, result.size,
                result.joinToString { "%.2fh".format((it - dayStart) / 1000.0) }
            )
        }
    }

    /**
     * Rounds up with probability equal to the fraction, so 2.3 gives 3 about 30% of the time and 2
     * otherwise.
     */
    private fun stochasticRound(value: Float, random: RandomSource): Int {
        if (value <= 0f) return 0
        val whole = floor(value).toInt()
        return if (random.nextFloat() < value - whole) whole + 1 else whole
    }

    override fun save(tag: CompoundTag, registries: HolderLookup.Provider): CompoundTag {
        tag.putLong("day", day)
        tag.putLongArray("slots", slots.toLongArray())
        lastFired?.let { tag.putLong("last_fired", it) }
        return tag
    }

    companion object {
        const val MIN_GAP_TICKS = 1000L
        const val SLOT_GRACE_TICKS = 1200L
        const val SEGMENT_MARGIN = 0.2
        private const val TICKS_PER_DAY = 24000L

        fun idFor(namespace: String): String = "brokencore_event_schedule_$namespace"

        private fun load(tag: CompoundTag, registries: HolderLookup.Provider): EventSchedule =
            EventSchedule().apply {
                day = tag.getLong("day")
                slots = tag.getLongArray("slots").toMutableList()
                val stored = tag.getLong("last_fired")
                // A missing key and a stored Long.MIN_VALUE both load as null.
                lastFired = if (tag.contains("last_fired") && stored != Long.MIN_VALUE) stored else null
            }

        val FACTORY: SavedData.Factory<EventSchedule> = SavedData.Factory(::EventSchedule, ::load, null)
    }
}
