package com.bellefen.development.magnustrainer.models

/**
 * Sent and stored by name: "m", "f" or "o".
 */
enum class Gender {
    m,
    f,
    o
}
