/*
 * Runs one zero-argument action on the bound receiver, chosen by the selector c. Each branch casts
 * receiver to the type it needs and returns Unit, and an unlisted c throws
 * IllegalArgumentException carrying the number.
 */
package androidx.room

import android.content.Intent
import android.net.Uri
import com.lannedor.transport.dao.StopTimeDao
import com.lannedor.transport.viewmodel.HomeViewModel
import kotlin.jvm.internal.FunctionReferenceImpl
import navigation.HomeNavigator
import com.lannedor.transport.minsk.R as MinskR

/**
 * c is fixed at construction and picks the branch, while the other six arguments pass unchanged to
 * FunctionReferenceImpl.
 */
class r0(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    @JvmField val c: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {
    override fun invoke(): Any? =
        when (c) {
            1 -> {
                (receiver as StopTimeDao).deleteAll()
                Unit
            }
            3 -> {
                (receiver as HomeViewModel).dismissRateDialog()
                Unit
            }
            // Builds a plain-text ACTION_SEND with the app name as subject and a share message as
            // body, then wraps it in a chooser titled share_with so the user picks the target app.
            4 -> {
                val holder = receiver as HomeNavigator
                val context = holder.activity
                val intent =
                    Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, context.getString(MinskR.string.app_name))
                        putExtra(Intent.EXTRA_TEXT, context.getString(MinskR.string.share_message))
                    }
                context.startActivity(Intent.createChooser(intent, context.getString(MinskR.string.share_with)))
                Unit
            }
            5 -> {
                val holder = receiver as HomeNavigator
                val context = holder.activity
                val intent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=${context.packageName}"),
                    ).apply {
                        // setPackage limits resolution to that one package, so other apps handling
                        // market: URIs are not offered.
                        setPackage("com.android.vending")
                    }
                context.startActivity(intent)
                Unit
            }
            else -> throw IllegalArgumentException(c.toString())
        }
}
