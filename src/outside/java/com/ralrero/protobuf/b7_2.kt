/*
 * Adapts several byte sources to InputStream. The tag b picks how c is read: 0 means a ByteBuffer,
 * 1 another b7_2, 2 a ByteQueue, 3 a BufferedByteSource, and other values a t_2 channel. Each
 * override switches on the same tag, and whatever a tag does not handle falls back to
 * InputStream's default behaviour.
 */
package com.ralrero.protobuf

import buffer.BufferedByteSource
import buffer.ByteQueue
import collections.CollectionExtensions
import ads.sdk.CoroutineBuilders
import io.ktor.utils.io.p0_2
import io.ktor.utils.io.t_2
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.InvalidMarkException
import tasks.ChannelAwaitTask

class b7_2(@JvmField val c: Any, @JvmField val b: Int) : InputStream() {

    /**
     * Slicing gives this stream its own position and mark, separate from c7's buffer.
     */
    constructor(c7: c7) : this(c = c7.b.slice(), b = 0) // ByteBuffer

    @Throws(IOException::class)
    override fun available(): Int {
        return when (b) {
            0 -> (c as ByteBuffer).remaining()
            1 -> (c as b7_2).available()
            // Sizes are Long, so they are clamped before narrowing. For example, 3000000000
            // buffered bytes report as 2147483647.
            2 -> minOf((c as ByteQueue).size, Int.MAX_VALUE.toLong()).toInt()
            3 -> {
                val source = c as BufferedByteSource
                // A closed source throws instead of reporting zero bytes.
                if (source.closed) {
                    throw IOException("closed")
                }
                minOf(source.buffer.size, Int.MAX_VALUE.toLong()).toInt()
            }
            else -> super.available()
        }
    }

    @Throws(IOException::class)
    override fun close() {
        when (b) {
            // Closes this stream first, then the wrapped b7_2.
            1 -> {
                super.close()
                (c as b7_2).close()
            }
            2 -> {} // nothing to close
            3 -> (c as BufferedByteSource).close()
            4 -> p0_2.b(c as t_2)
            else -> super.close()
        }
    }

    override fun mark(readlimit: Int) {
        when (b) {
            // Only tag 0 supports mark. readlimit is ignored because the ByteBuffer keeps every
            // byte.
            0 -> (c as Buffer).mark()
            else -> super.mark(readlimit)
        }
    }

    override fun markSupported(): Boolean {
        return when (b) {
            0 -> true
            else -> super.markSupported()
        }
    }

    @Throws(IOException::class)
    override fun read(): Int {
        return when (b) {
            0 -> {
                // Masking to 0..255 keeps a byte of -1 from being read as end of stream.
                if ((c as ByteBuffer).hasRemaining()) {
                    (c.get().toInt() and 0xFF)
                } else -1
            }
            1 -> (c as b7_2).read()
            2 -> {
                val buffer: ByteQueue = c as ByteQueue
                if (buffer.size > 0L) {
                    (buffer.readByte().toInt() and 0xFF)
                } else -1
            }
            3 -> {
                val source = c as BufferedByteSource
                val buffer = source.buffer
                if (source.closed) {
                    throw IOException("closed")
                }
                // An empty buffer is refilled with up to 8192 bytes, and -1 from that refill means
                // end of stream.
                if (buffer.size == 0L && source.source.read(buffer, 8192L) == -1L) {
                    -1
                } else buffer.readByte().toInt() and 0xFF
            }
            else -> {
                val channel = c as t_2
                // runBlocking blocks the calling thread until the task finishes. h() is checked
                // again afterwards: if it is true by then, -1 is returned without reading.
                if (!channel.h()) {
                    if (channel.f().exhausted()) {
                        CoroutineBuilders.runBlocking(ChannelAwaitTask(channel, null, 6))
                    }
                    if (!channel.h()) {
                        return channel.f().readByte().toInt() and 0xFF
                    }
                }
                -1
            }
        }
    }

    @Throws(IOException::class)
    override fun reset() {
        when (b) {
            0 -> {
                // InvalidMarkException is wrapped so callers see the IOException that
                // InputStream.reset declares when no mark is set.
                try {
                    (c as Buffer).reset()
                } catch (e: InvalidMarkException) {
                    throw IOException(e)
                }
            }
            else -> super.reset()
        }
    }

    override fun toString(): String {
        return when (b) {
            2 -> "${c as ByteQueue}.inputStream()"
            3 -> "${c as BufferedByteSource}.inputStream()"
            else -> super.toString()
        }
    }

    @Throws(IOException::class)
    override fun read(b: ByteArray?, off: Int, len: Int): Int {
        return when (this.b) {
            0 -> {
                val source = c as ByteBuffer
                if (source.hasRemaining().not()) {
                    -1
                } else {
                    // Copies only what remains. For example, len 100 with 40 bytes remaining reads
                    // 40 and returns 40.
                    val length = minOf(len, source.remaining())
                    source.get(b, off, length)
                    length
                }
            }
            1 -> (c as b7_2).read(b, off, len)
            2 -> (c as ByteQueue).read(b!!, off, len)
            3 -> {
                val source = c as BufferedByteSource
                val buffer = source.buffer
                if (source.closed) {
                    throw IOException("closed")
                }
                // off and len are checked against the array before any refill or copy.
                CollectionExtensions.checkOffsetAndCount(b!!.size, off, len)
                if (buffer.size == 0L && source.source.read(buffer, 8192L) == -1L) {
                    -1
                } else buffer.read(b, off, len)
            }
            else -> {
                val channel = c as t_2
                if (!channel.h()) {
                    if (channel.f().exhausted()) {
                        CoroutineBuilders.runBlocking(ChannelAwaitTask(channel, null, 6))
                    }
                    val source = channel.f()
                    val remaining = source.size.toInt()
                    // The copy is capped at the buffered size. For example, 10 buffered bytes with
                    // len 64 fill b from off to off+10.
                    val length = minOf(remaining, len)
                    val read = channel.f().readInto(off, off + length, b!!)
                    // A negative readInto result returns 0 while h() is false, and -1 once it is
                    // true.
                    if (read >= 0) {
                        return read
                    }
                    if (!channel.h()) {
                        return 0
                    }
                }
                -1
            }
        }
    }
}
