/*
 * A function object that creates a fresh CodecValue on each call.
 */
package ads.support

import codec.CodecValue

internal object ValueCodecFactory : Function0<CodecValue> {
        override fun invoke(): CodecValue = CodecValue()
}
