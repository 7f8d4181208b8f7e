package com.bellefen.development.magnustrainer.infrastructure

/**
 * Key for the stored chapters version; declared var, so it can be reassigned.
 */
var theoryVersionKey = "LessonStorage-ChaptersVersion"
