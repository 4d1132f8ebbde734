/*
 * Checks that TaskQueue keeps FIFO order while its storage grows, and that close stops new tasks
 * without losing queued ones. The drain helper removes tasks until the queue reports empty.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class TaskQueueTest {
    private class Task(val id: Int) : Runnable {
        override fun run() {}
    }

    /**
     * Stops at the first null from removeFirstOrNull, so the queue is empty afterwards.
     */
    private fun drain(queue: TaskQueue): List<Int> = generateSequence { queue.removeFirstOrNull() }.map { (it as Task).id }.toList()

    @Test
    fun tasksComeOutInOrderAcrossSegments() {
        val queue = TaskQueue()
        (0 until 5).forEach { assertTrue(queue.addTask(Task(it))) }
        assertEquals(listOf(0, 1, 2), List(3) { (queue.removeFirstOrNull() as Task).id })
        // Wraps around the first segment's ring, then overflows it into a larger one.
        (5 until 30).forEach { assertTrue(queue.addTask(Task(it))) }
        // Five added minus three removed leaves 2, and 25 more added gives 27.
        assertEquals(27, queue.size())
        assertEquals((3 until 30).toList(), drain(queue))
        assertNull(queue.removeFirstOrNull())
    }

    @Test
    fun closeWhileFullRefusesNewTasksAndDrains() {
        val queue = TaskQueue()
        (0 until 8).forEach { assertTrue(queue.addTask(Task(it))) }
        queue.close()
        // Once closed, addTask returns false and the refused task is not counted, so size stays 8
        // and draining yields 0 to 7.
        assertFalse(queue.addTask(Task(8)))
        assertEquals(8, queue.size())
        assertEquals((0 until 8).toList(), drain(queue))
    }
}
