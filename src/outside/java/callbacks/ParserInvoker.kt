/*
 * Wraps a parser, an object and a flag as a no-argument function; kind 0 calls Kl.b, and any other
 * kind calls Kl.a.
 */
package callbacks

import com.inmobi.media.Kl
import kotlin.jvm.internal.Ref.BooleanRef
import org.xmlpull.v1.XmlPullParser

class ParserInvoker(
    @JvmField val parser: XmlPullParser,
    @JvmField val holder: Kl,
    @JvmField val flag: BooleanRef,
    @JvmField val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> Kl.b(parser, holder, flag)
        else -> Kl.a(parser, holder, flag)
    }
}
