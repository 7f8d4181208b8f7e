/*
 * A data holder for one theory document row, with defaults for empty construction.
 */
package com.bellefen.development.magnustrainer.infrastructure

class TheoryDocument (var document_id: Int = 0,
                var language_id: String = "",
                var version: String = "",
                var json: String = "") {}
