/*
 * Declares only a private log tag at file level.
 */
@file:JvmName("UserListDataBaseKt")

package com.cytetro.cytetro.db.database

private const val TAG = "UserListDataBase"
