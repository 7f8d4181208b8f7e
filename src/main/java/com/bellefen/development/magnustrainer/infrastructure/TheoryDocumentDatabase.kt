/*
 * Opens a database shipped as an app asset through SQLiteAssetHelper and looks up one theory
 * document by id and language.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper

class TheoryDocumentDatabase(context: Context):
        SQLiteAssetHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        private const val DATABASE_NAME = "theorydocuments-b244.db"
        private const val DATABASE_VERSION = 3
    }

    /**
     * It is built on first use.
     */
    private val dbUtils by lazy { createDbUtils() }

    fun select(id: Int, lang: String = "en"): TheoryDocument? {
        val db = readableDatabase

        // Gives the first matching row, or null if none matches.
        return dbUtils.select<TheoryDocument>(db,
                whereArgs = "document_id = {id} AND language_id = {lang}" to arrayOf("id" to id, "lang" to lang))
                ?.firstOrNull()
    }
}
