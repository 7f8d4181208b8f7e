/*
 * Batch holding a pbd string, a submitted flag and a random UUID id.
 */
package com.bellefen.development.magnustrainer.infrastructure

import java.util.UUID

class PuzzleBatch(var pbd: String = "") {
  var submitted = false

  @PrimaryKey
  var id = UUID.randomUUID().toString()
}
