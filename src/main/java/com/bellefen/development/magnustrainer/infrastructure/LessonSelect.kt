/*
 * Selects TheoryResult rows, optionally limited, offset and filtered, and hands the cursor to
 * LessonCursorReader. Table metadata is fetched or, if absent, created from the TheoryResult class
 * before querying. The result is null only when reading fails or the class name is unavailable.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.SelectQueryBuilder
import org.jetbrains.anko.db.select

class LessonSelect(
        private val database: TrainerDatabase,
        private val offset: Int?,
        private val limit: Int?,
        private val whereArgs: Pair<String, Array<out Pair<String, Any>>>?
) : (SQLiteDatabase) -> MutableList<TheoryResult>? {
    override fun invoke(db: SQLiteDatabase): MutableList<TheoryResult>? {
        with(database) {
            with(dbUtils) {
                TheoryResult::class.java.simpleName?.let { name ->
                    val tableInfo = getTableDataOrNull(name)
                            ?: createTableData(name, TheoryResult::class)
                    var statement: SelectQueryBuilder = db.select(name)
                    // An offset is honoured only when a limit is also given. For example, offset 5
                    // and limit 3 yields rows 6 to 8, while an offset alone is ignored.
                    if (limit != null) {
                        statement = when {
                            offset == null -> statement.limit(limit)
                            else -> statement.limit(offset, limit)
                        }
                    }
                    // The clause uses {name} placeholders that are filled from the pairs in
                    // second.
                    if (whereArgs != null) {
                        statement = statement.whereArgs(whereArgs.first, *whereArgs.second)
                    }
                    return statement.exec {
                        LessonCursorReader(dbUtils, name, limit, offset, whereArgs, tableInfo).invoke(this)
                    }
                }
            }
        }
        // Reached only if TheoryResult has no simple name, because every other path returns inside
        // let.
        return null
    }
}
