/*
 * Insert-or-replaces TheoryResult records in one SQLite transaction, so either all of them are
 * stored or none are.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.database.sqlite.SQLiteDatabase

class SaveLessonAction(
        private val database: TrainerDatabase,
        private val cs: List<TheoryResult>
) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        db.beginTransaction()
        try {
            with(database) {
                bulkInsertOrReplace(db, cs, dbUtils.getTableData(TheoryResult::class))
            }
            // Skipped when the write throws, in which case endTransaction discards every row in
            // the batch.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
