/*
 * Single-method contract for turning one value type into another.
 */
package ca.zalvorio.makeshiftcommon.core.mapper

interface Mapper<Input, Output> {
    fun map(input: Input): Output
}
