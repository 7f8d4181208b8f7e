package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.ServiceResponse
import com.bellefen.development.magnustrainer.services.UserService

/**
 * Asks the server whether the logged-in user is a member (blocks until it answers).
 */
fun MemberStatusRequest(): ServiceResponse<MemberStatusResponse> = UserService().getMembershipStatus()
