/*
 * Wraps a parser, an object and two boolean flags as a no-argument function. The constructor
 * chosen fixes the kind, which decides which Kl.a overload invoke calls.
 */
package callbacks

import com.inmobi.media.Kl
import kotlin.jvm.internal.Ref.BooleanRef
import org.xmlpull.v1.XmlPullParser

class ParserFlagInvoker private constructor(
    @JvmField val parser: XmlPullParser,
    @JvmField val holder: Kl,
    @JvmField val firstFlag: BooleanRef,
    @JvmField val secondFlag: BooleanRef,
    @JvmField val kind: Int,
) : () -> Any? {

    constructor(parser: XmlPullParser, holder: Kl, firstFlag: BooleanRef, secondFlag: BooleanRef) :
        this(parser, holder, firstFlag, secondFlag, 1)

    /**
     * This constructor, with the flag before the object, sets kind 0, and invoke keeps that
     * argument order.
     */
    constructor(parser: XmlPullParser, firstFlag: BooleanRef, holder: Kl, secondFlag: BooleanRef) :
        this(parser, holder, firstFlag, secondFlag, 0)

    override fun invoke(): Any? = when (kind) {
        0 -> Kl.a(parser, firstFlag, holder, secondFlag)
        else -> Kl.a(parser, holder, firstFlag, secondFlag)
    }
}
