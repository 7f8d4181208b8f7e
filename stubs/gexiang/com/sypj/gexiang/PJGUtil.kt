// Stands in for the PJGUtil push-registration SDK (com.sypj.gexiang), which can't be had here: the
// registration does nothing else.
package com.sypj.gexiang

import android.content.Context
import android.util.Log

object PJGUtil {
    @JvmStatic
    fun initGeShuGeXiang(context: Context) {
        Log.i("PJGUtil", "registered ${context.packageName}")
    }
}
