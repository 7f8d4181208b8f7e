/*
 * Maps a class's reflected fields to SQLite: it builds a comma-separated column list and a
 * matching "(?,?,...)" placeholder string, and it keeps one converter pair per field at the same
 * index. getValue converts a field's value for storage, and setValue converts a stored value back
 * and writes it into the object.
 */
package com.bellefen.development.magnustrainer.infrastructure

import java.lang.reflect.Field
import java.util.Date
import org.joda.time.DateTime

class TableInfo(val name: String, val fields: Array<Field>) {
    var attributeString = ""
    /**
     * It opens with "(" and init closes it, so three fields give "(?,?,?)".
     */
    var valueString = "("
    // Per-field converters between field values and their SQLite representation
    private var kotlinToSql = mutableListOf<(Any) -> Any>()
    private var sqlToKotlin = mutableListOf<(Any) -> Any>()

    fun setValue(index: Int, value: Any, obj: Any) {
        // The value must already have the SQLite-side type (Long, Double or String) for Int,
        // Boolean, Float or Date fields, or the cast throws.
        fields[index].set(obj, sqlToKotlin[index](value))
    }

    fun getValue(index: Int, obj: Any): Any {
        return kotlinToSql[index](fields[index].get(obj))
    }

    init {
        fields.forEachIndexed { i, field ->
            if (i > 0) {
                // The separator comes before every field except the first, so there is no trailing
                // comma.
                attributeString += ","
                valueString += ","
            }
            attributeString += field.name
            valueString += "?"
            val serialize: (Any) -> Any = when {
                field.type == Int::class.java -> { i: Any -> (i as Int).toLong() }
                // A Boolean is stored as 1L or 0L.
                field.type == Boolean::class.java -> { i: Any -> if (i as Boolean) 1L else 0L }
                field.type == Float::class.java -> { i: Any -> (i as Float).toDouble() }
                // A Date is stored as its Joda DateTime string and parsed back by the matching
                // deserializer.
                field.type == Date::class.java -> { i: Any -> DateTime(i as Date).toString() }
                else -> { i: Any -> i }
            }
            kotlinToSql.add(serialize)
            val deserialize: (Any) -> Any = when {
                field.type == Int::class.java -> { i: Any -> (i as Long).toInt() }
                // Only exactly 1L reads back as true, and any other number gives false.
                field.type == Boolean::class.java -> { i: Any -> (i as Long).equals(1L) }
                field.type == Float::class.java -> { i: Any -> (i as Double).toFloat() }
                field.type == Date::class.java -> { i: Any -> DateTime(i as String).toDate() }
                else -> { i: Any -> i }
            }
            sqlToKotlin.add(deserialize)
        }
        valueString += ")"
    }
}
