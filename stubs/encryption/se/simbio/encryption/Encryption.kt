// Stands in for se.simbio.encryption, which can't be had here: AES text encryption with javax.crypto, with a
// key derived from the key and salt the encrypter is built with, and the IV it is given.
package se.simbio.encryption

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class Encryption private constructor(key: String, salt: String, private val initVector: ByteArray) {

    private val secretKey: SecretKeySpec by lazy {
        val spec = PBEKeySpec(key.toCharArray(), salt.toByteArray(Charsets.UTF_8), ITERATIONS, KEY_BITS)
        SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded, "AES")
    }

    private fun cipher(mode: Int): Cipher =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(mode, secretKey, IvParameterSpec(initVector)) }

    /** Base64 of the encrypted UTF-8 text, or null when encryption fails. */
    fun encryptOrNull(data: String): String? = try {
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    } catch (e: Exception) {
        null
    }

    /** The text that encryptOrNull encrypted, or null when it can't be decrypted with this key, salt and IV. */
    fun decryptOrNull(data: String): String? = try {
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP)), Charsets.UTF_8)
    } catch (e: Exception) {
        null
    }

    companion object {
        private const val ITERATIONS = 1000
        private const val KEY_BITS = 128

        @JvmStatic
        fun getDefault(key: String, salt: String, iv: ByteArray): Encryption = Encryption(key, salt, iv)
    }
}
