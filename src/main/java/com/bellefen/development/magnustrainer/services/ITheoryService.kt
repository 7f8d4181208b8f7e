/*
 * Declares the theory-content calls: hiThea and a document fetch that return raw strings, and a
 * chapter-structure fetch decoded into TheoryContent.
 */
package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.services.datamodels.TheoryChaptersBody
import com.bellefen.development.magnustrainer.services.datamodels.TheoryContent
import com.bellefen.development.magnustrainer.services.datamodels.TheoryDocumentBody

interface ITheoryService {

    fun hiThea() : ServiceResponse<String>

    fun getTheoryDocument(b: TheoryDocumentBody) : ServiceResponse<String>

    fun getTheoryStructure(b: TheoryChaptersBody): ServiceResponse<TheoryContent>
}
