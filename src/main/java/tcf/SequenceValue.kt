/*
 * A sealed hierarchy whose only case wraps a list of segments.
 */
package tcf

import segment.Segment

sealed class SequenceValue {
    class ListValue(val list: List<Segment>) : SequenceValue()
}
