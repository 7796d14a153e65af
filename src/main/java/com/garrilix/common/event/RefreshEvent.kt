package com.garrilix.common.event

/** Asks the pages that show the balance to load again. */
class RefreshEvent
