/*
 * Leaves storage of the sequence to each subclass, which must override it.
 */
package tcf

/** The segments an encoded consent string is made of, in order. */
abstract class BaseSequence {
    abstract var sequence: SequenceValue
}
