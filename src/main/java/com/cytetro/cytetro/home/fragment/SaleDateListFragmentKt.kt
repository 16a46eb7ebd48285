/*
 * Declares file-private argument keys with the same values as the calendar screen's keys.
 */
package com.cytetro.cytetro.home.fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
