package com.cytetro.cytetro.comic.event

/**
 * Posted before a new reader starts, so an open ReadComicActivity finishes.
 */
class CloseReadComicEvent
