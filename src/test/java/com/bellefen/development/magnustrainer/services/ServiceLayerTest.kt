/*
 * Runs the real service classes against an HttpServer from BackendServer and reads the statusCode,
 * content and error that each call returns. The server is started before each test on a port the
 * system picks, and BaseConfig.baseUrl is pointed at it. BaseConfig's base URL and authentication
 * are shared state that the tests change, so the @After step puts both back and stops the server.
 */
package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.backend.BackendServer
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchBody
import com.bellefen.development.magnustrainer.services.datamodels.AuthUser
import com.bellefen.development.magnustrainer.services.datamodels.LoginBody
import com.bellefen.development.magnustrainer.services.datamodels.TheoryChaptersBody
import com.github.kittinunf.fuel.httpPost
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What the screens read from a ServiceResponse, and the token that the calls of a logged-in user
 * carry, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceLayerTest {
    private lateinit var server: HttpServer

    @Before
    fun startBackend() {
        // Port 0 lets the system choose a free port, and the URL is built from the port the server
        // got, so no fixed port has to be free.
        server = BackendServer.start(0)
        BaseConfig.baseUrl = "http://127.0.0.1:${server.address.port}/"
    }

    @After
    fun stopBackend() {
        // This runs even after a failed test, so a user token set in the login test cannot carry
        // over into the next one.
        BaseConfig.setAuthentication(AuthAccessLevel.Basic, null)
        BaseConfig.baseUrl = BaseConfig.DEFAULT_BASE_URL
        server.stop(0)
    }

    @Test
    fun aRefusedCallKeepsItsStatusAndAnUnreachableServerGivesMinusOne() {
        // The request is refused by this backend, yet the response keeps the HTTP status and pairs
        // it with an error and no content.
        val refused = TheoryService().getTheoryStructure(TheoryChaptersBody("0.0.0", "xx"))
        assertEquals(404, refused.statusCode)
        assertNull(refused.content)
        assertNotNull(refused.error)

        // Binding port 0 and closing the socket at once leaves a port that nothing listens on; the
        // call fails before any HTTP status exists, which the service reports as -1.
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        BaseConfig.baseUrl = "http://127.0.0.1:$closedPort/"
        val unreachable = TheoryService().getTheoryStructure(TheoryChaptersBody("0.0.0"))
        assertEquals(-1, unreachable.statusCode)
        assertNull(unreachable.content)
        assertNotNull(unreachable.error)
    }

    @Test
    fun afterSetAuthenticationTheCallsCarryTheUsersTokenUntilLoggedOut() {
        // Registers straight through Fuel with its response unchecked; if registering failed, the
        // login's content!! below is where the test breaks.
        BaseConfig.KingCnutUrl.register.httpPost(listOf("email" to "ann@example.org", "username" to "ann@example.org",
                "name" to "Ann", "password" to "secret1")).response()
        val login = BaseService().createResponse(BaseConfig.KingCnutUrl.login
                .httpPost(BaseBody.finals(LoginBody("ann@example.org", "secret1")))
                .responseObject(AuthUser.Deserializer()))

        BaseConfig.setAuthentication(AuthAccessLevel.User, login.content!!.authToken)
        val next = PuzzleSolvingService().getNextPuzzleBatch(NextBatchBody(23, 4))
        assertEquals(200, next.statusCode)
        assertEquals(5, next.content!!.next)

        BaseConfig.setAuthentication(AuthAccessLevel.Basic, null)
        // Back at Basic with no token, the same call gets 401, so the 200 above depended on the
        // user's token.
        assertEquals(401, PuzzleSolvingService().getNextPuzzleBatch(NextBatchBody(23, 4)).statusCode)
    }
}
