// Replacement of com.drake.spannable's text functions for this build: spans set on a whole text, on appended text or on the matches of a string or regex.
package com.drake.spannable

import android.text.SpannableStringBuilder
import android.text.Spanned

/** Sets [what] (spans, or arrays/lists of spans) on the whole text. */
fun CharSequence.setSpan(vararg what: Any?): CharSequence {
    val builder = SpannableStringBuilder(this)
    what.forEach { builder.applySpan(it, 0, builder.length) }
    return builder
}

/** Appends [text] with [what] (spans, or arrays/lists of spans) set on it. */
fun CharSequence.addSpan(text: CharSequence, vararg what: Any?): CharSequence {
    val builder = SpannableStringBuilder(this)
    val start = builder.length
    builder.append(text)
    what.forEach { builder.applySpan(it, start, builder.length) }
    return builder
}

/** Sets on each match of [oldValue] the span(s) that [replacement] returns for it (none for null). */
fun CharSequence.replaceSpan(
    oldValue: String,
    ignoreCase: Boolean = false,
    replacement: (MatchResult) -> Any?
): CharSequence = replaceSpan(oldValue.toRegex(ignoreCase), replacement)

fun CharSequence.replaceSpan(regex: Regex, replacement: (MatchResult) -> Any?): CharSequence =
    spanMatches(regex.findAll(this), replacement)

/** As [replaceSpan], on the first match only. */
fun CharSequence.replaceSpanFirst(
    oldValue: String,
    ignoreCase: Boolean = false,
    replacement: (MatchResult) -> Any?
): CharSequence = spanMatches(listOfNotNull(oldValue.toRegex(ignoreCase).find(this)).asSequence(), replacement)

private fun String.toRegex(ignoreCase: Boolean) =
    if (ignoreCase) Regex(Regex.escape(this), RegexOption.IGNORE_CASE) else Regex(Regex.escape(this))

private fun CharSequence.spanMatches(matches: Sequence<MatchResult>, replacement: (MatchResult) -> Any?): CharSequence {
    val builder = SpannableStringBuilder(this)
    matches.filter { it.value.isNotEmpty() }.forEach {
        builder.applySpan(replacement(it), it.range.first, it.range.last + 1)
    }
    return builder
}

private fun SpannableStringBuilder.applySpan(what: Any?, start: Int, end: Int) {
    when (what) {
        null -> Unit
        is Array<*> -> what.forEach { applySpan(it, start, end) }
        is List<*> -> what.forEach { applySpan(it, start, end) }
        else -> setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
