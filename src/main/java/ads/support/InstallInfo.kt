/*
 * Carries install-referrer data (URL, version, click and begin times in seconds, instant flag),
 * and every field is nullable.
 */
package ads.support

data class InstallInfo(
    val installReferrerUrl: String?,
    val installVersion: String?,
    val installReferrerClickSec: Long?,
    val installBeginSec: Long?,
    val installReferrerClickServerSec: Long?,
    val installBeginServerSec: Long?,
    val isGooglePlayInstant: Boolean?
)
