/*
 * Gson type token for Any; Gson reads such JSON into generic maps and lists.
 */
package app.welvotix.android.base.utils

import com.google.gson.reflect.TypeToken

class ObjectTypeToken : TypeToken<Any>()
