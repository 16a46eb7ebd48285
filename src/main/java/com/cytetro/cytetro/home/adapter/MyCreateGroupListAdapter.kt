/*
 * Declares an empty class with no members, constructor parameters or supertype.
 */
package com.cytetro.cytetro.home.adapter

class MyCreateGroupListAdapter
