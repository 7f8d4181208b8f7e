/*
 * Wraps the app's SQLite database and maps Kotlin classes to tables by reflection. Each class's
 * simple name is its table name, and a property annotated PrimaryKey is its key. Writes go through
 * insertOrReplace, which opens a transaction and hands the rows, with table metadata from dbUtils,
 * to bulkInsertOrReplace. Reads go through select, which rebuilds instances from cursor rows using
 * the same metadata. Each operation runs inside Anko's use block on the managed database, and both
 * schema creation and upgrade run seed.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp

import javax.inject.Inject
import javax.inject.Named

import kotlin.reflect.full.memberProperties

import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.asMapSequence
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.select

/**
 * Version 2 is compared with the stored schema version; a device holding a lower one gets
 * onUpgrade instead of onCreate.
 */
class TrainerDatabase(context: Context) : ManagedSQLiteOpenHelper(context, "MagnusTrainerDatabase", null, 2) {

    @Inject
    @field:Named("tracker") lateinit var tracker: Tracker

    init {
        // Injection runs in init so tracker is set before any method can reach it; reading the
        // lateinit field earlier would throw.
        TrainerApp.graph.inject(this)
    }

    val dbUtils by lazy { createDbUtils() }
    /**
     * Caps the bound parameters per REPLACE statement at SQLite's long-standing default limit, and
     * bulkInsertOrReplace derives its chunk size from it.
     */
    private val MAX_BINDINGS = 999

    val tag: String
        get() = "SQLite"

    /**
     * Deletes every row of the table named after T and returns the count; -1 means T has no simple
     * name, as with an anonymous class.
     */
    inline fun <reified T: Any> flush(): Int {
        val tableName = T::class.simpleName ?: return -1
        return use { delete(tableName, null, null) }
    }

    inline fun <reified T: Any> deleteRowByValue(value: Any): Int {
        return use { with (dbUtils) {
            // Stays -1 unless a table name, a PrimaryKey property and a non-null key value are all
            // found; otherwise it becomes the number of rows removed.
            var deleted = -1
            T::class.simpleName?.let { tableName ->
                val primaryKey = T::class.memberProperties.findLast {
                    it.annotations.any { it is PrimaryKey }
                }
                primaryKey?.let { prop ->
                    prop.name.let { key ->
                        val field = T::class.java.getDeclaredField(key)
                        field.isAccessible = true
                        val field_value = value ?: field.get(null)
                        field_value?.let {
                            // {pk} is a named placeholder that Anko fills from the pk pair instead
                            // of pasting the value into the SQL.
                            deleted = delete(tableName, "$key = {pk}", "pk" to it)
                        }
                    }
                }
            }
            deleted
        }}
    }

    @Suppress("nothing_to_inline")
    inline fun <reified T: Any> deleteRow(obj: T): Int {
        return use { with (dbUtils) {
            var deleted = -1
            T::class.simpleName?.let { tableName ->
                val primaryKey = T::class.memberProperties.findLast {
                    it.annotations.any { it is PrimaryKey }
                }
                primaryKey?.let { prop ->
                    prop.name.let { key ->
                        val field = T::class.java.getDeclaredField(key)
                        field.isAccessible = true
                        // Reads the key from the backing field of obj, which isAccessible allows
                        // even when it is private.
                        val field_value = field.get(obj)
                        field_value?.let {
                            deleted = delete(tableName, "$key = {pk}", "pk" to it)
                        }
                    }
                }
            }
            deleted
        }}
    }

