package app.transport.db

// The branches of this merged class that reach ad/SDK, library or not-yet-built internals; the
// database branches are built from the same path under src/main/java.

import io.ktor.http.HeadersBuilder
import org.bidon.sdk.regulation.impl.IabConsentImpl
import org.bidon.sdk.utils.json.JsonObjectBuilder

/**
 * The value of kind decides both the type expected in p1 and the action. Kinds 0–3 query a
 * SQLiteConnection with argument bound as the only parameter. Kind 4 edits a HeadersBuilder. Any
 * other kind passes a JsonObjectBuilder on. A p1 of the wrong type for its kind throws
 * ClassCastException.
 */
class SingleArgQuery(
    private val argument: String,
    private val kind: Int,
) : Function1<Any?, Any> {
    /**
     * Kind 4 always returns Unit. Every other kind returns whatever IabConsentImpl.b returns for
     * the captured argument and the cast p1.
     */
    override fun invoke(p1: Any?): Any = when (kind) {
        // Not a query: adds the captured value as a Content-Encoding header
        4 -> {
            (p1 as HeadersBuilder).append("Content-Encoding", argument)
            // Returns Unit so this branch still yields a non-null Any.
            kotlin.Unit
        }
        else -> {
            // Every kind other than 0–4 ends up here, with p1 cast to JsonObjectBuilder.
            IabConsentImpl.b(argument, p1 as JsonObjectBuilder)
        }
    }
}
