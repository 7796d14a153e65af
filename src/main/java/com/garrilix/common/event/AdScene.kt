package com.garrilix.common.event

/** Where an ad is watched: the coin ad gives a red packet, the withdraw ad counts a video. */
enum class AdScene { COIN, WITHDRAW }
