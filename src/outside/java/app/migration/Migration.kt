/*
 * Defines a schema migration between two versions and runs it on the underlying SqlDatabase.
 */
package app.migration

import database.SqlDatabase
import driver.DriverConnection
import errors.MigrationException
import sql.SqlConnection

abstract class Migration(@JvmField val startVersion: Int, @JvmField val endVersion: Int) {

    abstract fun migrateConnection(connection: SqlDatabase)

    fun migrate(connection: SqlConnection) {
        // Only a DriverConnection exposes a database to migrate. Any other connection throws
        // MigrationException with code 0.
        if (connection is DriverConnection) {
            migrateConnection(connection.database)
        } else {
            throw MigrationException(
                "Migration functionality with a provided SQLiteDriver requires overriding the " +
                    "migrate(SQLiteConnection) function.",
                0,
            )
        }
    }
}
