package unnamed

import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** Keeps a StateSnapshot in the file its producer gives; a write replaces the file whole. */
class LocalStorage(private val fileProducer: () -> File) {
    private val file by lazy(fileProducer)

    /** The stored snapshot, frozen; an empty one when there is no file yet. */
    fun read(): StateSnapshot {
        if (!file.exists()) return StateSnapshot(LinkedHashMap(), true)
        ObjectInputStream(file.inputStream().buffered()).use { input ->
            @Suppress("UNCHECKED_CAST")
            return StateSnapshot(LinkedHashMap(input.readObject() as Map<String, Any?>), true)
        }
    }

    fun write(value: StateSnapshot) {
        file.parentFile?.mkdirs()
        val scratch = File(file.path + ".tmp")
        ObjectOutputStream(scratch.outputStream().buffered()).use { it.writeObject(LinkedHashMap(value.asMap())) }
        if (!scratch.renameTo(file)) throw IOException("Unable to rename $scratch to $file")
    }
}
