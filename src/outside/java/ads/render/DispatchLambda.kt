/*
 * DispatchLambda is a zero-argument function whose behaviour is picked by kind, one branch per
 * value from 0 to 28 plus a fallback. Each branch casts receiver to the one type it expects, so a
 * mismatched kind and receiver fails with a ClassCastException. Most branches build a message,
 * read a value or flip a state, and side-effect branches return Unit. A few do heavier work:
 * draining queued invalidations, configuring a video encoder format, and listing classpath roots
 * by reading zip central directories.
 */
package ads.render

import android.content.res.Configuration
import android.graphics.Matrix
import android.media.MediaCodec
import android.media.MediaFormat
import android.webkit.ConsoleMessage
import animation.AnimatedValue
import animation.AnimatedValueImpl
import archive.DirectoryRecord
import closing.CloseableView
import components.ProvidedComponent
import content.ContentSource
import dialogs.AdDialog
import dispatching.DispatcherProvider
import drawing.LayerCache
import drawing.LayerNode
import embedding.EmbeddedViewHolder
import files.ZipArchiveFileSystem
import initialization.Initializer
import interaction.InteractionTracker
import invalidation.InvalidationKind
import invalidation.InvalidationManager
import io.bidmachine.AdResponseCacheParamsCollector
import io.sentry.android.replay.ReplayIntegration
import io.sentry.o0_2
import io.sentry.r6_2
import io.sentry.t5_2
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import layout.InvalidatableNode
import layout.LayoutElement
import layout.NodeUtils
import listing.ItemsAdapter
import metrics.ScreenDensity
import naming.NamedObject
import paths.PathFactory
import pointer.PointerNode
import providers.LazyProvider
import resources.ArchiveEntry
import resources.ClasspathFileSystem
import resources.ZipEntryFilter
import resources.ZipReading
import settings.ContextSettings
import state.MutableBooleanState
import state.ObservableState
import storage.EvictionPolicy
import streams.StreamUtils
import toggle.ToggleModel
import toggle.ToggleNode
import toggle.ToggleValue
import tracking.TrackingHandler
import tracking.TrackingTarget
import widgets.AdContainerView