    /**
     * Writes cs[fromIndex until toIndex] as one multi-row REPLACE, so a row with a matching key is
     * replaced rather than duplicated. With 5 fields the default toIndex is 999 / 5 - 1 = 198,
     * giving 198 rows and 990 bindings per statement.
     */
    fun <T : Any> bulkInsertOrReplace(
        db: SQLiteDatabase,
        cs: List<T>,
        tableInfo: TableInfo,
        fromIndex: Int = 0,
        toIndex: Int = MAX_BINDINGS / tableInfo.fields.size - 1
    ) {
        // Remaining rows go into further statements so each stays within the binding limit
        if (toIndex < cs.size) bulkInsertOrReplace(
            db,
            cs,
            tableInfo,
            toIndex,
            toIndex + (toIndex - fromIndex)
        )
        // Recursion runs before this chunk is written, so later chunks go in first. For 500 rows
        // the calls cover [0,198), [198,396) and [396,594), the last stopping at row 500.
        var valueString = ""
        for (index in fromIndex until toIndex) {
            // The last chunk may run past the list; breaking at cs.size keeps placeholders and
            // bindings at the real row count.
            if (cs.size == index) break;
            if (index > fromIndex) {
                valueString += ","
            }
            valueString += tableInfo.valueString
        }
        val statement = db.compileStatement(
            "REPLACE INTO " +
                    tableInfo.name + " (" +
                    tableInfo.attributeString + ")" +
                    " VALUES " + valueString
        )
        try {
            val len = tableInfo.fields.size
            for (index in fromIndex until toIndex) {
                if (cs.size == index) break;
                val c = cs[index]
                val ind0 = len * (index - fromIndex)
                for (n in 0 until len) {
                    val value = tableInfo.getValue(n, c)
                    // Positions are 1-based and run row by row: in row 2 of a chunk with 5 fields,
                    // field 1 binds at 1 + 1 + 10 = 12.
                    val ind = 1 + n + ind0
                    // Only Long, Double and String are bound; any other value, null included,
                    // stays unbound, which SQLite reads as NULL.
                    if (value is Long) {
                        statement.bindLong(ind, value)
                    } else if (value is Double) {
                        statement.bindDouble(ind, value)
                    } else if (value is String) {
                        statement.bindString(ind, value)
                    }
                }
            }
            statement.executeInsert()
            statement.clearBindings()
        } finally {
            // Closing in finally releases the compiled statement even when the insert throws, and
            // the caller's transaction then rolls back.
            statement.close()
        }
    }

    inline fun <reified T: Any> insertOrReplace(c: T) {
        val cs = listOf(c)
        if (cs.isEmpty()) {
            return
        }
        use {
            // One transaction wraps every chunk, so if any statement throws, endTransaction rolls
            // back all rows written so far.
            beginTransaction()
            try {
                bulkInsertOrReplace(this, cs, dbUtils.getTableData(T::class))
                setTransactionSuccessful()
            } finally {
                endTransaction()
            }
        }
    }

    inline fun <reified T: Any> insertOrReplace(cs: List<T>) {
        // An empty list would otherwise compile a REPLACE with no VALUES groups.
        if (cs.isEmpty()) {
            return
        }
        use {
            beginTransaction()
            try {
                bulkInsertOrReplace(this, cs, dbUtils.getTableData(T::class))
                setTransactionSuccessful()
            } finally {
                endTransaction()
            }
        }
    }

    @Suppress("nothing_to_inline")
    inline fun <reified T: Any> select(
        offset: Int? = null,
        limit: Int? = null,
        whereArgs: Pair<String, Array<out Pair<String, Any>>>? = null
    ): List<T>? {
        return use {
            val tableName = T::class.java.simpleName ?: return@use null
            // Table metadata comes from the dbUtils cache, built for this class on first use.
            val tableInfo = dbUtils.getTableDataOrNull(tableName) ?: dbUtils.createTableData(tableName, T::class)

            // Here this is the database, so select resolves to Anko's query builder, not to this
            // method.
            var query = this.select(tableName)

            // offset is used only together with limit; without a limit it is ignored.
            query = when {
                limit == null -> query
                offset == null -> query.limit(limit)
                else -> query.limit(offset, limit)
            }

            query = when {
                whereArgs == null -> query
                else -> query.whereArgs(whereArgs.first, args = *whereArgs.second)
            }

            query.exec {
                try {
                    // toList drains the lazy sequence while the cursor is still open, before
                    // finally closes it.
                    val out: List<T> = asMapSequence().map { row ->
                        val newInstance = T::class.java.newInstance()
                        tableInfo.fields.forEachIndexed { i, field ->

                            val value = row[field.name] ?: return@forEachIndexed

                            tableInfo.setValue(i, value, newInstance)
                        }
                        newInstance
                    }.toList()
                    out

                } catch (error: Exception) {
                    // A parse failure is logged and reported, and select returns null rather than
                    // a partial list; an empty table gives an empty list.
                    val message = "Failed to parse data from SQLite (class=${T::class.simpleName}). Message: ${error.message}"
                    Ln.e(dbUtils.tag, message)
                    dbUtils.tracker.logException(Tracking.ExceptionKey.SQLiteError, false, Throwable(message))
                    null
                } finally {
                    close()
                }
            }
        }
    }

    private fun seed(db: SQLiteDatabase) {
        dbUtils.createTables(
                db,
                GameLevel::class to false,
                TheoryResult::class to false,
                GameResult::class to false,
                TheoryDocument::class to false,
                PuzzleBatch::class to false,
                WhaleHuntingSessionData::class to false,
                PurchaseEvent::class to false)
    }

    override fun onCreate(db: SQLiteDatabase) {
        seed(db)
    }

    /**
     * onUpgrade only runs seed again; nothing here drops tables or migrates rows between versions.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        seed(db)
    }
}
