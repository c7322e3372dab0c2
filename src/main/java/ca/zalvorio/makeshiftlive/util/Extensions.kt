/*
 * Returns the receiver unless it is null, otherwise the block's result.
 */
package ca.zalvorio.makeshiftlive.util

infix fun <R> R.orElse(block: () -> R): R = if (this == null) block() else this
