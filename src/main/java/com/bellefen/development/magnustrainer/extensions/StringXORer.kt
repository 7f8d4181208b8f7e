/*
 * Turns a Base64 string back into text: decode() Base64-decodes it, XORs the bytes with the UTF-8
 * bytes of the fixed key, and reads the result as UTF-8. decode() runs the two private steps in
 * that order, and the key is built once per instance.
 */
package com.bellefen.development.magnustrainer.extensions

import android.util.Base64

import java.io.IOException

class StringXORer {

    val key = run {
        val encryptionKey = "ZMlkYZVxfuARPKCO6b6sz5eOLZOHXWSlANJrWkpIhDAOHlPHpPdx1gHaP7NzEqx7GVotzzi8UgbvBvatCweBvJOKUnVG8pVWGSR8UlxMeDMxX9x0S6YzkIJeZLDxYiqMJubr1Op4QS7oRJIhRpDTozBrfAnzTUcHmtDcbIO0hRLetzIQHag9tkuLXgpPoIMXodgeWvs7i05kNwFMHuIKbZyzWCiksaKQDxawcyntMVHJPFPJAd9EkuvOol3QRDGe0xCB0ErPul04AiRDOhkFaCGacX0kkXLv4wi8k99f5OPWcbtzFmaeU5jRvrmWdcvtyDNABRmNlpZyD6fbTSexiPmNVFADc9MwReyo8kuzFtvn1gLqFjwbgLAi17d9u4nMDufVsNx3"
        encryptionKey.toByteArray(Charsets.UTF_8)
    }

    fun decode(s: String): String {
        return xorWithKey(base64Decode(s), key).toString(Charsets.UTF_8)
    }

    private fun xorWithKey(a: ByteArray, key: ByteArray): ByteArray {
        val out = ByteArray(a.size)
        for (i in a.indices) {
            // Byte i pairs with key byte i % key.size, so the key repeats from its start when the
            // input is longer; with a 3-byte key, input byte 4 meets key byte 1.
            out[i] = (a[i].toInt() xor key[i % key.size].toInt()).toByte()
        }
        return out
    }

    private fun base64Decode(value: String): ByteArray {
        try {
            return Base64.decode(value, Base64.DEFAULT)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }
}