class DispatchLambda(val receiver: Any?, val kind: Int) : Function0<Any?> {
  override fun invoke(): Any? = when (kind) {
    0 -> ItemsAdapter((receiver as ContentSource).items)
    1 -> (receiver as com.appodeal.ads.adapters.iab.utils.c_2).b
    2 -> {
      val message = (receiver as ConsoleMessage).message()
      // Removes every occurrence of the prefix, case-sensitively, not just a leading one.
      message.replace("AppodealAlert:", "", false)
    }
    3 -> {
      val orientation = (receiver as Configuration).orientation
      "onConfigurationChanged: " + when (orientation) {
        0 -> "UNDEFINED"
        1 -> "PORTRAIT"
        2 -> "LANDSCAPE"
        else -> "UNKNOWN"
      }
    }
    4 -> {
      val tracker = receiver as InteractionTracker
      // Refreshes only while activeState is false, and does nothing if there is no updateScope.
      if (!((tracker.activeState as MutableBooleanState).value as Boolean)) {
        tracker.updateScope?.refresh()
      }
      Unit
    }
    5 -> {
      val holder = receiver as EmbeddedViewHolder
      val view = holder.hostedView
      holder.resetBlock.invoke(view)
      Unit
    }
    6 -> {
      val manager = receiver as InvalidationManager
      val nodeKinds = manager.nodeKinds
      val nodes = manager.nodes
      val ownerKinds = manager.ownerKinds
      manager.scheduled = false
      val invalidated = HashSet<InvalidatableNode>()
      val owners = manager.owners
      val ownerContent = owners.content
      val ownerCount = owners.size
      // owners and ownerKinds are parallel lists, so the kind at index i applies to the owner at
      // index i; each owner is reached through the head of its chain.
      for (index in 0 until ownerCount) {
        val owner = ownerContent[index] as LayoutElement
        val kind = ownerKinds.content[index] as InvalidationKind
        val head = owner.chain.head
        // Detached entries are skipped, but they are still cleared from the queue below, so they
        // are dropped rather than retried.
        if (head.isAttached) {
          InvalidationManager.collect(head, kind, invalidated)
        }
      }
      owners.clear()
      ownerKinds.clear()
      val nodeContent = nodes.content
      val nodeCount = nodes.size
      // nodes and nodeKinds are parallel in the same way as the owner lists.
      for (index in 0 until nodeCount) {
        val node = nodeContent[index] as InvalidatableNode
        val kind = nodeKinds.content[index] as InvalidationKind
        if (node.isAttached) {
          InvalidationManager.collect(node, kind, invalidated)
        }
      }
      nodes.clear()
      nodeKinds.clear()
      // Invalidation waits until both queues are drained, and the HashSet means a node collected
      // through several owners or nodes is invalidated only once.
      for (node in invalidated) {
        node.invalidate()
      }
      Unit
    }
    7 -> DispatcherProvider((receiver as AdResponseCacheParamsCollector).ioDispatcher)
    8 -> {
      // A new single-thread scheduled executor is created on every invocation and is paired with
      // the integration's options.
      val service = Executors.newSingleThreadScheduledExecutor(o0_2(2))
      val options = (receiver as ReplayIntegration).e
      io.sentry.android.replay.util.c_2(service, options)
    }
    9 -> {
      val service = Executors.newSingleThreadScheduledExecutor(o0_2(3))
      val options = (receiver as io.sentry.android.replay.capture.c_2).a
      io.sentry.android.replay.util.c_2(service, options)
    }
    10 -> {
      val matrix = Matrix()
      val config = (receiver as io.sentry.android.replay.screenshot.c_2).d
      // The scale factors in config.c and config.d are applied as a pre-scale on a fresh identity
      // matrix.
      matrix.preScale(config.c, config.d)
      matrix
    }
    11 -> {
      val holder = receiver as com.moloco.sdk.internal.services.bidtoken.t_2
      val config = holder.d as io.sentry.android.replay.video.a_2
      val options = holder.c as r6_2
      // The requested bitrate from config.e is checked against the AVC encoder's supported range;
      // with an assumed range of 64000 to 10000000, a request of 20000000 is clamped to 10000000.
      var bitRate = config.e
      try {
        val videoCapabilities = (holder.f as MediaCodec).codecInfo
          .getCapabilitiesForType("video/avc").videoCapabilities
        if (!videoCapabilities.bitrateRange.contains(bitRate)) {
          options.logger.g(
            t5_2.DEBUG,
            "Encoder doesn't support the provided bitRate: " + bitRate +
              ", the value will be clamped to the closest one"
          )
          bitRate = videoCapabilities.bitrateRange.clamp(bitRate)
        }
      } catch (e: Throwable) {
        // If the capabilities cannot be read, the failure is only logged and the unclamped bitrate
        // is used.
        options.logger.b(t5_2.DEBUG, "Could not retrieve MediaCodec info", e)
      }
      // config.b and config.c give the width and height; the frame rate comes from config.d, and a
      // key frame is requested every 6 seconds.
      val format = MediaFormat.createVideoFormat("video/avc", config.b, config.c)
      // surface input
      format.setInteger("color-format", 2130708361)
      format.setInteger("bitrate", bitRate)
      format.setFloat("frame-rate", config.d)
      format.setInteger("i-frame-interval", 6)
      format
    }
    // The factory runs on every call, so this branch caches nothing.
    12 -> (receiver as LazyProvider).factory.invoke() as ProvidedComponent
    13 -> {
      val context = (receiver as AdContainerView).context
      Initializer.initialize(ContextSettings.from(context))
    }
    14 -> {
      val target = receiver as TrackingTarget
      val session = target.session
      TrackingHandler(target, session)
    }
    15 -> "Check failed: view is completely clipped - " + (receiver as Ref.ObjectRef<*>).element
    16 -> {
      val node = receiver as LayerNode
      var cache = node.layerCache
      // The cache is created lazily and stored on the node so later calls reuse it; a graphics
      // context is attached only when missing, and the cache is released first.
      if (cache == null) {
        cache = LayerCache()
        node.layerCache = cache
      }
      if (cache.graphicsContext == null) {
        val graphicsContext = NodeUtils.requireOwner(node).graphicsContext
        cache.release()
        cache.graphicsContext = graphicsContext
      }
      cache
    }
    17 -> {
      (receiver as CloseableView).onCloseClickListener.invoke()
      Unit
    }
    18 -> {
      (receiver as PointerNode).reset()
      Unit
    }
    19 -> {
      val classpath = receiver as ClasspathFileSystem
      val classLoader = classpath.classLoader
      val systemFileSystem = classpath.systemFileSystem
      // getResources("") yields directory roots; only file: URLs are kept, each paired with the
      // system file system.
      val directoryRoots = Collections.list(classLoader.getResources("")).mapNotNull { url ->
        if (url.protocol != "file") {
          null
        } else {
          systemFileSystem to PathFactory.fromFile(File(url.toURI()))
        }
      }
      // Jars are found through their manifests, and only local jar:file: URLs are used, so
      // "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" becomes "file:/a/b.jar".
      val archiveRoots = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF")).mapNotNull { url ->
        val location = url.toString()
        if (!location.startsWith("jar:file:", false)) return@mapNotNull null
        val separatorIndex = location.indexOf("!")
        if (separatorIndex == -1) return@mapNotNull null
        // drops the "jar:" prefix and the entry part after "!"
        val zipPath = PathFactory.fromFile(File(URI.create(location.substring(4, separatorIndex))))
        val predicate = ZipEntryFilter.DEFAULT
        val fileHandle = systemFileSystem.openForReading(zipPath)
        val archive = try {
          // 22 bytes is the fixed size of the end-of-central-directory record without its comment,
          // so the scan starts at the last place the record could begin.
          var scanOffset = fileHandle.size() - 22
          if (scanOffset < 0L) {
            throw IOException("not a zip: size=" + fileHandle.size())
          }
          // The trailing comment can be at most 65535 bytes, so the signature is sought no further
          // back than that.
          val stopOffset = Math.max(scanOffset - 65536L, 0L)
          var record: DirectoryRecord
          val commentByteCount: Int
          // scans backwards for the end of central directory record
          while (true) {
            val source = StreamUtils.buffer(fileHandle.sourceAt(scanOffset))
            try {
              if (source.readIntLe() == 101010256) {
                val diskNumber = source.readShortLe().toInt() and 0xffff
                val diskWithCentralDirectory = source.readShortLe().toInt() and 0xffff
                val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                val totalEntryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                // Multi-disk archives are rejected: both counts must match and both disk numbers
                // must be zero.
                if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDirectory != 0) {
                  throw IOException("unsupported zip: spanned")
                }
                // Skips the central directory size, which is not needed here.
                source.skip(4L)
                val directoryOffset = source.readIntLe().toLong() and 0xffffffffL
                commentByteCount = source.readShortLe().toInt() and 0xffff
                record = DirectoryRecord(entryCount, directoryOffset, commentByteCount)
                // The comment is read and discarded; only its length is kept in the record.
                source.readUtf8(commentByteCount.toLong())
                break
              }
            } finally {
              source.close()
            }
            scanOffset -= 1L
            if (scanOffset < stopOffset) {
              throw IOException("not a zip: end of central directory signature not found")
            }
          }
          // The 20-byte zip64 locator, if present, sits directly before the end record.
          val locatorOffset = scanOffset - 20
          if (locatorOffset > 0L) {
            StreamUtils.buffer(fileHandle.sourceAt(locatorOffset)).use { locator ->
              // zip64 end of central directory locator
              if (locator.readIntLe() == 117853008) {
                val diskWithZip64Record = locator.readIntLe()
                val zip64RecordOffset = locator.readLongLe()
                // A zip64 archive must report exactly one disk.
                if (locator.readIntLe() != 1 || diskWithZip64Record != 0) {
                  throw IOException("unsupported zip: spanned")
                }
                StreamUtils.buffer(fileHandle.sourceAt(zip64RecordOffset)).use { zip64Source ->
                  val signature = zip64Source.readIntLe()
                  if (signature != 101075792) {
                    throw IOException(
                      "bad zip: expected " + ZipReading.hex(101075792) + " but was " + ZipReading.hex(signature)
                    )
                  }
                  // Skips the record size and the two version fields.
                  zip64Source.skip(12L)
                  val diskNumber = zip64Source.readIntLe()
                  val diskWithCentralDirectory = zip64Source.readIntLe()
                  val entryCount = zip64Source.readLongLe()
                  if (entryCount != zip64Source.readLongLe() || diskNumber != 0 || diskWithCentralDirectory != 0) {
                    throw IOException("unsupported zip: spanned")
                  }
                  // Skips the central directory size; the zip64 entry count and offset replace the
                  // 16- and 32-bit values, and the comment length is kept.
                  zip64Source.skip(8L)
                  val directoryOffset = zip64Source.readLongLe()
                  record = DirectoryRecord(entryCount, directoryOffset, commentByteCount)
                }
              }
            }
          }
          val directoryRecord = record
          val entries = ArrayList<ArchiveEntry>()
          StreamUtils.buffer(fileHandle.sourceAt(directoryRecord.directoryOffset)).use { directory ->
            val entryCount = directoryRecord.entryCount
            var index = 0L
            while (index < entryCount) {
              val entry = ZipReading.readEntry(directory)
              // Every local header must lie before the central directory, otherwise the archive is
              // treated as corrupt.
              if (entry.offset >= directoryRecord.directoryOffset) {
                throw IOException("bad zip: local file header offset >= central directory offset")
              }
              if (predicate.invoke(entry)) {
                entries.add(entry)
              }
              index += 1L
            }
          }
          ZipArchiveFileSystem(zipPath, systemFileSystem, ZipReading.buildIndex(entries))
        } catch (e: Throwable) {
          try {
            fileHandle.close()
          } catch (closeError: Throwable) {
            e.addSuppressed(closeError)
          }
          throw e
        }
        try {
          // After a successful read, errors from closing the handle are ignored.
          fileHandle.close()
        } catch (ignored: Throwable) {
        }
        archive to ClasspathFileSystem.ROOT
      }
      // Directory roots come first in the result, followed by archive roots.
      directoryRoots + archiveRoots
    }
    20 -> {
      val toggleState = (receiver as ToggleModel).state
      (toggleState as MutableBooleanState).value = !(toggleState.value as Boolean)
      Unit
    }
    21 -> {
      NodeUtils.invalidateNode(receiver as ToggleNode)
      Unit
    }
    22 -> (receiver as ObservableState<*>).value as ToggleValue
    23 -> {
      (receiver as AdDialog).dismiss()
      Unit
    }
    // Converts 125 through the receiver's density.
    24 -> (receiver as ScreenDensity).toPixels(125)
    25 -> (((receiver as AnimatedValue) as AnimatedValueImpl).animatable.currentValue() as Number).toFloat()
    26 -> {
      val named = receiver as NamedObject
      val name = named.name as String
      val hash = Integer.toHexString(named.hashCode())
      // For a name "loader" with hashCode 0x1b6d3586, this gives "loader @1b6d3586".
      name + " @" + hash
    }
    27 -> {
      val builder = StringBuilder("Cleanup is skipped due not existing eviction policy (free space ")
      val policy = receiver as EvictionPolicy?
      builder.append(policy?.freeSpacePercent).append("%)").toString()
    }
    // The pair's first element must be a String.
    28 -> "Return from cache: " + ((receiver as Pair<*, *>).first as String)
    else -> "Download and score stat:\n" + (receiver as ArrayList<*>).joinToString("\n")
  }
}
