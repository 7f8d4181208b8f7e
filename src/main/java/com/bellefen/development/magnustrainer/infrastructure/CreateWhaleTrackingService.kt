/*
 * Builds a fresh WhaleTrackingService on every call; nothing is cached here.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.services.WhaleTrackingService

fun createWhaleTrackingService() = WhaleTrackingService()
