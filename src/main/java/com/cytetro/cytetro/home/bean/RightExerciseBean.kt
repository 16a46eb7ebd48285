/*
 * Pairs a right_en_name with a group_id; both are required.
 */
package com.cytetro.cytetro.home.bean

data class RightExerciseBean(val right_en_name: String, val group_id: String)
