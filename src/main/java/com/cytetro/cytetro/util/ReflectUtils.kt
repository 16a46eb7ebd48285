package com.cytetro.cytetro.util

object ReflectUtils {

    /**
     * Value of the named field, looked up in clazz and then its superclasses; null when absent.
     */
    fun getFieldValue(clazz: Class<*>, obj: Any, name: String): Any? {
        var c: Class<*>? = clazz
        while (c != null) {
            try {
                val field = c.getDeclaredField(name)
                field.isAccessible = true
                return field.get(obj)
            } catch (e: NoSuchFieldException) {
                c = c.superclass
            }
        }
        return null
    }
}
