/*
 * Turns an open SQLite cursor into a list of TheoryResult objects, one per row, using the field
 * order given by TableInfo. AllLessonsSelect runs the query and passes its cursor here. The cursor
 * is closed on every path, and a row that cannot be mapped makes the whole call return null
 * instead of throwing.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.database.Cursor
import com.bellefen.development.magnustrainer.Ln
import org.jetbrains.anko.db.asMapSequence

class AllLessonsCursorReader(
        private val utils: DatabaseUtils,
        private val tableName: String?,
        private val limit: Int?,
        private val offset: Int?,
        private val whereArgs: Pair<String, Array<out Pair<String, Any>>>?,
        private val tableInfo: TableInfo
) : (Cursor) -> MutableList<TheoryResult>? {

    override fun invoke(cursor: Cursor): MutableList<TheoryResult>? {
        with(utils) {
            try {
                // Each row becomes a new TheoryResult whose fields are filled from the columns of the same name
                return cursor.asMapSequence()
                        .map { map ->
                            val item = TheoryResult::class.java.newInstance()
                            // Field i is filled from the column with the field's name. A missing
                            // or NULL column makes the non-null assertion throw, which the catch
                            // below handles.
                            tableInfo.fields.forEachIndexed { i, f ->
                                tableInfo.setValue(i, map[f.name]!!, item)
                            }
                            item
                        }.toMutableList()
            } catch(e: Exception) {
                val message = "Failed to parse data from SQLite (class=${TheoryResult::class.simpleName}). Message: ${e.message}"
                Ln.e(tag, message)
                tracker.logException(Tracking.ExceptionKey.SQLiteError, false, Throwable(message))
                return null
            } finally {
                // toMutableList forces the lazy row sequence inside the try, so every row is read
                // before the cursor is closed here.
                cursor.close()
            }
        }
    }
}
