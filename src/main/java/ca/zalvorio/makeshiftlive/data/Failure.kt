/*
 * Failed branch of Result, holding the error; its success type is Nothing.
 */
package ca.zalvorio.makeshiftlive.data

data class Failure<out Failure>(val reason: Failure) : Result<Nothing, Failure>()
