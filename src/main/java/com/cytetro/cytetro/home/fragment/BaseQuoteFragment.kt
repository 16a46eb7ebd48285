package com.cytetro.cytetro.home.fragment

/**
 * Bundle keys are private to this file, so other fragments redeclare them.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
