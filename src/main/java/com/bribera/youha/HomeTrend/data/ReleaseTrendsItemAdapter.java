/*
 * Declares an empty class with no fields or methods.
 */
package com.bribera.youha.HomeTrend.data;

public class ReleaseTrendsItemAdapter {
}
