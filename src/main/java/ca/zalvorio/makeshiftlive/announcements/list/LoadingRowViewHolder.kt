/*
 * Wraps an already inflated view as a list row with no binding logic.
 */
package ca.zalvorio.makeshiftlive.announcements.list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class LoadingRowViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

}
