package com.cytetro.cytetro.page

/**
 * Tag for log output from this activity's file.
 */
private const val TAG = "MainActivity"
