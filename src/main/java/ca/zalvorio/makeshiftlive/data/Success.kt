/*
 * Successful branch of Result; Nothing as failure type lets it fit any Result.
 */
package ca.zalvorio.makeshiftlive.data

data class Success<Success>(val value: Success) : Result<Success, Nothing>()
