/*
 * Holds a version-supplying function backed by CurrentVersionProvider.
 */
package version

import versioning.Version

class CurrentVersionHolder {
    val versionProvider: () -> Version = CurrentVersionProvider
}
