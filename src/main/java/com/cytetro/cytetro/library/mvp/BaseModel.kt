/*
 * Declares an empty model class with no members or behavior.
 */
package com.cytetro.cytetro.library.mvp

class BaseModel
