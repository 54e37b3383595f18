/*
 * Lists news items and, while more pages may come, adds a loader row after the last item.
 * showMoreLoader adds one extra position. getItemViewType marks that position as type 2,
 * onCreateViewHolder inflates the loader layout for it, and onBindViewHolder skips binding it.
 * appendItems only grows the list, so any change notification is left to its caller.
 */
package com.zentanex.g20.adapters

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zentanex.g20.R
import com.zentanex.g20.lib.DateUtil
import com.zentanex.g20.lib.GlideApp
import com.zentanex.g20.lib.Navigator
import com.zentanex.g20.model.News

class NewsAdapter(private val newsList: ArrayList<News>, val activity: Activity):
        RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

    /**
     * While true, the count is the list size plus one and the last position is the loader; for
     * example, 10 news give 11 positions, and position 10 is the loader.
     */
    var showMoreLoader = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = if (viewType == 1) {
            LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.loader_pagination, parent, false)
        }

        return ViewHolder(v, activity, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binds every news position but skips the loader position, which equals the list size and
        // would be out of range.
        if(!showMoreLoader || position < newsList.size) {
            holder.bindItems(newsList[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Type 2 is the loader row and type 1 is a news row; onCreateViewHolder and the ViewHolder
        // both depend on these two values.
        return if(showMoreLoader && position == newsList.size) {
            2
        } else {
            1
        }
    }

    override fun getItemCount(): Int {
        return if (showMoreLoader) newsList.size + 1 else newsList.size
    }

    fun appendItems(newItems: ArrayList<News>) {
        newsList.addAll(newItems)
    }

    /**
     * Only type 1 rows listen for clicks, because loader rows never receive a bound news item.
     */
    class ViewHolder(itemView: View, private val activity: Activity, viewType: Int) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private var news: News? = null

        init {
            if (viewType == 1) {
                itemView.setOnClickListener(this)
            }
        }

        override fun onClick(v: View) {
            // The news field is set by bindItems, which runs for every clickable row before it can
            // be tapped.
            Navigator.navigateToNewsDetail(news!!, activity)
        }

        fun bindItems(news: News) {
            this.news = news
            itemView.findViewById<TextView>(R.id.date).text = DateUtil.setLongDate(news.publishedAt)
            itemView.findViewById<TextView>(R.id.title).text = news.title
            itemView.findViewById<TextView>(R.id.description).text = news.description

            GlideApp.with(itemView.context)
                    .load(news.image)
                    .placeholder(R.drawable.placeholder)
                    .into(itemView.findViewById<ImageView>(R.id.image))

            // A new listener is attached on each bind, and it captures the bound parameter, so
            // sharing always uses the news currently shown in a reused row.
            itemView.findViewById<ImageView>(R.id.shareButton).setOnClickListener(object:
                    View.OnClickListener {
                override fun onClick(v: View?) {
                    // Sends the news URL as plain text with ACTION_SEND, started directly without
                    // a chooser.
                    val shareIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, news.url!!)
                    }
                    activity.startActivity(shareIntent)
                }
            })
        }
    }
}
