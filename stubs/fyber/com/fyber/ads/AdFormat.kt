// Stands in for the Fyber ad SDK, which can't be had here: it starts, takes consent and answers every
// rewarded video request that no video is available.
package com.fyber.ads

enum class AdFormat {
    REWARDED_VIDEO
}
