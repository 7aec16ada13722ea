/*
 * Runs one deferred action picked by kind, casting the three stored arguments to the types that
 * branch expects, so a kind paired with the wrong arguments fails with ClassCastException only
 * when run. Most kinds forward to static helpers, kind 5 reads and caches the WebView user agent,
 * and every other kind opens a URL.
 */
package callbacks

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import android.widget.ImageView
import com.applovin.impl.u9_2
import com.inmobi.media.Bj
import com.inmobi.media.g1_2
import com.inmobi.media.gi_2
import com.inmobi.media.l1_2
import com.inmobi.media.la
import com.inmobi.media.xa_2
import com.inmobi.media.yj_2
import app.core.MraidLogger
import app.util5.AndroidUtils
import app.util5.MainThread
import app.util5.TaskExecutor
import sdkutil.SdkUtils
import useragent.UserAgentProvider
import kotlin.Pair
import java.util.concurrent.CountDownLatch

class ActionRunnable(
    @JvmField val kind: Int,
    @JvmField val first: Any,
    @JvmField val second: Any,
    @JvmField val third: Any,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> l1_2.a(first as l1_2, second as ()->Any?, third as (Any?)->Any?)
            1 -> la.a(first as la, second as gi_2, third as Context)
            2 -> la.a(first as la, second as g1_2, third as Context)
            3 -> xa_2.a(first as gi_2, second as xa_2, third as String)
            4 -> yj_2.a(first as Bj, second as ImageView, third as Pair<*,*>)
            5 -> {
                val provider = first as UserAgentProvider
                val context = second as Context
                val preferences = third as SharedPreferences
                // Kind 5 creates a WebView only to read its default user agent, stores it on the
                // provider and notifies the provider. It writes the value to preferences, together
                // with the current SDK_INT, only when the value is non-empty, so an empty result
                // leaves any earlier cached entry as it was.
                try {
                    val userAgentString = WebView(context).settings.userAgentString
                    provider.userAgent = userAgentString
                    provider.onUserAgent(userAgentString)
                    if (!TextUtils.isEmpty(provider.userAgent as String?)) {
                        val editor = preferences.edit()
                        editor.putString("nextgen_user_agent", provider.userAgent as String?)
                        editor.putInt("nextgen_user_agent_last_version", Build.VERSION.SDK_INT)
                        editor.apply()
                    }
                } catch (e: RuntimeException) {
                    provider.onUserAgent(null)
                    MraidLogger.logError("UserAgentProvider", e.message, null)
                    SdkUtils.reportFailure()
                }
            }
            6 -> com.tornerel.tax.g.d0_2.z(first as Array<String>, second as Context, third as CountDownLatch)
            else -> {
                val context = first as Context
                val url = second as String
                val executor = third as TaskExecutor
                val resolvedUrl = SdkUtils.normalizeUrl(url)
                val opened = AndroidUtils.openUrl(context, resolvedUrl)
                MainThread.postToMain(u9_2(9, executor, opened))
            }
        }
    }
}
