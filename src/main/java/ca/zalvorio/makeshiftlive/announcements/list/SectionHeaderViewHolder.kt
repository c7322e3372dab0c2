/*
 * Row holder for a section header binding; setup writes the given title into the header's text
 * view.
 */
package ca.zalvorio.makeshiftlive.announcements.list

import androidx.recyclerview.widget.RecyclerView

import ca.zalvorio.makeshiftlive.databinding.SectionHeaderBinding

class SectionHeaderViewHolder(val view: SectionHeaderBinding) : RecyclerView.ViewHolder(view.root) {

    fun setup(title: String) {
        view.sectionHeaderTextViewTitle.text = title
    }

}
