/*
 * Defines the Room database for posts, attributes and page data behind one DAO. It builds one
 * shared instance on first request and upgrades version 1 files to version 2 by migration.
 */
package app.welvotix.android.base

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import dao.BookmarkDao
import entity.AttributeEntity
import entity.OfflinePageData
import entity.PageData
import entity.PostEntity

@Database(
    entities = [PostEntity::class, AttributeEntity::class, PageData::class, OfflinePageData::class],
    version = 2
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun postDao(): BookmarkDao

    companion object {

        /**
         * Volatile, so a thread that reads outside the lock sees an instance written by another
         * thread.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /** ---- Migration for SQLite ---- */
        private val addBookmarkMigration = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE posts ADD COLUMN is_bookmarked INTEGER DEFAULT 0")
            }
        }


        /** ---- Database Builder ---- */
        fun getInstance(context: Context): AppDatabase {
            // Checked again inside the lock, so two threads that both pass the first null check
            // build only one database; the application context keeps an activity from being held.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "local-database"
                )
                    .addMigrations(addBookmarkMigration)
                    .build()

                    .also { instance = it }
            }
        }
    }


}
