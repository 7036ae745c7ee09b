package net.melraren.brokencore.api.animation.value_animation

/**
 * Named [VarAnimation]s played together on one clock. The clock counts whole ticks and only advances while
 * playing; a built animation starts out playing from tick 0. Its length is the last key's tick over all channels:
 * a looping animation wraps past it back to the start, any other one holds its end.
 */
class MultiVarAnimation private constructor(
    private val channels: Map<String, VarAnimation<*>>,
    private val loops: Boolean
) {
    /**
     * Without channels this is 0, so wrap always returns 0 and the clock never leaves tick 0.
     */
    private val length = channels.values.maxOfOrNull { it.length } ?: 0
    private var tick = 0
    private var playing = true

    /**
     * play(false) resumes from the current tick, and play(true) restarts from 0.
     */
    fun play(fromStart: Boolean) {
        if (fromStart) tick = 0
        playing = true
    }

    fun pause() {
        playing = false
    }

    /**
     * Unlike pause, stop also rewinds to tick 0.
     */
    fun stop() {
        playing = false
        tick = 0
    }

    fun tick() {
        if (!playing) return
        // The counter is stored already wrapped, so it never grows past length.
        tick = wrap(tick + 1f).toInt()
    }

    /** Every channel's value [tickDelta] into the current tick (the partial tick only counts while playing). */
    fun get(tickDelta: Float): Map<String, Any?> {
        // For example, tick 20 of a looping animation of length 20 with tickDelta 0.5 samples at
        // 0.5.
        val time = wrap(tick + if (playing) tickDelta else 0f)
        return channels.mapValues { (_, channel) -> channel.sample(time) }
    }

    /**
     * Every channel's value mixed with [other]'s channel of the same name, both taken at [tickDelta]: [weight]
     * (clamped to 0..1) is how much of [other] goes in, shaped by [easing].
     */
    @Suppress("UNCHECKED_CAST")
    fun blend(weight: Float, tickDelta: Float, other: MultiVarAnimation, easing: Easing): Map<String, Any?> {
        // other is sampled at its own tick and play state, not at this animation's.
        val others = other.get(tickDelta)
        return get(tickDelta).mapValues { (name, value) ->
            (channels[name] as VarAnimation<Any>).blend(value, others[name], weight.coerceIn(0f, 1f), easing)
        }
    }

    /** A copy at the same tick and play state; the channels' keys are shared. */
    fun copy(): MultiVarAnimation = MultiVarAnimation(channels, loops).also {
        it.tick = tick
        it.playing = playing
    }

    override fun toString(): String = "tick=$tick/$length, loops=$loops, playing=$playing, channels=${channels.keys}"

    /**
     * Times up to and including length pass unchanged. For length 20, 20 stays 20, while 21.5
     * becomes 1.5 when looping and 20 otherwise.
     */
    private fun wrap(time: Float): Float = when {
        time <= length -> time
        loops && length > 0 -> time % length
        else -> length.toFloat()
    }

    class Builder private constructor() {
        private val channels = LinkedHashMap<String, VarAnimation<*>>()

        /**
         * A name added twice keeps the later animation but its first position.
         */
        fun add(name: String, animation: VarAnimation<*>): Builder {
            channels[name] = animation
            return this
        }

        /**
         * The channels are copied, so adding to the builder afterwards leaves built animations
         * unchanged.
         */
        fun build(loops: Boolean): MultiVarAnimation = MultiVarAnimation(LinkedHashMap(channels), loops)

        companion object {
            fun create(): Builder = Builder()
        }
    }
}
