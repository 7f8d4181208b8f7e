package com.bellefen.development.magnustrainer.infrastructure

/**
 * Thrown when course data parses but fails CourseManager's check.
 */
class CourseDataFailedParsing : Exception("Course data failed parsing")
