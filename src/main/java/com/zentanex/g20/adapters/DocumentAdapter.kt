/*
 * Lists documents by title and opens a document's detail screen through Navigator when its row is
 * tapped. Each view holder keeps the document it was last bound to and the activity passed to the
 * adapter. Both are handed to Navigator.navigateToDocumentDetail on click.
 */
package com.zentanex.g20.adapters

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentanex.g20.R
import com.zentanex.g20.lib.Navigator
import com.zentanex.g20.model.Document

class DocumentAdapter(private val documentList: List<Document>, val activity: Activity) : RecyclerView.Adapter<DocumentAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentAdapter.ViewHolder {
        val v = LayoutInflater.from((parent.context)).inflate(R.layout.item_document, parent, false)
        return DocumentAdapter.ViewHolder(v, activity)
    }

    override fun onBindViewHolder(holder: DocumentAdapter.ViewHolder, position: Int) {
        holder.bindItems(documentList[position])
    }

    override fun getItemCount(): Int {
        return documentList.size
    }

    class ViewHolder(itemView: View, private val activity: Activity) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * This is set on every bind, so a click opens the document the row currently shows. It is
         * null only before the first bind.
         */
        private var document: Document? = null

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            Navigator.navigateToDocumentDetail(document!!, activity)
        }

        fun bindItems(document: Document) {
            this.document = document
            itemView.findViewById<TextView>(R.id.documentTitle).text = document.title
        }

    }

}
