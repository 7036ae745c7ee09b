/*
 * Checks how the event schedule plans and fires a day's events. The first isDue of a new day plans
 * that day's slots, later isDue calls say whether the earliest slot may fire, and consume, skip
 * and reset change the slots, the day and the last fired tick. Each test drives one schedule
 * through a fixed order of calls, so each assertion rests on the ones before it. state() bundles
 * those three values into one comparison, and the last test round-trips two schedules through a
 * level's data storage.
 */
package net.melraren.brokencore.impl.event.engine

import net.melraren.brokencore.impl.config.BCConfigs
import net.minecraft.server.level.ServerLevel
import net.minecraft.util.RandomSource
import net.neoforged.fml.loading.StubLoader
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class EventScheduleTest {
    private fun rnd(seed: Long = 1) = RandomSource.create(seed)

    /** A schedule planned from the start of day 0 with three events. */
    private fun planned() = EventSchedule().apply { isDue(0, 3f, rnd()) }

    private fun EventSchedule.state() = listOf(currentDay(), pendingSlots(), lastFiredAt())

    @Test
    fun plansTheDayThenFiresAndResets() {
        BCConfigs.server.events.eventDebug = true
        val s = EventSchedule()
        assertFalse(s.isDue(48000, 3f, rnd()))
        val plan = s.pendingSlots()
        assertEquals(2L, s.currentDay())
        assertEquals(3, plan.size)
        // Tick 48000 falls in day 2 (48000 / 24000), so every slot lies in 48000..71999, and the
        // slots rise at least 1000 ticks apart.
        assertTrue(plan.all { it in 48000 until 72000 } && plan.zipWithNext().all { (a, b) -> b - a >= 1000 })
        // 2.5 a day rounds to 2 or 3 by chance
        val r = rnd()
        assertEquals(setOf(2, 3), (1..20).map { EventSchedule().apply { isDue(0, 2.5f, r) }.pendingSlots().size }.toSet())

        assertFalse(s.isDue(plan[0] - 1, 3f, rnd()))
        // A slot is due from its own tick on, and not one tick before.
        assertTrue(s.isDue(plan[0], 3f, rnd()))
        s.consume(plan[0])
        // Firing removes the slot and records its tick as the last fired one, while the planned
        // day stays.
        assertEquals(listOf(2L, plan.drop(1), plan[0]), s.state())
        s.reset()
        // Reset sets the day back to -1 and clears the slots but keeps the last fired tick.
        assertEquals(listOf(-1L, emptyList<Long>(), plan[0]), s.state())
    }

    @Test
    fun gapHoldsASlotBackUntilItAllows() {
        val s = planned()
        val (_, b) = s.pendingSlots()
        s.consume(b - 300)
        assertFalse(s.isDue(b, 3f, rnd()))
        assertEquals(b, s.pendingSlots()[0])
        // At b the last event is only 300 ticks back; b + 700 is exactly 1000 ticks after it, so
        // the gap now lets the slot fire.
        assertTrue(s.isDue(b + 700, 3f, rnd()))
    }

    @Test
    fun staleSlotsAreDropped() {
        val s = planned()
        val (a, b, c) = s.pendingSlots()
        // A slot 1200 ticks overdue is kept and one 1201 ticks overdue is dropped; b, at least
        // 1000 ticks after a, is at most 201 overdue here.
        s.skip(a + 1200)
        assertEquals(listOf(a, b, c), s.pendingSlots())
        s.skip(a + 1201)
        assertEquals(listOf(b, c), s.pendingSlots())
        s.consume(c + 250)
        // 951 ticks after the last event the gap blocks c, which is 1201 ticks overdue
        assertFalse(s.isDue(c + 1201, 3f, rnd()))
        assertTrue(s.pendingSlots().isEmpty())
    }

    @Test
    fun newDayReplansAfterTheLastFiredEvent() {
        val s = EventSchedule()
        s.isDue(100, 24f, rnd())
        s.consume(23800)
        s.isDue(24000, 24f, rnd())
        // 24 slots, one per 1000 ticks, pushed to start 1000 ticks after the last event
        assertEquals(listOf(1L, (0 until 24).map { 24800L + 1000 * it }, 23800L), s.state())
    }

    @Test
    fun savesAndLoadsThroughTheLevelsDataStorage() {
        val server = StubLoader.startDedicatedServer()
        val storage = server.overworld().dataStorage
        val fired = storage.computeIfAbsent(EventSchedule.FACTORY, EventSchedule.idFor("fired"))
        fired.isDue(0, 3f, rnd())
        fired.consume(fired.pendingSlots()[0])
        val never = storage.computeIfAbsent(EventSchedule.FACTORY, EventSchedule.idFor("never"))
        never.isDue(0, 3f, rnd())
        storage.save()

        val reloaded = ServerLevel(server).dataStorage
        for ((id, saved) in listOf("fired" to fired, "never" to never)) {
            val loaded = reloaded.computeIfAbsent(EventSchedule.FACTORY, EventSchedule.idFor(id))
            // A new level's storage must load a distinct object whose state equals the saved one.
            assertNotSame(saved, loaded)
            assertEquals(saved.state(), loaded.state())
        }
        // A schedule that never fired keeps a null last fired tick through save and load.
        assertNull(reloaded.computeIfAbsent(EventSchedule.FACTORY, EventSchedule.idFor("never")).lastFiredAt())
    }
}
