/*
 * Defers work, chosen by a numeric type, until invoke is called; each branch first casts the two
 * stored values to the types it expects. Types 0, 3, 4, 5 and the fallback return log strings, 1
 * returns a new Controller, 13 returns true, and the others run side effects and return Unit or a
 * computed value. If the stored values do not match the chosen branch, the cast throws
 * ClassCastException. The secondary constructor always selects type 4, for console messages.
 */
package app.download

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.PointF
import android.view.KeyEvent
import android.webkit.ConsoleMessage
import androidx.compose.ui.platform.AndroidComposeView
import click.ClickDistribution
import controller.Controller
import di.Dependencies
import kotlinx.coroutines.CoroutineScope
import menu.MenuDialog
import model.MenuAction
import model.MenuItem
import model.Options
import network.NetworkError
import utils.openLink
import utils.toLogString
import java.io.File
import kotlin.jvm.internal.Ref

internal class LazyLogMessage(
    val type: Int,
    val data: Any?,
    val text: Any?
) : () -> Any? {

    /**
     * The console message becomes data and the status becomes text, which branch 4 appends as a
     * location suffix.
     */
    constructor(status: String?, msg: ConsoleMessage) : this(4, msg, status)

    override fun invoke(): Any? {
        val data = this.data
        val param = this.text

        return when (type) {
            // Builds the failure text from the exception message and the key, for example
            // "Download failed (boom): key".
            0 -> {
                data as NetworkError
                param as String?
                "Download failed (${data.exception.message}): $param"
            }
            // Creates a new Controller on each call from the dependencies' owner, application
            // context and current service value, together with the options.
            1 -> {
                data as Dependencies
                param as Options

                Controller(
                    data.owner,
                    data.applicationContext,
                    data.service.value,
                    param
                )
            }
            2 -> {
                data as d2.c_2
                param as k1.l_2

                data.d(param)

                Unit
            }
            // For example, point (0.5, 0.25) gives "normalized=(0.5, 0.25)" after the
            // distribution's string form.
            3 -> {
                data as ClickDistribution

                param as PointF

                "SimulateClick: distribution=$data, " +
                        "normalized=(${param.x}, ${param.y})"
            }
            4 -> {
                data as ConsoleMessage

                param as String?

                val suffix = if (param != null && param.isNotEmpty()) {
                    " at $param"
                } else {
                    ""
                }

                "${data.message()}$suffix:${data.lineNumber()}"
            }
            // Prefixes the cache params' log string with the action value of the data's c.
            5 -> {
                data as io.bidmachine.l_2
                param as Map<*, *>

                "${data.c.actionValue}. Collected cache params: " +
                        param.toLogString()
            }
            6 -> {
                data as j2.x0_2
                param as j2.t0_2

                val layoutDelegate = data.g
                layoutDelegate.h = 0

                val children = layoutDelegate.a.C()
                val childContent = children.b
                val childCount = children.d
                for (index in 0 until childCount) {
                    // The !! requires every child's G.q to be non-null; a null one throws
                    // NullPointerException.
                    val child = (childContent[index] as j2.j0_2).G.q!!
                    child.i = child.j
                    child.j = Int.MAX_VALUE
                    // Only InLayoutBlock is turned into NotUsed; any other value of k stays as it
                    // is.
                    if (child.k == j2.g0_2.InLayoutBlock) {
                        child.k = j2.g0_2.NotUsed
                    }
                }

                data.I(j2.v0_2.j)

                // When T is present, each node's l is set to the lookahead flag before the call
                // and cleared to false after it.
                val lookahead = data.w().T
                if (lookahead != null) {
                    val lookaheadFlag = lookahead.l
                    val nodes = layoutDelegate.a.o()
                    val nodeCount = nodes.size
                    for (index in 0 until nodeCount) {
                        ((nodes as a1.b_2).get(index) as j2.j0_2).F.d.A0()?.l = lookaheadFlag
                    }
                }

                param.k0().c()

                // T is read again here, so the reset is skipped if T is null after the call.
                if (data.w().T != null) {
                    val nodes = layoutDelegate.a.o()
                    val nodeCount = nodes.size
                    for (index in 0 until nodeCount) {
                        ((nodes as a1.b_2).get(index) as j2.j0_2).F.d.A0()?.l = false
                    }
                }

                val updatedChildren = layoutDelegate.a.C()
                val updatedContent = updatedChildren.b
                val updatedCount = updatedChildren.d
                for (index in 0 until updatedCount) {
                    val child = (updatedContent[index] as j2.j0_2).G.q!!
                    val previous = child.i
                    val current = child.j
                    // For example, a child whose j was 4 before the pass and is still
                    // Int.MAX_VALUE afterwards gets l0(true). A child whose j was already
                    // Int.MAX_VALUE before the pass does not.
                    if (previous != current && current == Int.MAX_VALUE) {
                        child.l0(true)
                    }
                }

                data.I(j2.v0_2.k)

                Unit
            }
            7 -> {
                data as AndroidComposeView
                param as KeyEvent

                AndroidComposeView.c(data, param)
            }
            // Compares the current horizontal and vertical values with the stored d and e. A
            // missing range or stored value counts as zero change; for example, stored 10 and
            // current 14 give deltaX 4.
            8 -> {
                data as k2.h2_2
                param as k2.f0_2

                val horizontal = data.f
                val vertical = data.g
                val oldX = data.d
                val oldY = data.e

                val deltaX = if (horizontal != null && oldX != null) {
                    (horizontal.a.invoke() as Number).toFloat() - oldX
                } else {
                    0f
                }
                val deltaY = if (vertical != null && oldY != null) {
                    (vertical.a.invoke() as Number).toFloat() - oldY
                } else {
                    0f
                }

                // Only act when the observed values have changed
                if (deltaX != 0f || deltaY != 0f) {
                    val source = param.s(data.b)

                    (param.k().b(param.n) as q2.p_2?)
                        ?.let { info ->
                            try {
                                // An IllegalStateException from setting bounds is swallowed, so
                                // the remaining steps still run.
                                param.p?.a?.setBoundsInScreen(param.b(info))
                            } catch (e: IllegalStateException) {
                            }
                        }

                    (param.k().b(param.o) as q2.p_2?)
                        ?.let { info ->
                            try {
                                param.q?.a?.setBoundsInScreen(param.b(info))
                            } catch (e: IllegalStateException) {
                            }
                        }

                    param.d.invalidate()

                    (param.k().b(source) as q2.p_2?)
                        ?.a
                        ?.c
                        ?.also {
                            // The ranges are applied only when the lookup for source resolves to a
                            // non-null c.
                            horizontal?.let { range -> param.s.h(source, range) }
                            vertical?.let { range -> param.t.h(source, range) }

                            param.o(it)
                        }
                }

                // The stored values are refreshed on every call, changed or not, so the next call
                // compares against these.
                if (horizontal != null) {
                    data.d = horizontal.a.invoke() as Float
                }
                if (vertical != null) {
                    data.e = vertical.a.invoke() as Float
                }

                Unit
            }
            // Returns the value produced by data when it is non-null. Otherwise, only when
            // param.C0().o is true, it computes a value from node.d; failing that it returns null.
            9 -> {
                data as (() -> Any?)?
                param as j2.n1_2

                val cachedNode = data?.invoke() as q1.c_2?

                cachedNode ?: param.takeIf { it.C0().o }?.let { node ->
                    mc.i_2.c(0L, m9.f_2.V(node.d))
                }
            }
            10 -> {
                data as o1.b_2
                param as o1.c_2

                data.s.invoke(param)

                Unit
            }
            11 -> {
                data as Ref.ObjectRef<Any?>
                param as p1.r_2

                // The result is written into the shared reference rather than returned, so invoke
                // returns Unit.
                data.element = param.w0()

                Unit
            }
            12 -> {
                data as MenuDialog
                param as MenuItem

                val text = param.text

                // Open and Copy run inside runCatching, so an exception from opening the link or
                // setting the clipboard is captured and discarded. Any other action does nothing.
                when (param.action) {
                    MenuAction.Open -> runCatching {
                        val context = data.context
                        context.openLink(text)
                    }
                    MenuAction.Copy -> runCatching {
                        // If getSystemService fails or returns something that is not a
                        // ClipboardManager, cm is null and the copy is skipped.
                        val cm = try {
                            data.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        } catch (e: Throwable) {
                            null
                        }
                        cm?.setPrimaryClip(ClipData.newPlainText("", text))
                    }
                    else -> Unit
                }

                Unit
            }
            13 -> {
                data as u0.e3_2
                param as CoroutineScope

                val isSheetShownPartially =
                    data.b.d.invoke(u0.f3_2.PartiallyExpanded) as Boolean

                // Launches only when the PartiallyExpanded check returns true; the branch returns
                // true either way.
                if (isSheetShownPartially) {
                    br.e0_2.z(param, null, null, u0.o1_2(data, null, 5), 3)
                }

                true
            }
            14 -> {
                data as v0.k_2

                // param is passed uncast to both c and h.
                val state = data.n

                val value = data.d().c(param)

                // A NaN from c skips the updates; for example, 2.5 sets j to 2.5 and k to 0 and
                // then calls i(null). h(param) runs in both cases.
                if (!value.isNaN()) {
                    val target = state.a
                    target.j.h(value)
                    target.k.h(0f)
                    data.i(null)
                }

                data.h(param)

                Unit
            }
            else -> {
                // Any type outside 0 to 14 expects a File and logs its name with the holder's
                // string form.
                data as File

                "Hold media file ${data.name}, holder: ${param}"
            }
        }
    }
}
