// Stands in for the Fyber ad SDK, which can't be had here: it starts, takes consent and answers every
// rewarded video request that no video is available.
package com.fyber.requesters

/** Why a request failed; the stand-in never fails a request. */
class RequestError
