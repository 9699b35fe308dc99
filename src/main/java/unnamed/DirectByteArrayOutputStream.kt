package unnamed

import java.io.ByteArrayOutputStream

/** A ByteArrayOutputStream whose buffer can be read without a copy. */
class DirectByteArrayOutputStream(size: Int) : ByteArrayOutputStream(size) {
    fun b(): ByteArray = buf
}
