/*
 * Sealed, covariant base so Success and Failure can be matched exhaustively with when.
 */
package ca.zalvorio.makeshiftlive.data

sealed class Result<out Success, out Failure>
