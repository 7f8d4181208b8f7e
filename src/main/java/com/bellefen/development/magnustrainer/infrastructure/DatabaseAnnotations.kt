package com.bellefen.development.magnustrainer.infrastructure

/**
 * Column constraints for the tables DatabaseUtils creates from classes. They are read from the
 * Kotlin properties at run time, so they target properties only.
 */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class UniqueKey

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class NotNull

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class AutoIncrement

/**
 * The table helper the databases share; each one keeps its own cache of table data.
 */
fun createDbUtils(): DatabaseUtils = DatabaseUtils()
