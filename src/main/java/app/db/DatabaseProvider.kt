/*
 * Builds the Room database file transport-database on first use and keeps it in
 * AppDatabase.INSTANCE. It registers migrations for each version step from 1 to 7.
 */
package app.db

import android.content.Context
import androidx.room.Room
import com.lannedor.transport.db.AppDatabase

object DatabaseProvider {
    @Synchronized
    fun getDatabase(context: Context): AppDatabase {
        // The check and assignment are synchronized, so concurrent first calls build only one
        // database.
        if (AppDatabase.INSTANCE == null) {
            val builder = Room.databaseBuilder(context, AppDatabase::class.java, "transport-database")
            builder.addMigrations(
                AppDatabase.MIGRATION_1_2,
                AppDatabase.MIGRATION_2_3,
                AppDatabase.MIGRATION_3_4,
                AppDatabase.MIGRATION_4_5,
                AppDatabase.MIGRATION_5_6,
                AppDatabase.MIGRATION_6_7
            )
            AppDatabase.INSTANCE = builder.build()
        }
        // INSTANCE is non-null here because it was either already set or just assigned under the
        // same lock; the context of later calls is ignored.
        return AppDatabase.INSTANCE!!
    }
}
