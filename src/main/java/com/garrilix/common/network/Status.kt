/*
 * The three states a Resource reports.
 */
package com.garrilix.common.network

enum class Status { LOADING, SUCCESS, ERROR }
