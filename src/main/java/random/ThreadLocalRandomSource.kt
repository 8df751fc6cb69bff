package random

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource() : RandomSource(0) {

    constructor(i: Int) : this()

    /**
     * Each call returns the calling thread's generator, so no instance is shared between threads.
     */
    override fun getRandom(): Random =
        ThreadLocalRandom.current()

}
