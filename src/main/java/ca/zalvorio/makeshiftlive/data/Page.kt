/*
 * Pairs a list of items with a total count that is never checked against the list size.
 */
package ca.zalvorio.makeshiftlive.data

data class Page<T>(val totalCount: Int, val items: List<T>)
