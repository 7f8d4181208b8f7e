/*
 * The calls that remove a test user's server data, either whole or by game, and cleanTestUserData
 * takes a CleanTestUserBody directly.
 */
package com.bellefen.development.magnustrainer.services

interface ITestingService {
    fun cleanTestUser(email: String): ServiceResponse<EmptyResponse>
    fun cleanTestUserGame(email: String, uuid: String): ServiceResponse<EmptyResponse>
    fun cleanTestUserAllGames(email: String): ServiceResponse<EmptyResponse>
    fun cleanTestUserData(b: CleanTestUserBody): ServiceResponse<EmptyResponse>
}
