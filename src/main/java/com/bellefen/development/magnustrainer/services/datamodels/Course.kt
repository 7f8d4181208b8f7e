/*
 * Groups collections under a title; equals compares the collections array by reference, not by
 * contents.
 */
package com.bellefen.development.magnustrainer.services.datamodels

data class Course(var title: String,
                  var collections: Array<Collection>)
