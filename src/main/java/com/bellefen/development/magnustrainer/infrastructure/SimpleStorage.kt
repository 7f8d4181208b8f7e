package com.bellefen.development.magnustrainer.infrastructure

import android.content.SharedPreferences
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import javax.inject.Inject
import javax.inject.Named
import se.simbio.encryption.Encryption

/**
 * Stores objects as JSON strings in shared preferences, optionally encrypted. Fields are injected
 * on construction, so the graph must exist before an instance is created.
 */
class SimpleStorage {
    /**
     * Kept public because the inline load function can only reference public members.
     */
    val encryptSalt = "ENCRYPT_SALT_PLACEHOLDER"
    val encryptKey  = "ENCRYPT_KEY_PLACEHOLDER"

    init {
        TrainerApp.graph.inject(this)
    }

    @Transient @Inject @field:Named("sharedPreferences")
    lateinit var sharedPreferences: SharedPreferences
	
	@Transient @Inject @field:Named("tracker")
    lateinit var tracker: Tracker
	
    fun <T: Any>save(obj: T, keyName: String? = null, encrypt: Boolean = false): String? {
        // Saves object to package shared preferences, and returns key used e.g. in case no key was supplied you can get
        // it back from here
        try {
            val objString = Gson().toJson(obj)
            if (objString == null) {
                tracker.logException(Tracking.ExceptionKey.jsonError, false, Throwable("Could not save key $keyName, object $obj"))
                return null
            }
            // Without a key, the class name is used, e.g. a Long saves under "java.lang.Long", so
            // unkeyed objects of one type overwrite each other.
            val usedKey = keyName ?: obj.javaClass.name.toString()
            // Load must build the encrypter with the same key, salt and 16-byte IV, or saved
            // values decrypt to null.
            val finalObjString = if (encrypt) Encryption.getDefault(encryptKey, encryptSalt, ByteArray(16)).encryptOrNull(objString) else objString
            if (encrypt) Ln.i("*** ENCRYPTED ?", "$usedKey, ${finalObjString != null}")
            if (finalObjString != null) {
                val editor = sharedPreferences.edit()
                editor.putString(usedKey, finalObjString)
                // apply writes asynchronously, so a returned key does not mean the value is on
                // disk yet.
                editor.apply()
                return usedKey
            }
            else {
                tracker.logException(Tracking.ExceptionKey.jsonError, false, Throwable("Could not save key $keyName, object $obj"))
                return null
            }
        }
        catch (e: Exception) {
            tracker.logException("Simple Storage, obj $obj failed JSONification " + Tracking.ExceptionKey.jsonError, true, e)
            return null
        }
    }

    inline fun <reified T: Any>load(keyName: String, decrypt: Boolean = false): T? {
        // Loads object with specified key from package shared preferences; inline function with generics means you need
        // to specify the type of the object you want returned from the outside, i.e. object = load<T>()
        var objString = sharedPreferences.getString(keyName, null)
        if (decrypt) {
            val encrypter = Encryption.getDefault(encryptKey, encryptSalt, ByteArray(16))
            objString = if (objString != null) encrypter.decryptOrNull(objString) else null
        }
        if (decrypt) Ln.i("DECRYPTED ? ***", "$keyName, ${objString != null}")
        // A missing key, failed decryption and unparseable JSON all end in null, so callers cannot
        // tell them apart.
        if (objString == null) {
            Ln.i("UNKNOWN KEY", "Simple storage Could not load $keyName")
        }
        else {
            try {
                // The reified fromJson uses an anonymous class that extends TypeToken, which keeps the generic type
                // available at runtime so Gson can parse generic (and Kotlin) types
                return Gson().fromJson<T>(objString)
            } catch (e: Exception) {
                val errorString = "Unable to parse $keyName, obj: ${objString}, decryption: $decrypt, error: $e"
                Ln.e("PARSING FAILURE", errorString)
                tracker.logException(Tracking.ExceptionKey.jsonError, false, Throwable(errorString))
            }
        }
        return null
    }
    
    fun remove(key: String): Boolean {
        // Key should be resolved externally, e.g. with prefixWithPackagePath
        // Removes object with specified key from package shared preferences, and returns success status
        val editor = sharedPreferences.edit()
        editor.remove(key)
        // commit is synchronous, so the result says whether the removal was written.
        return editor.commit()
    }

    fun prefixWithPackagePath(keyName: String): String {
        return "com.bellefen.development.magnustrainer."+keyName
    }

    fun <T: Any>saveInPackagePath(obj: T, keyName: String): String? {
        // Always encrypted, so read these back with loadFromPackagePath or load(key, true).
        return save(obj, prefixWithPackagePath(keyName), true)
    }

    inline fun <reified T: Any>loadFromPackagePath(keyName: String): T? {
        return load<T>(prefixWithPackagePath(keyName), true)
    }
}
