/*
 * Reads float attributes from XML through the wrapped resource parser and ORs the configuration
 * flags of each TypedArray it reads into configChanges, so equality and hashing depend on both the
 * parser and the flags gathered so far.
 */
package lanvara

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import org.xmlpull.v1.XmlPullParser
import resutil.AttributeUtil
import vectorpath.PathData

internal class AndroidVectorParser(parser: XmlResourceParser) {
    val xmlParser: XmlPullParser = parser

    internal var configChanges: Int = 0

    internal val pathData: PathData = PathData().also { it.buffer = FloatArray(64) }

    fun getNamedFloat(typedArray: TypedArray, name: String, index: Int, defaultValue: Float): Float {
        // Falls back to defaultValue when the parser's current element lacks the named attribute,
        // yet the TypedArray's configuration flags are still recorded below.
        val value = if (AttributeUtil.hasAttribute(xmlParser, name)) {
            typedArray.getFloat(index, defaultValue)
        } else {
            defaultValue
        }
        addChangingConfigurations(typedArray.changingConfigurations)
        return value
    }

    // Accumulates the configurations that the parsed attributes depend on.
    internal fun addChangingConfigurations(configs: Int) {
        // Bitwise OR only adds flags; for example 0x1 then 0x4 leaves 0x5.
        configChanges = configChanges or configs
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false
        if (xmlParser != other.xmlParser) return false
        return configChanges == other.configChanges
    }

    override fun hashCode(): Int = xmlParser.hashCode() * 31 + configChanges

    override fun toString(): String = "AndroidVectorParser(xmlParser=$xmlParser, config=$configChanges)"
}
