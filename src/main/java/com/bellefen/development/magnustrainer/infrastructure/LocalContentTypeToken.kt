/*
 * Gson type token that captures String as the target type.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.google.gson.reflect.TypeToken

class LocalContentTypeToken : TypeToken<String>()
