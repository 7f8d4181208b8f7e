// Stands in for Anko (org.jetbrains.anko.db), which no registry serves: a shared SQLiteOpenHelper, table
// creation, and select/delete on SQLiteDatabase. Values named in a where clause as {name} go to SQLite as bound
// parameters, never into the SQL text.
package org.jetbrains.anko.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteProgram
import android.database.sqlite.SQLiteQuery

/**
 * An SQLiteOpenHelper whose database stays open while any [use] block runs, from any thread, and is closed when
 * the last one ends.
 */
abstract class ManagedSQLiteOpenHelper(
    ctx: Context,
    name: String?,
    factory: SQLiteDatabase.CursorFactory? = null,
    version: Int = 1
) : SQLiteOpenHelper(ctx, name, factory, version) {
    private var users = 0
    private var db: SQLiteDatabase? = null

    @Synchronized
    fun <T> use(f: SQLiteDatabase.() -> T): T {
        try {
            return openDatabase().f()
        } finally {
            closeDatabase()
        }
    }

    private fun openDatabase(): SQLiteDatabase {
        if (++users == 1) db = writableDatabase
        return db!!
    }

    private fun closeDatabase() {
        if (--users == 0) {
            db?.close()
            db = null
        }
    }
}

/** A column type, with the modifiers added to it by [plus]. */
class SqlType internal constructor(private val type: String, private val modifiers: List<String> = emptyList()) {
    fun render(): String = (listOf(type) + modifiers).joinToString(" ")

    operator fun plus(modifier: SqlTypeModifier): SqlType = SqlType(type, modifiers + modifier.text)
}

class SqlTypeModifier internal constructor(internal val text: String)

val INTEGER: SqlType = SqlType("INTEGER")
val REAL: SqlType = SqlType("REAL")
val TEXT: SqlType = SqlType("TEXT")

val PRIMARY_KEY: SqlTypeModifier = SqlTypeModifier("PRIMARY KEY")
val NOT_NULL: SqlTypeModifier = SqlTypeModifier("NOT NULL")
val AUTOINCREMENT: SqlTypeModifier = SqlTypeModifier("AUTOINCREMENT")
val UNIQUE: SqlTypeModifier = SqlTypeModifier("UNIQUE")

private fun quoted(name: String) = "`" + name.replace("`", "``") + "`"

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val ifNotExistsText = if (ifNotExists) "IF NOT EXISTS " else ""
    val columnsText = columns.joinToString(", ") { (name, type) -> "$name ${type.render()}" }
    execSQL("CREATE TABLE $ifNotExistsText${quoted(tableName)} ($columnsText)")
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean = false) {
    val ifExistsText = if (ifExists) "IF EXISTS " else ""
    execSQL("DROP TABLE $ifExistsText${quoted(tableName)}")
}

/** Turns each {name} of [clause] into a ? and returns the values of [args] in that order. */
private fun toParameters(clause: String, args: Array<out Pair<String, Any>>): Pair<String, List<Any>> {
    val values = args.toMap()
    val bound = mutableListOf<Any>()
    val sql = Regex("\\{([^{}]+)\\}").replace(clause) { match ->
        val name = match.groupValues[1]
        bound += values[name] ?: throw IllegalArgumentException("No value given for {$name} in \"$clause\"")
        "?"
    }
    return sql to bound
}

private fun SQLiteProgram.bindAll(values: List<Any>) = values.forEachIndexed { i, value ->
    val index = i + 1
    when (value) {
        is Boolean -> bindLong(index, if (value) 1L else 0L)
        is Long -> bindLong(index, value)
        is Int -> bindLong(index, value.toLong())
        is Short -> bindLong(index, value.toLong())
        is Byte -> bindLong(index, value.toLong())
        is Double -> bindDouble(index, value)
        is Float -> bindDouble(index, value.toDouble())
        is ByteArray -> bindBlob(index, value)
        else -> bindString(index, value.toString())
    }
}

/** Deletes the rows of [tableName] that match [whereClause] (all rows when it is empty); returns their count. */
fun SQLiteDatabase.delete(tableName: String, whereClause: String = "", vararg args: Pair<String, Any>): Int {
    val (where, values) = toParameters(whereClause, args)
    val sql = "DELETE FROM ${quoted(tableName)}" + if (where.isEmpty()) "" else " WHERE $where"
    return compileStatement(sql).use { statement ->
        statement.bindAll(values)
        statement.executeUpdateDelete()
    }
}

fun SQLiteDatabase.select(tableName: String): SelectQueryBuilder = SelectQueryBuilder(this, tableName)

/** A SELECT * on one table, narrowed by a where clause and a limit. */
class SelectQueryBuilder(private val db: SQLiteDatabase, private val tableName: String) {
    private var where: String? = null
    private var values: List<Any> = emptyList()
    private var limit: String? = null

    fun limit(count: Int): SelectQueryBuilder = apply { limit = count.toString() }

    fun limit(offset: Int, count: Int): SelectQueryBuilder = apply { limit = "$offset, $count" }

    fun whereArgs(select: String, vararg args: Pair<String, Any>): SelectQueryBuilder = apply {
        val (sql, bound) = toParameters(select, args)
        where = sql
        values = bound
    }

    /** Runs the query, hands the cursor to [f] and closes it afterwards. */
    fun <T> exec(f: Cursor.() -> T): T {
        val sql = "SELECT * FROM ${quoted(tableName)}" +
            (where?.let { " WHERE $it" } ?: "") + (limit?.let { " LIMIT $it" } ?: "")
        val factory = SQLiteDatabase.CursorFactory { _, driver: SQLiteCursorDriver, editTable, query: SQLiteQuery ->
            query.bindAll(values)
            SQLiteCursor(driver, editTable, query)
        }
        return db.rawQueryWithFactory(factory, sql, null, tableName).use { it.f() }
    }
}

/** The cursor's rows from the one after its position on, each as a map from column name to value. */
fun Cursor.asMapSequence(): Sequence<Map<String, Any?>> = generateSequence {
    if (moveToNext()) (0 until columnCount).associate { getColumnName(it) to columnValue(it) } else null
}

private fun Cursor.columnValue(index: Int): Any? = when (getType(index)) {
    Cursor.FIELD_TYPE_INTEGER -> getLong(index)
    Cursor.FIELD_TYPE_FLOAT -> getDouble(index)
    Cursor.FIELD_TYPE_STRING -> getString(index)
    Cursor.FIELD_TYPE_BLOB -> getBlob(index)
    else -> null
}
