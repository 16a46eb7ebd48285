/*
 * Parcelable bundle pairing one user id with a list of file entities.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PublishWorkOSSEntity(
    val files: List<PublishFileEntity>,
    val user_id: String
): Parcelable
