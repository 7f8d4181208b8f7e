/*
 * Maps Kotlin classes to SQLite tables through reflection. A class's simple name is the table
 * name, and each property of a supported type becomes a column, with annotations adding
 * constraints. TableInfo metadata is cached by table name in a map that table creation, select and
 * parsing all share, and it is filled on first use. Reads go from select through exec into
 * parseCursor, which builds each T with its no-arg constructor and sets its fields by index.
 * deleteRow finds the annotated primary key and deletes the rows whose key equals the given value.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp

import javax.inject.Inject
import javax.inject.Named

import kotlin.reflect.KClass
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaType

import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.NOT_NULL
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.REAL
import org.jetbrains.anko.db.SqlType
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.UNIQUE
import org.jetbrains.anko.db.asMapSequence
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.dropTable
import org.jetbrains.anko.db.select

class DatabaseUtils {
    init {
        // The tracker is injected here, so the object graph must exist before any instance is
        // built; parseCursor reports through it.
        TrainerApp.graph.inject(this)
    }

    @Inject
    @field:Named("tracker")
    lateinit var tracker: Tracker

    val tag = this::class.java.simpleName
    /**
     * Keyed by simple class name; entries are never removed, and createTableData replaces any
     * existing entry.
     */
    private val hashedTables = hashMapOf<String, TableInfo>()

    /**
     * Nothing is logged unless doPrint is true, and the calls below pass no flag.
     */
    private fun print(msg: String, doPrint: Boolean = false) {
        if (doPrint) {
            Ln.e(tag, msg)
        }
    }

    fun getTableDataOrNull(name: String): TableInfo? {
        return hashedTables[name]
    }

    fun getTableData(kc: KClass<*>): TableInfo {
        val tableName = kc.java.simpleName
        return getTableDataOrNull(tableName) ?: createTableData(tableName, kc)
    }

    /**
     * Each pair holds a class and whether to drop its table first; a null db does nothing.
     */
    fun createTables(db: SQLiteDatabase?, vararg classes: Pair<KClass<*>, Boolean>) {
        db?.let {
            for (tableClass in classes) {
                val modelName = tableClass.first.simpleName

                //delete table
                if (tableClass.second && modelName != null) {
                    it.dropTable(modelName, true)
                }

                // Fills the cache before the table is created, so later reads reuse this field
                // order.
                getTableData(tableClass.first) //init
                createSqlTableByClass(it, tableClass.first)
            }
        }
    }

    fun createTableData(tableName: String, kc: KClass<*>): TableInfo {
        // Java's getDeclaredField sees only fields declared in this class, so a property without
        // one here, such as an inherited one, throws NoSuchFieldException.
        val fields = kc.memberProperties.map {
            kc.java.getDeclaredField(it.name).apply {
                isAccessible = true
            }
        }.toTypedArray()

        val tableInfo = TableInfo(tableName, fields)

        hashedTables[tableName] = tableInfo

        return tableInfo
    }

    private fun javaClassToSqlType(c: String?): SqlType? {
        // Matches the Java type's string form. A non-null Int gives "int" and becomes INTEGER, but
        // a nullable Int gives "class java.lang.Integer" and maps to null.
        return when (c) {
            "class java.lang.String" -> TEXT
            "int" -> INTEGER
            "class java.util.Date" -> TEXT
            "float" -> REAL
            "double" -> REAL
            "boolean" -> INTEGER
            else -> null
        }
    }

    private fun createSqlTableByClass(db: SQLiteDatabase,
                                      c: KClass<*>,
                                      ifNotExists: Boolean = true) {
        // Classes without a simple name, such as anonymous ones, are skipped.
        c.simpleName ?: return

        print("--- Create table(if not exists) '${c.simpleName}' ---")

        val propertiesArray = arrayListOf<Pair<String, SqlType>>()

        for (element in c.memberProperties) {
            val fieldName = element.name
            val fieldType = element.returnType.javaType.toString()
            val fieldAnnotations = element.annotations

            val sqlFieldType = javaClassToSqlType(fieldType)

            // A property of an unsupported type gets no column at all.
            if (sqlFieldType != null) {
                var realSqlType: SqlType = sqlFieldType

                // Modifiers are appended in annotation order; for example, INTEGER with PrimaryKey
                // and AutoIncrement gains PRIMARY_KEY, then AUTOINCREMENT.
                fieldAnnotations.forEach {
                    when (it) {
                        is PrimaryKey -> realSqlType += PRIMARY_KEY
                        is UniqueKey -> realSqlType += UNIQUE
                        is NotNull -> realSqlType += NOT_NULL
                        is AutoIncrement -> realSqlType += AUTOINCREMENT
                    }
                }

                print("Adding property ${c.simpleName}.$fieldName:${realSqlType.render()}")

                propertiesArray.add(Pair(fieldName, realSqlType))
            }
        }

        // With ifNotExists true, an existing table keeps its old schema; the cast cannot fail
        // after the null check above.
        db.createTable(c.simpleName as String, ifNotExists, *propertiesArray.toTypedArray())
    }

    /**
     * The Anko sequence is lazy, so toList() must run inside the try, before the finally closes
     * the cursor. A missing or NULL column is skipped, leaving the property's default. A class
     * without a no-arg constructor or a failing setter is caught, logged, reported to the tracker
     * and turns the result into null rather than a partial list.
     */
    inline fun <reified T : Any> parseCursor(cursor: Cursor, tableInfo: TableInfo): List<T>? {
        try {
            //wrap CloseableIterator with Sequence
            return cursor.asMapSequence().map { map ->
                //select class instance
                T::class.java.newInstance().also { obj ->
                    //set values to class instance
                    tableInfo.fields.forEachIndexed { i, field ->
                        val value = map[field.name] ?: return@forEachIndexed
                        // i is the field's position in tableInfo.fields, and the map value is
                        // found by a column name equal to the field name.
                        tableInfo.setValue(i, value, obj)
                    }
                }
            }.toList()
        } catch (e: Exception) {
            val msg = "Failed to parse data from SQLite (class=${T::class.simpleName}). Message: ${e.message}"
            Ln.e(tag, msg)
            // Only the message text is wrapped in a new Throwable; the original exception and its
            // stack are not passed on.
            tracker.logException(Tracking.ExceptionKey.SQLiteError, false, Throwable(msg))
        } finally {
            cursor.close()
        }

        // Reached only after an exception, because a successful parse returns inside the try.
        return null
    }

    inline fun <reified T : Any> select(
            db: SQLiteDatabase,
            offset: Int? = null,
            limit: Int? = null,
            whereArgs: Pair<String, Array<Pair<String, Any>>>? = null): List<T>? {
        val tableName = T::class.java.simpleName ?: return null
        val tableInfo = getTableDataOrNull(tableName) ?: createTableData(tableName, T::class)

        var sel = db.select(tableName)

        if (limit != null) {
            sel = when {
                // The offset is applied only together with a limit; for example, offset 20 and
                // limit 10 read rows 21 to 30, and an offset without a limit is ignored.
                offset != null -> sel.limit(offset, limit)
                else -> sel.limit(limit)
            }
        }

        if (whereArgs != null) {
            // first is the template with {name} placeholders, and second holds the name-value
            // pairs that fill them.
            sel = sel.whereArgs(whereArgs.first, *whereArgs.second)
        }

        return sel.exec {
            // exec passes the cursor as the receiver, and parseCursor closes it.
            parseCursor<T>(this, tableInfo)
        }
    }

    inline fun <reified T : Any> deleteRow(db: SQLiteDatabase, obj: T? = null, value: Any? = null): Int {
        val tableName = T::class.simpleName ?: return -1

        // If several properties carry PrimaryKey, the last one wins; with none, -1 is returned.
        val primaryKeyProperty = T::class.memberProperties
                .lastOrNull { it.annotations.any { it is PrimaryKey } }
                ?: return -1

        val fieldName = primaryKeyProperty.name
        val field = T::class.java.getDeclaredField(fieldName)

        field.isAccessible = true

        // An explicit value takes precedence over the key read from obj.
        val v = value ?: field.get(obj)

        if (v != null) {
            // Returns the number of rows deleted; -1 means that no table name, key property or key
            // value was found.
            return db.delete(tableName, "$fieldName = {pk}", "pk" to v)
        }

        return -1
    }
}
