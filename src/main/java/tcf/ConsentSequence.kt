/*
 * Builds the ordered segment list for an encoded string from the model: the core segment always,
 * followed by whichever optional segments the model's checks request.
 */
package tcf

import model.TCModel
import segment.Segment

class ConsentSequence(tcModel: TCModel) : BaseSequence() {
    override var sequence: SequenceValue = SequenceValue.ListValue(listOf(Segment.CORE))

    init {
        // Append each optional segment the model calls for after the core segment
        if (tcModel.includesPublisherTc()) {
            // The cast holds because this init only ever assigns a ListValue; the list is copied,
            // extended and rewrapped.
            val list = (sequence as SequenceValue.ListValue).list.toMutableList()
            list.add(Segment.PUBLISHER_TC)
            sequence = SequenceValue.ListValue(list.toList())
        }

        // Checked second, so with both flags set the result is CORE, PUBLISHER_TC,
        // VENDORS_DISCLOSED.
        if (tcModel.includesVendorsDisclosed()) {
            val list = (sequence as SequenceValue.ListValue).list.toMutableList()
            list.add(Segment.VENDORS_DISCLOSED)
            sequence = SequenceValue.ListValue(list.toList())
        }
    }
}
